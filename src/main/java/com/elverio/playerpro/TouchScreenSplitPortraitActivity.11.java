package com.elverio.playerpro;

import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.qr.MsgEnvelope;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.ActivityActionTask;
import unnamed.ActivityCallback;
import unnamed.ActivityMessageHandler;
import unnamed.ActivityUiCallbacks;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.HttpServerThread;
import unnamed.KeyboardHelper;
import unnamed.MessageController;
import unnamed.PlaybackListener;
import unnamed.ResultCallback2;
import unnamed.RoomControl;
import unnamed.SongItem;
import unnamed.SongListAdapter3;
import unnamed.SplitPresentation;
import unnamed.ThemeRepository;
import unnamed.UsbSongTask;
import unnamed.VjTheme2;
import unnamed.ViewHideClickListener;

public class TouchScreenSplitPortraitActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, PlaybackListener, DisplayManager.DisplayListener, ResultCallback2, PlayerHubListener, ActivityCallback
{
    private static final String KEY_THEME = "key_vj_theme_id";
    private static final String KEY_RANDOM = "key_vj_random_mode";
    
    public ArrayList items;
    
    public byte audioMode;
    public int playDuration;
    public int listIndex;
    public int menuIndex;
    public boolean browsing;
    public boolean repeatOn;
    public boolean coverVisible;
    public KeyboardHelper videoPlayer;
    public final ActivityActionTask hideControlsTask = new ActivityActionTask(this, (byte)3);
    public final ActivityMessageHandler uiHandler = new ActivityMessageHandler(this, (byte)7);
    public EditText secondaryInput, searchInput;
    public GridView gridView, themeGrid;
    public ListView listView;
    public Button closeButton, modeButton;
    public ThumbnailView thumbnailView, secondaryThumbnail;
    public ImageButton actionButton;
    public ProgressBar loadingProgress;
    public View browsePanel, mainPanel, cuePanel;
    public View audioMode5Button, audioMode6Button;
    public TextView statusText, counterText;
    public MessageController adapterLeft;
    public SongListAdapter3 displayController, gridAdapter;
    public SongItem[] defaultItems;
    public SplitPresentation dataSource;
    public VjTheme2 currentTheme;
    public HttpServerThread engine;
    public PlayerHubClient hubClient;
    
    public final void resetHideTimer() {
        // Removing the pending task before reposting keeps at most one hide queued, so each call
        // restarts the full 20-second countdown rather than adding another.
        this.uiHandler.removeCallbacks(this.hideControlsTask);
        if (this.canAutoHide()) {
            this.uiHandler.postDelayed(this.hideControlsTask, 20000L);
        }
    }
    
