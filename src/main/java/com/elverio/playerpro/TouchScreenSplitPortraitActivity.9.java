package com.elverio.playerpro;

import android.hardware.display.DisplayManager;
import android.media.MediaPlayer;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.android.exoplayer2.Player;
import com.elverio.playerpro.qr.PlayerHubListener;
import com.suke.widget.SwitchButton;
import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.ActivityCallback;
import unnamed.ActivityHelper;
import unnamed.ActivityMessageHandler;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.HttpServerThread;
import unnamed.MediaPlaybackController;
import unnamed.PanelViews;
import unnamed.PendingTask;
import unnamed.PlaybackListener;
import unnamed.PlaylistManager;
import unnamed.ResultCallback2;
import unnamed.RoomControl;
import unnamed.SongItem;
import unnamed.SplitPanel;
import unnamed.SplitPresentation;
import unnamed.ThemeRepository;
import unnamed.VjTheme2;

public class TouchScreenSplitPortraitActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener,
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        PlaybackListener, DisplayManager.DisplayListener, ResultCallback2, PlayerHubListener, ActivityCallback {

    static final String THEME_PREF_KEY = "key_vj_theme_id";

    private static final String THEME_RANDOM = "__random__";

    static final String PREF_KEY_VJ_RANDOM_MODE = "key_vj_random_mode";

    public View overlayView;

    public ArrayList pendingItems;

    public long lastPositionMs;

    public boolean overlayShown;

    public PendingTask pendingTask;

    public SwitchButton modeSwitch;

    public View contentView;

    public View controlsView;

    public SplitPresentation dataSource;

    public VjTheme2 currentTheme;

    public MediaPlaybackController playbackController;

    public Button openThemePopupButton;

    public ActivityHelper activityHelper;

    public ArrayList secondaryItems;

    public Button menuButton;

    public Button modeButton;

    public Button optionButton;

    public Button toggleButton;

    public TextView titleText;

    public HttpServerThread engine;

    public ImageButton playPauseButton;

    public final ActivityMessageHandler uiHandler = new ActivityMessageHandler(this, (byte) 7);

    public final void positionSuggestionPopup(View anchor, ListView listView, int anchorId) {
        if (anchor == null || listView == null) return;

        ViewParent vparent = listView.getParent();
        if (vparent instanceof View) {
            int[] anchorPos = new int[2];
            int[] containerPos = new int[2];
            anchor.getLocationOnScreen(anchorPos);
            ((View) vparent).getLocationOnScreen(containerPos);

            int popupWidth = anchor.getWidth();
            int popupHeight = this.getResources().getDimensionPixelSize(R.dimen.suggestion_height);

            // Subtracting the container's screen position turns the anchor's screen coordinates
            // into offsets inside the list's parent, which is what the margins are measured from.
            int leftEdge = anchorPos[0] - containerPos[0];
            int topEdge = anchorPos[1] - containerPos[1];
            int bottomEdge = anchor.getHeight() + topEdge;
            // The popup sits 8 dp below the anchor's bottom edge and matches its width.
            int popupTop = dpToPx(8) + bottomEdge;

            ViewGroup.MarginLayoutParams popupParams = new FrameLayout.LayoutParams(popupWidth, popupHeight);
            popupParams.setMargins(leftEdge, popupTop, 0, 0);
            applyLayoutParams(listView, popupParams);
            return;
        }

        // Fallback: use RelativeLayout.LayoutParams with a fixed offset below the anchor
        int fbWidth = anchor.getWidth();
        int fbHeight = this.getResources().getDimensionPixelSize(R.dimen.suggestion_height);
        ViewGroup.MarginLayoutParams fbParams = new RelativeLayout.LayoutParams(fbWidth, fbHeight);
        // Without a view parent, anchorId is used directly as a pixel offset: left margin
        // anchorId, top margin twice that plus the anchor height; an anchorId of 10 on a 40-pixel
        // anchor gives margins 10 and 60.
        fbParams.setMargins(anchorId, anchorId * 2 + anchor.getHeight(), 0, 0);
        applyLayoutParams(listView, fbParams);
    }

    /** Read saved theme from SharedPreferences and apply it. */
    public final void restoreVjTheme() {
        String savedId = AppUtils.getStringPref(this, THEME_PREF_KEY);
        // An empty saved id counts as a random choice and only serves as the default when the
        // random-mode flag was never stored.
        boolean wantRandom = AppUtils.isEmpty(savedId) || THEME_RANDOM.equals(savedId);

        android.content.SharedPreferences prefs = this.getSharedPreferences("smart_karaoke_player", 0);
        boolean randomMode = prefs.getBoolean(PREF_KEY_VJ_RANDOM_MODE, wantRandom);

        // A saved theme is restored only if it is still found and available; otherwise the earlier
        // currentTheme is kept.
        if (!AppUtils.isEmpty(savedId) && !THEME_RANDOM.equals(savedId)) {
            VjTheme2 theme = ThemeRepository.findById(savedId);
            if (theme != null && ThemeRepository.isAvailable(theme)) {
                currentTheme = theme;
            }
        }

        // The stored random flag wins even when a specific theme was just restored.
        if (randomMode) {
            enableRandomMode();
            return;
        }

        VjTheme2 theme = this.currentTheme;
        if (theme != null && ThemeRepository.isAvailable(theme)) {
            applyVjTheme(this.currentTheme);
            return;
        }

        // With no usable theme, random mode is the fallback, so some theme is always chosen.
        enableRandomMode();
    }

    public final void resumePlayback(boolean fromUser) {
        final SongItem nextSong = PlaylistManager.getInstance().getCurrentSong();
        // Nothing happens to playback unless the queue has songs and the application-wide player
        // state is 4; the notice and overlay cleanup below runs either way.
        if (!((LinkedList) PlaylistManager.getInstance().queue).isEmpty() && ElveRioPlayerApplication.playerState == 4) {
            // Paused for more than three minutes: drop the song and move on
            if (this.pendingTask != null && nextSong != null && this.lastPositionMs > 0L && System.currentTimeMillis() > lastPositionMs + 180000L) {
                this.lastPositionMs = 0L;
                PlaylistManager.getInstance().removeSong(nextSong);
                playNextSong();
            } else {
                // The shared state moves to 3 before the player restarts, so listeners notified
                // below see the new value.
                ElveRioPlayerApplication.playerState = 3;
                MediaPlaybackController controller = this.playbackController;
                // Local audio resumes through MediaPlayer only when video, stream and online modes
                // are all off and an audio path is set; any of those modes routes the resume to
                // the ExoPlayer instance instead.
                if (!controller.videoMode && !controller.streamMode && !controller.onlineMode) {
                    if (!AppUtils.isEmpty(controller.audioPath)) {
                        MediaPlayer mediaPlayer = controller.mediaPlayer;
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                        }
                    }
                } else {
                    Player exoPlayer = controller.exoPlayer;
                    if (exoPlayer != null) {
                        exoPlayer.A(true);
                    }
                }
                engine.setActive(true);
                updatePlayPauseButton();
                publishPlayState();
                uiHandler.obtainMessage(1003).sendToTarget();
            }
            // The scene is resent on both paths, after skipping as well as after resuming.
            RoomControl.getInstance().resendScene();
        }

        SplitPresentation presentation = this.dataSource;
        // The flag is cleared before the panes are touched, so a missing pane still leaves the
        // notice marked as gone.
        if (presentation != null && presentation.noticeShown) {
            presentation.noticeShown = false;
            SplitPanel leftPane = presentation.leftPane;
            if (leftPane != null) {
                PanelViews views = leftPane.views;
                // Each pane's notice text is emptied and its root relaid out and redrawn, since
                // the pane size can depend on the text.
                views.noticeText.setText((String) null);
                View root = views.root;
                root.requestLayout();
                root.invalidate();
            }
            SplitPanel rightPane = presentation.rightPane;
            if (rightPane != null) {
                PanelViews views = rightPane.views;
                views.noticeText.setText((String) null);
                View root = views.root;
                root.requestLayout();
                root.invalidate();
            }
        }

        if (this.overlayShown) {
            this.overlayShown = false;
            this.overlayView.setVisibility(View.INVISIBLE);
        }

        // Cleared unconditionally so the next call cannot apply the three-minute skip to an old
        // timestamp.
        this.lastPositionMs = 0L;
    }

}
