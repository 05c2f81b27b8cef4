package com.elverio.playerpro;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Surface;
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

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.elverio.YoutubeDL.Format;
import com.elverio.playerpro.qr.PlayerHubListener;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

import unnamed.ActivityMessageHandler;
import unnamed.BaseActivity;
import unnamed.PlayerHud;
import unnamed.NasConnectionState;
import unnamed.PlaybackListener;
import unnamed.SongItem;
import unnamed.PlaybackUrlTask;
import unnamed.AutoPlayController;
import unnamed.MediaSourceHelper;
import unnamed.SongListAdapter2;
import unnamed.KaraokeVideoPlayer;
import unnamed.UiHelpers;
import unnamed.SongTitleMap;
import unnamed.MessageController;
import unnamed.PlaylistManager;
import unnamed.PlaybackCallback;
import unnamed.HttpServerThread;
import unnamed.ActivityCallback;
import unnamed.ErrorCallback;
import unnamed.ResultCallback2;
import unnamed.UiEventDispatcher;
import unnamed.RoomControl;
import unnamed.AppBridge;
import unnamed.StringUtils;
import unnamed.StringBuilders;
import unnamed.CacheManager;
import unnamed.YtcIndexManager;
import unnamed.AppUtils;
import unnamed.SmbLoadTask;
import unnamed.ShareTrackLoader;
import unnamed.SoundCloudCatalog;
import unnamed.YtsHeaderLoader;

/**
 * Karaoke player screen. Songs from the native catalogue carry an id below 1000000 and their path
 * comes from JNI.ff74(id). Queued YouTube and SoundCloud tracks carry ids of 1000000 and up,
 * handed out in queueTrack, and their media address lives in track.source.
 */
