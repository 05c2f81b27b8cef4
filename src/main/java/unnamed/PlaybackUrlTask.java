/*
 * Resolves playable URLs for the first song in PlaylistManager off the UI thread and hands them to
 * the activity's playerController. AsyncTask runs onPreExecute, doInBackground and onPostExecute
 * in that order. The first records the song id and an activity counter in pendingIdA and
 * pendingIdB and raises an activity flag; the last applies the result only if the flag, song and
 * counter still match. Mode 0 resolves one stream URL through SoundCloudCatalog, while other modes
 * fetch a map of formats keyed by int from YtcIndexManager and choose a playback path from its
 * keys.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.elverio.YoutubeDL.Format;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.TouchScreenV2Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Background task that resolves a stream URL and starts playback. */
public final class PlaybackUrlTask extends AsyncTask {
    /**
     * Mode also swaps the pending fields: mode 0 keeps the song id in pendingIdA and
     * downloadAttempts in pendingIdB, with isPaused as the flag. Other modes keep pendingCount in
     * A and the song id in B, with isForeground as the flag.
     */
    public final byte mode;
    public final TouchScreenV2Activity activity;
    /** Value captured before resolving, compared afterwards to drop a stale result. */
    public int pendingIdA;
    /** Value captured before resolving, compared afterwards to drop a stale result. */
    public int pendingIdB;

