// Stand-in for net.karabox.youtubeplayer YouTubePlayerView: a FrameLayout that keeps the player state the code uses; plays nothing.
package net.karabox.youtubeplayer.core.player.views;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;
import java.util.ArrayList;

public class YouTubePlayerView extends FrameLayout {
    /** Player state as the callers read it. */
    public static final class PlayerState {
        public boolean watchPageMode;

        /** Whether the watch-page fallback is showing; never here, since nothing is loaded. */
        public boolean g() {
            return watchPageMode;
        }
    }

    public static int initFlag;
    public final PlayerState c = new PlayerState();
    /** The web player put in this view by the code (PlayerWebView); none of its own. */
    public WebView webView;
    public final ArrayList listeners = new ArrayList();
    public final ArrayList pendingCallbacks = new ArrayList();
    public boolean isReleased;
    public boolean canPlay;
    /** The flag YouTubeLoadVideoAction reads (with autoPlay, load and play rather than cue). */
    public boolean g;
    public boolean enableAutomaticInitialization = true;
    public Object diagnosticListener;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public void setEnableAutomaticInitialization(boolean enable) {
        enableAutomaticInitialization = enable;
    }

    public void setDiagnosticListener(Object listener) {
        diagnosticListener = listener;
    }

    /** initialize(listener, options): nothing is loaded, so the listener never hears "ready". */
    public void c(Object listener, Object options) {
    }

    /** Opens the watch page for a video; not available in this stand-in. */
    public boolean f(String videoId, boolean allowWatchPage) {
        return false;
    }

    public boolean loadWatchPage(String videoId, boolean allowWatchPage) {
        return f(videoId, allowWatchPage);
    }

    /** stop */
    public void h() {
    }

    /** release */
    public void g() {
        if (isReleased) {
            return;
        }
        isReleased = true;
        if (webView != null) {
            removeView(webView);
            webView.destroy();
            webView = null;
        }
        listeners.clear();
        pendingCallbacks.clear();
    }
}
