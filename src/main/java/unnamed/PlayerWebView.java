/*
 * Hosts an iframe video player in a WebView and links it to the app through JavaScript bridges.
 * loadPlayer starts each load: it bumps loadGeneration, builds a fresh PlayerHolder bridge, sets
 * up WebSettings, installs document-start scripts and loads iframe-shell.html, filled in with a
 * JSON config, under the source's origin. resetState ends a load: the old bridge, its queued
 * main-thread tasks and all three interfaces are dropped, so a late event from the old page finds
 * isCurrentLoad false. openWatchFallback replaces the iframe with a YouTubeWatchPlayer, and every
 * iframe-only path checks activeWatchPlayer. loadPlayer reads viewportWidth/Height, blockAv1,
 * playerInteractionEnabled and diagnosticListener, so set these before calling it.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts YouTube's iframe player and exposes it to the app through JavaScript bridges.
 */
public final class PlayerWebView extends WebView {
    /**
     * Exactly eleven characters, each a letter, digit, underscore or hyphen: "abcDEF12_-x"
     * matches; a ten- or twelve-character id does not.
     */
    public static final Pattern VIDEO_ID_PATTERN =
            Pattern.compile("^[A-Za-z0-9_-]{11}$");

    // VARIABLES PARA GUARDAR ANCHO Y ALTO
    public int viewportWidth;
    /**
     * The iframe gets a size only when both viewport values are positive. 1280x0 is sent as width
     * 0 and height 0.
     */
    public int viewportHeight;

    /**
     * Shared with youTubePlayer and exposed as "YouTubePlayerCallbacks". resetState cancels
     * whatever it has pending.
     */
    public JsBooleanBridge callbacks = new JsBooleanBridge();
    /**
     * Outlives single loads. Only releasePlayer(true) releases it, so its listeners survive
     * releasePlayer(false).
     */
    public PlayerModel youTubePlayer = new PlayerModel(this, callbacks);
    public final DocumentStartScriptManager scriptInjector =
            new DocumentStartScriptManager(this);
    public final PlayerViewListeners playerConfig;
    public PlayerLayoutParams source;
    public final LinkedHashMap listeners = new LinkedHashMap<>();
    /**
     * Rebuilt by each loadPlayer. resetState marks the old one released and sets this to null.
     */
    public PlayerHolder bridge;
    public boolean watchFallbackEnabled;
    public boolean backgroundPlaybackEnabled;
    public boolean destroyed;
    public boolean loadActive;
    public boolean playbackPending;
    public Consumer<Boolean> rendererRecoveryCallback;
    public boolean playerInteractionEnabled = true;
    public boolean customUserAgentEnabled;
    public boolean blockAv1;
    public boolean rendererGoneReported;
    /**
     * Bumped by both resetState and loadPlayer. PlayerFrame and JavascriptSampleBridge keep the
     * value of their own load and compare it through isCurrentLoad.
     */
    public int loadGeneration;
    public String userAgent = "";
    public TimeoutConfig playerOptions;
    /**
     * Volatile because it is also read off the main thread. While it is non-null, the iframe paths
     * stay idle.
     */
    public volatile YouTubeWatchPlayer activeWatchPlayer;
    /** Set at the first flush of queued scripts of a load, so listeners hear onAttach once. */
    public boolean detached;
    /** Set once a load's adapter or contract failure is reported, so it is reported once. */
    public boolean loaded;
    /** A listener waiting to be added once the iframe load is live. */
    public ConfigStore pendingTask;
    public PlaybackListener diagnosticListener;

    /**
     * Tears down once. A later call only releases youTubePlayer, and only when asked, so destroy()
     * after releasePlayer(false) still releases the model.
     */
    public final void releasePlayer(boolean clearExternalListeners) {
        if (destroyed) {
            if (clearExternalListeners) youTubePlayer.release();
            return;
        }
        // Set first so stopWatchPlayer skips its about:blank load and its model reset on a view
        // being destroyed.
        destroyed = true;
        stopWatchPlayer();
        resetState();
        if (clearExternalListeners) diagnosticListener = null;
        stopLoading();
        if (clearExternalListeners) {
            youTubePlayer.release();
        }
        removeJavascriptInterface("YouTubePlayerBridge");
        removeJavascriptInterface("YouTubePlayerCallbacks");
        removeJavascriptInterface("KaraBoxDiagnosticMedia");
        setWebChromeClient(null);
        setWebViewClient(null);
        clearHistory();
        // Calls super directly because destroy() here is overridden to come back to this method.
        super.destroy();
    }

