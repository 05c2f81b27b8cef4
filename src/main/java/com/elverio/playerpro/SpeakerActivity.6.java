package com.elverio.playerpro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.util.List;
import java.util.Random;
import j0.AudioCache;
import k0.DownloadManager;
import k0.PlayQueue;
import k0.PlayState;
import k0.PlayerControls;
import k0.PlayerLock;
import k0.PlayerPanel;
import k0.PlaybackEngine;
import unnamed.SongItem;
import k0.SongSearcher;
import k0.StringUtils;
import k0.SubtitleStore;
import k0.ItemLoadTask;

public class SpeakerActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnTouchListener,
    SeekBar.OnSeekBarChangeListener, k0.PlaybackListener, SurfaceHolder.Callback, PlaybackController.PlaybackListener {

    private TextView infoText;
    private ImageView coverImage;
    private Button leftPageButton;
    private Button clearButton;
    private View detailPanel;
    private TextView detailTitle;
    LinearLayoutManager layoutManager;
    private ImageView detailCover;
    private int currentId;
    private Button modeButtonOne;
    private Button backButton2;
    private Button doneButton;
    private SongItem currentItem;
    private int activeField;
    private EditText commentEdit;
    private LinearLayout infoPanel;
    private PlaybackEngine playerController;
    private RecyclerView recyclerView;
    private boolean karaokeMode;
    private PlaybackController resultsAdapter;
    private SurfaceView videoSurface;
    private int errorCount;
    private LinearLayout controlsBar;
    private View surfaceContainer;
    private LinearLayout controlsLayout;
    private LinearLayout keyboardRow;
    private LinearLayout actionRow;
    private View overlayView;
    private boolean playbackError;
    private View tabView;
    private View emptyView2;
    private PlayerControls playbackController;
    private View headerView;
    private boolean fullscreen;
    private View contentView;
    private ItemLoadTask dataSource;
    private View footerView;
    private Button backspaceButton;
    private Button actionButtonOne;
    private boolean finishing;
    private Button actionButtonTwo;
    private PlayerPanel display;
    private Button actionButtonThree;
    private Button actionButtonFour;
    private LibraryAdapter gridAdapterC;
    private SongListAdapter queueAdapter;
    private boolean dirty;
    private boolean connectionOpen;
    private View overlay2;
    private long lastActionTime;
    private String currentSongPath;
    private View controlBar;
    private List selectedSongs;
    private EditText searchInput;
    private View hintPanel;
    private Button clearButton2;
    private View statusPanel;
    private Button enterButton;
    private AppCompatTextView statusText;
    private View coverPanel;
    private TextView hintLabel;

    /**
     * Runs disableHotspot on a background thread. Nothing is done after it completes.
     */
    public class RefreshTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... unused) {
            disableHotspot();
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
        }
    }


    private void bindViews() {
        overlay2 = findViewById(R.id.overlay2);
        overlay2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                overlay2.setVisibility(View.GONE);
                return true;
            }
        });
        coverPanel = findViewById(R.id.coverLayout);
        // Consumes every touch so that taps do not reach the views beneath the panel.
        coverPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        hintLabel = (TextView) findViewById(R.id.currentSongTitle);
        coverImage = (ImageView) findViewById(R.id.currentSongCover);
        leftPageButton = (Button) findViewById(R.id.btnNextPage);
        clearButton = (Button) findViewById(R.id.btnPreviousPage);
        leftPageButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        detailPanel = findViewById(R.id.selectedSongLayout);
        detailPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        detailTitle = (TextView) findViewById(R.id.selectedSongTitle);
        detailCover = (ImageView) findViewById(R.id.selectedSongCover);
        modeButtonOne = (Button) findViewById(R.id.btnCancel);
        backButton2 = (Button) findViewById(R.id.btnDelete);
        doneButton = (Button) findViewById(R.id.btnOk);
        modeButtonOne.setOnClickListener(this);
        backButton2.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        controlBar = findViewById(R.id.statusLayout);
        controlBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        searchInput = (EditText) findViewById(R.id.settingsSearchBox);
        hintPanel = findViewById(R.id.settingsMessageLayout);
        hintPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the hint panel counts as activity before it is consumed.
                refreshVideoLayout();
                return true;
            }
        });
        View.OnClickListener keyListener = new View.OnClickListener() {
            @Override
            public void onClick(View clickedButton) {
                refreshVideoLayout();
                Button key = (Button) clickedButton;
                searchInput.append(key.getText());
            }
        };
        LinearLayout keypadLayout =
                (LinearLayout) findViewById(R.id.numericKeypadLayout);
        // Every keypad child appends its label to the password box, so all of them must be Buttons
        // or the cast fails.
        for (int i = 0; i < keypadLayout.getChildCount(); ++i) {
            View childView = keypadLayout.getChildAt(i);
            childView.setOnClickListener(keyListener);
        }
        clearButton2 = (Button) findViewById(R.id.btnDial);
        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshVideoLayout();
                overlay2.setVisibility(View.GONE);
            }
        });
        enterButton = (Button) findViewById(R.id.btnEnter);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshVideoLayout();
                // An unset password falls back to the hash of the default code. Input is accepted
                // only when it is exactly 4 characters and its hash matches the stored value.
                String pwd = StringUtils.getPreference(SpeakerActivity.this, "key_settings_password");
                if (StringUtils.isEmpty(pwd)) {
                    pwd = StringUtils.hash("2222");
                }
                String key = searchInput.getText().toString().trim();
                if (StringUtils.isEmpty(key) || key.length() != 4 ||
                    !StringUtils.hash(key).equals(pwd))
                {
                    searchInput.setText("");
                    String msg = getResources().getString(2132017363);
                    StringUtils.showToast(SpeakerActivity.this, msg, Toast.LENGTH_LONG);
                } else {
                    // Playback is stopped and the volume is saved before leaving for settings, so
                    // the settings screen reads the current value.
                    finishing = false;
                    PlayQueue.getInstance().stop();
                    StringUtils.putPreference(SpeakerActivity.this,
                            "key_volume", ElveRioPlayerApplication.volume);
                    releasePlayback();
                    Intent intent = new Intent(SpeakerActivity.this,
                            SettingsActivity.class);
                    startActivity(intent);
                    // Finishing here means returning from settings requires a fresh launch of this
                    // activity.
                    finish();
                }
            }
        });
    }


    private void showErrorDialog(int errorCode) {
        AlertDialog.Builder mainBuilder = new AlertDialog.Builder(this);
        // Set on both the builder and the created dialog. The only way out is the button, which
        // leaves the speaker screen.
        mainBuilder.setCancelable(false);
        mainBuilder.setTitle(2132017192).
            setMessage(getString(2132017190) + ": " +
                       String.valueOf(errorCode) + ". " +
                       getString(2132017235));
        mainBuilder.setNegativeButton(2132017274, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                exitSpeaker();
            }
        });
        Dialog freezeDialog = mainBuilder.create();
        freezeDialog.setCancelable(false);
        freezeDialog.setCanceledOnTouchOutside(false);
        freezeDialog.show();
    }


    private void initSongList() {
        infoPanel = (LinearLayout) findViewById(R.id.mainButtonsLayout);
        infoPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                refreshVideoLayout();
                return true;
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.mainRecyclerView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecorator = new DividerItemDecoration(
            recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(itemDecorator);

        resultsAdapter = new PlaybackController(this);
        resultsAdapter.setItemListener(this);
        recyclerView.setAdapter(resultsAdapter);

        overlayView = findViewById(R.id.mainLayout);

        tabView = findViewById(R.id.tabSongs);
        tabView.setOnTouchListener(fieldTouchListener);
        emptyView2 = findViewById(R.id.tabNewSongs);
        emptyView2.setOnTouchListener(fieldTouchListener);
        headerView = findViewById(R.id.tabTop100);
        headerView.setOnTouchListener(fieldTouchListener);
        contentView = findViewById(R.id.tabFavorites);
        contentView.setOnTouchListener(fieldTouchListener);
        footerView = findViewById(R.id.tabDownloads);
        footerView.setOnTouchListener(fieldTouchListener);

        controlsBar = (LinearLayout) infoPanel.findViewById(R.id.functionKeysLayout);
        controlsLayout = (LinearLayout) infoPanel.findViewById(R.id.numberKeysLayout);
        keyboardRow = (LinearLayout) infoPanel.findViewById(R.id.letterKeysLayout);
        actionRow = (LinearLayout) infoPanel.findViewById(R.id.bottomKeysLayout);
        // Fixed child indices assume the layout order. Index 10 of the letter row is the backspace
        // key, and the bottom row holds buttons at even indices with other views between them.
        backspaceButton = (Button) keyboardRow.getChildAt(10);
        actionButtonOne = (Button) actionRow.getChildAt(0);
        actionButtonTwo = (Button) actionRow.getChildAt(2);
        actionButtonThree = (Button) actionRow.getChildAt(4);
        actionButtonFour = (Button) actionRow.getChildAt(6);

        // Only Button children get the keypad listener, so spacers in these rows stay inert.
        for (int i = 0; i < controlsBar.getChildCount(); ++i) {
            View childView = controlsBar.getChildAt(i);
            if (childView instanceof Button) {
                childView.setOnClickListener(keypadClickListener);
            }
        }
        for (int i = 0; i < controlsLayout.getChildCount(); ++i) {
            View childView = controlsLayout.getChildAt(i);
            if (childView instanceof Button) {
                childView.setOnClickListener(keypadClickListener);
            }
        }
        for (int i = 0; i < keyboardRow.getChildCount(); ++i) {
            View childView = keyboardRow.getChildAt(i);
            if (childView instanceof Button) {
                childView.setOnClickListener(keypadClickListener);
            }
        }
        for (int i = 0; i < actionRow.getChildCount(); ++i) {
            View childView = actionRow.getChildAt(i);
            if (childView instanceof Button) {
                childView.setOnClickListener(keypadClickListener);
            }
        }
    }


    private void showLetterKeys() {
        // Runs only when the keyboard is hidden, which makes a repeated call a no-op. The last
        // letter-row child, the backspace key, is not made visible here.
        if (infoPanel.getVisibility() != View.VISIBLE) {
            controlsLayout.setVisibility(View.VISIBLE);
            int endPosition = keyboardRow.getChildCount() - 1;
            for (int position = 0; position < endPosition; position++) {
                keyboardRow.getChildAt(position).setVisibility(View.VISIBLE);
            }
            Button key;
            key = (Button) controlsBar.getChildAt(0); key.setText("Q");
            key = (Button) controlsBar.getChildAt(1); key.setText("W");
            key = (Button) controlsBar.getChildAt(2); key.setText("E");
            key = (Button) controlsBar.getChildAt(3); key.setText("R");
            key = (Button) controlsBar.getChildAt(4); key.setText("T");
            key = (Button) controlsBar.getChildAt(5); key.setText("Y");
            key = (Button) controlsBar.getChildAt(6); key.setText("U");
            key = (Button) controlsBar.getChildAt(7); key.setText("I");
            key = (Button) controlsBar.getChildAt(8); key.setText("O");
            key = (Button) controlsBar.getChildAt(9); key.setText("P");
            infoPanel.setVisibility(View.VISIBLE);
            overlayView.setVisibility(View.VISIBLE);
            dirty = false;
            currentSongPath = "";
            connectionOpen = false;
            actionButtonTwo.setText(2132017378);
            backspaceButton.setText(2132017375);
            actionButtonThree.setText(2132017650);
            actionButtonFour.setText(2132017380);
            // Fields 0 and 1 show search results, starting from the first item. Other fields hide
            // the list.
            if (activeField == 0 || activeField == 1) {
                recyclerView.setVisibility(View.VISIBLE);
                resultsAdapter.setItems(SongSearcher.getInstance().getResults());
                resultsAdapter.notifyDataSetChanged();
                layoutManager.scrollToPositionWithOffset(0, 0);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    private void showLongMessage(String message) {
        // Messages are suppressed in fullscreen. Message 105 hides the panel, and any pending hide
        // is replaced so the newest timeout wins: 30 s here, 3 s in showShortMessage.
        if (!fullscreen) {
            statusText.setText(message);
            statusPanel.setVisibility(View.VISIBLE);
            messageHandler.removeMessages(105);
            Message msg = messageHandler.obtainMessage(105);
            messageHandler.sendMessageDelayed(msg, 30000L);
        }
    }

    private void showShortMessage(String message) {
        if (!fullscreen) {
            statusText.setText(message);
            statusPanel.setVisibility(View.VISIBLE);
            messageHandler.removeMessages(105);
            Message msg = messageHandler.obtainMessage(105);
            messageHandler.sendMessageDelayed(msg, 3000L);
        }
    }


    private void showMixcloudInfo() {
        hintLabel.setText((currentItem.artist + " - " +
                           currentItem.title).toUpperCase());
        coverImage.setImageBitmap(ElveRioPlayerApplication.mixcloudCover);
        overlay2.setVisibility(View.VISIBLE);
        coverPanel.setVisibility(View.VISIBLE);
        detailPanel.setVisibility(View.INVISIBLE);
        controlBar.setVisibility(View.INVISIBLE);
    }

    private void showLocalCoverInfo() {
        hintLabel.setText((currentItem.artist + " - " +
                           currentItem.title).toUpperCase());
        byte[] cachedCover =
            (byte[]) AudioCache.getInstance().cache.get(currentItem.coverUrl);
        if (cachedCover != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 halves bitmap memory compared with ARGB_8888. Cover art needs no alpha
            // channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap cover = BitmapFactory.decodeByteArray(cachedCover,
                                                         0, cachedCover.length, options);
            coverImage.setImageBitmap(cover);
        } else {
            coverImage.setImageBitmap(ElveRioPlayerApplication.defaultCover);
        }
        overlay2.setVisibility(View.VISIBLE);
        coverPanel.setVisibility(View.VISIBLE);
        detailPanel.setVisibility(View.INVISIBLE);
        controlBar.setVisibility(View.INVISIBLE);
    }

    private void checkLocalFile() {
        // File access runs off the UI thread. Nothing is reported back to the activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Does nothing when checks are disabled, playback is stopped, or no storage root
                // is set.
                if (!ElveRioPlayerApplication.checkDisabled && !ElveRioPlayerApplication.stopped &&
                    !StringUtils.isEmpty(ElveRioPlayerApplication.storagePath))
                {
                    try {
                        File file;
                        file = null;
                        // A catalogue id is tried only while songCount exceeds the store count.
                        // Otherwise it falls through to the download queue below.
                        if (ElveRioPlayerApplication.songCount > SubtitleStore.getInstance().getCount()) {
                            Random randomGenerator = new Random();
                            int songId;
                            String fileName;
                            // Picks an id in [count, songCount). With songCount 500 and 200 stored
                            // entries, nextInt(300) + 200 gives 200..499. The enclosing check
                            // keeps the bound positive, since nextInt throws on zero.
                            songId = randomGenerator.nextInt(ElveRioPlayerApplication.songCount -
                                SubtitleStore.getInstance().getCount()) +
                                SubtitleStore.getInstance().getCount();
                            fileName = JNI.getInstance().ff68(songId);
                            if (!fileName.startsWith("http")) {
                                // Rebase the stored path onto the current storage root
                                if (ElveRioPlayerApplication.legacyPaths) {
                                    // A leading '#' marks a path relative to the storage root, so
                                    // only the '#' is stripped; other paths are cut after the
                                    // "/elverio/" segment. If that segment is absent, indexOf
                                    // returns -1 and the substring starts at the segment length,
                                    // keeping an unrelated tail.
                                    if (fileName.charAt(0) == '#') {
                                        fileName =
                                            ElveRioPlayerApplication.storagePath +
                                            fileName.substring(1);
                                    } else {
                                        final String elverio = "/elverio/";
                                        int index = fileName.indexOf(elverio);
                                        fileName =
                                            ElveRioPlayerApplication.storagePath +
                                            fileName.substring(index + elverio.length());
                                    }
                                }
                                // Runs after the legacy rebase, so with both flags set, an already
                                // rebased path is rebased a second time. The "http" check repeats
                                // the outer guard and cannot fail here.
                                if (ElveRioPlayerApplication.altPaths &&
                                    !fileName.startsWith("http"))
                                {
                                    if (fileName.charAt(0) == '#') {
                                        fileName =
                                            ElveRioPlayerApplication.storagePath +
                                            fileName.substring(1);
                                    } else {
                                        int index;
                                        final String skplayer = "/SKPLAYER/";
                                        final String karaokeAndroid4K = "/KaraokeAndroid4K/";
                                        final String karaokeAndroid = "/KaraokeAndroid/";
                                        // Order matters: "/SKPLAYER/" is tested first, then any
                                        // name containing "KaraokeAndroid4K", and only then
                                        // "/KaraokeAndroid/". The 4K test must come before the
                                        // plain one, because "/KaraokeAndroid/" is not a substring
                                        // of "/KaraokeAndroid4K/".
                                        if (fileName.contains(skplayer)) {
                                            index = fileName.indexOf(skplayer);
                                            fileName = ElveRioPlayerApplication.storagePath +
                                                fileName.substring(index + skplayer.length());
                                        } else if (fileName.contains("KaraokeAndroid4K")) {
                                            index = fileName.indexOf(karaokeAndroid4K);
                                            fileName = ElveRioPlayerApplication.storagePath +
                                                fileName.substring(index + karaokeAndroid4K.length());
                                        } else {
                                            index = fileName.indexOf(karaokeAndroid);
                                            fileName = ElveRioPlayerApplication.storagePath +
                                                fileName.substring(index + karaokeAndroid.length());
                                        }
                                    }
                                }
                                file = new File(fileName);
                            }
                        }
                        // The download queue is the fallback, used only when no catalogue path was
                        // built, including when the chosen path is a URL.
                        if (file == null &&
                            DownloadManager.getInstance().getCount() > 0)
                        {
                            String fileName = DownloadManager.getInstance().getNextPath();
                            if (!StringUtils.isEmpty(fileName)) {
                                file =
                                    new File(fileName);
                            }
                        }
                        // The result of exists() is discarded. The call only touches the file
                        // system.
                        if (file != null) {
                            file.exists();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void showSelectedItem(int index) {
        SongItem songItem = (SongItem) queueAdapter.getItem(index);
        if (songItem != null) {
            byte[] cachedCover;
            detailTitle.setText((songItem.artist + " - " +
                                 songItem.title).toUpperCase());
            // Ids below 1000000 are read from the native catalogue and need PlayerLock. Larger ids
            // take their cover from AudioCache by URL.
            if (songItem.songId < 1000000) {
                synchronized (PlayerLock.LOCK) {
                    // The guard tests currentId, not the item's own id, so no catalogue cover is
                    // fetched while currentId is negative.
                    if (currentId >= 0) {
                        cachedCover = JNI.getInstance().ff94(songItem.songId, ElveRioPlayerApplication.coverFormat);
                    } else {
                        cachedCover = null;
                    }
                }
            } else {
                cachedCover = (byte[]) AudioCache.getInstance().cache.get(songItem.coverUrl);
            }
            if (cachedCover != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap cover = BitmapFactory.decodeByteArray(cachedCover,
                                                             0, cachedCover.length, options);
                detailCover.setImageBitmap(cover);
            } else if (songItem.artist.toLowerCase().startsWith("[soundcloud]")) {
                detailCover.setImageBitmap(ElveRioPlayerApplication.soundcloudCover);
            } else if (songItem.artist.toLowerCase().startsWith("[mixcloud]")) {
                detailCover.setImageBitmap(ElveRioPlayerApplication.mixcloudCover);
            } else if (!StringUtils.isEmpty(songItem.coverUrl)) {
                detailCover.setImageBitmap(ElveRioPlayerApplication.defaultCover);
            }
            overlay2.setVisibility(View.VISIBLE);
            coverPanel.setVisibility(View.INVISIBLE);
            detailPanel.setVisibility(View.VISIBLE);
            controlBar.setVisibility(View.INVISIBLE);
        }
    }

    private void playNextInQueue() {
        if (PlayQueue.getInstance().isPlaying()) {
            // While fewer than 6 errors have been counted, a volume above three quarters of the
            // maximum is raised to the maximum. For example, with max 100, volume 80 becomes 100,
            // while 75 stays as it is.
            if (errorCount < 6) {
                int volume = ElveRioPlayerApplication.volume;
                int maxVolume = ElveRioPlayerApplication.maxVolume;
                if (volume > maxVolume * 3 / 4) {
                    ElveRioPlayerApplication.volume = maxVolume;
                }
            }
            playbackError = false;
            // A pending entry in PlayState is played next. With none left, the video surfaces are
            // hidden and the controls are reset to idle.
            if (PlayState.getInstance().getCount() > 0) {
                karaokeMode = true;
                String songPath = PlayState.getInstance().getNext();
                // The state is set before play() so that listeners see state 3 while loading.
                ElveRioPlayerApplication.playerState = 3;
                if (display != null) {
                    display.showMessage(ElveRioPlayerApplication.getInstance().getString(2132017571), 0);
                }
                playerController.play(songPath);
            } else {
                if (videoSurface.getVisibility() == View.VISIBLE) {
                    videoSurface.setVisibility(View.GONE);
                }
                if (surfaceContainer.getVisibility() == View.VISIBLE) {
                    surfaceContainer.setVisibility(View.GONE);
                }
                playbackController.reset();
                playbackController.setActive(false);
                updateCoverArt();
                updateModeButton();
                if (display != null) {
                    display.showMessage(ElveRioPlayerApplication.getInstance().getString(2132017571), 0);
                }
            }
        }
    }

    private void showCurrentSong() {
        String artist;
        byte[] cachedCover = null;
        String songTitle = JNI.getInstance().ff69(currentId);
        artist = JNI.getInstance().ff70(currentId);
        if (!StringUtils.isEmpty(artist)) {
            songTitle += " - " + artist;
        }
        songTitle = songTitle.toUpperCase();
        hintLabel.setText(songTitle);
        // Catalogue covers exist only for ids in [0, 1000000). Outside that range the default
        // cover is shown.
        if (currentId < 1000000) {
            synchronized (PlayerLock.LOCK) {
                if (currentId >= 0) {
                    cachedCover = JNI.getInstance().ff94(currentId, ElveRioPlayerApplication.coverFormat);
                }
            }
        }
        if (cachedCover != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap cover = BitmapFactory.decodeByteArray(cachedCover,
                                                         0, cachedCover.length, options);
            coverImage.setImageBitmap(cover);
        } else {
            coverImage.setImageBitmap(ElveRioPlayerApplication.defaultCover);
        }
        overlay2.setVisibility(View.VISIBLE);
        coverPanel.setVisibility(View.VISIBLE);
        detailPanel.setVisibility(View.INVISIBLE);
        controlBar.setVisibility(View.INVISIBLE);
    }

    private void showSoundcloudInfo() {
        hintLabel.setText((currentItem.artist + " - " +
                           currentItem.title).toUpperCase());
        coverImage.setImageBitmap(ElveRioPlayerApplication.soundcloudCover);
        overlay2.setVisibility(View.VISIBLE);
        coverPanel.setVisibility(View.VISIBLE);
        detailPanel.setVisibility(View.INVISIBLE);
        controlBar.setVisibility(View.INVISIBLE);
    }

    private void showCurrentCover() {
        byte[] cachedCover = null;
        hintLabel.setText((currentItem.artist + " - " +
                           currentItem.title).toUpperCase());
        // Same id split as elsewhere: in range means native catalogue under PlayerLock, anything
        // else (including negative ids) means AudioCache lookup by cover URL.
        if (currentItem.songId >= 0 &&
            currentItem.songId < 1000000)
        {
            synchronized (PlayerLock.LOCK) {
                cachedCover = JNI.getInstance().ff94(currentItem.songId, ElveRioPlayerApplication.coverFormat);
            }
        } else {
            cachedCover = (byte[]) AudioCache.getInstance().cache.get(currentItem.coverUrl);
        }
        if (cachedCover != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap cover = BitmapFactory.decodeByteArray(cachedCover,
                                                         0, cachedCover.length, options);
            coverImage.setImageBitmap(cover);
        } else {
            coverImage.setImageBitmap(ElveRioPlayerApplication.defaultCover);
        }
        overlay2.setVisibility(View.VISIBLE);
        coverPanel.setVisibility(View.VISIBLE);
        detailPanel.setVisibility(View.INVISIBLE);
        controlBar.setVisibility(View.INVISIBLE);
    }

    private void toggleQueueMode() {
        // connectionOpen selects which list is showing. When it is true, the view switches back to
        // search results, hiding the list for fields 2 to 4. Otherwise it shows selectedSongs. The
        // flag is flipped at the end.
        if (connectionOpen) {
            switch (activeField) {
                case 2:
                case 3:
                case 4:
                    recyclerView.setVisibility(View.GONE);
                    break;
                default:
                    recyclerView.setVisibility(View.VISIBLE);
                    break;
            }
            actionButtonTwo.setText(2132017378);
            backspaceButton.setText(2132017375);
            actionButtonThree.setText(2132017650);
            actionButtonFour.setText(2132017380);
            resultsAdapter.setItems(SongSearcher.getInstance().getResults());
            resultsAdapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            actionButtonTwo.setText(2132017377);
            backspaceButton.setText(2132017376);
            actionButtonThree.setText(2132017649);
            actionButtonFour.setText(2132017381);
            resultsAdapter.setItems(selectedSongs);
            resultsAdapter.notifyDataSetChanged();
        }
        // The path is cleared on every switch, so a selection never carries over between the two
        // lists.
        currentSongPath = "";
        connectionOpen = !connectionOpen;
    }
}
