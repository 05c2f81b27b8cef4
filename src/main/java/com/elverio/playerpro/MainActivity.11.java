package com.elverio.playerpro;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;

import unnamed.ActivityHost;
import unnamed.ActivityMessageHandler;
import unnamed.AppUtils;
import unnamed.ComponentWrapper;
import unnamed.CircularPhotoView;
import unnamed.CrossfadeImageLoader;
import unnamed.DeferredAction;
import unnamed.DispatchingObservable;
import unnamed.FileStreamServer;
import unnamed.HttpFileResponder;
import unnamed.HttpServerThread;
import unnamed.KaraokePlayer;
import unnamed.LyricTrack;
import unnamed.LyricsLoader;
import unnamed.LyricsView2;
import unnamed.MediaSourceHelper;
import unnamed.MessageDialog;
import unnamed.PlaybackListener;
import unnamed.PlaylistManager;
import unnamed.TextureSurfaceListener;

public class MainActivity extends ActivityHost implements PlaybackListener, View.OnClickListener, SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, PlayerHubListener {
    public boolean isBusy;
    public boolean isPrepared;
    public AppCompatTextView audioLabel;
    public ViewSwitcher viewSwitcher;
    public AppCompatTextView addressLabel;
    public CrossfadeImageLoader backgroundLoader;
    public AppCompatTextView codeText;
    public boolean alternateMode;
    public boolean isNonstop;
    public AppCompatTextView nextSongText;
    public PlayerHubClient hubClient;
    public KaraokePlayer karaokePlayer;
    public MediaSourceHelper adapter;
    public MediaPlayer mediaPlayer;
    public SurfaceView surfaceView;
    public TextureView textureView;
    public Surface surface;
    public int currentIndex;
    public EditText searchInput;
    public int lastPosition;
    public ImageButton nextButton;
    public SurfaceHolder surfaceHolder;
    public boolean isSurfaceCreated;
    public View controlsPanel;
    public boolean isActiveFlag;
    public ActivityMessageHandler uiHandler;
    public AppCompatTextView elapsedTimeText;
    public AppCompatTextView hintLabel;
    public HttpFileResponder gridAdapter;
    public View headerView;
    public View bannerView;
    public LyricsView2 playlistView;
    public LyricTrack currentPlayer;
    public boolean isSearchVisible;
    public AppCompatTextView artistText;
    public CircularPhotoView imageOverlay;
    public AppCompatTextView indexText;
    public AppCompatTextView elapsedText;
    public boolean isActivityPaused;
    public boolean isActive2;
    public AppCompatTextView durationText;
    public ComponentWrapper controller;
    public AppCompatTextView titleText;
    public HttpServerThread audioFocusHelper;
    public boolean activityFinishing;
    public AppCompatTextView singerText;
    public boolean isCompletionPending;
    public AppCompatTextView statusText;
    public boolean hideScheduled;
    public AppCompatTextView scoreText;
    public ProgressBar progressBar;
    public AppCompatTextView messageText;
    public FileStreamServer downloadTask;
    public AppCompatTextView nextArtistText;
    public HttpFileResponder localServer;
    public boolean isDownloading;
    public String currentVideoPath;
    public String currentPath;
    public AppCompatTextView clockText;
    public AppCompatTextView volumeText;
    public final LyricsLoader callbackQueue = new LyricsLoader();
    public final TextureSurfaceListener handlerCallback = new TextureSurfaceListener(this, (byte) 2);

    public final void pushSnapshotToRemotes() {
        Log.d("SMART_KARAOKE_PLAYER", "[RoomControl] MainActivity push snapshot to remotes");
        // Without a server thread no snapshot is sent.
        if (audioFocusHelper != null) {
            audioFocusHelper.pushSnapshot();
        }
    }

    public final void notifyQueueSize() {
        ArrayList songs = (ArrayList) gridAdapter.songs;
        int newCount = songs.size();
        // An empty song list dispatches nothing. Otherwise the whole list is reported as inserted
        // at the start.
        if (newCount > 0) {
            ((DispatchingObservable) gridAdapter.listener).dispatchItemsInsertedAtStart(newCount);
        }
    }

    public final void resumePlayback() {
        // Playback is resumed only when no 4022 message is pending, the activity is not finishing,
        // no hide is scheduled, the queue holds a song and the player state is exactly 3.
        if ((!uiHandler.hasMessages(4022)) && !activityFinishing && !hideScheduled && !((LinkedList) PlaylistManager.getInstance().queue).isEmpty() && ElveRioPlayerApplication.playerState == 3) {
            pausePlayback(false);
        }
    }

    public final void tryResumeOrAdvance() {
        if ((!uiHandler.hasMessages(4022)) && !activityFinishing && !hideScheduled && !((LinkedList) PlaylistManager.getInstance().queue).isEmpty()) {
            int i = ElveRioPlayerApplication.playerState;
            // State 4 resumes the current song and state 5 moves on to the next one. Any other
            // state leaves playback as it is.
            if (i == 4) {
                resumeSong(false);
            } else if (i == 5) {
                playNextOrStop();
            }
        }
    }

