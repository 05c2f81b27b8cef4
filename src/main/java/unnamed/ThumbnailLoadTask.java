/*
 * Runs a search off the UI thread, publishes the results to the host's lists and queues per-row
 * thumbnail work, in a mode chosen per task: 0 and 1 drive a SpeakerV3Activity, 2 and any other
 * value a KaraokePlayerBase. onPreExecute takes a fresh request token, doInBackground fills result
 * with up to nine native ids (modes 0 and 2) or parsed SongItem rows, and onPostExecute loads them
 * into adapters and schedules a grid draw. startLoading then queues rows on the serial executor,
 * and loadBitmapAt resolves a row's bitmap through caches and the network into BitmapCache. Later
 * stages drop their work once the token or sequence number is stale.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.elverio.playerpro.JNI;
import com.elverio.playerpro.SpeakerV3Activity;

import java.util.Collections;
import java.util.concurrent.Executor;

public final class ThumbnailLoadTask extends AsyncTask {
    /**
     * Request token from the host poller's newRequest(), taken in onPreExecute; once
     * isCurrent(token) turns false this task is superseded, and each stage skips its writes.
     */
    public WatchFlags token;
    /**
     * Two roles: in modes 0 and 2 it holds the host sequence number copied in onPreExecute and
     * compared with the host's counter; in the other modes it counts thumbnails that could not be
     * fetched, and startLoading stops queuing once it reaches 3.
     */
    public int failureCount;
    /**
     * An int[] of native ids in modes 0 and 2, a SongItem[] in the others; null at start and set
     * back to null when the search throws.
     */
    public Object result;
    /**
     * Fixed per task and switched on in every method, so the host passed in must match it: a
     * SpeakerV3Activity for 0 and 1, a KaraokePlayerBase otherwise.
     */
    public final byte mode;
    public final BaseActivity host;

    public ThumbnailLoadTask(BaseActivity fragment, byte mode) {
        this.mode = mode;
        this.host = fragment;
    }

    /**
     * Resolves row i's bitmap in mode 1 and stores it in BitmapCache slot i. Sources are tried in
     * order: local song thumbnail, in-memory cache by URL, native store, CacheManager, disk cache,
     * then network; a null network fetch bumps failureCount.
     */
    private void loadThumbnailBitmap(int i) {
        SongItem song = ((SongItem[]) this.result)[i];
        int songNumber = song.songNumber;
        // Song numbers in [0, 1000000) use local thumbnails; doInBackground gives YouTube URLs
        // only at 1000000 and above. The size is 18% of screen width, e.g. 1080 px gives
        // round(194.4) = 194.
        if (songNumber >= 0 && songNumber < 1000000) {
            Bitmap bitmap = ThumbnailLoader.getCachedThumbnail(songNumber,
                    Math.round(((SpeakerV3Activity) this.host).getResources().getDisplayMetrics().widthPixels * 0.18f),
                    BitmapUtils.INSTANCE.getThumbnail());
            SpeakerV3Activity activity = (SpeakerV3Activity) this.host;
            // Checked after the load, so a superseded task does not overwrite a slot that a newer
            // search now owns.
            if (activity.getPoller(true).isCurrent(this.token)) {
                BitmapCache.INSTANCE.setPrimary(i, bitmap);
            }
            return;
        }

        BitmapCache cache = BitmapCache.INSTANCE;
        Bitmap cached = cache.get(song.thumbnailUrl);
        if (cached != null) {
            SpeakerV3Activity activity = (SpeakerV3Activity) this.host;
            if (activity.getPoller(true).isCurrent(this.token)) {
                cache.setPrimary(i, cached);
            }
            return;
        }

        // When the native side reports data for this video id, bytes come only from it under
        // ImageLoader.LOCK; the other sources are skipped even if it returns null, and
        // failureCount is not bumped.
        boolean ff191 = JNI.getInstance().ff191(song.videoId);
        Bitmap decoded = null;
        byte[] thumbnailData;
        if (ff191) {
            synchronized (ImageLoader.LOCK) {
                thumbnailData = JNI.getInstance().ff190(song.videoId);
            }
        } else {
            if (CacheManager.getInstance().containsEntry(song.videoId)) {
                thumbnailData = CacheManager.loadCachedThumbnail(song.videoId);
            } else {
                thumbnailData = null;
            }
            if (thumbnailData == null) {
                thumbnailData = FeatureFlags.diskCache.load(song.thumbnailUrl);
                if (thumbnailData == null) {
                    // Last resort, using the client from getClient3s(); only this miss counts
                    // toward failureCount, so cache misses alone never stop dispatch.
                    thumbnailData = AppUtils.fetchBytesLimited(song.thumbnailUrl, HttpClientProvider.getInstance().getClient3s());
                    if (thumbnailData == null) {
                        failureCount++;
                    }
                }
            }
        }

        SpeakerV3Activity activity = (SpeakerV3Activity) this.host;
        // Bytes are kept only while current and 1 to 102399 bytes long; bytes from any source,
        // native store included, are then written to the disk cache under the URL.
        if (activity.getPoller(true).isCurrent(this.token) && thumbnailData != null && thumbnailData.length > 0 && thumbnailData.length < 102400) {
            FeatureFlags.diskCache.store(song.thumbnailUrl, thumbnailData);
            try {
                // A decode failure, out-of-memory included, is logged and leaves decoded null,
                // which is still passed to setPrimary for slot i.
                decoded = ViewUtils.decodeSampledBitmap(320, thumbnailData, 180, 1);
            } catch (RuntimeException | OutOfMemoryError th) {
                Log.w("ThumbnailBitmap", "Unable to decode thumbnail", th);
            }
            cache.setPrimary(i, decoded);
            cache.putBitmap(song.thumbnailUrl, cache.getSecondary(i));
        }
    }

    /**
     * Queues row i on AsyncTask.SERIAL_EXECUTOR, which runs tasks one at a time in submission
     * order, wrapping two per-row runnables with the poller and token in DispatchRunnable2.
     * Nothing is queued once the token is stale, the host is gone or finishing, or i is past the
     * results.
     */
    public final void startLoading(int i) {
        byte mode = this.mode;
        Executor executor = AsyncTask.SERIAL_EXECUTOR;
        BaseActivity host = this.host;
        switch (mode) {
            case 0: {
                SpeakerV3Activity speakerV3Activity = (SpeakerV3Activity) host;
                PrimaryPoller poller = speakerV3Activity.getPoller(false);
                if (poller.isCurrent(this.token) && !speakerV3Activity.isGone()) {
                    int[] entries = (int[]) this.result;
                    // A null list, left by a stale or failed doInBackground, queues nothing.
                    if (entries != null && i < entries.length) {
                        WatchFlags watchFlags = this.token;
                        DispatchRunnable dispatchRunnable = new DispatchRunnable(this, i, poller, (byte) 3);
                        DispatchRunnable3 dispatchRunnable3 = new DispatchRunnable3(this, i, (byte) 1);
                        executor.execute(new DispatchRunnable2(poller, watchFlags, i, dispatchRunnable, dispatchRunnable3));
                    }
                }
                return;
            }
            case 1: {
                SpeakerV3Activity speakerV3Activity = (SpeakerV3Activity) host;
                PrimaryPoller poller = speakerV3Activity.getPoller(true);
                if (poller.isCurrent(this.token) && !speakerV3Activity.isGone()) {
                    SongItem[] songItems = (SongItem[]) this.result;
                    int limit;
                    if (songItems == null) {
                        limit = 0;
                    } else {
                        // At most nine rows get thumbnails: 25 results give limit 9, 4 results
                        // give limit 4.
                        limit = Math.min(songItems.length, 9);
                    }
                    // Example: after three failed fetches with i = 5 and limit 9, rows 5 to 8 are
                    // refreshed by the loop below without fetching; with i equal to limit the loop
                    // does nothing.
                    if (i < limit && this.failureCount < 3) {
                        WatchFlags watchFlags = this.token;
                        SpeakerStepTask speakerStepTask = new SpeakerStepTask(this, i, (byte) 0);
                        SpeakerStepTask speakerStepTask2 = new SpeakerStepTask(this, i, (byte) 1);
                        executor.execute(new DispatchRunnable2(poller, watchFlags, i, speakerStepTask, speakerStepTask2));
                    } else {
                        // Stop dispatching and fill the remaining slots directly.
                        this.token.count = 511;
                        for (; i < limit; i++) {
                            speakerV3Activity.refreshGridThumb(speakerV3Activity.youtubeSongGrid, i, true);
                        }
                    }
                }
                return;
            }
            // Mirrors mode 0 for a KaraokePlayerBase host, using getMediaSource(false) as the
            // poller.
            case 2: {
                KaraokePlayerBase karaokePlayerBase = (KaraokePlayerBase) host;
                PrimaryPoller poller = karaokePlayerBase.getMediaSource(false);
                if (poller.isCurrent(this.token) && !karaokePlayerBase.isFinishingOrDestroyed()) {
                    int[] entries = (int[]) this.result;
                    if (entries != null && i < entries.length) {
                        WatchFlags watchFlags = this.token;
                        DispatchRunnable dispatchRunnable = new DispatchRunnable(this, i, poller, (byte) 4);
                        DispatchRunnable3 dispatchRunnable3 = new DispatchRunnable3(this, i, (byte) 2);
                        executor.execute(new DispatchRunnable2(poller, watchFlags, i, dispatchRunnable, dispatchRunnable3));
                    }
                }
                return;
            }
            // Mirrors mode 1 for a KaraokePlayerBase host and any mode other than 0 to 2, with the
            // same nine-row limit and three-failure cutoff.
            default: {
                KaraokePlayerBase karaokePlayerBase = (KaraokePlayerBase) host;
                PrimaryPoller poller = karaokePlayerBase.getMediaSource(true);
                if (poller.isCurrent(this.token) && !karaokePlayerBase.isFinishingOrDestroyed()) {
                    SongItem[] songItems = (SongItem[]) this.result;
                    int limit;
                    if (songItems == null) {
                        limit = 0;
                    } else {
                        limit = Math.min(songItems.length, 9);
                    }
                    if (i < limit && this.failureCount < 3) {
                        WatchFlags watchFlags = this.token;
                        ActionRunnable actionRunnable = new ActionRunnable(this, i, (byte) 0);
                        ActionRunnable actionRunnable2 = new ActionRunnable(this, i, (byte) 1);
                        executor.execute(new DispatchRunnable2(poller, watchFlags, i, actionRunnable, actionRunnable2));
                    } else {
                        // Stop dispatching and fill the remaining slots directly.
                        this.token.count = 511;
                        for (; i < limit; i++) {
                            karaokePlayerBase.loadThumbnailForItem(karaokePlayerBase.playlistGrid, i, true);
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Mode 1 delegates to loadThumbnailBitmap; other modes run the same source chain against a
     * KaraokePlayerBase host. It must not be called in modes 0 or 2, where result is an int[] and
     * the SongItem[] cast would throw ClassCastException.
     */
    public void loadBitmapAt(int i) {
        switch (mode) {
            case 1:
                loadThumbnailBitmap(i);
                return;
        }

        SongItem song = ((SongItem[]) result)[i];

        if (song.songNumber >= 0 && song.songNumber < 1000000) {
            float scale = ((KaraokePlayerBase) host).getResources().getDisplayMetrics().widthPixels * 0.18f;
            Bitmap cachedThumbnail = ThumbnailLoader.getCachedThumbnail(song.songNumber, Math.round(scale), BitmapUtils.INSTANCE.getThumbnail());
            KaraokePlayerBase karaokePlayer = (KaraokePlayerBase) host;
            PrimaryPoller getMediaSource = karaokePlayer.getMediaSource(true);
            // A stale task drops the local thumbnail rather than write slot i.
            if (!getMediaSource.isCurrent(token)) {
                return;
            }
            BitmapCache cache = BitmapCache.INSTANCE;
            cache.setPrimary(i, cachedThumbnail);
            return;
        }

        BitmapCache cache = BitmapCache.INSTANCE;
        Bitmap cached = cache.get(song.thumbnailUrl);
        if (cached != null) {
            PrimaryPoller getMediaSource = ((KaraokePlayerBase) host).getMediaSource(true);
            if (!getMediaSource.isCurrent(token)) {
                return;
            }
            cache.setPrimary(i, cached);
            return;
        }

        boolean ff191 = JNI.getInstance().ff191(song.videoId);
        byte[] thumbnailData;
        if (ff191) {
            synchronized (ImageLoader.LOCK) {
                thumbnailData = JNI.getInstance().ff190(song.videoId);
            }
        } else {
            if (CacheManager.getInstance().containsEntry(song.videoId)) {
                String videoId = song.videoId;
                thumbnailData = CacheManager.loadCachedThumbnail(videoId);
            } else {
                thumbnailData = null;
            }
            if (thumbnailData == null) {
                thumbnailData = FeatureFlags.diskCache.load(song.thumbnailUrl);
                if (thumbnailData == null) {
                    thumbnailData = AppUtils.fetchBytesLimited(song.thumbnailUrl, HttpClientProvider.getInstance().getClient3s());
                    if (thumbnailData == null) {
                        failureCount++;
                    }
                }
            }
        }

        KaraokePlayerBase karaokePlayer = (KaraokePlayerBase) host;
        PrimaryPoller getMediaSource = karaokePlayer.getMediaSource(true);
        // Same size window as mode 1: a 102400-byte payload is rejected, a 102399-byte one is
        // decoded and stored to disk.
        if (getMediaSource.isCurrent(token) && thumbnailData != null && thumbnailData.length > 0 && thumbnailData.length < 102400) {
            FeatureFlags.diskCache.store(song.thumbnailUrl, thumbnailData);
            try {
                cached = ViewUtils.decodeSampledBitmap(320, thumbnailData, 180, 1);
            } catch (RuntimeException | OutOfMemoryError th) {
                Log.w("ThumbnailBitmap", "Unable to decode thumbnail", th);
                // On a failed decode, null is what reaches setPrimary for slot i.
                cached = null;
            }
            cache.setPrimary(i, cached);
            cached = cache.getSecondary(i);
            cache.putBitmap(song.thumbnailUrl, cached);
        }
    }

    /**
     * Runs on a worker thread at priority 19, the lowest Android thread priority, and always
     * returns null, so the outcome travels only through result. params must hold at least one
     * String, the query read as params[0].
     */
    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0: {
                String[] strArr = (String[]) params;
                android.os.Process.setThreadPriority(19);
                // Proceeds only if no newer mode 0 task has bumped requestSeq since onPreExecute;
                // otherwise result stays null and onPostExecute skips too.
                if (this.failureCount == ((SpeakerV3Activity) this.host).requestSeq) {
                    BitmapCache.INSTANCE.clearPrimary();
                    // ff62 runs before ff81 and ff64; with ff81() returning 14, count is 9 and ids
                    // are read for indices 0 to 8.
                    JNI.getInstance().ff62(AppUtils.normalizeTitle(strArr[0]));
                    int count = Math.min(JNI.getInstance().ff81(), 9);
                    this.result = new int[count];
                    for (int i = 0; i < count; i++) {
                        ((int[]) this.result)[i] = JNI.getInstance().ff64(i);
                    }
                }
                return null;
            }
            case 1: {
                String[] strArr = (String[]) params;
                android.os.Process.setThreadPriority(19);
                SpeakerV3Activity speakerV3Activity = (SpeakerV3Activity) this.host;
                if (speakerV3Activity.getPoller(true).isCurrent(this.token)) {
                    BitmapCache.INSTANCE.clearSecondary();
                    try {
                        // The returned text is split on newlines by splitTrimmed, one SongItem per
                        // piece.
                        String n = FileStore.getInstance().search(strArr[0], 1, true);
                        if (!AppUtils.isNullOrEmpty(n)) {
                            String[] splitTrimmed = AppUtils.splitTrimmed(n, '\n');
                            this.result = new SongItem[splitTrimmed.length];
                            for (int i2 = 0; i2 < splitTrimmed.length; i2++) {
                                ((SongItem[]) this.result)[i2] = new SongItem(splitTrimmed[i2]);
                                SongItem songItem = ((SongItem[]) this.result)[i2];
                                // Rows numbered 1000000 or more with a video id get YouTube's
                                // medium-quality thumbnail URL; lower numbers keep their parsed
                                // URL and use local thumbnails when loaded.
                                if (songItem.songNumber >= 1000000 && !AppUtils.isNullOrEmpty(songItem.videoId)) {
                                    SongItem youtubeItem = ((SongItem[]) this.result)[i2];
                                    youtubeItem.thumbnailUrl = "https://img.youtube.com/vi/" + youtubeItem.videoId + "/mqdefault.jpg";
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception discards partly built rows, so later stages see no
                        // results.
                        this.result = null;
                    }
                }
                return null;
            }
            case 2: {
                String[] strArr = (String[]) params;
                android.os.Process.setThreadPriority(19);
                KaraokePlayerBase karaokePlayerBase = (KaraokePlayerBase) this.host;
                // Mode 2 keeps its sequence number in the host's playbackState, compared just as
                // requestSeq is in mode 0.
                if (this.failureCount == karaokePlayerBase.playbackState) {
                    BitmapCache.INSTANCE.clearPrimary();
                    JNI.getInstance().ff62(AppUtils.normalizeTitle(strArr[0]));
                    int count = Math.min(JNI.getInstance().ff81(), 9);
                    this.result = new int[count];
                    for (int i3 = 0; i3 < count; i3++) {
                        ((int[]) this.result)[i3] = JNI.getInstance().ff64(i3);
                    }
                }
                return null;
            }
            default: {
                String[] strArr = (String[]) params;
                KaraokePlayerBase karaokePlayerBase2 = (KaraokePlayerBase) this.host;
                android.os.Process.setThreadPriority(19);
                if (karaokePlayerBase2.getMediaSource(true).isCurrent(this.token)) {
                    BitmapCache.INSTANCE.clearSecondary();
                    try {
                        String n2 = FileStore.getInstance().search(strArr[0], 1, true);
                        if (!AppUtils.isNullOrEmpty(n2)) {
                            String[] splitTrimmed2 = AppUtils.splitTrimmed(n2, '\n');
                            this.result = new SongItem[splitTrimmed2.length];
                            for (int i4 = 0; i4 < splitTrimmed2.length; i4++) {
                                ((SongItem[]) this.result)[i4] = new SongItem(splitTrimmed2[i4]);
                                SongItem songItem = ((SongItem[]) this.result)[i4];
                                if (songItem.songNumber >= 1000000 && !AppUtils.isNullOrEmpty(songItem.videoId)) {
                                    SongItem youtubeItem = ((SongItem[]) this.result)[i4];
                                    youtubeItem.thumbnailUrl = "https://img.youtube.com/vi/" + youtubeItem.videoId + "/mqdefault.jpg";
                                }
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        this.result = null;
                    }
                }
                return null;
            }
        }
    }

    /**
     * Runs on the UI thread after doInBackground; each branch first checks that the host is alive
     * and this task still current, then updates views, notifies the adapter and calls scheduleDraw
     * for the grid with a SwitchRunnable tagged by a branch code.
     */
    @Override
    public final void onPostExecute(Object obj) {
        switch (mode) {
            case 0: {
                SpeakerV3Activity speakerV3Activity = (SpeakerV3Activity) this.host;
                if (!speakerV3Activity.isGone() && this.failureCount == ((SpeakerV3Activity) this.host).requestSeq) {
                    // A visibility of 0 is View.VISIBLE; the indicator shown in onPreExecute is
                    // hidden once results arrive.
                    if (((SpeakerV3Activity) this.host).searchProgress.getVisibility() == 0) {
                        ((SpeakerV3Activity) this.host).searchProgress.setVisibility(View.INVISIBLE);
                    }
                    SpeakerV3Activity activity = (SpeakerV3Activity) this.host;
                    activity.hddListLoading = false;
                    activity.hddAdapter.notifyDataSetChanged();
                    ((SpeakerV3Activity) this.host).updateEmptyState();
                    ((SpeakerV3Activity) this.host).getPoller(false)
                            .scheduleDraw(((SpeakerV3Activity) this.host).hddSongGrid, this.token, new SwitchRunnable(this, (byte) 19));
                }
                return;
            }
            case 1: {
                SpeakerV3Activity speakerV3Activity2 = (SpeakerV3Activity) this.host;
                if (!speakerV3Activity2.isGone() && speakerV3Activity2.getPoller(true).isCurrent(this.token)) {
                    if (speakerV3Activity2.searchProgress.getVisibility() == 0) {
                        speakerV3Activity2.searchProgress.setVisibility(View.INVISIBLE);
                    }
                    speakerV3Activity2.msgHandler.removeMessages(30);
                    speakerV3Activity2.youtubeResults.clear();
                    SongItem[] songItemArr = (SongItem[]) this.result;
                    if (songItemArr != null && songItemArr.length > 0) {
                        // Only the first non-empty result set is kept in cachedYouTubeResults;
                        // later searches refill youtubeResults but leave it as is.
                        if (speakerV3Activity2.cachedYouTubeResults == null) {
                            speakerV3Activity2.cachedYouTubeResults = songItemArr;
                        }
                        // A null or empty result leaves youtubeResults empty, and the adapter is
                        // still notified.
                        Collections.addAll(speakerV3Activity2.youtubeResults, songItemArr);
                    }
                    speakerV3Activity2.youtubeAdapter.notifyDataSetChanged();
                    speakerV3Activity2.getPoller(true).scheduleDraw(speakerV3Activity2.youtubeSongGrid, this.token, new SwitchRunnable(this, (byte) 20));
                }
                return;
            }
            case 2: {
                if (!((KaraokePlayerBase) this.host).isFinishingOrDestroyed()) {
                    KaraokePlayerBase karaokePlayerBase = (KaraokePlayerBase) this.host;
                    if (this.failureCount == karaokePlayerBase.playbackState) {
                        if (((KaraokePlayerBase) this.host).emptyStatePanel.getVisibility() == 0) {
                            ((KaraokePlayerBase) this.host).emptyStatePanel.setVisibility(View.INVISIBLE);
                        }
                        KaraokePlayerBase player = (KaraokePlayerBase) this.host;
                        player.thumbsDisabled = false;
                        player.historyAdapter2.notifyDataSetChanged();
                        ((KaraokePlayerBase) this.host).updateEmptyState();
                        ((KaraokePlayerBase) this.host).getMediaSource(false).scheduleDraw(((KaraokePlayerBase) this.host).resultGrid, this.token, new SwitchRunnable(this, (byte) 25));
                    }
                }
                return;
            }
            default: {
                KaraokePlayerBase karaokePlayerBase2 = (KaraokePlayerBase) this.host;
                if (!karaokePlayerBase2.isFinishingOrDestroyed() && karaokePlayerBase2.getMediaSource(true).isCurrent(this.token)) {
                    // The handler on this host may be null, so it is checked before message 30 is
                    // removed.
                    if (!karaokePlayerBase2.filterSwitch.isEnabled()) {
                        karaokePlayerBase2.filterSwitch.setEnabled(true);
                    }
                    if (karaokePlayerBase2.emptyStatePanel.getVisibility() == 0) {
                        karaokePlayerBase2.emptyStatePanel.setVisibility(View.INVISIBLE);
                    }
                    Handler handler = karaokePlayerBase2.messageHandler;
                    if (handler != null) {
                        handler.removeMessages(30);
                    }
                    karaokePlayerBase2.playlistItems.clear();
                    SongItem[] songItemArr3 = (SongItem[]) this.result;
                    if (songItemArr3 != null && songItemArr3.length > 0) {
                        // As in mode 1, playlistTracks keeps only the first non-empty result
                        // array.
                        if (karaokePlayerBase2.playlistTracks == null) {
                            karaokePlayerBase2.playlistTracks = songItemArr3;
                        }
                        Collections.addAll(karaokePlayerBase2.playlistItems, songItemArr3);
                    }
                    karaokePlayerBase2.hddAdapter.notifyDataSetChanged();
                    karaokePlayerBase2.getMediaSource(true).scheduleDraw(karaokePlayerBase2.playlistGrid, this.token, new SwitchRunnable(this, (byte) 26));
                }
                return;
            }
        }
    }

    /**
     * Runs on the UI thread before doInBackground and sets up the staleness checks: every branch
     * takes a new token from its host poller, and modes 0 and 2 also pre-increment a host counter
     * and copy it into failureCount.
     */
    @Override
    public final void onPreExecute() {
        switch (this.mode) {
            case 0: {
                // Example: requestSeq 4 becomes 5 and failureCount 5, so an earlier task holding 4
                // now fails its equality checks.
                this.failureCount = ++((SpeakerV3Activity) this.host).requestSeq;
                this.token = ((SpeakerV3Activity) this.host).getPoller(false).newRequest();
                ((SpeakerV3Activity) this.host).searchProgress.setVisibility(View.VISIBLE);
                SpeakerV3Activity activity = (SpeakerV3Activity) this.host;
                activity.hddListLoading = true;
                activity.hddAdapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                SpeakerV3Activity speakerV3Activity = (SpeakerV3Activity) this.host;
                this.token = speakerV3Activity.getPoller(true).newRequest();
                // Old rows are cleared before the search starts, so the grid shows nothing stale
                // while doInBackground runs.
                speakerV3Activity.youtubeResults.clear();
                speakerV3Activity.youtubeAdapter.notifyDataSetChanged();
                return;
            }
            case 2: {
                this.failureCount = ++((KaraokePlayerBase) this.host).playbackState;
                this.token = ((KaraokePlayerBase) this.host).getMediaSource(false).newRequest();
                ((KaraokePlayerBase) this.host).emptyStatePanel.setVisibility(View.VISIBLE);
                KaraokePlayerBase player = (KaraokePlayerBase) this.host;
                player.thumbsDisabled = true;
                player.historyAdapter2.notifyDataSetChanged();
                return;
            }
            default: {
                KaraokePlayerBase karaokePlayerBase = (KaraokePlayerBase) this.host;
                this.token = karaokePlayerBase.getMediaSource(true).newRequest();
                karaokePlayerBase.playlistItems.clear();
                karaokePlayerBase.hddAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
