/*
 * Static pass-throughs to WebView and WebSettings for the safe-browsing flag, the current WebView
 * package, and the installed WebChromeClient and WebViewClient. All five platform calls exist only
 * from Android API level 26, so callers need to check the SDK level first.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class WebViewHelper {
    public static void setSafeBrowsingEnabled(WebSettings settings, boolean z) {
        settings.setSafeBrowsingEnabled(z);
    }

    public static PackageInfo getCurrentWebViewPackage() {
        return WebView.getCurrentWebViewPackage();
    }

    public static WebChromeClient getWebChromeClient(WebView webView) {
        return webView.getWebChromeClient();
    }

    public static WebViewClient getWebViewClient(WebView webView) {
        return webView.getWebViewClient();
    }

    public static boolean isSafeBrowsingEnabled(WebSettings webSettings) {
        return webSettings.getSafeBrowsingEnabled();
    }
}
