/*
 * Routes WebView navigation events to a YouTubeWatchPlayer, keeping the page on consent URIs and
 * reporting any other navigation. Each real page start resets the player's playback flags and
 * counters, bumps pendingSampleId, covers the view in black and reschedules the player's timeout
 * task. Page commit and page finish both forward the URL to onPageUrlChanged. Main-frame load
 * errors become reportError reasons, and a lost renderer is passed to the player's injector.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PageWebClient extends WebViewClient {

	public final YouTubeWatchPlayer host;
	public final TimeoutConfig config;

	public PageWebClient(YouTubeWatchPlayer player, TimeoutConfig config) {
		this.host = player;
		this.config = config;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		// Returning true cancels the load, so main-frame navigations away from consent URIs are
		// blocked while subframe requests go ahead.
		return request.isForMainFrame() && !this.host.isConsentUri(request.getUrl());
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// This older overload carries no frame information, so it blocks every URL that is not a
		// consent URI.
		return !this.host.isConsentUri(Uri.parse(url));
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		YouTubeWatchPlayer player = this.host;
		TaskRunnable task = player.timeoutTask;
		Handler handler = player.mainHandler;
		// Page starts are ignored once the player is destroyed or has failed, and for the blank
		// page.
		if (player.destroyed || player.failed || "about:blank".equals(url)) {
			return;
		}
		player.pendingSampleId++;
		player.ready = false;
		player.paused = false;
		player.sampleRequested = false;
		player.wasPlaying = false;
		player.retryCount = 0;
		player.lastPlayTime = SystemClock.elapsedRealtime();
		player.overlayCleared = false;
		player.overlayCounter = 0;
		player.webView.setForeground(new ColorDrawable(0xFF000000));
		// Removing the task first leaves at most one pending timeout, restarted from this page
		// start.
		handler.removeCallbacks(task);
		handler.postDelayed(task, this.config.pollIntervalMs);
		if (!player.isConsentUri(Uri.parse(url))) {
			player.reportError("unexpected_navigation");
		}
	}

	@Override
	public void onPageCommitVisible(WebView view, String url) {
		this.host.onPageUrlChanged(url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		this.host.onPageUrlChanged(url);
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		if (request.isForMainFrame()) {
			// The reason includes the WebView error code; a code of -2 gives "load_error_-2".
			// Subresource errors are ignored.
			String reason = "load_error_" + error.getErrorCode();
			this.host.reportError(reason);
		}
	}

	@Override
	public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
		YouTubeWatchPlayer player = this.host;
		if (!player.destroyed) {
			player.injector.accept(detail.didCrash());
		}
		// Returning true tells WebView the loss was handled, so the app process is not killed
		// along with the renderer.
		return true;
	}
}
