package com.elverio.playerpro;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.YoutubeDL.InnerTube;
import com.elverio.playerpro.qr.PlayerHubListener;

import java.io.BufferedWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import unnamed.ActivityMessageHandler;
import unnamed.DecryptedFileServer;
import unnamed.DiagnosticsReporter;
import unnamed.PlaybackListener;
import unnamed.SongItem;
import unnamed.KaraokePlayer;
import unnamed.LyricsView2;
import unnamed.LyricTrack;
import unnamed.PlaylistManager;
import unnamed.ImageLoader;
import unnamed.HttpServerThread;
import unnamed.LyricsLoader;
import unnamed.FileStreamServer;
import unnamed.AppUtils;
import unnamed.SoundCloudCatalog;
import unnamed.ActivityHost;

/**
 * Activity that also listens to playback, surface and player-hub events; onPlayerError and
 * playNextSong handle recovery when a song fails or the queue runs out.
 */
public class MainActivity extends ActivityHost implements PlaybackListener, View.OnClickListener, SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, PlayerHubListener {
    public byte brightnessStep;
    public KaraokePlayer playbackController2;
    public AppCompatTextView hintLabel;
    public boolean errorLogEnabled;
    public long startTime;
    public boolean flagTwo;
    public int lastPosition2;
    public int lastPosition;
    public boolean isDownloading;
    public FileStreamServer downloadTask;
    public boolean isCompletionPending;
    public boolean alternateMode;
    public DecryptedFileServer localServer;
    public boolean autoPlayEnabled;
    public boolean isBusy;
    public LyricsView2 playlistView;
    public LyricTrack currentPlayer;
    public SurfaceHolder surfaceHolder;
    public ActivityMessageHandler uiHandler;
    public HttpServerThread audioFocusHelper;
    public AudioManager audioManager;
    public AppCompatTextView artistText2;
    public AppCompatTextView artistText6;
    public AppCompatTextView titleText;
    public StrokeTextView headerText;
    public AppCompatTextView durationText;
    public AppCompatTextView durationText3;
    public ProgressBar progressBar;
    public View contentView;
    public View bannerView;
    public final LyricsLoader callbackQueue = new LyricsLoader();


