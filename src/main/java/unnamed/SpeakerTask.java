/*
 * Loads playback sources for SpeakerV3Activity off the UI thread. A nonzero mode fetches a format
 * map through YtcIndexManager.getFormats; mode zero resolves one stream URL through
 * SoundCloudCatalog. onPreExecute snapshots the first playlist item's songId and the matching
 * pending-load counter and sets the activity's loading flag; onPostExecute acts only while that
 * flag is set and both snapshots still match, so results from superseded requests are dropped.
 * Accepted results are handed to activity.karaokePlayer, followed by message 3003 after five
 * seconds; failures fall back to tryEmbeddedPlay or error codes.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;

import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.elverio.YoutubeDL.Format;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SpeakerV3Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SpeakerTask extends AsyncTask<String, String, Object> {
    public final SpeakerV3Activity activity;
    /**
     * Nonzero mode stores the pendingYouTubeLoads snapshot here, mode zero the song id; sessionId
     * holds the other value.
     */
    public int sourceId;
    public final byte mode;
    public int sessionId;

    public SpeakerTask(SpeakerV3Activity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public Object doInBackground(String... params) {
        if (mode != 0) {
            return YtcIndexManager.getFormats(params[0]);
        }
        SoundCloudCatalog.getTertiary();
        return SoundCloudCatalog.resolveStreamUrl(params[0]);
    }

    @Override
    public void onPostExecute(Object result) {
        if (mode != 0) {
            // An unchecked cast; a null map is handled by the checks below.
            Map<Integer, Format> formats = (Map<Integer, Format>) result;
            int SOURCE_ID = sourceId;
            int SESSION_ID = sessionId;
            Handler handler = activity.msgHandler;
            if (handler != null) {
                SongItem item = PlaylistManager.getInstance().first();
                // Drops the result unless loading is still flagged and neither the counter nor the
                // first song changed since onPreExecute.
                if (activity.formatsLoading && item != null && SOURCE_ID == activity.pendingYouTubeLoads && SESSION_ID == item.songId) {
                    // Continues only for exactly the keys 1360 and 2510, or for any map when
                    // allowAnyFormats is set; otherwise the else branch tries embedded play.
                    if ((formats != null && formats.size() == 2 && formats.containsKey(1360) && formats.containsKey(2510)) || ElveRioPlayerApplication.allowAnyFormats) {
                        // Only a one-entry map keyed 18 or any two-entry map is played directly;
                        // other shapes go straight to the embedded fallback.
                        if (formats != null && ((formats.size() == 1 && formats.containsKey(18)) || formats.size() == 2)) {
                            // A single format is loaded with an empty second source.
                            if (formats.size() == 1) {
                                String url = formats.get(18).getUrl();
                                if (!StringUtils2.isNullOrEmpty(url)) {
                                    item.playbackStarted = true;
                                    activity.karaokePlayer.loadSource(url, "", false);
                                    handler.sendMessageDelayed(handler.obtainMessage(3003, 1, 0), (long) 5000);
                                    activity.formatsLoading = false;
                                    return;
                                }
                            } else {
                                if (formats.containsKey(1360) && formats.containsKey(2510)) {
                                    // With a positive delay the map is posted as message 3043 and
                                    // formatsLoading stays set, leaving the load to the handler.
                                    if (ElveRioPlayerApplication.formatsDelayMs > 0) {
                                        handler.sendMessageDelayed(handler.obtainMessage(3043, formats), (long) ElveRioPlayerApplication.formatsDelayMs);
                                        return;
                                    }
                                    String url = formats.get(1360).getUrl();
                                    String url2 = formats.get(2510).getUrl();
                                    item.playbackStarted = true;
                                    activity.karaokePlayer.loadSource(url, url2, false);
                                    handler.sendMessageDelayed(handler.obtainMessage(3003, 1, 0), (long) 5000);
                                    activity.formatsLoading = false;
                                    return;
                                }
                                // Two entries without both preferred keys, reachable only with
                                // allowAnyFormats. If the first value's URL is non-empty and not
                                // http, both URLs are parsed as DASH manifests.
                                List<Format> listFormats = new ArrayList<>(formats.values());
                                String url = listFormats.get(0).getUrl();
                                if (!StringUtils2.isNullOrEmpty(url) && !url.startsWith("http")) {
                                    DashManifest dashManifest1 = StringUtils2.parseDashManifest(listFormats.get(0).getUrl());
                                    DashManifest dashManifest2 = StringUtils2.parseDashManifest(listFormats.get(1).getUrl());
                                    if (dashManifest1 != null && dashManifest2 != null) {
                                        item.playbackStarted = true;
                                        activity.karaokePlayer.loadDashManifests(dashManifest1, dashManifest2);
                                        handler.sendMessageDelayed(handler.obtainMessage(3003, 1, 0), (long) 5000);
                                        activity.formatsLoading = false;
                                        return;
                                    }
                                } else {
                                    String url2;
                                    // An audio URL under key 140 is preferred over 251.
                                    if (formats.containsKey(140)) {
                                        url2 = formats.get(140).getUrl();
                                        // The audio entry is removed from the map, so the one entry
                                        // left in the map is the video track.
                                        formats.remove(140);
                                    } else if (formats.containsKey(251)) {
                                        url2 = formats.get(251).getUrl();
                                        formats.remove(251);
                                    } else {
                                        url2 = null;
                                    }
                                    if (!StringUtils2.isNullOrEmpty(url2)) {
                                        // Both URLs must carry a positive value from
                                        // parseClenParam, the audio one also below 300000000,
                                        // before the pair is loaded.
                                        int audioLength = StringUtils2.parseClenParam(url2);
                                        if (audioLength > 0 && audioLength < 300000000) {
                                            String videoUrl = formats.values().iterator().next().getUrl();
                                            if (!StringUtils2.isNullOrEmpty(videoUrl) && StringUtils2.parseClenParam(videoUrl) > 0) {
                                                item.playbackStarted = true;
                                                activity.karaokePlayer.loadSource(videoUrl, url2, false);
                                                handler.sendMessageDelayed(handler.obtainMessage(3003, 1, 0), (long) 5000);
                                                activity.formatsLoading = false;
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reached when no direct path loaded; if embedded play also fails,
                        // errorReportMode 1 reports 10010 and any other value 10005.
                        if (!activity.tryEmbeddedPlay(item)) {
                            if (ElveRioPlayerApplication.errorReportMode == 1) {
                                activity.onPlaybackError(10010, null);
                            } else {
                                activity.onPlaybackError(10005, null);
                            }
                        }
                    } else {
                        if (!activity.tryEmbeddedPlay(item)) {
                            activity.formatsLoading = false;
                            activity.onError(10005);
                        }
                        // Cleared whether or not embedded play succeeded.
                        activity.formatsLoading = false;
                    }
                }
            }
            return;
        }
        String streamUrl = (String) result;
        int SOURCE_ID = sourceId;
        int SESSION_ID = sessionId;
        Handler handler = activity.msgHandler;
        if (handler != null) {
            // Both messages are posted whenever the handler exists, even for a stale result.
            handler.sendMessageDelayed(handler.obtainMessage(3022), (long) 3000);
            handler.sendMessageDelayed(handler.obtainMessage(3024), (long) 3000);
            SongItem item = PlaylistManager.getInstance().first();
            // The comparisons are mirrored from the other mode because this mode stores the song
            // id in sourceId.
            if (activity.streamLoading && item != null && SOURCE_ID == item.songId && SESSION_ID == activity.pendingSoundCloudLoads) {
                if (!StringUtils2.isNullOrEmpty(streamUrl)) {
                    activity.karaokePlayer.prepareNetworkUrl(streamUrl);
                    handler.sendMessageDelayed(handler.obtainMessage(3003, 1, 0), (long) 5000);
                } else {
                    activity.onPlaybackError(10006, null);
                }
            }
            // Cleared only when no newer stream request has started meanwhile.
            if (SESSION_ID == activity.pendingSoundCloudLoads) {
                activity.streamLoading = false;
            }
        }
    }

    @Override
    public void onPreExecute() {
        if (this.mode != 0) {
            SongItem item = PlaylistManager.getInstance().first();
            // -1 when the playlist is empty.
            this.sessionId = item != null ? item.songId : -1;
            this.sourceId = activity.pendingYouTubeLoads;
            activity.formatsLoading = true;
            return;
        }
        SongItem item2 = PlaylistManager.getInstance().first();
        this.sourceId = item2 != null ? item2.songId : -1;
        this.sessionId = activity.pendingSoundCloudLoads;
        activity.streamLoading = true;
    }
}
