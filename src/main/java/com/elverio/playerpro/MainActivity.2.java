package com.elverio.playerpro;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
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
import androidx.leanback.widget.VerticalGridView;
import com.elverio.photo.PhotoView;
import com.elverio.playerpro.qr.PlayerHubListener;
import java.util.ArrayList;
import java.util.HashMap;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

import unnamed.RowHeaderPresenter;
import unnamed.LyricsView;
import unnamed.PlayerViewHolder2;
import unnamed.DataHolder;
import unnamed.PlayerLayout;
import unnamed.RowAdapter;
import unnamed.DecryptedFileServer;
import unnamed.PlayerLayoutParams;
import unnamed.PageHolder;
import unnamed.PlaybackListener;
import unnamed.AnimationTarget;
import unnamed.DispatchingObservable;
import unnamed.TitleHighlighter;
import unnamed.KaraokePlayer;
import unnamed.LyricsView2;
import unnamed.RowGridFragment;
import unnamed.Logger2;
import unnamed.HotspotManager;
import unnamed.ActionClickListener2;
import unnamed.OptionTouchListener;
import unnamed.CrossfadeImageLoader;
import unnamed.PlayerEventListener;
import unnamed.FrameRateMode;
import unnamed.EvoHomeClient;
import unnamed.RowClickListener;
import unnamed.BaseMenuItem;
import unnamed.CircularPhotoView;
import unnamed.ActivityHost;

/**
 * Activity that hosts the karaoke player and the on-screen search keyboard. It is the listener for
 * playback, button clicks, surface, media player and player hub callbacks. initViews binds every
 * view and listener it uses.
 */
public class MainActivity extends ActivityHost implements PlaybackListener, View.OnClickListener, SurfaceHolder.Callback,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        PlayerHubListener {

    public AppCompatTextView keyM;
    public AppCompatTextView keyN;
    public AppCompatTextView keyO;
    public AppCompatTextView keyP;
    public YouTubePlayerView youTubePlayerView;
    public AppCompatTextView keyQ;
    public View contentView;
    public AppCompatTextView keyR;
    public View controlsView;
    public AppCompatTextView keyS;
    public StrokeTextView songCounter;
    public ViewSwitcher viewSwitcher;
    public AppCompatTextView keyT;
    public StrokeTextView nextTitle;
    public CircularPhotoView imageOverlay;
    public AppCompatTextView keyU;
    public LinearLayout bottomBar;
    public ImageView coverImage;
    public AppCompatTextView keyV;
    public TextView infoText;
    public AppCompatTextView keyW;
    public PhotoView photoView;
    public AppCompatTextView keyX;
    public HotspotManager hotspotManager;
    public KaraokePlayer playbackController2;
    public AppCompatTextView keyY;
    public WifiManager wifiManager;
    public AppCompatTextView keyZ;
    public AppCompatTextView backspace;
    public SurfaceView surfaceView;
    public AppCompatTextView space;
    public TextureView textureView;
    public ImageButton prevButton;
    public EditText searchInput;
    public ImageButton nextButton;
    public TextView mainToastLabel;
    public ImageButton controlButtonU;
    public ImageView digitHint;
    public ImageButton nextButton2;
    public View controlsPanel;
    public ImageButton controlButtonW;
    public View errorView;
    public AppCompatTextView scoreText;
    public RowGridFragment focusHelper;
    public AppCompatTextView reviewLabel;
    public DecryptedFileServer searchResultAdapter;
    public View scoreView;
    public StrokeTextView hintText;
    public View headerView;
    public LyricsView2 karaokeLyric;
    public View connectionView;
    public ImageView coverImage2;
    public StrokeMessageView messageView;
    public StrokeTextView headerText;
    public LyricsView greetingView;
    public boolean stateFlag;
    public AppCompatTextView key1;
    public CrossfadeImageLoader backgroundLoader;
    public AppCompatTextView key2;
    public AppCompatTextView key3;
    public AppCompatTextView key4;
    public AppCompatTextView key5;
    public AppCompatTextView key6;
    public AppCompatTextView key7;
    public AppCompatTextView key8;
    public AppCompatTextView key9;
    public AppCompatTextView key0;
    public AppCompatTextView keyA;
    public ProgressBar progressBar;
    public AppCompatTextView keyB;
    public AppCompatTextView keyC;
    public AppCompatTextView keyD;
    public AppCompatTextView keyE;
    public AppCompatTextView keyF;
    public AppCompatTextView keyG;
    public AppCompatTextView keyH;
    public AppCompatTextView keyI;
    public AppCompatTextView keyJ;
    public View downloadStatusView;
    public AppCompatTextView keyK;
    public StrokeTextView bannerStrokeView;
    public AppCompatTextView keyL;
    /**
     * One handler serves every keyboard key, so it has to tell keys apart by the view it receives.
     */
    public final ActionClickListener2 eventHandler = new ActionClickListener2(this, (byte) 2);

