/*
 * Carries one of many small deferred UI, audio, video and diagnostics actions as a single
 * Runnable, chosen by a kind byte plus a target and a payload that run() casts to the types that
 * kind expects. The three-object constructor builds the plain form, which run() switches on
 * directly. The six-argument constructor builds the report form, which run() hands to runReport,
 * where kind 0 feeds a diagnostics sink and any other kind updates a panel row. A kind paired with
 * targets of the wrong types fails with ClassCastException when it runs, and several kinds wrap
 * another Runnable that runs only while its host is not cancelled, closed or released.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.AudioTrack;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.util.ConditionVariable;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.elverio.playerpro.MainActivity;
import com.elverio.playerpro.R;
import com.elverio.playerpro.SpeakerV3Activity;
import com.elverio.playerpro.TouchScreenV2LandscapeActivity;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class CallbackTask implements Runnable {
    /**
     * Selects the branch in run(), or in runReport() for the report form; the same number means
     * different actions in the two forms.
     */
    public final byte kind;
    public final Object target;
    public final Object payload;
    // Set by the report constructor: run() then forwards code, level, tag and message.
    private final boolean report;
    /**
     * Report-form values; the plain constructor leaves them at 0 and null.
     */
    public final int code;
    public final int level;
    public final String tag;
    public final String message;

    /**
     * Plain form: run() casts target and payload to the types the chosen kind expects.
     */
    public CallbackTask(Object target, Object payload, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.report = false;
        this.code = 0;
        this.level = 0;
        this.tag = null;
        this.message = null;
    }

    /**
     * Report form: payload stays null and run() hands off to runReport().
     */
    public CallbackTask(Object object, int n, int n2, String string, String string2, byte kind) {
        this.kind = kind;
        this.target = object;
        this.payload = null;
        this.report = true;
        this.code = n;
        this.level = n2;
        this.tag = string;
        this.message = string2;
    }

    @Override
    public final void run() {
        // The report check must come first because report kinds reuse the numbers of plain kinds.
        if (this.report) {
            runReport();
            return;
        }
        switch (this.kind) {
            // Kind 0, which ran a task and then told its serial executor to go on, is left out:
            // nothing creates it and the executor is not in the program.
            case 1: {
                AudioRendererEventListener.EventDispatcher host = (AudioRendererEventListener.EventDispatcher) this.target;
                String message = (String) this.payload;
                AudioRendererEventListener listener = host.listener;
                int sdkInt = Util.SDK_INT;
                listener.onAudioDecoderReleased(message);
                return;
            }
            case 2: {
                AudioTrack audioTrack = (AudioTrack) this.target;
                ConditionVariable releasedConditionVariable = (ConditionVariable) this.payload;
                // The finally block runs even if flush or release throws. It opens the condition
                // variable so threads waiting on the release wake up, then decrements the shared
                // pending count under its lock; the release that brings the count to zero shuts
                // down and clears the shared executor.
                try {
                    audioTrack.flush();
                    audioTrack.release();
                    return;
                } finally {
                    releasedConditionVariable.open();
                    synchronized (DefaultAudioSink.releaseExecutorLock) {
                        if (--DefaultAudioSink.pendingReleaseCount == 0) {
                            DefaultAudioSink.releaseExecutor.shutdown();
                            DefaultAudioSink.releaseExecutor = null;
                        }
                    }
                }
            }
            case 3: {
                DiagnosticsReporter2 host = (DiagnosticsReporter2) this.target;
                Map eventData = (Map) this.payload;
                host.reportSink.onParams(eventData);
                return;
            }
            case 4: {
                DiagnosticsReporter2 host = (DiagnosticsReporter2) this.target;
                Runnable task = (Runnable) this.payload;
                // The wrapped task is skipped once the reporter is cancelled.
                if (!host.isCancelled()) {
                    task.run();
                    return;
                }
                return;
            }
            case 5: {
                DiagnosticsPanel dp = (DiagnosticsPanel) this.target;
                BaseActivity activity = (BaseActivity) this.payload;
                // The session stops with a fixed reason code and the localized timeout text.
                String string = activity.getString(R.string.diagnostics_timeout);
                dp.stopSession("SESSION_TIMEOUT", string);
                return;
            }
            case 6: {
                DiagnosticsPanel dp = (DiagnosticsPanel) this.target;
                RowViews vh = (RowViews) this.payload;
                // Auto-scroll happens only while the panel is in the foreground and the row's
                // state is 2. It brings the row's top edge to the top of the scroll view.
                if (dp.shown) {
                    if (vh.status == 2) {
                        dp.listScroll.smoothScrollTo(0, vh.row.getTop());
                        return;
                    }
                    return;
                }
                return;
            }
            case 7: {
                CallbackForwarder forwarder = (CallbackForwarder) this.target;
                Map metadata = (Map) this.payload;
                DiagnosticsPanel dp = forwarder.dispatcher;
                // New metadata is merged into the existing map, overwriting equal keys, before the
                // view is rebound from it.
                dp.deviceInfo.putAll(metadata);
                dp.bindDeviceInfo();
                return;
            }
            case 8: {
                ReportCallback reportCallback = (ReportCallback) this.target;
                String str = (String) this.payload;
                reportCallback.accept(str);
                return;
            }
            case 9: {
                MainActivity activity = (MainActivity) this.target;
                Bitmap bitmap = (Bitmap) this.payload;
                String[] keypadLetters = MainActivity.keypadLetters;
                CrossfadeImageLoader imageLoader = activity.backgroundLoader;
                // A bitmap that arrives while no background loader exists is dropped; cases 10 and
                // 11 likewise do nothing without a loader.
                if (imageLoader != null) {
                    imageLoader.onImageLoaded(bitmap);
                    return;
                }
                return;
            }
            case 10: {
                PlayerHud playerHud = (PlayerHud) this.target;
                Bitmap bitmap = (Bitmap) this.payload;
                CrossfadeImageLoader imageLoader = playerHud.imageLoader;
                if (imageLoader != null) {
                    imageLoader.onImageLoaded(bitmap);
                    return;
                }
                return;
            }
            case 11: {
                PlayerHud playerHud = (PlayerHud) this.target;
                String str = (String) this.payload;
                CrossfadeImageLoader imageLoader = playerHud.imageLoader;
                if (imageLoader != null) {
                    imageLoader.requestImage(str);
                    return;
                }
                return;
            }
            case 12: {
                NetworkTypeObserver obs = (NetworkTypeObserver) this.target;
                BandwidthNetworkObserver consumer = (BandwidthNetworkObserver) this.payload;
                // The network type is read from the observer when the task runs, not when it was
                // posted.
                consumer.onNetworkTypeChanged(obs.getNetworkType());
                return;
            }
            case 13: {
                FontCache cache = (FontCache) this.target;
                Typeface tf = (Typeface) this.payload;
                cache.applyTypeface(tf);
                return;
            }
            case 14: {
                RoomCallback host = (RoomCallback) this.target;
                JSONObject config = (JSONObject) this.payload;
                RoomControl rc = host.room;
                // Each absent key falls back to a current value; an absent volume key sets the
                // target back to the live volume, not to the previous target.
                rc.connected = config.optBoolean("connected", rc.connected);
                if (config.has("mode")) {
                    int mode = config.optInt("mode", rc.currentMode);
                    // With the dspModelA25 flag set, the incoming mode is shifted down by one, so
                    // mode 3 is stored as 2.
                    rc.currentMode = rc.dspModelA25 ? mode - 1 : mode;
                }
                rc.musicVolTarget = config.optInt("musicVol", rc.musicVol);
                rc.micVolTarget = config.optInt("micVol", rc.micVol);
                rc.effectVolTarget = config.optInt("effectVol", rc.effectVol);
                // Targets are copied into the live volumes so both agree before the scene listener
                // is notified.
                rc.musicVol = rc.musicVolTarget;
                rc.micVol = rc.micVolTarget;
                rc.effectVol = rc.effectVolTarget;
                rc.notifySceneListener();
                return;
            }
            case 15: {
                ConnectionCache host = (ConnectionCache) this.target;
                EditText editText = (EditText) this.payload;
                // The keyboard is shown only for a field that is still in a window and focused;
                // flag 1 is SHOW_IMPLICIT.
                if (editText.isAttachedToWindow() && editText.hasFocus()) {
                    InputMethodManager imm = (InputMethodManager) ((Activity) host.target).getSystemService("input_method");
                    if (imm != null) {
                        imm.showSoftInput(editText, 1);
                        return;
                    }
                    return;
                }
                return;
            }
            case 16: {
                ConnectionCache host = (ConnectionCache) this.target;
                String path = (String) this.payload;
                View node = (ViewGroup) host.container;
                // The path is a slash-separated list of child indices, walked from the container down.
                String[] segments = path.split("/");
                int length = segments.length;
                int i = 0;
                // Each segment must parse as an index below the current group's child count; a
                // node that is not a group, an out-of-range index or a non-numeric segment ends
                // the walk silently. For example "0/2" takes child 0 of the container and then
                // that child's third child, while an empty path yields one empty segment whose
                // parse fails.
                while (true) {
                    if (i < length) {
                        String segment = segments[i];
                        if (!(node instanceof ViewGroup)) {
                            return;
                        }
                        try {
                            int idx = Integer.parseInt(segment);
                            ViewGroup group = (ViewGroup) node;
                            if (idx < group.getChildCount()) {
                                node = group.getChildAt(idx);
                                i++;
                            } else {
                                return;
                            }
                        } catch (NumberFormatException e) {
                            return;
                        }
                    } else if (node.isShown() && node.isEnabled() && node.isFocusable()) {
                        host.requestFocusRow(node);
                        return;
                    } else {
                        return;
                    }
                }
            }
            case 17: {
                SongThumbnailLoader loader = (SongThumbnailLoader) this.target;
                TimestampedBitmap result = (TimestampedBitmap) this.payload;
                loader.deliver(result);
                return;
            }
            case 18: {
                SpeakerV3Activity activity = (SpeakerV3Activity) this.target;
                Dialog dialog = (Dialog) this.payload;
                Object lock = SpeakerV3Activity.LOCK;
                // The opening flag is cleared before the dialog is dismissed.
                activity.openingSettings = false;
                dialog.dismiss();
                return;
            }
            case 19: {
                SphericalGLSurfaceView view = (SphericalGLSurfaceView) this.target;
                SurfaceTexture st = (SurfaceTexture) this.payload;
                SurfaceTexture oldSurfaceTexture = view.g;
                Surface oldSurface = view.h;
                // The new surface is stored and announced to every listener before the previous
                // texture and surface are released, so listeners have switched over before the old
                // ones go away.
                Surface newSurface = new Surface(st);
                view.g = st;
                view.h = newSurface;
                Iterator<SphericalGLSurfaceView.VideoSurfaceListener> it =
                        ((CopyOnWriteArrayList<SphericalGLSurfaceView.VideoSurfaceListener>) view.a).iterator();
                while (it.hasNext()) {
                    it.next().y(newSurface);
                }
                if (oldSurfaceTexture != null) {
                    oldSurfaceTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                    return;
                }
                return;
            }
            case 20: {
                SupportSessionClient supportSessionClient = (SupportSessionClient) this.target;
                Runnable runnable = (Runnable) this.payload;
                // The runnable is skipped once the client is closed.
                if (!supportSessionClient.closed) {
                    runnable.run();
                    return;
                }
                return;
            }
            case 21: {
                TouchScreenV2LandscapeActivity activity = (TouchScreenV2LandscapeActivity) this.target;
                Dialog dialog = (Dialog) this.payload;
                activity.dialogShowing = false;
                dialog.dismiss();
                return;
            }
            case 22:
                showSongLyrics();
                return;
            case 23: {
                InputMethodManager inputMethodManager = (InputMethodManager) this.target;
                EditText view = (EditText) this.payload;
                if (inputMethodManager != null) {
                    // Hiding uses the field's window token; a null manager makes this a no-op.
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return;
                }
                return;
            }
            case 24: {
                CallbackTask task = (CallbackTask) this.target;
                Dialog dialog = (AlertDialog) this.payload;
                // The wrapped task runs first and the dialog is dismissed only after it returns;
                // if the task throws, the dialog stays open.
                task.run();
                dialog.dismiss();
                return;
            }
            case 25: {
                VideoRendererEventListener.EventDispatcher host = (VideoRendererEventListener.EventDispatcher) this.target;
                VideoSize videoSize = (VideoSize) this.payload;
                VideoRendererEventListener listener = host.listener;
                int sdkInt = Util.SDK_INT;
                listener.onVideoSizeChanged(videoSize);
                return;
            }
            case 26: {
                VideoRendererEventListener.EventDispatcher host = (VideoRendererEventListener.EventDispatcher) this.target;
                String message = (String) this.payload;
                VideoRendererEventListener listener = host.listener;
                int sdkInt = Util.SDK_INT;
                listener.onVideoDecoderReleased(message);
                return;
            }
            case 27: {
                VideoRendererEventListener.EventDispatcher host = (VideoRendererEventListener.EventDispatcher) this.target;
                Exception exception = (Exception) this.payload;
                VideoRendererEventListener listener = host.listener;
                int sdkInt = Util.SDK_INT;
                listener.onVideoCodecError(exception);
                return;
            }
            default:
                // Kind 0 and any kind not listed above land here, so they need a PlayerHolder
                // target and a Runnable payload; the runnable is skipped once the holder is
                // released.
                PlayerHolder holder = (PlayerHolder) this.target;
                Runnable runnable = (Runnable) this.payload;
                if (!holder.released) {
                    runnable.run();
                    return;
                }
                return;
        }
    }

    /**
     * Kind 0 forwards all four values to the reporter's sink. Any other kind updates a panel row,
     * mapping codes 1 to 3 onto row indices 0 to 2, so code 2 updates row 1; every other code is
     * ignored.
     */
    private final void runReport() {
        String message = this.message;
        String tag = this.tag;
        int level = this.level;
        int code = this.code;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                ((DiagnosticsReporter2)target).reportSink.onEvent(tag, code, level, message);
                return;
            }
            default: {
                CallbackForwarder forwarder = (CallbackForwarder)target;
                if (code >= 1 && code <= 3) {
                    forwarder.dispatcher.setRow(tag, code - 1, level, message);
                }
                return;
            }
        }
    }

    /**
     * Translation runs on the thread executing this task while it holds the activity class's
     * shared lock, so concurrent lyric requests are handled one at a time; the result is then
     * posted to the UI thread together with the song id.
     */
    private final void showSongLyrics() {
        TouchScreenV2PortraitActivity activity = (TouchScreenV2PortraitActivity) this.target;
        String songId = (String) this.payload;
        synchronized (TouchScreenV2PortraitActivity.lock) {
            ArrayList lyricsList = TranslationService.getInstance().translate(songId);
            activity.runOnUiThread(new TaskRunnable2(activity, songId, lyricsList, (byte) 12));
        }
    }
}
