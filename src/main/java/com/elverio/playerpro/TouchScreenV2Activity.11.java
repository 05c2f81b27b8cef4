package com.elverio.playerpro;

import android.graphics.Bitmap;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.qr.PlayerHubListener;

import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.ActivityCallback;
import unnamed.ActivityMessageHandler;
import unnamed.AppUtils;
import unnamed.AutoPlayController;
import unnamed.BaseActivity;
import unnamed.CryptoReflectionUtils;
import unnamed.FeatureFlags;
import unnamed.MessageTarget;
import unnamed.HttpServerThread;
import unnamed.PlaybackListener;
import unnamed.PlayerHud;
import unnamed.PlaylistManager;
import unnamed.ResultCallback2;
import unnamed.RoomControl;
import unnamed.SongItem;
import unnamed.SongListAdapter;
import unnamed.StateListener;
import unnamed.ThumbnailLoader;
import unnamed.TouchScreenV2Adapter;
import unnamed.TranslationService;

public class TouchScreenV2Activity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener,
	View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
	PlaybackListener, SurfaceHolder.Callback, ResultCallback2, PlayerHubListener,
	ActivityCallback {

    public PlayerHud modeListener;
	public InputMethodManager inputMethodManager;

	public int inputMode = 0;
	public ActivityMessageHandler uiHandler = new ActivityMessageHandler(this, (byte) 8);
	public View contentView;
	public View backgroundView;
	public View keyboardView;
	public LinearLayout buttonBar;
	public View contentView2, loadingView2;
	public View dialogLayout;
	public View infoPanel;
	public View detailPanel;
	public AppCompatTextView titleText;
	public SurfaceView surfaceView;
    public LinearLayout keyboardLayout, queueContainer;
    public LinearLayout keyRow2, keyRow3;
	public View actionRow;
	public Button keyLine4Button2;
    public Button actionButton;
	public Button deleteButton;
	public Button keyLine4Button6;

	public boolean isSurfaceSized;
	public AutoPlayController currentTask;
	public boolean holdAutoPlay;
	public int keywordMode;
	public String keyword;
	public boolean notifyNative;
    public ImageButton menuButton;
	public boolean isActive;
	public boolean isFinishing;

	public boolean songLoaded;
	public String lastSongPath;
	public boolean mediaPlaying;
	public int queuePosition;
    public ThumbnailView thumbnailView2;
	public TextView queueNameLabel;
	public ThumbnailView detailThumbnail;
	public ThumbnailView thumbnailView;

	public String currentQuery;

	public ListView historyList, soundCloudList;
	public GridView youTubeGrid;

    public HttpServerThread playbackController;
	public RecyclerView chineseRecyclerView;
    public TouchScreenV2Adapter chineseAdapter;
    public SongListAdapter songListAdapter;
    public LinearLayoutManager chineseLayoutManager;
    public byte currentTab;
    public int currentIndex2;
    public boolean busy;

	/**
	 * Stores the random-play keyword and mode, persists both, and optionally forwards them to the
	 * native layer. Mode 1 or lower, or an empty query, ends with an empty keyword and mode 1; an
	 * empty query with mode above 1 is downgraded to 1 before it is saved.
	 */
	public final void applyRandomFilter(String query, int mode, boolean flag) {
        notifyNative = flag;
        keywordMode = mode;

        // Only filled for modes above 1 with a non-empty query, so the saved preference stays
        // empty otherwise.
        String encodedQuery = "";
        if (mode > 1) {
            keyword = query;
            if (!AppUtils.isNullOrEmpty(keyword)) {
                if (keywordMode == 2) {
                    // Mode 2 wraps the keyword in slashes
                    keyword = CryptoReflectionUtils.concatStrings("/", keyword, "/");
                    encodedQuery = keyword;
                } else {
                    // Any mode above 2 stores the normalized title rather than the raw query.
                    keyword = AppUtils.normalizeTitle(keyword);
                    encodedQuery = keyword;
                }
            } else {
                keyword = "";
                keywordMode = 1;
            }
        } else {
            keyword = "";
        }

        // Slashes are stripped before saving, so a mode 2 keyword "/rock/" is stored as "rock",
        // while the in-memory and native keyword keep the slashes.
        AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword", encodedQuery.replace("/", ""));
        AppUtils.setIntPref(keywordMode, ElveRioPlayerApplication.appContext, "key_play_random");

        // The native call receives the wrapped or normalized keyword, not the stripped preference
        // value.
        if (notifyNative) {
            JNI.getInstance().ff63(keywordMode, keyword);
        }

        PlaylistManager playlist = PlaylistManager.getInstance();

        // With nothing queued, or while finishing, playback is treated as stopped so the new
        // filter takes effect from the idle state.
        if (((LinkedList) playlist.queue).size() == 0 || isFinishing) {
            onSongStopped();
        }
    }

    /**
     * Mode 0 shows the built-in keyboard; any other mode asks the system soft keyboard to show for
     * the given view.
     */
    public final void toggleKeyboard(View view) {
        if (inputMode == 0) {
            // Built-in on-screen keyboard
            if (keyboardLayout.getVisibility() == View.VISIBLE) {
                return;
            }

            keyRow2.setVisibility(View.VISIBLE);

            // Reveal all keys of the third row except the last one
            for (int i = 0; i < keyRow3.getChildCount() - 1; i++) {
                keyRow3.getChildAt(i).setVisibility(View.VISIBLE);
            }

            ((Button) queueContainer.getChildAt(0)).setText("Q");
            ((Button) queueContainer.getChildAt(1)).setText("W");
            ((Button) queueContainer.getChildAt(2)).setText("E");
            ((Button) queueContainer.getChildAt(3)).setText("R");
            ((Button) queueContainer.getChildAt(4)).setText("T");
            ((Button) queueContainer.getChildAt(5)).setText("Y");
            ((Button) queueContainer.getChildAt(6)).setText("U");
            ((Button) queueContainer.getChildAt(7)).setText("I");
            ((Button) queueContainer.getChildAt(8)).setText("O");
            ((Button) queueContainer.getChildAt(9)).setText("P");

            keyboardLayout.setVisibility(View.VISIBLE);
            actionRow.setVisibility(View.VISIBLE);
            // Clears the loaded-song state each time the built-in keyboard opens.
            songLoaded = false;
            lastSongPath = "";
            mediaPlaying = false;

            keyLine4Button2.setText(R.string.key_language_text);
            deleteButton.setText(R.string.key_delete_text);
            actionButton.setText(R.string.space_vietnamese_text);
            keyLine4Button6.setText(R.string.key_search_text);

            // Tabs 0 and 1 show the suggestion list refilled from the translation entries; other
            // tabs hide it.
            if (currentTab == 0 || currentTab == 1) {
                chineseRecyclerView.setVisibility(View.VISIBLE);
                chineseAdapter.items = (ArrayList) TranslationService.getInstance().entries;
                chineseAdapter.c();
                chineseLayoutManager.p1(0);
            } else {
                chineseRecyclerView.setVisibility(View.GONE);
            }
        } else {
            // Otherwise the system soft keyboard is used
            inputMethodManager.showSoftInput(view, 0);
        }
    }

	/**
	 * Tablets shrink the surface to a 1x1 dp spot in the bottom-right corner; other devices size
	 * it to match the thumbnail and pin it right. Both need a surface, and non-tablets also need a
	 * thumbnail.
	 */
	public final void updateSurfaceLayout() {
	    if (surfaceView == null) {
	        return;
        }
		if (ElveRioPlayerApplication.isTablet) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(toPixels(1), toPixels(1));
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			surfaceView.setLayoutParams(params);
            return;
		}
		if (thumbnailView == null) {
            return;
        }
		// Uses the thumbnail's current measured size, so this gives 0x0 if called before layout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(thumbnailView.getWidth(), thumbnailView.getHeight());
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        surfaceView.setLayoutParams(params);
	}

    /**
     * Nothing is shown once the surface is sized. Each call cancels the pending hide message 1005,
     * so a newer message restarts the 3 second timer instead of being hidden early.
     */
    public final void showToast(String text) {
        if (!isSurfaceSized) {
            titleText.setText(text);
            contentView2.setVisibility(View.VISIBLE);
            uiHandler.removeMessages(1005);
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1005), 3000L);
        }
    }

    /**
     * Same as showToast, but the hide message fires after 30 seconds.
     */
    public final void showLongToast(String text) {
        if (!isSurfaceSized) {
            titleText.setText(text);
            contentView2.setVisibility(View.VISIBLE);
            uiHandler.removeMessages(1005);
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1005), 30000L);
        }
    }

    public final void loadSearchResults() {
        // The controller is built once and reused; later calls only prepare it again with the
        // current query.
        AutoPlayController task = currentTask;

        if (task == null) {
            MessageTarget callback0 = new MessageTarget(uiHandler, (byte) 4);
            MessageTarget callback1 = new MessageTarget(uiHandler, (byte) 5);
            StateListener callback2 = new StateListener(this);
            currentTask = new AutoPlayController(callback0, callback1, callback2);
        }

        currentTask.prepare(ElveRioPlayerApplication.connectivityManager, currentQuery);

        // Starts right away unless auto-play is held; play state 4 overrides the hold.
        if (!holdAutoPlay || ElveRioPlayerApplication.playState == 4) {
            currentTask.start();
        }
    }

    /**
     * Pending loads for both detail thumbnails are cancelled first, so a slower earlier request
     * cannot overwrite the new image.
     */
    public final void loadThumbnail(ImageView imageView, int videoId, String localPath, Bitmap defaultBitmap) {
        ThumbnailLoader.cancelRequest(thumbnailView2);
        ThumbnailLoader.cancelRequest(detailThumbnail);

        // Only ids from 0 to 999999 count as a video id; anything else falls back to the local
        // photo path.
        boolean hasVideoId = videoId >= 0 && videoId < 1000000;

        if (hasVideoId) {
            ThumbnailLoader.loadSongThumbnail(imageView, videoId, defaultBitmap, false);
            return;
        }

        // An empty path becomes null, which passes the default bitmap through to the photo loader.
        String photoPath = AppUtils.isNullOrEmpty(localPath) ? null :
                FeatureFlags.instance.resolve(localPath);
        ThumbnailLoader.loadPhotoThumbnail(imageView, photoPath, defaultBitmap);
    }

    /**
     * Fills the detail dialog for the list item at position; a null item leaves the dialog
     * unchanged.
     */
    public final void showItem(int position) {
        SongItem item = (SongItem) songListAdapter.getItem(position);

        if (item == null) {
            return;
        }

        queueNameLabel.setText((item.title + " - " + item.artist).toUpperCase());

        if (item.hasCustomThumbnail) {
            showSongThumbnail(detailThumbnail, item);
        } else {
            loadThumbnail(detailThumbnail, item.thumbnailId, item.thumbnailPath, getSongBitmap(item, false));
        }

        dialogLayout.setVisibility(View.VISIBLE);
        loadingView2.setVisibility(View.INVISIBLE);
        detailPanel.setVisibility(View.VISIBLE);
        infoPanel.setVisibility(View.INVISIBLE);
    }

	/**
	 * Registers this activity and fresh state listeners with the room control before asking it for
	 * status, so the first status reply reaches these listeners.
	 */
	public final void setupPlayer() {
        updateControlButtons();
        final RoomControl instance = RoomControl.getInstance();
        instance.volumeListener = this;
        instance.commandListener = new StateListener(this);
        instance.sceneListener = new StateListener(this);
        refreshPlayerStatus();
        instance.refreshStatus();
        if (playbackController != null) {
            playbackController.startServer();
        }
    }

    /**
     * Dropped silently when there is no hud or no open session.
     */
    public final void sendToSession(String message) {
        if (modeListener != null && modeListener.session != null) {
            modeListener.session.send(message);
        }
    }

	@Override
	public final void onError(Throwable throwable) {

	}
}
