package com.elverio.playerpro;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.photo.PhotoView;
import com.elverio.playerpro.qr.PlayerHubListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

import unnamed.ActivityMessageHandler;
import unnamed.PlayerLayout;
import unnamed.DispatchTask;
import unnamed.DecryptedFileServer;
import unnamed.PlayerControlListener;
import unnamed.DispatchingObservable;
import unnamed.SongItem;
import unnamed.PlayerController;
import unnamed.KaraokePlayer;
import unnamed.MediaSourceHelper;
import unnamed.DeferredAction;
import unnamed.LyricsView2;
import unnamed.RowGridFragment;
import unnamed.LyricTrack;
import unnamed.PlaylistManager;
import unnamed.PlayerModel;
import unnamed.HttpServerThread;
import unnamed.LyricsLoader;
import unnamed.PlaybackFrameCallback;
import unnamed.CrossfadeImageLoader;
import unnamed.MainActivityTask2;
import unnamed.FileStreamServer;
import unnamed.BaseMenuItem;
import unnamed.CircularPhotoView;
import unnamed.AppUtils;
import unnamed.ShareTrackLoader;
import unnamed.MessageDialog;
import unnamed.ActivityHost;
import unnamed.StreamUrlTask2;

public class MainActivity extends ActivityHost
        implements PlayerControlListener, View.OnClickListener, SurfaceHolder.Callback,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener,
        PlayerHubListener{

    public boolean isKeyboardShown;
    public AppCompatTextView titleText;
    public boolean isPreparing;
    public long lastActionTime;
    public AppCompatTextView artistText;
    public AppCompatTextView composerText;
    public YouTubePlayerView youTubePlayerView;
    public AppCompatTextView durationText;
    public PlayerController playbackController;
    public View playerRoot;
    public AppCompatTextView firstFocusView;
    // True while the web (YouTube) player is the active playback source
    public boolean isLoading;
    public View controlsView;
    public AppCompatTextView clockText;
    public boolean webPlayerFailed;
    public ViewSwitcher viewSwitcher;
    public AppCompatTextView elapsedTimeText;
    public String currentSongId;
    public CircularPhotoView imageOverlay;
    public AppCompatTextView addressLabel;
    public LinearLayout bottomBar;
    public ImageView coverImage;
    public AppCompatTextView codeLabel;
    public boolean alternateMode;
    public TextView infoText;
    public AppCompatTextView countText;
    public boolean isNonstop;

    // Photo background
    public PhotoView photoView;
    public AppCompatTextView keyLabel;
    public KaraokePlayer playbackController2;
    public AppCompatTextView tempoLabel;
    public MediaSourceHelper adapter;
    public AppCompatTextView volumeLabel;

    // Surface / media
    public MediaPlayer mediaPlayer;
    public AppCompatTextView statusText;
    public SurfaceView surfaceView;
    public boolean isCountingDown;
    public TextureView textureView;
    public ImageButton prevButton;
    public Surface surface;
    public WeakReference activityRef;
    public EditText searchInput;
    public int keypadMode;
    public ImageButton nextButton;
    public TextView mainToastLabel;
    public SurfaceHolder surfaceHolder;
    public ImageButton actionButton;
    public ImageButton nextButton2;
    public View controlsPanel;
    public ImageButton extraButton;
    public ActivityMessageHandler uiHandler;
    public RowGridFragment focusHelper;
    public DecryptedFileServer gridAdapter;
    public int currentIndex2;
    public View bannerView;
    public LyricsView2 playlistView;
    public View statusView;
    public LyricTrack lyricTrack;
    public boolean focusInList;
    public ImageView coverImage2;
    public StrokeMessageView messageView;
    public StrokeTextView headerText;
    public AppCompatTextView songCodeText;
    public CrossfadeImageLoader backgroundLoader;
    public boolean isMicEnabled;
    public boolean playbackStopped;
    public boolean isSongsLoading;
    public HttpServerThread serverThread;
    public boolean webPlaybackStarted;
    public AppCompatTextView infoTextView;
    public ProgressBar progressBar;
    public FileStreamServer downloadTask;
    public DecryptedFileServer localServer;
    public ShareTrackLoader serverRunner;
    public int nonstopPlayCount;
    public boolean isDownloading;
    public String currentVideoPath;
    public String currentPath;
    public AppCompatTextView nextSongText;
    public View infoPanel;
    public StrokeTextView infoPanelText;
    public AppCompatTextView queueText;
    public AudioManager audioManager;

    // ── Listeners & tasks ──────────────────────────────────────────────

    public final PlaybackFrameCallback hubEventDispatcher = new PlaybackFrameCallback(this);
    public final LyricsLoader callbackQueue = new LyricsLoader();
    public final MainActivityTask2 timerListener = new MainActivityTask2(this, (byte) 1);

    public final void exitApp() {
        // A running load is cancelled first so its pending 4031 message is removed.
        if (isSongsLoading) {
            stopAndClear();
        }
        isMicEnabled = true;
        // The preference is written before stopPlayback, so it holds savedVolume as last recorded,
        // not the level read during this stop.
        AppUtils.setIntPref(ElveRioPlayerApplication.savedVolume, this, "key_volume");
        stopPlayback(false);
        PlaylistManager.getInstance().clear();
        finish();
    }

    public final void updateSongLogos(SongItem item) {
        BaseMenuItem.updateLogos(coverImage, infoText, item);
    }

    public final void handleLoadFailure() {
        stopWebPlayer();
        // From now on tryWebPlayback refuses the web player.
        webPlayerFailed=true;
        isLoading=false;
        uiHandler.removeMessages(4032);
        uiHandler.removeMessages(4044);
        if (playbackController !=null) {
            ((PlayerModel)playbackController).pauseVideo();
        }
        if (youTubePlayerView !=null) {
            youTubePlayerView.h();
            youTubePlayerView.setVisibility(4);
        }
        // A retry happens only with auto retry on, retryAttempts above maxRetryAttempts and a song
        // id still set. Message 4032 is re-armed configTimeoutMs ahead and nonstopPlayCount counts
        // the retry.
        if (ElveRioPlayerApplication.autoRetryEnabled && ElveRioPlayerApplication.retryAttempts>ElveRioPlayerApplication.maxRetryAttempts && !AppUtils.isNullOrEmpty(currentSongId)) {
            nonstopPlayCount++;
            Handler handler=uiHandler;
            handler.sendMessageDelayed(handler.obtainMessage(4032), ElveRioPlayerApplication.configTimeoutMs);
            new StreamUrlTask2(this, (byte) 1).execute(new String[]{currentSongId});
            return;
        }
        // Without a retry, the failure is reported as error 10005.
        webPlaybackStarted = false;
        onPlayerError(10005, null);
    }

    public final void showBadge(int resId, String text) {
        // resId 0 hides the icon. text must be non-null for toUpperCase.
        if (resId == 0) {
            coverImage2.setVisibility(4);
        } else {
            coverImage2.setVisibility(0);
            coverImage2.setBackgroundResource(resId);
        }
        headerText.setText(text.toUpperCase());
        if (bannerView.getVisibility() == 4) {
            bannerView.setVisibility(0);
        }
        BaseMenuItem.hideLogos(coverImage, infoText);
    }

    public final void applySearchQuery(String query) {
        JNI.getInstance().ff62(query);
        // With results, selection starts at 0. With none it is -1.
        if (JNI.getInstance().ff81() > 0) {
            currentIndex2 = 0;
        } else {
            currentIndex2 = -1;
        }
        // The visible list is refreshed only while the panel is shown (0 = VISIBLE).
        if (controlsPanel.getVisibility() == 0) {
            refreshPlaylist();
            focusHelper.selectItemAt(currentIndex2, false);
        }
    }

    public final void showMessageBanner(int delay, String text) {
        messageView.setText(text);
        // Removing first leaves only one pending 4006, so each new text restarts the timer.
        uiHandler.removeMessages(4006);
        Handler h = uiHandler;
        // Enforces a 3000 ms floor for positive delays, e.g. 1000 gives 3000 and 5000 gives 5000.
        // Zero or negative gives 30000.
        int ms = delay > 0 ? Math.max(3000, delay) : 30000;
        h.sendMessageDelayed(h.obtainMessage(4006), ms);
    }

    public final void resetPlaybackState() {
        uiHandler.removeMessages(4032);
        uiHandler.removeMessages(4044);
        uiHandler.removeMessages(4043);
        // Playback is kept alive only when more than one item is queued.
        stopPlayback(((LinkedList) PlaylistManager.getInstance().items).size() > 1);
        playNextOrStop();
    }

    public final void showShortMessage(String message) {
        messageView.setText(message);
        uiHandler.removeMessages(4006);
        Handler h = uiHandler;
        h.sendMessageDelayed(h.obtainMessage(4006), 3000L);
    }

    public final int getDuration() {
        // A web source reports cached milliseconds from PlayerModel, and 0 before a controller
        // exists.
        if (isLoading) {
            if (playbackController != null) {
                return ((PlayerModel)playbackController).durationMs;
            }
            return 0;
        }
        return playbackController2.getDurationCached();
    }

    public final void showSearchPanel() {
        bottomBar.setVisibility(4);
        // Runs only when the panel is hidden, so repeated calls don't reset the query.
        if (controlsPanel.getVisibility() == 4) {
            focusInList = true;
            prevButton.setFocusable(true);
            nextButton.setFocusable(true);
            actionButton.setFocusable(true);
            nextButton2.setFocusable(true);
            extraButton.setFocusable(true);
            focusHelper.getClass();
            firstFocusView.requestFocus();
            setTextIfChanged(searchInput,"");
            controlsPanel.setVisibility(0);
            JNI.getInstance().ff62("");
            if (JNI.getInstance().ff81() > 0) {
                currentIndex2 = 0;
            } else {
                currentIndex2 = -1;
            }
            refreshPlaylist();
            uiHandler.removeMessages(4000);
            Handler h = uiHandler;
            // 4000 is scheduled 20 s out, replacing any pending one.
            h.sendMessageDelayed(h.obtainMessage(4000), 20000L);
        }
    }

    public final int getPosition() {
        if (isLoading) {
            if (playbackController != null) {
                return ((PlayerModel)playbackController).positionMs;
            }
            return 0;
        }
        return  playbackController2.getPlaybackPosition();
    }

    public final void updateSurfaceVisibility() {
        // Dune devices render through the TextureView, others through the SurfaceView.
        // getActiveSurfaceView follows the same split.
        if (isDuneDevice()) {
            if (surfaceView != null && surfaceView.getVisibility() != 4) {
                surfaceView.setVisibility(4);
            }
            if (textureView != null && textureView.getVisibility() != 0) {
                textureView.setVisibility(0);
            }
            return;
        }
        if (surfaceView != null && surfaceView.getVisibility() != 0) {
            surfaceView.setVisibility(0);
        }
    }

    public final View getActiveSurfaceView() {
        return isDuneDevice() ? textureView : surfaceView;
    }

    public final void showInfoOverlay(String text) {
        if (AppUtils.isNullOrEmpty(text)) return;
        // Calls from other threads are re-posted to the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new DispatchTask(this, text, (byte) 10));
            return;
        }
        if (isFinishing() || isDestroyed()) return;
        if (controlsView != null && mainToastLabel != null) {
            setTextIfChanged(mainToastLabel, text);
            // Cancelling the pending hide and the running animation gives the newest text its full
            // 2500 ms.
            controlsView.removeCallbacks(timerListener);
            controlsView.animate().cancel();
            controlsView.setVisibility(0);
            controlsView.setAlpha(0.0f);
            controlsView.setScaleX(0.96f);
            controlsView.setScaleY(0.96f);
            controlsView.animate()
                    .alpha(1.0f)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(180)
                    .start();
            controlsView.postDelayed(timerListener, 2500L);
            return;
        }
        // Falls back to a toast when the overlay views do not exist. Null or empty text is ignored
        // before this point.
        AppUtils.showToast(0, this, text);
    }

    public final void openSettings() {
        // Settings stay blocked until ff116 reports true.
        if (!JNI.getInstance().ff116()) {
            showInfoOverlay(getString(R.string.please_wait_a_moment));
            return;
        }
        // With an empty playlist there is nothing to lose, so the app goes straight to settings
        // without asking.
        if (((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
            PlaylistManager.getInstance().clear();
            AppUtils.setIntPref(ElveRioPlayerApplication.savedVolume, this, "key_volume");
            stopPlayback(false);
            startActivity(new Intent(this, SettingsActivity.class));
            finish();
            return;
        }
        String go_to_settings_confirm = getString(R.string.go_to_settings_confirm);
        DeferredAction intentDispatch = new DeferredAction(this, (byte) 1);
        new MessageDialog(this, go_to_settings_confirm, R.string.yes, R.string.no, intentDispatch).show();
        uiHandler.removeMessages(4007);
        Handler h = uiHandler;
        // 4007 is scheduled 2 s out, replacing any pending one.
        h.sendMessageDelayed(h.obtainMessage(4007), 2000L);
    }

    public final void startSongPlayback(String songPath) {
        alternateMode = true;
        JNI.getInstance().ff02(songPath, "");
        // "(MIDI)" is checked first, so a path tagged with both gives 0.7. Untagged paths get 1.0.
        if (songPath.contains("(MIDI)")) {
            JNI.getInstance().ff99((float) 0.7);
        } else if (songPath.contains("(MP3)")) {
            JNI.getInstance().ff99((float) 1.5);
        } else {
            JNI.getInstance().ff99(1.0f);
        }

        JNI.getInstance().ff04(true);
        boolean z = ElveRioPlayerApplication.debugEnabled;
        if (progressBar.getVisibility() == 0) {
            progressBar.setVisibility(4);
        }
        Handler h = uiHandler;
        h.sendMessageDelayed(h.obtainMessage(4020), 1500L);
        Handler i = uiHandler;
        // 4027 fires after 100 ms, before the 4020 posted for 1500 ms.
        i.sendMessageDelayed(i.obtainMessage(4027, 0, 0), 100L);
    }

    public final boolean isSurfaceReady() {
        if (isDuneDevice()) {
            if (textureView != null && textureView.isAvailable()) {
                // On Dune devices this check also creates the video surface as a side effect.
                createVideoSurface(textureView.getSurfaceTexture());
                if (surface != null && surface.isValid()) {
                    return true;
                }
            }
            return false;
        }
        SurfaceHolder holder = surfaceView != null ? surfaceView.getHolder() : null;
        return holder != null && holder.getSurface() != null && holder.getSurface().isValid();
    }

    public final void loadAllSongs() {
        // Set before stopping so exitApp and stopAndClear know a bulk load is active.
        isSongsLoading = true;
        stopPlayback(false);
        // The playlist is cleared first, so item indices run from 0 to trackCount - 1.
        PlaylistManager.getInstance().clear();
        int trackCount = JNI.getInstance().ff82();
        for (int i = 0; i < trackCount; i++) {
            SongItem song = new SongItem();
            song.index = i;
            song.title = JNI.getInstance().ff69(song.index);
            song.artist = JNI.getInstance().ff70(song.index);
            PlaylistManager.getInstance().append(song);
        }
        playTrack(PlaylistManager.getInstance().peek2());
    }

    public final void hideInfoPanel() {
        infoPanel.setVisibility(8);
        infoPanelText.setText("");
        infoPanelText.setVisibility(8);
        // The header collapses only when statusView is also GONE.
        if (statusView.getVisibility() == 8) {
            ((PlayerLayout) playerRoot).setHeaderExpanded(false);
        }
    }

    public final void prepareMediaPlayer() {
        // Cleared even when no surface is ready and nothing is prepared.
        isPreparing = false;
        if (!isSurfaceReady()) return;

        updateSurfaceVisibility();
        if (!isDuneDevice()) {
            surfaceHolder = surfaceView.getHolder();
        }
        updateSurfaceLayout();

        // The old player is released before a new one claims the display or surface.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();

        if (isDuneDevice()) {
            createVideoSurface(textureView != null ? textureView.getSurfaceTexture() : null);
            if (surface != null && surface.isValid()) {
                mediaPlayer.setSurface(surface);
            } else {
                // Without a valid TextureView surface, no player is left behind.
                mediaPlayer.release();
                mediaPlayer = null;
                return;
            }
        } else {
            mediaPlayer.setDisplay(surfaceHolder);
        }

        try {
            // Nonstop mode plays currentPath, any other mode plays currentVideoPath.
            if (isNonstop) {
                mediaPlayer.setDataSource(currentPath);
            } else {
                mediaPlayer.setDataSource(currentVideoPath);
            }
            // Listeners are attached before prepareAsync so the prepared callback cannot be
            // missed.
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.prepareAsync();
            View activeView = getActiveSurfaceView();
            if (activeView != null) {
                activeView.requestLayout();
                activeView.invalidate();
            }
        } catch (Exception e) {
        }
    }

    public final void hideOverlay(boolean animate) {
        if (controlsView == null) {
            return;
        }
        controlsView.removeCallbacks(timerListener);
        controlsView.animate().cancel();
        // Only a visible overlay is faded out. Otherwise the same end state (alpha 0, scale 0.96,
        // GONE) is applied at once.
        if (animate && controlsView.getVisibility() == 0) {
            controlsView.animate()
                    .alpha(0.0f)
                    .scaleX(0.96f)
                    .scaleY(0.96f)
                    .setDuration(180)
                    .withEndAction(new MainActivityTask2(this, (byte) 0))
                    .start();
            return;
        }
        controlsView.setAlpha(0.0f);
        controlsView.setScaleX(0.96f);
        controlsView.setScaleY(0.96f);
        controlsView.setVisibility(8);
    }

    public final void stopPlayback(boolean keepPlaying) {
        stopWebPlayer();
        if (adapter != null) {
            adapter.cancel();
        }
        // Must be computed while mediaPlayer is still set. It is true only in nonstop mode with a
        // path and a second queued item, and it later keeps releasePlayer from tearing the player
        // down.
        isCountingDown = keepPlaying && isNonstop && mediaPlayer != null && !AppUtils.isNullOrEmpty(currentPath) && PlaylistManager.getInstance().second() != null;
        uiHandler.removeMessages(4040);
        uiHandler.removeMessages(52);
        cancelPlayback();
        callbackQueue.cancelPending();
        lyricTrack = null;
        playlistView.setAdapter(null);
        playlistView.invalidate();
        uiHandler.removeMessages(4003);
        isDownloading=true;

        ElveRioPlayerApplication.playbackState = 5;
        if (!keepPlaying && progressBar.getVisibility() == 0) {
            progressBar.setVisibility(4);
        }
        setPlayIcon(R.drawable.ic_action_play);
        // Stream 3 is the music stream. A muted reading never overwrites savedVolume, so a second
        // stop keeps the last audible level.
        int streamVolume = audioManager.getStreamVolume(3);

        if (streamVolume > 0) {
            ElveRioPlayerApplication.savedVolume = streamVolume;
        }
        // Flag 0 mutes without showing the system volume UI.
        audioManager.setStreamVolume(3, 0, 0);
        playbackStopped = true;
        if (isLoading) {
            if (keepPlaying) {
                if (playbackController != null) {
                    try {
                        ((PlayerModel)playbackController).pauseVideo();
                    } catch (Exception e) {
                    }
                }
            } else {
                stopWebPlayer();
                if (youTubePlayerView != null) {
                    youTubePlayerView.h();
                }
                if (playbackController != null) {
                    try {
                        ((PlayerModel)playbackController).pauseVideo();
                    } catch (Exception e2) {
                    }
                    keypadMode = 2;
                    currentSongId=null;
                }
                if (youTubePlayerView != null && youTubePlayerView.getVisibility() == 0) {
                    youTubePlayerView.setVisibility(4);
                }
            }
        }

        playbackController2.stopAndRelease(!keepPlaying);

        if (isNonstop) {
            this.isNonstop = false;
            // While counting down, the MediaPlayer and its surface are kept. Otherwise the
            // surfaces are hidden only on a full stop.
            if (!this.isCountingDown) {
                releasePlayer(!keepPlaying);
            }
        }

        // Pairs with the ff04(true) call in startSongPlayback, which is the only place
        // alternateMode is set.
        if(alternateMode){
            JNI.getInstance().ff04(false);
            JNI.getInstance().ff05();
        }
        alternateMode=false;
        if (!keepPlaying && bannerView.getVisibility() == 0) {
            bannerView.setVisibility(4);
        }
        if (!keepPlaying) {
            BaseMenuItem.hideLogos(coverImage, infoText);
        }
        // Each helper is nulled after being stopped, so calling stopPlayback again skips it.
        if (serverRunner != null) {
            serverRunner.cancelled = true;
            serverRunner = null;
        }
        if (downloadTask != null) {
            downloadTask.launchWorker();
            downloadTask = null;
        }
        if (localServer != null) {
            localServer.stop();
            localServer = null;
        }
    }

    public final void hideSurfaces() {
        if (surfaceView != null && surfaceView.getVisibility() != 4) {
            surfaceView.setVisibility(4);
        }
        if (textureView != null && textureView.getVisibility() != 4) {
            textureView.setVisibility(4);
        }
    }

    public final void stopAndClear() {
        uiHandler.removeMessages(4031);
        isSongsLoading = false;
        stopPlayback(false);
        PlaylistManager.getInstance().clear();
    }

    public final void clearSearchResults() {
        controlsPanel.setVisibility(4);
        DecryptedFileServer filterAdapter = gridAdapter;
        ArrayList data = (ArrayList) filterAdapter.items;
        int size = data.size();
        // An empty list returns early, so no change is dispatched. Size is taken before clearing.
        if (size == 0) return;
        data.clear();
        ((DispatchingObservable) filterAdapter.observable).dispatchItemRangeMoved(0, size);
    }

    public final void releasePlayer(boolean hideSurfaces) {
        uiHandler.removeMessages(4015);
        releaseTextureListener();
        // Stop, reset, then release. The surface is released after the player that drew on it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        surfaceHolder = null;
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (hideSurfaces) {
            hideSurfaces();
        }
    }

    public final boolean canPlaySong(SongItem f) {
        // A web source is playable only if its controller can seek. Local items need isVideo or
        // isAudio, and null is rejected.
        if (isLoading) {
            return playbackController != null && ((PlayerModel)playbackController).canSeek();
        }

        if (f == null || (!f.isVideo && !f.isAudio)) {
            return false;
        }
        return true;
    }

    public final boolean tryWebPlayback(SongItem f) {
        // With auto retry on, a controller must already exist.
        if (youTubePlayerView != null && ElveRioPlayerApplication.webPlayerEnabled && !webPlayerFailed
                && f != null && !AppUtils.isNullOrEmpty(f.videoId)
                && (this.playbackController != null || !ElveRioPlayerApplication.autoRetryEnabled)) {
            isLoading = true;
            webPlaybackStarted = true;
            keypadMode = 2;
            currentSongId = f.videoId;
            loadWebUrl(currentSongId);
            uiHandler.removeMessages(4032);
            reloadWebPlayer();
            return true;
        }
        return false;
    }
}
