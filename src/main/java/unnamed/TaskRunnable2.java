/*
 * Packs one of seventeen small jobs into a single Runnable. taskType selects the job, and first,
 * second and third carry its arguments, cast to whatever that job expects. Some cases forward
 * ExoPlayer audio, video, DRM and media-source events to a listener. Others run an action only if
 * a session, request or dialog is still current, or run a remote library scan and record its
 * outcome under the scanner's lock. Others fetch and size-check a QR image over OkHttp and post it
 * to a main-thread handler, or apply search suggestions and settings edits. Anything thrown out of
 * a case reaches the caller unwrapped through sneakyThrow.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.elverio.playerpro.R;
import com.elverio.playerpro.RemoteSupportActivity;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SpeakerV3Activity;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;
import com.elverio.playerpro.qr.MsgEnvelope;
import com.elverio.playerpro.qr.PlayerHubClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The three arguments must match the types the chosen case casts to; a mismatch surfaces as a
 * ClassCastException when run executes.
 */
public final class TaskRunnable2 implements Runnable {
    // Selects which action run() performs with the three arguments
    public final byte taskType;
    /**
     * Meaning depends on taskType. In case 7 the order is swapped: third is the String passed
     * first, and second is the MsgEnvelope.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskRunnable2(Object obj, Object obj2, Object obj3, byte taskType) {
        this.taskType = taskType;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * taskType 0: passes the new audio input format and the decoder reuse evaluation to the
     * listener held by the dispatcher.
     */
    private final void run0() {
        AudioRendererEventListener.EventDispatcher eventDispatcher = (AudioRendererEventListener.EventDispatcher) this.first;
        Format format = (Format) this.second;
        DecoderReuseEvaluation decoderReuseEvaluation = (DecoderReuseEvaluation) this.third;
        AudioRendererEventListener listener = eventDispatcher.listener;
        listener.onAudioInputFormatChanged(format, decoderReuseEvaluation);
    }

    /**
     * taskType 8: runs one library scan with a progress listener tied to this job, then records
     * done or failed on the job.
     */
    private final void runLibraryScan() {
        RemoteLibraryScanner manager = (RemoteLibraryScanner) this.first;
        Context context = (Context) this.second;
        ScanJob job = (ScanJob) this.third;
        // Wall-clock start, used only for the duration printed in the closing log line.
        long startTime = System.currentTimeMillis();
        Log.d("SMART_KARAOKE_PLAYER", "RemoteLibraryScan start smb=" + job.isSmb + " path=" + job.path);
        ScanProgressListener progressListener = new ScanProgressListener(manager, context, job);
        // Stays null unless a step below reports a failure; its value alone decides the final job
        // state.
        String error = null;
        try {
            // A storage location takes precedence. Otherwise isSmb chooses between adding the
            // share with username and password or indexing job.path directly.
            TaskCallback location = job.storageLocation;
            if (location != null) {
                LibraryUpdater.updateLibrary(context, location, progressListener);
            } else if (job.isSmb) {
                // A null return from addKaraokePath counts as a failure and is reported with the
                // smb_connect_error text.
                if (CardUtils.addKaraokePath(job.path, job.username, job.password, true, progressListener) == null) {
                    // Strip trailing slashes before showing the share in the message
                    String share;
                    // Strips trailing slashes; for example "//host/music//" becomes
                    // "//host/music", and a path made only of slashes becomes empty.
                    for (share = job.path; share.length() > 0 && share.charAt(share.length() - 1) == '/';
                            share = share.substring(0, share.length() - 1)) {}
                    // The #SMB# placeholder in the resource text is replaced by the stripped share
                    // name in double quotes.
                    error = context.getString(R.string.smb_connect_error).replace("#SMB#", "\"" + share + "\"");
                }
            } else {
                CardUtils.buildIndex(job.path, progressListener);
            }
        } catch (IndexingException e) {
            // An IndexingException message is used as is; any other Throwable is logged and
            // replaced by a fixed message that quotes job.path.
            error = e.getMessage();
        } catch (Throwable e) {
            Log.w("SMART_KARAOKE_PLAYER", "RemoteLibraryScan failed path=" + job.path, e);
            error = StringUtils.appendBoth(new StringBuilder("Kh\u00f4ng qu\u00e9t \u0111\u01b0\u1ee3c \""), job.path,
                    "\". Vui l\u00f2ng ki\u1ec3m tra \u1ed5 c\u1ee9ng/NAS r\u1ed3i th\u1eed l\u1ea1i.");
        }
        // updatedAt, state and message are written together under manager.lock, so a reader
        // holding the same lock sees them consistent.
        synchronized (manager.lock) {
            // updatedAt uses elapsedRealtime, a monotonic clock, while the duration in the log
            // uses wall-clock time.
            job.updatedAt = SystemClock.elapsedRealtime();
            if (error == null) {
                // Only success clears the app-wide rescan flag; a failure leaves it as it was.
                ElveRioPlayerApplication.needsLibraryRescan = false;
                job.state = "done";
                job.message = "\u0110\u00e3 qu\u00e9t xong danh s\u00e1ch b\u00e0i h\u00e1t. \u0110\u1ea7u s\u1ebd d\u00f9ng danh s\u00e1ch m\u1edbi khi r\u1eddi m\u00e0n h\u00ecnh c\u00e0i \u0111\u1eb7t.";
            } else {
                job.state = "failed";
                job.message = error;
            }
        }
        Log.d("SMART_KARAOKE_PLAYER", "RemoteLibraryScan end state=" + (error == null ? "done" : "failed") + " ms="
                + (System.currentTimeMillis() - startTime));
    }

