package com.elverio.playerpro;

import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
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

import unnamed.FocusChangeListener;
import unnamed.ActivityWrapper;
import unnamed.BaseActivity;
import unnamed.PlaylistDragListener;
import unnamed.PlaybackListener;
import unnamed.RenderQueue;
import unnamed.MessageController;
import unnamed.MediaPlaybackController;
import unnamed.SplitPresentation;
import unnamed.QueueAdapter2;
import unnamed.ActivityCallback;
import unnamed.SongListAdapter3;
import unnamed.ThemeChangeListener;
import unnamed.OptionTouchListener;
import unnamed.RoomControl;
import unnamed.BaseMenuItem;
import unnamed.ActivityRef;
import unnamed.ActivityActionTask;
import unnamed.SongListClickListener;
import unnamed.TouchDispatcher;
import unnamed.SearchClickListener;

public class TouchScreenSplitPortraitActivity extends BaseActivity
        implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener, PlaybackListener,
        DisplayManager.DisplayListener, ThemeChangeListener, PlayerHubListener, ActivityCallback {

    public SeekBar selectedSeekBar;
    public View lightPreset1Button;
    public TextView selectedTimeLabel;
    public View lightPreset2Button;
    public View messageView;
    public View lightPreset3Button;
    public AppCompatTextView messageLabel;
    public View lightPreset4Button;
    public ArrayList items;
    public ProgressBar loadingProgress;
    public View lightPreset5Button;
    public ArrayList fileEntries;
    public TextView upNextLabel;
    public View lightPreset6Button;
    public ArrayList playlist;
    public View lightPreset7Button;
    public View youTubeTab;
    public int selectedPosition;
    public View lightPreset8Button;
    public View soundCloudTab;
    public GridView youTubeGrid;
    public View lightPreset9Button;
    public TextView youTubeTabLabel;
    public GridView themeGrid;
    public View acCard;
    public TextView soundCloudTabLabel;
    public ListView soundCloudList;
    public View acTempControls;
    public View youTubeInputLayout;
    public ListView activeSuggestionList;
    public TextView acTempLabel;
    public View soundCloudInputLayout;
    public MessageController activeSuggestionAdapter;
    public TextView acUnavailableLabel;
    public View searchTabsLayout;
    public ListView suggestionList;
    public View acFanLowButton;
    public View activeInputLayout;
    public MessageController suggestionAdapter;
    public View acFanMediumButton;
    public EditText youTubeSearchText;
    public SongListAdapter3 youTubeAdapter;
    public View acFanHighButton;
    public EditText themeSelectionText;
    public SongListAdapter3 themeAdapter;
    public Button acTempDownButton;
    public EditText soundCloudSearchText;
    public SongListAdapter3 soundCloudAdapter;
    public Button acTempUpButton;
    public View youTubeHeader;
    public View searchProgressBar;
    public View fogCard;
    public View youTubeFilter;
    public View seekLayout;
    public Button fogActionButton;
    public View themeFilter;
    public SeekBar progressSeekBar;
    public SwitchButton karaokeSwitch;
    public AppCompatTextView timeLabel;
    public SwitchButton randomThemeSwitch;
    public View youTubeSearchMask;
    public View themePlayStopButton;
    public View scoreView;
    public ImageView themePlayStopImage;
    public AppCompatTextView scoreLabel;
    public TextView themePlayStopLabel;
    public AppCompatTextView reviewLabel;
    public EditText activeSearchText;
    public View audioMode1Button;
    public byte searchSource;
    public GridView activeSongGrid;
    public View audioMode2Button;
    public ListView queueListView;
    public View audioMode3Button;
    public QueueAdapter2 queueAdapter;
    public View audioMode4Button;
    public SplitPresentation presentation;
    public Button playButton;
    public View audioMode5Button;
    public Button nextButton;
    public View audioMode6Button;
    public Button replayButton;
    public Button musicVolUpButton;
    public MediaPlaybackController audioPlayer;
    public Button micButton;
    public Button musicVolDownButton;
    public Button volumeUpButton;
    public Button micVolUpButton;
    public Button volumeDownButton;
    public Button micVolDownButton;
    public View themePopup;
    public Button effectVolUpButton;
    public View roomControlPopup;
    public Button effectVolDownButton;
    public RenderQueue hubSession;
    public View selectedPopup;
    public TextView musicVolLabel;
    public FrameLayout rootFrame;
    public TextView micVolLabel;
    public TextView selectedCountBadge;
    public TextView effectVolLabel;
    public Button openThemePopupButton;
    public View lightStopButton;
    public Button openRoomControlPopupButton;
    public View lightAutoButton;
    public Button openSelectedPopupButton;
    public View lightScene1Button;
    public Button openSettingsButton;
    public View lightScene2Button;
    public ThumbnailView playingThumbnail;
    public View lightScene3Button;
    public ThumbnailView selectedThumbnail;
    public View lightVeryLowButton;
    public TextView selectedTitleLabel;
    public View lightLowButton;
    public TextView selectedSingerLabel;
    public View lightMediumButton;
    public ImageButton selectedPlayPauseButton;
    public View lightHighButton;
    public ImageButton selectedNextButton;
    public View lightVeryHighButton;
    public ImageButton selectedReplayButton;
    public View lightPreset0Button;
    public int keyboardMode = 0;

    /**
     * Builds all of this screen's view references and listeners in one pass. Later steps read
     * fields set earlier (activeSongGrid, activeSearchText, searchSource, queueAdapter), so steps
     * that fill a field must stay ahead of the steps that read it.
     */
    public final void loadAssets() {
        // Cache the default thumbnail and the service logos.
        try {
            // Each asset load has its own try block, so a missing or unreadable resource leaves
            // only that one field unset. The remaining loads and the rest of setup still run.
            InputStream s = this.getResources().openRawResource(R.drawable.default_thumbnail);
            // The buffer is sized from available(), and the single read() call fills it. If a
            // stream reports fewer bytes than the full resource, or read() returns early, the
            // cached bytes are cut short and no error is raised.
            ElveRioPlayerApplication.defaultThumbnailBytes = new byte[s.available()];
            s.read(ElveRioPlayerApplication.defaultThumbnailBytes);
            s.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            InputStream s = this.getAssets().open("soundcloud.png");
            ElveRioPlayerApplication.soundcloudBytes = new byte[s.available()];
            s.read(ElveRioPlayerApplication.soundcloudBytes);
            s.close();
            // The logo is decoded once and cached in a static field. Other screens that use the
            // same application fields can then skip a fresh decode.
            ElveRioPlayerApplication.soundcloudBitmap = BaseMenuItem.decodeScaledBitmap(320, ElveRioPlayerApplication.soundcloudBytes, 320, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            InputStream s = this.getAssets().open("mixcloud.png");
            ElveRioPlayerApplication.mixcloudBytes = new byte[s.available()];
            s.read(ElveRioPlayerApplication.mixcloudBytes);
            s.close();
            ElveRioPlayerApplication.mixcloudBitmap = BaseMenuItem.decodeScaledBitmap(320, ElveRioPlayerApplication.mixcloudBytes, 320, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts on search source 1 with keyboard mode 1. The split-mode check further down resets
        // source 3 back to 1, so these defaults must be assigned before that check runs.
        searchSource = 1;
        keyboardMode = 1;
        items = new ArrayList();
        fileEntries = new ArrayList();
        playlist = new ArrayList();

        searchProgressBar = findViewById(R.id.searchProgressBar);

        // The callback must be attached before the controller is built, because the controller
        // receives this same queue object and may deliver work through it.
        hubSession = new RenderQueue();
        hubSession.callback = new ActivityActionTask(this, (byte) 0);

        audioPlayer = new MediaPlaybackController(this, this, hubSession);

        // Makes the hardware volume keys adjust the music stream while this screen is in front,
        // not the ringer.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        youTubeGrid = findViewById(R.id.lvSongListYouTube);
        youTubeAdapter = new SongListAdapter3(this, (byte) 2);
        youTubeGrid.setAdapter(youTubeAdapter);
        youTubeGrid.setOnItemClickListener(new SongListClickListener(this, (byte) 0));
        youTubeGrid.setOnTouchListener(this);
        // The YouTube grid and its suggestion list begin as the active targets. Code that switches
        // search tabs is expected to repoint these "active" fields.
        activeSongGrid = youTubeGrid;

        soundCloudList = findViewById(R.id.lvSongListSoundCloud);
        soundCloudAdapter = new SongListAdapter3(this, (byte) 0);
        // The SoundCloud views are null-checked wherever they are used, because this layout may
        // leave them out. The YouTube and theme views are used directly and must exist.
        if (soundCloudList != null) {
            soundCloudList.setAdapter(soundCloudAdapter);
            soundCloudList.setOnItemClickListener(new SongListClickListener(this, (byte) 1));
            soundCloudList.setOnTouchListener(this);
        }

        themeGrid = findViewById(R.id.gvThemeList);
        themeAdapter = new SongListAdapter3(this, (byte) 1);
        themeGrid.setAdapter(themeAdapter);
        themeGrid.setOnItemClickListener(new SongListClickListener(this, (byte) 2));
        themeGrid.setOnTouchListener(this);

        suggestionAdapter = new MessageController(this, (byte) 3);
        suggestionList = findViewById(R.id.lvSuggestion2);
        suggestionList.setOnItemClickListener(new SongListClickListener(this, (byte) 3));
        suggestionList.setAdapter(suggestionAdapter);
        activeSuggestionList = suggestionList;
        activeSuggestionAdapter = suggestionAdapter;

        searchTabsLayout = findViewById(R.id.layoutSearchTabs);
        youTubeTab = findViewById(R.id.btnTabYouTube);
        soundCloudTab = findViewById(R.id.btnTabSoundCloud);
        youTubeTabLabel = findViewById(R.id.lblTabYouTube);
        soundCloudTabLabel = findViewById(R.id.lblTabSoundCloud);
        if (youTubeTab != null) youTubeTab.setOnClickListener(this);
        if (soundCloudTab != null) soundCloudTab.setOnClickListener(this);

        youTubeInputLayout = findViewById(R.id.layoutSearchYouTubeInput);
        soundCloudInputLayout = findViewById(R.id.layoutSearchSoundCloudInput);
        activeInputLayout = youTubeInputLayout;
        youTubeSearchText = findViewById(R.id.txtSearchYouTube);
        if (youTubeSearchText != null) {
            // Append an all-caps filter to the existing ones.
            InputFilter[] search = youTubeSearchText.getFilters();
            InputFilter[] search2 = new InputFilter[search.length + 1];
            System.arraycopy(search, 0, search2, 0, search.length);
            search2[search.length] = new InputFilter.AllCaps();
            youTubeSearchText.setFilters(search2);
        }

        // The YouTube input layout is used without a null check. This fails here if the layout
        // lacks that id, even though the search text above is guarded.
        youTubeInputLayout.setOnClickListener(new SearchClickListener(this, (byte) 0));
        youTubeSearchMask = findViewById(R.id.txtSearchYouTubeMask);
        if (youTubeSearchMask != null) youTubeSearchMask.setVisibility(View.GONE);

        activeSearchText = youTubeSearchText;
        youTubeSearchText.setOnEditorActionListener(this);
        youTubeSearchText.setOnClickListener(new SearchClickListener(this, (byte) 1));

        youTubeSearchText.setOnFocusChangeListener(new FocusChangeListener(this, (byte) 0));
        youTubeSearchText.addTextChangedListener(new ActivityWrapper(this, (byte) 1));

        soundCloudSearchText = findViewById(R.id.txtSearchSoundCloud);
        if (soundCloudSearchText != null) {
            InputFilter[] search = soundCloudSearchText.getFilters();
            InputFilter[] search2 = new InputFilter[search.length + 1];
            System.arraycopy(search, 0, search2, 0, search.length);
            search2[search.length] = new InputFilter.AllCaps();
            soundCloudSearchText.setFilters(search2);
            soundCloudSearchText.setOnEditorActionListener(this);
        }

        if (soundCloudInputLayout != null) soundCloudInputLayout.setOnClickListener(new SearchClickListener(this, (byte) 2));

        // Every input path is turned off, so this field only shows the chosen theme and never
        // opens the keyboard.
        themeSelectionText = findViewById(R.id.txtThemeSelection);
        themeSelectionText.setFocusable(false);
        themeSelectionText.setFocusableInTouchMode(false);
        themeSelectionText.setLongClickable(false);
        themeSelectionText.setTextIsSelectable(false);
        themeSelectionText.setCursorVisible(false);

        ((ImageButton) findViewById(R.id.btnDeleteYouTube)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.btnSearchYouTube)).setOnClickListener(this);

        ImageButton v = findViewById(R.id.btnDeleteSoundCloud);
        if (v != null) v.setOnClickListener(this);
        ImageButton v2 = findViewById(R.id.btnSearchSoundCloud);
        if (v2 != null) v2.setOnClickListener(this);

        karaokeSwitch = findViewById(R.id.cbKaraoke);
        // When karaoke is locked at application level, the switch is disabled, but its listener is
        // still attached below.
        if (ElveRioPlayerApplication.karaokeLocked) karaokeSwitch.setEnabled(false);
        karaokeSwitch.setOnCheckedChangeListener(new ActivityRef(this, (byte) 1));

        randomThemeSwitch = findViewById(R.id.cbRandomTheme);
        themePlayStopButton = findViewById(R.id.btnThemePlayStop);
        themePlayStopImage = findViewById(R.id.imgThemePlayStop);
        themePlayStopLabel = findViewById(R.id.lblThemePlayStop);
        if (themePlayStopButton != null) themePlayStopButton.setOnClickListener(this);
        if (randomThemeSwitch != null)
            randomThemeSwitch.setOnCheckedChangeListener(new ActivityRef(this, (byte) 2));

        // The theme views and file list are filled before the header and search-mode layout are
        // adjusted.
        setupThemeViews();
        reloadFileList();
        youTubeHeader = findViewById(R.id.headerYouTube);
        youTubeHeader.setOnTouchListener(new TouchDispatcher(this, (byte) 2));

        // The mode layout is applied only when all three views exist. Otherwise the tabs, header
        // height and margins stay as the layout file defines them.
        if (searchTabsLayout != null && youTubeHeader != null && youTubeInputLayout != null) {
            boolean splitMode = ElveRioPlayerApplication.splitModeEnabled;

            searchTabsLayout.setVisibility(splitMode ? View.VISIBLE : View.GONE);

            setVisibilitySafe(soundCloudInputLayout, View.GONE);
            setVisibilitySafe(soundCloudList, View.GONE);
            setVisibilitySafe(youTubeGrid, View.VISIBLE);

            // Source 3 is only allowed while split mode is on. Without split mode, the search
            // falls back to source 1 so it does not point at a hidden tab.
            if (!splitMode && searchSource == 3) searchSource = 1;

            ViewGroup.LayoutParams lp2 = youTubeHeader.getLayoutParams();
            if (lp2 != null) {
                // The header is 162 dp tall in split mode, leaving room for the tab row, and 104
                // dp without it. dpToPx converts this so the size looks the same across screen
                // densities.
                lp2.height = dpToPx(splitMode ? 162 : 104);
                youTubeHeader.setLayoutParams(lp2);
            }

            ViewGroup.LayoutParams lp3 = youTubeInputLayout.getLayoutParams();
            // A top margin can only be set when the parent supplies MarginLayoutParams. For any
            // other type, the margin is left unchanged.
            if (lp3 instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp3;
                mlp.topMargin = dpToPx(16);
                youTubeInputLayout.setLayoutParams(mlp);
            }

            if (soundCloudInputLayout != null) {
                ViewGroup.LayoutParams lp4 = soundCloudInputLayout.getLayoutParams();
                if (lp4 instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp2 = (ViewGroup.MarginLayoutParams) lp4;
                    mlp2.topMargin = dpToPx(16);
                    soundCloudInputLayout.setLayoutParams(mlp2);
                }
            }

            // The mode buttons are refreshed only after searchSource may have been corrected
            // above, so they show the final source.
            updateModeButtons();
        }

        youTubeFilter = findViewById(R.id.filterYouTube);
        youTubeFilter.setOnClickListener(this);
        themeFilter = findViewById(R.id.filterTheme);
        if (themeFilter != null) themeFilter.setOnClickListener(this);

        queueListView = findViewById(R.id.lvQueueList);
        queueAdapter = new QueueAdapter2(this);
        queueListView.setAdapter(queueAdapter);
        // Clearing the item-click listener leaves the queue to its touch and drag listeners.
        // queueListView is dereferenced before the null check below, so that check never guards
        // anything.
        queueListView.setOnItemClickListener(null);
        if (queueListView != null) queueListView.setOnDragListener(new PlaylistDragListener(this));
        queueListView.setOnTouchListener(this);

        upNextLabel = findViewById(R.id.lblUpNext);
        playButton = findViewById(R.id.btnPlayPause);
        nextButton = findViewById(R.id.btnNext);
        replayButton = findViewById(R.id.btnReplay);
        micButton = findViewById(R.id.btnMic);
        volumeDownButton = findViewById(R.id.btnVolumeDown);
        volumeUpButton = findViewById(R.id.btnVolumeUp);

        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        if (replayButton != null) replayButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        volumeDownButton.setOnClickListener(this);
        volumeUpButton.setOnClickListener(this);

        themePopup = findViewById(R.id.layoutThemePopup);
        roomControlPopup = findViewById(R.id.layoutRoomControlPopup);
        selectedPopup = findViewById(R.id.layoutSelectedPopup);
        rootFrame = findViewById(R.id.splitMinimalRoot);
        selectedCountBadge = findViewById(R.id.lblSelectedCountBadge);
        selectedThumbnail = findViewById(R.id.imgSelectedNowPlayingThumbnail);
        loadThumbnail(selectedThumbnail, null);
        selectedTitleLabel = findViewById(R.id.lblSelectedNowPlayingTitle);
        selectedSingerLabel = findViewById(R.id.lblSelectedNowPlayingSinger);
        selectedPlayPauseButton = findViewById(R.id.btnSelectedPlayPause);
        selectedNextButton = findViewById(R.id.btnSelectedNext);
        selectedReplayButton = findViewById(R.id.btnSelectedReplay);
        selectedSeekBar = findViewById(R.id.selectedNowPlayingSeekBar);
        selectedTimeLabel = findViewById(R.id.lblSelectedNowPlayingTime);

        if (selectedPlayPauseButton != null) selectedPlayPauseButton.setOnClickListener(this);
        if (selectedNextButton != null) selectedNextButton.setOnClickListener(this);
        if (selectedReplayButton != null) selectedReplayButton.setOnClickListener(this);
        if (selectedSeekBar != null) selectedSeekBar.setOnSeekBarChangeListener(this);

        openThemePopupButton = findViewById(R.id.btnOpenThemePopup);
        openRoomControlPopupButton = findViewById(R.id.btnOpenRoomControlPopup);
        openSelectedPopupButton = findViewById(R.id.btnOpenSelectedPopup);
        openSettingsButton = findViewById(R.id.btnOpenSettings);

        openThemePopupButton.setOnClickListener(this);
        openRoomControlPopupButton.setOnClickListener(this);
        openSelectedPopupButton.setOnClickListener(this);
        openSettingsButton.setOnClickListener(this);

        // Playback state 3 shows the pause icon and any other state shows play.
        // updatePlayPauseButton then recomputes the icon from the controller.
        setButtonIcon(playButton, ElveRioPlayerApplication.playbackState == 3 ? R.drawable.ic_pause_100 : R.drawable.ic_play_100);
        setButtonIcon(nextButton, R.drawable.ic_next_100);
        setButtonIcon(replayButton, R.drawable.ic_replay_100);
        setButtonIcon(micButton, R.drawable.ic_mic_100);
        setButtonIcon(volumeDownButton, R.drawable.ic_volume_down_100);
        setButtonIcon(volumeUpButton, R.drawable.ic_volume_up_100);
        setButtonIcon(openThemePopupButton, R.drawable.ic_vj_100);
        setButtonIcon(openRoomControlPopupButton, R.drawable.ic_room_control_100);
        setButtonIcon(openSelectedPopupButton, R.drawable.ic_check_100);
        setButtonIcon(openSettingsButton, R.drawable.ic_settings_100);
        updatePlayPauseButton();

        bindClickListeners(themePopup, R.id.btnCloseThemePopup);
        bindClickListeners(roomControlPopup, R.id.btnCloseRoomControlPopup);
        bindClickListeners(selectedPopup, R.id.btnCloseSelectedPopup);

        // The badge is updated after the popups are bound, so it reflects the current queue size.
        updateQueueBadge();

        playingThumbnail = findViewById(R.id.imgPlayingThumbnail);
        // The playing thumbnail starts empty until a track reports its artwork.
        playingThumbnail.setImageBitmap(null);
        playingThumbnail.setOnTouchListener(this);

        messageView = findViewById(R.id.messageView);
        messageLabel = findViewById(R.id.lblMessage);
        loadingProgress = findViewById(R.id.progressBar);
        // The spinner stays laid out but invisible, with alpha 0 rather than GONE. Showing it
        // later only needs an alpha change and never triggers a new layout.
        loadingProgress.setAlpha(0f);
        seekLayout = findViewById(R.id.layoutSeek);
        progressSeekBar = findViewById(R.id.seekBar);
        progressSeekBar.setOnSeekBarChangeListener(this);
        timeLabel = findViewById(R.id.lblTime);
        scoreView = findViewById(R.id.score);
        // The score and review labels are looked up only when the score container exists.
        // Otherwise they stay null and callers must check for that.
        if (scoreView != null) {
            scoreView.setOnTouchListener(new OptionTouchListener((byte) 5));
            scoreLabel = findViewById(R.id.lblScore);
            reviewLabel = findViewById(R.id.lblReview);
        }

        audioMode1Button = findViewById(R.id.btnAudioMode1);
        audioMode2Button = findViewById(R.id.btnAudioMode2);
        audioMode3Button = findViewById(R.id.btnAudioMode3);
        audioMode4Button = findViewById(R.id.btnAudioMode4);
        audioMode5Button = findViewById(R.id.btnAudioMode5);
        audioMode6Button = findViewById(R.id.btnAudioMode6);

        musicVolUpButton = findViewById(R.id.btnMusicVolUp);
        musicVolDownButton = findViewById(R.id.btnMusicVolDown);
        micVolUpButton = findViewById(R.id.btnMicVolUp);
        micVolDownButton = findViewById(R.id.btnMicVolDown);
        effectVolUpButton = findViewById(R.id.btnEffectVolUp);
        effectVolDownButton = findViewById(R.id.btnEffectVolDown);
        musicVolLabel = findViewById(R.id.lblMusicVol);
        micVolLabel = findViewById(R.id.lblMicVol);
        effectVolLabel = findViewById(R.id.lblEffectVol);

        lightStopButton = findViewById(R.id.btnLightStop);
        lightAutoButton = findViewById(R.id.btnLightAuto);
        lightScene1Button = findViewById(R.id.btnLightScene1);
        lightScene2Button = findViewById(R.id.btnLightScene2);
        lightScene3Button = findViewById(R.id.btnLightScene3);
        lightVeryLowButton = findViewById(R.id.btnLightVeryLow);
        lightLowButton = findViewById(R.id.btnLightLow);
        lightMediumButton = findViewById(R.id.btnLightMedium);
        lightHighButton = findViewById(R.id.btnLightHigh);
        lightVeryHighButton = findViewById(R.id.btnLightVeryHigh);

        lightPreset0Button = findViewById(R.id.btnLightPreset0);
        lightPreset1Button = findViewById(R.id.btnLightPreset1);
        lightPreset2Button = findViewById(R.id.btnLightPreset2);
        lightPreset3Button = findViewById(R.id.btnLightPreset3);
        lightPreset4Button = findViewById(R.id.btnLightPreset4);
        lightPreset5Button = findViewById(R.id.btnLightPreset5);
        lightPreset6Button = findViewById(R.id.btnLightPreset6);
        lightPreset7Button = findViewById(R.id.btnLightPreset7);
        lightPreset8Button = findViewById(R.id.btnLightPreset8);
        lightPreset9Button = findViewById(R.id.btnLightPreset9);

        acCard = findViewById(R.id.layoutAcCard);
        acTempControls = findViewById(R.id.layoutAcTempControls);
        acTempLabel = findViewById(R.id.lblAcTemp);
        acUnavailableLabel = findViewById(R.id.lblAcUnavailable);
        acTempDownButton = findViewById(R.id.btnAcTempDown);
        acTempUpButton = findViewById(R.id.btnAcTempUp);
        acFanLowButton = findViewById(R.id.btnAcFanLow);
        acFanMediumButton = findViewById(R.id.btnAcFanMedium);
        acFanHighButton = findViewById(R.id.btnAcFanHigh);
        fogCard = findViewById(R.id.layoutFogCard);
        fogActionButton = findViewById(R.id.btnFogAction);

        // Any of these controls may be missing from this layout. The loop below attaches this
        // activity as click handler only to those that exist, and onClick tells them apart by id.
        View v3 = audioMode1Button, v4 = audioMode2Button, v5 = audioMode3Button;
        View v6 = audioMode4Button, v7 = audioMode5Button, v8 = audioMode6Button;
        View[] clickTargets = {
                v3, v4, v5, v6, v7, v8,
                musicVolUpButton, musicVolDownButton, micVolUpButton, micVolDownButton, effectVolUpButton, effectVolDownButton,
                lightStopButton, lightAutoButton, lightScene1Button, lightScene2Button, lightScene3Button,
                lightVeryLowButton, lightLowButton, lightMediumButton, lightHighButton, lightVeryHighButton,
                lightPreset0Button, lightPreset1Button, lightPreset2Button, lightPreset3Button, lightPreset4Button,
                lightPreset5Button, lightPreset6Button, lightPreset7Button, lightPreset8Button, lightPreset9Button,
                acTempDownButton, acTempUpButton, acFanLowButton, acFanMediumButton, acFanHighButton, fogActionButton
        };

        for (int tv = 0; tv < clickTargets.length; tv++) {
            if (clickTargets[tv] != null) clickTargets[tv].setOnClickListener(this);
        }

        // The four panel titles are forced to 14 sp, overriding the layout size, and any title
        // that is missing is skipped.
        TextView tv = findViewById(R.id.lblAudioPanelTitle);
        if (tv != null) tv.setTextSize(14f);
        tv = findViewById(R.id.lblLightPanelTitle);
        if (tv != null) tv.setTextSize(14f);
        tv = findViewById(R.id.lblLightBrightnessTitle);
        if (tv != null) tv.setTextSize(14f);
        tv = findViewById(R.id.lblLightColorTitle);
        if (tv != null) tv.setTextSize(14f);

        // The AC card is first set from the room controller's cached support flag, before any
        // connection is confirmed.
        updateAcAvailability(RoomControl.getInstance().acSupported);
        updateVisualizerButton();
        // When the room controller is already connected, the controls are built now. Otherwise a
        // fog listener is registered and polling starts, and the controls are expected to be set
        // up once a connection reports back.
        if (RoomControl.getInstance().connected) initControls();
        else {
            RoomControl.getInstance().fogListener = new ActivityRef(this, (byte) 3);
            RoomControl.getInstance().startPolling();
        }
        // The "up next" count is read from the queue adapter, so it is 0 on a fresh start and
        // rises as songs are queued.
        upNextLabel.setText(getString(R.string.up_next) + " (" + queueAdapter.getCount() + ")");
        // Runs last so the search state sees the final source, active views and queue.
        refreshSearchState();
    }
}
