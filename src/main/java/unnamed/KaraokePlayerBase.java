package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.R;
import com.elverio.playerpro.qr.MsgEnvelope;
import com.elverio.playerpro.qr.PlayerHubClient;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

/**
 * The landscape touch-screen player. The subclass supplies the view host (bindViews,
 * bindGridView, setButtonMode) and its own clean-up (clearState); this class keeps the player
 * state, the lists shown in the grids and the actions the handler, adapters and listeners call.
 */
public abstract class KaraokePlayerBase extends BaseActivity implements PlaybackListener
{
	public static final Object LOCK = new Object();

	// Handler kind 9 serves this screen (ActivityMessageHandler's handleActivityMessage).
	public final ActivityMessageHandler messageHandler = new ActivityMessageHandler(this, (byte) 9);
	// Hides the shown controls once the auto-hide delay has passed.
	public final DelayedRunnable controlsHideTask = new DelayedRunnable(this, (byte) 1);

	public SharedPreferences preferences;
	public AudioManager audioManager;
	public WifiManager wifiManager;

	public KaraokeVideoPlayer playerController;
	public PlayerController playbackListener;
	public MediaSourceHelper mediaSourceHelper;
	public AutoPlayController autoPlayController;
	public PlayerHubClient hubClient;
	public PlayerHud overlayController;
	public ShareTrackLoader fileListTask;
	public ComponentWrapper loader;
	public FileStreamServer pendingTask;
	public FileStreamServer streamServer;
	public PrimaryPoller mediaSource;
	public PrimaryPoller youtubeSource;
	// The remotes' control server; it hands their commands to messageHandler.
	public HttpServerThread httpServer;
	public Runnable pendingSearch;

	public YouTubePlayerView youTubePlayerView;
	public SurfaceView surfaceView;
	public ProgressBar loadingProgress;
	public View emptyStatePanel;
	public View loadingOverlay;
	public View messageContainer;
	public TextView artistText;
	public CompoundButton filterSwitch;
	public EditText searchInput;
	public EditText keywordInput;
	public EditText hddSearchEdit;
	public EditText focusedInput;
	public GridView historyGrid;
	public GridView playlistGrid;
	public GridView resultGrid;
	public GridView suggestionGrid;
	public GridView panelBrowse;
	public GridView currentGrid;
	// The list the SoundCloud results (historyItems) show in; the search scrolls it back to the top.
	public ListView listHolder;
	// The up-next list, whose rows QueueAdapter (kind 1) refreshes.
	public ListView historyList;
	public TextView upNextLabel;
	// The screen's on-screen keyboard; without one the system keyboard opens.
	public KeyboardView keyboard;

	public ItemAdapter gridAdapter;
	public ItemAdapter historyAdapter;
	public ItemAdapter hddAdapter;
	public BaseAdapter historyAdapter2;
	public BaseAdapter listAdapter;
	public QueueAdapter queueAdapter;

	public ArrayList historyItems = new ArrayList();
	public ArrayList playlistItems = new ArrayList();
	public SongItem[] playlistTracks;
	public SongItem[] searchTracks;

	public String currentSourceUrl;
	// 0 HDD, 1 search, 3 keyword, 4 player; negative while no panel is shown.
	public int currentMode;
	public int focusMode;
	public int playMode;
	public int playbackState;
	public int currentPosition;
	public int currentDuration;
	public int startPosition;
	public int pendingTextClear;
	public int playSessionId;
	public int sweepCounter;
	public int bufferSeconds = 10;
	public int cacheIndex;
	public int volumeIncrement = 1;
	// The number the next online (YouTube or SoundCloud) song queued gets; library songs are below it.
	public int nextOnlineId = 1000000;

	public boolean dialogShowing;
	public boolean isExiting;
	public boolean isAutoStartRestricted;
	public boolean audioMuted;
	public boolean muted;
	public boolean completed;
	public boolean sessionTask;
	public boolean hasSession;
	public boolean hasResult;
	public boolean isBusy;
	public boolean isStopped;
	public boolean autoStart = true;
	public boolean autoStartDisabled;
	public boolean autoAdvance;
	public boolean advancePending;
	public boolean keepOpen;
	public boolean leavingToSettings;
	public boolean resumeOnStart;
	public boolean locked;
	public boolean pendingSwitch;
	public boolean inputArmed;
	public boolean ignoreOverlay;
	public boolean ytsLoading;
	public boolean thumbsDisabled;
	public boolean karaokeMode = true;
	public boolean karaokeModeApplied;
	public boolean vocalModeApplied;
	public boolean controlsShown;

