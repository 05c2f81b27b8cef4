package com.elverio.playerpro;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.qr.PlayerHubListener;
import com.suke.widget.SwitchButton;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.ActivityCallback;
import unnamed.BaseActivity;
import unnamed.BaseMenuItem;
import unnamed.BitmapUtils;
import unnamed.KaraokeVideoPlayer;
import unnamed.KeyClickListener;
import unnamed.ListDividerDecoration;
import unnamed.ListItemClickListener;
import unnamed.MaskTouchListener;
import unnamed.MessageController;
import unnamed.OptionTouchListener;
import unnamed.PlaybackListener;
import unnamed.ResultCallback2;
import unnamed.RoomControl;
import unnamed.SearchTextWatcher;
import unnamed.SongListAdapter2;
import unnamed.StateChangeListener;
import unnamed.TouchScreenV2Adapter;

/**
 * Touch-screen karaoke front end; initViews wires every widget to this activity or to small
 * listener objects whose byte argument selects which action they perform, so the same listener
 * class serves several views.
 */
public class TouchScreenV2Activity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, PlaybackListener, SurfaceHolder.Callback, ResultCallback2, PlayerHubListener, ActivityCallback {
    public MessageController queueAdapter;
    public Button musicVolUpButton;
    public ListView lvSuggestion2;
    public Button musicVolDownButton;
    public MessageController playerHub;
    public Button micVolUpButton;
    public SurfaceView surfaceView;
    public SongListAdapter2 keyboardAdapter;
    public Button micVolDownButton;
    public LinearLayoutManager chineseLayoutManager;
    public SongListAdapter2 soundCloudAdapter;
    public Button effectVolUpButton;
    public ArrayList songList;
    public View loadingView;
    public Button effectVolDownButton;
    public ArrayList pendingItems;
    public View progressLayout;
    public TextView musicVolLabel;
    public Pager pager;
    public SeekBar seekBar;
    public TextView micVolLabel;
    public LinearLayout buttonBar;
    public AppCompatTextView timeLabel;
    public TextView effectVolLabel;
    public Button firstButton;
    public View controlsView;
    public View lightStopView;
    public Button pauseButton;
    public TextView emptyText;
    public View lightAutoView;
    public Button soundCloudTabButton;
    public LinearLayout keyboardLayout;
    public View lightScene1View;
    public Button stopButton;
    public RecyclerView chineseRecyclerView;
    public View lightScene2View;
    public View overlayView;
    public TouchScreenV2Adapter chineseAdapter;
    public View lightScene3View;
    public View overlayBackground;
    public View eqOneView;
    public EditText youTubeSearchInput;
    public LinearLayout queueContainer;
    public View eqTwoView;
    public EditText soundCloudSearchInput;
    public LinearLayout keyLine2Layout;
    public View eqThreeView;
    public View headerView;
    public LinearLayout keyLine3Layout;
    public View eqFourView;
    public View header3;
    public LinearLayout keyLine4Layout;
    public View eqFiveView;
    public View bottomPanel;
    public View keyboardShadow;
    public View lightPreset0View;
    public View bottomPanel2;
    public View searchMaskView;
    public View lightPreset1View;
    public SwitchButton switchButton;
    public View youTubeSearchMaskView;
    public View lightPreset2View;
    public EditText searchInput;
    public View soundCloudSearchMaskView;
    public View lightPreset3View;
    public ImageButton deleteSearchButton;
    public Button deleteButton;
    public View lightPreset4View;
    public ImageButton nextButton;
    public Button keyLine4Button0;
    public View lightPreset5View;
    public GridView gridView;
    public Button keyLine4Button2;
    public View lightPreset6View;
    public ListView queueList;
    public Button actionButton;
    public View contentView;
    public SongListAdapter2 songListAdapter;
    public Button keyLine4Button6;
    public View lightPreset8View;
    public MessageController queueAdapter2;
    public View progressPanel;
    public View lightPreset9View;
    public Button backButton;
    public AppCompatTextView scoreLabel;
    public View acCardLayout;
    public boolean mAppNotKilled;
    public Button nextButton2;
    public AppCompatTextView reviewLabel;
    public View acTempControlsLayout;
    public Button replayButton;
    public View dialogLayout;
    public TextView acTempLabel;
    public Button maxVolume;
    public View infoPanel;
    public TextView acUnavailableLabel;
    public Button volumeUpButton;
    public EditText passwordInput;
    public View acFanLowView;
    public Button actionButton2;
    public View backgroundView;
    public View acFanMediumView;
    public ThumbnailView thumbnailView;
    public View loadingView2;
    public View acFanHighView;
    public View contentView2;
    public TextView nameLabel;
    public Button acTempDownButton;
    public AppCompatTextView titleText;
    public ThumbnailView thumbnailView2;
    public Button acTempUpButton;
    public ProgressBar progressBar;
    public Button resButton;
    public View fogCardLayout;
    public TextView statusText;
    public Button resFirstButton;
    public Button fogActionButton;
    public ImageButton actionButton3;
    public View detailPanel;
    public ImageButton keyboard2Button;
    public TextView queueNameLabel;
    public ImageButton fullscreenButton;
    public ThumbnailView detailThumbnail;
    public ImageButton prevButton;
    public Button queueMoveFirstButton;
    public ImageButton settings2Button;
    public Button cancelButton;
    public ImageButton menuButton;
    public Button queueMoveUpButton;
    public ImageButton forwardButton;
    public View audioMode1View;
    public View audioMode2View;
    public View audioMode3View;
    public GridView lvSongListYouTube;
    public View audioMode4View;
    public ListView lvSongListSoundCloud;
    public View audioMode5View;
    public KaraokeVideoPlayer playerController;
    public ListView lvSuggestion;
    public View audioMode6View;
    /**
     * One shared instance serves all three search-box masks; the byte value must match the case
     * the mask listener expects for search fields.
     */
    public final MaskTouchListener maskTouchListener = new MaskTouchListener(this, (byte) 3);
    /**
     * Shared by every button on the four on-screen keyboard rows; the password keypad uses a
     * separate instance with a different byte code.
     */
    public final KeyClickListener keyClickListener = new KeyClickListener(this, (byte) 3);