public class TouchScreenV2Activity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener,
		View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
		PlaybackListener, SurfaceHolder.Callback, ResultCallback2, PlayerHubListener, ActivityCallback {

	public MessageController queueAdapter;
	public ExoPlayer exoPlayer;
	public ListView playlistView;
	public Surface videoSurface;
	public SurfaceView surfaceView;
	public boolean surfaceCallbackAdded;
	public ArrayList pendingItems;
	public View overlayView;
	public Pager pager;
	public SeekBar seekBar;
	public View controlsView;
	public YouTubePlayerView youTubePlayerView;
	public HttpServerThread playbackController;
	public AutoPlayController currentTask;
	public Button playButton;
	public View keyboardView;
	public boolean isRemoteMode;
	public boolean playbackStarted;
	public View contentView;
	public int pendingCount;
	public int queueCount;
	public int downloadAttempts;
	public int currentIndex;
	public long lastSongStartTime;
	public EditText searchInput;
	public boolean autoAdvance;
	public int playbackState;
	public ImageButton deleteSearchButton;
	public boolean isForeground;
	public ImageButton fullscreenButton;
	public GridView gridView;
	public int maxCacheBytes;
	public int idleSeconds;
	public SongListAdapter2 songListAdapter;
	public MessageController queueAdapter2;
	public View playOverlayView;
	public boolean isControlsVisible;
	public Button cancelButton;
	public ShareTrackLoader mediaSession;
	public Button actionButton;
	public View extraPanelView;
	public boolean errorShown;
	public String currentFilePath;
	public View contentView2;
	public boolean busy;
	public byte playLevel;
	public ProgressBar progressBar;
	public boolean autoAdvance2;
	public boolean skipNext;
	public ImageButton nextButton2;
	public boolean isPaused2;
	public Button moreButton;
	public PlayerHud modeListener0;
	public KaraokeVideoPlayer playerController;
	public ListView historyList;
	public MediaSourceHelper playerDelegate;
	public ActivityMessageHandler uiHandler = new ActivityMessageHandler(this, (byte) 8);

	/**
	 * Queues a catalogue song by its native index. If this makes the queue exactly one long,
	 * playback starts at once. If the player is busy on filler content, that filler is stopped so
	 * the new song can take over.
	 */
	public final void queueSongByIndex(int idx, boolean isPriority, boolean isRepeat) {
		// Any user queue action resets the idle counter and cancels pending 1022/1023/1024
		// messages, so stale idle timers cannot fire over the new song.
		idleSeconds = 0;
		uiHandler.removeMessages(1022);
		uiHandler.removeMessages(1023);
		uiHandler.removeMessages(1024);
		JNI.getInstance().ff74(idx);
		String songTitle = JNI.getInstance().ff69(idx);
		String songAuthor = JNI.getInstance().ff70(idx);

		SongItem exoTrackSelect = new SongItem();
		exoTrackSelect.id = idx;
		exoTrackSelect.title = songTitle;
		exoTrackSelect.artist = songAuthor;

		String displayName;
		// A blank artist or the placeholder "-" is left out of the display name, giving "Title"
		// rather than "Title - -".
		if (AppUtils.isBlank(songAuthor) == false && !songAuthor.equals("-")) {
			displayName = UiHelpers.concatThree(songTitle, " - ", songAuthor);
		} else {
			displayName = songTitle;
		}

		// The priority request is ignored when disablePriority is set, and the song is then
		// appended normally.
		if (isPriority && !ElveRioPlayerApplication.disablePriority) {
			PlaylistManager.getInstance().addPriority(exoTrackSelect);
			sendToSession(UiHelpers.appendUpperResource(ElveRioPlayerApplication.appContext, R.string.priority, new StringBuilder(), " ", displayName));
		} else {
			PlaylistManager.getInstance().add(exoTrackSelect);
			boolean debugMode = ElveRioPlayerApplication.debugMode;
			sendToSession(UiHelpers.appendUpperResource(ElveRioPlayerApplication.appContext, R.string.resgister, new StringBuilder(), " ", displayName));
		}
		// A queue length of 1 right after adding means nothing was playing from the queue, so the
		// new song must be started here; otherwise it waits its turn.
		if (((LinkedList) PlaylistManager.getInstance().queue).size() == 1) {

			uiHandler.removeMessages(1018);
			uiHandler.removeMessages(2003);

			if ((this.modeListener0 != null) && (ElveRioPlayerApplication.getBackgroundImage() != null)) {
				this.modeListener0.setBackgroundImage(ElveRioPlayerApplication.getBackgroundImage());
			}

			// Messages 1022 and 1024 are rescheduled 3 s out, after the removals above, so only
			// one copy of each stays pending.
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1022), 3000);
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1024), 3000);
			if (autoAdvance2) skipNext = false;
			// busy must be cleared before playItem, because playItem reads it to choose autoStart
			// and the "random" title prefix.
			busy = false;
			prepareForNewSong();
			playItem(exoTrackSelect);
			RoomControl.getInstance().updateNowPlaying(displayName);
		} else if (busy) {
			if (autoAdvance2) skipNext = false;
			busy = false;
			onSongStopped();
		}


		refreshQueueList();
	}

	/**
	 * Same flow as queueSongByIndex for a track built outside the native catalogue. The track's id
	 * is overwritten from the running counter maxCacheBytes, which must start at or above 1000000
	 * so playItem takes the id >= 1000000 branches, using track.source instead of a JNI lookup.
	 */
	public final void queueTrack(SongItem track0, boolean isPriority, boolean isRepeat) {
		idleSeconds = 0;
		uiHandler.removeMessages(1022);
		uiHandler.removeMessages(1023);
		uiHandler.removeMessages(1024);
		track0.id = maxCacheBytes++;

		String displayName = track0.title;
		if (AppUtils.isBlank(track0.artist) == false && !track0.artist.equals("-")) {
			displayName = StringBuilders.of(displayName, " - ").append(track0.artist).toString();
		}

		if (isPriority && !ElveRioPlayerApplication.disablePriority) {
			PlaylistManager.getInstance().addPriority(track0);
			sendToSession(UiHelpers.appendUpperResource(ElveRioPlayerApplication.appContext, R.string.priority, new StringBuilder(), " ", displayName));
		} else {
			PlaylistManager.getInstance().add(track0);
			boolean debugMode = ElveRioPlayerApplication.debugMode;
			sendToSession(UiHelpers.appendUpperResource(ElveRioPlayerApplication.appContext, R.string.resgister, new StringBuilder(), " ", displayName));
		}


		if (((LinkedList) PlaylistManager.getInstance().queue).size() == 1) {

			uiHandler.removeMessages(1018);
			uiHandler.removeMessages(2003);


			if ((this.modeListener0 != null) && (ElveRioPlayerApplication.getBackgroundImage() != null)) {
				this.modeListener0.setBackgroundImage(ElveRioPlayerApplication.getBackgroundImage());
			}
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1022), 3000);
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1024), 3000);
			if (autoAdvance2) skipNext = false;
			busy = false;
			prepareForNewSong();
			playItem(track0);

			// SoundCloud tracks report "nonstop" to the room instead of a title.
			if (track0.isSoundCloud) {
				RoomControl.getInstance().updateNowPlaying("nonstop");
			} else {
				RoomControl.getInstance().updateNowPlaying(displayName);
			}
		} else if (busy) {
			if (autoAdvance2) skipNext = false;
			busy = false;
			onSongStopped();
		}


		refreshQueueList();
	}

	public final LinearLayout.LayoutParams createItemLayoutParams()
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dpToPx(68), this.dpToPx(68));
		params.leftMargin = this.dpToPx(6);
		params.rightMargin = this.dpToPx(6);
		params.topMargin = this.dpToPx(5);
		params.bottomMargin = this.dpToPx(5);
		return params;
	}


	@Override
	public final void onPlaybackReady() {
		// Runs when the player reports it is ready. It marks the current song prepared, unless in
		// remote mode, then hides the spinner and publishes the play state.
		SongItem exoTrackSelect1 = PlaylistManager.getInstance().current();
		if (exoTrackSelect1 != null) {
			if (!this.isRemoteMode) {
				exoTrackSelect1.prepared = this.playerController.isReady();
			}
		}


		if (this.modeListener0 != null) {
			this.modeListener0.onPlayerReady();
		}

		progressBar.setVisibility(View.INVISIBLE);
		// Message 1027 is posted 100 ms later rather than handled inline.
		uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1027, 0, 0), 100L);
		if (isSongReady(exoTrackSelect1)) {
			uiHandler.obtainMessage(52).sendToTarget();
		}
		// A play time limit only takes effect from 10 s up. Smaller values, including 0, mean no
		// limit. Any earlier 1037 is removed first so the timer restarts for each song.
		if (ElveRioPlayerApplication.playTimeLimitMs >= 10000) {
			uiHandler.removeMessages(1037);
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1037), ElveRioPlayerApplication.playTimeLimitMs);
		}

		if (isSongReady(exoTrackSelect1)) {
			queueCount = getQueueCount();
			currentIndex = getCurrentIndex();
			publishPlayState();
		}


	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}


	@Override
	public final void afterTextChanged(Editable editable) {}


	/**
	 * Starts playback of one track. The order matters: the previous task is stopped, history is
	 * recorded, the local path is resolved, UI and state are reset, then a single source-specific
	 * branch loads the media and returns.
	 */
	public final void playItem(SongItem track) {
		if (this.currentTask != null) {
			this.currentTask.stop();
		}

		MediaSourceHelper loaderView = this.playerDelegate;
		if (loaderView == null) {
			loaderView = new MediaSourceHelper(this);
			this.playerDelegate = loaderView;
		}

		// autoStart is false while busy, which happens when filler content is playing.
		boolean autoStart = !this.busy;
		PlaybackCallback chartUrlSuccessCallback = new PlaybackCallback(this, (byte)4);
		ErrorCallback chartUrlErrorCallback = new ErrorCallback(this, (byte)4);
		loaderView.load(track, autoStart, chartUrlSuccessCallback, chartUrlErrorCallback);

		uiHandler.removeMessages(1045);
		if (track != null) {
			// Only YouTube queue tracks get the configTimeoutMs watchdog (1032). It is cleared
			// together with 1045 on every call, so each track gets a fresh timer.
			if ((track.id >= 1000000) && (track.isYouTube)) {
				this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1032), ElveRioPlayerApplication.configTimeoutMs);
			}
		}
		this.lastSongStartTime = 0;
		// A null track is reported as error 0 only after the loader and watchdog calls above, so
		// those calls must handle null.
		if (track == null) {
			onPlayError2(0, null);
			return;
		}

		if (this.modeListener0 != null) {
			this.modeListener0.onLoadStarted();
		}

		if (autoAdvance) {
			autoAdvance = false;
			this.contentView2.setVisibility(View.INVISIBLE);
		}

		// Below play level 6, a volume above three quarters of the limit is forced to the limit.
		// For example, with a limit of 100, a level of 80 (> 75) becomes 100.
		if (playLevel < 6) {
			int volumeLevel = ElveRioPlayerApplication.volumeLevel;
			int volumeLimit = ElveRioPlayerApplication.volumeLimit;
			if (volumeLevel > volumeLimit * 3 / 4) {
				ElveRioPlayerApplication.volumeLevel = volumeLimit;
			}
		}

		if (track.id >= 1000000) {
			if (track.isYouTube) {
				NasConnectionState.getInstance(true);
				// replace returns a new string, and the result here is discarded, so the title is
				// unchanged.
				track.title.replace("[YouTube] ", "");
			} else if (track.isSoundCloud) {
				NasConnectionState.getInstance(true).addSoundCloudEntry(track.source, track.title.replace("[SoundCloud] ", ""), track.artist);
			}
		} else {
			// Catalogue songs go to history only when they are .skp files or http URLs; other
			// local formats are not recorded.
			String songPath = JNI.getInstance().ff74(track.id);
			if (songPath.endsWith(".skp")) {
				NasConnectionState.getInstance(true).addEntry(StringUtils.appendAndBuild(new StringBuilder().append(track.title).append(" - "), track.artist), track.title, track.artist);
			} else if (songPath.startsWith("http")) {
				// Remote history is used only when it is enabled, ready and has an account.
				// Otherwise the entry goes to local history.
				if (ElveRioPlayerApplication.remoteHistoryEnabled && ElveRioPlayerApplication.remoteHistoryReady && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.remoteHistoryAccount)) {
					NasConnectionState.getInstance(true).addRemoteEntry(StringUtils.appendAndBuild(new StringBuilder().append(track.title).append(" - "), track.artist), track.title, track.artist);
				} else {
					NasConnectionState.getInstance(true).addEntry(StringUtils.appendAndBuild(new StringBuilder().append(track.title).append(" - "), track.artist), track.title, track.artist);
				}
			}
		}


		String mediaPath;
		if (track.id >= 1000000) {
			mediaPath = track.source;
		} else {
			mediaPath = JNI.getInstance().ff74(track.id);
			// A leading '#' (char 35) means a path relative to songRootPath: "#a/b.mp4" becomes
			// songRootPath + "a/b.mp4". Otherwise everything after the marker directory is
			// re-rooted. 14 is the length of "/elverio/".
			if (ElveRioPlayerApplication.remapElveRioPaths && !mediaPath.startsWith("http")) {
				if (mediaPath.charAt(0) == 35) {
					mediaPath = StringUtils.concatFrom(new StringBuilder(), ElveRioPlayerApplication.songRootPath, mediaPath, 1);
				} else {
					int indexOf = mediaPath.indexOf("/elverio/");
					mediaPath = StringUtils.concatAfter(new StringBuilder(), ElveRioPlayerApplication.songRootPath, indexOf, 14, mediaPath);
				}
			}

			// Same re-rooting for older layouts. 10, 18 and 16 are the lengths of "/SKPLAYER/",
			// "/KaraokeAndroid4K/" and "/KaraokeAndroid/". The 4K check comes before the plain one
			// because "KaraokeAndroid" is a prefix of it.
			if (ElveRioPlayerApplication.remapLegacyPaths && !mediaPath.startsWith("http")) {
				if (mediaPath.charAt(0) == 35) {
					mediaPath = StringUtils.concatFrom(new StringBuilder(), ElveRioPlayerApplication.songRootPath, mediaPath, 1);
				} else if (mediaPath.contains("/SKPLAYER/")) {
					int indexOf = mediaPath.indexOf("/SKPLAYER/");
					mediaPath = StringUtils.concatAfter(new StringBuilder(), ElveRioPlayerApplication.songRootPath, indexOf, 10, mediaPath);
				} else if (mediaPath.contains("KaraokeAndroid4K")) {
					int indexOf = mediaPath.indexOf("/KaraokeAndroid4K/");
					mediaPath = StringUtils.concatAfter(new StringBuilder(), ElveRioPlayerApplication.songRootPath, indexOf, 18, mediaPath);
				} else {
					int indexOf = mediaPath.indexOf("/KaraokeAndroid/");
					mediaPath = StringUtils.concatAfter(new StringBuilder(), ElveRioPlayerApplication.songRootPath, indexOf, 16, mediaPath);
				}
			}
		}

		boolean debugMode = ElveRioPlayerApplication.debugMode;

		if (this.youTubePlayerView != null) {
			this.youTubePlayerView.h();
		}

		// Reset per-track playback flags and drop any pending 52 (song-ready) message from the
		// previous track before the new load.
		this.isRemoteMode = false;
		this.playbackState = 2;
		this.playbackStarted = false;
		this.uiHandler.removeMessages(52);
		String displayName = track.title;
		if (track.isSoundCloud) {
			RoomControl.getInstance().updateNowPlaying("nonstop");
		} else {
			RoomControl.getInstance().updateNowPlaying(displayName);
		}

		SongTitleMap titleOverrides = ElveRioPlayerApplication.titleOverrides;
		// A title override keyed by track id takes precedence over the artist in the HUD text.
		if (titleOverrides.containsKey(track.id)) {
			displayName = StringBuilders.of(displayName, " - ").append((String) titleOverrides.get(Integer.valueOf(track.id))).toString();
		} else if (AppUtils.isBlank(track.artist) == false && !track.artist.equals("-")) {
			displayName = StringBuilders.of(displayName, " - ").append(track.artist).toString();
		}

		boolean isBusy = this.busy;
		PlayerHud hud = this.modeListener0;
		// While busy, the HUD title is prefixed with the "random" label.
		if (isBusy) {
			if (hud != null) {
				StringBuilder builder = new StringBuilder();
				hud.setTitle(R.drawable.ic_action_play_header, UiHelpers.appendUpperResource(ElveRioPlayerApplication.appContext, R.string.random, builder, ": ", displayName));
			}
		} else if (hud != null) {
			hud.setTitle(R.drawable.ic_action_play_header, displayName.toUpperCase());
		}

		ElveRioPlayerApplication.playerState = 3;
		this.playbackController.setPlaying(true);
		this.playbackController.notifyStateChanged();
		this.updatePlayButtons();
		this.updateControls();
		PlayerHud hud2 = this.modeListener0;
		if (hud2 != null) {
			hud2.refreshControls();
		}

		if (this.progressBar.getVisibility() == View.INVISIBLE) {
			this.progressBar.setVisibility(View.VISIBLE);
		}

		this.errorShown = true;
		// SoundCloud audio keeps the video surface alive for a background video when
		// currentFilePath is set. Every other track releases the player fully.
		boolean isStreamingSong = track.isSoundCloud;
		if (isStreamingSong == false) {
			releasePlayer(true, false);
		}

		this.isPaused2 = isStreamingSong;

		if (isStreamingSong) {
			this.playerController.stopVideo();

			if (!AppUtils.isNullOrEmpty(currentFilePath)) {
				this.playerController.startBackgroundVideo();
				// If the surface is not visible it is shown first. The player attaches to the
				// holder now if the surface is valid; otherwise it waits for surfaceCreated, and
				// the callback is registered only once.
				if (this.surfaceView.getVisibility() != View.VISIBLE) {
					releasePlayer(false, false);
					this.playerController.stopVideo();
					if (this.surfaceView != null && this.surfaceView.getVisibility() != View.VISIBLE) {
						this.surfaceView.setVisibility(View.VISIBLE);
					}

					SurfaceHolder surfaceHolder1;
					if (this.surfaceView != null) {
						surfaceHolder1 = this.surfaceView.getHolder();
					} else {
						surfaceHolder1 = null;
					}
					if (surfaceHolder1 != null && surfaceHolder1.getSurface() != null && surfaceHolder1.getSurface().isValid()) {
						attachSurface(this.surfaceView.getHolder());
					} else if ((this.surfaceView != null) && !surfaceCallbackAdded) {
						this.surfaceView.getHolder().addCallback(this);
						surfaceCallbackAdded = true;
					}
				} else {
					// Surface already visible: the background video file is looped (repeat mode 1)
					// through a fresh ExoPlayer drawing into a texture from playerController.
					this.playerController.isStopped = false;
					this.releasePlayer(false, false);
					SurfaceTexture surfaceTexture = this.playerController.createSurfaceTexture(this.surfaceView.getHolder().getSurface());
					videoSurface = new Surface(surfaceTexture);
					ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
					exoPlayer = builder.a();

					exoPlayer.g(videoSurface);

					DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this);
					File videoFile = new File(currentFilePath);
					Uri videoUri = Uri.fromFile(videoFile);
					MediaItem mediaItem = MediaItem.fromUri(videoUri);
					ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
					exoPlayer.c(mediaSource);
					exoPlayer.A(true);
					exoPlayer.N(1);
					exoPlayer.b();
				}
			} else {
				hideSurfaceViews();
				if (this.modeListener0 != null) {
					this.modeListener0.setBackgroundImage(ElveRioPlayerApplication.getDefaultBackgroundImage(this));
				}
			}
		} else {
			// The surface callback is unregistered for non-SoundCloud tracks so a later
			// surfaceCreated does not attach the background-video path.
			if ((this.surfaceView != null) && surfaceCallbackAdded) {
				this.surfaceView.getHolder().removeCallback(this);
				surfaceCallbackAdded = false;
			}
		}

		if (track.id >= 1000000) {
			if (track.isSoundCloud) {
				String userMediaUri = track.source;
				// "user_music_" sources are local files resolved through AppBridge and played
				// directly, with no URL fetch.
				if (userMediaUri.startsWith("user_music_")) {
					String absoluteMusicPath = AppBridge.getInstance().resolveUserMusicPath(userMediaUri);
					this.playerController.playAudio(absoluteMusicPath);
					this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1003, 1, 0), 5000L);
					return;
				}
				// downloadAttempts counts remote SoundCloud URL resolutions.
				this.downloadAttempts++;
				PlaybackUrlTask task = new PlaybackUrlTask(this, (byte)0);
				String[] urlArgs = new String[]{track.source};
				task.execute(urlArgs);
				return;
			}
			// A downloaded YouTube file is preferred. pendingCount is bumped and passed as a
			// request id so an older, slower load can be recognised.
			if (CacheManager.getInstance().isDownloaded(track.source)) {
				String offlinePath = CacheManager.getInstance().getFilePath(track.source);
				boolean offlineTaskMode = ElveRioPlayerApplication.offlineTaskMode;
				int pending = this.pendingCount;
				if (offlineTaskMode) {
					this.pendingCount = pending + 1;
					new YtsHeaderLoader(this, (byte)3).execute(new String[]{offlinePath});
					return;
				}
				int requestId = this.pendingCount = pending + 1;
				AppUtils.runAsync(new UiEventDispatcher(this, requestId, track, offlinePath, (byte)5));
				return;
			}
			// Cached formats are used directly. Keys 1360 and 2510 select the video and audio
			// entries, and both must be present or getUrl throws.
			SongTitleMap formats = YtcIndexManager.findFormats(track.source);
			if (formats != null) {
				String videoUrl = ((Format) formats.get(1360)).getUrl();
				String audioUrl = ((Format) formats.get(2510)).getUrl();
				track.prepared = true;
				this.playerController.playStreams(videoUrl, audioUrl, false);
				this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1003, 1, 0), 5000L);
				this.isForeground = false;
				return;
			}
			if (ElveRioPlayerApplication.onlineExtractEnabled) {
				// Online extraction runs while the count is at or under the limit, and past the
				// limit only when the track can't be played locally. If it can, the method just
				// returns.
				if (ElveRioPlayerApplication.extractCount <= ElveRioPlayerApplication.extractLimit || !this.canPlayLocally(track)) {
					this.pendingCount++;
					new PlaybackUrlTask(this, (byte)1).execute(new String[]{mediaPath});
					return;
				}
			} else if (!this.canPlayLocally(track)) {
				this.isForeground = false;
				onError(10005);
			}
			return;
		}

		if (mediaPath.startsWith("http")) {
			try {
				// For http catalogue songs, a sibling .webm URL is derived by replacing ".mp4" in
				// the path.
				String webmPath = mediaPath.replace(".mp4", ".webm");
				this.playerController.playStreams(mediaPath, webmPath, true);
				this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1003, 1, 0), 5000L);
				return;
			} catch (Exception e) {
				onPlayError2(10005, null);
				return;
			}
		}

		if (mediaPath.startsWith("smb://")) {
			if (mediaPath.endsWith(".skp")) {
				this.mediaSession = new ShareTrackLoader(this, (byte)3);
				this.mediaSession.execute(new Integer[]{Integer.valueOf(track.id)});
				return;
			}
			new SmbLoadTask(this, (byte)5).execute(new Integer[]{Integer.valueOf(track.id)});
			return;
		}

		if (mediaPath.endsWith(".skp")) {
			if (JNI.getInstance().ff108(mediaPath)) {
				JNI.getInstance().ff120(mediaPath);
				int splitVideoOffset = JNI.getInstance().ff109();
				int splitVideoLength = JNI.getInstance().ff110();
				int splitAudioOffset = JNI.getInstance().ff121();
				int splitAudioLength = JNI.getInstance().ff122();
				int splitMuxOffset = JNI.getInstance().ff123();
				int splitMuxLength = JNI.getInstance().ff124();
				// The .skp container must yield positive video, audio and mux segments (video
				// offset may be 0) before playSkp is called. Otherwise it is error 10004.
				if (splitVideoOffset >= 0 && splitVideoLength > 0 && splitAudioOffset > 0 && splitAudioLength > 0
						&& splitMuxOffset > 0 && splitMuxLength > 0
						&& splitVideoLength < Integer.MAX_VALUE
						&& splitAudioOffset < Integer.MAX_VALUE
						&& splitMuxOffset < Integer.MAX_VALUE) {
					this.progressBar.setVisibility(View.INVISIBLE);
					PlaylistManager.getInstance().current().prepared = true;
					this.playerController.playSkp(mediaPath, splitVideoOffset, splitVideoLength, splitAudioOffset, splitAudioLength, splitMuxOffset, splitMuxLength);
					this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1003, 1, 0), 5000L);
				} else {
					onPlayError2(10004, null);
				}
			} else {
				onPlayError2(10004, null);
			}
		} else {
			this.playerController.play(mediaPath);
		}
		// Message 1003 is posted for the .skp and plain-file cases. The successful .skp case posts
		// it twice.
		this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1003, 1, 0), 5000L);
	}


	@Override
	public final void onStateChanged(boolean busy) {}


	/**
	 * Handles an empty queue by falling back in order: idle video, then the SoundCloud rotation,
	 * then an idle screen. Filler sets busy so the next queued song interrupts it. A non-empty
	 * queue does nothing here.
	 */
	public final void playNextFromQueue()
	{
		boolean isQueueEmpty = ((LinkedList) PlaylistManager.getInstance().queue).isEmpty();
		if (isQueueEmpty) {

			if (playLevel < 6) {
				int volumeLevel = ElveRioPlayerApplication.volumeLevel;
				int volumeLimit = ElveRioPlayerApplication.volumeLimit;
				if (volumeLevel > volumeLimit * 3 / 4) {
					ElveRioPlayerApplication.volumeLevel = volumeLimit;
				}
			}

			if (ElveRioPlayerApplication.idleVideoEnabled && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.idleVideoPath)) {
				busy = true;
				ElveRioPlayerApplication.playerState = 3;
				PlayerHud hud = this.modeListener0;
				if (hud != null) {
					hud.setTitle(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
				}
				playerController.play(ElveRioPlayerApplication.idleVideoPath);
				return;
			}

			if (SoundCloudCatalog.getInstance().tracks.size() > 0) {
				busy = true;
				String uri = SoundCloudCatalog.getInstance().nextTrack();
				ElveRioPlayerApplication.playerState = 3;
				PlayerHud hud = this.modeListener0;
				if (hud != null) {
					hud.setTitle(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
				}
				playerController.play(uri);
				return;
			}

			hideSurfaceViews();
			playbackController.notifyStateChanged();
			playbackController.setPlaying(false);
			this.updateControls();
			this.updatePlayButtons();
			PlayerHud hud = this.modeListener0;
			if (hud != null) {
				hud.setTitle(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
			}
		}
	}
}