    @Override
    public final void destroy() {
        releasePlayer(true);
    }

    public PlayerWebView(Context context, PlayerViewListeners playerConfig) {
        super(context, null, 0);
        this.playerConfig = playerConfig;
        // Installed before any load. resetState installs a new one of the same kind, so this
        // client outlives the player clients.
        setWebViewClient(new RenderGoneWebViewClient(this));
    }

    /**
     * Clears per-load state before the next load.
     */
    public final void resetState() {
        // Bumping the generation makes every id held by the previous load's PlayerFrame or sample
        // bridge stale.
        loadGeneration++;
        loadActive = false;
        playbackPending = false;
        detached = false;
        loaded = false;
        listeners.clear();
        stopLoading();
        // The released flag plus clearing the handler keeps tasks already posted from the
        // JavaScript thread from running after the load ends.
        if (bridge != null) { bridge.released = true; bridge.handler.removeCallbacksAndMessages(null); }
        bridge = null;
        removeJavascriptInterface("YouTubePlayerBridge");
        removeJavascriptInterface("YouTubePlayerCallbacks");
        removeJavascriptInterface("KaraBoxDiagnosticMedia");
        callbacks.cancelAll();
        scriptInjector.removeAll();
        setWebViewClient(new RenderGoneWebViewClient(this));
        setWebChromeClient(null);
    }

    /**
     * Only logs while the listener's owner still treats its playerId as the current attempt. An
     * http_error detail holding "code=429" sets responseCode "429". If it holds both 403 and 429,
     * 429 wins because it is checked last.
     */
    public final void reportDiagnostic(String phase, String detail) {
        PlaybackListener listener = diagnosticListener;
        if (listener != null && !destroyed) {
            NativePlayerListener nativeListener = (NativePlayerListener) listener;
            if (nativeListener.owner.isCurrentAttempt(nativeListener.playerId)) {
                nativeListener.owner.logger.event("playback.webview.".concat(phase), detail);
                if (phase.equals("http_error") && detail.contains("code=403")) nativeListener.owner.responseCode = "403";
                if (phase.equals("http_error") && detail.contains("code=429")) nativeListener.owner.responseCode = "429";
            }
        }
    }

    public final void handleRendererGone(boolean rendererCrashed) {
        // Reported at most once per view, even if the renderer goes away again later.
        if (destroyed || rendererGoneReported) return;
        rendererGoneReported = true;
        reportDiagnostic("renderer_gone","crashed="+rendererCrashed+" watch="+isWatchPageMode());
        Consumer<Boolean> consumer = rendererRecoveryCallback;
        // A recovery callback takes over completely: the view is neither detached nor released
        // here.
        if (consumer != null) {
            consumer.accept(rendererCrashed);
            return;
        }
        // Listeners hear the player as ended (state 3).
        for (ViewListener listener : (Iterable<ViewListener>) youTubePlayer.getListenersCopy()) listener.onPropertyIntChanged(youTubePlayer, 3);
        // Detached from its parent, then released with the model's external listeners kept, so the
        // owner can still hear later events.
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        releasePlayer(false);
    }