    @Override
    public final void onPlayerError(int what, String name) {
        // Playback is reset and these queued handler messages are dropped first, so none of them
        // is delivered for the failed song during the teardown below.
        resetPlayback();
        uiHandler.removeMessages(4032);
        uiHandler.removeMessages(4044);
        uiHandler.removeMessages(4043);

        SongItem token = PlaylistManager.getInstance().first();

        if (isCompletionPending) {
            isCompletionPending = false;
        }

        // Writing the log line needs both the flag and a head-of-queue item, since the text is
        // built from that item's title and artist.
        if (errorLogEnabled && token != null) {
            try {
                String msg = "Error: " + token.title + " " + token.artist;
                ImageLoader logger = ImageLoader.getInstance();
                BufferedWriter writer = (BufferedWriter) logger.writer;
                String timestamp = ((SimpleDateFormat) logger.dateFormat).format(new Date());
                // The inner catch covers append and flush failures; the outer one covers a failing
                // logger lookup or cast, so logging never stops the rest of the error handling.
                try {
                    writer.append(timestamp);
                    writer.append(": ");
                    writer.append(msg);
                    writer.newLine();
                    writer.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DiagnosticsReporter.getInstance().reportPlaybackError(what, token, name);

        // playState -1 marks the error state before the player is released.
        ElveRioPlayerApplication.playState = -1;
        uiHandler.removeMessages(52);

        releasePlayer();

        uiHandler.removeMessages(4022);
        uiHandler.removeMessages(4023);
        uiHandler.removeMessages(4024);

        callbackQueue.cancelPending();
        currentPlayer = null;
        playlistView.setAdapter(null);
        playlistView.invalidate();

        String localName = null;

        if (token != null) {
            localName = token.title;
        }

        // With no song or no title, the hints get an empty suffix instead of the text "null".
        if (localName == null) {
            localName = "";
        }

        // Codes 10005 and 10010 also notify InnerTube before showing the hint; 10003 and 10004
        // additionally turn off autoPlayEnabled.
        switch (what) {
            case 10001:
                showHint(getString(R.string.play_smb_format_exception));
                break;
            case 10015:
                showHint(getString(R.string.play_youtube_error) + " " + localName);
                break;
            case 10010:
                InnerTube.getInstance().onPlayError();
                showHint(getString(R.string.play_youtube_error) + " " + localName);
                break;
            case 10003:
                autoPlayEnabled = false;
                showHint(getString(R.string.invalid_password));
                break;
            case 10006:
                showHint(getString(R.string.play_soundcloud_error) + " " + localName);
                break;
            case 10008:
                showHint(getString(R.string.play_online_error) + " " + localName);
                break;
            case 10005:
                InnerTube.getInstance().onPlayError();
                showHint(getString(R.string.play_youtube_error) + " " + localName);
                break;
            case 404:
                showHint(getString(R.string.play_download_exception));
                break;
            case 10004:
                autoPlayEnabled = false;
                showHint(getString(R.string.play_song_error));
                break;
            case 10007:
                showHint(getString(R.string.play_mixcloud_error) + " " + localName);
                break;
            case 10009:
                showHint(getString(R.string.play_music_pro_error) + " " + localName);
                break;
            default:
                showHint(getString(R.string.play_generice_exception));
        }

        // The field is copied to a local and cleared after use, so a later error cannot act on the
        // same task again. localServer below follows the same rule.
        FileStreamServer task = downloadTask;

        if (task != null) {
            task.launchWorker();
            downloadTask = null;
        }

        DecryptedFileServer server = localServer;

        if (server != null) {
            server.stop();
            localServer = null;
        }

        if (bannerView.getVisibility() == View.VISIBLE) {
            bannerView.setVisibility(View.INVISIBLE);
        }

        uiHandler.removeMessages(4003);
        progressBar.setVisibility(View.INVISIBLE);
        isDownloading = true;

        // isBusy is set only by the fallback loads in playNextSong, so a failing nonstop or
        // catalog source also turns off autoPlayEnabled.
        if (isBusy) {
            autoPlayEnabled = false;
        }

        isBusy = false;
        flagTwo = false;
        uiHandler.removeMessages(4027);
        // Stream 3 is AudioManager.STREAM_MUSIC; flags 0 restore the saved volume without showing
        // the system volume UI.
        audioManager.setStreamVolume(3, ElveRioPlayerApplication.streamVolume, 0);
        showControls();
    }

    /**
     * Acts only when the playlist is empty. It tries the nonstop URL first, then a random
     * secondary SoundCloud item, and stops playback when neither is available.
     */
    public final void playNextSong() {
        if (((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
            // Below brightnessStep 6, a volume above three quarters of the maximum snaps to the
            // maximum. With integer division, a maximum of 15 gives a threshold of 11, so 12
            // becomes 15 while 11 stays.
            if (this.brightnessStep < 6) {
                int currentVolume = ElveRioPlayerApplication.streamVolume;
                int maxVolume = ElveRioPlayerApplication.maxStreamVolume;
                int threshold = (maxVolume * 3) / 4;
                if (currentVolume > threshold) {
                    ElveRioPlayerApplication.streamVolume = maxVolume;
                }
            }

            alternateMode = false;

            // Queue is empty: fall back to the nonstop source, then to a random catalog item
            if (ElveRioPlayerApplication.nonstopEnabled && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.nonstopUrl)) {
                releaseTextureListener();
                surfaceHolder = null;
                setLoading(true);
                // Marks this as a fallback load, which onPlayerError checks to decide on
                // autoPlayEnabled.
                isBusy = true;
                ElveRioPlayerApplication.playState = 3;
                setActionIcon(R.drawable.ic_action_pause);
                showStatus(0, getString(R.string.please_select_song));
                playbackController2.loadLocalFile(ElveRioPlayerApplication.nonstopUrl);
                contentView.requestLayout();
                contentView.invalidate();
                return;
            }

            if (SoundCloudCatalog.getSecondary().items.size() > 0) {
                releaseTextureListener();
                surfaceHolder = null;
                setLoading(true);
                isBusy = true;
                String url = SoundCloudCatalog.getSecondary().getRandomItem();
                ElveRioPlayerApplication.playState = 3;
                setActionIcon(R.drawable.ic_action_pause);
                showStatus(0, getString(R.string.please_select_song));
                playbackController2.loadLocalFile(url);
                contentView.requestLayout();
                contentView.invalidate();
                return;
            }

            // No fallback source is left: playback stops, audioFocusHelper is stopped with its
            // paused flag cleared, and the select-song prompt is shown.
            stopPlayback();
            audioFocusHelper.stop();
            audioFocusHelper.setPaused(false);
            showStatus(0, getString(R.string.please_select_song));
        }
    }

}
