/*
 * Supplies WebView boundary objects: a provider per PlayerWebView, the statics interface and a
 * list of feature names.
 */
package unnamed;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public interface WebViewProviderFactory {
   WebViewProviderBoundaryInterface createProvider(PlayerWebView webView);

   StaticsBoundaryInterface getStatics();

   String[] getFeatureNames();
}