    /**
     * Loads the iframe player page for the given source and video id.
     */
    public final void loadPlayer(PlayerLayoutParams source, String videoId) {
        if (destroyed) return;
        // loadId is this load's generation. PlayerFrame gets it below and uses it to tell whether
        // a callback belongs to the live load.
        this.source = source; loadActive = true; playbackPending = false; final int loadId = ++loadGeneration; bridge = new PlayerHolder(this);
        setForeground(null); setVisibility(VISIBLE);
        setPlayerInteractionEnabled(playerInteractionEnabled);
        TimeoutConfig runtimeOptions = getPlayerOptions();
        reportDiagnostic("runtime","version="+runtimeOptions.versionCode+" bundled="+runtimeOptions.bundled);

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setBuiltInZoomControls(false); settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(false); settings.setAllowContentAccess(false);
        settings.setLoadWithOverviewMode(false); settings.setUseWideViewPort(false);
        // null restores the WebView's default agent. A custom agent is used only when enabled and
        // non-empty.
        settings.setUserAgentString(customUserAgentEnabled && !userAgent.isEmpty() ? userAgent : null);
        reportDiagnostic("settings","userAgent="+settings.getUserAgentString()+" gestureRequired=false cache=LOAD_DEFAULT domStorage=true blockAv1="+blockAv1+" interaction="+playerInteractionEnabled+" viewport="+viewportWidth+"x"+viewportHeight);
        // Safe Browsing is switched on only from API 26 (O); older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) settings.setSafeBrowsingEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Fondo negro
        setBackgroundColor(0xFF000000);
        // Oculta scrollbars
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        setLayerType(View.LAYER_TYPE_NONE, null);
        addJavascriptInterface(bridge, "YouTubePlayerBridge");
        addJavascriptInterface(callbacks, "YouTubePlayerCallbacks");
        // The AV1 blocker is optional. If document-start scripts can't be installed, it is logged
        // and the load goes on without it.
        if (blockAv1 && !scriptInjector.addDocumentStartJavaScript(asset(getPlayerOptions(), "block-av1.js"), ANY_ORIGIN)) {
            android.util.Log.w("SMART_KARAOKE_PLAYER","AV1 blocker unavailable: WebView does not support usable document-start scripts");
        }
        // Oculta la interfaz de YouTube por CSS desde document-start.
        if (!playerInteractionEnabled && getPlayerOptions().hideUi && !scriptInjector.addDocumentStartJavaScript(render(getPlayerOptions(), "iframe-document-start.js","__KARABOX_CSS__", JSONObject.quote(asset(getPlayerOptions(), "iframe-player.css"))), ANY_ORIGIN)) {
            android.util.Log.w("SMART_KARAOKE_PLAYER","YouTube UI blocker unavailable: WebView does not support usable document-start scripts");
        }
        // The diagnostic bridge carries this load's generation. If its script can't be installed,
        // the bridge is removed again so no half-installed observer stays on the page.
        if (diagnosticListener != null) { int generation=loadGeneration; addJavascriptInterface(new JavascriptSampleBridge(this,generation), "KaraBoxDiagnosticMedia"); if(scriptInjector.addDocumentStartJavaScript(asset(getPlayerOptions(), "diagnostic-media.js"), ANY_ORIGIN)) reportDiagnostic("media_observer","installed; read-only decoded frame counters"); else { removeJavascriptInterface("KaraBoxDiagnosticMedia"); reportDiagnostic("media_observer","unavailable; provider lacks usable document-start scripts; evidence uses fresh iframe callbacks"); } }
        setWebViewClient(new PlayerFrame(this, loadId));
        setWebChromeClient(new PlayerChromeClient(this));
        
        TimeoutConfig loadOptions = getPlayerOptions(); final JSONObject options; final JSONObject runtime;
        // A runtime with iframeJson that doesn't parse is a programming error and throws
        // IllegalStateException. The load is not reported as failed.
        try { options = new JSONObject(loadOptions.iframeJson); } catch (final JSONException error) { throw new IllegalStateException(error); }
        try {
            JSONObject playerVars = new JSONObject(source.json.toString());
            final JSONObject requestedPlayerVars = options.getJSONObject("playerVars");
            Iterator<String> keys = requestedPlayerVars.keys();
            // Runtime playerVars overwrite the source's on the same key. Source {"controls":1}
            // with requested {"controls":0} gives controls 0, and "origin" from source.json is
            // copied in as well.
            while (keys.hasNext()) { String key = keys.next(); playerVars.put(key, requestedPlayerVars.get(key)); }
            runtime = new JSONObject();
            // A null videoId goes out as JSON null, not as the text "null".
            runtime.put("videoId", videoId == null ? JSONObject.NULL : videoId);
            runtime.put("width", viewportWidth > 0 && viewportHeight > 0 ? viewportWidth : 0);
            runtime.put("height", viewportWidth > 0 && viewportHeight > 0 ? viewportHeight : 0);
            runtime.put("playerVars", playerVars); runtime.put("options", options);
        } catch (final JSONException error) { throw new IllegalStateException("Invalid player runtime options", error); }
        final String html = render(loadOptions, "iframe-shell.html", "__KARABOX_CSS__", asset(loadOptions, "iframe-shell.css"), "__KARABOX_CONFIG__", runtime.toString().replace("<","\\u003c"), "__KARABOX_SCRIPT__", asset(loadOptions, "iframe-controller.js")); loadDataWithBaseURL(source.json.optString("origin","https://www.youtube.com"), html, "text/html", "utf-8", null);
    }