    public PlaybackUrlTask(TouchScreenV2Activity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0:
                String[] params2 = (String[]) params;
                SoundCloudCatalog.getTertiary();
                return SoundCloudCatalog.resolveStreamUrl(params2[0]);
            default:
                String[] params3 = (String[]) params;
                YtcIndexManager formatsSource = YtcIndexManager.instance;
                return formatsSource.getFormats(params3[0]);
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0:
                String streamUrl = (String) result;
                // Both messages are queued 3 s ahead on every completion, before the staleness
                // check, so they are sent even when the result is dropped.
                activity.uiHandler.sendMessageDelayed(activity.uiHandler.obtainMessage(1022), 3000);
                activity.uiHandler.sendMessageDelayed(activity.uiHandler.obtainMessage(1024), 3000);
                SongItem currentSongItem = PlaylistManager.getInstance().first();
                // Drops the result unless the task is still marked pending, a first song exists,
                // and both its id and the activity's downloadAttempts equal the values captured in
                // onPreExecute; e.g. if the first song changed from 41 to 42 meanwhile, 42 != 41
                // and nothing plays.
                if (activity.isPaused && currentSongItem != null && pendingIdA == currentSongItem.id && pendingIdB == activity.downloadAttempts) {
                    if (!AppUtils.isNullOrEmpty(streamUrl)) {
                        activity.playerController.setDirectStream(streamUrl);
                        activity.uiHandler.sendMessageDelayed(activity.uiHandler.obtainMessage(1003, 1, 0), 5000);
                    } else {
                        activity.onPlayError2(10006, null);
                    }

                }

                // Cleared whether the result was applied, rejected or stale.
                activity.isPaused = false;
                break;
            default:
                Map urlMap = (Map) result;
                SongItem currentSongItem2 = PlaylistManager.getInstance().first();
                // Same staleness check as mode 0, with the captured pendingCount and song id held
                // in the swapped fields.
                if (activity.isForeground && currentSongItem2 != null && pendingIdA == activity.pendingCount && pendingIdB == currentSongItem2.id) {
                    // Without allowAnyFormat, only an exact two-entry map keyed 1360 and 2510 goes
                    // on. Any other result, including null, goes straight to web playback and, if
                    // that returns false, to onError(10005).
                    if ((urlMap != null && urlMap.size() == 2 && urlMap.containsKey(1360) && urlMap.containsKey(2510)) || ElveRioPlayerApplication.allowAnyFormat) {
                        // With allowAnyFormat set, a one-entry map keyed 18 or any two-entry map
                        // is handled below; other shapes skip to the web fallback after this
                        // block.
                        if (urlMap != null && ((urlMap.size() == 1 && urlMap.containsKey(18)) || (urlMap.size() == 2))) {
                            if (urlMap.size() == 1) {
                                // Key 18 alone is played as video with an empty audio URL; an
                                // empty video URL falls through to the web fallback.
                                String videoUrl = ((Format) urlMap.get(18)).getUrl();
                                if (!AppUtils.isNullOrEmpty(videoUrl)) {
                                    currentSongItem2.urlResolved = true;
                                    activity.playerController.setVideoAndAudioUrls(videoUrl, "", false);
                                    activity.uiHandler.sendMessageDelayed(activity.uiHandler.obtainMessage(1003, 1, 0), 5000);

                                    activity.isForeground = false;
                                    break;
                                }
                            } else if (urlMap.size() == 2) {
                                if (urlMap.containsKey(1360) && urlMap.containsKey(2510)) {
                                    // A positive dashStartDelay hands the whole map to the UI
                                    // handler as message 1043 after that many milliseconds;
                                    // urlResolved and isForeground are left untouched on this
                                    // path.
                                    if (ElveRioPlayerApplication.dashStartDelay > 0) {
                                        Message msg = activity.uiHandler.obtainMessage(1043, urlMap);
                                        activity.uiHandler.sendMessageDelayed(msg, ElveRioPlayerApplication.dashStartDelay);
                                        break;
                                    }
                                    String videoUrl = ((Format) urlMap.get(1360)).getUrl();
                                    String audioUrl = ((Format) urlMap.get(2510)).getUrl();
                                    currentSongItem2.urlResolved = true;
                                    activity.playerController.setVideoAndAudioUrls(videoUrl, audioUrl, false);
                                    activity.uiHandler.sendMessageDelayed(activity.uiHandler.obtainMessage(1003, 1, 0), 5000);
                                    activity.isForeground = false;
                                    break;
                                } else {
                                    // Two entries without the 1360/2510 pair. Video and audio are
                                    // taken in the order that urlMap.values() yields them.
                                    List<Format> formatsList = new ArrayList<>(urlMap.values());
                                    String clenParam = formatsList.get(0).getUrl();
                                    // When the first URL is non-empty and does not start with
                                    // http, both entries' URL strings go through
                                    // AppUtils.parseDashManifest; a null from either parse falls
                                    // through to the web fallback.
                                    if (!AppUtils.isNullOrEmpty(clenParam) && !clenParam.startsWith("http")) {
                                        String videoUrl = formatsList.get(0).getUrl();
                                        String audioUrl = formatsList.get(1).getUrl();
                                        DashManifest videoManifest = AppUtils.parseDashManifest(videoUrl);
                                        DashManifest audioManifest = AppUtils.parseDashManifest(audioUrl);
                                        if (videoManifest != null && audioManifest != null) {
                                            // Keys 137, 303 or 248 among the two entries mark the
                                            // song as high resolution.
                                            if (urlMap.containsKey(137) || urlMap.containsKey(303) || urlMap.containsKey(248)) {
                                                currentSongItem2.highResolution = true;
                                            }
                                            currentSongItem2.urlResolved = true;
                                            activity.playerController.setDashSources(videoManifest, audioManifest);
                                            activity.uiHandler.sendMessageDelayed(activity.uiHandler.obtainMessage(1003, 1, 0), 5000);
                                            activity.isForeground = false;
                                            break;
                                        }
                                    } else {
                                        // Audio key 140 is preferred over 251. The key is removed
                                        // from the map, so the one entry left is the video.
                                        String audioUrl = null;
                                        if (urlMap.containsKey(140)) {
                                            audioUrl = ((Format) urlMap.get(140)).getUrl();
                                            urlMap.remove(140);
                                        } else if (urlMap.containsKey(251)) {
                                            audioUrl = ((Format) urlMap.get(251)).getUrl();
                                            urlMap.remove(251);
                                        }

                                        if (!AppUtils.isNullOrEmpty(audioUrl)) {
                                            int clenParam2 = AppUtils.parseClenParam(audioUrl);
                                            // The audio clen value must lie strictly between 0 and
                                            // 300,000,000: 4,000,000 passes, while 0 or
                                            // 300,000,000 fails and leads to the web fallback.
                                            if (clenParam2 > 0 && clenParam2 < 300_000_000) {
                                                String videoUrl = ((Format) urlMap.values().iterator().next()).getUrl();
                                                // The video URL also needs a positive clen value
                                                // before both are played.
                                                if (!AppUtils.isNullOrEmpty(videoUrl) && AppUtils.parseClenParam(videoUrl) > 0) {
                                                    currentSongItem2.urlResolved = true;
                                                    activity.playerController.setVideoAndAudioUrls(videoUrl, audioUrl, false);
                                                    activity.uiHandler.sendMessageDelayed(activity.uiHandler.obtainMessage(1003, 1, 0), 5000);
                                                    activity.isForeground = false;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Every branch above that did not break reaches this point. When
                        // playWithYouTubeWeb returns false, errorMode 1 reports 10010 and any
                        // other value reports 10005.
                        if (!activity.playWithYouTubeWeb(currentSongItem2)) {
                            if (ElveRioPlayerApplication.errorMode == 1) {
                                activity.onPlayError2(10010, null);
                            } else {
                                activity.onPlayError2(10005, null);
                            }
                        }
                    } else if (!activity.playWithYouTubeWeb(currentSongItem2)) {
                        activity.isForeground = false;
                        activity.onError(10005);
                    }

                }

                break;
        }
    }

    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 0:
                SongItem currentSongItem = PlaylistManager.getInstance().first();
                if (currentSongItem != null) {
                    pendingIdA = currentSongItem.id;
                } else {
                    pendingIdA = -1;
                }
                pendingIdB = activity.downloadAttempts;
                // Set before the background work starts; onPostExecute accepts a result only while
                // this is still true.
                activity.isPaused = true;
                break;
            default:
                SongItem currentSongItem2 = PlaylistManager.getInstance().first();
                if (currentSongItem2 != null) {
                    pendingIdB = currentSongItem2.id;
                } else {
                    pendingIdB = -1;
                }
                pendingIdA = activity.pendingCount;
                activity.isForeground = true;
                break;

        }
    }
}
