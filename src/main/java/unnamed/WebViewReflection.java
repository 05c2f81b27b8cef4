package unnamed;

import android.content.pm.PackageInfo;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;

/** Reaches the WebView package that the system loaded, on releases that have no public call for it. */
public final class WebViewReflection {
    public static final int apiLevel = Build.VERSION.SDK_INT;

    private WebViewReflection() {
    }

    public static PackageInfo getLoadedPackage() throws ClassNotFoundException, IllegalAccessException,
            InvocationTargetException, NoSuchMethodException {
        return (PackageInfo) Class.forName("android.webkit.WebViewFactory").getMethod("getLoadedPackageInfo").invoke(null);
    }
}
