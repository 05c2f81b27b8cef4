package com.elverio.playerpro;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Choreographer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.playerpro.qr.MsgEnvelope;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import unnamed.ActivityMessageHandler;
import unnamed.ActionClickListener2;
import unnamed.ActivityHost;
import unnamed.AppUtils;
import unnamed.AutoPlayController;
import unnamed.CallbackTask;
import unnamed.CryptoReflectionUtils;
import unnamed.FileStreamServer;
import unnamed.KaraokePlayer;
import unnamed.LyricTrack;
import unnamed.LyricsView2;
import unnamed.MediaSourceHelper;
import unnamed.MessageTarget;
import unnamed.PlaybackFrameCallback;
import unnamed.PlaybackListener;
import unnamed.PlaylistManager;
import unnamed.PlayerController;
import unnamed.PlayerModel;
import unnamed.RoomCallback;
import unnamed.RoomControl;
import unnamed.SongItem;
import unnamed.TextureSurfaceListener;
import unnamed.VideoSourceLoader;
import unnamed.YouTubeStartWatchdog;

public class MainActivity extends ActivityHost implements PlaybackListener, View.OnClickListener, SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, PlayerHubListener {
    public ImageView coverImage;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public AudioManager audioManager;
    public ActivityMessageHandler uiHandler;
    public TextureView textureView;

    public KaraokePlayer playbackController2;
    public AutoPlayController dialogHandler;
    public WeakReference activityRef;
    public Runnable pendingRunnable;

    public boolean isRandomEnabled;
    public boolean isPlayingLocal;
    public boolean isRepeating;
    public boolean isLoading;

    public boolean alternateMode;
    public boolean isBusy;
    public boolean isSurfaceCreated;
    public boolean isActiveFlag;
    public boolean isNonstop;
    public boolean isActive;
    public boolean isActivityPaused;
    public boolean isPhotoShown;

    public int lastPosition;

    public PlayerController playbackController;

    public int playRandomMode;
    public int currentPosition;
    public int pendingCount;
    public int retryDelay;
    public int durationMs;
    public int pendingSeekPosition;
    public int playIconRes;

    public long lastTimestamp;
    public long lastChangeTime;

    public String currentSongName;

    public final PlaybackFrameCallback hubEventDispatcher = new PlaybackFrameCallback(this);
    public final ActionClickListener2 eventHandler2 = new ActionClickListener2(this, (byte) 2);
    public final TextureSurfaceListener handlerCallback = new TextureSurfaceListener(this, (byte) 2);

    public AppCompatTextView albumText, artistText, clockLabel, durationText, elapsedText, errorText, keyDLabel, keyILabel, keyKLabel, keySLabel, keyWLabel;
    public ImageButton nextButton, prevButton;
    public StrokeMessageView messageView;
    public LyricsView2 playlistView;
    public LyricTrack currentPlayer;
    public MediaSourceHelper adapter;
    public FileStreamServer downloadTask;
    public VideoSourceLoader videoSourceLoader;
    public PlayerHubClient hubClient;

    public final void setPlayIcon(int resId) {
        // The icon is skipped only if the same resource is set and the button still shows the very
        // drawable remembered below. A replaced or collected drawable forces a fresh set.
        if (prevButton.getDrawable() != null && playIconRes == resId && activityRef != null &&
                activityRef.get() == prevButton.getDrawable()) return;
        prevButton.setImageResource(resId);
        playIconRes = resId;
        // Held weakly so the remembered drawable is not kept alive by this field.
        activityRef = new WeakReference<>(prevButton.getDrawable());
    }

