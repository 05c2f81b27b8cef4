package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The "YouTubePlayerBridge" JavaScript interface of one iframe load of a PlayerWebView. Calls
 * arrive on the JavaScript thread and are handed to the main thread; once the load is replaced
 * the holder is marked released and nothing it posted runs.
 */
public final class PlayerHolder {
    public final PlayerWebView webView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public volatile boolean released;

    public PlayerHolder(PlayerWebView webView) {
        this.webView = webView;
    }

    /** Runs the task on the main thread unless this holder was released meanwhile. */
    public final void post(Runnable task) {
        handler.post(new CallbackTask(this, task, (byte) 28));
    }

    @JavascriptInterface
    public void sendReady() {
        post(new WebViewEventTask(this, (byte) 1));
    }

    /** A state name such as "PLAYING"; listeners hear it as 1 (UNKNOWN) to 7 (VIDEO_CUED). */
    @JavascriptInterface
    public void sendStateChange(String state) {
        post(new ListenerNotifier2(this, StringUtils.parsePlayerState(state), (byte) 0));
    }

    /** The iframe API error code; listeners hear the codes StringUtils.playerErrorName names. */
    @JavascriptInterface
    public void sendError(String error) {
        int code;
        switch (error) {
            case "2": code = 2; break;
            case "5": code = 3; break;
            case "100": code = 4; break;
            case "101": case "150": code = 5; break;
            case "153": code = 6; break;
            default: code = 1;
        }
        post(new ListenerNotifier2(this, code, (byte) 1));
    }

    @JavascriptInterface
    public void sendPlaybackQualityChange(int quality) {
        post(new ListenerNotifier2(this, quality, (byte) 2));
    }

    @JavascriptInterface
    public void sendPlaybackRateChange(int rate) {
        post(new ListenerNotifier2(this, rate, (byte) 3));
    }

    @JavascriptInterface
    public void sendVideoCurrentTime(float seconds) {
        post(new VolumeTask(this, seconds, (byte) 1));
    }

    @JavascriptInterface
    public void sendVideoDuration(float seconds) {
        post(new VolumeTask(this, seconds, (byte) 0));
    }

    @JavascriptInterface
    public void sendVideoLoadedFraction(float fraction) {
        post(new WebViewEventTask(this, fraction));
    }

    @JavascriptInterface
    public void sendApiChange() {
        post(new WebViewEventTask(this, (byte) 3));
    }

    /** A page script failed; the load reports the adapter failure once. */
    @JavascriptInterface
    public void sendRuntimeScriptError(String where) {
        post(new WebViewEventTask(this, where));
    }
}
