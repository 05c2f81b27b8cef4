/*
 * Carries a kind byte and up to four objects, and run() switches on the kind to cast them back and
 * do one deferred action. The actions are: forwarding a diagnostics track update, applying an
 * extraction result to a playback attempt, updating a diagnostics row, running a task at low
 * priority and then posting its completion, forwarding a media load event, applying a QR bitmap,
 * or routing a player command. Each constructor decides which slot holds which object, and the
 * matching case in run() must read the same slots. A kind that no case matches, such as the 7 set
 * by the PlayerModel constructor, runs the default branch.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Process;
import android.view.View;

import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.elverio.YoutubeDL.Format;
import com.elverio.playerpro.R;
import com.elverio.playerpro.RemoteSupportActivity;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public final class DispatchRunnable2 implements Runnable {
    /**
     * Selects the branch in run(). The PlayerModel constructor sets 7, which no case lists, so it
     * reaches the default branch.
     */
    public final byte kind;
    public final Object target;
    /**
     * What these three slots hold depends on the kind. run() casts them without checks, so a
     * constructor and its case must agree on the layout, or a ClassCastException is thrown.
     */
    public final Object label;
    public final Object payload;
    public final Object extra;

    /**
     * Kind 1 holds an extraction result. The map may be null or empty, and error may be set
     * alongside formats; run() handles each of these cases.
     */
    public DispatchRunnable2(ExtractionTask extractionTask, Map map, Throwable error, String resolverName) {
        this.kind = (byte) 1;
        this.target = extractionTask;
        this.payload = map;
        this.extra = error;
        this.label = resolverName;
    }

    /**
     * Kind 3 does not store the int argument. watchFlags identify the request that task and
     * completion belong to.
     */
    public DispatchRunnable2(PrimaryPoller primaryPoller, WatchFlags watchFlags, int i, Runnable task, Runnable completion) {
        this.kind = (byte) 3;
        this.target = primaryPoller;
        this.payload = task;
        this.extra = completion;
        this.label = watchFlags;
    }

    /**
     * Kind 7 stores the script in payload and the args in extra, and the default branch of run()
     * reads them from those slots.
     */
    public DispatchRunnable2(PlayerModel playerModel, String command, Object[] args, String script) {
        this.kind = (byte) 7;
        this.target = playerModel;
        this.label = command;
        this.extra = args;
        this.payload = script;
    }

    /**
     * This is the general form used for kinds 0, 2 and 4, and the caller picks the kind. Kind 4
     * puts the event dispatcher in target, the listener in label, the period id in payload and the
     * load data in extra.
     */
    public DispatchRunnable2(Object target, Object label, Object payload, Object extra, byte kind) {
        this.kind = kind;
        this.target = target;
        this.label = label;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * This form is used for kinds 5 and 6. call identifies the request that produced the result,
     * code is the support code the request was made for, and bitmap is the result, which may be
     * null.
     */
    public DispatchRunnable2(Object target, Call call, String code, Bitmap bitmap, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = call;
        this.label = code;
        this.extra = bitmap;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case (byte) 0: {
                // Passes the three strings to the reporter's sink in label, payload, extra order.
                DiagnosticsReporter2 diagnosticsReporter2 = (DiagnosticsReporter2) this.target;
                diagnosticsReporter2.reportSink.onTrackUpdate((String) this.label, (String) this.payload, (String) this.extra);
                return;
            }
            case (byte) 1: {
                ExtractionTask extractionTask = (ExtractionTask) this.target;
                Map map = (Map) this.payload;
                Throwable error = (Throwable) this.extra;
                String resolverName = (String) this.label;
                // Drops a result without side effects when there is no session, or when the flags
                // no longer match the current attempt.
                FallbackTask session = (FallbackTask) extractionTask.owner.get();
                if (session != null && session.isCurrentAttempt(extractionTask.flags)) {
                    // Passing null as the token clears every queued callback and message on the UI
                    // handler, so nothing queued earlier runs after this result is applied.
                    session.uiHandler.removeCallbacksAndMessages(null);
                    session.resolverName = resolverName;
                    // An error is logged and shown but does not stop processing, so any formats
                    // that came with it are still tried.
                    if (error != null) {
                        session.logger.error("playback." + session.currentAttemptName() + ".resolve_error", error);
                        session.setStatusMessage("resolve ".concat(FallbackTask.describeThrowable(error)));
                    }
                    // A null map and an empty map are handled the same way: the attempt ends with
                    // EXTRACT_NO_FORMATS.
                    if (map == null || map.isEmpty()) {
                        session.logFallbackDecision("no_formats");
                        session.reportResult("EXTRACT_NO_FORMATS", 5, "Extract không trả về nguồn phát");
                    } else {
                        session.operationRecordStep("formats", "resolver=" + session.resolverName + " itags=" + map.keySet() + " count=" + map.size() + " elapsedMs=" + session.elapsedMs());
                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                            String url;
                            if (entry.getValue() == null) {
                                url = null;
                            } else {
                                url = ((Format) entry.getValue()).getUrl();
                            }
                            String route;
                            if (url == null) {
                                route = "empty";
                            } else if (!url.startsWith("http")) {
                                route = "manifest";
                            } else if (url.contains("videoplayback")) {
                                route = "YouTubeChunkDataSource";
                            } else {
                                route = "OkHttpDataSource";
                            }
                            session.logger.event("playback." + session.currentAttemptName() + ".source",
                                    new StringBuilder("itag=").append(entry.getKey()).append(" route=").append(route).toString());
                        }
                        // The generation is captured before createPlayer, and that same value is
                        // passed to the timeout and to pollPlayback.
                        int generation = session.generation;
                        try {
                            session.createPlayer();
                            // Schedules a PLAY_TIMEOUT check 45000 ms out, tied to the captured
                            // generation.
                            session.scheduleTimeout("PLAY_TIMEOUT", generation, 45000L, "Không phát được trong thời gian chờ");
                            // A single entry is accepted only under key 18 with a non-empty URL,
                            // and it is loaded with an empty second URL. Any other single key, or
                            // an empty URL under 18, falls through to FORMAT_REJECTED.
                            if (map.size() == 1 && map.containsKey(Integer.valueOf(18))) {
                                String url = ((Format) map.get(Integer.valueOf(18))).getUrl();
                                if (!AppUtils.isNullOrEmpty(url)) {
                                    session.itags = "18";
                                    session.operationRecordStep("play", "muxed itag=18");
                                    session.player.loadSource(url, "", false);
                                    session.pollPlayback(generation);
                                    return;
                                }
                            } else if (map.size() == 2) {
                                // The 1360 and 2510 pair is loaded directly, without checking its
                                // URLs.
                                if (map.containsKey(Integer.valueOf(1360)) && map.containsKey(Integer.valueOf(2510))) {
                                    session.itags = "1360,2510";
                                    session.operationRecordStep("play", "YTC direct index hit; MainActivity direct route has no server delay");
                                    session.player.loadSource(((Format) map.get(Integer.valueOf(1360))).getUrl(),
                                            ((Format) map.get(Integer.valueOf(2510))).getUrl(), false);
                                    session.pollPlayback(generation);
                                    return;
                                }
                                // Other two-entry maps are split by the map's iteration order: the
                                // first value is taken as video, and its key becomes the first
                                // half of the itags label.
                                ArrayList formats = new ArrayList<>(map.values());
                                ArrayList itags = new ArrayList<>(map.keySet());
                                String videoUrl = ((Format) formats.get(0)).getUrl();
                                // A non-empty URL that does not start with http is parsed as DASH
                                // manifest text. Both entries must parse; otherwise the map is
                                // rejected below.
                                if (!AppUtils.isNullOrEmpty(videoUrl) && !videoUrl.startsWith("http")) {
                                    DashManifest videoManifest = AppUtils.parseDashManifest(videoUrl);
                                    DashManifest audioManifest = AppUtils.parseDashManifest(((Format) formats.get(1)).getUrl());
                                    if (videoManifest != null && audioManifest != null) {
                                        session.itags = itags.get(0) + "," + itags.get(1);
                                        session.operationRecordStep("play", "DASH; httpClientType=" + ElveRioPlayerApplication.httpClientType);
                                        session.player.loadDashManifests(videoManifest, audioManifest);
                                        session.pollPlayback(generation);
                                        return;
                                    }
                                } else {
                                    // Audio is looked up by key rather than by position: 140 if
                                    // present, else 251. If 251 is also missing, audioBytes stays
                                    // 0 and the pair is rejected.
                                    int audioItag = 140;
                                    if (!map.containsKey(Integer.valueOf(140))) {
                                        audioItag = 251;
                                    }
                                    Format audioFormat = (Format) map.get(Integer.valueOf(audioItag));
                                    String audioUrl;
                                    if (audioFormat == null) {
                                        audioUrl = null;
                                    } else {
                                        audioUrl = audioFormat.getUrl();
                                    }
                                    // Both URLs must carry a positive clen value, and audio must
                                    // stay under 300000000. For example, {137: video with
                                    // clen=5000000, 140: audio with clen=2000000} passes and sets
                                    // itags to "137,140". An empty video URL also reaches this
                                    // branch and fails here.
                                    int audioBytes = AppUtils.isNullOrEmpty(audioUrl) ? 0 : AppUtils.parseClenParam(audioUrl);
                                    if (audioBytes > 0 && audioBytes < 300000000 && !AppUtils.isNullOrEmpty(videoUrl) && AppUtils.parseClenParam(videoUrl) > 0) {
                                        session.itags = itags.get(0) + "," + audioItag;
                                        session.operationRecordStep("play", "progressive pair; orderedVideo=first map value; audioBytes=" + audioBytes);
                                        session.player.loadSource(videoUrl, audioUrl, false);
                                        session.pollPlayback(generation);
                                        return;
                                    }
                                }
                            }
                            // Every shape not accepted above ends here, including maps with three
                            // or more entries.
                            session.logFallbackDecision("unsupported_formats");
                            session.setStatusMessage("itags=" + map.keySet());
                            session.reportResult("FORMAT_REJECTED", 5, "Nguồn extract không qua điều kiện phát của MainActivity");
                        } catch (Throwable prepareError) {
                            session.logger.error("playback." + session.currentAttemptName() + ".prepare_error", prepareError);
                            session.setStatusMessage("prepare ".concat(FallbackTask.describeThrowable(prepareError)));
                            session.reportResult("PREPARE_ERROR", 5, "Lỗi chuẩn bị nguồn phát");
                        }
                    }
                }
                return;
            }
            case (byte) 2: {
                CallbackForwarder callbackForwarder = (CallbackForwarder) this.target;
                String key = (String) this.label;
                String detail = (String) this.payload;
                String stage = (String) this.extra;
                DiagnosticsPanel diagnosticsPanel = callbackForwarder.dispatcher;
                int textColor = DiagnosticsPanel.COLOR_TEXT_PRIMARY;
                // The redacted, upper-cased key is stored as lastStatus and is also used to look
                // up the row. For example, a key "abc" that redaction leaves unchanged looks up
                // "ABC".
                String lastStatus = diagnosticsPanel.lastStatus = DiagnosticsSession.redactSensitive(key).toUpperCase(Locale.ROOT);
                TrackTextHolder row = (TrackTextHolder) diagnosticsPanel.videoRows.get(lastStatus);
                // An existing row is marked status 2 and rebound. The phase line below is written
                // whether or not a row exists.
                if (row != null) {
                    row.status = 2;
                    DiagnosticsSession.redactSensitive(detail);
                    diagnosticsPanel.bindVideoRow(diagnosticsPanel.lastStatus, row);
                }
                StringBuilder append = new StringBuilder(diagnosticsPanel.formatVideoLabel(key)).append(" · ");
                Context context = diagnosticsPanel.host;
                // The stage is matched after redaction and upper-casing, so "after_seek" and
                // "AFTER_SEEK" match alike.
                String stageName = DiagnosticsSession.redactSensitive(stage).toUpperCase(Locale.ROOT);
                String phase;
                // Order matters. Exact names are tested first, then VERIFY, CONFIRM and AFTER_SEEK
                // before SEEK, so "AFTER_SEEK" maps to the verify phase and "SEEK_START" to seek.
                // Anything unmatched, such as "BOOT", falls back to the init phase.
                if (stageName.equals("ERROR")) {
                    phase = context.getString(R.string.diagnostics_phase_error);
                } else if (stageName.equals("STATE")) {
                    phase = context.getString(R.string.diagnostics_phase_state);
                } else if (stageName.equals("RECOVERY")) {
                    phase = context.getString(R.string.diagnostics_phase_recovery);
                } else if (stageName.contains("VERIFY") || stageName.contains("CONFIRM") || stageName.contains("AFTER_SEEK")) {
                    phase = context.getString(R.string.diagnostics_phase_verify);
                } else if (stageName.contains("SEEK")) {
                    phase = context.getString(R.string.diagnostics_phase_seek);
                } else if (stageName.contains("RESOLVE") || stageName.contains("EXTRACT") || stageName.contains("SOURCE") || stageName.equals("FORMATS")) {
                    phase = context.getString(R.string.diagnostics_phase_resolve);
                } else if (stageName.contains("PLAY") || stageName.contains("OBSERV") || stageName.equals("FIRST_FRAME") || stageName.equals("RECOVERED")) {
                    phase = context.getString(R.string.diagnostics_phase_play);
                } else if (stageName.contains("COMPLETE") || stageName.contains("CLEANUP") || stageName.contains("DONE")) {
                    phase = context.getString(R.string.diagnostics_phase_cleanup);
                } else {
                    phase = context.getString(R.string.diagnostics_phase_init);
                }
                // The row is keyed by the raw stage string rather than the upper-cased one. Its
                // text has the form "<video label> · <phase>".
                diagnosticsPanel.setRow(stage, 3, 2, append.append(phase).toString());
                return;
            }
            case (byte) 3: {
                PrimaryPoller primaryPoller = (PrimaryPoller) this.target;
                WatchFlags watchFlags = (WatchFlags) this.label;
                Runnable task = (Runnable) this.payload;
                Runnable completion = (Runnable) this.extra;
                Handler handler = primaryPoller.handler;
                // The task runs only while these flags are the current request; otherwise neither task nor
                // completion is run.
                if (primaryPoller.isCurrent(watchFlags)) {
                    // The current priority is saved so the thread can be put back after running at
                    // 19, the lowest priority on Android's scale.
                    int threadPriority = Process.getThreadPriority(Process.myTid());
                    try {
                        Process.setThreadPriority(19);
                        task.run();
                    } finally {
                        Process.setThreadPriority(threadPriority);
                        handler.post(new TaskRunnable2(primaryPoller, watchFlags, completion, (byte) 4));
                    }
                }
                return;
            }
            // Passes the dispatcher's window index, the period id and the load data to the
            // listener's F.
            case (byte) 4:
                ((MediaSourceEventListener) this.label).F(((MediaSourceEventListener.EventDispatcher) this.target).windowIndex, (MediaSource.MediaPeriodId) this.payload, (MediaLoadData) this.extra);
                return;
            case (byte) 5: {
                RemoteSupportActivity remoteSupportActivity = (RemoteSupportActivity) this.target;
                Call call = (Call) this.payload;
                String code = (String) this.label;
                Bitmap bitmap = (Bitmap) this.extra;
                // The bitmap is applied only if the activity is resumed, this call is still the
                // pending one and the code is unchanged. A late or superseded response is dropped.
                if (remoteSupportActivity.resumed && remoteSupportActivity.pendingCall == call && code.equals(remoteSupportActivity.currentCode)) {
                    remoteSupportActivity.pendingCall = null;
                    remoteSupportActivity.qrImage.setImageBitmap(bitmap);
                    remoteSupportActivity.qrLoadingView.setVisibility(View.GONE);
                    // A null bitmap means there is no QR image. The loading view has already been
                    // hidden in both cases.
                    if (bitmap == null) {
                        remoteSupportActivity.showQrUnavailable();
                        return;
                    } else {
                        remoteSupportActivity.qrImage.setVisibility(View.VISIBLE);
                        remoteSupportActivity.qrHintView.setVisibility(View.GONE);
                        return;
                    }
                }
                return;
            }
            case (byte) 6: {
                RemoteSupportPresenter remoteSupportPresenter = (RemoteSupportPresenter) this.target;
                Call call = (Call) this.payload;
                String code = (String) this.label;
                Bitmap bitmap = (Bitmap) this.extra;
                // Same guard as kind 5, except that started and not stopped take the place of
                // resumed.
                if (remoteSupportPresenter.started && !remoteSupportPresenter.stopped && remoteSupportPresenter.pendingCall == call && code.equals(remoteSupportPresenter.supportCode)) {
                    remoteSupportPresenter.pendingCall = null;
                    remoteSupportPresenter.qrImage.setImageBitmap(bitmap);
                    remoteSupportPresenter.qrLoading.setVisibility(View.GONE);
                    if (bitmap == null) {
                        remoteSupportPresenter.showQrHint();
                        return;
                    } else {
                        remoteSupportPresenter.qrImage.setVisibility(View.VISIBLE);
                        remoteSupportPresenter.qrHint.setVisibility(View.GONE);
                        return;
                    }
                }
                return;
            }
            default: {
                PlayerModel playerModel = (PlayerModel) this.target;
                String command = (String) this.label;
                Object[] args = (Object[]) this.extra;
                String script = (String) this.payload;
                // Commands are ignored once the model is released or its config is destroyed.
                if (!(playerModel.released || playerModel.config.destroyed)) {
                    // loadVideo and cueVideo stop the watch player before either path below runs.
                    if ("loadVideo".equals(command) || "cueVideo".equals(command)) {
                        playerModel.config.stopWatchPlayer();
                    }
                    // While a watch player is active, only playVideo, pauseVideo and getMuteValue
                    // take effect, and no script is run. getMuteValue answers false for the id in
                    // args[0], which must be a Long.
                    if (playerModel.config.activeWatchPlayer != null) {
                        if ("playVideo".equals(command)) {
                            playerModel.config.activeWatchPlayer.setPlaying(true);
                        } else if ("pauseVideo".equals(command)) {
                            playerModel.config.activeWatchPlayer.setPlaying(false);
                        } else if ("getMuteValue".equals(command)) {
                            playerModel.eventSink.sendBooleanValue(((Long) args[0]).longValue(), false);
                        }
                    } else {
                        PlayerWebView webView = playerModel.config;
                        LinkedHashMap listeners = webView.listeners;
                        // Load and cue drop every queued script, cancel callbacks when some were
                        // queued, and then load the player unless a load is already active.
                        if ("loadVideo".equals(command) || "cueVideo".equals(command)) {
                            webView.stopWatchPlayer();
                            if (!listeners.isEmpty()) {
                                webView.callbacks.cancelAll();
                            }
                            listeners.clear();
                            if (!webView.loadActive) {
                                webView.loadPlayer(webView.source, null);
                            }
                        }
                        // Wrapping the script in an immediately invoked function with try/catch
                        // keeps a failing command from throwing in the page. The error is reported
                        // through sendRuntimeScriptError with the tag iframe_command.
                        String wrappedScript = CryptoReflectionUtils.concatStrings("(function(){try{", script, ";}catch(e){YouTubePlayerBridge.sendRuntimeScriptError('iframe_command');}})()");
                        // When playbackPending is set, the script runs at once. Otherwise it is
                        // queued in listeners.
                        if (webView.playbackPending) {
                            webView.evaluateJavascript(wrappedScript, null);
                        } else {
                            // getMuteValue is keyed by its whole script, so each query keeps its
                            // own entry. Other commands replace an earlier queued entry with the
                            // same name.
                            if ("getMuteValue".equals(command)) {
                                command = wrappedScript;
                            }
                            // Removing before putting moves the key to the end of the
                            // LinkedHashMap's insertion order; a plain put would keep the old
                            // position.
                            listeners.remove(command);
                            listeners.put(command, wrappedScript);
                        }
                    }
                }
                return;
            }
        }
    }
}
