/*
 * Runs a song search off the UI thread for one of four screens and fills that screen's list with
 * the parsed results. Each constructor records the owning screen and takes a request id by
 * incrementing a counter on it; the karaoke player instead takes its id in onPreExecute.
 * onPreExecute empties the screen's list, doInBackground fetches newline-separated text and turns
 * each line into a SongItem in items, and onPostExecute copies items into the list. Results are
 * used only if the owner's counter still equals this task's id, so starting a newer request makes
 * older results be dropped.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Process;
import android.view.View;

import com.elverio.playerpro.SpeakerV2Activity;
import com.elverio.playerpro.TouchScreenV2Activity;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;

import java.util.Collections;

/**
 * Uses the raw AsyncTask type, so params arrive as Object[] and are cast to String[] in each
 * branch; the first element is the search query.
 */
public final class PlaylistLoadTask extends AsyncTask {

    // 0 = SpeakerV2Activity, 1 = TouchScreenV2Activity, 2 = KaraokePlayerBase, 3 = TouchScreenV2PortraitActivity
    public final byte kind;
    /**
     * Screen that receives the results; every callback casts it back to its concrete type
     * according to kind.
     */
    public final BaseActivity owner;
    // Compared with the owner's counter to drop results of superseded requests
    public int requestId;
    /**
     * Parsed results, written on the worker thread and read in onPostExecute; stays null when the
     * fetched text is null or empty, and is reset to null when a guarded search throws.
     */
    public SongItem[] items;

    public PlaylistLoadTask(TouchScreenV2PortraitActivity activity) {
        this.kind = 3;
        this.owner = activity;
        // Pre-increment, so the first task gets 1 and each newer task a larger id; the value left
        // on the activity then identifies the newest request.
        this.requestId = ++activity.pendingLoads;
    }

    public PlaylistLoadTask(TouchScreenV2Activity activity) {
        this.kind = 1;
        this.owner = activity;
        this.requestId = ++activity.resumeCounter;
    }

    public PlaylistLoadTask(SpeakerV2Activity activity) {
        this.kind = 0;
        this.owner = activity;
        this.requestId = ++activity.searchGeneration;
    }

    /**
     * No request id here; it is drawn from the player's counter in onPreExecute, on the UI thread,
     * before the background work starts.
     */
    public PlaylistLoadTask(KaraokePlayerBase player) {
        this.kind = 2;
        this.owner = player;
    }