    /**
     * Runs once during activity setup; it fills the lists before any adapter or listener can touch
     * them, and finishes by refreshing the views so the initial state is drawn.
     */
    public final void initViews() {
        // Cache the bundled thumbnail and service logos
        try {
            Resources res = getResources();
            InputStream is = res.openRawResource(R.drawable.default_thumbnail);
            // available() is taken as the full length of the raw resource; a single read() then
            // fills the array, so the bytes are only complete if the stream delivers everything in
            // one call.
            ElveRioPlayerApplication.defaultThumbnailBytes = new byte[is.available()];
            is.read(ElveRioPlayerApplication.defaultThumbnailBytes);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AssetManager asset = getAssets();
            InputStream is = asset.open("soundcloud.png");
            ElveRioPlayerApplication.soundCloudLogoBytes = new byte[is.available()];
            is.read(ElveRioPlayerApplication.soundCloudLogoBytes);
            is.close();
            // Decoded once and stored on the application object so list rows can reuse the logo
            // without reopening the asset.
            ElveRioPlayerApplication.soundCloudLogo = BaseMenuItem.decodeBitmap(320, ElveRioPlayerApplication.soundCloudLogoBytes, 320, 1);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            AssetManager assetManager = getAssets();
            InputStream inputStream = assetManager.open("mixcloud.png");
            ElveRioPlayerApplication.mixCloudLogoBytes = new byte[inputStream.available()];
            inputStream.read(ElveRioPlayerApplication.mixCloudLogoBytes);
            inputStream.close();
            ElveRioPlayerApplication.mixCloudLogo = BaseMenuItem.decodeBitmap(320, ElveRioPlayerApplication.mixCloudLogoBytes, 320, 1);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // Created before any adapter or listener is attached, since those may read these lists as
        // soon as they are wired.
        songList = new ArrayList<>();
        pendingItems = new ArrayList<>();
        loadingView = findViewById(R.id.searchProgressBar);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        // Sized before the player is created so the surface already has its final layout when
        // rendering starts.
        updateSurfaceLayout();

        if (!ElveRioPlayerApplication.videoDisabled) {
            // With video disabled the surface gets no touch handler, so taps on it do nothing.
            surfaceView.setOnTouchListener(new MaskTouchListener(this, (byte) 2));
        }

        KaraokeVideoPlayer player = new KaraokeVideoPlayer(this, surfaceView, this);
        playerController = player;
        // XOR with true is a plain negation: main output is on exactly when video is not disabled.
        player.mainOutputEnabled = ElveRioPlayerApplication.videoDisabled ^ true;
        if (ElveRioPlayerApplication.videoDisabled) {
            // Rendering is also switched off explicitly, on top of disabling main output, when
            // video is disabled.
            playerController.setRenderEnabled(false);
        }

        // 3 is AudioManager.STREAM_MUSIC, so hardware volume keys adjust media volume rather than
        // the ringer while this screen is showing.
        setVolumeControlStream(3);
        lvSongListYouTube = (GridView) findViewById(R.id.lvSongListYouTube);
        // The byte given to each SongListAdapter2 selects its row style; the YouTube grid uses 2,
        // SoundCloud 1 and the local song grid 0.
        lvSongListYouTube.setAdapter(keyboardAdapter = new SongListAdapter2(this, (byte) 2));
        // The byte on each ListItemClickListener tells it which list was tapped: 0 YouTube, 1
        // SoundCloud, 2 and 3 the two suggestion lists.
        lvSongListYouTube.setOnItemClickListener(new ListItemClickListener(this, (byte) 0));
        // Touches on the result lists also reach this activity's onTouch, alongside the item click
        // listener.
        lvSongListYouTube.setOnTouchListener(this);

        lvSongListSoundCloud = (ListView) findViewById(R.id.lvSongListSoundCloud);
        lvSongListSoundCloud.setAdapter(soundCloudAdapter = new SongListAdapter2(this, (byte) 1));
        lvSongListSoundCloud.setOnItemClickListener(new ListItemClickListener(this, (byte) 1));
        lvSongListSoundCloud.setOnTouchListener(this);

        // Both suggestion lists use MessageController mode 5, but as separate instances so each
        // list keeps its own contents.
        queueAdapter = new MessageController(this, (byte) 5);
        lvSuggestion = (ListView) findViewById(R.id.lvSuggestion);
        lvSuggestion.setOnItemClickListener(new ListItemClickListener(this, (byte) 2));
        lvSuggestion.setAdapter(queueAdapter);

        playerHub = new MessageController(this, (byte) 5);
        lvSuggestion2 = (ListView) findViewById(R.id.lvSuggestion2);
        lvSuggestion2.setOnItemClickListener(new ListItemClickListener(this, (byte) 3));
        lvSuggestion2.setAdapter(playerHub);

        pager = (Pager) findViewById(R.id.pager);
        buttonBar = (LinearLayout) findViewById(R.id.layoutTabs);
        firstButton = (Button) findViewById(R.id.btnTabHDD);
        pauseButton = (Button) findViewById(R.id.btnTabYouTube);
        soundCloudTabButton = (Button) findViewById(R.id.btnTabSoundCloud);
        stopButton = (Button) findViewById(R.id.btnTabRoomControl);
        // Tab buttons are styled before their click listeners are attached, so no click can arrive
        // while they still show a stale state.
        updateTabButtons();
        firstButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        soundCloudTabButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);


        overlayView = findViewById(R.id.layoutSearchYouTubeInput);
        youTubeSearchInput = (EditText) findViewById(R.id.txtSearchYouTube);
        youTubeSearchInput.setOnEditorActionListener(this);
        youTubeSearchInput.addTextChangedListener(new SearchTextWatcher(this, (byte) 0));

        soundCloudSearchInput = (EditText) findViewById(R.id.txtSearchSoundCloud);
        soundCloudSearchInput.setOnEditorActionListener(this);
        soundCloudSearchInput.addTextChangedListener(new SearchTextWatcher(this, (byte) 1));

        ((ImageButton) findViewById(R.id.btnDeleteYouTube)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.btnSearchYouTube)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.btnDeleteSoundCloud)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.btnSearchSoundCloud)).setOnClickListener(this);
        switchButton = (SwitchButton) findViewById(R.id.cbKaraoke);
        if (ElveRioPlayerApplication.karaokeSwitchDisabled) {
            switchButton.setEnabled(false);
        }

        switchButton.setOnCheckedChangeListener(new StateChangeListener(this));

        headerView = findViewById(R.id.header);
        header3 = findViewById(R.id.headerYouTube);
        bottomPanel = findViewById(R.id.headerSoundCloud);
        // Each header gets its own mask mode (4, 5, 6) so touches on it can be told apart from
        // touches on the others.
        headerView.setOnTouchListener(new MaskTouchListener(this, (byte) 4));
        header3.setOnTouchListener(new MaskTouchListener(this, (byte) 5));
        bottomPanel.setOnTouchListener(new MaskTouchListener(this, (byte) 6));
        bottomPanel2 = findViewById(R.id.filterYouTube);
        bottomPanel2.setOnClickListener(this);
        overlayBackground = findViewById(R.id.layoutSearchInput);
        searchInput = (EditText) findViewById(R.id.txtSearch);
        // The main search box reports text changes to this activity itself, whereas the YouTube
        // and SoundCloud boxes use SearchTextWatcher modes 0 and 1.
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);
        deleteSearchButton = (ImageButton) findViewById(R.id.btnDelete);
        nextButton = (ImageButton) findViewById(R.id.btnSearch);
        deleteSearchButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.lvSongList);
        queueList = (ListView) findViewById(R.id.lvQueueList);
        songListAdapter = new SongListAdapter2(this, (byte) 0);
        // Mode 4 distinguishes the play queue from the suggestion lists, which use mode 5.
        queueAdapter2 = new MessageController(this, (byte) 4);
        gridView.setAdapter(songListAdapter);
        queueList.setAdapter(queueAdapter2);
        gridView.setOnItemClickListener(this);
        queueList.setOnItemClickListener(this);
        gridView.setOnTouchListener(this);
        queueList.setOnTouchListener(this);

        statusText = (TextView) findViewById(R.id.lblUpNext);
        backButton = (Button) findViewById(R.id.btnPlayPause);
        nextButton2 = (Button) findViewById(R.id.btnNext);
        replayButton = (Button) findViewById(R.id.btnReplay);

        maxVolume = (Button) findViewById(R.id.btnMic);

        actionButton2 = (Button) findViewById(R.id.btnVolumeDown);
        volumeUpButton = (Button) findViewById(R.id.btnVolumeUp);
        backButton.setOnClickListener(this);
        nextButton2.setOnClickListener(this);
        // The replay button and the three keyboard buttons are null-checked because the layout may
        // omit them; every other view here is dereferenced without a check and must exist.
        if (replayButton != null) {
            replayButton.setOnClickListener(this);
        }
        maxVolume.setOnClickListener(this);
        actionButton2.setOnClickListener(this);
        volumeUpButton.setOnClickListener(this);

        thumbnailView = (ThumbnailView) findViewById(R.id.imgPlayingThumbnail);
        // Shows the shared default thumbnail until a song supplies its own image.
        thumbnailView.setImageBitmap(BitmapUtils.instance.getDefaultThumbnail());
        thumbnailView.setOnTouchListener(this);
        contentView2 = findViewById(R.id.messageView);
        titleText = (AppCompatTextView) findViewById(R.id.lblMessage);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressLayout = findViewById(R.id.layoutSeek);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        timeLabel = (AppCompatTextView) findViewById(R.id.lblTime);
        controlsView = findViewById(R.id.layoutSearchOnYouTube);
        emptyText = (TextView) findViewById(R.id.lblNoResults);
        ((Button) findViewById(R.id.btnSearchOnYouTube)).setOnClickListener(this);

        actionButton3 = (ImageButton) findViewById(R.id.btnKeyboard1);
        keyboard2Button = (ImageButton) findViewById(R.id.btnKeyboard2);
        fullscreenButton = (ImageButton) findViewById(R.id.btnKeyboard3);
        if (actionButton3 != null) {
            actionButton3.setOnClickListener(this);
        }
        if (keyboard2Button != null) {
            keyboard2Button.setOnClickListener(this);
        }
        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(this);
        }
        prevButton = (ImageButton) findViewById(R.id.btnSettings1);
        settings2Button = (ImageButton) findViewById(R.id.btnSettings2);
        menuButton = (ImageButton) findViewById(R.id.btnSettings3);
        forwardButton = (ImageButton) findViewById(R.id.btnSettings4);
        prevButton.setOnClickListener(this);
        settings2Button.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        progressPanel = findViewById(R.id.score);
        // OptionTouchListener takes no activity reference, only a mode byte; here 9 is used for
        // the score panel.
        progressPanel.setOnTouchListener(new OptionTouchListener((byte) 9));
        scoreLabel = (AppCompatTextView) findViewById(R.id.lblScore);
        reviewLabel = (AppCompatTextView) findViewById(R.id.lblReview);

        audioMode1View = findViewById(R.id.btnAudioMode1);
        audioMode2View = findViewById(R.id.btnAudioMode2);
        audioMode3View = findViewById(R.id.btnAudioMode3);
        audioMode4View = findViewById(R.id.btnAudioMode4);
        audioMode5View = findViewById(R.id.btnAudioMode5);
        audioMode6View = findViewById(R.id.btnAudioMode6);
        audioMode1View.setOnClickListener(this);
        audioMode2View.setOnClickListener(this);
        audioMode3View.setOnClickListener(this);
        audioMode4View.setOnClickListener(this);
        audioMode5View.setOnClickListener(this);
        audioMode6View.setOnClickListener(this);

        musicVolUpButton = (Button) findViewById(R.id.btnMusicVolUp);
        musicVolDownButton = (Button) findViewById(R.id.btnMusicVolDown);
        micVolUpButton = (Button) findViewById(R.id.btnMicVolUp);
        micVolDownButton = (Button) findViewById(R.id.btnMicVolDown);
        effectVolUpButton = (Button) findViewById(R.id.btnEffectVolUp);
        effectVolDownButton = (Button) findViewById(R.id.btnEffectVolDown);
        musicVolUpButton.setOnClickListener(this);
        musicVolDownButton.setOnClickListener(this);
        micVolUpButton.setOnClickListener(this);
        micVolDownButton.setOnClickListener(this);
        effectVolUpButton.setOnClickListener(this);
        effectVolDownButton.setOnClickListener(this);
        musicVolLabel = (TextView) findViewById(R.id.lblMusicVol);
        micVolLabel = (TextView) findViewById(R.id.lblMicVol);
        effectVolLabel = (TextView) findViewById(R.id.lblEffectVol);

        lightStopView = findViewById(R.id.btnLightStop);
        lightAutoView = findViewById(R.id.btnLightAuto);
        lightScene1View = findViewById(R.id.btnLightScene1);
        lightScene2View = findViewById(R.id.btnLightScene2);
        lightScene3View = findViewById(R.id.btnLightScene3);
        lightStopView.setOnClickListener(this);
        lightAutoView.setOnClickListener(this);
        lightScene1View.setOnClickListener(this);
        lightScene2View.setOnClickListener(this);
        lightScene3View.setOnClickListener(this);
        eqOneView = findViewById(R.id.btnLightVeryLow);
        eqTwoView = findViewById(R.id.btnLightLow);
        eqThreeView = findViewById(R.id.btnLightMedium);
        eqFourView = findViewById(R.id.btnLightHigh);
        eqFiveView = findViewById(R.id.btnLightVeryHigh);
        eqOneView.setOnClickListener(this);
        eqTwoView.setOnClickListener(this);
        eqThreeView.setOnClickListener(this);
        eqFourView.setOnClickListener(this);
        eqFiveView.setOnClickListener(this);

        lightPreset0View = findViewById(R.id.btnLightPreset0);
        lightPreset1View = findViewById(R.id.btnLightPreset1);
        lightPreset2View = findViewById(R.id.btnLightPreset2);
        lightPreset3View = findViewById(R.id.btnLightPreset3);
        lightPreset4View = findViewById(R.id.btnLightPreset4);
        lightPreset5View = findViewById(R.id.btnLightPreset5);
        lightPreset6View = findViewById(R.id.btnLightPreset6);
        // contentView holds the light preset 7 button and is handled like the other presets.
        contentView = findViewById(R.id.btnLightPreset7);
        lightPreset8View = findViewById(R.id.btnLightPreset8);
        lightPreset9View = findViewById(R.id.btnLightPreset9);
        lightPreset0View.setOnClickListener(this);
        lightPreset1View.setOnClickListener(this);
        lightPreset2View.setOnClickListener(this);
        lightPreset3View.setOnClickListener(this);
        lightPreset4View.setOnClickListener(this);
        lightPreset5View.setOnClickListener(this);
        lightPreset6View.setOnClickListener(this);
        contentView.setOnClickListener(this);
        lightPreset8View.setOnClickListener(this);
        lightPreset9View.setOnClickListener(this);

        acCardLayout = findViewById(R.id.layoutAcCard);
        acTempControlsLayout = findViewById(R.id.layoutAcTempControls);
        acTempLabel = (TextView) findViewById(R.id.lblAcTemp);
        acUnavailableLabel = (TextView) findViewById(R.id.lblAcUnavailable);
        acTempDownButton = (Button) findViewById(R.id.btnAcTempDown);
        acTempUpButton = (Button) findViewById(R.id.btnAcTempUp);
        acFanLowView = findViewById(R.id.btnAcFanLow);
        acFanMediumView = findViewById(R.id.btnAcFanMedium);
        acFanHighView = findViewById(R.id.btnAcFanHigh);
        fogCardLayout = findViewById(R.id.layoutFogCard);
        fogActionButton = (Button) findViewById(R.id.btnFogAction);
        acTempDownButton.setOnClickListener(this);
        acTempUpButton.setOnClickListener(this);
        acFanLowView.setOnClickListener(this);
        acFanMediumView.setOnClickListener(this);
        acFanHighView.setOnClickListener(this);
        fogActionButton.setOnClickListener(this);

        // When room control is already connected the player is set up at once; otherwise a
        // listener is registered before polling starts, so the first poll result cannot arrive
        // with no listener in place.
        if (RoomControl.getInstance().connected) {
            setupPlayer();
        } else {
            RoomControl.getInstance().fogListener = new StateChangeListener(this);
            RoomControl.getInstance().startPolling();
        }

        keyboardLayout = (LinearLayout) findViewById(R.id.layoutKeyboard);
        keyboardLayout.setOnTouchListener(new MaskTouchListener(this, (byte) 7));
        chineseRecyclerView = (RecyclerView) findViewById(R.id.rvChinese);
        chineseLayoutManager = new LinearLayoutManager(this);
        chineseRecyclerView.setLayoutManager(chineseLayoutManager);

        ListDividerDecoration itemDecoration = new ListDividerDecoration(chineseRecyclerView.getContext(), chineseLayoutManager.getOrientation());
        chineseRecyclerView.addItemDecoration(itemDecoration);
        chineseAdapter = new TouchScreenV2Adapter(this, this);
        chineseAdapter.listener = this;
        chineseRecyclerView.setAdapter(chineseAdapter);
        keyboardShadow = findViewById(R.id.keyboardShadow);
        searchMaskView = findViewById(R.id.txtSearchMask);
        searchMaskView.setOnTouchListener(maskTouchListener);
        youTubeSearchMaskView = findViewById(R.id.txtSearchYouTubeMask);
        youTubeSearchMaskView.setOnTouchListener(maskTouchListener);
        soundCloudSearchMaskView = findViewById(R.id.txtSearchSoundCloudMask);
        soundCloudSearchMaskView.setOnTouchListener(maskTouchListener);
        queueContainer = (LinearLayout) keyboardLayout.findViewById(R.id.keyLine1);
        keyLine2Layout = (LinearLayout) keyboardLayout.findViewById(R.id.keyLine2);
        keyLine3Layout = (LinearLayout) keyboardLayout.findViewById(R.id.keyLine3);
        keyLine4Layout = (LinearLayout) keyboardLayout.findViewById(R.id.keyLine4);
        // Keys are picked by child index, so deleteButton must be the eleventh child of row 3, and
        // the row-4 buttons children 0, 2, 4 and 6; reordering the layout rows changes which
        // button each field refers to.
        deleteButton = (Button) keyLine3Layout.getChildAt(10);
        keyLine4Button0 = (Button) keyLine4Layout.getChildAt(0);
        keyLine4Button2 = (Button) keyLine4Layout.getChildAt(2);
        actionButton = (Button) keyLine4Layout.getChildAt(4);
        keyLine4Button6 = (Button) keyLine4Layout.getChildAt(6);

        // Every button on the four on-screen keyboard rows shares one key listener
        for (int i = 0; i < queueContainer.getChildCount(); i++) {
            View child = queueContainer.getChildAt(i);
            if (child instanceof Button) {
                child.setOnClickListener(keyClickListener);
            }
        }

        for (int i = 0; i < keyLine2Layout.getChildCount(); i++) {
            View child = keyLine2Layout.getChildAt(i);
            if (child instanceof Button) {
                child.setOnClickListener(keyClickListener);
            }
        }

        for (int i = 0; i < keyLine3Layout.getChildCount(); i++) {
            View child = keyLine3Layout.getChildAt(i);
            if (child instanceof Button) {
                child.setOnClickListener(keyClickListener);
            }
        }
        for (int i = 0; i < keyLine4Layout.getChildCount(); i++) {
            View child = keyLine4Layout.getChildAt(i);
            if (child instanceof Button) {
                child.setOnClickListener(keyClickListener);
            }
        }

        dialogLayout = findViewById(R.id.layoutDialog);
        dialogLayout.setOnTouchListener(new MaskTouchListener(this, (byte) 0));
        loadingView2 = findViewById(R.id.layoutSongDialog);
        loadingView2.setOnTouchListener(new OptionTouchListener((byte) 6));
        nameLabel = (TextView) findViewById(R.id.lblName);
        thumbnailView2 = (ThumbnailView) findViewById(R.id.imgThumbnail);
        resButton = (Button) findViewById(R.id.btnRes);
        resFirstButton = (Button) findViewById(R.id.btnRes1st);
        resButton.setOnClickListener(this);
        resFirstButton.setOnClickListener(this);
        detailPanel = findViewById(R.id.layoutQueueDialog);
        detailPanel.setOnTouchListener(new OptionTouchListener((byte) 7));
        queueNameLabel = (TextView) findViewById(R.id.lblNameQueue);
        detailThumbnail = (ThumbnailView) findViewById(R.id.imgThumbnailQueue);
        queueMoveFirstButton = (Button) findViewById(R.id.btnQueueMoveFirst);
        cancelButton = (Button) findViewById(R.id.btnQueueRemove);
        queueMoveUpButton = (Button) findViewById(R.id.btnQueueMoveUp);
        queueMoveFirstButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        queueMoveUpButton.setOnClickListener(this);
        infoPanel = findViewById(R.id.layoutPassword);
        infoPanel.setOnTouchListener(new OptionTouchListener((byte) 8));
        passwordInput = (EditText) findViewById(R.id.txtPassword);
        backgroundView = findViewById(R.id.txtPasswordMask);
        backgroundView.setOnTouchListener(new MaskTouchListener(this, (byte) 1));
        // The password keypad uses mode 0, while cancel and OK use modes 1 and 2 of the same
        // listener class.
        KeyClickListener keyClickListener2 = new KeyClickListener(this, (byte) 0);
        LinearLayout keypad = (LinearLayout) findViewById(R.id.layoutKeyPassword);

        for (int i = 0; i < keypad.getChildCount(); i++) {
            // Unlike the letter keyboard rows, every keypad child gets the listener with no Button
            // check, so any non-button child would also become clickable.
            keypad.getChildAt(i).setOnClickListener(keyClickListener2);
        }

        ((Button) findViewById(R.id.btnPasswordCancel)).setOnClickListener(new KeyClickListener(this, (byte) 1));
        ((Button) findViewById(R.id.btnPasswordOK)).setOnClickListener(new KeyClickListener(this, (byte) 2));
        // The header count is read from the queue adapter at this moment, for example "(0)" for an
        // empty queue; later queue changes need their own update of this label.
        statusText.setText(getString(R.string.up_next) + " (" + queueAdapter2.getCount() + ")");
        // Clearing the search box fires this activity's text watcher once, so the initial empty
        // search state goes through the same path as user edits.
        searchInput.setText("");
        refreshViews();
    }

}