    public final void releaseTextureListener() {
        // On Dune devices video is drawn through the TextureView. Elsewhere the SurfaceView holder
        // callback is used.
        if (isDuneDevice()) {
            if (textureView != null && isActiveFlag) {
                // The listener is cleared only while it is still this activity's handler, so a
                // listener set elsewhere is left in place.
                if (textureView.getSurfaceTextureListener() == handlerCallback) {
                    textureView.setSurfaceTextureListener(null);
                }
            }
            isActiveFlag = false;
        } else {
            // The flag keeps removeCallback to a single call per registration.
            if (isSurfaceCreated) {
                surfaceView.getHolder().removeCallback(this);
                isSurfaceCreated = false;
            }
        }
    }

    @Override
    public final void onBackPressed() {
        JNI jni = JNI.getInstance();
        // When this check fails, only a wait message is shown and no exit dialog opens.
        if (jni.ff116()) {
            String message = getString(R.string.exit_confirm);
            DeferredAction action = new DeferredAction(this, (byte) 0);
            new MessageDialog(this, message, R.string.yes, R.string.no, action).show();
            // Earlier 4007 messages are dropped first, so repeated back presses keep one message,
            // due 2 s after the last press.
            uiHandler.removeMessages(4007);
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4007), 2000);
        } else {
            String busyMessage = getString(R.string.please_wait_a_moment);
            showToast(busyMessage);
        }
    }

    @Override
    public void onClick(View view) {
        // Every click restarts the 20 s timer for message 4000.
        uiHandler.removeMessages(4000);
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4000), 20000);
        int id = view.getId();
        switch (id) {
            case R.id.btnNext:
                Editable text = searchInput.getText();
                String inputCode = text.toString();
                // Typing "check" in any letter case runs the self check instead of showing the
                // controls.
                if (inputCode.equalsIgnoreCase("check")) {
                    runSelfCheck();
                } else {
                    showControls();
                }
                break;
            case R.id.btnPlayPause:
                dispatchNextAction();
                break;
            case R.id.btnAudio:
                // With no first song, or a first song numbered 1000000 or more, tracks are not
                // switched and only the current level is reapplied.
                if (PlaylistManager.getInstance().first() == null || PlaylistManager.getInstance().first().number >= 1000000) {
                    applyLevel((byte) ElveRioPlayerApplication.audioMode);
                    return;
                }
                // A pending 4023 message marks a switch made within the last second, so taps
                // closer together than 1 s are ignored.
                if (uiHandler.hasMessages(4023)) {
                    return;
                }
                Handler handler = uiHandler;
                Message msg = handler.obtainMessage(4023);
                handler.sendMessageDelayed(msg, 1000);
                boolean switched = false;
                if (alternateMode) {
                    JNI jni = JNI.getInstance();
                    int currentTracks = jni.ff09();
                    // A switch happens only with exactly two tracks. Otherwise the mode stays and
                    // only the level is reapplied below.
                    if (currentTracks == 2) {
                        if (ElveRioPlayerApplication.audioMode == 0) {
                            ElveRioPlayerApplication.audioMode = 1;
                        } else {
                            ElveRioPlayerApplication.audioMode = 0;
                        }
                        // Mode and track index run opposite. Mode 1 selects track 0 and mode 0
                        // selects track 1, and karaokePlayer.audioTrack gets the same index.
                        int libVlcTrack = (ElveRioPlayerApplication.audioMode == 1) ? 0 : 1;
                        jni.ff08(libVlcTrack);
                        karaokePlayer.audioTrack = (ElveRioPlayerApplication.audioMode != 1) ? 1 : 0;
                        switched = true;
                    }
                } else {
                    KaraokePlayer player = karaokePlayer;
                    int trackCount = player.getTrackCount();
                    if (trackCount > 1) {
                        int nextIndex;
                        if (ElveRioPlayerApplication.audioMode == 0) {
                            nextIndex = 1;
                            ElveRioPlayerApplication.audioMode = nextIndex;
                        } else {
                            nextIndex = 0;
                            ElveRioPlayerApplication.audioMode = nextIndex;
                        }
                        // The same inverted mapping applies here: mode 0 selects track 1 and mode
                        // 1 selects track 0.
                        int playerTrack = (nextIndex != 1) ? 1 : 0;
                        player.selectAudioTrack(playerTrack);
                        switched = true;
                    }
                }

                if (switched) {
                    String labelText;
                    if (ElveRioPlayerApplication.audioMode == 0) {
                        labelText = "KARAOKE";
                    } else {
                        labelText = "MUSIC";
                    }
                    showModeLabel(labelText);
                }
                applyLevel((byte) ElveRioPlayerApplication.audioMode);
                break;
            case R.id.btnRepeat:
                restartOrAdvance();
                break;
            case R.id.btnSettings:
                openSettings();
                break;
        }
    }

    @Override
    public final void onComplete() {
        stopPlayers();
        if (adapter != null) {
            adapter.release();
        }
        if (isCompletionPending) {
            isCompletionPending = false;
        }
        // Pending timers are dropped so none of them acts on the lyrics and playlist view after
        // the song has ended.
        uiHandler.removeMessages(52);
        resetLyricsDisplay();
        uiHandler.removeMessages(4022);
        uiHandler.removeMessages(4023);
        uiHandler.removeMessages(4024);
        callbackQueue.cancelPending();
        currentPlayer = null;
        playlistView.setAdapter(null);
        playlistView.invalidate();
        if (downloadTask != null) {
            downloadTask.launchWorker();
            downloadTask = null;
        }
        if (localServer != null) {
            localServer.stop();
            localServer = null;
        }
        if (bannerView.getVisibility() == View.VISIBLE) {
            bannerView.setVisibility(View.INVISIBLE);
        }
        uiHandler.removeMessages(4003);
        // 4 is View.INVISIBLE.
        progressBar.setVisibility(4);
        setPlayButtonIcon(R.drawable.ic_action_play);
        // Every branch resets the state to 0. The score screen appears only when not busy or
        // nonstop, scoring is on, no download is running, and the state was neither -1 nor 5.
        if (isBusy || isNonstop) {
            ElveRioPlayerApplication.playerState = 0;
            showControls();
        } else if (!ElveRioPlayerApplication.scoreEnabled || isDownloading ||
                ElveRioPlayerApplication.playerState == -1 || ElveRioPlayerApplication.playerState == 5) {
            ElveRioPlayerApplication.playerState = 0;
            showControls();
        } else {
            ElveRioPlayerApplication.playerState = 0;
            updatePlayingState(false);
            isActive2 = false;
            // One controller is kept across songs. Any earlier playback is stopped before the
            // score file plays, and the controller is created only once.
            if (controller != null) {
                controller.stopPlayer();
            }
            isActivityPaused = true;
            if (controller == null) {
                controller = new ComponentWrapper();
            }
            isActive2 = controller.playScoreFile(this);
            setTextIfChanged(elapsedTimeText, "");
            setTextIfChanged(hintLabel, "");
            headerView.setVisibility(View.VISIBLE);
            View panel = controlsPanel;
            if (panel.getVisibility() == View.VISIBLE) {
                hideControls();
            }
            isSearchVisible = false;
            // Random score between 86 and 100; 85 and 99 are raised to 100
            int randomBase = (new Random().nextInt(16)) + 85;
            if (randomBase == 99 || randomBase == 85) {
                randomBase = 100;
            }
            // 100 comes up for three of the sixteen draws (85, 99, 100). Every other score from 86
            // to 98 comes up for one.
            Message msg = uiHandler.obtainMessage(4002, 50, randomBase);
            msg.sendToTarget();
            Handler handler = uiHandler;
            Message msg2 = handler.obtainMessage(4027, 0, 0);
            // 4027 follows 100 ms after 4002, which is sent at once.
            handler.sendMessageDelayed(msg2, 100);
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            try {
                // The same source is played again from the start. isPrepared stays false until
                // onPrepared runs for the new preparation.
                isPrepared = false;
                player.stop();
                mediaPlayer.reset();

                if (isDuneDevice()) {
                    SurfaceTexture surfaceTexture = null;
                    if (textureView != null) {
                        surfaceTexture = textureView.getSurfaceTexture();
                    }
                    // A new Surface is built from the TextureView's texture. Without a valid one
                    // the player is released and set to null, and playback does not restart.
                    createVideoSurface(surfaceTexture);
                    if (surface == null || !surface.isValid()) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                        return;
                    }
                    mediaPlayer.setSurface(surface);
                } else {
                    mediaPlayer.setDisplay(surfaceHolder);
                }
                // Nonstop mode replays currentPath, and normal mode replays currentVideoPath.
                if (isNonstop) {
                    mediaPlayer.setDataSource(currentPath);
                } else {
                    mediaPlayer.setDataSource(currentVideoPath);
                }
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(this);
                // The result of preparation arrives in onPrepared, and errors thrown before it are
                // swallowed below.
                mediaPlayer.prepareAsync();
                View panel = getVideoView();
                if (panel != null) {
                    panel.requestLayout();
                    panel.invalidate();
                }
            } catch (Exception e) {
                // A failed restart leaves the player as it is
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        String[] packages = AppUtils.WEBVIEW_PACKAGES;

        SharedPreferences prefs = getSharedPreferences("smart_karaoke_player", MODE_PRIVATE);
        // Language code 1 forces English. Any other stored value gives an empty language code.
        int languageCode = prefs.getInt("key_language", 0);

        String localeCode;
        if (languageCode == 1) {
            localeCode = "en";
        } else {
            localeCode = "";
        }

        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        Locale locale = new Locale(localeCode);
        config.locale = locale;

        // The chosen locale is written back on every configuration change, so the app's language
        // follows the stored setting rather than the new configuration.
        resources.updateConfiguration(config, dm);

        newConfig.locale = null;
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onConnected() {
        hubClient.startSession();
    }

}
