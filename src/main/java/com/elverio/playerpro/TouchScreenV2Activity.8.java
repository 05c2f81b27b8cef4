package com.elverio.playerpro;

import android.os.Handler;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import java.util.LinkedList;
import java.util.Random;

import unnamed.ActivityCallback;
import unnamed.ActivityMessageHandler;
import unnamed.AudioMonitor;
import unnamed.BaseActivity;
import unnamed.PlaybackClock;
import unnamed.PlaybackDisplay;
import unnamed.PlaybackTask;
import unnamed.PlayerEventListener;
import unnamed.ScoreSoundPlayer;
import unnamed.ScreenScaler;
import unnamed.ServiceCallback;
import unnamed.SongQueue;

public class TouchScreenV2Activity extends BaseActivity implements
        TextWatcher,
        TextView.OnEditorActionListener,
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener,
        PlayerEventListener,
        SurfaceHolder.Callback,
        ServiceCallback,
        PlayerHubListener,
        ActivityCallback {

    public ListView songListView;
    public SurfaceView videoSurface;
    public PlaybackClock playbackClock;
    public ScreenScaler screenScaler;
    public PlayerHubClient playerHubClient;
    public View controlsView;
    public View scoreView;
    public AppCompatTextView scoreTitleText;
    public boolean scoreShowing;
    public AppCompatTextView scoreSubtitleText;
    public boolean scoreSoundPlaying;
    public ScoreSoundPlayer scoreSoundPlayer;
    public PlaybackTask playbackTask;
    public Button actionButton;
    public View overlayView;
    public boolean scoreSuppressed;
    public View headerView;
    public boolean stopRequested;
    public ProgressBar loadingProgress;
    public boolean exiting;
    public boolean videoActive;
    public int defaultSurfaceWidth;
    public int defaultSurfaceHeight;
    public PlaybackDisplay playbackDisplay;
    public AudioMonitor audioMonitor;
    public ActivityMessageHandler messageHandler = new ActivityMessageHandler(this, (byte) 8);

    /**
     * Runs when a song finishes: stops timing and monitoring, releases the task, then shows a
     * score or starts the next song.
     */
    @Override
    public final void onComplete() {
        PlaybackClock clock = playbackClock;
        if (clock != null) {
            clock.stop();
        }
        AudioMonitor monitor = this.audioMonitor;
        if (monitor != null) {
            monitor.stop();
        }
        // Pending messages of these kinds are dropped so nothing queued for the finished song runs
        // after playback has ended.
        messageHandler.removeMessages(52);
        messageHandler.removeMessages(1022);
        messageHandler.removeMessages(1023);
        messageHandler.removeMessages(1024);
        PlaybackTask task = this.playbackTask;
        if (task != null) {
            task.release();
            // Cleared after release so a later completion does not release the same task twice.
            this.playbackTask = null;
        }
        // The surface goes back to its default size and the idle screen appears only when nothing
        // is left queued; otherwise the next song keeps the current video layout.
        if (((LinkedList) SongQueue.getInstance().queue).isEmpty()) {
            videoActive = false;
            showIdleScreen();
            videoSurface.getHolder().setFixedSize(defaultSurfaceWidth, defaultSurfaceHeight);
        }
        PlaybackDisplay display = this.playbackDisplay;
        if (display != null) {
            display.stop();
        }
        messageHandler.removeMessages(1003);
        PlaybackDisplay currentDisplay = this.playbackDisplay;
        if (currentDisplay != null) {
            currentDisplay.clear();
        }
        loadingProgress.setVisibility(4);
        // A requested stop or an exit skips the score screen and always moves straight to the next
        // song.
        if (!stopRequested && !exiting) {
            if (ElveRioPlayerApplication.scoreEnabled && !scoreSuppressed) {
                int mode = ElveRioPlayerApplication.playbackMode;
                // Modes -1 and 5 never show a score; every path still resets the mode to 0 before
                // leaving.
                if (mode != -1 && mode != 5) {
                    ElveRioPlayerApplication.playbackMode = 0;
                    prepareScoreScreen();
                    scoreSoundPlaying = false;
                    ScoreSoundPlayer soundPlayer = this.scoreSoundPlayer;
                    if (soundPlayer != null) {
                        // Any score sound still playing is stopped first, then the player is
                        // reused or created once and kept for later songs.
                        soundPlayer.stop();
                    }
                    scoreShowing = true;
                    ScoreSoundPlayer player = this.scoreSoundPlayer;
                    if (player == null) {
                        player = new ScoreSoundPlayer();
                        this.scoreSoundPlayer = player;
                    }
                    scoreSoundPlaying = player.start(this);
                    // Sizes are scaled for the screen, so 25 and 20 are base values before
                    // scaling.
                    scoreTitleText.setTextSize(0, screenScaler.scaleSize(25.0F));
                    scoreTitleText.setText("");
                    scoreSubtitleText.setTextSize(0, screenScaler.scaleSize(20.0F));
                    scoreSubtitleText.setText("");
                    scoreView.setVisibility(0);
                    PlaybackDisplay scoreDisplay = this.playbackDisplay;
                    if (scoreDisplay != null) {
                        scoreDisplay.setPosition(0);
                    }
                    // Score is drawn from 85..100; 85 and 99 are shown as 100
                    int randomScore = new Random().nextInt(16) + 85;
                    // The draw gives 85..100 inclusive; mapping 85 and 99 to 100 leaves 100 with
                    // three of the sixteen outcomes and removes 85 and 99 as shown values, e.g. a
                    // draw of 99 displays 100.
                    int score = randomScore == 99 || randomScore == 85 ? 100 : randomScore;
                    // The score is handed to the message handler with 50 as the first argument;
                    // the screen updates through message 1002 instead of being set directly here.
                    messageHandler.obtainMessage(1002, 50, score).sendToTarget();
                    Handler handler = messageHandler;
                    // The follow-up message is delayed 100 ms and the method returns, so playNext
                    // is not called on the score path.
                    handler.sendMessageDelayed(handler.obtainMessage(1027, 0, 0), 100L);
                    return;
                }
            }
            ElveRioPlayerApplication.playbackMode = 0;
            playNext();
            return;
        }
        ElveRioPlayerApplication.playbackMode = 0;
        playNext();
    }

    @Override
    public final void onConnected() {
        playerHubClient.startSession();
    }
}
