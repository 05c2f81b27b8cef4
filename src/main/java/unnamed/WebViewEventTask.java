/*
 * Runnable posted for a player holder's web view; the action byte picks the work, and the float
 * and String constructors fix it at 0 and 2 without keeping their argument. Action 1 flushes
 * queued scripts once the page is ready, action 2 reports a script failure, and 0 and other values
 * walk the listener list.
 */
package unnamed;

import java.util.Collection;

public final class WebViewEventTask implements Runnable {
    public final byte action;
    public final PlayerHolder host;

    public WebViewEventTask(PlayerHolder playerHolder, byte action) {
        this.action = action;
        this.host = playerHolder;
    }

    public WebViewEventTask(PlayerHolder playerHolder, float value) {
        this.action = (byte) 0;
        this.host = playerHolder;
    }

    public WebViewEventTask(PlayerHolder playerHolder, String str) {
        this.action = (byte) 2;
        this.host = playerHolder;
    }

    @Override
    public final void run() {
        boolean shouldNotify;
        switch (this.action) {
            case 0:
                PlayerWebView karpaboxPlayerWebView = this.host.webView;
                for (ViewListener listener : karpaboxPlayerWebView.getListeners()) {
                    karpaboxPlayerWebView.getInstance();
                }
                return;
            case 1:
                PlayerWebView karpaboxPlayerWebView2 = this.host.webView;
                // Flushing needs a view that is not destroyed, with loading active and no watch
                // player attached; otherwise nothing runs and no listener is told.
                if (karpaboxPlayerWebView2.destroyed || karpaboxPlayerWebView2.activeWatchPlayer != null || !karpaboxPlayerWebView2.loadActive) {
                    shouldNotify = false;
                } else {
                    karpaboxPlayerWebView2.playbackPending = true;
                    // The listeners map here holds script strings, each evaluated in iteration
                    // order with no result callback, then emptied so a later run does not evaluate
                    // them again.
                    for (String script : (Collection<String>) karpaboxPlayerWebView2.listeners.values()) {
                        karpaboxPlayerWebView2.evaluateJavascript(script, null);
                    }
                    karpaboxPlayerWebView2.listeners.clear();
                    // Listeners get onAttach only on the first flush: detached is set true, and
                    // notification happens only if it was false before.
                    shouldNotify = !karpaboxPlayerWebView2.detached;
                    karpaboxPlayerWebView2.detached = true;
                }
                if (shouldNotify) {
                    for (ViewListener listener2 : this.host.webView.getListeners()) {
                        listener2.onAttach(this.host.webView.getInstance());
                    }
                    return;
                }
                return;
            case 2:
                PlayerWebView karpaboxPlayerWebView3 = this.host.webView;
                // The loaded flag makes this failure report happen at most once per view, and only
                // while loading is active with no watch player.
                if (karpaboxPlayerWebView3.destroyed || !karpaboxPlayerWebView3.loadActive || karpaboxPlayerWebView3.activeWatchPlayer != null || karpaboxPlayerWebView3.loaded) {
                    return;
                }
                karpaboxPlayerWebView3.loaded = true;
                WatchLogger.recordScriptFailure(karpaboxPlayerWebView3.getContext(), karpaboxPlayerWebView3.getPlayerOptions(), "iframe_adapter_exception");
                karpaboxPlayerWebView3.youTubePlayer.reportError(3);
                return;
            default:
                PlayerWebView karpaboxPlayerWebView4 = this.host.webView;
                for (ViewListener listener3 : karpaboxPlayerWebView4.getListeners()) {
                    karpaboxPlayerWebView4.getInstance();
                }
                return;
        }
    }
}
