/*
 * Decides whether algorithmic WebView darkening can be used. The base feature check must pass
 * first. API 29 and up is then accepted outright, while older releases must have a loaded WebView
 * package whose leading version number is at least 105.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DarkeningSupport extends WebViewFeature {
    public final Pattern versionPattern = Pattern.compile("\\A\\d+");

    public DarkeningSupport() {
        super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING");
    }

    @Override
    public final boolean isSupported() {
        if (!super.isSupported()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            return true;
        }
        int ignored = WebViewReflection.apiLevel;
        PackageInfo currentWebViewPackage;
        // From API 26 the package comes from WebViewHelper; below that it is fetched by
        // reflection, and any reflection failure counts as not supported.
        if (Build.VERSION.SDK_INT >= 26) {
            currentWebViewPackage = WebViewHelper.getCurrentWebViewPackage();
        } else {
            try {
                currentWebViewPackage = WebViewReflection.getLoadedPackage();
            } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException |
                     NoSuchMethodException e) {
                currentWebViewPackage = null;
            }
        }
        if (currentWebViewPackage == null) {
            return false;
        }
        // Older WebView builds need a major version of at least 105
        Matcher matcher = versionPattern.matcher(currentWebViewPackage.versionName);
        // Only the leading digits count: "104.0.1" gives 104 and false, "105.2" gives true, and a
        // name starting with a letter finds no match and gives false.
        return matcher.find() && Integer.parseInt(currentWebViewPackage.versionName.substring(matcher.start(), matcher.end())) >= 105;
    }
}