    /**
     * Looks up all views by id, so it must run after the content view is set. Otherwise the
     * lookups return null and the casts or listener calls throw. It also needs the
     * searchResultFragment whose views are not yet created. If they are, only the first half is
     * bound: the keyboard, the search field and the YouTube view stay unset and Logger2.fail is
     * reached.
     */
    public final void initViews() {
        viewSwitcher = ((ViewSwitcher) findViewById(R.id.swtBg));
        backgroundLoader = new CrossfadeImageLoader(viewSwitcher);

        // Runs only after viewSwitcher and backgroundLoader are assigned.
        if (ElveRioPlayerApplication.getPendingBitmap() != null)
            showBitmap(ElveRioPlayerApplication.getPendingBitmap());

        imageOverlay = (CircularPhotoView) findViewById(R.id.imgPicture);
        coverImage = ((ImageView) findViewById(R.id.imgLogo));
        infoText = ((TextView) findViewById(R.id.lblQuality));
        BaseMenuItem.updateLogoLayout(coverImage, infoText, FrameRateMode.MAIN);
        photoView = ((PhotoView) findViewById(R.id.imgQr));
        contentView = findViewById(R.id.layoutRoot);
        controlsView = findViewById(R.id.viewMainToast);
        karaokeLyric = (LyricsView2) findViewById(R.id.karaokeLyric);
        surfaceView = (SurfaceView) findViewById(R.id.defaultSurfaceView);
        textureView = (TextureView) findViewById(R.id.defaultTextureView);

        playbackController2 = new KaraokePlayer(this, surfaceView, textureView, this);
        // Volume keys adjust the music stream, not the ringer, while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // create receives whatever wifiManager holds at this moment. initViews never assigns it,
        // so it must be set before this call.
        hotspotManager = HotspotManager.create(wifiManager);
        // Every control button uses this activity as its listener, so onClick must tell them apart
        // by view.
        controlButtonW = (ImageButton) findViewById(R.id.btnSettings);
        controlButtonW.setOnClickListener(this);

        headerView = findViewById(R.id.header);
        connectionView = findViewById(R.id.connection);
        // The cast requires R.id.layoutRoot to be a PlayerLayout. In the compact layout the header
        // is collapsed and the connection view is removed from layout.
        if (ElveRioPlayerApplication.compactLayout) {
            ((PlayerLayout) contentView).setHeaderExpanded(false);
            connectionView.setVisibility(View.GONE);
        }
        // Searched inside headerView only, so views with the same ids elsewhere in the layout are
        // not picked up.
        coverImage2 = (ImageView) headerView.findViewById(R.id.headerIcon);

        headerText = (StrokeTextView) headerView.findViewById(R.id.headerText);
        messageView = (StrokeMessageView) findViewById(R.id.lblMessage);
        greetingView = (LyricsView) findViewById(R.id.lblGreeting);
        // prevButton holds R.id.btnPlayPause, nextButton2 holds R.id.btnAudio, controlButtonU
        // holds R.id.btnRepeat and controlButtonW holds R.id.btnSettings.
        prevButton = (ImageButton) findViewById(R.id.btnPlayPause);
        nextButton = (ImageButton) findViewById(R.id.btnNext);
        controlButtonU = (ImageButton) findViewById(R.id.btnRepeat);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        controlButtonU.setOnClickListener(this);


        nextButton2 = (ImageButton) findViewById(R.id.btnAudio);
        nextButton2.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        scoreView = findViewById(R.id.score);
        scoreText = (AppCompatTextView) findViewById(R.id.lblScore);
        reviewLabel = (AppCompatTextView) findViewById(R.id.lblReview);
        scoreText.setTypeface(ElveRioPlayerApplication.regularTypeface);
        reviewLabel.setTypeface(ElveRioPlayerApplication.mediumTypeface);
        hintText = (StrokeTextView) findViewById(R.id.lblRemote);
        // The remote hint starts with the no-network text until something replaces it.
        hintText.setText(getResources().getString(R.string.no_network_connection));
        bottomBar = (LinearLayout) findViewById(R.id.selectSong);
        songCounter = (StrokeTextView) findViewById(R.id.lblNumber);
        nextTitle = (StrokeTextView) findViewById(R.id.lblMatchedSongName);
        downloadStatusView = findViewById(R.id.downloadStatus);
        bannerStrokeView = (StrokeTextView) findViewById(R.id.lblDownloadStatus);

        controlsPanel = findViewById(R.id.searchView);

        // errorView is the R.id.searchInput view. The EditText field searchInput is bound from
        // R.id.txtSearch below.
        errorView = findViewById(R.id.searchInput);


        // The fragment must already be attached by this layout. A missing one gives null and the
        // next line throws.
        RowGridFragment resultsFragment = (RowGridFragment) getSupportFragmentManager()
                .findFragmentById(R.id.searchResultFragment);
        focusHelper = resultsFragment;

        // The click listener is set before the viewsCreated check, so it is assigned on both
        // paths.
        resultsFragment.onItemViewClickedListener = new RowClickListener(this);
        // listeners may only be attached before the fragment has created its views
        if (!resultsFragment.viewsCreated) {
            resultsFragment.onItemViewSelectedListener = new RowClickListener(this);
            // Rows the grid has already bound get the selection listener copied onto their
            // holders. Without this, only rows bound after this point would report selection.
            VerticalGridView gridView = resultsFragment.verticalGridView;
            if (gridView != null) {
                int childCount = gridView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    PlayerViewHolder2 bridgeHolder = (PlayerViewHolder2) gridView.getChildViewHolder(gridView.getChildAt(i));
                    PageHolder rowHolder;
                    if (bridgeHolder == null) {
                        rowHolder = null;
                    } else {
                        rowHolder = AnimationTarget.getRowViewHolder(bridgeHolder.holder);
                    }
                    rowHolder.onItemViewSelectedListener = resultsFragment.onItemViewSelectedListener;
                }
            }

            // a single row holding the search results
            AnimationTarget rowPresenter = new AnimationTarget();
            RowHeaderPresenter headerPresenter = rowPresenter.headerPresenter = new RowHeaderPresenter();
            rowPresenter.selectEffectEnabled = true;
            rowPresenter.headerEnabled = true;
            headerPresenter.animateSelect = true;
            rowPresenter.shadowEnabled = true;
            rowPresenter.roundedCornersEnabled = true;
            rowPresenter.fadingEdgeLength = -1;
            rowPresenter.keepChildForeground = true;
            rowPresenter.focusDimmerEnabled = true;
            rowPresenter.recycledPoolSizes = new HashMap<>();
            rowPresenter.focusZoomFactor = 2;
            DecryptedFileServer rowsAdapter = new DecryptedFileServer(rowPresenter);
            TitleHighlighter cardPresenter = new TitleHighlighter();
            // searchResultAdapter keeps a handle on the card adapter, so results can later be
            // added to the single row that wraps it.
            DecryptedFileServer resultsAdapter = searchResultAdapter = new DecryptedFileServer(cardPresenter);
            DataHolder resultsRow = new DataHolder(resultsAdapter);
            // Appends at the end and then announces exactly that position. With an empty adapter,
            // size is 0: the row goes in at 0 and the notice is (0, 1). A notice that does not
            // match the insert would put observers out of step with the list.
            ArrayList items = (ArrayList) rowsAdapter.items;
            int size = items.size();
            items.add(size, resultsRow);
            ((DispatchingObservable) rowsAdapter.observable).notifyItemRangeInserted(size, 1);
            RowGridFragment fragment = focusHelper;
            // The adapter is swapped only when it changes. A swap resets the selected holder and
            // viewsCreated, and reattaches bridgeAdapterListener after setAdapter and refresh.
            if (fragment.adapter != rowsAdapter) {
                fragment.adapter = rowsAdapter;
                RowAdapter bridgeAdapter = fragment.bridgeAdapter;
                bridgeAdapter.setAdapter(rowsAdapter);
                bridgeAdapter.refresh();
                // Skipped while the fragment has no grid view yet.
                if (fragment.verticalGridView != null) {
                    fragment.setAdapterAndSelection();
                }
                fragment.selectedViewHolder = null;
                fragment.viewsCreated = false;
                bridgeAdapter.adapterListener = fragment.bridgeAdapterListener;
            }

            searchInput = ((EditText) findViewById(R.id.txtSearch));
            mainToastLabel = ((TextView) findViewById(R.id.txtMainToast));

            Typeface regular = ElveRioPlayerApplication.regularTypeface;
            searchInput.setTypeface(regular);
            searchInput.setOnTouchListener(new OptionTouchListener((byte) 0));
            digitHint = (ImageView) findViewById(R.id.imgLock);

            // Raises the main toast view above its siblings so it draws on top. The null check
            // lets layouts without it pass.
            if (controlsView != null)
                controlsView.bringToFront();

            // Each key needs its field, the regular typeface and the shared handler. A new key
            // must get all three, or it renders in the default font or does nothing when clicked.
            key1 = ((AppCompatTextView) findViewById(R.id.key1));
            key1.setTypeface(regular);
            key1.setOnClickListener(eventHandler);
            key2 = ((AppCompatTextView) findViewById(R.id.key2));
            key2.setTypeface(regular);
            key2.setOnClickListener(eventHandler);
            key3 = ((AppCompatTextView) findViewById(R.id.key3));
            key3.setTypeface(regular);
            key3.setOnClickListener(eventHandler);
            key4 = ((AppCompatTextView) findViewById(R.id.key4));
            key4.setTypeface(regular);
            key4.setOnClickListener(eventHandler);
            key5 = ((AppCompatTextView) findViewById(R.id.key5));
            key5.setTypeface(regular);
            key5.setOnClickListener(eventHandler);
            key6 = ((AppCompatTextView) findViewById(R.id.key6));
            key6.setTypeface(regular);
            key6.setOnClickListener(eventHandler);
            key7 = ((AppCompatTextView) findViewById(R.id.key7));
            key7.setTypeface(regular);
            key7.setOnClickListener(eventHandler);
            key8 = ((AppCompatTextView) findViewById(R.id.key8));
            key8.setTypeface(regular);
            key8.setOnClickListener(eventHandler);
            key9 = ((AppCompatTextView) findViewById(R.id.key9));
            key9.setTypeface(regular);
            key9.setOnClickListener(eventHandler);
            key0 = ((AppCompatTextView) findViewById(R.id.key0));
            key0.setTypeface(regular);
            key0.setOnClickListener(eventHandler);
            keyA = ((AppCompatTextView) findViewById(R.id.keyA));
            keyA.setTypeface(regular);
            keyA.setOnClickListener(eventHandler);
            keyB = ((AppCompatTextView) findViewById(R.id.keyB));
            keyB.setTypeface(regular);
            keyB.setOnClickListener(eventHandler);
            keyC = ((AppCompatTextView) findViewById(R.id.keyC));
            keyC.setTypeface(regular);
            keyC.setOnClickListener(eventHandler);
            keyD = ((AppCompatTextView) findViewById(R.id.keyD));
            keyD.setTypeface(regular);
            keyD.setOnClickListener(eventHandler);
            keyE = ((AppCompatTextView) findViewById(R.id.keyE));
            keyE.setTypeface(regular);
            keyE.setOnClickListener(eventHandler);
            keyF = ((AppCompatTextView) findViewById(R.id.keyF));
            keyF.setTypeface(regular);
            keyF.setOnClickListener(eventHandler);
            keyG = ((AppCompatTextView) findViewById(R.id.keyG));
            keyG.setTypeface(regular);
            keyG.setOnClickListener(eventHandler);
            keyH = ((AppCompatTextView) findViewById(R.id.keyH));
            keyH.setTypeface(regular);
            keyH.setOnClickListener(eventHandler);
            keyI = ((AppCompatTextView) findViewById(R.id.keyI));
            keyI.setTypeface(regular);
            keyI.setOnClickListener(eventHandler);
            keyJ = ((AppCompatTextView) findViewById(R.id.keyJ));
            keyJ.setTypeface(regular);
            keyJ.setOnClickListener(eventHandler);
            keyK = ((AppCompatTextView) findViewById(R.id.keyK));
            keyK.setTypeface(regular);
            keyK.setOnClickListener(eventHandler);
            keyL = ((AppCompatTextView) findViewById(R.id.keyL));
            keyL.setTypeface(regular);
            keyL.setOnClickListener(eventHandler);
            keyM = ((AppCompatTextView) findViewById(R.id.keyM));
            keyM.setTypeface(regular);
            keyM.setOnClickListener(eventHandler);
            keyN = ((AppCompatTextView) findViewById(R.id.keyN));
            keyN.setTypeface(regular);
            keyN.setOnClickListener(eventHandler);
            keyO = ((AppCompatTextView) findViewById(R.id.keyO));
            keyO.setTypeface(regular);
            keyO.setOnClickListener(eventHandler);
            keyP = ((AppCompatTextView) findViewById(R.id.keyP));
            keyP.setTypeface(regular);
            keyP.setOnClickListener(eventHandler);
            keyQ = ((AppCompatTextView) findViewById(R.id.keyQ));
            keyQ.setTypeface(regular);
            keyQ.setOnClickListener(eventHandler);
            keyR = ((AppCompatTextView) findViewById(R.id.keyR));
            keyR.setTypeface(regular);
            keyR.setOnClickListener(eventHandler);
            keyS = ((AppCompatTextView) findViewById(R.id.keyS));
            keyS.setTypeface(regular);
            keyS.setOnClickListener(eventHandler);
            keyT = ((AppCompatTextView) findViewById(R.id.keyT));
            keyT.setTypeface(regular);
            keyT.setOnClickListener(eventHandler);
            keyU = ((AppCompatTextView) findViewById(R.id.keyU));
            keyU.setTypeface(regular);
            keyU.setOnClickListener(eventHandler);
            keyV = ((AppCompatTextView) findViewById(R.id.keyV));
            keyV.setTypeface(regular);
            keyV.setOnClickListener(eventHandler);
            keyW = ((AppCompatTextView) findViewById(R.id.keyW));
            keyW.setTypeface(regular);
            keyW.setOnClickListener(eventHandler);
            keyX = ((AppCompatTextView) findViewById(R.id.keyX));
            keyX.setTypeface(regular);
            keyX.setOnClickListener(eventHandler);
            keyY = ((AppCompatTextView) findViewById(R.id.keyY));
            keyY.setTypeface(regular);
            keyY.setOnClickListener(eventHandler);
            keyZ = ((AppCompatTextView) findViewById(R.id.keyZ));
            keyZ.setTypeface(regular);
            keyZ.setOnClickListener(eventHandler);
            // Delete and space go through the same handler as the letter and digit keys.
            backspace = ((AppCompatTextView) findViewById(R.id.keyDelete));
            backspace.setTypeface(regular);
            backspace.setOnClickListener(eventHandler);
            space = ((AppCompatTextView) findViewById(R.id.keySpace));
            space.setTypeface(regular);
            space.setOnClickListener(eventHandler);
            // The YouTube view is optional in the layout. When present, it is registered with the
            // activity lifecycle so it follows the activity's start, stop and destroy.
            youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtubePlayerView);
            if (youTubePlayerView != null) {
                this.lifecycleRegistry.addObserver(youTubePlayerView);
                PlayerLayoutParams options = EvoHomeClient.layoutFor(youTubePlayerView);
                youTubePlayerView.c(new PlayerEventListener(this, (byte) 0), options);
            }
            // Returning here keeps the success path from reaching the failure report.
            return;
        }
        // Reached only when the fragment's views already exist. The click listener was assigned
        // above even in this case; the selection listener, adapter and keyboard were not.
        Logger2.fail("Item clicked listener must be set before views are created");
    }
}