    @Override
    public final void onPreExecute() {
        // Runs on the UI thread before the search and empties the owner's visible list at once, so
        // old rows are not shown while loading.
        switch (this.kind) {
            case 0: {
                SpeakerV2Activity activity = (SpeakerV2Activity) this.owner;
                activity.youTubeResults.clear();
                activity.youTubeAdapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                TouchScreenV2Activity activity = (TouchScreenV2Activity) this.owner;
                activity.songList.clear();
                activity.keyboardAdapter.notifyDataSetChanged();
                return;
            }
            case 2: {
                KaraokePlayerBase player = (KaraokePlayerBase) this.owner;
                // Taking the id here ties it to the moment the task is executed rather than when
                // it was constructed.
                this.requestId = ++player.pendingTextClear;
                player.historyItems.clear();
                player.historyAdapter.notifyDataSetChanged();
                return;
            }
            default: {
                TouchScreenV2PortraitActivity activity = (TouchScreenV2PortraitActivity) this.owner;
                activity.localSongs.clear();
                activity.listAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.kind) {
            case 0: {
                String[] query = (String[]) params;
                // Bails out before any search work if a newer request has already taken a higher
                // id or the task was cancelled; the null return leaves items null.
                if (this.requestId != ((SpeakerV2Activity) this.owner).searchGeneration || isCancelled()) return null;
                // Priority 10 is Android's background thread priority, so the search yields to the
                // UI thread.
                Process.setThreadPriority(10);
                try {
                    String raw = FileStore.getInstance().search(query[0], 1, true);
                    if (!AppUtils.isNullOrEmpty(raw)) {
                        // Each element returned by splitTrimmed becomes one SongItem, in the same
                        // order.
                        String[] lines = AppUtils.splitTrimmed(raw, '\n');
                        this.items = new SongItem[lines.length];
                        for (int i = 0; i < lines.length; i++) {
                            this.items[i] = new SongItem(lines[i]);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while searching or parsing discards partial results, so
                    // onPostExecute finds no songs and leaves the list empty.
                    this.items = null;
                    e.printStackTrace();
                }
                return null;
            }
            case 1: {
                String[] query = (String[]) params;
                // Same staleness and cancellation guard as kind 0, checked against this screen's
                // counter.
                if (this.requestId != ((TouchScreenV2Activity) this.owner).resumeCounter || isCancelled()) return null;
                Process.setThreadPriority(10);
                try {
                    String plain = FileStore.getInstance().search(query[0], 1, true);
                    if (!AppUtils.isNullOrEmpty(plain)) {
                        String[] lines = AppUtils.splitTrimmed(plain, '\n');
                        this.items = new SongItem[lines.length];
                        for (int i = 0; i < lines.length; i++) {
                            this.items[i] = new SongItem(lines[i]);
                        }
                    }
                } catch (Exception e) {
                    this.items = null;
                    e.printStackTrace();
                }
                return null;
            }
            case 2: {
                String[] query = (String[]) params;
                // Priority 19 is Android's lowest thread priority.
                Process.setThreadPriority(19);
                KaraokePlayerBase player = (KaraokePlayerBase) this.owner;
                // This branch checks only the id, not isCancelled, and returns the raw text so
                // onPostExecute can test it before using items.
                if (this.requestId != player.pendingTextClear) return null;
                String result = SoundCloudCatalog.getTertiary().searchPlaylist(query[0]);
                if (!AppUtils.isNullOrEmpty(result)) {
                    String[] lines = AppUtils.splitTrimmed(result, '\n');
                    this.items = new SongItem[lines.length];
                    for (int i = 0; i < lines.length; i++) {
                        this.items[i] = new SongItem(lines[i]);
                    }
                }
                return result;
            }
            default: {
                String[] query = (String[]) params;
                if (this.requestId != ((TouchScreenV2PortraitActivity) this.owner).pendingLoads || isCancelled()) return null;
                Process.setThreadPriority(10);
                try {
                    String raw = FileStore.getInstance().search(query[0], 1, true);
                    if (!AppUtils.isNullOrEmpty(raw)) {
                        String[] lines = AppUtils.splitTrimmed(raw, '\n');
                        this.items = new SongItem[lines.length];
                        for (int i = 0; i < lines.length; i++) {
                            this.items[i] = new SongItem(lines[i]);
                            // Items with an id of 1000000 or more and a video id get a thumbnail
                            // URL built from that video id on the YouTube image host, using its
                            // mqdefault image.
                            if (this.items[i].id >= 1000000 && !AppUtils.isNullOrEmpty(this.items[i].videoId)) {
                                SongItem item = this.items[i];
                                item.thumbnailUrl = "https://img.youtube.com/vi/" + item.videoId + "/mqdefault.jpg";
                            }
                        }
                    }
                } catch (Exception e) {
                    this.items = null;
                    e.printStackTrace();
                }
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // Runs on the UI thread after doInBackground; each branch first drops the result when a
        // newer request has taken the counter or the activity is finishing or destroyed, so dead
        // views are not touched and newer results are not overwritten.
        switch (this.kind) {
            case 0: {
                SpeakerV2Activity activity = (SpeakerV2Activity) this.owner;
                if (this.requestId != activity.searchGeneration || activity.isFinishing() || activity.isDestroyed()) return;
                activity = (SpeakerV2Activity) this.owner;
                if (!activity.karaokeSwitch.isEnabled()) {
                    activity.karaokeSwitch.setEnabled(true);
                }
                activity = (SpeakerV2Activity) this.owner;
                // Visibility 0 is View.VISIBLE; the progress view is hidden as INVISIBLE, which
                // keeps its layout space.
                if (activity.searchProgressView.getVisibility() == 0) {
                    activity.searchProgressView.setVisibility(View.INVISIBLE);
                }
                activity = (SpeakerV2Activity) this.owner;
                if (activity.handler != null) {
                    // Removes pending messages with what code 30 from the owner's handler; the
                    // handler may be null, hence the check.
                    activity.handler.removeMessages(30);
                }
                activity = (SpeakerV2Activity) this.owner;
                // Cleared again just before filling, so the list ends up holding only this task's
                // results.
                activity.youTubeResults.clear();
                activity = (SpeakerV2Activity) this.owner;
                SongItem[] songs = this.items;
                if (songs != null && songs.length > 0) {
                    // The cache field takes a result array only while it is null, so once set,
                    // later searches refresh the visible list but not the cache.
                    if (activity.cachedYouTubeResults == null) {
                        activity.cachedYouTubeResults = songs;
                    }
                    Collections.addAll(activity.youTubeResults, songs);
                }
                ((SpeakerV2Activity) this.owner).youTubeAdapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                TouchScreenV2Activity activity = (TouchScreenV2Activity) this.owner;
                // Same sequence as kind 0, applied to this screen's counter, switch, loading view,
                // handler and song list.
                if (this.requestId != activity.resumeCounter || activity.isFinishing() || activity.isDestroyed()) return;
                activity = (TouchScreenV2Activity) this.owner;
                if (!activity.switchButton.isEnabled()) {
                    activity.switchButton.setEnabled(true);
                }
                activity = (TouchScreenV2Activity) this.owner;
                if (activity.loadingView.getVisibility() == 0) {
                    activity.loadingView.setVisibility(View.INVISIBLE);
                }
                activity = (TouchScreenV2Activity) this.owner;
                if (activity.uiHandler != null) {
                    activity.uiHandler.removeMessages(30);
                }
                activity = (TouchScreenV2Activity) this.owner;
                activity.songList.clear();
                activity = (TouchScreenV2Activity) this.owner;
                SongItem[] songs = this.items;
                if (songs != null && songs.length > 0) {
                    if (activity.cachedSongs == null) {
                        activity.cachedSongs = songs;
                    }
                    Collections.addAll(activity.songList, songs);
                }
                ((TouchScreenV2Activity) this.owner).keyboardAdapter.notifyDataSetChanged();
                return;
            }
            case 2: {
                String text = (String) result;
                KaraokePlayerBase player = (KaraokePlayerBase) this.owner;
                // Here the finishing check comes first, and the id is compared with
                // pendingTextClear, the counter taken in onPreExecute.
                if (player.isFinishingOrDestroyed() || this.requestId != player.pendingTextClear) return;
                player = (KaraokePlayerBase) this.owner;
                if (player.emptyStatePanel.getVisibility() == 0) {
                    player.emptyStatePanel.setVisibility(View.INVISIBLE);
                }
                player = (KaraokePlayerBase) this.owner;
                if (player.messageHandler != null) {
                    player.messageHandler.removeMessages(30);
                }
                player = (KaraokePlayerBase) this.owner;
                player.historyItems.clear();
                player = (KaraokePlayerBase) this.owner;
                // Songs are added only when the fetched text was non-empty; for null or empty text
                // the list stays cleared.
                if (!AppUtils.isNullOrEmpty(text)) {
                    SongItem[] songs = this.items;
                    if (songs != null && songs.length > 0) {
                        if (player.searchTracks == null) {
                            player.searchTracks = songs;
                        }
                        Collections.addAll(player.historyItems, songs);
                    }
                }
                ((KaraokePlayerBase) this.owner).historyAdapter.notifyDataSetChanged();
                // After refreshing, scrolls back to the first row, but only when the list has
                // rows.
                if (((KaraokePlayerBase) this.owner).listHolder.getCount() > 0) {
                    ((KaraokePlayerBase) this.owner).listHolder.smoothScrollToPosition(0);
                }
                return;
            }
            default: {
                TouchScreenV2PortraitActivity activity = (TouchScreenV2PortraitActivity) this.owner;
                // Same checks and steps as kind 0, using pendingLoads and this screen's views; its
                // items may carry the thumbnail URLs set in doInBackground.
                if (this.requestId != activity.pendingLoads || activity.isFinishing() || activity.isDestroyed()) return;
                activity = (TouchScreenV2PortraitActivity) this.owner;
                if (!activity.autoPlaySwitch.isEnabled()) {
                    activity.autoPlaySwitch.setEnabled(true);
                }
                activity = (TouchScreenV2PortraitActivity) this.owner;
                if (activity.dimView.getVisibility() == 0) {
                    activity.dimView.setVisibility(View.INVISIBLE);
                }
                activity = (TouchScreenV2PortraitActivity) this.owner;
                if (activity.messageHandler != null) {
                    activity.messageHandler.removeMessages(30);
                }
                activity = (TouchScreenV2PortraitActivity) this.owner;
                activity.localSongs.clear();
                activity = (TouchScreenV2PortraitActivity) this.owner;
                SongItem[] songs = this.items;
                if (songs != null && songs.length > 0) {
                    if (activity.localSongArray == null) {
                        activity.localSongArray = songs;
                    }
                    Collections.addAll(activity.localSongs, songs);
                }
                ((TouchScreenV2PortraitActivity) this.owner).listAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