	/** Hook run when the native check asks this screen to leave for the settings screen. */
	public abstract void refreshContent();

	/** Builds the screen's views through the subclass's view host. */
	public abstract void bindViews();

	/** Attaches a grid to the view host and makes it the current one. */
	public abstract void bindGridView(GridView gridView);

	public abstract void setButtonMode(Button button, int mode);

	public abstract void onFlagChanged(boolean flag);

	/** Stops playback and resets what the screen shows. */
	public abstract void clearState();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		gridAdapter = new ItemAdapter(this, (byte) 0);
		historyAdapter = new ItemAdapter(this, (byte) 1);
		hddAdapter = new ItemAdapter(this, (byte) 2);
		listAdapter = historyAdapter;
		// historyAdapter2 is the catalog grid's adapter that the HDD search (ThumbnailLoadTask) refreshes.
		historyAdapter2 = gridAdapter;
		bindViews();
		try
		{
			// As on the other touch screens, a port that can't be opened leaves the screen without
			// the server.
			httpServer = new HttpServerThread(messageHandler);
			httpServer.start();
		}
		catch (IOException ignored)
		{
		}
	}

	@Override
	public void onDestroy()
	{
		if (httpServer != null) httpServer.shutdown();
		super.onDestroy();
	}

	public final boolean isFinishingOrDestroyed()
	{
		return isFinishing() || isDestroyed();
	}

	// ---- queue ----

	/** Index in the queue of the catalog song at the given position, -1 when not queued. */
	public static int queueIndexOf(int position)
	{
		ArrayList queue = PlaylistManager.getInstance().toList();
		for (int i = 0; i < queue.size(); i++)
			if (((SongItem) queue.get(i)).id == position)
				return i;
		return -1;
	}

	/** One-based queue number of the song, 0 when it is not queued. */
	public static int queueNumberOf(SongItem song)
	{
		ArrayList queue = PlaylistManager.getInstance().toList();
		for (int i = 0; i < queue.size(); i++)
		{
			SongItem item = (SongItem) queue.get(i);
			if (item == song || (item.id == song.id && java.util.Objects.equals(item.sourceId, song.sourceId)))
				return i + 1;
		}
		return 0;
	}

	public final void addSongById(int id, boolean first)
	{
		SongItem song = new SongItem();
		song.id = id;
		song.songId = id;
		// Title, artist and file of the song come from the native index, by the song's index.
		song.title = JNI.getInstance().ff69(id);
		song.artist = JNI.getInstance().ff70(id);
		song.path = JNI.getInstance().ff74(id);
		addSongToQueue(song, first);
	}

	public final void addSongToQueue(SongItem song, boolean first)
	{
		if (song == null) return;
		// An online song (a tapped result or a remote's request) is numbered from 1000000, as the
		// speaker V3 screen numbers them.
		if (song.isYouTube || song.isSoundCloud) song.id = nextOnlineId++;
		PlaylistManager manager = PlaylistManager.getInstance();
		// enqueue puts the song right after the one playing; append adds it at the end.
		if (first) manager.enqueue(song);
		else manager.append(song);
		refreshQueue();
		publishQueueState();
		if (manager.size() == 1) beginPlaybackOnce();
	}

	public final void skipToQueueIndex(int index)
	{
		PlaylistManager manager = PlaylistManager.getInstance();
		if (index <= 0 || index >= manager.size()) return;
		manager.moveToFront(index);
		playNext();
	}

	public final void refreshQueue()
	{
		if (hddAdapter != null) hddAdapter.notifyDataSetChanged();
		if (historyAdapter != null) historyAdapter.notifyDataSetChanged();
		if (gridAdapter != null) gridAdapter.notifyDataSetChanged();
		if (queueAdapter == null) return;
		// The up-next list holds the songs after the one playing (the queue's head).
		ArrayList queue = PlaylistManager.getInstance().toList();
		queueAdapter.songs = queue.size() > 1 ? (SongItem[]) queue.subList(1, queue.size()).toArray(new SongItem[0]) : null;
		queueAdapter.selection.setItems(queueAdapter.songs);
		if (!queueAdapter.selection.hasCurrentItem()) messageHandler.removeCallbacks(queueAdapter.hideRunnable);
		queueAdapter.notifyDataSetChanged();
		upNextLabel.setText(getString(R.string.up_next) + " (" + queueAdapter.getCount() + ")");
	}

	public final void resetQueueView()
	{
		refreshQueue();
		if (playlistGrid != null && playlistGrid.getCount() > 0) playlistGrid.setSelection(0);
	}

	/** Tells the remote app the queue, with the song playing first. */
	/** Pushes the queue to the remotes' server, the up-next list and, when connected, the hub, as the speaker V3 screen does. */
	public final void publishQueueState()
	{
		if (httpServer != null) httpServer.notifyQueueChanged();
		refreshQueue();
		PlayerHubClient client = hubClient;
		if (client == null) return;
		SongItem current = PlaylistManager.getInstance().first();
		java.util.Map map = current != null ? MsgEnvelope.songMap(current.id, current.title, current.artist, current.youtubeId, current.thumbnailUrl) : null;
		client.publishEvent(MsgEnvelope.queueChanged(client.getSid(), map, hasSession && !isStopped, ElveRioPlayerApplication.audioMode,
				currentPosition, currentDuration, PlaylistManager.getInstance().toSongMaps()));
	}

	public final void publishPlayState()
	{
		if (httpServer != null) httpServer.setPlaying(hasSession && !isStopped);
		PlayerHubClient client = hubClient;
		if (client != null)
			client.publishEvent(MsgEnvelope.playStateChanged(client.getSid(), hasSession && !isStopped, ElveRioPlayerApplication.audioMode, currentPosition, currentDuration));
	}

	public final boolean canPlay(SongItem song)
	{
		return song != null && !song.failed && !song.hidden;
	}

	// ---- playback ----

	public final void beginPlaybackOnce()
	{
		if (hasSession || isAutoStartRestricted) return;
		SongItem song = PlaylistManager.getInstance().first();
		if (!canPlay(song)) return;
		hasSession = true;
		isStopped = false;
		playSessionId++;
		currentSourceUrl = song.isYouTube ? song.sourceId : song.path;
		playMode = 1;
		// Play tracking (PlaybackCallback/ErrorCallback kind 5) of an online YouTube song, as on the sibling screens.
		if (mediaSourceHelper == null) mediaSourceHelper = new MediaSourceHelper(this);
		mediaSourceHelper.schedule(song, !advancePending, new PlaybackCallback(this, (byte) 5), new ErrorCallback(this, (byte) 5));
		if (song.id >= 1000000) resolveOnlineStreams(song);
		else if (playerController != null && song.path != null) playerController.setSourcePath(song.path);
		// The now-playing title and singer, as the speaker V3 screen fills the same views.
		((TextView) findViewById(R.id.lblSelectedNowPlayingTitle)).setText(PlaylistTracker.stripSourceTags(song.title).toUpperCase());
		((TextView) findViewById(R.id.lblSelectedNowPlayingSinger)).setText(song.artist);
		onPlaybackStarted();
	}

	/**
	 * Resolves an online song's streams off the main thread, as the sibling screens' stream tasks do:
	 * a YouTube song's video (1360) and audio (2510) go to message 1043, a SoundCloud song's stream
	 * plays as a direct stream. A result for a song no longer playing is dropped; none is error 10005
	 * (YouTube) or 10006 (SoundCloud).
	 */
	public final void resolveOnlineStreams(SongItem song)
	{
		int session = playSessionId;
		new Thread(() -> {
			Object streams = song.isYouTube ? YtcIndexManager.getFormats(song.sourceId) : SoundCloudCatalog.resolveStreamUrl(song.sourceId);
			messageHandler.post(() -> {
				if (session != playSessionId || PlaylistManager.getInstance().first() != song || isFinishingOrDestroyed()) return;
				if (streams == null || "".equals(streams)) onError(song.isYouTube ? 10005 : 10006);
				else if (song.isYouTube) messageHandler.obtainMessage(1043, streams).sendToTarget();
				else
				{
					playerController.setDirectStream((String) streams);
					messageHandler.sendMessageDelayed(messageHandler.obtainMessage(1003, 1, 0), 5000L);
				}
			});
		}).start();
	}

	public final void playNext()
	{
		PlaylistManager manager = PlaylistManager.getInstance();
		if (!manager.isEmpty()) manager.pollHead();
		hasSession = false;
		refreshQueue();
		publishQueueState();
		beginPlaybackOnce();
	}

	public final void playNextTrack()
	{
		playNext();
	}

	public final void playPreviousTrack()
	{
		seekTo(0);
	}

	public final void resumePlayback()
	{
		isStopped = false;
		playMode = 1;
		if (playerController != null) playerController.resumePlayback(false);
		updatePlayerState();
		publishPlayState();
	}

	public final void pausePlayback()
	{
		isStopped = true;
		if (playerController != null) playerController.pausePlayback(false);
		updatePlayerState();
		publishPlayState();
	}

	public final void resumePlayback2()
	{
		if (!hasSession) beginPlaybackOnce();
		else resumePlayback();
	}

	public final void onPlaybackStarted()
	{
		isBusy = false;
		completed = true;
		// Playing is playerState 3, which the progress tick (message 52) waits for.
		ElveRioPlayerApplication.playerState = 3;
		if (loadingProgress != null) loadingProgress.setVisibility(View.INVISIBLE);
		onFlagChanged(true);
		publishPlayState();
	}

	public final void onPlaybackError(int code, String message)
	{
		ElveRioPlayerApplication.playerState = 5;
		showStatusMessage(message != null ? message : "ERROR " + code);
		if (autoStart) playNext();
	}

	public final void onPlayError(int code, String message)
	{
		onPlaybackError(code, message);
	}

	@Override
	public void onReady()
	{
		onPlaybackStarted();
	}

	@Override
	public void onComplete()
	{
		hasSession = false;
		playNext();
	}

	@Override
	public void onError(int code)
	{
		onPlaybackError(code, null);
	}

	/** The web player for the current song is ready; it becomes the one controls act on. */
	public final void onPlayerPrepared(PlayerController controller)
	{
		playbackListener = controller;
		playMode = 1;
	}

	public final boolean isCurrentTrackLoaded()
	{
		SongItem song = PlaylistManager.getInstance().first();
		return song != null && currentSourceUrl != null && (currentSourceUrl.equals(song.sourceId) || currentSourceUrl.equals(song.path));
	}

	public final void checkAutoAdvance()
	{
		if (autoAdvance && !hasSession && !PlaylistManager.getInstance().isEmpty()) beginPlaybackOnce();
	}

	public final void seekTo(int positionMs)
	{
		if (playerController != null) playerController.seekTo(positionMs);
		currentPosition = positionMs;
		updateProgress(currentPosition, currentDuration);
	}

	public final int getCurrentPosition()
	{
		return playerController != null ? playerController.getCurrentPosition() : currentPosition;
	}

	public final int getTotalDuration()
	{
		return playerController != null ? playerController.getDuration() : currentDuration;
	}

	public final void pollPlayback()
	{
		currentPosition = getCurrentPosition();
		currentDuration = getTotalDuration();
		updateProgress(currentPosition, currentDuration);
	}

	public final void updatePlayerState()
	{
		if (overlayController == null) return;
		if (isStopped) overlayController.showPaused();
		else overlayController.showPlaying();
	}

	public void updateProgress(int position, int duration)
	{
		currentPosition = position;
		currentDuration = duration;
	}

	public final void setSongMode(byte mode)
	{
		ElveRioPlayerApplication.audioMode = mode;
		dispatchStateChange(mode);
	}

	public final void dispatchStateChange(byte mode)
	{
		showTemporaryMessage(mode == 1 ? "KARAOKE" : "MUSIC");
	}

	public final void onEffectsChanged()
	{
		updatePlayerState();
	}

	public final void setRandomMode(String keyword, int kind, boolean start)
	{
		AppUtils.setStringPref(this, "key_play_random_keyword", keyword);
		AppUtils.setIntPref(kind, this, "key_play_random");
		if (start) beginPlaybackOnce();
	}

	/** A remote "password" command: the password goes to the native side as an activation code. */
	public static void storePassword(String password)
	{
		com.elverio.playerpro.TouchScreenSplitPortraitActivity.sendActivationCode(password);
	}

	/** Message 2000, every two minutes: the song-file check the portrait touch screen runs. */
	public static void cleanupStaleState()
	{
		com.elverio.playerpro.TouchScreenV2PortraitActivity.runInBackground();
	}

	public final void exitApp()
	{
		isExiting = true;
		clearState();
		finish();
	}

	// ---- panels and controls ----

	public final boolean isControlsShown()
	{
		return controlsShown;
	}

	public final void showPlayerControls(boolean autoHide)
	{
		controlsShown = true;
		if (overlayController != null) overlayController.show();
		messageHandler.removeMessages(52);
		if (autoHide) messageHandler.sendEmptyMessageDelayed(52, 5000L);
		messageHandler.removeCallbacks(controlsHideTask);
		if (autoHide) messageHandler.postDelayed(controlsHideTask, 5000L);
	}

	public final void hideControls()
	{
		controlsShown = false;
		if (overlayController != null) overlayController.hide();
	}

	/** Shows the controls when nothing else was touched since they were hidden. */
	public final void revealControlsIfIdle()
	{
		if (!controlsShown && !dialogShowing) showPlayerControls(true);
	}

	public final void resetControls()
	{
		controlsShown = false;
		if (overlayController != null) overlayController.clear();
	}

	public final void onFlagSet()
	{
		showPlayerControls(true);
	}

	public final void cancelPendingWork()
	{
		messageHandler.removeMessages(1002);
		messageHandler.removeMessages(1045);
		if (mediaSource != null) mediaSource.cancel();
	}

	public final void refreshLayout()
	{
		refreshUi();
	}

	public final void refreshUi()
	{
		refreshQueue();
		updateEmptyState();
	}

	public final void showPlaylist()
	{
		currentMode = 2;
		selectPanel(null);
		if (playlistGrid != null) bindGridView(playlistGrid);
	}

	public final void selectPanel(EditText input)
	{
		setFocusedInput(input);
		if (input != null) input.requestFocus();
	}

	public final void updateEmptyState()
	{
		if (emptyStatePanel == null) return;
		// The panel is the HDD search's progress (ThumbnailLoadTask shows it while the index is
		// searched), so it is hidden once the lists are refreshed.
		emptyStatePanel.setVisibility(View.INVISIBLE);
	}

	public final void hideSystemUi()
	{
		WindowInsetsController controller = getWindow().getInsetsController();
		if (controller != null) controller.hide(WindowInsets.Type.systemBars());
	}

	public final void restartIdleTimers()
	{
		messageHandler.removeMessages(52);
		messageHandler.sendEmptyMessageDelayed(52, 5000L);
	}

	public final void noteUserActivity()
	{
		restartIdleTimers();
	}

	public final void showLyrics()
	{
		if (surfaceView != null) surfaceView.setVisibility(View.VISIBLE);
	}

	public final void hideLyrics()
	{
		if (surfaceView != null) surfaceView.setVisibility(View.INVISIBLE);
	}

	public final boolean isDialogShowing()
	{
		return dialogShowing;
	}

	public final void showErrorDialog(int code)
	{
		showStatusMessage("ERROR " + code);
	}

	public final void showInfoMessage(String text)
	{
		showStatusMessage(text);
	}

	public final void showStatusMessage(String text)
	{
		if (overlayController != null) overlayController.showMessage(text);
		else Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public final void showTemporaryMessage(String text)
	{
		if (overlayController != null) overlayController.setModeLabel(text);
	}

	public final void showNotice(String text)
	{
		showStatusMessage(text);
	}

	/** Locks the screen's controls; while locked the handler ignores touches on the player. */
	public final void setLocked(boolean lock)
	{
		locked = lock;
		if (lock) hideControls();
	}

	public final void showIpAddress(String address)
	{
		if (artistText != null) artistText.setText(address);
	}

	// ---- input ----

	public final EditText getActiveInput()
	{
		return focusedInput != null ? focusedInput : searchInput;
	}

	public final void setFocusedInput(EditText input)
	{
		focusedInput = input;
	}

	/** True when the search box and the keyword box are the same field. */
	public final boolean isInputShared()
	{
		return keywordInput == null || keywordInput == searchInput;
	}

	public final void insertText(String text)
	{
		EditText input = getActiveInput();
		if (input == null) return;
		noteUserActivity();
		int start = Math.max(input.getSelectionStart(), 0);
		int end = Math.max(input.getSelectionEnd(), 0);
		input.getText().replace(Math.min(start, end), Math.max(start, end), text);
	}

	public final void showKeyboardFor(View view)
	{
		if (keyboard != null)
		{
			keyboard.setVisibility(View.VISIBLE);
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) imm.showSoftInput(view, 0);
	}

	public final void hideKeyboardFor(EditText input)
	{
		if (keyboard != null) keyboard.hideKeyboard();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && input != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

	public final void searchFor(String text)
	{
		if (hddSearchEdit == null) return;
		currentMode = 0;
		// The HDD search runs on the native song index into the catalog grid.
		new ThumbnailLoadTask(this, (byte) 2).execute(new String[]{text});
	}

	public final void closeKeypad()
	{
		if (keyboard != null) keyboard.hideKeyboard();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		EditText input = getActiveInput();
		if (imm != null && input != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

	public final void applyKeypadInput()
	{
		closeKeypad();
		searchFromInput();
	}

	/** Puts the karaoke search prefix into the search box when it is empty. */
	public final void prefillKaraokeQuery()
	{
		if (searchInput != null && searchInput.length() == 0 && karaokeMode)
		{
			searchInput.setText("karaoke ");
			searchInput.setSelection(searchInput.length());
		}
	}

	/** The YouTube search (ThumbnailLoadTask kind 3) into playlistItems; it re-enables the karaoke filter switch. */
	public final void searchFromInput()
	{
		if (searchInput == null) return;
		new ThumbnailLoadTask(this, (byte) 3).execute(new String[]{searchInput.getText().toString().trim()});
	}

	public final void searchFromKeyword()
	{
		if (keywordInput == null) return;
		searchWithDelay(keywordInput, historyGrid, listAdapter, 0);
	}

	/** The keypad's search on the Karaoke (HDD) tab: the Karaoke box stays the keypad's box and its text is searched in the song index into the grid, as its search button does. */
	public final void startSearchFromMain()
	{
		selectPanel(hddSearchEdit);
		searchFor(hddSearchEdit.getText().toString());
	}

	/** Runs the search for the box's text after delayMs steps of 300 ms, dropping older ones. */
	public final void searchWithDelay(EditText input, GridView grid, BaseAdapter adapter, int delaySteps)
	{
		String query = input.getText().toString().trim();
		if (grid != null) bindGridView(grid);
		if (pendingSearch != null) messageHandler.removeCallbacks(pendingSearch);
		pendingSearch = () -> {
			if (!isFinishingOrDestroyed()) new PlaylistLoadTask(this).execute(new String[]{query});
		};
		messageHandler.postDelayed(pendingSearch, delaySteps * 300L);
	}

	// ---- thumbnails ----

	/**
	 * The thumbnail poller of the YouTube grid (true) or of the Karaoke grid, as the speaker V3
	 * screen's getPoller: the YouTube search (ThumbnailLoadTask kind 3) checks its token on the same
	 * poller from start to end.
	 */
	public final PrimaryPoller getMediaSource(boolean youtube)
	{
		if (youtube) return youtubeSource != null ? youtubeSource : (youtubeSource = new PrimaryPoller("YouTube"));
		if (mediaSource == null)
		{
			mediaSource = new PrimaryPoller("thumbnails");
		}
		return mediaSource;
	}

	public final ThumbnailView replaceThumbnail(ThumbnailView view)
	{
		return view;
	}

	public static void loadHistoryThumbnail(ThumbnailView view, SongItem song)
	{
		ThumbnailLoader.loadSongThumbnail(view, song.thumbId, null, false);
	}

	public final void loadVideoThumbnail(ThumbnailView view, int position, SongItem song)
	{
		if (!thumbsDisabled) loadHistoryThumbnail(view, song);
	}

	public final void loadThumbnailForItem(GridView grid, int position, boolean playlist)
	{
		if (grid == null || thumbsDisabled) return;
		View child = grid.getChildAt(position - grid.getFirstVisiblePosition());
		if (child != null && child.getTag() != null) grid.getAdapter().getView(position, child, grid);
	}
}
