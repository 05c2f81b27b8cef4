package com.elverio.playerpro;

import android.text.TextWatcher;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.qr.PlayerHubListener;
import com.suke.widget.SwitchButton;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.ActivityCallback;
import unnamed.ActivityWrapper;
import unnamed.BaseActivity;
import unnamed.ConnectionStateListener;
import unnamed.EditTextTouchListener;
import unnamed.FocusChangeListener;
import unnamed.InputClickListener;
import unnamed.KaraokeVideoPlayer;
import unnamed.KeyboardView;
import unnamed.MessageController;
import unnamed.OptionTouchListener;
import unnamed.PlaybackListener;
import unnamed.PlaylistPortraitAdapter;
import unnamed.PortraitHelper;
import unnamed.PortraitItemClickListener;
import unnamed.QueueAdapter;
import unnamed.ResultCallback2;
import unnamed.ResultItemClickListener;
import unnamed.RoomControl;
import unnamed.SearchClickListener;
import unnamed.ToggleListener;
import unnamed.TouchDispatcher;
import unnamed.ViewUtils;

public class TouchScreenV2PortraitActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener,
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        PlaybackListener, ResultCallback2, PlayerHubListener, ActivityCallback, ConnectionStateListener {
    public ThumbnailView coverThumbnail;
    public Button effectVolUpButton;
    public TextView selectedTitleLabel;
    public Button btnPrevious;
    public int currentIndex;
    public TextView artistView;
    public TextView lblSearchHint;
    public ImageButton btnFloatingPlayPause;
    public TextView artistText;
    public ArrayList localSongs;
    public ImageButton nextButton;
    public TextView albumText;
    public ArrayList playlistItems;
    public ImageButton backButton;
    public View controlsPanel;
    public ArrayList resultItems;
    public SeekBar bottomSeekBar;
    public View lightAutoView;
    public SurfaceView primarySurface;
    public View sourceIndicator;
    public TextView bottomTimeView;
    public View lightScene1View;
    public View filterPanel;
    public View overlayView;
    public View lightScene2View;
    public View listPanel;
    public AppCompatTextView infoText;
    public View lightScene3View;
    public TextView codeText;
    public ProgressBar loadingProgress;
    public View keypadPanel;
    public TextView headerTitle;
    public TextView errorText;
    public View lightLowView;
    public View localTabPanel;
    public View bottomPanel;
    public View controlPanel;
    public View footerPanel;
    public View overlayView2;
    public GridView localGrid;
    public View dividerView;
    public View contentPanel;
    public GridView themeGrid;
    public View lightPreset0View;
    public EditText etSearchSong;
    public ListView playlistView;
    public View lightPreset1View;
    public EditText themeSelectionInput;
    public ListView listSuggestions;
    public View highlightView;
    public EditText etSearchUrl;
    public MessageController primaryAdapter;
    public View backgroundView;
    public View headerTitleView;
    public ListView listSuggestionsAlt;
    public View frameView;
    public View bannerPanel;
    public MessageController localAdapter;
    public View iconView;
    public View hintPanel;
    public PlaylistPortraitAdapter listAdapter;
    public View lightPreset6View;
    public SwitchButton autoPlaySwitch;
    public PlaylistPortraitAdapter queueAdapter;
    public View captionView;
    public SwitchButton loopSwitch;
    public PlaylistPortraitAdapter playlistAdapter;
    public View badgeView;
    public View logoView;
    public View dimView;
    public View lightPreset9View;
    public ImageView albumArtView;
    public View loadingView;
    public View acCardView;
    public TextView noticeText;
    public SeekBar progressSeekBar;
    public View acTempLayout;
    public EditText defaultInput;
    public AppCompatTextView lblMainTime;
    public TextView acTempLabel;
    public ImageButton closeButton;
    public View dialogView;
    public TextView acUnavailableLabel;
    public ImageButton backButton2;
    public TextView emptyText;
    public View acFanLowView;
    public int pendingValue;
    public GridView gridResults;
    public Button closeButton2;
    public View acFanMediumView;
    public ListView itemList;
    public PortraitHelper portraitHelper;
    public View acFanHighView;
    public PlaylistPortraitAdapter resultAdapter;
    public Button acTempDownButton;
    public boolean hasSearchTabs;
    public KeyboardView bannerView;
    public Button acTempUpButton;
    public View fogCardView;
    public QueueAdapter listAdapter2;
    public Button confirmButton;
    public Button playPauseButton;
    public Button nextButton2;
    public Button replayButton;
    public View headerView;
    public Button micButton;
    public View reviewContainer;
    public Button volumeUpButton;
    public AppCompatTextView hintLabel;
    public Button volumeDownButton;
    public AppCompatTextView clockText;
    public View controlsView;
    public View audioMode1View;
    public int currentTab;
    public View leftPanel;
    public View audioMode2View;
    public View controlView;
    public View audioMode3View;
    public FrameLayout containerLayout;
    public View audioMode4View;
    public TextView clockView;
    public View audioMode5View;
    public Button openThemeButton;
    public View audioMode6View;
    public Button openRoomControlButton;
    public Button btnLock;
    public KaraokeVideoPlayer playerController;
    public Button muteButton;
    public Button settingsButton;
    public Button btnFullscreen;
    public Button deleteButton;
    public ThumbnailView miniThumbnail;
    public Button editButton;
    public int currentKeyboardIndex = 0;

    // Loads the default artwork and wires up every view of the portrait layout.
    public final void initialize() {
        // Each asset load has its own try block, so a missing or unreadable file only leaves that
        // one application field unset and the rest of setup still runs.
        try {
            InputStream stream = this.getResources().openRawResource(com.elverio.playerpro.R.drawable.default_thumbnail);
            // The buffer is sized from available() and filled by one read() call; this relies on
            // the raw resource reporting its full length up front, and the result is stored
            // globally on the application.
            ElveRioPlayerApplication.defaultThumbnailBytes = new byte[stream.available()];
            stream.read(ElveRioPlayerApplication.defaultThumbnailBytes);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The SoundCloud logo is kept both as raw bytes and as a bitmap decoded from them; if the
        // open or read fails, the decode is skipped as well.
        try {
            InputStream stream = this.getAssets().open("soundcloud.png");
            ElveRioPlayerApplication.soundCloudLogoBytes = new byte[stream.available()];
            stream.read(ElveRioPlayerApplication.soundCloudLogoBytes);
            stream.close();
            // The decode takes 320 for both the first and third arguments, so the logo is
            // requested at a 320 by 320 bound.
            ElveRioPlayerApplication.soundCloudLogo = ViewUtils.decodeScaledBitmap(320, ElveRioPlayerApplication.soundCloudLogoBytes, 320, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            InputStream stream = this.getAssets().open("mixcloud.png");
            ElveRioPlayerApplication.mixCloudLogoBytes = new byte[stream.available()];
            stream.read(ElveRioPlayerApplication.mixCloudLogoBytes);
            stream.close();
            // The same 320 bound as the SoundCloud logo keeps both source logos at one size.
            ElveRioPlayerApplication.mixCloudLogo = ViewUtils.decodeScaledBitmap(320, ElveRioPlayerApplication.mixCloudLogoBytes, 320, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tab and keyboard index both start at 1, overriding the field default of 0 for the
        // keyboard index, before any view exists that could read them.
        currentTab = 1;
        currentKeyboardIndex = 1;
        
        // The three lists are created before any adapter or listener is wired, so callbacks that
        // fire during setup never see null lists.
        localSongs = new ArrayList();
        playlistItems = new ArrayList();
        resultItems = new ArrayList();
        dimView = findViewById(com.elverio.playerpro.R.id.searchProgressBar);
        primarySurface = (SurfaceView)findViewById(com.elverio.playerpro.R.id.surfaceView);
        // The player is built on the surface view and gets this activity as its callback, so
        // playback events can reach the activity as soon as setup finishes.
        playerController = new KaraokeVideoPlayer(this, primarySurface, this);
        // The main output flag is the inverse of the global disable flag, and rendering is
        // switched off as well when output is disabled, so both settings stay in step.
        playerController.mainOutputEnabled = !ElveRioPlayerApplication.videoOutputDisabled;
        if (ElveRioPlayerApplication.videoOutputDisabled) {
            playerController.setRenderEnabled(false);
        }

        // Stream 3 is the music stream, so hardware volume keys adjust playback volume while this
        // screen is shown.
        this.setVolumeControlStream(3);
        localGrid = (GridView)findViewById(com.elverio.playerpro.R.id.lvSongListYouTube);
        // Each grid or list gets its own adapter instance; the byte passed to the adapter and to
        // its item-click listener is what tells the shared handler classes which list they serve.
        listAdapter = new PlaylistPortraitAdapter(this, (byte)3);
        localGrid.setAdapter(listAdapter);
        localGrid.setOnItemClickListener(new PortraitItemClickListener(this, (byte)0));
        localGrid.setOnTouchListener(this);
        
        playlistView = (ListView)findViewById(com.elverio.playerpro.R.id.lvSongListSoundCloud);
        playlistAdapter = new PlaylistPortraitAdapter(this, (byte)1);
        // This list and several views below are only null-checked because this layout may leave
        // them out; unchecked lookups assume the view is always in the layout.
        if (playlistView != null) {
            playlistView.setAdapter(playlistAdapter);
            playlistView.setOnItemClickListener(new PortraitItemClickListener(this, (byte)1));
            playlistView.setOnTouchListener(this);
        }

        themeGrid = (GridView)findViewById(com.elverio.playerpro.R.id.gvThemeList);
        queueAdapter = new PlaylistPortraitAdapter(this, (byte)2);
        themeGrid.setAdapter(queueAdapter);
        themeGrid.setOnItemClickListener(new PortraitItemClickListener(this, (byte)2));
        themeGrid.setOnTouchListener(this);
        
        // The alternate suggestion list gets its own MessageController, separate from
        // primaryAdapter, so the two suggestion lists never share contents.
        localAdapter = new MessageController(this, (byte)7);
        listSuggestionsAlt = (ListView)findViewById(com.elverio.playerpro.R.id.lvSuggestion2);
        listSuggestionsAlt.setOnItemClickListener(new PortraitItemClickListener(this, (byte)3));
        listSuggestionsAlt.setAdapter(localAdapter);
        overlayView2 = findViewById(com.elverio.playerpro.R.id.layoutSearchTabs);
        filterPanel = findViewById(com.elverio.playerpro.R.id.btnTabYouTube);
        listPanel = findViewById(com.elverio.playerpro.R.id.btnTabSoundCloud);
        codeText = (TextView)findViewById(com.elverio.playerpro.R.id.lblTabYouTube);
        headerTitle = (TextView)findViewById(com.elverio.playerpro.R.id.lblTabSoundCloud);
        if (filterPanel != null) {
            filterPanel.setOnClickListener(this);
        }

        if (listPanel != null) {
            listPanel.setOnClickListener(this);
        }

        localTabPanel = findViewById(com.elverio.playerpro.R.id.layoutSearchYouTubeInput);
        controlPanel = findViewById(com.elverio.playerpro.R.id.layoutSearchSoundCloudInput);
        etSearchSong = (EditText)findViewById(com.elverio.playerpro.R.id.txtSearchYouTube);
        // Upper-case input filtering is applied before the listeners are attached, so every
        // text-change callback sees text that already passed the filter.
        setAllCapsFilter(etSearchSong);
        localTabPanel.setOnClickListener(new InputClickListener(this, (byte)0));
        headerView = findViewById(com.elverio.playerpro.R.id.txtSearchYouTubeMask);
        if (headerView != null) {
            // The mask view over the search field starts hidden, so touches reach the field
            // itself.
            headerView.setVisibility(View.GONE);
        }

        etSearchSong.setOnEditorActionListener(this);
        etSearchSong.setOnClickListener(new InputClickListener(this, (byte)1));
        etSearchSong.setOnFocusChangeListener(new FocusChangeListener(this, (byte)2));
        // This field gets a text watcher wrapper, while defaultInput below uses the activity
        // itself as its watcher; the two fields report changes through different paths.
        etSearchSong.addTextChangedListener(new ActivityWrapper(this, (byte)3));
        etSearchUrl = (EditText)findViewById(com.elverio.playerpro.R.id.txtSearchSoundCloud);
        if (etSearchUrl != null) {
            setAllCapsFilter(etSearchUrl);
            etSearchUrl.setOnEditorActionListener(this);
        }

        if (controlPanel != null) {
            controlPanel.setOnClickListener(new InputClickListener(this, (byte)2));
        }

        themeSelectionInput = (EditText)findViewById(com.elverio.playerpro.R.id.txtThemeSelection);
        // The theme field is locked against focus, long press, selection and cursor, so it acts as
        // a display-only label and never opens a keyboard or text menu.
        themeSelectionInput.setFocusable(false);
        themeSelectionInput.setFocusableInTouchMode(false);
        themeSelectionInput.setLongClickable(false);
        themeSelectionInput.setTextIsSelectable(false);
        themeSelectionInput.setCursorVisible(false);

        ((ImageButton)findViewById(com.elverio.playerpro.R.id.btnDeleteYouTube)).setOnClickListener(this);
        ((ImageButton)findViewById(com.elverio.playerpro.R.id.btnSearchYouTube)).setOnClickListener(this);
        
        // The same local variable is reused for both optional SoundCloud buttons; each is
        // null-checked on its own because either may be missing.
        View soundCloudButton = (ImageButton)findViewById(com.elverio.playerpro.R.id.btnDeleteSoundCloud);
        if (soundCloudButton != null) {
            ((ImageButton)soundCloudButton).setOnClickListener(this);
        }

        soundCloudButton = (ImageButton)findViewById(com.elverio.playerpro.R.id.btnSearchSoundCloud);
        if (soundCloudButton != null) {
            ((ImageButton)soundCloudButton).setOnClickListener(this);
        }

        autoPlaySwitch = (SwitchButton)findViewById(com.elverio.playerpro.R.id.cbKaraoke);
        // When karaoke mode is locked, the switch is disabled but still gets its listener, so it
        // can show state without accepting user changes.
        if (ElveRioPlayerApplication.karaokeLocked) {
            autoPlaySwitch.setEnabled(false);
        }

        autoPlaySwitch.setOnCheckedChangeListener(new ToggleListener(this, (byte)0));
        loopSwitch = (SwitchButton)findViewById(com.elverio.playerpro.R.id.cbRandomTheme);
        logoView = findViewById(com.elverio.playerpro.R.id.btnThemePlayStop);
        albumArtView = (ImageView)findViewById(com.elverio.playerpro.R.id.imgThemePlayStop);
        noticeText = (TextView)findViewById(com.elverio.playerpro.R.id.lblThemePlayStop);
        if (logoView != null) {
            logoView.setOnClickListener(this);
        }

        if (loopSwitch != null) {
            loopSwitch.setOnCheckedChangeListener(new ToggleListener(this, (byte)1));
        }

        // Control state and search input setup run only after the switches and theme views above
        // are found, because they read those fields.
        updateControls();
        setupSearchInput();

        headerTitleView = findViewById(com.elverio.playerpro.R.id.headerYouTube);
        headerTitleView.setOnTouchListener(new TouchDispatcher(this, (byte)3));

        sourceIndicator = findViewById(com.elverio.playerpro.R.id.btnTabHDD);
        sourceIndicator.setOnClickListener(this);

        contentPanel = findViewById(com.elverio.playerpro.R.id.layoutSearchInput);
        defaultInput = (EditText)findViewById(com.elverio.playerpro.R.id.txtSearch);
        setAllCapsFilter(defaultInput);
        defaultInput.setOnEditorActionListener(this);
        defaultInput.addTextChangedListener(this);
        contentPanel.setOnClickListener(new SearchClickListener(this, (byte)0));
        backButton2 = (ImageButton)findViewById(com.elverio.playerpro.R.id.btnSearch);
        closeButton = (ImageButton)findViewById(com.elverio.playerpro.R.id.btnDelete);
        backButton2.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        dialogView = findViewById(com.elverio.playerpro.R.id.layoutSearchOnYouTube);
        emptyText = (TextView)findViewById(com.elverio.playerpro.R.id.lblNoResults);

        closeButton2 = (Button)findViewById(com.elverio.playerpro.R.id.btnSearchOnYouTube);
        closeButton2.setOnClickListener(new SearchClickListener(this, (byte)1));
        gridResults = (GridView)findViewById(com.elverio.playerpro.R.id.lvSongList);
        resultAdapter = new PlaylistPortraitAdapter(this, (byte)0);
        gridResults.setAdapter(resultAdapter);
        gridResults.setOnTouchListener(this);
        gridResults.setOnItemClickListener(new ResultItemClickListener(this, (byte)0));
        listSuggestions = (ListView)findViewById(com.elverio.playerpro.R.id.lvSuggestion);
        primaryAdapter = new MessageController(this, (byte)7);
        listSuggestions.setAdapter(primaryAdapter);
        listSuggestions.setOnItemClickListener(new ResultItemClickListener(this, (byte)1));
        // Search tab state is refreshed only after both result and suggestion adapters exist, so
        // any list it touches is ready.
        updateSearchTabs();
        bannerPanel = findViewById(com.elverio.playerpro.R.id.filterYouTube);
        bannerPanel.setOnClickListener(this);
        hintPanel = findViewById(com.elverio.playerpro.R.id.filterTheme);
        if (hintPanel != null) {
            hintPanel.setOnClickListener(this);
        }

        itemList = (ListView)findViewById(com.elverio.playerpro.R.id.lvQueueList);
        listAdapter2 = new QueueAdapter(this);
        itemList.setAdapter(listAdapter2);
        // The queue list clears its item-click listener and keeps only the touch listener, so
        // tapping a queued item does nothing on its own.
        itemList.setOnItemClickListener((AdapterView.OnItemClickListener)null);
        itemList.setOnTouchListener(this);
        errorText = (TextView)findViewById(com.elverio.playerpro.R.id.lblUpNext);
        playPauseButton = (Button)findViewById(com.elverio.playerpro.R.id.btnPlayPause);
        nextButton2 = (Button)findViewById(com.elverio.playerpro.R.id.btnNext);
        replayButton = (Button)findViewById(com.elverio.playerpro.R.id.btnReplay);
        micButton = (Button)findViewById(com.elverio.playerpro.R.id.btnMic);
        volumeDownButton = (Button)findViewById(com.elverio.playerpro.R.id.btnVolumeDown);
        volumeUpButton = (Button)findViewById(com.elverio.playerpro.R.id.btnVolumeUp);
        playPauseButton.setOnClickListener(this);
        nextButton2.setOnClickListener(this);
        if (replayButton != null) {
            replayButton.setOnClickListener(this);
        }

        micButton.setOnClickListener(this);
        volumeDownButton.setOnClickListener(this);
        volumeUpButton.setOnClickListener(this);
        controlsView = findViewById(com.elverio.playerpro.R.id.layoutThemePopup);
        leftPanel = findViewById(com.elverio.playerpro.R.id.layoutRoomControlPopup);
        controlView = findViewById(com.elverio.playerpro.R.id.layoutSelectedPopup);
        containerLayout = (FrameLayout)findViewById(com.elverio.playerpro.R.id.splitMinimalRoot);
        clockView = (TextView)findViewById(com.elverio.playerpro.R.id.lblSelectedCountBadge);
        coverThumbnail = (ThumbnailView)findViewById(com.elverio.playerpro.R.id.imgSelectedNowPlayingThumbnail);
        // Binding with null shows the empty or default thumbnail until a track is chosen.
        bindTrackThumbnail(coverThumbnail, null);
        selectedTitleLabel = (TextView)findViewById(com.elverio.playerpro.R.id.lblSelectedNowPlayingTitle);
        artistView = (TextView)findViewById(com.elverio.playerpro.R.id.lblSelectedNowPlayingSinger);
        btnFloatingPlayPause = (ImageButton)findViewById(com.elverio.playerpro.R.id.btnSelectedPlayPause);
        nextButton = (ImageButton)findViewById(com.elverio.playerpro.R.id.btnSelectedNext);
        backButton = (ImageButton)findViewById(com.elverio.playerpro.R.id.btnSelectedReplay);
        bottomSeekBar = (SeekBar)findViewById(com.elverio.playerpro.R.id.selectedNowPlayingSeekBar);
        bottomTimeView = (TextView)findViewById(com.elverio.playerpro.R.id.lblSelectedNowPlayingTime);
        // The floating now-playing controls are optional and are null-checked one by one, so a
        // layout without that panel still sets up.
        if (btnFloatingPlayPause != null) {
            btnFloatingPlayPause.setOnClickListener(this);
        }

        if (nextButton != null) {
            nextButton.setOnClickListener(this);
        }

        if (backButton != null) {
            backButton.setOnClickListener(this);
        }

        if (bottomSeekBar != null) {
            bottomSeekBar.setOnSeekBarChangeListener(this);
        }

        openThemeButton = (Button)findViewById(com.elverio.playerpro.R.id.btnOpenThemePopup);
        openRoomControlButton = (Button)findViewById(com.elverio.playerpro.R.id.btnOpenRoomControlPopup);
        muteButton = (Button)findViewById(com.elverio.playerpro.R.id.btnOpenSelectedPopup);
        btnFullscreen = (Button)findViewById(com.elverio.playerpro.R.id.btnOpenSettings);
        openThemeButton.setOnClickListener(this);
        openRoomControlButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        btnFullscreen.setOnClickListener(this);
        // Icons and play button state are set only after all transport buttons are found, since
        // both steps read those fields.
        applyLandscapeIcons();
        updatePlayButtons();
        // Close buttons are wired per popup after the popup roots are found; a missing root here
        // would fail during setup.
        setClickListeners(controlsView, com.elverio.playerpro.R.id.btnCloseThemePopup);
        setClickListeners(leftPanel, com.elverio.playerpro.R.id.btnCloseRoomControlPopup);
        setClickListeners(controlView, com.elverio.playerpro.R.id.btnCloseSelectedPopup);
        setupPopupPanels();
        miniThumbnail = (ThumbnailView)findViewById(com.elverio.playerpro.R.id.imgPlayingThumbnail);
        miniThumbnail.setImageBitmap(null);
        miniThumbnail.setOnTouchListener(this);
        overlayView = findViewById(com.elverio.playerpro.R.id.messageView);
        infoText = (AppCompatTextView)findViewById(com.elverio.playerpro.R.id.lblMessage);
        loadingProgress = (ProgressBar)findViewById(com.elverio.playerpro.R.id.progressBar);
        // The progress bar stays in the layout but starts fully transparent, so later code can
        // fade it in without changing layout.
        loadingProgress.setAlpha(0.0F);
        loadingView = findViewById(com.elverio.playerpro.R.id.layoutSeek);
        progressSeekBar = (SeekBar)findViewById(com.elverio.playerpro.R.id.seekBar);
        progressSeekBar.setOnSeekBarChangeListener(this);
        lblMainTime = (AppCompatTextView)findViewById(com.elverio.playerpro.R.id.lblTime);

        reviewContainer = findViewById(com.elverio.playerpro.R.id.score);
        // The score and review labels are only looked up when the score container exists, so they
        // stay null in layouts without it.
        if (reviewContainer != null) {
            reviewContainer.setOnTouchListener(new OptionTouchListener((byte)11));
            hintLabel = (AppCompatTextView)findViewById(com.elverio.playerpro.R.id.lblScore);
            clockText = (AppCompatTextView)findViewById(com.elverio.playerpro.R.id.lblReview);
        }

        // The custom keyboard starts hidden and is added at height 0, full width, pinned to the
        // bottom of the root frame; it only takes space once shown.
        bannerView = new KeyboardView(this);
        bannerView.hideKeyboard();
        bannerView.setBackgroundColor(-15459804);
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(-1, 0, 80);
        containerLayout.addView(bannerView, bannerParams);
        bannerView.listener = new ToggleListener(this, (byte)3);
        
        // etSearchUrl may be null when the layout has no second search field, so each target is
        // checked before the touch listener is attached.
        EditText[] targets = {defaultInput, etSearchSong, etSearchUrl};
        for (EditText t : targets) {
            if (t != null) t.setOnTouchListener(new EditTextTouchListener(this, t));
        }

        // Layout size and soft input visibility are updated only after the keyboard view is in the
        // container, since both depend on it.
        updateLayoutSize();
        updateSoftInputVisibility();

        audioMode1View = findViewById(com.elverio.playerpro.R.id.btnAudioMode1);
        audioMode2View = findViewById(com.elverio.playerpro.R.id.btnAudioMode2);
        audioMode3View = findViewById(com.elverio.playerpro.R.id.btnAudioMode3);
        audioMode4View = findViewById(com.elverio.playerpro.R.id.btnAudioMode4);
        audioMode5View = findViewById(com.elverio.playerpro.R.id.btnAudioMode5);
        audioMode6View = findViewById(com.elverio.playerpro.R.id.btnAudioMode6);
        btnLock = (Button)findViewById(com.elverio.playerpro.R.id.btnMusicVolUp);
        settingsButton = (Button)findViewById(com.elverio.playerpro.R.id.btnMusicVolDown);
        deleteButton = (Button)findViewById(com.elverio.playerpro.R.id.btnMicVolUp);
        editButton = (Button)findViewById(com.elverio.playerpro.R.id.btnMicVolDown);
        effectVolUpButton = (Button)findViewById(com.elverio.playerpro.R.id.btnEffectVolUp);
        btnPrevious = (Button)findViewById(com.elverio.playerpro.R.id.btnEffectVolDown);
        lblSearchHint = (TextView)findViewById(com.elverio.playerpro.R.id.lblMusicVol);
        artistText = (TextView)findViewById(com.elverio.playerpro.R.id.lblMicVol);
        albumText = (TextView)findViewById(com.elverio.playerpro.R.id.lblEffectVol);
        controlsPanel = findViewById(com.elverio.playerpro.R.id.btnLightStop);
        lightAutoView = findViewById(com.elverio.playerpro.R.id.btnLightAuto);
        lightScene1View = findViewById(com.elverio.playerpro.R.id.btnLightScene1);
        lightScene2View = findViewById(com.elverio.playerpro.R.id.btnLightScene2);
        lightScene3View = findViewById(com.elverio.playerpro.R.id.btnLightScene3);
        keypadPanel = findViewById(com.elverio.playerpro.R.id.btnLightVeryLow);
        lightLowView = findViewById(com.elverio.playerpro.R.id.btnLightLow);
        bottomPanel = findViewById(com.elverio.playerpro.R.id.btnLightMedium);
        footerPanel = findViewById(com.elverio.playerpro.R.id.btnLightHigh);
        dividerView = findViewById(com.elverio.playerpro.R.id.btnLightVeryHigh);
        lightPreset0View = findViewById(com.elverio.playerpro.R.id.btnLightPreset0);
        lightPreset1View = findViewById(com.elverio.playerpro.R.id.btnLightPreset1);
        highlightView = findViewById(com.elverio.playerpro.R.id.btnLightPreset2);
        backgroundView = findViewById(com.elverio.playerpro.R.id.btnLightPreset3);
        frameView = findViewById(com.elverio.playerpro.R.id.btnLightPreset4);
        iconView = findViewById(com.elverio.playerpro.R.id.btnLightPreset5);
        lightPreset6View = findViewById(com.elverio.playerpro.R.id.btnLightPreset6);
        captionView = findViewById(com.elverio.playerpro.R.id.btnLightPreset7);
        badgeView = findViewById(com.elverio.playerpro.R.id.btnLightPreset8);
        lightPreset9View = findViewById(com.elverio.playerpro.R.id.btnLightPreset9);
        acCardView = findViewById(com.elverio.playerpro.R.id.layoutAcCard);
        acTempLayout = findViewById(com.elverio.playerpro.R.id.layoutAcTempControls);
        acTempLabel = (TextView)findViewById(com.elverio.playerpro.R.id.lblAcTemp);
        acUnavailableLabel = (TextView)findViewById(com.elverio.playerpro.R.id.lblAcUnavailable);
        acTempDownButton = (Button)findViewById(com.elverio.playerpro.R.id.btnAcTempDown);
        acTempUpButton = (Button)findViewById(com.elverio.playerpro.R.id.btnAcTempUp);
        acFanLowView = findViewById(com.elverio.playerpro.R.id.btnAcFanLow);
        acFanMediumView = findViewById(com.elverio.playerpro.R.id.btnAcFanMedium);
        acFanHighView = findViewById(com.elverio.playerpro.R.id.btnAcFanHigh);
        fogCardView = findViewById(com.elverio.playerpro.R.id.layoutFogCard);
        confirmButton = (Button)findViewById(com.elverio.playerpro.R.id.btnFogAction);

        // Room control buttons share the activity as one click handler and any of them may be
        // absent from the layout, so one loop null-checks and wires them all.
        View[] clickableViews = {audioMode1View, audioMode2View, audioMode3View, audioMode4View, audioMode5View, audioMode6View, btnLock, settingsButton, deleteButton, editButton, effectVolUpButton, btnPrevious, controlsPanel, lightAutoView, lightScene1View, lightScene2View, lightScene3View, keypadPanel, lightLowView, bottomPanel, footerPanel, dividerView, lightPreset0View, lightPreset1View, highlightView, backgroundView, frameView, iconView, lightPreset6View, captionView, badgeView, lightPreset9View, acTempDownButton, acTempUpButton, acFanLowView, acFanMediumView, acFanHighView, confirmButton};
        for (View click : clickableViews) {
            if (click != null) {
                click.setOnClickListener(this);
            }
        }

        // Title sizes and light controls are set up only after the room control views above are
        // found.
        updateTitleTextSizes();
        setupLightControls();
        // If the room controller is already connected the player starts at once; otherwise a
        // listener is registered and polling starts, so startup waits for the connection.
        if (RoomControl.getInstance().connected) {
            initPlayer();
        } else {
            // The listener is assigned before polling starts, so a connection found on the first
            // poll is not missed.
            RoomControl.getInstance().fogListener = new ToggleListener(this, (byte)2);
            RoomControl.getInstance().startPolling();
        }
        // The up-next label shows the queue count from its adapter, for example "(0)" for an empty
        // queue at startup.
        errorText.setText(getString(com.elverio.playerpro.R.string.up_next) + " (" + listAdapter2.getCount() + ")");
        updateNowPlaying();
        // This flag is set last, after every search view is wired.
        hasSearchTabs = true;
    }
}
