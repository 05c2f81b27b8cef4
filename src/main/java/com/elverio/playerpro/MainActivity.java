package com.elverio.playerpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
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
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import java.io.File;
import java.lang.ref.WeakReference;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

import unnamed.ActivityMessageHandler;
import unnamed.LyricsView;
import unnamed.FileCheckTask;
import unnamed.DecryptedFileServer;
import unnamed.PlaybackListener;
import unnamed.TextureSurfaceListener;
import unnamed.SongItem;
import unnamed.AutoPlayController;
import unnamed.PlayerController;
import unnamed.ComponentWrapper;
import unnamed.KaraokePlayer;
import unnamed.MediaSourceHelper;
import unnamed.LyricsView2;
import unnamed.RowGridFragment;
import unnamed.LyricTrack;
import unnamed.ImageLoader;
import unnamed.HttpServerThread;
import unnamed.HotspotManager;
import unnamed.LyricsLoader;
import unnamed.ConnectionCache;
import unnamed.PlaybackFrameCallback;
import unnamed.ActionClickListener2;
import unnamed.CrossfadeImageLoader;
import unnamed.MainActivityTask2;
import unnamed.FileStreamServer;
import unnamed.CircularPhotoView;
import unnamed.KaraokeReceiver;
import unnamed.AppUtils;
import unnamed.ShareTrackLoader;
import unnamed.ActivityHost;