    public final void startPlayback(boolean continueSong) {
        boolean isMedia = false;
        SongItem currentSong = PlaylistManager.getInstance().first();
        // Only ids from 0 to 999999 are looked up. Any other id leaves isMedia false.
        if (currentSong != null && currentSong.songId >= 0 && currentSong.songId < 1000000) {
            String filePath = JNI.getInstance().ff74(currentSong.songId);
            if (filePath.endsWith(".mid") || filePath.endsWith(".mp3") ||
                    filePath.endsWith(".s4k") || filePath.endsWith(".ska")) {
                isMedia = true;
            }
        }
        // Nothing is resumed unless the playlist has items and the state is 4, the paused state.
        if (!((LinkedList) PlaylistManager.getInstance().items).isEmpty() && ElveRioPlayerApplication.playState == 4) {
            if (continueSong) {
                if (currentSong != null) {
                    PlaylistManager.getInstance().enqueue(currentSong);
                    showControls();
                } else {
                    showControls();
                }
            } else if (playlistView != null && currentSong != null && lastChangeTime > 0L &&
                    System.currentTimeMillis() > lastChangeTime + 180000L) {
                // Paused for more than three minutes
                lastChangeTime = 0L;
                PlaylistManager.getInstance().enqueue(currentSong);
                showControls();
            } else {
                ElveRioPlayerApplication.playState = 3;
                this.setPlayIcon(R.drawable.ic_action_pause);
                if (isLoading) {
                    if (isNonstop && dialogHandler != null) dialogHandler.resume();
                    if (playbackController != null) ((PlayerModel) playbackController).playVideo();
                } else {
                    playbackController2.resumePlayback(continueSong);
                    if (isMedia) {
                        if (alternateMode) JNI.getInstance().ff04(true);
                    } else if (alternateMode) {
                        // Example: a controller position of 12000 with an offset of 250 seeks to
                        // 12250.
                        int seekPosition = playbackController2.getCurrentPosition() +
                                ElveRioPlayerApplication.midiOffsetMs;
                        JNI.getInstance().ff14(seekPosition);
                        JNI.getInstance().ff04(true);
                    }
                }
                videoSourceLoader.setActive(true);
                this.publishPlayState();
                sendServiceBroadcast("KARAOKE_STATE_PLAYING", null);
                if (isMedia && !isPhotoShown) {
                    pendingCount = -1;
                    scheduleFrame();
                }
                uiHandler.obtainMessage(4003).sendToTarget();
                if (!isPlayingLocal) {
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4005), 30000L);
                }
            }
            // Requested in every branch of a paused resume, not only when playback restarts.
            RoomControl instance = RoomControl.getInstance();
            if (instance.connected) {
                instance.getRequest("/api/dmx/state", new RoomCallback(instance, (byte) 0));
            }
        }
        if (isRepeating) {
            isRepeating = false;
            messageView.setText((String) null);
        }
        // Cleared on every call, so a pause timestamp is used at most once.
        lastChangeTime = 0L;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        onSurfaceReady();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Only the holder being destroyed is dropped, so a newer holder stored by surfaceCreated
        // is kept.
        if (surfaceHolder == holder) {
            surfaceHolder = null;
        }
    }

    public final void scheduleFrame() {
        if (ElveRioPlayerApplication.playState == 3 && currentPlayer != null && !isActive && !isFinishing() && !isDestroyed()) {
            // The flag keeps the frame callback from being posted twice. stopFrameCallback clears
            // it so a later call can post again.
            isActive = true;
            Choreographer.getInstance().postFrameCallback(hubEventDispatcher);
        }
    }

    public final void seekToPosition(int position) {
        if (adapter != null) {
            // Any pending adapter work is cancelled before seeking.
            adapter.cancel();
        }

        if (isLoading) {
            if (playbackController != null && position >= 0 && position < ((PlayerModel) playbackController).durationMs) {
                ((PlayerModel) playbackController).seekTo((float) position / 1000.0F);
            }
        } else {
            pendingCount = -1;
            playbackController2.seekTo(position);
        }
    }

    public final void showCoverBitmap(Bitmap bitmap) {
        CallbackTask task = new CallbackTask(this, bitmap, (byte) 9);
        // The task is kept in pendingRunnable and also run at once on the calling thread.
        pendingRunnable = task;
        task.run();
    }

    public final void scheduleAutoPlay(String message) {
        if (dialogHandler == null) {
            // Created once and reused by later calls.
            dialogHandler = new AutoPlayController(
                    new MessageTarget(uiHandler, (byte) 0),
                    new MessageTarget(uiHandler, (byte) 1),
                    new YouTubeStartWatchdog(this)
            );
        }

        dialogHandler.start(ElveRioPlayerApplication.autoPlayDelay, message);

        // The countdown is started and then held unless nonstop mode is on and playback is not
        // paused.
        if (!isNonstop || ElveRioPlayerApplication.playState == 4) {
            dialogHandler.pause();
        }
    }

    public final void resetAutoPlay() {
        if (dialogHandler != null) {
            dialogHandler.reset();
        }
    }

    public final void sendEncryptedMessage(String message) {
        // A missing code becomes 0. The message is sent as the code, a space, then the text,
        // encoded with the platform default charset.
        int activeCode = this.getSharedPreferences("smart_karaoke_player", 0).getInt("key_active_code", 0);
        String fullMessage = activeCode + " " + message;
        byte[] messageBytes = fullMessage.getBytes();

        byte[] encryptedData = JNI.getInstance().ff111(messageBytes, messageBytes.length);
        // Nothing is sent if the native call returns null.
        if (encryptedData != null) {
            JNI.getInstance().ff96(encryptedData, encryptedData.length, activeCode);
        }
    }

    public final void setRandomPlayMode(String keyword, int mode, boolean enabled) {
        String normalizedSong;
        isRandomEnabled = enabled;
        playRandomMode = mode;
        // Modes above 1 take the keyword. Mode 2 wraps it in slashes and other modes normalize it.
        if (mode > 1) {
            currentSongName = keyword;
            if (!AppUtils.isNullOrEmpty(keyword)) {
                normalizedSong = playRandomMode == 2 ? CryptoReflectionUtils.concatStrings("/", currentSongName, "/") : AppUtils.normalizeTitle(currentSongName);
                currentSongName = normalizedSong;
            } else {
                currentSongName = "";
                // An empty keyword falls back to mode 1.
                playRandomMode = 1;
                normalizedSong = "";
            }
        } else {
            normalizedSong = "";
            currentSongName = normalizedSong;
        }

        // Stored without slashes. Example: keyword "abc" in mode 2 is held as "/abc/" but saved as
        // "abc".
        AppUtils.setStringPref(this, "key_play_random_keyword", normalizedSong.replace("/", ""));
        AppUtils.setIntPref(playRandomMode, this, "key_play_random");

        if (isRandomEnabled) {
            JNI.getInstance().ff63(playRandomMode, currentSongName);
        }

        // Controls are shown when the queue is empty or the player is busy.
        if (((LinkedList) PlaylistManager.getInstance().items).size() == 0 || isBusy) {
            this.showControls();
        }
    }

    public final void verifyPlayback() {
        if (!isSongLoaded()) {
            Log.d("SMART_KARAOKE_PLAYER", "[YouTubeWeb] verify canceled: playback changed");
            return;
        }
        if (ElveRioPlayerApplication.playState == 4) {
            Log.d("SMART_KARAOKE_PLAYER", "[YouTubeWeb] verify postponed: playback paused");
            // While paused the check is retried every five seconds until playback resumes or
            // changes.
            uiHandler.sendEmptyMessageDelayed(4044, 5000L);
            return;
        }
        if (ElveRioPlayerApplication.playState == 5 || ElveRioPlayerApplication.playState == -1) {
            Log.d("SMART_KARAOKE_PLAYER", "[YouTubeWeb] verify canceled: state=" + ElveRioPlayerApplication.playState);
            return;
        }
        // This assumes the controller is a PlayerModel.
        int currentPositionMs = ((PlayerModel) playbackController).positionMs;
        // Example: a start of 30000 and a current position of 31500 give 1500, which counts as
        // recovered.
        int advancedMs = currentPositionMs - pendingSeekPosition;
        // The web player moved on by more than a second, so the start went through
        if (advancedMs > 1000) {
            Log.w("SMART_KARAOKE_PLAYER", "[YouTubeWeb] action=ignore recovered=true startPositionMs=" + pendingSeekPosition + " currentPositionMs=" + currentPositionMs + " advancedMs=" + advancedMs);
        } else {
            Log.w("SMART_KARAOKE_PLAYER", "[YouTubeWeb] action=fallback recovered=false startPositionMs=" + pendingSeekPosition + " currentPositionMs=" + currentPositionMs + " advancedMs=" + advancedMs);
            resetPlaybackTiming();
        }
    }

    public final void publishPlayState() {
        PlayerHubClient client = hubClient;
        // The playing flag is true only for state 3.
        if (client != null) client.publishEvent(MsgEnvelope.playStateChanged(client.getSid(), ElveRioPlayerApplication.playState == 3, ElveRioPlayerApplication.playbackSource, currentPosition, durationMs));
    }

    public final void stopFrameCallback() {
        Choreographer.getInstance().removeFrameCallback(hubEventDispatcher);
        isActive = false;
        // Cleared so the next run starts without a timestamp from an earlier run.
        lastTimestamp = 0L;
        uiHandler.removeMessages(4004);
    }

    public final boolean setupVideoOutput() {
        prepareVideoView();
        // Returns true only when video is active. The other paths register for the surface and
        // return false.
        if (isVideoActive()) {
            if (!isDuneDevice()) {
                surfaceHolder = surfaceView.getHolder();
            }
            updateSurfaceLayout();
            return true;
        } else if (isDuneDevice()) {
            // The listener is set again if something else replaced it, but not on every call.
            if (textureView != null && (!isActiveFlag || textureView.getSurfaceTextureListener() != handlerCallback)) {
                textureView.setSurfaceTextureListener(handlerCallback);
                isActiveFlag = true;
                // A texture that is already available gets no availability callback after the
                // listener is set, so the surface is built and readied here directly.
                if (textureView.isAvailable()) {
                    createVideoSurface(textureView.getSurfaceTexture());
                    onSurfaceReady();
                }
            }
        } else if (!isSurfaceCreated) {
            // Registered once, guarded by isSurfaceCreated.
            surfaceView.getHolder().addCallback(this);
            isSurfaceCreated = true;
        }
        return false;
    }

    @Override
    public final void onError(Throwable error) {
    }
}
