package unnamed;

import android.webkit.WebView;

/** The class loader of the installed WebView provider (API 28 and up). */
public final class ClassLoaderHolder {
    public static ClassLoader get() {
        return WebView.getWebViewClassLoader();
    }
}
