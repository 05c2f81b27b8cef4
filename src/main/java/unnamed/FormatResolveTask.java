/*
 * Resolves a playable stream for the first song in PlaylistManager on a portrait touch-screen
 * activity. The background step depends on kind: kind 0 resolves a SoundCloud stream URL, and
 * every other kind fetches a map of Format objects keyed by integer from YtcIndexManager.
 * onPreExecute records the current song id and a page or attempt counter and sets a busy flag on
 * the activity. onPostExecute applies the result only if that flag is still set and both recorded
 * values still match. Otherwise the result is stale and is dropped.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;

import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.elverio.YoutubeDL.Format;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;

import java.util.ArrayList;
import java.util.Map;

public final class FormatResolveTask extends AsyncTask {
    /**
     * Holds the song id for kind 0 but the activity's loadAttempts for other kinds.
     * pendingRequestId is swapped the same way.
     */
    public int pendingTrackId;
    /**
     * Holds activity.pageIndex for kind 0 and the song id for other kinds.
     */
    public int pendingRequestId;
    public final TouchScreenV2PortraitActivity pageRef;

    public FormatResolveTask(TouchScreenV2PortraitActivity touchScreenV2PortraitActivity, byte b) {
        this.kind = b;
        this.pageRef = touchScreenV2PortraitActivity;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.kind) {
            case 0: {
                String[] args = (String[]) objArr;
                SoundCloudCatalog.getTertiary();
                // The URL to resolve is the first execute argument. An empty argument array would
                // throw here.
                return SoundCloudCatalog.resolveStreamUrl(args[0]);
            }
            default: {
                String[] args = (String[]) objArr;
                return YtcIndexManager.getFormats(args[0]);
            }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        byte b = this.kind;
        TouchScreenV2PortraitActivity activity = this.pageRef;
        switch (b) {
            case 0: {
                String string = (String) obj;
                Handler handler = activity.messageHandler;
                // Messages 1022 and 1024 are queued 3 seconds ahead whether or not the result is
                // then used.
                handler.sendMessageDelayed(handler.obtainMessage(1022), 3000L);
                handler.sendMessageDelayed(handler.obtainMessage(1024), 3000L);
                SongItem queue = PlaylistManager.getInstance().first();
                // The result is applied only while the activity is still blocked on this request
                // and the same song and page are current.
                if (activity.isBlocked && queue != null && this.pendingTrackId == queue.id && this.pendingRequestId == activity.pageIndex) {
                    // An empty or null stream URL is reported as playback error 10006.
                    if (!AppUtils.isNullOrEmpty(string)) {
                        activity.playerController.setDirectStream(string);
                        handler.sendMessageDelayed(handler.obtainMessage(1003, 1, 0), 5000L);
                    } else {
                        activity.onPlaybackError(10006, null);
                    }
                }
                // The block is cleared in every case, including stale results.
                activity.isBlocked = false;
                return;
            }
            default: {
                Map<Integer, Format> formats = (Map) obj;
                SongItem queue = PlaylistManager.getInstance().first();
                boolean awaiting = activity.awaitingPlayback;
                Handler handler = activity.messageHandler;
                // The same song and load attempt must still be current. Otherwise the formats are
                // ignored and awaitingPlayback is left unchanged.
                if (awaiting && queue != null && this.pendingTrackId == activity.loadAttempts && this.pendingRequestId == queue.id) {
                    // The result passes this gate if the map has exactly keys 1360 and 2510, or if
                    // allowAnyFormat is set. A failed gate falls back to tryStartPlayback on the
                    // current first song and reports error 10005 if that also fails.
                    if ((formats != null && formats.size() == 2 && formats.containsKey(1360) && formats.containsKey(2510)) || ElveRioPlayerApplication.allowAnyFormat) {
                        // Only a single-entry map keyed 18 or a two-entry map is tried directly.
                        // Any other shape drops to the fallback below.
                        if (formats != null && ((formats.size() == 1 && formats.containsKey(18)) || formats.size() == 2)) {
                            if (formats.size() == 1) {
                                String videoUrl = formats.get(18).getUrl();
                                if (!AppUtils.isNullOrEmpty(videoUrl)) {
                                    queue.resolved = true;
                                    activity.playerController.setVideoAndAudioUrls(videoUrl, "", false);
                                    handler.sendMessageDelayed(handler.obtainMessage(1003, 1, 0), 5000L);
                                    activity.awaitingPlayback = false;
                                    return;
                                }
                            } else if (formats.size() == 2) {
                                if (formats.containsKey(1360) && formats.containsKey(2510)) {
                                    // With a positive protection delay, the formats are handed to
                                    // handler message 1043 after that delay instead of being
                                    // played now. awaitingPlayback stays true.
                                    if (ElveRioPlayerApplication.protectionDelayMs > 0) {
                                        handler.sendMessageDelayed(handler.obtainMessage(1043, formats), ElveRioPlayerApplication.protectionDelayMs);
                                        return;
                                    }
                                    String videoUrl2 = formats.get(1360).getUrl();
                                    String audioUrl = formats.get(2510).getUrl();
                                    queue.resolved = true;
                                    activity.playerController.setVideoAndAudioUrls(videoUrl2, audioUrl, false);
                                    handler.sendMessageDelayed(handler.obtainMessage(1003, 1, 0), 5000L);
                                    activity.awaitingPlayback = false;
                                    return;
                                }
                                // Two entries other than 1360 and 2510: the first value's URL
                                // decides the path. Which entry comes first depends on the map's
                                // iteration order.
                                ArrayList arrayList = new ArrayList(formats.values());
                                String formatUrl1 = ((Format) arrayList.get(0)).getUrl();
                                if (!AppUtils.isNullOrEmpty(formatUrl1) && !formatUrl1.startsWith("http")) {
                                    // Non-http URLs carry DASH manifests
                                    String formatUrl2 = ((Format) arrayList.get(0)).getUrl();
                                    String formatUrl3 = ((Format) arrayList.get(1)).getUrl();
                                    DashManifest dashManifest = AppUtils.parseDashManifest(formatUrl2);
                                    DashManifest dashManifest2 = AppUtils.parseDashManifest(formatUrl3);
                                    if (dashManifest != null && dashManifest2 != null) {
                                        // The song is marked as having video only when one of keys
                                        // 137, 303 or 248 is present.
                                        if (formats.containsKey(137) || formats.containsKey(303) || formats.containsKey(248)) {
                                            queue.hasVideo = true;
                                        }
                                        queue.resolved = true;
                                        activity.playerController.setDashSources(dashManifest, dashManifest2);
                                        handler.sendMessageDelayed(handler.obtainMessage(1003, 1, 0), 5000L);
                                        activity.awaitingPlayback = false;
                                        return;
                                    }
                                } else {
                                    String audioUrl2;
                                    // Key 140 is taken as the audio if present, else key 251.
                                    // Removing the chosen entry leaves exactly one entry for the
                                    // video.
                                    if (formats.containsKey(140)) {
                                        audioUrl2 = formats.get(140).getUrl();
                                        formats.remove(140);
                                    } else if (formats.containsKey(251)) {
                                        audioUrl2 = formats.get(251).getUrl();
                                        formats.remove(251);
                                    } else {
                                        audioUrl2 = null;
                                    }
                                    if (!AppUtils.isNullOrEmpty(audioUrl2)) {
                                        int clen = AppUtils.parseClenParam(audioUrl2);
                                        // The clen value parsed from the audio URL must be between
                                        // 1 and 299,999,999. For example, 5,000,000 passes, while
                                        // 0 or 300,000,000 skips to the fallback.
                                        if (clen > 0 && clen < 300000000) {
                                            // The video URL comes from the one format left in the
                                            // map once the audio entry was removed.
                                            String videoUrl3 = formats.values().iterator().next().getUrl();
                                            if (!AppUtils.isNullOrEmpty(videoUrl3) && AppUtils.parseClenParam(videoUrl3) > 0) {
                                                queue.resolved = true;
                                                activity.playerController.setVideoAndAudioUrls(videoUrl3, audioUrl2, false);
                                                handler.sendMessageDelayed(handler.obtainMessage(1003, 1, 0), 5000L);
                                                activity.awaitingPlayback = false;
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Every path that did not return above, such as an empty URL, failed
                        // manifest parsing or a bad clen, ends here. Error 10010 is used when
                        // altErrorMode is 1, and 10005 otherwise.
                        if (!activity.tryStartPlayback(queue)) {
                            if (ElveRioPlayerApplication.altErrorMode == 1) {
                                activity.onPlaybackError(10010, null);
                            } else {
                                activity.onPlaybackError(10005, null);
                            }
                        }
                    } else if (!activity.tryStartPlayback(PlaylistManager.getInstance().first())) {
                        // On this branch awaitingPlayback is cleared only when the fallback also
                        // fails.
                        activity.awaitingPlayback = false;
                        activity.onPlaybackError(10005, null);
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onPreExecute() {
        byte b = this.kind;
        TouchScreenV2PortraitActivity activity = this.pageRef;
        switch (b) {
            case 0: {
                SongItem queue = PlaylistManager.getInstance().first();
                // An empty queue records -1. onPostExecute separately requires a non-null song, so
                // such a run is never applied.
                this.pendingTrackId = queue != null ? queue.id : -1;
                this.pendingRequestId = activity.pageIndex;
                activity.isBlocked = true;
                return;
            }
            default: {
                SongItem queue = PlaylistManager.getInstance().first();
                this.pendingRequestId = queue != null ? queue.id : -1;
                this.pendingTrackId = activity.loadAttempts;
                // onPostExecute checks this flag, so the flag must be set before the task runs for
                // its result to count.
                activity.awaitingPlayback = true;
                return;
            }
        }
    }

    /**
     * Selects the background work and the pre/post handling: 0 for the SoundCloud URL path, any
     * other value for the format-map path.
     */
    public final byte kind;
}
