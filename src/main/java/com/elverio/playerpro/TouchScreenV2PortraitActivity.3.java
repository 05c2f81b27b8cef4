package com.elverio.playerpro;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.playerpro.qr.MsgEnvelope;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import com.suke.widget.SwitchButton;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

import unnamed.ActivityMessageHandler;
import unnamed.FormatResolveTask;
import unnamed.SystemUiVisibilityHider;
import unnamed.BaseActivity;
import unnamed.PlayerHud;
import unnamed.PlaylistPortraitAdapter;
import unnamed.PlaybackListener;
import unnamed.ConnectionStateListener;
import unnamed.SongItem;
import unnamed.AutoPlayController;
import unnamed.PlayerController;
import unnamed.ComponentWrapper;
import unnamed.QueueAdapter;
import unnamed.KaraokeVideoPlayer;
import unnamed.MessageController;
import unnamed.PlaylistManager;
import unnamed.SearchTask;
import unnamed.PlaylistLoadTask;
import unnamed.PlayerModel;
import unnamed.ActivityCallback;
import unnamed.SplitLayoutCreator;
import unnamed.ConnectionCache;
import unnamed.ResultCallback2;
import unnamed.CryptoReflectionUtils;
import unnamed.PortraitActivityTask;
import unnamed.KeyboardView;
import unnamed.AppUtils;
import unnamed.SongLoadTask;

