/*
 * Forwards the loss of a WebView renderer process to the player view, passing along whether the
 * renderer crashed.
 */
package unnamed;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class RenderGoneWebViewClient extends WebViewClient {
	public final PlayerWebView errorHandler;

	public RenderGoneWebViewClient(PlayerWebView errorHandler) {
		this.errorHandler = errorHandler;
	}

	@Override
	public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
		PlayerWebView handler = this.errorHandler;
		boolean crashed = detail.didCrash();
		handler.handleRendererGone(crashed);
		// Returning true reports the loss as handled, which keeps the app process alive.
		return true;
	}
}