    public final boolean isCurrentLoad(int loadId) {
        // Every condition must hold: a view that isn't destroyed, no watch page, a load started
        // and not reset, and the newest generation.
        return !destroyed && activeWatchPlayer == null && loadActive && loadId == loadGeneration;
    }

    public final boolean isWatchPageMode() {
        return activeWatchPlayer != null;
    }

    public PlayerController getInstance() { return youTubePlayer; }

    public PlayerController getYouTubePlayer() { return youTubePlayer; }

    public Collection<ViewListener> getListeners() {
        // Empty whenever no iframe load is live, so callers don't reach the model's listeners
        // during teardown or watch-page mode.
        return destroyed || !loadActive || activeWatchPlayer != null ? Collections.emptyList() : youTubePlayer.getListenersCopy();
    }

    public final boolean openWatchFallback(String videoId, boolean playWhenReady, float startSecondsValue) {
        if (!getPlayerOptions().fallbackEnabled) return false;
        videoId = PlayerModel.sanitizeUrl(videoId);
        // Needs a ViewGroup parent because a successful open makes the parent visible. A videoId
        // that sanitizes to null is refused.
        if (destroyed || !watchFallbackEnabled || activeWatchPlayer!=null || videoId == null || !(getParent() instanceof ViewGroup)) return false;
        try {
            // Ends the iframe load first, so its late events and bridges can't reach the watch
            // page.
            resetState();
            YouTubeWatchPlayer player = new YouTubeWatchPlayer(this, videoId, playWhenReady, new ImageLoader(this, videoId, (byte) 29), getPlayerOptions(), new ScriptInjector(this), startSecondsValue, scriptInjector);
            // The model's state is set directly here because the iframe bridge that usually
            // reports ready and playing was removed by resetState.
            activeWatchPlayer = player; youTubePlayer.resetTiming(); youTubePlayer.videoUrl=videoId; youTubePlayer.playing=playWhenReady; youTubePlayer.ready=true; setVisibility(VISIBLE); ((ViewGroup)getParent()).setVisibility(VISIBLE); player.start(); reportDiagnostic("watch_fallback","videoId="+videoId); return true;
        } catch (Exception error) { android.util.Log.w("SMART_KARAOKE_PLAYER","[YouTubeWatch] Unable to open watch page", error); stopWatchPlayer(); if (!destroyed) loadUrl("about:blank"); return false; }
    }

    public void setDiagnosticListener(PlaybackListener listener){diagnosticListener=listener;}

    public void setRendererRecovery(Consumer<Boolean> callback) { rendererRecoveryCallback = callback; }

    public void setPlayerInteractionEnabled(boolean enabled) {
        playerInteractionEnabled = enabled;
        setFocusable(enabled);
        setFocusableInTouchMode(enabled);
        setClickable(enabled);
        setLongClickable(enabled);
        // The touch, hover and generic-motion listeners are set only while interaction is off.
        // Passing null restores normal input handling.
        setOnTouchListener(enabled ? null : new OptionTouchListener((byte) 1));
        setOnHoverListener(enabled ? null : new HoverBlocker());
        setOnGenericMotionListener(enabled ? null : new GenericMotionBlocker());
        setDescendantFocusability(enabled ? FOCUS_AFTER_DESCENDANTS : FOCUS_BLOCK_DESCENDANTS);
        if (!enabled) releaseFocus();
    }