public class TouchScreenV2PortraitActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener,
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        PlaybackListener, ResultCallback2, PlayerHubListener, ActivityCallback, ConnectionStateListener {
    public AutoPlayController loadTask;
    public Button btnPrevious;
    public TextView headerTitle;
    public boolean isLocalMode;
    public boolean isPaused;
    public PlayerHubClient playerHubClient;
    public ArrayList localSongs;
    public String currentSongId;
    public int clipStart;
    public ArrayList playlistItems;
    public ImageButton closeButton;
    public int lastSeekPosition;
    public int clipEnd;
    public ArrayList historyItems;
    public SeekBar bottomSeekBar;
    public View leftPanel;
    public TextView bottomTimeView;
    public SurfaceView surfaceView;
    public View hintPanel;
    public View messagePanel;
    public InputMethodManager inputMethodManager;
    public View dimView;
    public AppCompatTextView messageText;
    public ProgressBar loadingProgress;
    public TextView infoText;
    public TextView errorText;
    public View localTabPanel;
    public View controlPanel;
    public GridView localGrid;
    public View contentPanel;
    public EditText etSearchSong;
    public ListView playlistView;
    public EditText etSearchArtist;
    public ListView listSuggestions;
    public EditText etSearchUrl;
    public boolean isReleased;
    public View fogCardView;
    public ListView listSuggestionsAlt;
    public boolean syncRandomMode;
    public View leftTabIndicator;
    public MessageController localAdapter;
    public int randomMode;
    public View bannerPanel;
    public PlaylistPortraitAdapter listAdapter;
    public String randomKeyword;
    public SwitchButton autoPlaySwitch;
    public PlaylistPortraitAdapter queueAdapter;
    public int loadAttempts;
    public SwitchButton randomSwitch;
    public PlaylistPortraitAdapter historyAdapter;
    public View albumPanel;
    public View loadingView;
    public ImageView albumArtView;
    public View controlView;
    public SeekBar progressSeekBar;
    public boolean hasOverlay;
    public EditText defaultInput;
    public AppCompatTextView lblMainTime;
    public boolean awaitingPlayback;
    public ImageButton backButton;
    public View listPanel;
    public boolean isBlocked;
    public TextView clockView;
    public int lastVolumeStep;
    public GridView gridResults;
    public SplitLayoutCreator buttonIconHelper;
    public boolean hasFocus;
    public KeyboardView keyboardView;
    public EditText activeInputEdit;
    public View keyboardPanel;
    public boolean isBusy;
    public QueueAdapter songAdapter;
    public ComponentWrapper overlayHolder;
    public Button playPauseButton;
    public boolean isFirstTextChange;
    public Button nextButton2;
    public Button replayButton;
    public boolean isDirty;
    public Button micButton;
    public boolean localLoaded;
    public boolean playerIdle;
    public Button volumeUpButton;
    public boolean historyLoaded;
    public Button volumeDownButton;
    public View themePanel;
    public int currentTab;
    public View roomPanel;
    public boolean isMenuOpen;
    public View selectedPanel;
    public SongItem[] localSongArray;
    public SongItem[] altTrackList;
    public TextView emptyText;
    public Button openThemeButton;
    public boolean isExiting;
    public Button openRoomControlButton;
    public Button btnLock;
    public KaraokeVideoPlayer playerController;
    public PlayerHud playerHud;
    public Button muteButton;
    public Button btnFullscreen;
    public boolean isChatOpen;
    public Button settingsButton;
    public YouTubePlayerView youtubePlayerView;
    public PlayerController activeRequest;
    public final PortraitActivityTask hidePanelRunnable = new PortraitActivityTask(this, (byte) 0);
    public final PortraitActivityTask controlsHideTask = new PortraitActivityTask(this, (byte) 2);
    /**
     * Handler for this activity's delayed messages; each timeout uses its own "what" code and is
     * cancelled by that code.
     */
    public final ActivityMessageHandler messageHandler = new ActivityMessageHandler(this, (byte) 10);

    public final void applyLandscapeIcons() {
        setButtonIcon(playPauseButton, ElveRioPlayerApplication.playState == 3 ? R.drawable.ic_landscape_pause : R.drawable.ic_landscape_play);
        setButtonIcon(nextButton2, R.drawable.ic_landscape_next);
        setButtonIcon(replayButton, R.drawable.ic_landscape_replay);
        setButtonIcon(micButton, R.drawable.ic_landscape_mic);
        setButtonIcon(volumeDownButton, R.drawable.ic_landscape_volume_down);
        setButtonIcon(volumeUpButton, R.drawable.ic_landscape_volume_up);
        setButtonIcon(openThemeButton, R.drawable.ic_split_bottom_theme);
        setButtonIcon(openRoomControlButton, R.drawable.ic_landscape_room);
        setButtonIcon(muteButton, R.drawable.ic_landscape_selected);
        setButtonIcon(settingsButton, R.drawable.ic_landscape_settings);
    }

    /**
     * The pending hide task is always cancelled first, so the 20 second countdown restarts from
     * this call, and it is posted again only while a panel is open.
     */
    public final void restartAutoHideTimer() {
        Handler handler = messageHandler;
        PortraitActivityTask task = controlsHideTask;
        handler.removeCallbacks(task);
        if (isAnyControlVisible()) {
            handler.postDelayed(task, 20000L);
        }
    }

    public final void checkPlaybackEnd() {
        if (!isCurrentSongPlaying() || isFinishingOrDestroyed()) {
            return;
        }
        int state = ElveRioPlayerApplication.playState;
        // State 4 re-runs this check 5 seconds later through message 1045 instead of judging
        // progress now.
        if (state == 4) {
            messageHandler.sendEmptyMessageDelayed(1045, 5000L);
            return;
        }
        // States 5 and -1 leave playback alone, so only the other states reach the stall test.
        if (state == 5 || state == -1) {
            return;
        }
        // Playback counts as stalled when the position has moved 1000 ms or less since the last
        // recorded seek position; for example 41500 against 40800 is 700 ms and stops playback.
        if (((PlayerModel) activeRequest).currentPositionMs - lastSeekPosition <= 1000) {
            stopPlayback();
        }
    }

    public final void searchKeyword() {
        new SearchTask(this).execute(new String[]{defaultInput.getText().toString()});
    }

    public final void insertTextAtCursor(String str, boolean isBackspace) {
        EditText editText = activeInputEdit;
        if (editText == null) {
            return;
        }
        // Negative selection offsets, which EditText reports when there is no cursor, are clamped
        // to 0 so replace() never gets a negative index.
        int start = Math.max(0, editText.getSelectionStart());
        int end = Math.max(0, editText.getSelectionEnd());
        // The selection may run backwards, so the start and end are ordered before the replace;
        // with start 7 and end 3 the range replaced is 3 to 7.
        int s = Math.min(start, end);
        int e = Math.max(start, end);
        // A backspace with no selection removes the character before the cursor
        int replaceStart = isBackspace && s == e && s > 0 ? s - 1 : s;
        // Set before the edit so the text-change callbacks that replace() triggers see the change
        // as coming from the on-screen keys.
        isFirstTextChange = true;
        editText.getText().replace(replaceStart, e, str);
    }

    public final void searchQuery() {
        loadingView.setVisibility(View.VISIBLE);
        String keyword = etSearchSong.getText().toString();
        Handler handler = messageHandler;
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(30), 10000L);
        }
        new PlaylistLoadTask(this).execute(new String[]{keyword});
    }

    public final void exitActivity() {
        // The flag is set first and the volume saved before playback stops and the playlist is
        // released.
        isExiting = true;
        AppUtils.setIntPref(ElveRioPlayerApplication.volumeLevel, this, "key_volume");
        stopPlayback2();
        PlaylistManager.getInstance().release();
        finish();
    }

    public final void showSongListTab() {
        if (isTabActive(4)) {
            return;
        }
        switchTab(3);
        Handler handler = messageHandler;
        // The history list is filled only on the first visit; later visits reuse what is already
        // loaded.
        if (!historyLoaded) {
            historyLoaded = true;

            if (altTrackList != null) {
                historyItems.clear();
                Collections.addAll(historyItems, altTrackList);
                historyAdapter.notifyDataSetChanged();
            } else {
                loadingView.setVisibility(View.VISIBLE);
                if (handler != null) {
                    handler.sendMessageDelayed(handler.obtainMessage(30), 10000L);
                }
                new SongLoadTask(this, (byte) 1).execute(new String[]{ElveRioPlayerApplication.defaultSongPath});
            }
        }
        // The hide runnable is re-armed for 30 seconds only while tab 3 is shown.
        handler.removeCallbacks(hidePanelRunnable);
        if (currentTab == 3) {
            handler.postDelayed(hidePanelRunnable, 30000L);
        }
    }

    public final void stopPlayback() {
        AutoPlayController controller = loadTask;
        if (controller != null) {
            controller.stop();
        }
        // The id is read before any state is cleared so the retry below can resolve the same song
        // again.
        String sourceId = currentSongId;
        isPaused = true;
        isLocalMode = false;
        Handler handler = messageHandler;
        handler.removeMessages(1032);
        handler.removeMessages(1045);
        PlayerController player = activeRequest;
        if (player != null) {
            ((PlayerModel) player).stop();
        }
        YouTubePlayerView ytPlayer = youtubePlayerView;
        if (ytPlayer != null) {
            ytPlayer.h();
            youtubePlayerView.setVisibility(View.INVISIBLE);
        }
        boolean timeoutEnabled = ElveRioPlayerApplication.configTimeoutEnabled;
        // The retry path runs only when the timeout is enabled, the retry count is above the
        // maximum and a song id is known; in every other case the retry dialog is shown and
        // waiting for playback ends.
        if (!timeoutEnabled || ElveRioPlayerApplication.retryCount <= ElveRioPlayerApplication.maxRetries
                || AppUtils.isNullOrEmpty(sourceId)) {
            awaitingPlayback = false;
            showDialog(10005, null);
            return;
        }
        // Message 1032 is the guard for this retry, fired after the configured timeout;
        // stopPlayback, resumeCurrentSong and resetSessionAndUi remove it.
        loadAttempts++;
        handler.sendMessageDelayed(handler.obtainMessage(1032), ElveRioPlayerApplication.configTimeoutMs);
        new FormatResolveTask(this, (byte) 1).execute(new String[]{sourceId});
    }

    public final void showLocalTab() {
        if (isTabActive(3)) {
            return;
        }
        switchTab(1);
        // The local list is loaded only once per activity instance.
        if (localLoaded) {
            return;
        }
        localLoaded = true;
        if (localSongArray != null) {
            localSongs.clear();
            Collections.addAll(localSongs, localSongArray);
            listAdapter.notifyDataSetChanged();
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        Handler handler = messageHandler;
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(30), 10000L);
        }
        new PlaylistLoadTask(this).execute(new String[]{"karaoke"});
    }

    public final void publishPlayState() {
        PlayerHubClient client = playerHubClient;
        if (client != null) {
            client.publishEvent(MsgEnvelope.playStateChanged(client.getSid(), ElveRioPlayerApplication.playState == 3,
                    ElveRioPlayerApplication.playbackMode, clipStart, clipEnd));
        }
    }

    public final EditText getActiveEditText() {
        // The shared-field case is checked before the tab, so it always wins.
        if (isSearchFieldFocused()) {
            return etSearchSong;
        }
        EditText defaultEdit = defaultInput;
        if (currentTab == 1) {
            return etSearchSong;
        }
        if (currentTab == 2) {
            return etSearchArtist;
        }
        if (currentTab == 3) return etSearchUrl;
        return defaultEdit;
    }

    public final void setButtonIcon(Button button, int res) {
        buttonIconHelper.setTextDrawable(button, res);
    }

    public final void updateProgress(int currentMs, int totalMs) {
        if (isLocalMode) {
            // When the YouTube view reports g() true in local mode, the controls and progress are
            // hidden and nothing else is updated.
            if (youtubePlayerView != null && youtubePlayerView.c.g()) {
                controlView.setVisibility(View.INVISIBLE);
                setProgressVisible(false);
                return;
            }
        }
        if (isMenuOpen) {
            return;
        }
        if (PlaylistManager.getInstance().getCurrentSong() == null) {
            setProgressVisible(false);
            return;
        }
        setProgressVisible(true);
        // Milliseconds are cut down to whole seconds for the seek bars; 125900 ms becomes 125 s.
        int currentSec = currentMs / 1000;
        int totalSec = totalMs / 1000;
        // A negative position or a total under one second shows a zeroed "00:00 | 00:00" on the
        // bottom bar only.
        if (currentSec < 0 || totalSec <= 0) {
            updateVolumeBar(bottomSeekBar, bottomTimeView, 0, 0, "00:00 | 00:00");
        } else {
            String timeText = CryptoReflectionUtils.concatStrings(AppUtils.formatDuration(currentMs), " | ", AppUtils.formatDuration(totalMs));
            if (controlView.getVisibility() == View.INVISIBLE) {
                controlView.setVisibility(View.VISIBLE);
            }
            updateVolumeBar(progressSeekBar, lblMainTime, currentSec, totalSec, timeText);
            updateVolumeBar(bottomSeekBar, bottomTimeView, currentSec, totalSec, timeText);
        }
    }

    public final void openSettingsIfAllowed() {
        // Settings open only when the native check passes; otherwise the call does nothing.
        if (JNI.getInstance().ff116()) {
            isChatOpen = true;
            isExiting = false;
            PlaylistManager.getInstance().release();
            AppUtils.setIntPref(ElveRioPlayerApplication.volumeLevel, this, "key_volume");
            stopPlayback2();
            startActivity(new Intent(this, SettingsActivity.class));
            finish();
        }
    }

    public final void hideKeyboard(View view) {
        KeyboardView keyboard = keyboardView;
        if (keyboard != null) {
            keyboard.hide();
        }
        InputMethodManager manager = inputMethodManager;
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Stores the random-play mode and keyword; mode 2 wraps the keyword in slashes
    public final void applyRandomPlay(String keyword, int mode, boolean syncNative) {
        syncRandomMode = syncNative;
        randomMode = mode;
        String savedKeyword;
        // Modes of 1 or less store an empty keyword. A higher mode with an empty keyword falls
        // back to mode 1, so a keyword is never saved without a mode above 1.
        if (mode > 1) {
            randomKeyword = keyword;
            if (!AppUtils.isNullOrEmpty(keyword)) {
                int currentMode = randomMode;
                String currentKeyword = randomKeyword;
                if (currentMode == 2) {
                    savedKeyword = CryptoReflectionUtils.concatStrings("/", currentKeyword, "/");
                    randomKeyword = savedKeyword;
                } else {
                    savedKeyword = AppUtils.buildKeywordPattern(currentKeyword);
                    randomKeyword = savedKeyword;
                }
            } else {
                randomKeyword = "";
                randomMode = 1;
                savedKeyword = "";
            }
        } else {
            randomKeyword = "";
            savedKeyword = "";
        }
        // Slashes are stripped before saving, so "/rock/" is stored as "rock" while the in-memory
        // keyword passed to the native call keeps them.
        AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword", savedKeyword.replace("/", ""));
        Context context = ElveRioPlayerApplication.appContext;
        AppUtils.setIntPref(randomMode, context, "key_play_random");
        if (syncRandomMode) {
            JNI.getInstance().ff63(randomMode, randomKeyword);
        }
        // The session is reset only when the queue is empty or the player is idle, so a song
        // already playing is not cut off by a mode change.
        if (((LinkedList) PlaylistManager.getInstance().queue).size() != 0 && !playerIdle) {
            return;
        }
        resetSessionAndUi();
    }

    public final void hideSystemUi() {
        try {
            // Immersive sticky fullscreen
            getWindow().getDecorView().setSystemUiVisibility(5894);
            View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityHider(decorView, (byte) 6));
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    public final void setItemSelected(View view, TextView label, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
            if (label != null) {
                label.setTextColor(getColor(R.color.white));
                return;
            }
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(getColor(R.color.white));
            }
        }
    }

    public final void hideSurfaceView() {
        View view = surfaceView;
        if (view != null && view.getVisibility() != View.INVISIBLE) {
            surfaceView.setVisibility(View.INVISIBLE);
        }
    }

    public final void cancelBufferingCheck() {
        messageHandler.removeMessages(1037);
    }

    public final void setProgressVisible(boolean visible) {
        int visibility;
        if (visible) {
            // In local mode the bottom bar stays GONE even when asked to show while the YouTube
            // view reports g() true.
            if (isLocalMode) {
                YouTubePlayerView ytPlayer = youtubePlayerView;
                if (ytPlayer != null && ytPlayer.c.g()) {
                    visibility = View.GONE;
                } else {
                    visibility = View.VISIBLE;
                }
            } else {
                visibility = View.VISIBLE;
            }
        } else {
            visibility = View.GONE;
        }
        View seekBar = bottomSeekBar;
        if (seekBar != null) {
            seekBar.setVisibility(visibility);
        }
        View timeView = bottomTimeView;
        if (timeView != null) {
            timeView.setVisibility(visibility);
        }
    }

    public final boolean isPlayerReady(SongItem song) {
        // Local mode needs the stream player to be playing; otherwise a song and a ready video
        // player are required.
        if (isLocalMode) {
            PlayerController player = activeRequest;
            if (player == null || !((PlayerModel) player).isPlaying()) {
                return false;
            }
        } else {
            if (song == null) {
                return false;
            }
            KaraokeVideoPlayer videoPlayer = playerController;
            if (videoPlayer == null || !videoPlayer.isReady()) {
                return false;
            }
        }
        return true;
    }

    public final void setPanelVisibility(View view, int visibility) {
        view.setVisibility(visibility);
        View button;
        // The button tied to the panel is marked selected only while the panel is VISIBLE; any
        // panel other than the room and selected panels is tied to the theme button.
        if (view == roomPanel) {
            button = openRoomControlButton;
        } else if (view == selectedPanel) {
            button = muteButton;
        } else {
            button = openThemeButton;
        }
        if (button != null) {
            button.setSelected(visibility == View.VISIBLE);
        }
    }

    public final boolean isCurrentSongPlaying() {
        SongItem song = PlaylistManager.getInstance().getCurrentSong();
        // True only for local mode, not paused, with a player and a current song whose id matches
        // currentSongId.
        return isLocalMode && !isPaused && activeRequest != null && song != null && !AppUtils.isNullOrEmpty(currentSongId)
                && currentSongId.equals(song.songId);
    }

    public final boolean isOverlayShowing() {
        ComponentWrapper holder = overlayHolder;
        return holder != null && holder.isShowing();
    }

    public final boolean isSearchFieldFocused() {
        EditText text = etSearchSong;
        // True only when the song, default and URL fields are all the same EditText instance.
        return text != null && defaultInput == text && etSearchUrl == text;
    }

    public final void showKeyboard(View view) {
        // The custom keyboard replaces the system one, so the soft input is hidden first and the
        // field kept focused for insertTextAtCursor.
        if (view instanceof EditText && keyboardView != null && isCustomKeyboardEnabled()) {
            activeInputEdit = (EditText) view;
            view.requestFocus();
            InputMethodManager manager = inputMethodManager;
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            prepareCustomKeyboard();
            KeyboardView keyboard = keyboardView;
            if (!keyboard.isOpen()) {
                keyboard.prepare(false);
                keyboard.setVisibility(View.VISIBLE);
            }
            // Brought to the front so the keyboard draws above the other panels even when it was
            // already open.
            keyboardView.bringToFront();
            return;
        }
        InputMethodManager manager = inputMethodManager;
        if (manager != null && view != null) {
            manager.showSoftInput(view, 0);
        }
    }

    public final boolean isAnyControlVisible() {
        View theme = themePanel;
        if (theme == null || theme.getVisibility() != View.VISIBLE) {
            View room = roomPanel;
            if (room == null || room.getVisibility() != View.VISIBLE) {
                View selected = selectedPanel;
                if (selected == null || selected.getVisibility() != View.VISIBLE) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same as showMessage, but the panel stays up for 30 seconds instead of 3; any earlier hide
     * message is replaced.
     */
    public final void showLongMessage(String text) {
        messageText.setText(text);
        messagePanel.setVisibility(View.VISIBLE);
        Handler handler = messageHandler;
        handler.removeMessages(1005);
        handler.sendMessageDelayed(handler.obtainMessage(1005), 30000L);
    }

    public final boolean isFinishingOrDestroyed() {
        return isReleased || isFinishing() || isDestroyed();
    }

    public final void showMessage(String text) {
        messageText.setText(text);
        messagePanel.setVisibility(View.VISIBLE);
        Handler handler = messageHandler;
        handler.removeMessages(1005);
        handler.sendMessageDelayed(handler.obtainMessage(1005), 3000L);
    }

    @Override
    public final void onPlayerReady() {
        Handler handler = messageHandler;
        SongItem current = PlaylistManager.getInstance().getCurrentSong();
        if (current != null && !isLocalMode) {
            current.ready = playerController.isReady();
        }
        PlayerHud hud = playerHud;
        if (hud != null) {
            hud.onPlaybackReady();
        }
        loadingProgress.setVisibility(View.INVISIBLE);
        int endMs = 0;
        // Message 1027 is always posted 100 ms after this callback, whether or not the player is
        // ready.
        handler.sendMessageDelayed(handler.obtainMessage(1027, 0, 0), 100L);
        if (current != null && isPlayerReady(current)) {
            handler.obtainMessage(52).sendToTarget();
        }
        handler.removeMessages(1037);
        // The clip range is taken only once the player reports ready, so publishPlayState never
        // sends the placeholder 0 for the end.
        if (isPlayerReady(current)) {
            int startMs;
            if (isLocalMode) {
                PlayerController controller = activeRequest;
                startMs = controller == null ? 0 : ((PlayerModel) controller).currentPositionMs;
            } else {
                startMs = playerController.getSafeCurrentPosition();
            }
            clipStart = startMs;
            if (isLocalMode) {
                PlayerController controller = activeRequest;
                if (controller != null) {
                    endMs = ((PlayerModel) controller).durationMs;
                }
            } else {
                endMs = playerController.getSafeDuration();
            }
            clipEnd = endMs;
            publishPlayState();
        }
    }

    public final void onQueueItemClicked(int position) {
        SongItem item = (SongItem) songAdapter.getItem(position);
        if (item != null) {
            (item.title + " - " + item.artist).toUpperCase();
            throw null;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    public final void resumeCurrentSong() {
        SongItem song = PlaylistManager.getInstance().getCurrentSong();
        if (activeRequest == null) return;
        if (!isLocalMode) return;
        if (!awaitingPlayback) return;
        if (song == null || AppUtils.isNullOrEmpty(currentSongId) || !currentSongId.equals(song.songId))
            return;
        AutoPlayController controller = loadTask;
        // The stream controller is rebuilt when it is missing or released, before
        // loadTask.resume() is called on it below.
        if (controller == null || controller.released) {
            startStreamPlayback();
        }
        Handler handler = messageHandler;
        handler.removeMessages(1032);
        // State 4 loads and starts the video straight away and stops waiting for playback; any
        // other state only cues it.
        if (ElveRioPlayerApplication.playState == 4) {
            loadTask.resume();
            PlayerController player = activeRequest;
            String songId = currentSongId;
            ((PlayerModel) player).loadVideo(songId, 0.0F);
            awaitingPlayback = false;
        } else {
            PlayerController player = activeRequest;
            String songId = currentSongId;
            ((PlayerModel) player).cueVideo(songId, 0.0F);
        }
        handler.removeMessages(1003);
        // Message 1003 is sent again 5 seconds later with arg1 set to 1; any earlier one is
        // removed first so only one is pending.
        handler.sendMessageDelayed(handler.obtainMessage(1003, 1, 0), 5000L);
    }

    public final void switchTab(int tabIndex) {
        messageHandler.removeCallbacks(hidePanelRunnable);
        hideKeyboard(getActiveEditText());
        setVisibilityState(listSuggestions, View.GONE);
        setVisibilityState(listSuggestionsAlt, View.GONE);
        setVisibilityState(listPanel, View.GONE);
        setVisibilityState(loadingProgress, View.INVISIBLE);
        setVisibilityState(loadingView, View.INVISIBLE);
        // Set before the panel visibilities, which all read the new tab index.
        currentTab = tabIndex;
        setVisibilityState(contentPanel, tabIndex == 0 ? View.VISIBLE : View.GONE);
        setVisibilityState(localTabPanel, tabIndex == 1 ? View.VISIBLE : View.GONE);
        setVisibilityState(controlPanel, tabIndex == 3 ? View.VISIBLE : View.GONE);
        setVisibilityState(gridResults, tabIndex == 0 ? View.VISIBLE : View.GONE);
        setVisibilityState(localGrid, tabIndex == 1 ? View.VISIBLE : View.GONE);
        setVisibilityState(playlistView, tabIndex == 3 ? View.VISIBLE : View.GONE);
        resetLayoutState();
        isFirstTextChange = true;
        isDirty = false;
        // A negative index leaves focus unchanged.
        if (tabIndex >= 0) {
            getActiveEditText().requestFocus();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onStateChanged(boolean state) {
    }

    public final void resetSessionAndUi() {
        PlayerHud hud = playerHud;
        if (hud != null) {
            hud.onPlaybackReset();
        }
        if (hasOverlay) {
            hasOverlay = false;
            messagePanel.setVisibility(View.INVISIBLE);
        }
        Handler handler = messageHandler;
        handler.removeMessages(1032);
        handler.removeMessages(1045);
        handler.removeMessages(1043);
        // A pending 1022 means a reset is already under way, so this returns after clearing the
        // timers and does not queue a second reset.
        if (handler.hasMessages(1022)) {
            return;
        }
        awaitingPlayback = false;
        isBlocked = false;
        // Messages 1022 and 1024 are both due 3 seconds later; the 1022 check above relies on it
        // still being queued until then.
        handler.sendMessageDelayed(handler.obtainMessage(1022), 3000L);
        handler.sendMessageDelayed(handler.obtainMessage(1024), 3000L);
        if (!((LinkedList) PlaylistManager.getInstance().queue).isEmpty() && playerHud != null
                && ElveRioPlayerApplication.getCurrentSource() != null) {
            playerHud.showSource(ElveRioPlayerApplication.getCurrentSource());
        }
        // Playback is stopped before playNext so the next song does not start while the old one is
        // still running.
        stopPlayback2();
        playNext();
    }

    public final void setStatusText(String text) {
        PlayerHud hud = playerHud;
        if (hud == null) return;
        ConnectionCache cache = hud.connectionCache;
        if (cache == null) return;
        cache.showText(text);
    }
}
