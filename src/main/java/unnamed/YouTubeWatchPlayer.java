/*
 * Loads a YouTube watch page into a PlayerWebView and controls playback by evaluating the watch
 * script in the page. The constructor renders that script with the initial play state and start
 * time, sets up the WebView and covers it with a black foreground. start() optionally registers
 * the script at document start, loads the watch URL and posts the timeout task. When the current
 * page is the watch URL, onPageUrlChanged marks the player ready and requests a sample; setPlaying
 * reaches the page only after that. updateOverlay lifts the cover after enough good samples, and
 * reportError stops the player and notifies listeners.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Loads a YouTube watch page in a WebView and drives playback through the injected karabox-watch script.
 */
public final class YouTubeWatchPlayer {

    /**
     * Its host is the PlayerWebView whose listeners receive error reports, and its videoId goes
     * into the diagnostic.
     */
    public final ImageLoader session;

    public final String videoId;

    public final DocumentStartScriptManager scriptProvider;

    public final PlayerWebView webView;

    public final TimeoutConfig config;

    /**
     * Initial play/time state followed by the rendered karabox-watch.js template.
     */
    public final String watchScript;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posted by start() and removed again by reportError.
     */
    public final TaskRunnable timeoutTask = new TaskRunnable(this, (byte) 1);

    public final ScriptInjector injector;

    /**
     * Set once the current page matches this video's watch URL; until then setPlaying only stores
     * the requested state.
     */
    public boolean ready;

    /**
     * Set by reportError; after that, sampling, page playback calls and further error reports all
     * return early.
     */
    public boolean failed;

    public boolean destroyed;

    public boolean playing;

    /**
     * Read by requestSample and passed to the sample callback so a result can be tied to its
     * request.
     */
    public int pendingSampleId;

    /**
     * Read by setPlaying: together with overlayCleared it decides whether a play request restarts
     * the wait clock.
     */
    public boolean wasPlaying;

    /** A progress sample is in flight (set by the tick, cleared by its callback). */
    public boolean paused;

    /**
     * While true, requestSample returns without evaluating again, so at most one sample is
     * outstanding.
     */
    public boolean sampleRequested;

    public boolean feedbackSent;

    /**
     * Start of the current wait; reset on creation, on load and when playback is requested.
     */
    public long lastPlayTime;

    /** When the in-flight progress sample was asked for. */
    public long createdTime;

    /**
     * Elapsed-realtime timestamp taken when requestSample starts its evaluation.
     */
    public long sampleTime;

    /**
     * Count of consecutive good samples kept by updateOverlay.
     */
    public int overlayCounter;

    public int retryCount;

    /**
     * Once true, updateOverlay returns at once and the cover stays off.
     */
    public boolean overlayCleared;

    public YouTubeWatchPlayer(PlayerWebView hostView, String interContext, boolean shouldPlay,
                              ImageLoader session, TimeoutConfig config, ScriptInjector scriptInjector,
                              float startSeconds, DocumentStartScriptManager scriptProvider) {
        webView = hostView;
        videoId = interContext;
        this.config = config;
        this.session = session;
        injector = scriptInjector;
        this.scriptProvider = scriptProvider;
        playing = shouldPlay;

        // Invalid start times become 0: NaN, infinite or non-positive values yield 0, and because
        // the ternary is float, the text reads "0.0", while 12.5 stays "12.5". The CSS and video
        // id are JSON-quoted so they fill the template as JavaScript string literals.
        watchScript = "window.__karaboxWatchInitialPlay="
                + shouldPlay + ";window.__karaboxWatchInitialTime="
                + (!Float.isInfinite(startSeconds) && !Float.isNaN(startSeconds) && startSeconds > 0 ? startSeconds : 0)
                + ";\n" + config.fillTemplate("karabox-watch.js",
                "__KARABOX_CSS__", JSONObject.quote(config.getSource("karabox-watch.css")),
                "__KARABOX_VIDEO_ID__", JSONObject.quote(interContext),
                "__KARABOX_OPTIONS__", config.watchJson);
        WatchConfig watchConfig = config.options;

        WebSettings settings = hostView.getSettings();
        // An empty configured agent becomes null, which leaves the WebView on its default user
        // agent.
        settings.setUserAgentString(watchConfig.userAgent.isEmpty() ? null : watchConfig.userAgent);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets the page start video without a tap, as needed for the initial autoplay.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(false);
        settings.setUseWideViewPort(false);

        hostView.setWebChromeClient(new WebChromeClient());
        hostView.setBackgroundColor(Color.BLACK);
        hostView.setHorizontalScrollBarEnabled(false);
        hostView.setVerticalScrollBarEnabled(false);
        hostView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        // Custom touch, hover and motion handlers are cleared and focus is off, so the page gets
        // plain clicks only.
        hostView.setOnTouchListener(null);
        hostView.setOnHoverListener(null);
        hostView.setOnGenericMotionListener(null);
        hostView.setClickable(true);
        hostView.setLongClickable(false);
        hostView.setFocusable(false);
        hostView.setFocusableInTouchMode(false);
        // Starts the wait clock at construction time.
        lastPlayTime = SystemClock.elapsedRealtime();
        overlayCleared = false;
        overlayCounter = 0;
        // Black overlay hides the page until the watch script reports good samples.
        hostView.setForeground(new ColorDrawable(Color.BLACK));
        hostView.setWebViewClient(new PageWebClient(this, config));
    }

