package com.elverio.playerpro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import com.elverio.YoutubeDL.InnerTube;
import com.elverio.playerpro.qr.PlayerHubListener;
import com.suke.widget.SwitchButton;
import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.ActivityActionTask;
import unnamed.ActivityCallback;
import unnamed.ActivityMessageHandler;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.BuilderUtil;
import unnamed.DiagnosticsReporter;
import unnamed.FileStreamServer;
import unnamed.LocaleHelper;
import unnamed.MessageFormatter;
import unnamed.PlaybackListener;
import unnamed.PlaylistManager;
import unnamed.ResultAdapter;
import unnamed.ResultCallback2;
import unnamed.RoomControl;
import unnamed.SongItem;
import unnamed.SongListAdapter;
import unnamed.SplitPresentation;
import unnamed.UpNextAdapter;
import unnamed.VideoPlayerController;

/**
 * Split portrait touch-screen player. It queues songs, shows the up-next list and status messages,
 * and maps playback errors to messages before moving on. Timed work runs through uiHandler
 * messages, so any path that starts or stops playback also cancels the messages that belong to the
 * other state.
 */
public class TouchScreenSplitPortraitActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener,
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        PlaybackListener, DisplayManager.DisplayListener, ActivityCallback, PlayerHubListener, ResultCallback2 {
    public boolean autoPlayEnabled;
    public ProgressBar loadingProgress;
    public ArrayList fileEntries;
    public TextView upNextLabel;
    public GridView gridView;
    public TextView titleText;
    public ListView listView;
    public int songIdCounter;
    public int idleCounter;
    public SongListAdapter songListAdapter;
    public ResultAdapter resultAdapter;
    public FileStreamServer pendingTask;
    public boolean contentLoaded;
    public View rootPanel;
    public boolean exitFlag;
    public SwitchButton switchButton;
    public boolean loopEnabled;
    public boolean loopPending;
    public TextView hintText;
    public boolean audioReady;
    public EditText searchInput;
    public View searchPanel;
    public byte audioMode;
    public GridView songGrid;
    public View queuePanel;
    public ListView queueList;
    public View playerPanel;
    public UpNextAdapter queueAdapter;
    public View controlPanel;
    public SplitPresentation dataSource;
    public Button playPauseButton;
    public Button nextButton;
    public VideoPlayerController activityBridge;
    public TextView statusText;
    public WifiManager wifiManager;
    public ConnectivityManager connectivityManager;
    public AudioManager audioManager;
    public ImageButton playPauseImageButton;
    public final ActivityActionTask autoHideTask = new ActivityActionTask(this, (byte) 1);
    public final ActivityMessageHandler uiHandler = new ActivityMessageHandler(this, (byte) 7);

    /**
     * Queues a song by number, with title and artist taken from JNI. If the queue was empty, the
     * song starts immediately. The external flag is never read.
     */
    public final void registerSong(int songNumber, boolean priority, boolean external) {
        // Any new request resets the idle count and cancels pending 1022–1024 messages. The
        // "starts now" branch below re-posts 1022 and 1024 itself.
        idleCounter = 0;
        Handler handler = this.uiHandler;
        handler.removeMessages(1022);
        handler.removeMessages(1023);
        handler.removeMessages(1024);
        JNI.getInstance().ff74(songNumber);
        String title = JNI.getInstance().ff69(songNumber);
        String artist = JNI.getInstance().ff70(songNumber);
        SongItem song = new SongItem();
        song.number = songNumber;
        song.title = title;
        song.artist = artist;
        // An artist of "-" counts as no artist, so "Title - Artist" is shown only for a real
        // artist. Otherwise the title appears alone.
        if (!AppUtils.isBlank(artist) && !artist.equals("-")) {
            title = MessageFormatter.concat(title, " - ", artist);
        }
        // When priorityDisabled is set, a priority request falls back to a normal enqueue.
        if (priority && !ElveRioPlayerApplication.priorityDisabled) {
            PlaylistManager.getInstance().insertNext(song);
            StringBuilder builder = new StringBuilder();
            showStatusMessage(MessageFormatter.formatWithPrefix(ElveRioPlayerApplication.appContext, com.elverio.playerpro.R.string.priority, builder, " ", title));
        } else {
            PlaylistManager.getInstance().enqueue(song);
            boolean registerFlag = ElveRioPlayerApplication.registerFlag;
            StringBuilder builder = new StringBuilder();
            showStatusMessage(MessageFormatter.formatWithPrefix(ElveRioPlayerApplication.appContext, com.elverio.playerpro.R.string.resgister, builder, " ", title));
        }
        // The queue was empty: the new song starts right away.
        if (((LinkedList) PlaylistManager.getInstance().queue).size() == 1) {
            handler.removeMessages(1018);
            handler.removeMessages(2003);
            if (dataSource != null && ElveRioPlayerApplication.getPresentationSource() != null) {
                dataSource.setSource(ElveRioPlayerApplication.getPresentationSource());
            }
            // 1022 and 1024 fire 3 s after start. They were cancelled above, so each new start
            // re-arms them only once.
            handler.sendMessageDelayed(handler.obtainMessage(1022), 3000L);
            handler.sendMessageDelayed(handler.obtainMessage(1024), 3000L);
            if (loopEnabled) {
                loopPending = false;
            }
            exitFlag = false;
            // preparePlayback runs before playSong so the player is set up before the first song
            // is handed over.
            preparePlayback();
            playSong(song);
            RoomControl.getInstance().setNowPlaying(title);
        } else if (exitFlag) {
            if (loopEnabled) {
                loopPending = false;
            }
            exitFlag = false;
            handlePlaybackEnd();
        }
        updatePlaylistUi();
    }

    /**
     * Paints a step indicator. Steps before current get a filled circle; the current step and
     * later ones get a transparent circle with a 1 dp outline. For example, with 4 steps and
     * current = 2, steps 0 and 1 are filled and steps 2 and 3 are outlined. A current of 0
     * outlines every step.
     */
    public final void updateStepIndicator(TextView[] steps, int current) {
        for (int index = 0; index < steps.length; index++) {
            View view = steps[index];
            GradientDrawable drawable;
            if (index < current) {
                drawable = createCircleDrawable(Color.parseColor("#F8FAFC"));
            } else {
                int strokeColor = Color.parseColor("#64748B");
                int strokePx = dpToPx(1);
                drawable = createCircleDrawable(0);
                drawable.setStroke(strokePx, strokeColor);
            }
            view.setBackground(drawable);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {}

    @Override
    public final void attachBaseContext(Context context) {
        // Wrapping the base context applies the app's chosen locale to every resource lookup in
        // this activity.
        super.attachBaseContext(LocaleHelper.wrap(context));
    }

    /**
     * Queues a ready-made SongItem. It follows the same rules as registerSong, but the song number
     * comes from songIdCounter instead of from the caller.
     */
    public final void addSong(SongItem song, boolean priority, boolean external) {
        idleCounter = 0;
        Handler handler = this.uiHandler;
        handler.removeMessages(1022);
        handler.removeMessages(1023);
        handler.removeMessages(1024);
        // Post-increment: the song receives the current counter value, and the counter moves on by
        // one for the next song.
        song.number = songIdCounter++;
        String title = song.title;
        if (!AppUtils.isBlank(song.artist) && !song.artist.equals("-")) {
            title = BuilderUtil.startWith(title, " - ").append(song.artist).toString();
        }
        if (priority && !ElveRioPlayerApplication.priorityDisabled) {
            PlaylistManager.getInstance().insertNext(song);
            StringBuilder builder = new StringBuilder();
            showStatusMessage(MessageFormatter.formatWithPrefix(ElveRioPlayerApplication.appContext, com.elverio.playerpro.R.string.priority, builder, " ", title));
        } else {
            PlaylistManager.getInstance().enqueue(song);
            boolean registerFlag = ElveRioPlayerApplication.registerFlag;
            StringBuilder builder = new StringBuilder();
            showStatusMessage(MessageFormatter.formatWithPrefix(ElveRioPlayerApplication.appContext, com.elverio.playerpro.R.string.resgister, builder, " ", title));
        }
        // The queue was empty: the new song starts right away.
        if (((LinkedList) PlaylistManager.getInstance().queue).size() == 1) {
            handler.removeMessages(1018);
            handler.removeMessages(2003);
            if (dataSource != null && ElveRioPlayerApplication.getPresentationSource() != null) {
                dataSource.setSource(ElveRioPlayerApplication.getPresentationSource());
            }
            handler.sendMessageDelayed(handler.obtainMessage(1022), 3000L);
            handler.sendMessageDelayed(handler.obtainMessage(1024), 3000L);
            if (loopEnabled) {
                loopPending = false;
            }
            exitFlag = false;
            preparePlayback();
            playSong(song);
            // Nonstop songs report "nonstop" to RoomControl instead of their title.
            if (song.nonstop) {
                RoomControl.getInstance().setNowPlaying("nonstop");
            } else {
                RoomControl.getInstance().setNowPlaying(title);
            }
        } else if (exitFlag) {
            if (loopEnabled) {
                loopPending = false;
            }
            exitFlag = false;
            handlePlaybackEnd();
        }
        updatePlaylistUi();
    }

    /**
     * Only playerState 3 counts as playing; every other state shows the play icon and text. Either
     * control may be absent from the layout, so each is null-checked on its own.
     */
    public final void updatePlayPauseButtons() {
        int playing;
        if (ElveRioPlayerApplication.playerState == 3) {
            playing = 1;
        } else {
            playing = 0;
        }
        Button playPauseButton = this.playPauseButton;
        int playText = com.elverio.playerpro.R.string.btn_play_text;
        int playIcon = com.elverio.playerpro.R.drawable.ic_play_100;
        if (playPauseButton != null) {
            if (playing != 0) {
                setButtonIcon(playPauseButton, com.elverio.playerpro.R.drawable.ic_pause_100);
                this.playPauseButton.setText(com.elverio.playerpro.R.string.btn_pause_text);
            } else {
                setButtonIcon(playPauseButton, com.elverio.playerpro.R.drawable.ic_play_100);
                this.playPauseButton.setText(com.elverio.playerpro.R.string.btn_play_text);
            }
        }
        ImageView imageButton = this.playPauseImageButton;
        if (imageButton != null) {
            // The image button carries no text, so its content description switches along with the
            // icon for accessibility.
            imageButton.setImageResource(playing != 0 ? com.elverio.playerpro.R.drawable.ic_pause_100 : playIcon);
            this.playPauseImageButton.setContentDescription(getString(playing != 0 ? com.elverio.playerpro.R.string.btn_pause_text : playText));
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

    @Override
    public final void onThemeChanged(boolean dark) {}

    /**
     * Square 78 dp item with 8 dp side and 7 dp vertical margins. Each item therefore occupies 94
     * × 92 dp including margins.
     */
    public final LinearLayout.LayoutParams createItemLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(78), dpToPx(78));
        params.leftMargin = dpToPx(8);
        params.rightMargin = dpToPx(8);
        params.topMargin = dpToPx(7);
        params.bottomMargin = dpToPx(7);
        return params;
    }

    /**
     * Rebuilds the up-next list from a queue snapshot. Entry 0 is the current song and is left
     * out. For example, a snapshot of 4 gives 3 up-next items. A snapshot of 0 or 1 clears the
     * list, setting items to null.
     */
    public final void refreshUpNext() {
        ArrayList snapshot = PlaylistManager.getInstance().getQueueSnapshot();
        int size = snapshot.size();
        int index = 1;
        // The first entry is the current song; the rest are shown as up next.
        if (size > 1) {
            SongItem[] queueItems = new SongItem[snapshot.size() - 1];
            for (; index < snapshot.size(); index++) {
                queueItems[index - 1] = (SongItem) snapshot.get(index);
            }
            UpNextAdapter adapter = this.queueAdapter;
            adapter.items = queueItems;
            adapter.notifyDataSetChanged();
        } else {
            UpNextAdapter adapter = this.queueAdapter;
            adapter.items = null;
            adapter.notifyDataSetChanged();
        }
        // The count in the label comes from the adapter, so it matches the number of rows actually
        // shown.
        upNextLabel.setText(getString(com.elverio.playerpro.R.string.up_next) + " (" + this.queueAdapter.getCount() + ")");
        updateQueueBadge();
        // Both grids are redrawn because their rows may reflect queue state.
        AbsListView grid = gridView;
        if (grid != null) {
            grid.invalidateViews();
        }
        AbsListView list = listView;
        if (list != null) {
            list.invalidateViews();
        }
    }

    /**
     * Handles a failed song: stops timed playback messages, reports the error, shows a message for
     * its code, releases pending work, resets the panes and the volume, then moves on through
     * handlePlaybackEnd.
     */
    @Override
    public final void onPlaybackError(int errorCode, String message) {
        Handler handler = this.uiHandler;
        handler.removeMessages(1032);
        handler.removeMessages(1043);
        // -1 marks the player as failed, so updatePlayPauseButtons shows play until a new state is
        // set.
        ElveRioPlayerApplication.playerState = -1;
        handler.removeMessages(52);
        handler.removeMessages(1022);
        handler.removeMessages(1023);
        handler.removeMessages(1024);
        SongItem current = PlaylistManager.getInstance().getCurrent();
        String title;
        if (current != null) {
            title = current.title;
        } else {
            title = null;
        }
        // A missing current song or title becomes "" so the messages below never print "null".
        if (title == null) {
            title = "";
        }
        DiagnosticsReporter.getInstance();
        DiagnosticsReporter.reportPlaybackError(errorCode, current, message);
        // 404 shows the download message, 10001 shows the SMB format message, and 10015 shares the
        // YouTube message. The other codes are handled in the switch, and unknown codes get the
        // generic message.
        if (errorCode != 404) {
            if (errorCode != 10001) {
                if (errorCode != 10015) {
                    switch (errorCode) {
                        case 10003:
                            // Codes 10003 and 10004 turn off autoplay. The other codes leave it
                            // unchanged, so the queue keeps advancing.
                            autoPlayEnabled = false;
                            showStatusMessage(ElveRioPlayerApplication.appContext.getString(com.elverio.playerpro.R.string.invalid_password));
                            break;
                        case 10004:
                            autoPlayEnabled = false;
                            showStatusMessage(ElveRioPlayerApplication.appContext.getString(com.elverio.playerpro.R.string.play_song_error));
                            break;
                        case 10005:
                            {
                                // Codes 10005 and 10010 also notify InnerTube of the failure
                                // before the message is shown.
                                InnerTube.getInstance().onPlayError();
                                StringBuilder builder = new StringBuilder();
                                showStatusMessage(MessageFormatter.formatWithLabel(ElveRioPlayerApplication.appContext,
                                        com.elverio.playerpro.R.string.play_youtube_error, builder, " ", title));
                                break;
                            }
                        case 10006:
                            {
                                StringBuilder builder = new StringBuilder();
                                showStatusMessage(MessageFormatter.formatWithLabel(ElveRioPlayerApplication.appContext,
                                        com.elverio.playerpro.R.string.play_soundcloud_error, builder, " ", title));
                                break;
                            }
                        case 10007:
                            {
                                StringBuilder builder = new StringBuilder();
                                showStatusMessage(MessageFormatter.formatWithLabel(ElveRioPlayerApplication.appContext,
                                        com.elverio.playerpro.R.string.play_mixcloud_error, builder, " ", title));
                                break;
                            }
                        case 10008:
                            {
                                StringBuilder builder = new StringBuilder();
                                showStatusMessage(MessageFormatter.formatWithLabel(ElveRioPlayerApplication.appContext,
                                        com.elverio.playerpro.R.string.play_online_error, builder, " ", title));
                                break;
                            }
                        case 10009:
                            {
                                StringBuilder builder = new StringBuilder();
                                showStatusMessage(MessageFormatter.formatWithLabel(ElveRioPlayerApplication.appContext,
                                        com.elverio.playerpro.R.string.play_music_pro_error, builder, " ", title));
                                break;
                            }
                        case 10010:
                            InnerTube.getInstance().onPlayError();
                            showStatusMessage(getString(com.elverio.playerpro.R.string.play_youtube_error) + " " + title);
                            break;
                        default:
                            showStatusMessage(ElveRioPlayerApplication.appContext.getString(com.elverio.playerpro.R.string.play_generice_exception));
                            break;
                    }
                } else {
                    StringBuilder builder = new StringBuilder();
                    showStatusMessage(MessageFormatter.formatWithLabel(ElveRioPlayerApplication.appContext, com.elverio.playerpro.R.string.play_youtube_error,
                            builder, " ", title));
                }
            } else {
                showStatusMessage(ElveRioPlayerApplication.appContext.getString(com.elverio.playerpro.R.string.play_smb_format_exception));
            }
        } else {
            showStatusMessage(ElveRioPlayerApplication.appContext.getString(com.elverio.playerpro.R.string.play_download_exception));
        }
        // The pending task is launched once and then cleared, so a later error cannot launch it
        // again.
        FileStreamServer task = pendingTask;
        if (task != null) {
            task.launchWorker();
            pendingTask = null;
        }
        SplitPresentation presentation = dataSource;
        if (presentation != null) {
            presentation.invalidatePanes();
        }
        handler.removeMessages(1003);
        SplitPresentation presentation2 = dataSource;
        if (presentation2 != null) {
            presentation2.resetPanes();
        }
        // 4 is View.INVISIBLE. The spinner keeps its space in the layout.
        loadingProgress.setVisibility(4);
        contentLoaded = true;
        // An error that arrives while exitFlag is set also stops autoplay. The flag is then
        // cleared either way.
        if (exitFlag) {
            autoPlayEnabled = false;
        }
        exitFlag = false;
        audioReady = false;
        handler.removeMessages(1027);
        // Stream 3 is STREAM_MUSIC. The saved volume is restored with flags 0, so no volume UI is
        // shown.
        audioManager.setStreamVolume(3, ElveRioPlayerApplication.savedVolume, 0);
        // Called last so every flag and message above is already reset before the next song is
        // chosen.
        handlePlaybackEnd();
    }

    public final void checkWifiNetwork(String path) {
        if (!AppUtils.isNullOrEmpty(path)) {
            path.substring(path.lastIndexOf(".") + 1);
            WifiManager wifiManager = this.wifiManager;
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                ConnectivityManager connectivityManager = this.connectivityManager;
                String ssid = null;
                NetworkInfo networkInfo;
                if (connectivityManager != null) {
                    networkInfo = connectivityManager.getNetworkInfo(1);
                } else {
                    networkInfo = null;
                }
                if (networkInfo != null && networkInfo.isConnected()) {
                    WifiInfo connectionInfo = this.wifiManager.getConnectionInfo();
                    if (connectionInfo != null) {
                        ssid = connectionInfo.getSSID();
                    }
                    if (!AppUtils.isNullOrEmpty(ssid)) {
                        String normalized = ssid.replace("\"", "").toLowerCase();
                        if (!normalized.contains("<") && !normalized.contains(">") && !normalized.contains("ssid")) {
                            normalized.contains("unknown");
                        }
                        SplitPresentation presentation = dataSource;
                        if (presentation != null) {
                            presentation.getClass();
                            return;
                        }
                    } else {
                        SplitPresentation presentation = dataSource;
                        if (presentation != null) {
                            presentation.getClass();
                            return;
                        }
                    }
                } else {
                    SplitPresentation presentation = dataSource;
                    if (presentation != null) {
                        presentation.getClass();
                        return;
                    }
                }
            } else {
                SplitPresentation presentation = dataSource;
                if (presentation != null) {
                    presentation.getClass();
                }
            }
        }
    }

    /**
     * Key downs (action 0) restart the auto-hide timer and count as user activity. Key ups pass
     * through unchanged.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == 0) {
            // Any key press restarts the 30 s auto-hide countdown.
            if (audioMode == 3) {
                Handler handler = this.uiHandler;
                ActivityActionTask task = this.autoHideTask;
                handler.removeCallbacks(task);
                if (audioMode == 3) {
                    handler.postDelayed(task, 30000L);
                }
            }
            onUserActivity();
        }
        // F5 and the settings key.
        if (keyCode != 135 && keyCode != 176 || event.getAction() != 0) {
            return super.dispatchKeyEvent(event);
        }
        openSettings();
        return true;
    }

    /**
     * A touch down (masked action 0) resets the auto-hide timer in the same way as a key press.
     * The event is always passed on to super.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (event != null && event.getActionMasked() == 0) {
            if (audioMode == 3) {
                Handler handler = this.uiHandler;
                ActivityActionTask task = this.autoHideTask;
                handler.removeCallbacks(task);
                if (audioMode == 3) {
                    handler.postDelayed(task, 30000L);
                }
            }
            onUserActivity();
        }
        return super.dispatchTouchEvent(event);
    }
}
