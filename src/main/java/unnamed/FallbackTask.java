/*
 * Runs a playback self-test over up to three test videos in the order of attemptNames, with one
 * attempt at a time. Each attempt either hosts a YouTubePlayerView (video1 on SDK 29+) or resolves
 * streams on a single-thread executor and plays them through a muted KaraokePlayer. start records
 * policy metadata and calls startNextAttempt, which resets the per-attempt fields, bumps
 * generation and dispatches the attempt. pollPlayback and the player callbacks feed
 * evaluateSample, which first checks steady progress, then issues a random seek and finally
 * confirms playback after it. reportResult stores one row per attempt in the DiagnosticsSession
 * under its lock and posts the result to the reporter. Callbacks capture generation so that stale
 * ones fail isCurrentAttempt.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.ExoPlayer;
import com.elverio.YoutubeDL.InnerTubeRuntime;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

public final class FallbackTask
{
    /**
     * One worker thread and a one-slot queue, so one extraction can run while one waits. With the
     * default abort policy a third submit throws, and startNextAttempt reports that as
     * RESOLVER_BUSY.
     */
    public static final ThreadPoolExecutor resolverExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(1), new NamedThreadFactory((byte) 1));
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * attemptIndex indexes this array, and the order here is the order startNextAttempt walks.
     */
    public static final String[] attemptNames = new String[]{"video1", "video2", "video3"};
    public final DiagnosticsSession logger;
    public final Activity activity;
    public final FrameLayout container;
    public final SurfaceView surfaceView;
    public final TextureView textureView;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final CallbackForwarder reporter;
    /**
     * The seed is logged as playback_seek_seed, so the random seek targets of a run can be
     * reproduced from Random(seedNanos).
     */
    public final long seedNanos = System.nanoTime();
    public final Random random = new Random(seedNanos);
    /**
     * startNextAttempt replaces this with a fresh instance for each attempt and hands it to
     * ExtractionTask and PlaybackErrorHandler. reportResult and cancel clear the current instance,
     * which leaves an earlier attempt's holder unable to see true again.
     */
    public AtomicBoolean activeFlag = new AtomicBoolean(false);
    public KaraokePlayer player;
    public PlayerController webPlayerControl;
    public YouTubePlayerView youTubeView;
    /**
     * Evidence count for evaluateSample, reset to 0 for each attempt. pollPlayback treats progress
     * as fresh only once it exceeds 2.
     */
    public final AtomicLong progressCounter = new AtomicLong();
    public volatile long lastPositionMs = -1L;
    public Future<?> resolveFuture;
    public boolean started;
    public boolean canceled;
    public boolean exhausted;
    public boolean resultReported;
    /**
     * Incremented for each attempt and on cancel. Runnables and listeners capture the value
     * current when they are created and compare it in isCurrentAttempt.
     */
    public int generation;
    /**
     * Stays -1 until the first startNextAttempt and ends at attemptNames.length once all attempts
     * are done. currentAttemptName must only run while it is 0 to 2.
     */
    public int attemptIndex = -1;
    public String video1Id = "";
    public String video2Id = "";
    public String video3Id = "";
    public String itags = "";
    public String resolverName = "";
    public String statusMessage = "";
    public String fallbackDetail = "";
    public String pendingSummary = "";
    /** HTTP status of the last failed stream request, as PlaybackErrorHandler finds it. */
    public String responseCode = "";
    public long lastDurationMs = -1L;
    public long durationMs;
    public boolean seekable;
    public long bufferStartMs;
    public boolean seekReady;
    public long lastRenderMs;
    public long renderCount;
    public long decodedFrameCount;
    public boolean iframeCallbackSeen;
    public boolean seekRequested;
    public boolean seekPending;
    /**
     * A value of -1 means no seek has been issued yet. evaluateSample uses this to choose between
     * its seek-issuing branch and its confirmation branch.
     */
    public long seekTargetMs = -1L;
    /**
     * While true, evaluateSample only logs each sample and decides nothing.
     */
    public boolean sampleLocked;
    public SampleTracker sampleTracker;
    public boolean webViewErrorSeen;
    public long attemptStartMs;

    public FallbackTask(Activity activity, FrameLayout container, SurfaceView surfaceView, TextureView textureView, DiagnosticsSession logger, CallbackForwarder reporter)
    {
        this.activity = activity;
        this.container = container;
        this.surfaceView = surfaceView;
        this.textureView = textureView;
        this.logger = logger;
        this.reporter = reporter;
    }

    /**
     * Follows getCause at most 8 levels and stops at a self-referencing cause. Example: a
     * RuntimeException wrapping IOException("timeout") yields "IOException: timeout"; null yields
     * "".
     */
    public static String describeThrowable(Throwable value)
    {
        if (value == null) return "";

        for (int i = 0; i < 8 && value.getCause() != null && value.getCause() != value; i++)
        {
            value = value.getCause();
        }

        String msg = value.getMessage();
        return value.getClass().getSimpleName() + (msg == null || msg.isEmpty() ? "" : ": " + msg);
    }

    /**
     * An attempt is current only while the task is neither canceled nor exhausted, the session is
     * unfinished, no result has been reported, and the captured generation still matches.
     */
    public final boolean isCurrentAttempt(int attempt)
    {
        return !canceled && !exhausted && logger.finishedAtMs == 0L && !resultReported && generation == attempt;
    }

    public final void appendStatus(String line)
    {
        if (line.isEmpty()) return;
        // Lines are joined with " · ", and setStatusMessage cuts the joined text to 240
        // characters.
        setStatusMessage(statusMessage.isEmpty() ? line : statusMessage + " \u00b7 " + line);
    }

    public final String currentAttemptName()
    {
        return attemptNames[attemptIndex];
    }

    /**
     * Any name other than video1 or video2 maps to video3.
     */
    public final String getVideoIdForAttempt()
    {
        String attempt = currentAttemptName();
        if ("video1".equals(attempt)) return video1Id;
        if ("video2".equals(attempt)) return video2Id;
        return video3Id;
    }

    public final void cancel()
    {
        // cancel runs at most once. Bumping generation makes every pending callback fail
        // isCurrentAttempt before the teardown starts.
        if (canceled) return;
        canceled = true;
        generation++;
        activeFlag.set(false);
        uiHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        cancelPendingFuture();

        // Nothing is reported if start never ran or every attempt already finished.
        if (!started || exhausted) return;

        // Every attempt that has no result yet is reported as canceled
        for (int i = Math.max(0, attemptIndex); i < attemptNames.length; i++)
        {
            // Example: attemptIndex 1 with its result already reported leaves only video3 to be
            // reported as canceled.
            if (i == attemptIndex && resultReported) continue;
            String attemptName = attemptNames[i];
            Locale.getDefault().getLanguage();
            // English text is used only when the key_language preference reads 1; any other value
            // selects the Vietnamese summary.
            boolean isEn = "en".equals(AppUtils.getIntPref(0, activity, "key_language") == 1 ? "en" : "");
            String summary = isEn ? "Playback test canceled" : "Đã dừng kiểm tra phát";
            // Status code 9 with the stage CANCELED, posted once for each remaining attempt.
            reporter.dispatcher.postSession(reporter.target, new ResultRunnable(reporter, attemptName, 9, "CANCELED", summary));
        }
    }

    public final void cancelPendingFuture()
    {
        Future<?> f = resolveFuture;
        if (f != null)
        {
            // cancel(true) interrupts a running extraction. purge then removes the canceled task
            // from the queue so the single queue slot is freed.
            f.cancel(true);
            resolveFuture = null;
            resolverExecutor.purge();
        }
    }

    public final long elapsedMs()
    {
        // Measured from attemptStartMs, which startNextAttempt sets, so the value restarts at 0
        // for each attempt.
        return SystemClock.elapsedRealtime() - attemptStartMs;
    }

    public final boolean isWebViewAttempt()
    {
        // Below SDK 29 no attempt uses WebView, and every attempt goes through extraction.
        return AppUtils.SDK_LEVEL >= 29 && "video1".equals(currentAttemptName());
    }

    public final void reportResult(String stage, int statusCode, String summary)
    {
        // Only the first result of an attempt counts, and later calls for the same attempt do
        // nothing. Results are also dropped after cancel or once all attempts are done.
        if (resultReported || canceled || exhausted) return;

        String defaultSummary = summary;
        Locale.getDefault().getLanguage();
        boolean isEn = "en".equals(AppUtils.getIntPref(0, activity, "key_language") == 1 ? "en" : "");

        // In English the stage selects a fixed summary. Otherwise the caller's summary stays as
        // given.
        if (isEn)
        {
            switch (stage)
            {
                case "ANDROID_VERSION_UNSUPPORTED":
                    defaultSummary = "Android 10+ only — upgrade the device for reliable YouTube playback";
                    break;
                case "WEBVIEW_DISABLED":
                    defaultSummary = "WebView playback is disabled in configuration";
                    break;
                case "EXTRACT_DISABLED":
                    defaultSummary = "Extract playback is disabled in configuration";
                    break;
                case "NO_TEST_VIDEO":
                    defaultSummary = "No test video ID available";
                    break;
                case "WEBVIEW_INIT_ERROR":
                    defaultSummary = "Could not initialize WebView on this device";
                    break;
                case "RESOLVE_TIMEOUT":
                    defaultSummary = "Stream resolution timed out";
                    break;
                case "RESOLVER_BUSY":
                    defaultSummary = "The previous extraction is still finishing; retry later";
                    break;
                case "EXTRACT_NO_FORMATS":
                    defaultSummary = "The extractor returned no playable formats";
                    break;
                case "FORMAT_REJECTED":
                    defaultSummary = "Extracted formats did not satisfy MainActivity playback checks";
                    break;
                case "PREPARE_ERROR":
                    defaultSummary = "Failed to prepare the playback source";
                    break;
                case "PLAY_TIMEOUT":
                    defaultSummary = "Native playback timed out";
                    break;
                case "PLAY_SEEK_OK":
                    defaultSummary = "Playback and random seek verified";
                    break;
                case "RECOVERED_WEBVIEW_ERROR":
                    defaultSummary = "Playback and seek verified; WebView recovered from an error";
                    break;
                case "NATIVE_NOT_SEEKABLE":
                    defaultSummary = "Playback verified; the native timeline does not support seeking";
                    break;
                case "NOT_SEEKABLE":
                    defaultSummary = "Playback verified; no suitable seek range is available";
                    break;
                case "SEEK_TIMEOUT":
                    defaultSummary = "Playback verified; playback after seeking could not be confirmed";
                    break;
                case "EARLY_END":
                    defaultSummary = "Video ended before seek verification completed";
                    break;
                case "WEBVIEW_READY_TIMEOUT":
                    defaultSummary = "WebView initialization timed out";
                    break;
                case "WEBVIEW_PLAY_TIMEOUT":
                    defaultSummary = "WebView became ready but playback timed out";
                    break;
                default:
                    // Known WEBVIEW_ stages match their own cases first. For other prefixes the
                    // prefix is cut off, so "HTTP_403" becomes "Native playback error: HTTP 403"
                    // and "WEBVIEW_5" becomes "WebView error: 5".
                    if (stage.startsWith("WEBVIEW_"))
                    {
                        defaultSummary = "WebView error: " + stage.substring(8);
                    }
                    else if (stage.startsWith("HTTP_"))
                    {
                        defaultSummary = "Native playback error: HTTP " + stage.substring(5);
                    }
                    else if (stage.startsWith("NATIVE_"))
                    {
                        defaultSummary = "Native playback error: " + stage.substring(7);
                    }
                    break;
            }
        }

        // The attempt is marked reported before the teardown, so any callback that runs afterwards
        // fails isCurrentAttempt and cannot report a second time.
        resultReported = true;
        activeFlag.set(false);
        logger.event("playback." + currentAttemptName() + ".result", "state=" + CryptoReflectionUtils.describeStatus(statusCode) + " code=" + stage + " elapsedMs=" + elapsedMs() + " summary=" + defaultSummary);

        // Uses the same client-type rule as startNextAttempt: the primary type for video1 below
        // SDK 29 or for video2 on SDK 29+, and the fallback type otherwise. WebView rows keep 0,
        // so client_type is left out.
        int clientType = 0;
        if (!isWebViewAttempt())
        {
            String attempt = currentAttemptName();
            boolean usePrimary = (AppUtils.SDK_LEVEL < 29) ? "video1".equals(attempt) : "video2".equals(attempt);
            clientType = usePrimary ? InnerTubeRuntime.youtubeExtractorClientType : InnerTubeRuntime.youtubeExtractorClientTypeFallback;
        }

        String playerName = isWebViewAttempt() ? "webview" : "extract";
        String resolverVal = isWebViewAttempt() ? "" : resolverName;
        // Status 3, the code PLAY_SEEK_OK uses, stores no error text.
        String error = statusCode == 3 ? "" : statusMessage;
        long elapsed = elapsedMs();

        DiagnosticsSession ds = logger;
        String videoLabel = currentAttemptName();
        // "video1" has 6 characters, so it becomes "Video 1".
        if (videoLabel.length() == 6)
        {
            videoLabel = "Video " + videoLabel.charAt(5);
        }

        synchronized (ds)
        {
            // The row is written only while the session is unfinished. Rows are keyed by video
            // label, so a second write for the same label replaces the first.
            if (ds.finishedAtMs == 0L)
            {
                Map<String, Object> fields = new LinkedHashMap<>();
                fields.put("video", DiagnosticsSession.truncate(40, DiagnosticsSession.redactSensitive(videoLabel)));
                fields.put("player", DiagnosticsSession.truncate(40, DiagnosticsSession.redactSensitive(playerName)));
                if (!resolverVal.isEmpty())
                {
                    fields.put("resolver", DiagnosticsSession.truncate(40, DiagnosticsSession.redactSensitive(resolverVal)));
                }
                if (clientType > 0)
                {
                    fields.put("client_type", clientType);
                }
                fields.put("video_id", DiagnosticsSession.truncate(20, DiagnosticsSession.redactSensitive(getVideoIdForAttempt())));
                if (!itags.isEmpty())
                {
                    fields.put("itags", DiagnosticsSession.truncate(60, DiagnosticsSession.redactSensitive(itags)));
                }
                // Status 0 stores an empty result instead of a described status.
                fields.put("result", statusCode == 0 ? "" : CryptoReflectionUtils.describeStatusOrNull(statusCode));
                fields.put("code", DiagnosticsSession.truncate(120, DiagnosticsSession.redactSensitive(stage)));
                fields.put("detail", DiagnosticsSession.truncate(300, DiagnosticsSession.redactSensitive(defaultSummary)));
                if (!error.isEmpty())
                {
                    fields.put("error", DiagnosticsSession.truncate(300, DiagnosticsSession.redactSensitive(error)));
                }
                fields.put("ms", elapsed);
                ds.playbacks.put(fields.get("video").toString(), fields);
            }
        }

        // The teardown happens only after the row is stored.
        uiHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        cancelPendingFuture();
        final String videoName = currentAttemptName();
        reporter.dispatcher.postSession(reporter.target, new ResultRunnable(reporter, videoName, statusCode, stage, defaultSummary));
        // This is posted after removeCallbacksAndMessages, so that call does not drop it.
        uiHandler.post(new SwitchRunnable(this, (byte) 6));
    }

    public final void setStatusMessage(String value)
    {
        // Empty input is ignored. Longer input is cut to its first 240 characters.
        if (value.isEmpty()) return;
        statusMessage = value.length() > 240 ? value.substring(0, 240) : value;
    }

    public final void operationRecordStep(String step, String value)
    {
        // Each step goes both to the session log under playback.<attempt>.<step> and to the panel
        // through the reporter's dispatcher.
        logger.event("playback." + currentAttemptName() + "." + step, value);
        reporter.dispatcher.postSession(reporter.target, new DispatchRunnable2(reporter, currentAttemptName(), value, step, (byte) 2));
    }

    public final void logFallbackDecision(String reason)
    {
        logger.event(
                "playback." + currentAttemptName() + ".fallback_decision",
                "reason=" + reason
                        + " MainActivity wouldTry=" + (ElveRioPlayerApplication.isYoutubePlayerWebEnabled ? "WebView" : "next/error")
                        + "; independent diagnostic branches do not replace primary result");
    }

    public final void logWebViewFallback(String reason, String action)
    {
        // The log names ExtractYouTubeTask as the destination only if the action is not "next",
        // extraction is enabled, and the web priority is strictly above the app priority. Example:
        // webPriority 2 with appPriority 1 gives ExtractYouTubeTask, and equal priorities give
        // next/error.
        boolean wouldExtract = !action.equals("next")
                && ElveRioPlayerApplication.isYoutubePlayerAppEnabled
                && ElveRioPlayerApplication.youtubePlayerWebPriority > ElveRioPlayerApplication.youtubePlayerAppPriority;
        logger.event("playback.webview.fallback_decision", "reason=" + reason
                + " MainActivity action=" + action
                + " destination=" + (wouldExtract ? "ExtractYouTubeTask" : "next/error")
                + "; primary WebView failure retained");
    }

    public final void start(String videoId1, String videoId2, String videoId3)
    {
        // start runs once, and never after cancel or after the session has finished.
        if (started || canceled || logger.finishedAtMs != 0L) return;
        started = true;
        video1Id = videoId1;
        video2Id = videoId2;
        video3Id = videoId3;
        // The seed and the native user agent are stored as session metadata before the first
        // attempt begins.
        logger.putMetadata("playback_seek_seed", Long.toString(seedNanos));
        String policy = "playback_native_user_agent";
        logger.putMetadata(policy, ElveRioPlayerApplication.nativeUserAgent);
        String order = AppUtils.SDK_LEVEL < 29
                ? "video1(clientType),video2(fallbackClientType),video3(skipped<Android10)"
                : "video1(webview),video2(clientType),video3(fallbackClientType)";
        logger.event(
                "playback.policy",
                "MainActivity; order=" + order
                        + "; primary results kept separate; muted=true appEnabled=" + ElveRioPlayerApplication.isYoutubePlayerAppEnabled
                        + " webEnabled=" + ElveRioPlayerApplication.isYoutubePlayerWebEnabled
                        + " appPriority=" + ElveRioPlayerApplication.youtubePlayerAppPriority
                        + " webPriority=" + ElveRioPlayerApplication.youtubePlayerWebPriority
                        + " playMode=" + ElveRioPlayerApplication.playMode
                        + " quality=" + ElveRioPlayerApplication.youtubeQuality
                        + " httpClientType=" + ElveRioPlayerApplication.httpClientType);
        startNextAttempt();
    }

    public final void startNextAttempt()
    {
        if (canceled || logger.finishedAtMs != 0L) return;

        // The previous attempt's timeouts, polls, player and extraction are torn down before the
        // index advances.
        uiHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        cancelPendingFuture();

        attemptIndex++;
        // Past the last name the task is marked exhausted and SwitchRunnable mode 7 is posted
        // through the dispatcher, with no result row.
        if (attemptIndex >= attemptNames.length)
        {
            exhausted = true;
            DiagnosticsPanel dispatcher = reporter.dispatcher;
            dispatcher.postSession(reporter.target, new SwitchRunnable(dispatcher, (byte) 7));
            return;
        }

        // The new generation is captured as attempt, and every timeout, listener and task created
        // below carries it.
        generation++;
        final int attempt = generation;
        activeFlag = new AtomicBoolean(true);
        resultReported = false;
        progressCounter.set(0);
        lastPositionMs = -1L;
        seekReady = false;
        seekable = false;
        lastDurationMs = -1L;
        durationMs = 0L;
        bufferStartMs = 0L;
        lastRenderMs = 0L;
        renderCount = 0L;
        decodedFrameCount = 0L;
        iframeCallbackSeen = false;
        seekRequested = false;
        seekPending = false;
        sampleLocked = false;
        webViewErrorSeen = false;
        itags = "";
        resolverName = "";
        statusMessage = "";
        fallbackDetail = "";
        pendingSummary = "";
        seekTargetMs = -1L;
        // Anchor and expectation of -1 mean there is no progress window yet and no seek target
        // pending.
        SampleTracker tracker = new SampleTracker();
        tracker.anchorPositionMs = -1L;
        tracker.expectedPositionMs = -1L;
        sampleTracker = tracker;
        attemptStartMs = SystemClock.elapsedRealtime();

        // Below SDK 29, video3 is reported as unsupported with status 8 and never played.
        if (AppUtils.SDK_LEVEL < 29 && "video3".equals(currentAttemptName()))
        {
            reportResult("ANDROID_VERSION_UNSUPPORTED", 8,
                    "Chỉ hỗ trợ Android 10+, nâng cấp thiết bị để phát YouTube ổn định");
            return;
        }

        if (isWebViewAttempt())
        {
            Activity activity2 = activity;
            if (!ElveRioPlayerApplication.isYoutubePlayerWebEnabled)
            {
                reportResult("WEBVIEW_DISABLED", 8, "Phát WebView đang tắt trong cấu hình");
                return;
            }
            String videoId = getVideoIdForAttempt();
            // The ID must be exactly 11 characters from [A-Za-z0-9_-]. A null or other value
            // reports NO_TEST_VIDEO with status 8.
            if (videoId == null || !videoId.matches("[A-Za-z0-9_-]{11}"))
            {
                reportResult("NO_TEST_VIDEO", 8, "Không có mã video để phát thử");
                return;
            }
            operationRecordStep("initialize", "YouTubePlayerView; same MainActivity policy; videoId=" + videoId
                    + " controls=0 rel=0 iv=3 cc=0 autoplay=1 interaction=false rate=default(1) overrideUA="
                    + ElveRioPlayerApplication.overrideWebviewUserAgent
                    + " blockAv1=" + ElveRioPlayerApplication.blockWebviewAv1
                    + " viewport=" + ElveRioPlayerApplication.overrideWebviewViewPort
                    + ":" + ElveRioPlayerApplication.webviewViewPortWidth
                    + "x" + ElveRioPlayerApplication.webviewViewPortHeight);
            // The 45 s timeout is armed before the view is built. The next
            // removeCallbacksAndMessages on uiHandler drops it.
            scheduleTimeout("WEBVIEW_READY_TIMEOUT", attempt, 45000L, "WebView không sẵn sàng trong thời gian chờ");
            try
            {
                ContextThemeWrapper themedContext = new ContextThemeWrapper(activity2, com.elverio.playerpro.R.style.SettingsManualYouTubePlayer);
                youTubeView = new YouTubePlayerView(themedContext);
                youTubeView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                container.addView(youTubeView);
                final YouTubePlayerView view = youTubeView;
                // The view is registered as a lifecycle observer only for a BaseSession activity.
                // releasePlayer removes it under the same check.
                if (activity2 instanceof BaseSession)
                {
                    BaseSession ks = (BaseSession) activity2;
                    ks.getLifecycle().addObserver(view);
                }
                view.setDiagnosticListener(new NativePlayerListener(this, attempt));
                PlayerLayoutParams opts = EvoHomeClient.layoutFor(view);
                view.c(new WebViewInitCallback(this, attempt, videoId), opts);
            }
            catch (Throwable e)
            {
                // Any Throwable while building the view is logged and reported as
                // WEBVIEW_INIT_ERROR with status 5.
                logger.error("playback.webview.initialize_error", e);
                reportResult("WEBVIEW_INIT_ERROR", 5, "Không khởi tạo được WebView trên thiết bị");
            }
        }
        else
        {
            if (!ElveRioPlayerApplication.isYoutubePlayerAppEnabled)
            {
                reportResult("EXTRACT_DISABLED", 8, "Cơ chế extract đang tắt trong cấu hình");
                return;
            }
            String videoId = getVideoIdForAttempt();
            if (videoId == null || !videoId.matches("[A-Za-z0-9_-]{11}"))
            {
                reportResult("NO_TEST_VIDEO", 8, "Không có mã video để phát thử");
                return;
            }
            // The same primary or fallback selection as in reportResult, so the logged client type
            // matches the one stored in the row.
            boolean usePrimary = (AppUtils.SDK_LEVEL < 29) ? "video1".equals(currentAttemptName()) : "video2".equals(currentAttemptName());
            int clientType = usePrimary ? InnerTubeRuntime.youtubeExtractorClientType : InnerTubeRuntime.youtubeExtractorClientTypeFallback;
            String clientName = "InnerTube.extractWithClientType";
            operationRecordStep("resolve", "videoId=" + videoId + " resolver=" + clientName + " clientType=" + clientType
                    + " configuredClient=" + ElveRioPlayerApplication.youtubeExtractorClientType
                    + " configuredFallback=" + ElveRioPlayerApplication.youtubeExtractorClientTypeFallback);
            scheduleTimeout("RESOLVE_TIMEOUT", attempt, 60000L, "Hết thời gian phân giải nguồn phát");
            try
            {
                // Canceled tasks still holding the single queue slot are purged before the new
                // task is submitted.
                resolverExecutor.purge();
                resolveFuture = resolverExecutor.submit(new ExtractionTask(this, this.logger, activeFlag, attempt, videoId, clientType));
            }
            catch (RuntimeException e)
            {
                // A RuntimeException from submit, such as the executor rejecting the task while it
                // is busy, is reported as RESOLVER_BUSY with status 6.
                logger.error("playback.resolve_busy", e);
                reportResult("RESOLVER_BUSY", 6, "Lượt phân giải trước chưa kết thúc; hãy thử lại sau");
            }
        }
    }

    public final void pollPlayback(int attempt)
    {
        // Polling stops silently once the attempt is stale or no native player exists.
        if (!isCurrentAttempt(attempt) || player == null) return;
        long positionMs = player.getPlaybackPosition();
        long duration = 0L;
        if (player.exoPlayer != null)
        {
            long d = player.exoPlayer.getDuration();
            // Unknown or non-positive durations, such as ExoPlayer's unset-time value, are stored
            // as 0.
            if (d > 0L) duration = d;
        }
        durationMs = duration;

        boolean nowSeekable = false;
        ExoPlayer exoPlayer = player.exoPlayer;
        if (exoPlayer != null && ((BasePlayer) exoPlayer).isCurrentMediaItemSeekable()) nowSeekable = true;

        // The timeline is logged only when duration or seekability changes from the last poll.
        if (durationMs != lastDurationMs || nowSeekable != seekable)
        {
            logger.event("playback." + currentAttemptName() + ".timeline", "durationMs=" + durationMs + " seekable=" + nowSeekable + " source=fresh_ExoPlayer_timeline; no duration cache mutation");
            lastDurationMs = durationMs;
            seekable = nowSeekable;
        }

        // Example: with seekReady, 3 progress events, a last reported position of 10000 and a
        // polled position of 12500, the 2500 ms gap is under 4 s, so progress is fresh.
        boolean progressFresh = seekReady && progressCounter.get() > 2L && Math.abs(lastPositionMs - positionMs) < 4000L;
        long count = progressCounter.get();
        ExoPlayer exoPlayer2 = player.exoPlayer;
        boolean playReady = exoPlayer2 != null && ((BasePlayer) exoPlayer2).isPlaying();
        evaluateSample(positionMs, count, playReady, progressFresh);

        // The check runs again because evaluateSample may have reported a result. Otherwise the
        // poll repeats every 500 ms.
        if (isCurrentAttempt(attempt))
        {
            uiHandler.postDelayed(new DispatchRunnable3(this, attempt, (byte) 0), 500L);
        }
    }

    public final void createPlayer()
    {
        // The player's listeners are bound to the generation and flag current at creation.
        final int attempt = generation;
        AtomicBoolean flag = activeFlag;
        KaraokePlayer p = new KaraokePlayer(activity, surfaceView, textureView, new NativePlayerListener(this, attempt));
        player = p;
        p.eventListener = new PlaybackErrorHandler(this, attempt, flag);
        // The player is muted both through its flag and, when a listener and ExoPlayer exist, by
        // setting volume to 0.
        p.muted = true;
        if (p.eventListener != null && p.exoPlayer != null)
        {
            p.exoPlayer.setVolume(0.0f);
        }
    }

    public final void releasePlayer()
    {
        KaraokePlayer p = player;
        if (p != null)
        {
            // The listener is detached before release, so events raised while the player shuts
            // down reach no handler.
            p.eventListener = null;
            p.detachSurfaceCallbacks();
            p.release();

            Surface surface = p.surface;
            if (surface != null)
            {
                surface.release();
                p.surface = null;
            }
            player = null;
        }

        webPlayerControl = null;

        // The YouTube view is unregistered from the lifecycle, loses its listener, is shut down
        // through g() and is removed from the container.
        if (youTubeView != null)
        {
            Activity activity2 = activity;
            if (activity2 instanceof BaseSession)
            {
                ((BaseSession) activity2).getLifecycle().removeObserver(youTubeView);
            }

            youTubeView.setDiagnosticListener(null);
            youTubeView.g();
            container.removeView(youTubeView);
            youTubeView = null;
        }
    }

    public final void evaluateSample(long positionMs, long count, boolean playState, boolean renderState)
    {
        logger.event("playback." + currentAttemptName() + ".sample", "positionMs=" + positionMs + " durationMs=" + durationMs + " seekTargetMs=" + seekTargetMs + " playing=" + playState + " output=" + renderState + " evidenceCount=" + count);
        // Every sample is logged, even when the tracker is locked or the sample is rejected.
        if (sampleLocked) return;

        SampleTracker tracker = sampleTracker;
        long nowMs = SystemClock.elapsedRealtime();
        // Samples that are not playing/rendering, or still far from a pending seek target, are ignored
        boolean positionValid = playState && renderState && positionMs >= 0L
                && (tracker.expectedPositionMs < 0L || tracker.anchorPositionMs >= 0L || Math.abs(positionMs - tracker.expectedPositionMs) <= 3000L);

        if (!positionValid)
        {
            return;
        }

        // The sample continues the window only if position advanced no faster than wall time plus
        // 4 s. Example: anchor 10000, 2000 ms elapsed, and a position of 12000 continues; 17000
        // restarts the window.
        long delta = positionMs - tracker.anchorPositionMs;
        long elapsed = nowMs - tracker.anchorTimeMs;
        boolean progressReady = tracker.anchorPositionMs >= 0L && delta >= 0L && delta <= elapsed + 4000L;

        if (!progressReady)
        {
            // Position did not advance consistently with wall time: restart the window from this sample
            tracker.anchorPositionMs = positionMs;
            tracker.anchorTimeMs = nowMs;
            tracker.anchorEvidence = count;
            tracker.streak = 1;
            return;
        }
        else
        {
            tracker.streak++;
        }

        long target2;
        // Playback counts as verified after 4 consistent samples spanning at least 3 s and 3 new evidence events
        if (tracker.streak < 4 || elapsed < 3000L || delta < 3000L || count - tracker.anchorEvidence < 3L)
        {
            return;
        }

        // No target yet means this verified window is the pre-seek one. Roughly seven 500 ms polls
        // of steady playback satisfy the 3 s span.
        if (seekTargetMs < 0L)
        {
            // The decision waits until the duration is known.
            if (durationMs <= 0L) return;

            // Native sources without a seekable timeline end as NATIVE_NOT_SEEKABLE with status 4.
            // WebView attempts skip this check.
            if (!isWebViewAttempt() && !seekable)
            {
                reportResult("NATIVE_NOT_SEEKABLE", 4, "Đã phát; nguồn native báo không hỗ trợ seek");
                return;
            }

            long target;
            if (durationMs >= 15000L)
            {
                // Example: for 100000 ms, lower is 20000 and upper is 80000, so the target falls
                // in 20000–80000. For 15000 ms the range is 5000–10000, and at position 7500 both
                // ends are within 5 s, so the target becomes -1.
                long lower = Math.max(5000L, durationMs / 5L);
                long upper = Math.min(durationMs - 5000L, durationMs * 4L / 5L);
                long candidate = lower + (long) (random.nextDouble() * Math.max(1L, upper - lower));

                // The target must be at least 5 s away from the current position
                if (Math.abs(candidate - positionMs) < 5000L) candidate = upper;
                if (Math.abs(candidate - positionMs) < 5000L) candidate = lower;
                if (Math.abs(candidate - positionMs) < 5000L) candidate = -1L;
                target = candidate;
            }
            else
            {
                // Videos under 15 s get no target, which reports NOT_SEEKABLE.
                target = -1L;
            }

            seekTargetMs = target;
            if (seekTargetMs < 0L)
            {
                reportResult("NOT_SEEKABLE", 4, "Đã phát; video quá ngắn hoặc không có khoảng seek phù hợp");
                return;
            }

            operationRecordStep("seek", "random targetMs=" + seekTargetMs + " fromMs=" + positionMs + " durationMs=" + durationMs);
            // The anchor is cleared and the streak reset, so post-seek samples must land within 3
            // s of the target and then build a fresh 4-sample window before confirmation.
            sampleTracker.expectedPositionMs = seekTargetMs;
            sampleTracker.anchorPositionMs = -1L;
            sampleTracker.streak = 0;
            // This clears every pending uiHandler task, including the earlier ready or resolve
            // timeout, before arming the 25 s seek timeout.
            uiHandler.removeCallbacksAndMessages(null);
            scheduleTimeout("SEEK_TIMEOUT", generation, 25000L, "Đã phát nhưng không xác nhận phát tiếp sau seek");

            if (webPlayerControl != null)
            {
                // The WebView seeks in seconds as a float, so 42500 ms becomes 42.5f. The native
                // player takes milliseconds cast to int.
                float seconds = (float) seekTargetMs / 1000.0f;
                ((PlayerModel) webPlayerControl).seekTo(seconds);
            }
            else if (player != null)
            {
                player.seekTo((int) seekTargetMs);
            }
        }
        else
        {
            // This branch is reached only after a full verified window following the seek.
            long actualMs = positionMs;
            long targetMs = seekTargetMs;
            target2 = elapsedMs();
            StringBuilder method = new StringBuilder();
            method.append("targetMs=").append(targetMs);
            method.append(" actualMs=").append(actualMs);
            method.append(" elapsedMs=").append(target2);
            method.append(" evidence=");
            if (isWebViewAttempt())
            {
                method.append(iframeCallbackSeen ? "fresh_iframe_callbacks_and_decoded_video_frames" : "fresh_iframe_progress_callbacks; pixel_output_not_observable_on_provider");
            }
            else
            {
                method.append("rendered_first_frame_and_fresh_decoded_frames");
            }

            operationRecordStep("seek_confirmed", method.toString());
            // An earlier WebView error changes the result to RECOVERED_WEBVIEW_ERROR with status
            // 4. Otherwise the result is PLAY_SEEK_OK with status 3.
            String method2 = webViewErrorSeen ? "RECOVERED_WEBVIEW_ERROR" : "PLAY_SEEK_OK";
            boolean level = webViewErrorSeen;
            reportResult(method2, level ? 4 : 3, level ? "Đã phát + seek; WebView từng lỗi và đã tự phục hồi" : "Phát và seek ngẫu nhiên thành công");
        }
    }

    public final void scheduleTimeout(String reason, int attempt, long ms, String summary)
    {
        // The timeout carries the attempt's generation and runs on uiHandler, so any
        // removeCallbacksAndMessages(null) on that handler drops it.
        TimeoutRunnable runnable = new TimeoutRunnable(this, attempt, reason, ms, summary);
        uiHandler.postDelayed(runnable, ms);
    }

    public final void muteAll()
    {
        // Native volume is set to 0 only when both a listener and an ExoPlayer exist. The muted
        // flag is set in either case.
        if (player != null)
        {
            player.muted = true;
            if (player.eventListener != null && player.exoPlayer != null)
            {
                player.exoPlayer.setVolume(0.0f);
            }
        }

        if (webPlayerControl != null)
        {
            PlayerModel webPlayer = (PlayerModel) webPlayerControl;
            // The WebView player is muted both through its state field and by sending a "mute"
            // event.
            webPlayer.muted = Boolean.TRUE;
            webPlayer.sendEvent("mute");
        }

        logger.event("playback.audio", "webViewMuted=true nativeMuted=true scope=diagnostic_player_only");
    }
}