    public final void releaseFocus() {
        // Only acts on a live iframe load with interaction off. It clears native focus and runs
        // release-focus.js inside the page.
        if (playerInteractionEnabled || destroyed || activeWatchPlayer!=null || !loadActive) return;
        clearFocus();
        evaluateJavascript(asset(getPlayerOptions(), "release-focus.js"), null);
    }

    public final void retryReleaseFocus() {
        if (playerInteractionEnabled || destroyed || activeWatchPlayer!=null || !loadActive) return;
        // Besides running now, it runs three more PlayerTask2 tasks after 250, 1000 and 2000 ms.
        releaseFocus(); postDelayed(new PlayerTask2(this, (byte) 0), 250); postDelayed(new PlayerTask2(this, (byte) 0), 1_000); postDelayed(new PlayerTask2(this, (byte) 0), 2_000);
    }

    public final TimeoutConfig getPlayerOptions() {
        TimeoutConfig current = playerOptions;
        // Loaded once from WatchLogger.getRuntime and cached for the life of the view.
        if (current == null) { current = WatchLogger.getRuntime(getContext()); playerOptions = current; }
        return current;
    }

    public final void stopWatchPlayer() {
        YouTubeWatchPlayer player = activeWatchPlayer;
        // Cleared before teardown so isCurrentLoad and isWatchPageMode report no watch player
        // during cleanup.
        activeWatchPlayer = null;
        if (player != null) {
            PlayerWebView webView = player.webView;
            // The destroyed flag keeps teardown to once per watch player. Bumping pendingSampleId
            // makes samples still in flight stale.
            if (!player.destroyed) { player.destroyed=true; player.pendingSampleId++; player.mainHandler.removeCallbacks(player.timeoutTask); player.scriptProvider.removeAll(); webView.stopLoading(); webView.setWebViewClient(null); webView.setWebChromeClient(null); webView.setForeground(null); }
            if (!destroyed) loadUrl("about:blank");
            // The model's timing and ready flag go back to the iframe defaults, because the watch
            // page set them itself.
            if (!destroyed) { youTubePlayer.resetTiming(); youTubePlayer.ready=false; setVisibility(VISIBLE); }
        }
    }

    // Ignores hide events while background playback is enabled.
    @Override public final void onWindowVisibilityChanged(int visibility) { if (!backgroundPlaybackEnabled || (visibility != View.GONE && visibility != View.INVISIBLE)) super.onWindowVisibilityChanged(visibility); }
    /**
     * Once watchFallbackEnabled is true, a new value is refused: the error is logged and blockAv1
     * stays as it was.
     */
    public void setBlockAv1(boolean value){ if(watchFallbackEnabled) Logger2.error("AV1 blocking must be configured before initialization."); else blockAv1=value; }

    public void setBackgroundPlaybackEnabled(boolean enabled) { backgroundPlaybackEnabled = enabled; }

    /** Document-start scripts run in every frame the player page opens. */
    private static final java.util.Set<String> ANY_ORIGIN = Collections.singleton("*");

    /** One text file of the player runtime, e.g. "block-av1.js". */
    private static String asset(TimeoutConfig runtime, String name) {
        // A name not in the runtime's sources gives null.
        return (String) runtime.sources.get(name);
    }

    /** A runtime file with each __KARABOX_..__ token replaced by the value that follows it. */
    private static String render(TimeoutConfig runtime, String name, String... tokensAndValues) {
        String text = asset(runtime, name);
        // Pairs are applied in order; a trailing token with no value is ignored. ("a __X__ b",
        // "__X__", "1") gives "a 1 b".
        for (int i = 0; i + 1 < tokensAndValues.length; i += 2) text = text.replace(tokensAndValues[i], tokensAndValues[i + 1]);
        return text;
    }
}