public class MainActivity extends ActivityHost implements PlaybackListener, View.OnClickListener, SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, PlayerHubListener {
    /**
     * Phone-keypad groups for keys 2 to 9, in order: index 0 is key 2. Each entry holds the key's
     * letters followed by its own digit, e.g. "pqrs7" for key 7.
     */
    public static final String[] keypadLetters = {"abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};

    public AppCompatTextView titleLabel;
    public boolean autoPlay;
    public SongItem currentSong;
    public boolean alternateMode;
    public AppCompatTextView artistLabel;
    public boolean autoPlayPending;
    public int retryCount;
    public long lastClickTime;
    public AppCompatTextView composerLabel;
    public int selectedIndex;
    public boolean hubConnected;
    public AppCompatTextView lyricistLabel;
    public int pageIndex;
    public YouTubePlayerView youTubePlayerView;
    public AppCompatTextView songCodeLabel;
    public StringBuffer inputBuffer;
    public PlayerController playerController;
    public View overlayView;
    public AppCompatTextView volumeLabel;
    public int inputLength;
    public boolean youTubeReady;
    public View controlPanelView;
    public AppCompatTextView keyLabel;
    public StrokeTextView songTitleStrokeText;
    public boolean youTubePlaying;
    public ViewSwitcher viewSwitcher;
    public AppCompatTextView tempoLabel;
    public StrokeTextView singerStrokeText;
    public String youTubeVideoId;
    public CircularPhotoView circularPhotoView;
    public AppCompatTextView micLabel;
    public LinearLayout menuLayout;
    public int youTubePosition;
    public ImageView backgroundImage;
    public AppCompatTextView echoLabel;
    public boolean menuVisible;
    public AutoPlayController autoPlayController;
    public TextView artistText;
    public AppCompatTextView melodyLabel;
    public boolean searchMode;
    public boolean hubEnabled;
    public PhotoView photoView;
    public AppCompatTextView vocalLabel;
    public HotspotManager hotspotManager;
    public PlayerHubClient playerHubClient;
    public KaraokePlayer karaokePlayer;
    public AppCompatTextView scoreLabel;
    public WifiManager wifiManager;
    public int hubRetryCount;
    public MediaSourceHelper mediaSourceHelper;
    public AppCompatTextView timeLabel;
    public ConnectivityManager connectivityManager;
    public int hubStatus;
    public MediaPlayer mediaPlayer;
    public AppCompatTextView durationLabel;
    public int networkType;
    public KaraokeReceiver karaokeReceiver;
    public SurfaceView surfaceView;
    public AppCompatTextView queueLabel;
    public boolean surfaceCreated;
    public boolean hubPaired;
    public TextureView textureView;
    public ImageButton playButton;
    public int audioTrackIndex;
    public Surface videoSurface;
    public int volumeLevel;
    public String currentPath;
    public int videoWidth;
    public WeakReference activityRef;
    public EditText searchInput;
    public int displayMode;
    public int videoHeight;
    public ImageButton pauseButton;
    public TextView searchResultText;
    public SurfaceHolder surfaceHolder;
    public ImageButton nextButton;
    public ImageView thumbnailImage;
    public boolean surfaceReady;
    public ImageButton previousButton;
    public View searchPanelView;
    public boolean videoPrepared;
    public ImageButton settingsButton;
    public View loadingView;
    public ActivityMessageHandler uiHandler;
    public AppCompatTextView nextSongLabel;
    public RowGridFragment rowGridFragment;
    public AppCompatTextView statusLabel;
    public DecryptedFileServer fileServer;
    public View headerView;
    public StrokeTextView lyricsStrokeText;
    public int lyricsOffset;
    public View footerView;
    public LyricsView2 secondaryLyricsView;
    public View infoView;
    public LyricTrack lyricTrack;
    public boolean lyricsVisible;
    public ImageView coverImage;
    public StrokeMessageView strokeMessageView;
    public byte playMode;
    public StrokeTextView scoreStrokeText;
    public LyricsView lyricsView;
    public boolean scoreEnabled;
    public AppCompatTextView clockLabel;
    public CrossfadeImageLoader crossfadeImageLoader;
    public boolean backgroundVideoEnabled;
    public AppCompatTextView dateLabel;
    public Runnable pendingRunnable;
    public boolean pendingPlay;
    public AppCompatTextView networkLabel;
    public boolean isPaused;
    public boolean isMuted;
    public AppCompatTextView ipAddressLabel;
    public boolean vocalEnabled;
    public byte repeatMode;
    public AppCompatTextView versionLabel;
    public boolean melodyEnabled;
    public boolean shuffleEnabled;
    public AppCompatTextView deviceLabel;
    public boolean isStopped;
    public String lastSongCode;
    public AppCompatTextView hintLabel;
    public ComponentWrapper componentWrapper;
    public boolean isLoading;
    public AppCompatTextView messageLabel;
    public HttpServerThread httpServerThread;
    public boolean isServerRunning;
    public AppCompatTextView pageLabel;
    public ConnectionCache connectionCache;
    public boolean isHotspotOn;
    public AppCompatTextView countLabel;
    public ImageLoader imageLoader;
    public boolean isConnected;
    public AppCompatTextView searchLabel;
    public ProgressBar progressBar;
    public int currentPosition;
    public AppCompatTextView categoryLabel;
    public FileStreamServer fileStreamServer;
    public int duration;
    public AppCompatTextView languageLabel;
    public DecryptedFileServer secondaryFileServer;
    public ShareTrackLoader shareTrackLoader;
    public AppCompatTextView channelLabel;
    public int keyShift;
    public int tempo;
    public AppCompatTextView audioTrackLabel;
    public long playStartTime;
    public int micVolume;
    public AppCompatTextView videoModeLabel;
    public String[] songCodes;
    public int echoLevel;
    public AppCompatTextView repeatLabel;
    public boolean isFirstRun;
    public int musicVolume;
    public AppCompatTextView shuffleLabel;
    public String deviceName;
    public long lastUpdateTime;
    public AppCompatTextView speedLabel;
    public String ipAddress;
    public boolean isScoring;
    public AppCompatTextView balanceLabel;
    public boolean keepScreenOn;
    public View popupView;
    public AppCompatTextView effectLabel;
    public boolean isFullScreen;
    public StrokeTextView countdownStrokeText;
    public AppCompatTextView notificationLabel;
    public AudioManager audioManager;
    public SharedPreferences sharedPreferences;
    /**
     * These helpers are built with the instance, before any lifecycle callback runs, and each
     * keeps a reference to this activity.
     */
    public final PlaybackFrameCallback hubEventDispatcher = new PlaybackFrameCallback(this);
    public final LyricsLoader lyricsLoader = new LyricsLoader();
    public final ActionClickListener2 actionClickListener = new ActionClickListener2(this, (byte) 2);
    public final TextureSurfaceListener textureSurfaceListener = new TextureSurfaceListener(this, (byte) 2);
    public final MainActivityTask2 mainActivityTask = new MainActivityTask2(this, (byte) 1);

    /**
     * Every call starts a new, untracked thread; nothing here limits how many run at once or waits
     * for them.
     */
    public static void startWorkerThread() {
        new Thread(new FileCheckTask((byte) 5)).start();
    }

    public static void sendServiceBroadcast(String action, String data) {
        Intent broadcastIntent = new Intent(action);
        // Limiting delivery to this one package keeps the broadcast from reaching receivers in
        // other apps.
        broadcastIntent.setPackage("vn.evohome.service");
        // The "data" extra is attached only when AppUtils.isNullOrEmpty(data) is false, so
        // receivers must cope with the extra being absent.
        if (!AppUtils.isNullOrEmpty(data)) {
            broadcastIntent.putExtra("data", data);
        }
        // The application context is used because this static method has no activity instance to
        // send from.
        ElveRioPlayerApplication.appContext.sendBroadcast(broadcastIntent);
    }

    public static void clearCacheFiles() {
        try {
            // listFiles() returns null when the directory is missing or cannot be read. That case
            // is skipped and counts as nothing to clear.
            File[] files = new File(ElveRioPlayerApplication.cacheDirPath).listFiles();
            if (files != null) {
                // Only direct children are removed. A non-empty subdirectory fails to delete, and
                // every delete result is ignored, so a file that cannot be removed is left in
                // place silently.
                for (File f : files) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setTextIfChanged(TextView textView, String text) {
        // TextUtils.equals compares contents and accepts null on either side. Skipping an
        // identical value avoids an extra setText, which would trigger a relayout and redraw on
        // every repeated update.
        if (!TextUtils.equals(textView.getText(), text)) {
            textView.setText(text);
        }
    }

    // Creates the video output surface from the texture, replacing a missing or invalid one.
    public final void createVideoSurface(SurfaceTexture surface) {
        // Surface creation happens only when isDuneDevice() is true; on any other device the
        // texture is left untouched and videoSurface is not changed.
        if (!isDuneDevice()) {
            return;
        }
        if (surface == null) {
            return;
        }
        // An existing surface is reused while it is still valid, so repeated texture callbacks do
        // not create duplicates. It is rebuilt only when missing or invalid.
        if (videoSurface == null || !videoSurface.isValid()) {
            // Release the invalid surface before replacing it so its native buffer is not leaked,
            // and clear the field so it never points at a released surface.
            if (videoSurface != null) {
                videoSurface.release();
                videoSurface = null;
            }
            // Apply the video size only when both dimensions are known and positive. Before the
            // size is reported, the texture keeps its default buffer size, e.g. a 0x720 report is
            // skipped.
            if (videoWidth > 0 && videoHeight > 0) {
                surface.setDefaultBufferSize(videoWidth, videoHeight);
            }
            videoSurface = new Surface(surface);
        }
    }
}
