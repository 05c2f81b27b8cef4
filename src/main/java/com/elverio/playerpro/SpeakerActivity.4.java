package com.elverio.playerpro;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.elverio.photo.ThumbnailView;
import com.suke.widget.SwitchButton;
import java.util.ArrayList;
import java.util.List;

import core.AppCache;
import core.DownloadManager;
import core.ItemLoadTask;
import core.PlayQueue;
import core.PlaybackEngine;
import unnamed.PlaybackListener;
import unnamed.SongItem;
import core.SongSearcher;
import core.StringUtils;

public class SpeakerActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, PlaybackListener,
        SurfaceHolder.Callback, PlaybackController.Listener {

    // ===== 核心组件 =====
    private PlaybackEngine playerController;
    private PlaybackController resultsAdapter;
    private EditText searchInput;
    private ItemLoadTask dataSource;
    private PrefetchTask itemLoadTask;
    private WatchPageTask pageTask;

    private SurfaceView videoSurface;
    private View loadingView;
    private View overlay;
    private int surfaceWidth;
    private int videoHeight;
    private View surfaceContainer;

    // ===== 标签页 =====
    private Pager pager;
    private Button menuButtonAll;
    private Button cancelButton;
    private Button applyButton;
    private Button actionButton;
    private Button linkButton;

    // ===== 输入框 =====
    private EditText karaokeInput;
    private EditText thirdInput;
    private EditText fourthInput;
    private EditText searchInput2;

    // ===== 顶部栏 =====
    private ImageButton playButton2;
    private ImageButton sortButton;
    private ImageButton actionButton2;
    private ImageButton menuButton;
    private ImageButton micButton;
    private ImageButton rewindButton;
    private ImageButton forwardButton;
    private ImageButton fabButton;
    private ImageButton cameraButton;
    private ImageButton backgroundButton;

    private SwitchButton shuffleSwitch;
    private SwitchButton repeatSwitch;

    private Button refreshButton;

    // ===== 播放控制 =====
    private ImageButton backButton;
    private ImageButton prevButton;
    private ImageButton stopButton;
    private ImageButton playButton;
    private ImageButton pauseButton;

    private Button addButton;
    private Button deleteButton;
    private Button nextButton;
    private Button micButton2;
    private Button pitchButton;

    // ===== 状态 =====
    private static final Object searchLock = new Object();
    private boolean fullscreen;
    private int pageNumber;
    private boolean connectionOpen;
    private View header;
    private View toolbar;
    private LinearLayout tabContainer;
    private View closeButton;
    private View sidePanel;
    private View actionView;
    private View panelView;
    private View infoPanel;
    private View controlBar;
    private View contentView;
    private View emptyBanner;

    // ===== 文本与进度 =====
    private TextView statusText;
    private TextView hintLabel;
    private TextView infoText;
    private AppCompatTextView artistText;
    private AppCompatTextView countdownText;
    private AppCompatTextView titleLabel;
    private AppCompatTextView artistLabel;
    private ProgressBar progressBar;
    private SeekBar progressBarSeek;
    private ThumbnailView thumbnailView;

    // ===== 数据列表 =====
    private List songList;
    private List favoriteList;
    private List historyList;
    private List artistResults;
    private ListView localListView;
    private GridView gridView;
    private GridView libraryGridView;
    private ListView queueListView;
    private ListView albumListView;
    private GridView albumGrid;
    private List searchResults;

    // ===== 适配器 =====
    private YouTubeAdapter gridAdapter;
    private LibraryAdapter gridAdapterC;
    private SongListAdapter queueAdapter;
    private LocalListAdapter artistAdapter;
    private SoundCloudAdapter albumAdapter;
    private MixCloudAdapter artistAdapter2;
    private SongItem[] artistCache;

    // ===== 当前播放 =====
    private SongItem currentItem;

    // ===== 下载 =====
    private int downloadId;
    private ProgressDialog progressDialog;
    private String downloadMessage;

    // ===== 触摸控制 =====
    private boolean busy;

    // ===== 标志 =====
    private boolean initialized;
    private boolean loading;
    private boolean autoScroll;
    private boolean finishing;
    LinearLayoutManager layoutManager;

    // 预取观看页面并缓存到本地
    public class WatchPageTask extends AsyncTask {
        private boolean active;

        protected Void fetchPage(String... ids) {
            active = true;
            // The mirror URL keeps the first 21 characters of the string returned by ff126 as the
            // host part; it is built on every call but used only when useMirrorHost is set.
            String mirrorUrl = JNI.getInstance().ff126().substring(0, 21) + "/watch?v=" + ids[0];
            // The page is stored as the id plus ".html" in the page cache folder, using the cached
            // user agent and configured timeout.
            StringUtils.downloadToFile(!ElveRioPlayerApplication.useMirrorHost ? "https://youtube.com/watch?v=" + ids[0] : mirrorUrl,
                    ElveRioPlayerApplication.pageCacheDir + ids[0] + ".html", AppCache.getInstance().getUserAgent(),
                    ElveRioPlayerApplication.requestTimeout);
            return null;
        }

        /**
         * stop only clears the active flag; the download already under way is not interrupted.
         */
        public void stop() {
            active = false;
        }

        protected void onFinished(Void result) {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchPage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onFinished((Void) result);
        }
    }

    // ========================================================================
    //  界面初始化
    // ========================================================================

    private void initFragments() {
        loadAssetImages();
        // 初始化数据列表
        songList = new ArrayList();
        favoriteList = new ArrayList();
        historyList = new ArrayList();
        artistResults = new ArrayList();

        // === 通用 UI 控件 ===
        loadingView = findViewById(2131428065);
        videoSurface = findViewById(2131428121);
        // 点击视频切换全屏
        View.OnTouchListener surfaceTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN toggles fullscreen, and returning true consumes the whole
                // gesture, so one tap flips the mode once.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!fullscreen) {
                        fullscreen = true;
                        hideInfoPanels();
                        controlBar.setVisibility(4);
                        infoPanel.setVisibility(4);
                        progressBar.setVisibility(4);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
                        // A positive pageNumber is used as the top margin of the full-width
                        // surface; zero or negative places it at the top edge.
                        if (pageNumber > 0) {
                            params.setMargins(0, pageNumber, 0, 0);
                        }
                        videoSurface.setLayoutParams(params);
                        // Both branches fix the buffer to surfaceWidth by videoHeight, so only the
                        // on-screen layout changes, not the decoded frame size.
                        videoSurface.getHolder().setFixedSize(surfaceWidth, videoHeight);
                        surfaceContainer.setVisibility(0);
                    } else {
                        fullscreen = false;
                        // Leaving fullscreen sizes the surface to match the thumbnail view and
                        // aligns it to the parent's right edge.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(thumbnailView.getWidth(), thumbnailView.getHeight());
                        params.addRule(11);
                        videoSurface.setLayoutParams(params);
                        videoSurface.getHolder().setFixedSize(surfaceWidth, videoHeight);
                        // The idle message 137 is rescheduled only when the timeout is at least
                        // ten seconds; removing it first keeps a single pending copy.
                        if (ElveRioPlayerApplication.idleTimeoutMs >= 10000) {
                            messageHandler.removeMessages(137);
                            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(137), ElveRioPlayerApplication.idleTimeoutMs);
                        }
                        surfaceContainer.setVisibility(8);
                    }
                }
                return true;
            }
        };
        videoSurface.setOnTouchListener(surfaceTouchListener);
        surfaceContainer = findViewById(2131428205);
        surfaceContainer.setOnTouchListener(surfaceTouchListener);

        playerController = new PlaybackEngine(this, videoSurface, this);
        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        gridView = findViewById(2131427892);
        gridAdapter = new YouTubeAdapter();
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                refreshVideoLayout();
                // The cast assumes songList holds SongItem objects at each clicked position; the
                // other lists follow the same rule with their own info views.
                currentItem = (SongItem) songList.get(position);
                if (currentItem != null) {
                    showCurrentCover();
                }
            }
        });
        gridView.setOnTouchListener(this);

        // === 列表适配器 ===
        albumGrid = findViewById(2131427890);
        artistAdapter = new LocalListAdapter();
        albumGrid.setAdapter(artistAdapter);
        albumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                refreshVideoLayout();
                currentItem = (SongItem) favoriteList.get(position);
                if (currentItem != null) {
                    showLocalCoverInfo();
                }
            }
        });
        albumGrid.setOnTouchListener(this);

        albumListView = findViewById(2131427891);
        albumAdapter = new SoundCloudAdapter();
        albumListView.setAdapter(albumAdapter);
        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                refreshVideoLayout();
                currentItem = (SongItem) historyList.get(position);
                if (currentItem != null) {
                    showSoundcloudInfo();
                }
            }
        });
        albumListView.setOnTouchListener(this);

        localListView = findViewById(2131427889);
        artistAdapter2 = new MixCloudAdapter();
        localListView.setAdapter(artistAdapter2);
        localListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                refreshVideoLayout();
                currentItem = (SongItem) artistResults.get(position);
                if (currentItem != null) {
                    showMixcloudInfo();
                }
            }
        });
        localListView.setOnTouchListener(this);

        // === 分页器 ===
        pager = findViewById(2131428011);

        // === 标签页按钮 ===
        header = findViewById(2131427822);
        menuButtonAll = findViewById(2131427488);
        cancelButton = findViewById(2131427492);
        applyButton = findViewById(2131427490);
        actionButton = findViewById(2131427491);
        linkButton = findViewById(2131427489);

        // 根据配置显示标签页按钮
        int buttonCount = 5;
        if (!ElveRioPlayerApplication.showSecondTab) {
            cancelButton.setVisibility(View.GONE);
            buttonCount = 4;
        }
        if (!ElveRioPlayerApplication.showThirdTab) {
            applyButton.setVisibility(View.GONE);
            buttonCount--;
        }
        if (!ElveRioPlayerApplication.showFourthTab) {
            actionButton.setVisibility(View.GONE);
            buttonCount--;
        }
        if (!ElveRioPlayerApplication.showFifthTab) {
            linkButton.setVisibility(View.GONE);
            buttonCount--;
        }
        if (ElveRioPlayerApplication.hideFirstTab) {
            menuButtonAll.setVisibility(View.GONE);
            buttonCount--;
        }

        // With one or no visible tab button the whole header row is hidden instead of showing a
        // single lone tab.
        if (buttonCount > 1) {
            // Tab weight is 60 split evenly over the visible buttons and only applied when it
            // exceeds 12: five buttons give 12 and keep the layout weights, four give 15, three
            // give 20, two give 30.
            int weight = 60 / buttonCount;
            if (weight > 12) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1, weight);
                if (!ElveRioPlayerApplication.hideFirstTab) {
                    menuButtonAll.setLayoutParams(params);
                }
                if (ElveRioPlayerApplication.showSecondTab) {
                    cancelButton.setLayoutParams(params);
                }
                if (ElveRioPlayerApplication.showThirdTab) {
                    applyButton.setLayoutParams(params);
                }
                if (ElveRioPlayerApplication.showFourthTab) {
                    actionButton.setLayoutParams(params);
                }
                if (ElveRioPlayerApplication.showFifthTab) {
                    linkButton.setLayoutParams(params);
                }
            }
        } else {
            header.setVisibility(View.GONE);
        }

        menuButtonAll.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        linkButton.setOnClickListener(this);

        // === 输入框 ===
        searchInput = findViewById(2131428192);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Non-empty text triggers a background search, except on the first change after
                // setup, which only marks the watcher as initialized so the initial text does not
                // start a search.
                if (searchInput.getText().length() > 0) {
                    if (initialized) {
                        // No search starts while loading or connectionOpen is set; loading is
                        // cleared afterwards either way, so it suppresses exactly one text change.
                        if (!loading && !connectionOpen) {
                            final String query = searchInput.getText().toString();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // searchLock is static, so searches from every instance of
                                    // this activity run one at a time and each writes
                                    // searchResults before posting its UI update.
                                    synchronized (searchLock) {
                                        searchResults = SongSearcher.getInstance().search(query);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Empty or null results leave the current list and
                                                // scroll position untouched rather than clearing the
                                                // list.
                                                if (searchResults != null && searchResults.size() > 0) {
                                                    resultsAdapter.setItems(searchResults);
                                                    resultsAdapter.notifyDataSetChanged();
                                                    layoutManager.scrollToPositionWithOffset(0, 0);
                                                }
                                            }
                                        });
                                    }
                                }
                            }).start();
                        }
                        loading = false;
                    } else {
                        initialized = true;
                    }
                } else if (!connectionOpen) {
                    resultsAdapter.setItems(SongSearcher.getInstance().getAll());
                    resultsAdapter.notifyDataSetChanged();
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        });

        karaokeInput = findViewById(2131428188);
        thirdInput = findViewById(2131428190);

        fourthInput = findViewById(2131428186);

        // === 播放控制按钮 ===
        playButton2 = findViewById(2131427459);
        playButton2.setOnClickListener(this);
        sortButton = findViewById(2131427481);
        sortButton.setOnClickListener(this);
        actionButton2 = findViewById(2131427457);
        actionButton2.setOnClickListener(this);

        menuButton = findViewById(2131427478);
        menuButton.setOnClickListener(this);
        micButton = findViewById(2131427458);
        micButton.setOnClickListener(this);
        rewindButton = findViewById(2131427480);
        rewindButton.setOnClickListener(this);
        forwardButton = findViewById(2131427456);
        forwardButton.setOnClickListener(this);

        // === 浮动按钮 ===
        fabButton = findViewById(2131427477);
        fabButton.setOnClickListener(this);

        // === 开关 ===
        shuffleSwitch = findViewById(2131427501);
        if (ElveRioPlayerApplication.lockFilterSwitch) {
            shuffleSwitch.setEnabled(false);
        }
        shuffleSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                refreshVideoLayout();
                // Message 33 is always cancelled, and rescheduled one minute out only when the
                // switch is turned off, so at most one is pending.
                messageHandler.removeMessages(33);
                if (!isChecked) {
                    messageHandler.sendMessageDelayed(messageHandler.obtainMessage(33), 60000L);
                }
                // The first change after setup only sets autoScroll; later changes with a
                // non-empty query disable the switch and rerun the search.
                if (autoScroll && searchInput.getText().length() > 0) {
                    shuffleSwitch.setEnabled(false);
                    hideInfoPanels();
                    searchSongs();
                }
                autoScroll = true;
            }
        });
        repeatSwitch = findViewById(2131427502);
        repeatSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                // An empty karaoke field makes the repeat switch only change state without
                // searching.
                if (karaokeInput.getText().length() > 0) {
                    repeatSwitch.setEnabled(false);
                    hideInfoPanels();
                    searchNonstop();
                }
            }
        });

        // === 浮动工具栏 ===
        closeButton = findViewById(2131427717);
        overlay = findViewById(2131427723);
        toolbar = findViewById(2131427721);
        sidePanel = findViewById(2131427719);
        // These four views return false so that after closing popups the touch still reaches
        // whatever handles it next.
        closeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                refreshVideoLayout();
                closePopups();
                return false;
            }
        });
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                refreshVideoLayout();
                closePopups();
                return false;
            }
        });
        toolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                refreshVideoLayout();
                closePopups();
                return false;
            }
        });
        sidePanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                refreshVideoLayout();
                closePopups();
                return false;
            }
        });
        actionView = findViewById(2131427668);
        actionView.setOnClickListener(this);
        searchInput2 = findViewById(2131428184);
        searchInput2.addTextChangedListener(this);

        cameraButton = findViewById(2131427455);
        backgroundButton = findViewById(2131427476);
        cameraButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);

        // === 底部面板: 网格视图 + 队列 ===
        libraryGridView = findViewById(2131427888);
        queueListView = findViewById(2131427887);
        gridAdapterC = new LibraryAdapter();
        queueAdapter = new SongListAdapter();
        libraryGridView.setAdapter(gridAdapterC);
        queueListView.setAdapter(queueAdapter);
        libraryGridView.setOnItemClickListener(this);
        queueListView.setOnItemClickListener(this);
        libraryGridView.setOnTouchListener(this);
        queueListView.setOnTouchListener(this);

        // === 底部面板: 状态 + 队列控制 ===
        statusText = findViewById(2131427876);
        addButton = findViewById(2131427468);
        deleteButton = findViewById(2131427465);
        nextButton = findViewById(2131427464);
        micButton2 = findViewById(2131427493);
        pitchButton = findViewById(2131427494);
        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        micButton2.setOnClickListener(this);
        pitchButton.setOnClickListener(this);

        // === 底部面板: 封面视图 ===
        thumbnailView = findViewById(2131427744);
        thumbnailView.setOnTouchListener(this);

        controlBar = findViewById(2131427937);

        artistText = findViewById(2131427861);
        progressBar = findViewById(2131428034);


        infoPanel = findViewById(2131427820);
        progressBarSeek = findViewById(2131428080);
        progressBarSeek.setOnSeekBarChangeListener(this);
        countdownText = findViewById(2131427874);

        contentView = findViewById(2131427818);
        hintLabel = findViewById(2131427864);

        // === 刷新按钮 ===
        refreshButton = findViewById(2131427479);
        refreshButton.setOnClickListener(this);

        // === 列表控制按钮 ===
        backButton = findViewById(2131427483);
        prevButton = findViewById(2131427484);
        stopButton = findViewById(2131427485);
        playButton = findViewById(2131427486);
        pauseButton = findViewById(2131427487);
        backButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);

        // === 列表空遮罩 ===
        emptyBanner = findViewById(2131428057);
        // Consuming every touch makes the empty banner block taps to the lists beneath it.
        emptyBanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // === 详情视图 ===
        titleLabel = findViewById(2131427870);
        artistLabel = findViewById(2131427869);

        initSongList();
        bindViews();
        // An empty keyword loads the initial thumbnails; searchFromKeyword uses the same task with
        // the second search box text.
        new ThumbnailLoadTask().execute(new String[]{""});
        // The status label shows the queue size in parentheses after the title, for example "Queue
        // (3)" with three items.
        statusText.setText(getString(2132017680) + " (" + String.valueOf(queueAdapter.getCount()) + ")");
        searchInput2.setText("");
        updateCoverArt();
    }

    private void startItemLoad(int id) {
        itemLoadTask = new PrefetchTask();
        itemLoadTask.execute(new Integer[]{Integer.valueOf(id)});
    }

    private void startWatchPageLoad(String url) {
        pageTask = new WatchPageTask();
        pageTask.execute(new String[]{url});
    }

    private void searchFromKeyword() {
        new ThumbnailLoadTask().execute(new String[]{searchInput2.getText().toString()});
    }

    private void showDownloadProgress(SongItem item) {
        // Takes the next id from the shared counter and advances it, so each dialog cancels only
        // its own download.
        int i = ElveRioPlayerApplication.nextRequestId;
        ElveRioPlayerApplication.nextRequestId = i + 1;
        downloadId = i;
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(2132017720);
        progressDialog.setMessage(downloadMessage);
        // The dialog cannot be dismissed by touch or back; its one button is the only way out and
        // it cancels the download too.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setButton(-1, getString(2132017659), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                DownloadManager.getInstance().cancel(downloadId);
                progressDialog.cancel();
            }
        });
        progressDialog.show();
        // The download starts after the dialog is shown and reports progress through
        // messageHandler tagged with downloadId.
        DownloadManager.getInstance().download(item.id, item.title, item.artist, messageHandler, downloadId);
    }

    private void searchFromUrl() {
        loadingView.setVisibility(0);
        String value = fourthInput.getText().toString().trim();
        if (messageHandler != null) {
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(30), 10000L);
        }
        new LinkSearchTask().execute(new String[]{value});
    }

    private void exitSpeaker() {
        // finishing is set first so callbacks that arrive while resources are released can tell
        // the activity is closing.
        finishing = true;
        // 保存音量设置
        StringUtils.putPreference(this, "key_volume", ElveRioPlayerApplication.volume);
        // 释放播放资源
        releasePlayback();
        // 清理播放队列
        PlayQueue.getInstance().clear();
        // 结束Activity
        finish();
    }

    private void searchNonstop() {
        loadingView.setVisibility(0);
        String value = karaokeInput.getText().toString();
        // 连播模式：关键词统一以 nonstop 结尾
        if (repeatSwitch.isChecked()) {
            // In repeat mode a leading "nonstop " (8 characters) is removed and " nonstop"
            // appended, so "nonstop abc" becomes "abc nonstop" and "abc" becomes "abc nonstop"; a
            // term containing "nonstop" elsewhere is left as is.
            if (value.toLowerCase().startsWith("nonstop ")) {
                value = value.substring(8);
            }
            if (!value.toLowerCase().contains("nonstop")) {
                value = value + " nonstop";
            }
        }
        // Message 30 is queued ten seconds out whenever a remote search starts; both search
        // methods check the handler for null first.
        if (messageHandler != null) {
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(30), 10000L);
        }
        new RemoteSongListLoadTask().execute(new String[]{value});
    }

}
