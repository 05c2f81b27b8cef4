package unnamed;

import android.net.http.SslError;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient for one load session of a player WebView, tagged with a session id. Page
 * completion is acted on only for the player's current load and not for about:blank; it then
 * reports a diagnostic, retries releasing focus and asks the page, through JavaScript, whether the
 * expected player functions exist. Resource, HTTP and SSL errors are turned into diagnostic
 * strings for the player without checking the session id. A lost render process is handed back to
 * the player.
 */
public final class PlayerFrame extends WebViewClient {

    public final PlayerWebView player;
    public final int sessionId;

    public PlayerFrame(PlayerWebView playerWebView, int sessionId) {
        this.player = playerWebView;
        this.sessionId = sessionId;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        PlayerWebView playerWebView = this.player;
        int i = this.sessionId;
        // Callbacks from an older load session are dropped so they cannot act on the page now
        // loading.
        if (!playerWebView.isCurrentLoad(i)) {
            return;
        }
        // about:blank completions are ignored, so they report nothing and start no check.
        if ("about:blank".equals(str)) {
            return;
        }
        super.onPageFinished(webView, str);
        playerWebView.reportDiagnostic("page_finished", "url=" + str);
        playerWebView.retryReleaseFocus();
        // The expression is true only when onYouTubeIframeAPIReady, loadVideo, cueVideo, playVideo
        // and pauseVideo are all functions; the boolean result goes to PageSampleCallback with
        // this session id and kind 2.
        playerWebView.evaluateJavascript("typeof onYouTubeIframeAPIReady==='function' && typeof loadVideo==='function' && typeof cueVideo==='function' && typeof playVideo==='function' && typeof pauseVideo==='function'", new PageSampleCallback(this, i, (byte) 2));
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // Produces text such as "code=-2 mainFrame=true description=... url=...", reported as
        // resource_error.
        StringBuilder sb = new StringBuilder("code=");
        sb.append(webResourceError.getErrorCode());
        sb.append(" mainFrame=");
        sb.append(webResourceRequest.isForMainFrame());
        sb.append(" description=");
        sb.append(webResourceError.getDescription());
        sb.append(" url=");
        sb.append(webResourceRequest.getUrl());
        this.player.reportDiagnostic("resource_error", sb.toString());
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        // Same layout as resource errors but with the HTTP status code and no description,
        // reported as http_error.
        StringBuilder sb = new StringBuilder("code=");
        sb.append(webResourceResponse.getStatusCode());
        sb.append(" mainFrame=");
        sb.append(webResourceRequest.isForMainFrame());
        sb.append(" url=");
        sb.append(webResourceRequest.getUrl());
        this.player.reportDiagnostic("http_error", sb.toString());
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // The error is both logged and reported as ssl_error with action=cancel before the request
        // is cancelled.
        Log.w("SMART_KARAOKE_PLAYER", "YouTube WebView SSL error; cancelling insecure request: " + sslError);
        StringBuilder sb = new StringBuilder("code=");
        sb.append(sslError.getPrimaryError());
        sb.append(" action=cancel url=");
        sb.append(sslError.getUrl());
        this.player.reportDiagnostic("ssl_error", sb.toString());
        // Cancelling means the page load does not go on past the certificate error; super is not
        // called.
        sslErrorHandler.cancel();
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        // didCrash separates a crash from the system killing the renderer, and the player handles
        // both cases.
        this.player.handleRendererGone(renderProcessGoneDetail.didCrash());
        // Returning true tells WebView the app has handled the loss; returning false would make
        // the platform end the app process.
        return true;
    }

    /**
     * Older, deprecated error callback taking a code, description and URL; it is reported under
     * the same resource_error tag but without mainFrame.
     */
    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        StringBuilder sb = new StringBuilder("code=");
        sb.append(i);
        sb.append(" description=");
        sb.append(str);
        sb.append(" url=");
        sb.append(str2);
        this.player.reportDiagnostic("resource_error", sb.toString());
        super.onReceivedError(webView, i, str, str2);
    }
}
