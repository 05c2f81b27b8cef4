/*
 * Runs one of several deferred jobs chosen by `kind`. The untyped fields docIndex, intArg and mode
 * are cast differently for each kind, so a caller must pair the kind with matching argument types,
 * or run throws ClassCastException. Kind 0 updates a DiagnosticsPanel's retry button. Kind 1
 * delivers a finished ImageRequest to its view and frees it. Kind 2 rebuilds a room's pending
 * scene queue. Kind 21 is a poll that reposts itself. Kind 3 and every other value store a cached
 * thumbnail as primary, but only while their poller token is still current.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.elverio.photo.PhotoView;
import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SpeakerV3Activity;

import java.util.concurrent.ConcurrentHashMap;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.LongSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DispatchRunnable implements Runnable {
    // Selects which deferred task run() performs
    public final byte kind;
    /**
     * Main target object, cast per kind: DiagnosticsPanel, FeatureFlags, RoomCallback,
     * ThumbnailLoadTask or MediaSourceHelper.
     */
    public final Object docIndex;
    /**
     * Integer argument, read as a version, result code, scene index or list position depending on
     * kind.
     */
    public final int intArg;
    /**
     * Secondary object, cast per kind: stream URL string, ImageRequest, JSONArray of scenes or
     * PrimaryPoller.
     */
    public final Object mode;

    public DispatchRunnable(Object obj, int i, Object obj2, byte b) {
        this.kind = b;
        this.docIndex = obj;
        this.intArg = i;
        this.mode = obj2;
    }

    /**
     * Same as the first constructor with the int and object arguments swapped, so either order can
     * be used.
     */
    public DispatchRunnable(Object obj, Object obj2, int i, byte b) {
        this.kind = b;
        this.docIndex = obj;
        this.mode = obj2;
        this.intArg = i;
    }

    /**
     * Sets intArg to 0 and mode to null. This fits kind 21, which reads only docIndex.
     */
    public DispatchRunnable(Object obj, byte b) {
        this(obj, 0, null, b);
    }

    @Override
    public final void run() {
        // In case 0 this value, 0, is used as View.VISIBLE. In case 2 it serves as the loop
        // counter.
        int i = 0;
        switch (this.kind) {
            case 0: {
                DiagnosticsPanel diagnosticsViewUpdate = (DiagnosticsPanel) this.docIndex;
                String streamUrl = (String) this.mode;
                int currentVersion = this.intArg;
                // A stale post whose version or URL no longer matches the panel is ignored.
                if (diagnosticsViewUpdate.isCurrent(currentVersion, streamUrl)) {
                    diagnosticsViewUpdate.launchPending = false;
                    // skipLookup becomes true once this stream's report has been accepted by
                    // DiagnosticsUploadTask. In that case the retry button is set to GONE (8);
                    // otherwise it is set to VISIBLE.
                    diagnosticsViewUpdate.skipLookup = ((ConcurrentHashMap.KeySetView) DiagnosticsReporter.getInstance().sentIds).contains(streamUrl);
                    diagnosticsViewUpdate.retryButton.setVisibility(diagnosticsViewUpdate.skipLookup ? 8 : i);
                }
                return;
            }
            case 1: {
                FeatureFlags fileLoadWorker = (FeatureFlags) this.docIndex;
                ImageRequest request = (ImageRequest) this.mode;
                int size = this.intArg;
                // The request is handled only if removing it reports that it was still in
                // inFlight, so a repeated delivery of the same request does nothing.
                if (fileLoadWorker.inFlight.remove(request)) {
                    Reference dataRef = request.dataRef;
                    // The view is held weakly and may already be collected, giving null.
                    LocationProvider targetWeak = dataRef != null ? (LocationProvider) dataRef.get() : null;
                    try {
                        // The result is applied only if the request was not cancelled, the view
                        // still exists and shows the same URL, and a ThumbnailView or PhotoView
                        // still points at this exact request. A recycled view that has started a
                        // new load is left alone.
                        if (!request.cancelled && targetWeak != null && request.url.equals(targetWeak.getLocation())
                                && (!(targetWeak instanceof ThumbnailView) || ((ThumbnailView) targetWeak).request == request)
                                && (!(targetWeak instanceof PhotoView) || ((PhotoView) targetWeak).loadRequest == request)) {
                            // The bitmap is used only when intArg is 4. Any other value takes the
                            // no-bitmap branches below.
                            Bitmap bitmap = size == 4 ? request.bitmap : null;
                            if (bitmap != null) {
                                if (request.loaded) {
                                    // Only requests flagged as loaded have their raw data written
                                    // to disk through the worker.
                                    fileLoadWorker.writeToDisk(request.url, request.data);
                                }
                                if (targetWeak instanceof ThumbnailView) {
                                    ThumbnailView thumbnailView = (ThumbnailView) targetWeak;
                                    String url = request.url;
                                    thumbnailView.setImageBitmap(bitmap);
                                    thumbnailView.location = url;
                                } else {
                                    ((ImageView) targetWeak).setImageBitmap(bitmap);
                                }
                                if (!(targetWeak instanceof ThumbnailView)) {
                                    ((ImageView) targetWeak).setVisibility(View.VISIBLE);
                                }
                                // A YouTube bitmap is kept in the memory cache only when its URL
                                // yields no thumbnail id, meaning the parse returns a negative
                                // value.
                                if (request.isYouTube() && ThumbnailCache.parseThumbnailId(request.url) < 0) {
                                    BitmapCache.INSTANCE.putBitmap(request.url, bitmap);
                                }
                            } else if (targetWeak instanceof ThumbnailView) {
                                ((ThumbnailView) targetWeak).showPlaceholder();
                            } else if (request.isYouTube()) {
                                ((ImageView) targetWeak).setImageBitmap(ElveRioPlayerApplication.defaultThumbnail);
                            }
                        }
                    } catch (Throwable th) {
                        // This is the same detach-and-release cleanup as the normal path. It runs
                        // before the rethrow, so the request is freed even when applying the
                        // result fails.
                        if (targetWeak instanceof PhotoView) {
                            ((PhotoView) targetWeak).clearRequest(request);
                        }
                        if ((targetWeak instanceof ThumbnailView) && ((ThumbnailView) targetWeak).request == request) {
                            ((ThumbnailView) targetWeak).request = null;
                        }
                        request.release();
                        throw th;
                    }
                    // Detach the request from its view and free it
                    if (targetWeak instanceof PhotoView) {
                        ((PhotoView) targetWeak).clearRequest(request);
                    }
                    if ((targetWeak instanceof ThumbnailView) && ((ThumbnailView) targetWeak).request == request) {
                        ((ThumbnailView) targetWeak).request = null;
                    }
                    request.release();
                }
                return;
            }
            case 2: {
                RoomCallback roomCallback = (RoomCallback) this.docIndex;
                int i3 = this.intArg;
                JSONArray scenesArray = (JSONArray) this.mode;
                RoomControl rc = roomCallback.room;
                // A scene index of -1 switches the room into auto mode.
                rc.sceneIndex = i3;
                rc.autoMode = i3 == -1;
                // The queue is cleared and refilled under its own lock, so other users of the
                // queue never see it half rebuilt.
                synchronized (rc.pendingQueue) {
                    roomCallback.room.pendingQueue.clear();
                    while (i < scenesArray.length()) {
                        JSONObject scene = scenesArray.optJSONObject(i);
                        if (scene != null) {
                            ArrayList arrayList = roomCallback.room.pendingQueue;
                            scene.optString("name", "Scene " + i);
                            scene.optBoolean("enabled", true);
                            // One entry is added per non-null scene object, and other array
                            // elements are skipped. For example, a 3-element array with one
                            // non-object yields 2 entries.
                            arrayList.add(new DefaultTableCache());
                        }
                        i++;
                    }
                }
                // The listener is notified after the lock is released and only if one is set.
                CommandListener cmdListener = roomCallback.room.commandListener;
                if (cmdListener != null) {
                    cmdListener.onScenesUpdated();
                }
                return;
            }
            case 3: {
                ThumbnailLoadTask loadTask = (ThumbnailLoadTask) this.docIndex;
                int position = this.intArg;
                PrimaryPoller poller = (PrimaryPoller) this.mode;
                // The thumbnail is sized to 18% of the screen width, rounded. For example, 1080 px
                // × 0.18 = 194.4, which gives 194 px.
                Bitmap bmpPrimary = ThumbnailLoader.getCachedThumbnail(((int[]) loadTask.result)[position], Math.round(((SpeakerV3Activity) loadTask.host).getResources().getDisplayMetrics().widthPixels * 0.18f), BitmapUtils.instance.getThumbnail());
                // A result whose task token is no longer current for the poller is discarded.
                if (poller.isCurrent(loadTask.token)) {
                    BitmapCache.INSTANCE.setPrimary(position, bmpPrimary);
                }
                return;
            }
            case 21: {
                // Song-stats progress poll: feeds the tracked song's PlayStats every 250 ms until
                // MediaSourceHelper.clear() removes it.
                MediaSourceHelper helper = (MediaSourceHelper) this.docIndex;
                ((PlayStats) helper.state).update(SystemClock.elapsedRealtime(), ((LongSupplier) helper.bounds).getAsLong(), ((BooleanSupplier) helper.anchorLocation).getAsBoolean());
                ((Handler) helper.owner).postDelayed(this, 250L);
                return;
            }
            default: {
                // Same as kind 3, except that the host is cast to KaraokePlayerBase instead of
                // SpeakerV3Activity.
                ThumbnailLoadTask loadTask = (ThumbnailLoadTask) this.docIndex;
                int position = this.intArg;
                PrimaryPoller poller = (PrimaryPoller) this.mode;
                Bitmap bmpSecondary = ThumbnailLoader.getCachedThumbnail(((int[]) loadTask.result)[position], Math.round(((KaraokePlayerBase) loadTask.host).getResources().getDisplayMetrics().widthPixels * 0.18f), BitmapUtils.instance.getThumbnail());
                if (poller.isCurrent(loadTask.token)) {
                    BitmapCache.INSTANCE.setPrimary(position, bmpSecondary);
                }
                return;
            }
        }
    }
}
