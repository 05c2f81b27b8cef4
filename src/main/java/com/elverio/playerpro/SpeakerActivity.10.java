package com.elverio.playerpro;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.elverio.photo.ThumbnailView;
import java.io.File;
import java.util.List;
import core.FileDownloader;
import core.AudioDownloader;
import core.DownloadManager;
import core.ItemLoadTask;
import core.MediaLoader;
import core.PlayQueue;
import com.elverio.playerpro.PlaybackController;
import core.PlayerLock;
import core.PlayerPanel;
import unnamed.PlaybackListener;
import unnamed.SongItem;
import core.SongSearcher;
import core.StringUtils;

public class SpeakerActivity extends AppCompatActivity
        implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        PlaybackListener, SurfaceHolder.Callback,
        PlaybackEngine.PlaybackListener {

    private static final Object searchLock = new Object();

    private EditText searchInput2;
    private Button addButton;
    private ImageButton actionButton2;
    private TextView statusText;
    private TextView hintLabel;
    private LocalListAdapter artistAdapter;
    private SongListAdapter queueAdapter;
    private ProgressBar progressBar;
    private ListView listView;

    private PlayerPanel display;
    private List searchResults;
    private View contentView;
    private View divider;
    private View overlayView;
    private View overlay2;
    private Button actionButtonOne;
    private Button actionButtonFour;

    LinearLayoutManager layoutManager;

    private boolean dirty;
    private boolean busy;
    private boolean connectionOpen;
    private boolean isRepeating;
    private boolean fetchInProgress;
    private boolean karaokeMode;
    private boolean instrumentalOn;

    private int requestGeneration;
    private long lastActionTime;

    private boolean initialized;

    private ItemLoadTask dataSource;
    private MediaLoader audioDecoder;
    private SharedPreferences prefs;

    private String deviceName;

    private MediaLoader audioStream2;
    private PlaybackController playerController;
    private PlaybackEngine resultsAdapter;

    private SurfaceView videoSurface;
    private ThumbnailView thumbnailView;
    private int videoHeight;
    private int surfaceWidth;
    private VideoDecoderThread renderThread;
    private LinearLayout controlsLayout;
    private View footerView;

    @Override public void afterTextChanged(Editable s) {
    }

    @Override public void beforeTextChanged(CharSequence arg0, int start, int before, int arg3) {
    }

    public class RefreshTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... args) {
            // Runs off the UI thread, and nothing is done after it finishes.
            disableHotspot();
            return null;
        }

        protected void onPostExecute(Void v) {
        }
    }

    /**
     * The first text change after setup is skipped and only sets initialized. Searches are ignored
     * while connectionOpen is set.
     */
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (connectionOpen || messageHandler == null)
            return;
        if (initialized) {
            if (searchInput2.getText().length()>0) {
                String query = searchInput2.getText().toString();
                Thread t = new Thread(new Runnable() {
                    @Override public void run() {
                        // searchLock makes one search finish before the next starts. Results are
                        // shown only when non-empty, so a query with no matches leaves the
                        // previous list on screen.
                        synchronized (searchLock) {
                            searchResults = SongSearcher.getInstance().search(query);
                            runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    if (searchResults != null && searchResults.size() > 0) {
                                        resultsAdapter.setSongs(searchResults);
                                        resultsAdapter.notifyChanged();
                                        layoutManager.scrollToPositionWithOffset(0,0);
                                    }
                                }
                            });
                        }
                    }
                });
                t.start();
            } else {
                // An empty query restores the full song list.
                if (!connectionOpen) {
                    resultsAdapter.setSongs(SongSearcher.getInstance().getAll());
                    resultsAdapter.notifyChanged();
                    layoutManager.scrollToPositionWithOffset(0,0);
                }
            }
        } else {
            initialized = true;
        }
    }

    @Override public boolean onTouch(View v, MotionEvent e) {
        refreshVideoLayout();
        hideInfoPanels();
        // Returning false lets the touched view still handle the event after the panels are
        // hidden.
        return false;
    }

    /**
     * Adapter positions are offset by one from queue indexes because queue index 0 is the current
     * song. refreshQueueCount lists only indexes 1 and above.
     */
    public void queueItemPlayNext(int pos) {
        if (pos>0) {
            PlayQueue.getInstance().insertNext(pos + 1);
            pausePlayer();
        }
    }

    public void moveQueueItemUp(int pos) {
        if (pos>0) {
            PlayQueue.getInstance().move(pos + 1, pos);
            pausePlayer();
        }
    }

    // resolves the song's file path and queues the song when its file is reachable
    public void addTrackToQueue(int id) {
        // The native lookup returns the stored path for this id. Network paths are queued without
        // checking, and every other path is first moved under localRoot and then must exist as a
        // file.
        String path = JNI.getInstance().ff74(id);
        boolean tryAddToQueue = true;
        if (path.startsWith("smb") || path.startsWith("http")) {
            tryAddToQueue = true;
        } else {
            int index;
            // A leading '#' stands for localRoot. Otherwise everything up to and including
            // "/elverio/" is dropped. The 14 is that marker's length, so
            // "/x/elverio/a.mp4" becomes localRoot + "a.mp4".
            if (ElveRioPlayerApplication.useLocalPaths) {
                if (path.charAt(0) == '#')
                      path = ElveRioPlayerApplication.localRoot + path.substring(1);
                else {
                    index = path.indexOf("/elverio/");
                    path = ElveRioPlayerApplication.localRoot + path.substring(index+14);
                }
            }
            // Each offset below is the length of the marker it follows: "/SKPLAYER/" is 10,
            // "/KaraokeAndroid4K/" is 18 and "/KaraokeAndroid/" is 16. The 4K marker is tested
            // before the shorter one because the shorter one is not a substring of it.
            if (ElveRioPlayerApplication.useSkPlayerPaths && !path.startsWith("http")) {
                if (path.charAt(0) == '#')
                    path = ElveRioPlayerApplication.localRoot + path.substring(1);
                else if (path.contains("/SKPLAYER/")) {
                    index = path.indexOf("/SKPLAYER/");
                    path = ElveRioPlayerApplication.localRoot + path.substring(index + 10);
                } else if (path.contains("KaraokeAndroid4K")) {
                    index = path.indexOf("/KaraokeAndroid4K/");
                    path = ElveRioPlayerApplication.localRoot + path.substring(index+18);
                } else {
                    index = path.indexOf("/KaraokeAndroid/");
                    path = ElveRioPlayerApplication.localRoot + path.substring(index+16);
                }
            }
           // When both path flags are off, a local path is checked exactly as the native lookup
           // returned it.
           tryAddToQueue = (new File(path)).exists();
        }
        if (tryAddToQueue) {
            SongItem song = new SongItem();
            song.id = id;
            song.title = JNI.getInstance().ff69(id);
            song.artist = JNI.getInstance().ff70(id);

            PlayQueue.getInstance().add(song);
            if (instrumentalOn) {
                isRepeating = false;
            }
            // A size of 1 means the queue was empty before this add, so the new song becomes
            // current and starts playing at once.
            if (PlayQueue.getInstance().size() == 1) {
                playSong(song);
            }

            pausePlayer();
        } else {
            // A song whose file is missing is not queued, and only karaokeMode changes.
            karaokeMode = false;
        }
    }

    public void removeQueueItem(int pos) {
        if (PlayQueue.getInstance().size()>1) {
            // The adapter holds size-1 entries, so valid positions run from 0 to size-2. The
            // current song at queue index 0 can never be removed from here.
            if (pos>=0 && pos<PlayQueue.getInstance().size()-1) {
                PlayQueue.getInstance().remove(pos + 1);
                pausePlayer();
            }
        }
    }

    public void seekDelayed(int progress) {
        final int time = progress;

        boolean canSeek = false;

        // While message 141 is pending, seek requests are dropped. After an accepted request the
        // timer is restarted, so at most one seek goes through per second.
        if (!messageHandler.hasMessages(141)) {
            SongItem si = PlayQueue.getInstance().current();

            if (si != null) {
                // Cached songs can always seek. Remote and local songs with a loaded stream ask it
                // whether the target is reachable, and only once the player reports a positive
                // position.
                if (si.isCached)
                    canSeek = true;
                else if (si.isRemote)
                    if (this.audioStream2 != null) {
                        int largeDuration = playerController.getCurrentPosition();
                        if (largeDuration > 0)
                            canSeek = this.audioStream2.checkSeek(time, largeDuration);
                    } else canSeek = true;
                else if (si.isLocalMedia)
                    if (this.audioStream2 != null) {
                        int largeDuration = playerController.getCurrentPosition();
                        if (largeDuration > 0)
                            canSeek = this.audioStream2.checkSeek(time, largeDuration);
                    } else {
                        // A local song with no stream can seek only when the native lookup finds
                        // it under mediaRootDir or the download manager already holds it.
                        if (JNI.getInstance().ff181(si.filePath, ElveRioPlayerApplication.mediaRootDir) >= 0 ||
                                DownloadManager.getInstance().isDownloaded(si.filePath))
                            canSeek = true;
                    }
            }
            if (canSeek)
                playerController.seekTo(time);
            // reset debounce timer on new seek request
            messageHandler.removeMessages(141);
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(141),1000);
        }
    }

    @Override public void surfaceChanged(SurfaceHolder sh, int pixelFormat, int width, int height) {

    }

    @Override public void surfaceCreated(SurfaceHolder sh) {
        sh.setFormat(PixelFormat.RGB_565);
        // The buffer size is fixed before the decoder is given the surface, so frames are decoded
        // at surfaceWidth by videoHeight.
        sh.setFixedSize(surfaceWidth, videoHeight);
        if (renderThread != null) {
            renderThread.startDecoder(videoSurface.getHolder().getSurface());
            renderThread.start();
        }
    }

    @Override public void surfaceDestroyed(SurfaceHolder sh) {
    }

    public void toggleKaraokeMusic() {
        int mode;
        boolean handleUI = false;

        SongItem si = PlayQueue.getInstance().current();
        // Only ids below 1000000 can switch between karaoke and music. The pending message 123
        // blocks a second toggle for one second.
        if (si != null && si.id < 1000000) {
            // a toggle is still pending
            if (messageHandler.hasMessages(123))
                return;
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(123), 1000);
            if (dirty) {
                mode = JNI.getInstance().ff09();
                if (mode == 2) {
                    handleUI = true;
                    if (ElveRioPlayerApplication.musicMode == 0)
                        ElveRioPlayerApplication.musicMode = 1;
                    else ElveRioPlayerApplication.musicMode = 0;
                    // The values passed down are the inverse of musicMode: music mode 1 sends 0
                    // and karaoke mode 0 sends 1.
                    JNI.getInstance().ff08(ElveRioPlayerApplication.musicMode == 1 ? 0 : 1);
                    playerController.setVocalMode(ElveRioPlayerApplication.musicMode == 1 ? 0 : 1);
                }
            } else {
                // Without the native mode path, switching needs at least two audio tracks.
                // Otherwise musicMode is left unchanged.
                if (playerController.getTrackCount() > 1) {
                    handleUI = true;

                    if (ElveRioPlayerApplication.musicMode == 0)
                        ElveRioPlayerApplication.musicMode = 1;
                    else ElveRioPlayerApplication.musicMode = 0;

                    playerController.setAudioMode(ElveRioPlayerApplication.musicMode == 1 ? 0 : 1);
                }
            }

            if (handleUI) {
                if (ElveRioPlayerApplication.musicMode == 0) {
                    if (display != null)
                        display.setLabel("KARAOKE");
                    showShortMessage("KARAOKE");
                } else {
                    if (display != null)
                        display.setLabel("MUSIC");
                    showShortMessage("MUSIC");
                }
            }
        }
        // This runs on every call, even when nothing was toggled or there is no current song.
        setSpeedStep((byte) ElveRioPlayerApplication.musicMode);
    }

    // background task to load media files for playback

    public class AudioLoadTask extends AsyncTask<String,String,Boolean> {

        private String filePath;
        private String title;
        private String artist;
        private int songId;
        private int generation;

        /**
         * Runs off the UI thread, reading only fields that onPreExecute captured on the UI thread.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            boolean isConnected = false;

            if (StringUtils.isEmpty(filePath))
                return false;

            AudioDownloader audioSource = new AudioDownloader(params[0], filePath, title, artist, ElveRioPlayerApplication.audioCacheDir, ".webm");
            isConnected = audioSource.fetch();

            // The previous loader is released before the new one is built, so on failure
            // audioStream2 stays null.
            if (audioStream2 != null) {
                audioStream2.release();
                // old reference is gone now
                audioStream2 = null;
            }

            if (isConnected)
                try {
                    audioStream2 = new MediaLoader(audioSource, StringUtils.toUrl(params[0]), 8192, "audio/opus");
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            return false;
        }

        protected void onPostExecute(Boolean isLoaded) {
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(122),3000);
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(124),3000);
            // don't initialize players if the session has changed
            SongItem si = PlayQueue.getInstance().current();
            // The result is applied only when this task's song is still current and
            // requestGeneration has not moved on. A stale result is dropped without an error.
            if (fetchInProgress && si != null && songId == si.id && generation == requestGeneration) {
                if (isLoaded && (audioStream2 != null)) {
                    try {
                        String aPath = audioStream2.resolvePath(filePath + ".webm");
                        playerController.setAudioPath(aPath);
                        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103,1,0),5000);
                    } catch (Exception ex) {
                        onError(10009);
                    }
                } else onError(10009);
            }
            // This is cleared on every path, including stale and failed loads.
            fetchInProgress = false;
        }

        protected void onPreExecute() {
            SongItem si = PlayQueue.getInstance().current();
            if (si != null) {
                filePath = si.filePath;
                title = si.title;
                artist = si.artist;
                songId = si.id;
            }
            else songId = -1;
            // this is the session index
            generation = requestGeneration;
            fetchInProgress = true;
        }
    }

    public void updateCoverArt() {
        divider.setVisibility(View.INVISIBLE);
        SongItem si = PlayQueue.getInstance().current();
        if (si != null) {
            if (si.id < 1000000) {
                byte[] imageBytes;
                // The native cover read is made under PlayerLock.lock. The decode and view update
                // happen outside the lock.
                synchronized (PlayerLock.lock) {
                    imageBytes = JNI.getInstance().ff94(si.id, ElveRioPlayerApplication.coverSize);
                }
                if (imageBytes != null) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // RGB_565 uses half the memory of the default ARGB_8888 decode and drops
                    // alpha.
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, opts);
                    thumbnailView.setImageBitmap(bitmap);
                } else {
                    thumbnailView.setImageBitmap(ElveRioPlayerApplication.defaultCover);
                }
            } else {
                // The prefix check ignores case. A non-native song without a coverUrl keeps
                // whatever image was shown before.
                if (si.title.toLowerCase().startsWith("[soundcloud]"))
                    thumbnailView.setImageBitmap(ElveRioPlayerApplication.soundCloudCover);
                else if (si.title.toLowerCase().startsWith("[mixcloud]"))
                    thumbnailView.setImageBitmap(ElveRioPlayerApplication.mixCloudCover);
                else {
                    if (!StringUtils.isEmpty(si.coverUrl)) {
                        thumbnailView.load(si.coverUrl, true, true);
                    }
                }
            }
        } else {
            thumbnailView.setImageBitmap(ElveRioPlayerApplication.defaultCover);
        }
    }

    public void refreshPlayerViews() {
    }

    // loads separate audio and video streams for the current song
    public class AvLoadTask extends AsyncTask<String,String,Boolean> {

        private String filePath;
        private String title;
        private String artist;
        private int songId;
        private int generation;

        @Override
        protected Boolean doInBackground(String... params) {
            if (StringUtils.isEmpty(filePath))
                return false;

            // params[1] is the audio source and params[0] the video source.
            FileDownloader as1 = new FileDownloader(params[1], filePath, title, artist, ElveRioPlayerApplication.tempAudioDir, ".webm");
            boolean isConnected1 = as1.fetch();

            // Both old loaders are released even when a fetch fails, so a failed load leaves
            // neither stream set.
            if (audioStream2 != null) {
                audioStream2.release();
                // old reference is gone now
                audioStream2 = null;
            }

            FileDownloader as2 = new FileDownloader(params[0], filePath,title, artist, ElveRioPlayerApplication.tempVideoDir, ".mp4");
            boolean isConnected2 = as2.fetch();

            if (audioDecoder != null) {
                audioDecoder.release();
                // old reference is gone now
                audioDecoder = null;
            }

            if (isConnected1 && isConnected2)
                try {
                    audioStream2 = new MediaLoader(as1, StringUtils.toUrl(params[1]), 8192, "audio/opus");
                    audioDecoder = new MediaLoader(as2, StringUtils.toUrl(params[0]), 8192, "video/mp4");
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            return false;
        }

        protected void onPostExecute(Boolean isLoaded) {
            if (messageHandler != null) {
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(122),3000);
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(124),3000);
            }
            // don't initialize players if the session has changed
            SongItem si = PlayQueue.getInstance().current();
            if (fetchInProgress && si != null && songId == si.id && generation == requestGeneration) {
                if (isLoaded && audioStream2 != null && audioDecoder != null) {
                    try {
                        String vPath = audioDecoder.resolvePath(filePath + ".mp4");
                        String aPath = audioStream2.resolvePath(filePath + ".webm");
                        progressBar.setVisibility(View.INVISIBLE);
                        playerController.setMediaSources(vPath, aPath, false);
                        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103,1,0),5000);
                    } catch (Exception ex) {
                        onError(10005);
                    }
                } else onError(10005);
            }
            fetchInProgress = false;
        }

        protected void onPreExecute() {
            SongItem si = PlayQueue.getInstance().current();
            if (si != null) {
                filePath = si.filePath;
                title = si.title;
                artist = si.artist;
                songId = si.id;
            }
            else songId = -1;
            // this is the session index
            generation = requestGeneration;
            fetchInProgress = true;
        }
    }

    public void updateModeButton() {
        if (ElveRioPlayerApplication.displayMode==3) {
            addButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_action_add), null, null);
            addButton.setText(2132017214);
        } else {
            addButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_action_add_queue), null, null);
            addButton.setText(2132017215);
        }
    }

    public void refreshQueueCount() {
        List items = PlayQueue.getInstance().getItems();
        SongItem[] songs;
        
        // Queue index 0 is the current song and is left out. For example, 4 queued items give an
        // adapter of 3 and show "(3)".
        if (items.size()>1) {
            songs = new SongItem[items.size() - 1];
            for (int i = 1; i < items.size(); i++)
                songs[i-1] = (SongItem)items.get(i);
            queueAdapter.setItems(songs);

        } else queueAdapter.setItems(null);
        statusText.setText(getString(R.string.queued)+" ("+String.valueOf(queueAdapter.getCount())+")");
    }

    /**
     * Loads the video file only, for songs played without a separate audio stream.
     */
    public class VideoLoadTask extends AsyncTask<String,String,Boolean> {

        private String filePath;
        private String title;
        private String artist;
        private int songId;
        private int generation;


        @Override
        protected Boolean doInBackground(String... params) {
            if (StringUtils.isEmpty(filePath))
                return false;

            FileDownloader as2 = new FileDownloader(params[0], filePath,title, artist, ElveRioPlayerApplication.tempVideoDir, ".mp4");
            boolean isConnected2 = as2.fetch();

            if (audioDecoder != null) {
                audioDecoder.release();

                // old reference is gone now
                audioDecoder = null;
            }

            if (isConnected2)
                try {
                    audioDecoder = new MediaLoader(as2, StringUtils.toUrl(params[0]), 8192, "video/mp4");
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            return false;
        }

        protected void onPostExecute(Boolean isLoaded) {
            if (messageHandler != null) {
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(122),3000);
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(124),3000);
            }
            // don't initialize players if the session has changed
            SongItem si = PlayQueue.getInstance().current();
            if (fetchInProgress&&si!=null&&songId==si.id&&generation==requestGeneration)
            {
                if (isLoaded && (audioDecoder != null))
                {
                    try {
                        String vPath = audioDecoder.resolvePath(filePath + ".mp4");
                        // video-only playback: no separate audio path
                        playerController.setMediaSources(vPath, "", false);
                        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103,1,0),5000);
                    } catch (Exception ex) {
                        onError(10005);
                    }

                } else
                    onError(10005);
            }
            fetchInProgress = false;
        }

        protected void onPreExecute() {
            SongItem si = PlayQueue.getInstance().current();
            if (si != null) {
                filePath = si.filePath;
                title = si.title;
                artist = si.artist;
                songId = si.id;
            }
            else songId = -1;
            // this is the session index
            generation = requestGeneration;
            fetchInProgress = true;
        }

    }
}