    public final void startSearch() {
        // The cue panel is shown before the search starts; message 30 is posted 10 seconds later,
        // whatever the task's outcome.
        this.cuePanel.setVisibility(View.VISIBLE);
        String query = this.searchInput.getText().toString();
        if (this.uiHandler != null) {
            this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(30), 10_000L);
        }
        // The query is taken as typed, so an empty field still starts a task with an empty string.
        new UsbSongTask(this, (byte)0).execute(new String[]{query});
    }
    
    public final void showBrowseView() {
        this.cancelAutoShowControls();
        if (this.loadingProgress != null && this.loadingProgress.getVisibility() == View.VISIBLE) {
            this.loadingProgress.setVisibility(View.INVISIBLE);
        }
        
        // The mode must be set before updateModeButtons so the buttons reflect browse mode.
        this.audioMode = 1;
        this.updateModeButtons();
        setVisibilitySafe(this.browsePanel, View.VISIBLE);
        setVisibilitySafe(this.mainPanel, View.GONE);
        setVisibilitySafe(this.gridView, View.VISIBLE);
        setVisibilitySafe(this.listView, View.GONE);
        setVisibilitySafe(this.themeGrid, View.INVISIBLE);
        
        if (this.searchInput != null) {
            this.searchInput.requestFocus();
        }
        
        // Entering browse always clears repeatOn, even if it was on before.
        this.browsing = true;
        this.repeatOn = false;
        
        // Load the default items only once
        if (!this.coverVisible) {
            // The flag is set before loading, so a second call does not reload or restart the
            // search even if the first load is still running.
            this.coverVisible = true;
            
            if (this.defaultItems != null) {
                // Clearing first prevents the default items from being appended to whatever the
                // list already holds.
                this.items.clear();
                Collections.addAll(this.items, this.defaultItems);
                this.displayController.notifyDataSetChanged();
            } else {
                this.cuePanel.setVisibility(View.VISIBLE);
                if (this.uiHandler != null) {
                    this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(30), 10_000L);
                }
                // With no default items, a fixed "karaoke" search fills the list instead.
                new UsbSongTask(this, (byte)0).execute(new String[]{"karaoke"});
            }
        }
    }
    
    public final void applyVjTheme(VjTheme2 theme) {
        this.currentTheme = theme;
        AppUtils.setStringPref(this, KEY_THEME, theme.id);
        // Picking a specific theme always turns random mode off.
        AppUtils.setBooleanPref(this, KEY_RANDOM, false);
        
        if (this.videoPlayer != null) {
            this.videoPlayer.applyTheme(theme.id);
        }
        
        this.refreshThemeSelection();
    }
    
    public final void publishPlayState() {
        if (this.hubClient != null) {
            // The playing flag is true only when playerState equals 3; every other state is
            // reported as not playing.
            this.hubClient.publishEvent(MsgEnvelope.playStateChanged(this.hubClient.getSid(), ElveRioPlayerApplication.playerState == 3, ElveRioPlayerApplication.currentTrack, this.listIndex, this.menuIndex));
        }
    }
    
    public final void selectVjVideo(SongItem song) {
        // A null song is ignored and leaves the current theme unchanged.
        if (song == null) {
            return;
        }
        
        VjTheme2 theme = ThemeRepository.findById(song.videoId);
        
        // If the theme is not found or not available, a message is shown and random mode is used.
        if (theme != null && ThemeRepository.isAvailable(theme)) {
            this.applyVjTheme(theme);
        } else {
            this.showMessage("Khong tim thay video VJ");
            this.enableRandomMode();
        }
    }
    
    public final void setButtonIcon(Button button, int drawableRes) {
        if (button == null) {
            return;
        }
        
        Drawable drawable = this.getDrawable(drawableRes);
        if (drawable != null) {
            // The icon is 40 dp converted to pixels, so density 2.0 gives 80 px and 1.5 gives 60
            // px.
            int size = Math.round(40.0f * this.getResources().getDisplayMetrics().density);
            drawable.setBounds(0, 0, size, size);
            // setCompoundDrawables uses the bounds set above; the icon is placed above the text.
            button.setCompoundDrawables(null, drawable, null, null);
        }
    }
    
    public final void bindClickListeners(View panel, int buttonId) {
        if (panel == null) {
            return;
        }
        
        // Tapping the panel and tapping its button both go through ViewHideClickListener, with
        // different byte modes.
        panel.setOnClickListener(new ViewHideClickListener(this, panel, (byte)0));
        
        View button = this.findViewById(buttonId);
        if (button != null) {
            button.setOnClickListener(new ViewHideClickListener(this, panel, (byte)1));
        }
    }
    
    public final void initControls() {
        this.updateVisualizerButton();
        
        RoomControl room = RoomControl.getInstance();
        // These listeners are set on the shared RoomControl instance and replace whichever ones
        // were there before.
        room.volumeListener = this;
        room.commandListener = new ActivityUiCallbacks(this);
        room.sceneListener = new ActivityUiCallbacks(this);
        
        this.refreshStatusViews();
        // The refresh runs after the listeners are set, so the status updates it triggers reach
        // this activity.
        room.refreshStatus();
        
        if (this.engine != null) {
            this.engine.refresh();
        }
    }
    
    @Override
    public final void onError(Throwable error) {
    }
    
    @Override
    public final void onResult(String result) {
        throw null;
    }
}