    public final void reportError(String reason) {
        if (destroyed || failed) {
            return;
        }
        Log.w("SMART_KARAOKE_PLAYER", "[YouTubeWatch] failed videoId=" + videoId + " reason=" + reason);
        // Runs before failed is set because setPlaying skips the page call once failed is true.
        setPlaying(false);
        failed = true;
        mainHandler.removeCallbacks(timeoutTask);
        ImageLoader session = this.session;
        // Listeners are notified only while the host still has an active watch player and is not
        // destroyed.
        if (((PlayerWebView) session.host).activeWatchPlayer != null) {
            PlayerWebView host = (PlayerWebView) session.host;
            if (!host.destroyed) {
                host.reportDiagnostic("watch_error", "videoId=".concat((String) session.videoId));
                // Report error code 3 to every registered player listener.
                for (ViewListener listener : (ArrayList<ViewListener>) ((PlayerWebView) session.host).youTubePlayer.getListenersCopy()) {
                    listener.onIntChanged(((PlayerWebView) session.host).youTubePlayer, 3);
                }
            }
        }
    }

    public final void requestSample() {
        if (sampleRequested || destroyed || failed) {
            return;
        }
        // Captured before the asynchronous evaluation so later changes to pendingSampleId do not
        // affect this request.
        final int sampleId = pendingSampleId;
        sampleRequested = true;
        sampleTime = SystemClock.elapsedRealtime();
        // Re-runs the whole watch script, then ends with an object whose JSON is handed to the
        // callback: the page URL and contract, which is true only if __karaboxWatch exists with
        // sample and setPlaying functions.
        String currentScript = watchScript + "\n; ({href:location.href,contract:!!window.__karaboxWatch && "
                + "typeof window.__karaboxWatch.sample==='function' && "
                + "typeof window.__karaboxWatch.setPlaying==='function'})";
        webView.evaluateJavascript(currentScript, new PageSampleCallback(this, sampleId, (byte) 1));
    }

    public final boolean isConsentUri(Uri uri) {
        WatchConfig watchConfig = config.options;
        // Also accepts this video's watch URL, so it matches any https consent host page as well
        // as the target page.
        return WatchConfig.isHttpsUri(uri) && ("consent.youtube.com".equals(uri.getHost())
                || "consent.google.com".equals(uri.getHost()) || watchConfig.matchesWatchUrl(uri.toString(), videoId));
    }

    public final boolean isWatchUrl(String url) {
        return config.options.matchesWatchUrl(url, videoId);
    }

    public final void onPageUrlChanged(String url) {
        // Ignores reports for a URL that is no longer the WebView's current one, so late callbacks
        // from earlier navigations change nothing.
        if (destroyed || failed || url == null || !url.equals(webView.getUrl())) {
            return;
        }
        if (isWatchUrl(url)) {
            ready = true;
            requestSample();
        } else if (isConsentUri(Uri.parse(url))) {
            // Uncovers the consent page so it can be seen and answered.
            webView.setForeground(null);
            webView.setVisibility(View.VISIBLE);
        }
    }

    public final void reportFeedback(String message) {
        // Only the first script failure of this player is recorded.
        if (feedbackSent) {
            return;
        }
        feedbackSent = true;
        WatchLogger.recordScriptFailure(webView.getContext(), config, message);
    }

    public final void setPlaying(boolean shouldPlay) {
        // Restarts the wait clock only on a not-playing to playing change, and not when the player
        // was playing before with the cover already lifted; for example, playing false, wasPlaying
        // true and overlayCleared true leave it unchanged.
        if (shouldPlay && !playing && (!wasPlaying || !overlayCleared)) {
            lastPlayTime = SystemClock.elapsedRealtime();
        }
        // Stored before the guard so the latest request is kept even when the page cannot receive
        // it yet.
        playing = shouldPlay;
        if (destroyed || failed || !ready || !isWatchUrl(webView.getUrl())) {
            return;
        }
        webView.evaluateJavascript("window.__karaboxWatch && window.__karaboxWatch.setPlaying("
                + shouldPlay + ")", null);
    }

    public final void start() {
        lastPlayTime = SystemClock.elapsedRealtime();
        TimeoutConfig config = this.config;
        WatchConfig watchConfig = config.options;
        // If document-start registration is refused, loading continues: requestSample still
        // evaluates watchScript once the page is loaded.
        if (watchConfig.documentStart && !scriptProvider.addDocumentStartJavaScript(watchScript, watchConfig.scriptOrigins)) {
            Log.w("SMART_KARAOKE_PLAYER", "Watch document-start unavailable; using page callback");
        }
        String watchUrl = watchConfig.urlTemplate.replace("{videoId}", videoId);
        webView.loadUrl(watchUrl);
        // Runs the timeout task on the main looper right after the current work, not after a
        // delay.
        mainHandler.post(timeoutTask);
    }

    /**
     * Keeps the black overlay until enough consecutive good samples have arrived.
     */
    public final void updateOverlay(boolean completeRewind, boolean playedRewind) {
        if (overlayCleared) {
            return;
        }
        // A rewind removes the cover and resets the count without setting overlayCleared, so the
        // next non-rewind sample puts the cover back.
        if (playedRewind) {
            overlayCounter = 0;
            webView.setForeground(null);
            return;
        }
        if (webView.getForeground() == null) {
            webView.setForeground(new ColorDrawable(Color.BLACK));
        }
        // With displayReadySamples 3, samples true, true, false, true give counts 1, 2, 0, 1; only
        // three good samples in a row clear it. A threshold of zero or less clears on the first
        // non-rewind call.
        overlayCounter = completeRewind ? overlayCounter + 1 : 0;
        if (overlayCounter >= config.displayReadySamples) {
            overlayCleared = true;
            webView.setForeground(null);
        }
    }
}