    /**
     * The cast to T is erased at runtime, so any Throwable, checked or not, is thrown as is. The
     * RuntimeException return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    @Override
    public final void run() {
        try {
            // taskType is a byte, so 16 to 127 and every negative value fall to the default
            // branch.
            switch (this.taskType) {
                case 0:
                    run0();
                    return;
                case 1: {
                    DiagnosticsPanel host = (DiagnosticsPanel) this.first;
                    DiagnosticsSession session = (DiagnosticsSession) this.second;
                    Runnable action = (Runnable) this.third;
                    // The action runs only if this session is still current and the panel is alive
                    // and shown (start sets shown, onBackground clears it), so a late post for a
                    // replaced or cancelled session does nothing.
                    if (!host.destroyed && host.shown && host.session == session
                            && !session.isCanceled()) {
                        action.run();
                    }
                    return;
                }
                case 2: {
                    // Reports a DRM error with the dispatcher's window index and media period id.
                    // Unlike case 0, the listener comes from second rather than from the
                    // dispatcher.
                    DrmSessionEventListener.EventDispatcher eventDispatcher = (DrmSessionEventListener.EventDispatcher) this.first;
                    DrmSessionEventListener listener = (DrmSessionEventListener) this.second;
                    Exception exception = (Exception) this.third;
                    listener.onDrmSessionManagerError(eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId, exception);
                    return;
                }
                case 3: {
                    // Builds the emoji font config and points its metadata loader at the given
                    // executor under that loader's lock. It then starts loading with a callback
                    // that also holds the executor.
                    EmojiCompatExecutor loader = (EmojiCompatExecutor) this.first;
                    BaseComponent callback = (BaseComponent) this.second;
                    ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;
                    try {
                        EmojiFontConfig config = DrawableUtils.createEmojiConfig(loader.context);
                        if (config == null) {
                            // A missing config is turned into an exception so it takes the same
                            // failure path as any other error.
                            throw new RuntimeException("EmojiCompat font provider not available on this device.");
                        }
                        FontMetadataLoader metadataLoader = config.metadataLoader;
                        synchronized (metadataLoader.lock) {
                            metadataLoader.executor = executor;
                        }
                        config.metadataLoader.load(new EmojiMetadataCallback(callback, executor));
                    } catch (Throwable e) {
                        // On any failure the callback is told first, and then the executor is shut
                        // down so it accepts no further work.
                        callback.onFailure(e);
                        executor.shutdown();
                    }
                    return;
                }
                case 4: {
                    PrimaryPoller queue = (PrimaryPoller) this.first;
                    WatchFlags operation = (WatchFlags) this.second;
                    Runnable action = (Runnable) this.third;
                    // Runs the action only while the request is still the current one, so work
                    // for a replaced request is dropped.
                    if (queue.isCurrent(operation)) {
                        action.run();
                    }
                    return;
                }
                case 5: {
                    OnShownDrawListener handle = (OnShownDrawListener) this.first;
                    WatchFlags operation = (WatchFlags) this.second;
                    Runnable action = (Runnable) this.third;
                    // The poller is reached through the draw listener's owner rather than passed
                    // in directly.
                    PrimaryPoller queue = handle.owner;
                    if (queue.isCurrent(operation)) {
                        // The list has been drawn: the draw listener goes, the request becomes
                        // ready (initialized) and its action runs.
                        queue.detachListener();
                        operation.initialized = true;
                        action.run();
                    }
                    return;
                }
                case 6: {
                    MediaSourceEventListener.EventDispatcher eventDispatcher = (MediaSourceEventListener.EventDispatcher) this.first;
                    MediaSourceEventListener listener = (MediaSourceEventListener) this.second;
                    MediaLoadData mediaLoadData = (MediaLoadData) this.third;
                    // Calls the listener's C with the dispatcher's window index and media period
                    // id, plus the load data from third.
                    listener.C(eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId, mediaLoadData);
                    return;
                }
                // taskType 7: hands the String and the MsgEnvelope to the hub client's
                // sendResultToCaller.
                case 7:
                    ((PlayerHubClient) this.first).sendResultToCaller((String) this.third, (MsgEnvelope) this.second);
                    return;
                case 8:
                    runLibraryScan();
                    return;
                case 9: {
                    RemoteSupportActivity activity = (RemoteSupportActivity) this.first;
                    Call call = (Call) this.second;
                    String requestId = (String) this.third;
                    // Stays null unless every check below passes; the post after the try happens
                    // either way.
                    Bitmap bitmap = null;
                    // try-with-resources closes the response on every path, including the
                    // exceptions thrown for size and format failures.
                    try (Response response = call.execute()) {
                        // A failed status or missing body throws, so control goes to the shared
                        // catch and the image stays null.
                        if (!response.isSuccessful() || response.body() == null) {
                            throw new IOException("QR unavailable");
                        }
                        try (InputStream stream = response.body().byteStream();
                                ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
                            // Reads in 4096-byte chunks and throws before the buffer would pass
                            // 262144 bytes (256 KiB). For example, 260000 bytes buffered plus a
                            // 4096-byte read gives 264096, which throws.
                            byte[] chunk = new byte[4096];
                            while (true) {
                                int read = stream.read(chunk);
                                if (read == -1) {
                                    break;
                                }
                                if (buffer.size() + read > 262144) {
                                    throw new IOException("QR too large");
                                }
                                buffer.write(chunk, 0, read);
                            }
                            byte[] bytes = buffer.toByteArray();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // The first decode reads only the dimensions, so an oversized image is
                            // rejected before its pixels are allocated; data that cannot be
                            // decoded leaves outWidth at -1 and fails the check.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            int outWidth = options.outWidth;
                            int outHeight = options.outHeight;
                            // Accepts 1 to 1600 pixels per side; for example, 1600x1600 passes and
                            // 1601x10 throws.
                            if (outWidth <= 0 || outHeight <= 0 || outWidth > 1600 || outHeight > 1600) {
                                throw new IOException("Invalid QR size");
                            }
                            // The full decode can still return null, which is posted like any
                            // other failure.
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        }
                    } catch (IOException | RuntimeException e) {
                        // The result is posted without an image
                    }
                    // Posts a DispatchRunnable2 of type 5 carrying the call, the request id and
                    // the possibly null bitmap.
                    activity.mainHandler.post(new DispatchRunnable2(activity, call, requestId, bitmap, (byte) 5));
                    return;
                }
                case 10: {
                    // Same download, 256 KiB cap and 1600-pixel bounds as case 9, but the result
                    // goes to the presenter's main handler as type 6.
                    RemoteSupportPresenter loader = (RemoteSupportPresenter) this.first;
                    Call call = (Call) this.second;
                    String requestId = (String) this.third;
                    Bitmap bitmap = null;
                    try (Response response = call.execute()) {
                        if (!response.isSuccessful() || response.body() == null) {
                            throw new IOException("QR unavailable");
                        }
                        try (InputStream stream = response.body().byteStream();
                                ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
                            byte[] chunk = new byte[4096];
                            while (true) {
                                int read = stream.read(chunk);
                                if (read == -1) {
                                    break;
                                }
                                if (buffer.size() + read > 262144) {
                                    throw new IOException("QR too large");
                                }
                                buffer.write(chunk, 0, read);
                            }
                            byte[] bytes = buffer.toByteArray();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            int outWidth = options.outWidth;
                            int outHeight = options.outHeight;
                            if (outWidth <= 0 || outHeight <= 0 || outWidth > 1600 || outHeight > 1600) {
                                throw new IOException("Invalid QR size");
                            }
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        }
                    } catch (IOException | RuntimeException e) {
                        // The result is posted without an image
                    }
                    loader.mainHandler.post(new DispatchRunnable2(loader, call, requestId, bitmap, (byte) 6));
                    return;
                }
                case 11: {
                    SpeakerV3Activity activity = (SpeakerV3Activity) this.first;
                    ImageView imageView = (ImageView) this.second;
                    Bitmap bitmap = (Bitmap) this.third;
                    // The view is removed from the root frame before its bitmap is recycled, so
                    // the recycled pixels are no longer on screen.
                    activity.rootFrame.removeView(imageView);
                    bitmap.recycle();
                    return;
                }
                case 12: {
                    TouchScreenV2PortraitActivity activity = (TouchScreenV2PortraitActivity) this.first;
                    String query = (String) this.second;
                    ArrayList suggestions = (ArrayList) this.third;
                    // Suggestions apply only while tab 0 is showing and the input still equals the
                    // query they were computed for; results for an older query are dropped.
                    if (activity.currentTab == 0 && query.equals(activity.defaultInput.getText().toString())) {
                        // An empty list hides the suggestion list instead of showing it with no
                        // rows.
                        if (!suggestions.isEmpty()) {
                            activity.primaryAdapter.setItems(suggestions);
                            View contentPanel = activity.contentPanel;
                            ListView listSuggestions = activity.listSuggestions;
                            // The list is placed below contentPanel before it becomes visible, and
                            // its selection resets to the first row.
                            activity.buttonIconHelper.positionListBelow(contentPanel, listSuggestions);
                            activity.listSuggestions.setVisibility(View.VISIBLE);
                            activity.listSuggestions.setSelection(0);
                        } else {
                            activity.listSuggestions.setVisibility(View.GONE);
                        }
                    }
                    return;
                }
                case 13: {
                    SettingsScreen settingsScreen = (SettingsScreen) this.first;
                    String value = (String) this.second;
                    // Asks the settings screen to run its remove action on the entry's path, with
                    // the string from second as the extra value.
                    settingsScreen.openLibraryPathAction("remove", ((PathEntry) this.third).path, value);
                    return;
                }
                case 14: {
                    SettingsScreen settingsScreen = (SettingsScreen) this.first;
                    EditText input = (EditText) this.second;
                    CallbackTask onSaved = (CallbackTask) this.third;
                    Context context = settingsScreen.context;
                    // Keeps the typed music password in the app's settings.
                    try {
                        AppUtils.setStringPref(context, "key_music_password", input.getText().toString());
                    } catch (RuntimeException e) {
                        // A failed save shows a toast and returns before onSaved, so the follow-up
                        // runs only after the password is stored.
                        AppUtils.showToast(1, context, context.getString(R.string.settings_music_password_save_failed));
                        return;
                    }
                    onSaved.run();
                    return;
                }
                case 15: {
                    Dialog dialog = (AlertDialog) this.first;
                    InputMethodManager inputMethodManager = (InputMethodManager) this.second;
                    EditText editText = (EditText) this.third;
                    // Shows the keyboard only while the dialog is still showing, and skips the
                    // call when the manager is null.
                    if (dialog.isShowing() && inputMethodManager != null) {
                        inputMethodManager.showSoftInput(editText, 1);
                    }
                    return;
                }
                default: {
                    // Any other taskType forwards a video input format change to the dispatcher's
                    // listener, as case 0 does for audio.
                    VideoRendererEventListener.EventDispatcher eventDispatcher = (VideoRendererEventListener.EventDispatcher) this.first;
                    Format format = (Format) this.second;
                    DecoderReuseEvaluation decoderReuseEvaluation = (DecoderReuseEvaluation) this.third;
                    VideoRendererEventListener listener = eventDispatcher.listener;
                    listener.onVideoInputFormatChanged(format, decoderReuseEvaluation);
                    return;
                }
            }
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so this throw is never reached; it only ends the path for
            // the method's return rules.
            throw sneakyThrow(throwable);
        }
    }
}
