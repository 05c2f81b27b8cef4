/*
 * Resolves a playable address for the first playlist song off the main thread and hands it to the
 * activity's audio player, with procType choosing between two paths. onPreExecute records the
 * current song id and a counter from the activity and raises a busy flag; doInBackground fetches
 * either a single stream string (type 0) or a map of formats keyed by integer (any other type).
 * onPostExecute checks those records against the activity's current state and drops stale results;
 * otherwise it starts playback and schedules message 1003 after five seconds, or reports an error
 * code. The busy flags leftVisible and rightVisible live on the activity and are shared with it;
 * AsyncTask runs both hooks on the main thread.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;

import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.elverio.YoutubeDL.Format;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;

import java.util.ArrayList;
import java.util.Map;

public final class StreamUrlTask extends AsyncTask
{
    /**
     * 0 selects the resolveStreamUrl path; any other value selects the formats path.
     */
    public final byte procType;
    public final TouchScreenSplitPortraitActivity activity;
    /**
     * For type 0 this holds the first song's id (or -1); for other types it holds
     * activity.dialogState.
     */
    public int pendingVotes;
    /**
     * For type 0 this holds activity.onlineLoadCount; for other types the first song's id (or -1).
     */
    public int pendingSongId;

    public StreamUrlTask(TouchScreenSplitPortraitActivity activity, byte procType)
    {
        this.procType = procType;
        this.activity = activity;
    }

    @Override
    public final void onPreExecute()
    {
        final byte preType = this.procType;
        final TouchScreenSplitPortraitActivity activity = this.activity;
        switch (preType) {
            // Covers every procType other than 0.
            default: {
                final SongItem f = PlaylistManager.getInstance().first();
                if (f != null) {
                    this.pendingSongId = f.id;
                } else {
                    // -1 for an empty playlist; onPostExecute then ignores the result unless a
                    // song has appeared with that id.
                    this.pendingSongId = -1;
                }
                // If dialogState changes before the result arrives, onPostExecute discards the
                // result.
                this.pendingVotes = activity.dialogState;
                // Marks this request as in progress; onPostExecute acts only while it is still
                // true.
                activity.leftVisible = true;
                break;
            }
            case 0: {
                final SongItem f = PlaylistManager.getInstance().first();
                if (f != null) {
                    this.pendingVotes = f.id;
                }
                else {
                    this.pendingVotes = -1;
                }
                this.pendingSongId = activity.onlineLoadCount;
                activity.rightVisible = true;
                break;
            }
        }
    }

    @Override
    public final Object doInBackground(Object[] params)
    {
        switch (procType) {
            case 0: {
                // Only the first parameter is used, so execute needs at least one argument.
                final String[] array = (String[]) params;
                // Called first and its return value discarded.
                SoundCloudCatalog.getTertiary();
                return SoundCloudCatalog.resolveStreamUrl(array[0]);
            }
            default: {
                final String[] array = (String[]) params;
                // Returns a map from integer format ids to Format objects, or null.
                return YtcIndexManager.getFormats(array[0]);
            }
        }
    }

    @Override
    public final void onPostExecute(Object result)
    {
        final byte postType = this.procType;
        final TouchScreenSplitPortraitActivity window = this.activity;
        switch (postType)
        {
            default: {
                final Map formats = (Map)result;
                final SongItem f = PlaylistManager.getInstance().first();
                final boolean loading = window.leftVisible;
                final Handler uiHandler = window.uiHandler;
                // Only act on the result if it still belongs to the current song and request
                if (loading && f != null && this.pendingVotes == window.dialogState && this.pendingSongId == f.id) {
                    // && binds tighter than ||, so this passes for exactly the pair 1360 and 2510,
                    // or for any result, null included, when allowAnyFormatSet is set.
                    if (formats != null && formats.size() == 2 && formats.containsKey(1360) && formats.containsKey(2510)
                            || ElveRioPlayerApplication.allowAnyFormatSet) {
                        // Only a one-entry map holding 18, or any two-entry map, goes on;
                        // everything else falls through to the error report below.
                        if (formats != null && (formats.size() == 1 && formats.containsKey(18) || formats.size() == 2)) {
                            if (formats.size() == 1) {
                                final String url5 = ((Format)formats.get(18)).getUrl();
                                if (!StringUtils2.isNullOrEmpty(url5)) {
                                    f.isResolved = true;
                                    // A single stream is played with an empty second URL.
                                    window.audioPlayer.playUrls(url5, "", false);
                                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1003, 1, 0), 5000L);
                                    window.leftVisible = false;
                                    return;
                                }
                            }
                            else if (formats.size() == 2) {
                                if (formats.containsKey(1360) && formats.containsKey(2510)) {
                                    // A positive delay defers playback: the map is posted as
                                    // message 1043, and isResolved and leftVisible stay unchanged
                                    // here.
                                    if (ElveRioPlayerApplication.mergedPlaybackDelayMs > 0) {
                                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1043, formats),
                                                ElveRioPlayerApplication.mergedPlaybackDelayMs);
                                        return;
                                    }
                                    final String url = ((Format)formats.get(1360)).getUrl();
                                    final String url2 = ((Format)formats.get(2510)).getUrl();
                                    f.isResolved = true;
                                    window.audioPlayer.playUrls(url, url2, false);
                                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1003, 1, 0), 5000L);
                                    window.leftVisible = false;
                                    return;
                                }
                                // Any other two-entry map: which value is first follows the map's
                                // iteration order; the first becomes the video manifest and the
                                // second the audio manifest.
                                final ArrayList list = new ArrayList(formats.values());
                                final String param = ((Format)list.get(0)).getUrl();
                                // A non-http "url" carries a DASH manifest instead of a stream address
                                if (!StringUtils2.isNullOrEmpty(param) && !param.startsWith("http")) {
                                    final String url4 = ((Format)list.get(0)).getUrl();
                                    final String s2 = ((Format)list.get(1)).getUrl();
                                    final DashManifest dashManifest = StringUtils2.parseDashManifest(url4);
                                    final DashManifest dashManifest2 = StringUtils2.parseDashManifest(s2);
                                    // If either manifest fails to parse, control falls to the
                                    // error report.
                                    if (dashManifest != null && dashManifest2 != null) {
                                        // Any of these three ids being present marks the song as
                                        // having preferred video.
                                        if (formats.containsKey(137) || formats.containsKey(303) || formats.containsKey(248)) {
                                            f.hasPreferredVideo = true;
                                        }
                                        f.isResolved = true;
                                        // Player state is set to a split DASH source with cached
                                        // duration and seek position cleared, and only then is the
                                        // surface released and prepared again.
                                        final MediaPlaybackController audioPlayer4 = window.audioPlayer;
                                        audioPlayer4.hasSource = true;
                                        audioPlayer4.isPlayerStarted = false;
                                        audioPlayer4.cachedDuration = -1;
                                        audioPlayer4.seekPosition = -1L;
                                        audioPlayer4.videoManifest = dashManifest;
                                        audioPlayer4.audioManifest = dashManifest2;
                                        audioPlayer4.isLocalFile = false;
                                        audioPlayer4.isRemoteMerged = false;
                                        audioPlayer4.isPairedSource = false;
                                        audioPlayer4.isSplitSource = true;
                                        audioPlayer4.isDashSource = true;
                                        audioPlayer4.isStreamSource = false;
                                        audioPlayer4.isNetworkSource = false;
                                        audioPlayer4.releaseSurface();
                                        audioPlayer4.prepareSurface();
                                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1003, 1, 0), 5000L);
                                        window.leftVisible = false;
                                        return;
                                    }
                                }
                                else {
                                    String s;
                                    // 140 takes precedence when both audio ids are present.
                                    if (formats.containsKey(140)) {
                                        s = ((Format)formats.get(140)).getUrl();
                                        // The chosen audio entry is removed from the map, so the
                                        // one entry left is the video.
                                        formats.remove(140);
                                    }
                                    else if (formats.containsKey(251)) {
                                        s = ((Format)formats.get(251)).getUrl();
                                        formats.remove(251);
                                    }
                                    else {
                                        s = null;
                                    }
                                    if (!StringUtils2.isNullOrEmpty(s)) {
                                        final int clenParam = StringUtils2.parseClenParam(s);
                                        // Accepted length is 1 to 299,999,999: 5,000,000 passes,
                                        // while 0, a negative value or 300,000,000 lead to the
                                        // error report.
                                        if (clenParam > 0 && clenParam < 300000000) {
                                            // After the removal one entry remains, and it is taken
                                            // as the video; its length only needs to be positive.
                                            final String url3 = ((Format)formats.values().iterator().next()).getUrl();
                                            if (!StringUtils2.isNullOrEmpty(url3) && StringUtils2.parseClenParam(url3) > 0) {
                                                f.isResolved = true;
                                                window.audioPlayer.playUrls(url3, s, false);
                                                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1003, 1, 0), 5000L);
                                                window.leftVisible = false;
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Every failure inside the gate ends here, with leftVisible left set;
                        // errorReportMode 1 picks 10010, any other value 10005.
                        if (ElveRioPlayerApplication.errorReportMode == 1) {
                            window.onPlaybackError(10010, null);
                        }
                        else {
                            window.onPlaybackError(10005, null);
                        }
                    }
                    else {
                        // Results that fail the gate clear the busy flag before reporting 10005.
                        window.leftVisible = false;
                        window.onPlaybackError(10005, null);
                        window.leftVisible = false;
                    }
                }
                return;
            }
            case 0: {
                // For type 0 the result is the string from resolveStreamUrl, possibly null or
                // empty.
                final String s4 = (String)result;
                final Handler uiHandler = window.uiHandler;
                // Both messages are scheduled three seconds later, whether or not the result is
                // still current.
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1022), 3000L);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1024), 3000L);
                final SongItem f2 = PlaylistManager.getInstance().first();
                // Here pendingVotes is compared as the song id and pendingSongId as the load
                // counter.
                if (window.rightVisible && f2 != null && this.pendingVotes == f2.id && this.pendingSongId == window.onlineLoadCount) {
                    if (!StringUtils2.isNullOrEmpty(s4)) {
                        // Unlike the formats path, isResolved is not set on this path.
                        window.audioPlayer.playStream(s4);
                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1003, 1, 0), 5000L);
                    }
                    else {
                        // An empty or null address for the current song is reported as 10006.
                        window.onPlaybackError(10006, null);
                    }
                }
                // Cleared after every type-0 result, current or stale.
                window.rightVisible = false;
                return;
            }
        }
    }
}
