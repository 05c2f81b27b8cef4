package com.elverio.playerpro;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Process;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import androidx.appcompat.app.AppCompatActivity;
import com.suke.widget.SwitchButton;
import java.util.List;

import cache.AudioCache;
import core.AppCache;
import core.DownloadManager;
import core.DownloadQueue;
import core.ItemLoadTask;
import core.LyricsApi;
import core.LyricsService;
import core.MediaLoader;
import core.PlayQueue;
import core.PlaybackEngine;
import core.PlayerCallback;
import core.PlayerLock;
import core.SongCatalog;
import unnamed.SongItem;
import core.StringUtils;
import core.TrackCache;
import extractor.StreamFormat;
import extractor.SubtitleRepository;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class SpeakerActivity extends AppCompatActivity implements
        SurfaceHolder.Callback,
        View.OnClickListener,
        View.OnTouchListener,
        TextWatcher,
        AdapterView.OnItemClickListener,
        SeekBar.OnSeekBarChangeListener,
        PlayerCallback,
        PlaybackController.PlaybackListener {

    private PlaybackEngine playerController;
    private MediaLoader audioStream2;
    private SharedPreferences preferences;
    private int currentCount;
    private SwitchButton shuffleSwitch;
    private SwitchButton repeatSwitch;
    private ListView listView;
    private ListView playlistView;
    private Button actionButton;
    private ImageButton actionButton2;
    private Button actionButtonFour;
    private ImageButton backButton;
    private View loadingView;
    private LinearLayout controlsBar;
    private View overlayView;
    private View contentView;
    private LinearLayout controlsLayout;
    private View borderLeft;
    private View borderRight;
    private List songList;
    private List favoriteList;
    private List historyList;
    private List artistResults;
    private YouTubeAdapter gridAdapter;
    private SoundCloudAdapter albumAdapter;
    private LocalListAdapter artistAdapter;
    private MixCloudAdapter artistAdapter2;
    private ItemLoadTask dataSource;
    private int elapsedSeconds;
    private boolean fetchInProgress;
    private int requestGeneration;
    private boolean audioRequested;
    private boolean artistRequested;
    private int artistSeq;
    private SongItem[] firstPage;
    private SongItem[] remoteSongCache;
    private SongItem[] firstSecondaryPage;
    private SongItem[] artistCache;
    private AudioLoadTask listTask;


    public class RefreshTask extends AsyncTask<Void, Void, Void> {
        protected Void refreshInBackground(Void... params) {
            refreshData();
            return null;
        }

        protected void onRefreshDone(Void results) {
        }

        @Override // android.os.AsyncTask
        protected Void doInBackground(Void... params) {
            return refreshInBackground(params);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(Void results) {
            onRefreshDone(results);
        }
    }





    public class SongListLoadTask extends AsyncTask<String, Void, Void> {
        private SongItem[] songs;

        protected Void loadSongsInBackground(String... args) {
            // Background priority 10 keeps this list and thumbnail work behind the UI thread.
            Process.setThreadPriority(10);
            SongItem song;
            try {
                String ytsong2 = SongCatalog.getInstance().loadSongs(args[0], true);
                if (!StringUtils.isEmpty(ytsong2)) {
                    String[] lines = StringUtils.split(ytsong2, '\n');
                    songs = new SongItem[lines.length];
                    for (int i = 0; i < lines.length; i++) {
                        songs[i] = new SongItem(lines[i]);
                    }
                    // Only the first nine results get thumbnails up front; a list of 4 preloads 4,
                    // a list of 20 preloads 9.
                    int max = Math.min(songs.length, 9);
                    int downloads = 0;
                    // Preload the first results; stop after three failed downloads
                    for (int i2 = 0; i2 < max && downloads < 3; i2++) {
                        song = songs[i2];
                        byte[] b = null;
                        int localIdx = song.localIndex;
                        // A localIndex from 0 up to 999999 marks a song whose image comes from the
                        // native store; any other value falls through to the title and URL
                        // lookups.
                        if (localIdx >= 0 && localIdx < 1000000) {
                            // Native reads by index are serialized on PlayerLock.lock, while the
                            // title lookup below uses ItemLoadTask.lock instead.
                            synchronized (PlayerLock.lock) {
                                b = JNI.getInstance().ff94(song.localIndex, ElveRioPlayerApplication.nativeContext);
                            }
                            // Only non-empty images under 100 KB (102400 bytes) are handed on;
                            // larger or empty results are dropped silently.
                            if (b != null && b.length > 0 && b.length < 102400) {
                                // Source tag 2 marks an image from the native store, and tag 1
                                // marks one from the cache or network.
                                DownloadQueue.getInstance().setPrimaryImage(i2, b, 2);
                            }
                        } else {
                            if (JNI.getInstance().ff191(song.title)) {
                                synchronized (ItemLoadTask.lock) {
                                    b = JNI.getInstance().ff190(song.title);
                                }
                            } else {
                                // The lookup order is the downloaded item first, then the
                                // in-memory cache, and the network only when both return null.
                                if (DownloadManager.getInstance().hasItem(song.title)) {
                                    b = DownloadManager.getInstance().getItemBytes(song.title);
                                }
                                if (b == null) {
                                    b = AudioCache.getInstance().get(song.thumbnailUrl);
                                    if (b == null) {
                                        b = StringUtils.downloadBytes(song.thumbnailUrl, AppCache.getInstance().getDownloadClient());
                                        if (b == null) {
                                            downloads++;
                                        }
                                    }
                                }
                            }
                            // The same 100 KB limit applies before caching, so an oversized
                            // download is fetched again on every load.
                            if (b != null && b.length > 0 && b.length < 102400) {
                                AudioCache.getInstance().put(song.thumbnailUrl, b);
                                DownloadQueue.getInstance().setPrimaryImage(i2, b, 1);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread once loading ends, including when it failed and songs is null.
         */
        protected void showLoadedSongs(Void results) {
            if (!shuffleSwitch.isEnabled()) {
                shuffleSwitch.setEnabled(true);
            }
            if (loadingView.getVisibility() == 0) {
                loadingView.setVisibility(4);
            }
            if (messageHandler != null) {
                // Message 30 is removed once results arrive, so a pending message of that kind
                // scheduled before the search does not fire afterwards.
                messageHandler.removeMessages(30);
            }
            // The list is cleared even when nothing loaded, so a failed load leaves it empty.
            songList.clear();
            if (songs != null && songs.length > 0) {
                // firstPage keeps only the first non-empty result set; later loads never replace
                // it.
                if (firstPage == null) {
                    firstPage = songs;
                }
                for (int i = 0; i < songs.length; i++) {
                    songList.add(songs[i]);
                }
            }
            gridAdapter.notifyDataSetChanged();
        }

        @Override // android.os.AsyncTask
        protected Void doInBackground(String... args) {
            return loadSongsInBackground(args);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(Void results) {
            showLoadedSongs(results);
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            // The first old entry stays as a placeholder with its thumbnail set to "HIDE" until
            // results arrive, so the grid is not blank meanwhile.
            if (songList.size() > 0) {
                SongItem noresult = (SongItem) songList.get(0);
                noresult.thumbnailUrl = "HIDE";
                songList.clear();
                songList.add(noresult);
                gridAdapter.notifyDataSetChanged();
            }
            // Old image slots are cleared before the new load fills slots 0 to 8, so stale images
            // never show against new rows.
            DownloadQueue.getInstance().clearPrimary();
            DownloadQueue.getInstance().clearPending();
        }
    }



    public class RemoteSongListLoadTask extends AsyncTask<String, Void, Void> {
        private SongItem[] songs;

        /**
         * Same flow as the local loader, but it has no native or download lookup: the cache is
         * checked first, then the network.
         */
        protected Void loadRemoteSongsInBackground(String... args) {
            Process.setThreadPriority(10);
            try {
                String letush = SongCatalog.getInstance().loadRemoteSongs(args[0]);
                if (!StringUtils.isEmpty(letush)) {
                    String[] lines = StringUtils.split(letush, '\n');
                    songs = new SongItem[lines.length];
                    for (int i = 0; i < lines.length; i++) {
                        songs[i] = new SongItem(lines[i]);
                    }
                    int max = Math.min(songs.length, 9);
                    int downloads = 0;
                    // Preload the first results; stop after three failed downloads
                    for (int i2 = 0; i2 < max && downloads < 3; i2++) {
                        SongItem song = songs[i2];
                        byte[] b = AudioCache.getInstance().get(song.thumbnailUrl);
                        if (b == null) {
                            b = StringUtils.downloadBytes(song.thumbnailUrl, AppCache.getInstance().getDownloadClient());
                            if (b == null) {
                                downloads++;
                            }
                        }
                        if (b != null && b.length > 0 && b.length < 102400) {
                            AudioCache.getInstance().put(song.thumbnailUrl, b);
                            // Remote images go into the secondary slots, so they do not overwrite
                            // the primary grid's images.
                            DownloadQueue.getInstance().setSecondaryImage(i2, b, 1);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void showRemoteSongs(Void results) {
            if (!repeatSwitch.isEnabled()) {
                repeatSwitch.setEnabled(true);
            }
            if (loadingView.getVisibility() == 0) {
                loadingView.setVisibility(4);
            }
            if (messageHandler != null) {
                messageHandler.removeMessages(30);
            }
            favoriteList.clear();
            if (songs != null && songs.length > 0) {
                // remoteSongCache keeps the first non-empty remote result and never replaces it.
                if (remoteSongCache == null) {
                    remoteSongCache = songs;
                }
                for (int i = 0; i < songs.length; i++) {
                    favoriteList.add(songs[i]);
                }
            }
            artistAdapter.notifyDataSetChanged();
        }

        @Override // android.os.AsyncTask
        protected Void doInBackground(String... args) {
            return loadRemoteSongsInBackground(args);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(Void results) {
            showRemoteSongs(results);
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            if (favoriteList.size() > 0) {
                SongItem noresult = (SongItem) favoriteList.get(0);
                noresult.thumbnailUrl = "HIDE";
                favoriteList.clear();
                favoriteList.add(noresult);
                artistAdapter.notifyDataSetChanged();
            }
            // Only the secondary slots and pending downloads are reset; primary images stay.
            DownloadQueue.getInstance().clearSecondary();
            DownloadQueue.getInstance().clearPending();
        }
    }



    public class SearchResultTask extends AsyncTask<String, Void, String> {
        protected String searchInBackground(String... args) {
            Process.setThreadPriority(10);
            return LyricsApi.getInstance().search(args[0]);
        }

        /**
         * A null or empty search result leaves historyList empty, and the adapter is still
         * notified.
         */
        protected void showSearchResults(String searchString) {
            if (loadingView.getVisibility() == 0) {
                loadingView.setVisibility(4);
            }
            if (messageHandler != null) {
                messageHandler.removeMessages(30);
            }
            historyList.clear();
            if (!StringUtils.isEmpty(searchString)) {
                String[] lines = StringUtils.split(searchString, '\n');
                int length = lines.length;
                SongItem[] songs = new SongItem[length];
                for (int i = 0; i < lines.length; i++) {
                    songs[i] = new SongItem(lines[i]);
                }
                if (length > 0) {
                    // firstSecondaryPage records the first non-empty search only.
                    if (firstSecondaryPage == null) {
                        firstSecondaryPage = songs;
                    }
                    for (int i2 = 0; i2 < length; i2++) {
                        historyList.add(songs[i2]);
                    }
                }
            }
            albumAdapter.notifyDataSetChanged();
            // The list scrolls back to the top only when it has rows, so new results start at the
            // first item.
            if (listView.getCount() > 0) {
                listView.smoothScrollToPosition(0);
            }
        }

        @Override // android.os.AsyncTask
        protected String doInBackground(String... args) {
            return searchInBackground(args);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(String searchString) {
            showSearchResults(searchString);
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            historyList.clear();
            albumAdapter.notifyDataSetChanged();
        }
    }




    public class ArtistSearchTask extends AsyncTask<String, Void, String> {
        protected String searchArtistsInBackground(String... args) {
            Process.setThreadPriority(10);
            return LyricsService.getInstance().search(args[0]);
        }

        protected void showArtistResults(String searchString) {
            if (loadingView.getVisibility() == 0) {
                loadingView.setVisibility(4);
            }
            if (messageHandler != null) {
                messageHandler.removeMessages(30);
            }
            artistResults.clear();
            if (!StringUtils.isEmpty(searchString)) {
                String[] lines = StringUtils.split(searchString, '\n');
                int length = lines.length;
                SongItem[] songs = new SongItem[length];
                for (int i = 0; i < lines.length; i++) {
                    songs[i] = new SongItem(lines[i]);
                }
                if (length > 0) {
                    // artistCache is set by the first non-empty artist search and is not
                    // overwritten later.
                    if (artistCache == null) {
                        artistCache = songs;
                    }
                    for (int i2 = 0; i2 < length; i2++) {
                        artistResults.add(songs[i2]);
                    }
                }
            }
            artistAdapter2.notifyDataSetChanged();
            if (playlistView.getCount() > 0) {
                playlistView.smoothScrollToPosition(0);
            }
        }

        @Override // android.os.AsyncTask
        protected String doInBackground(String... args) {
            return searchArtistsInBackground(args);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(String searchString) {
            showArtistResults(searchString);
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            artistResults.clear();
            artistAdapter2.notifyDataSetChanged();
        }
    }






    /**
     * Resolves a stream link, checks its size with a request, and wraps it in a local MediaLoader
     * for playback.
     */
    public class AudioStreamTask extends AsyncTask<String, Void, Boolean> {
        private String title;
        private String artist;
        private String album;
        private int songId;
        private int requestSeq;

        protected Boolean resolveAudioInBackground(String... args) {
            // The title is captured in onPreExecute, so without a current song this returns false
            // before any network call.
            if (StringUtils.isEmpty(title)) {
                return false;
            }
            String linkplay = LyricsApi.getInstance().resolve(args[0]);
            int contentLength = 0;
            if (StringUtils.isEmpty(linkplay)) {
                return false;
            }
            try {
                Headers headers = Headers.of("User-Agent", ElveRioPlayerApplication.userAgent);
                Request request = new Request.Builder().url(linkplay).headers(headers).build();
                Response response = AppCache.getInstance().getHttpClient().newCall(request).execute();
                if (response.isSuccessful()) {
                    // The cast to int maps an unknown length (-1) to a value of 0 or below, and
                    // that case is rejected below.
                    contentLength = (int) response.body().contentLength();
                }
                // The body is closed whether or not the response succeeded, so the connection is
                // released.
                if (response.body() != null) {
                    response.body().close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (contentLength <= 0) {
                return false;
            }
            TrackCache cache = new TrackCache(linkplay, title, artist, album, contentLength, 0, ".mp3");
            boolean r = cache.prepare();
            // Any earlier loader is released before a new one is made, even when preparing the new
            // one fails.
            if (audioStream2 != null) {
                audioStream2.release();
                audioStream2 = null;
            }
            if (r) {
                try {
                    // The loader streams the cached track in 8192-byte chunks as audio/mp3.
                    audioStream2 = new MediaLoader(cache, contentLength, 8192, "audio/mp3");
                    return true;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return false;
        }

        protected void onAudioResolved(Boolean result) {
            // Messages 122 and 124 are scheduled 3 seconds out whether or not this result is still
            // current.
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(122), 3000);
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(124), 3000);
            SongItem currentSong = PlayQueue.getInstance().getCurrent();
            // A result is used only if a request is still pending, the same song is current, and
            // elapsedSeconds has not changed since the start; otherwise it is dropped as stale.
            if (audioRequested && currentSong != null && this.songId == currentSong.localIndex && this.requestSeq == elapsedSeconds) {
                if (result && audioStream2 != null) {
                    try {
                        String url = audioStream2.getStreamUrl(title + ".mp3");
                        playerController.playAudio(url);
                        // Message 103, with arg1 set to 1, follows 5 seconds after playback
                        // starts.
                        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103, 1, 0), 5000);
                    } catch (Exception e) {
                        onError(10006);
                    }
                } else {
                    onError(10006);
                }
            }
            // The flag is cleared even for a stale result, so a newer request started later relies
            // on its own onPreExecute to set it again.
            audioRequested = false;
        }

        @Override // android.os.AsyncTask
        protected Boolean doInBackground(String... args) {
            return resolveAudioInBackground(args);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(Boolean result) {
            onAudioResolved(result);
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            SongItem currentSong = PlayQueue.getInstance().getCurrent();
            if (currentSong != null) {
                title = currentSong.title;
                artist = currentSong.artist;
                album = currentSong.album;
                songId = currentSong.localIndex;
            } else {
                songId = -1;
            }
            // Taking elapsedSeconds as the sequence number lets any later change invalidate this
            // request.
            requestSeq = elapsedSeconds;
            audioRequested = true;
        }
    }

    public class TextLyricsTask extends AsyncTask<String, Void, String> {
        private int songId;
        private int requestSeq;

        protected String fetchTextInBackground(String... args) {
            return LyricsApi.getInstance().resolve(args[0]);
        }

        protected void onTextFetched(String text) {
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(122), 3000);
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(124), 3000);
            SongItem currentSong = PlayQueue.getInstance().getCurrent();
            // The same stale check as the audio task: the flag, the song id and the elapsedSeconds
            // sequence must all still match.
            if (audioRequested && currentSong != null && songId == currentSong.localIndex && requestSeq == elapsedSeconds) {
                if (!StringUtils.isEmpty(text)) {
                    playerController.playAudio(text);
                    messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103, 1, 0), 5000);
                } else {
                    onError(10006);
                }
            }
            audioRequested = false;
        }

        @Override // android.os.AsyncTask
        protected String doInBackground(String... args) {
            return fetchTextInBackground(args);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(String text) {
            onTextFetched(text);
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            SongItem currentSong = PlayQueue.getInstance().getCurrent();
            if (currentSong != null) {
                songId = currentSong.localIndex;
            } else {
                songId = -1;
            }
            requestSeq = elapsedSeconds;
            audioRequested = true;
        }
    }

    public class SubtitleLookupTask extends AsyncTask<String, Void, m.a_2> {
        private int songId;
        private int subtitleSeq;

        protected m.a_2 lookupSubtitlesInBackground(String... args) {
            if (!StringUtils.isEmpty(ElveRioPlayerApplication.extractorConfig)) {
                return SubtitleRepository.getInstance().fetchFormats(args[0], true);
            }
            return SubtitleRepository.getInstance().fetchFormatsDirect(args[0], false, true,
                    ElveRioPlayerApplication.extractorOption);
        }

        protected void onSubtitlesFound(m.a_2 result) {
            SongItem currentSong = PlayQueue.getInstance().getCurrent();
            // The result is ignored unless this fetch is still active, requestGeneration has not
            // moved on, and the same song is current.
            if (!fetchInProgress || currentSong == null || this.subtitleSeq != requestGeneration || this.songId != currentSong.localIndex) {
                return;
            }
            // Exactly one format is expected; none or several is treated as error 10009.
            if (result == null || result.size() != 1) {
                onError(10009);
                return;
            }
            // Key 2510 goes straight to video playback and ends the fetch; the other keys hand
            // over to an audio load.
            if (result.containsKey(2510)) {
                String url = ((StreamFormat) result.get(2510)).getUrl();
                playerController.playVideo(url);
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103, 1, 0), 5000);
                fetchInProgress = false;
                return;
            }
            String url2 = null;
            // Key 140 is preferred, and key 251 is used only when 140 is absent.
            if (result.containsKey(140)) {
                url2 = ((StreamFormat) result.get(140)).getUrl();
            } else if (result.containsKey(251)) {
                url2 = ((StreamFormat) result.get(251)).getUrl();
            }
            if (!StringUtils.isEmpty(url2) && StringUtils.getLength(url2) > 0) {
                // fetchInProgress stays true on this path, so the audio task started here inherits
                // the active fetch.
                listTask = new AudioLoadTask();
                listTask.execute(new String[]{url2});
            } else {
                onError(10009);
            }
        }

        @Override // android.os.AsyncTask
        protected m.a_2 doInBackground(String... args) {
            return lookupSubtitlesInBackground(args);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(m.a_2 result) {
            onSubtitlesFound(result);
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            SongItem currentSong = PlayQueue.getInstance().getCurrent();
            if (currentSong != null) {
                songId = currentSong.localIndex;
            } else {
                songId = -1;
            }
            // requestGeneration is captured so that a newer lookup makes this one stale.
            subtitleSeq = requestGeneration;
            fetchInProgress = true;
        }
    }

    public class CueLyricsTask extends AsyncTask<String, Void, String> {
        private int songId;
        private int requestSeq;

        protected String fetchCueInBackground(String... args) {
            return LyricsService.getInstance().resolve(args[0]);
        }

        protected void onCueFetched(String text) {
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(122), 3000);
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(124), 3000);
            SongItem currentSong = PlayQueue.getInstance().getCurrent();
            // Stale check for this path, guarded by artistRequested and artistSeq instead of the
            // audio fields, so the two kinds of request do not cancel each other.
            if (artistRequested && currentSong != null && songId == currentSong.localIndex && requestSeq == artistSeq) {
                if (!StringUtils.isEmpty(text)) {
                    playerController.playMedia(text);
                    messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103, 1, 0), 5000);
                } else {
                    // An empty cue result reports error 10007, apart from the 10006 used by the
                    // audio paths.
                    onError(10007);
                }
            }
            artistRequested = false;
        }

        @Override // android.os.AsyncTask
        protected String doInBackground(String... args) {
            return fetchCueInBackground(args);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(String text) {
            onCueFetched(text);
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            SongItem currentSong = PlayQueue.getInstance().getCurrent();
            if (currentSong != null) {
                songId = currentSong.localIndex;
            } else {
                songId = -1;
            }
            requestSeq = artistSeq;
            artistRequested = true;
        }
    }

}
