package com.elverio.playerpro;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.elverio.YoutubeDL.Format;
import com.elverio.playerpro.qr.PlayerHubListener;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.ServerSocket;
import java.util.Locale;

import unnamed.ActivityHost;
import unnamed.ActivityMessageHandler;
import unnamed.AppBridge;
import unnamed.AppUtils;
import unnamed.AudioFocusHelper;
import unnamed.DecryptedFileServer;
import unnamed.DeviceInfo2;
import unnamed.ErrorCallback;
import unnamed.EvoHomeClient;
import unnamed.KaraokeLyricLoadTask;
import unnamed.KaraokePlayer;
import unnamed.LyricTrack;
import unnamed.LyricsLoader;
import unnamed.LyricsView2;
import unnamed.MainActivityTask;
import unnamed.MediaSourceHelper;
import unnamed.NasConnectionState;
import unnamed.PlaybackCallback;
import unnamed.PlaybackListener;
import unnamed.PlaylistManager;
import unnamed.RoomControl;
import unnamed.ShareTrackLoader;
import unnamed.SmbLoadTask;
import unnamed.SongItem;
import unnamed.SongTitleMap;
import unnamed.StreamUrlTask2;
import unnamed.UiEventDispatcher;
import unnamed.UserMusicCache;
import unnamed.CacheManager;
import unnamed.YouTubeStartWatchdog;
import unnamed.YtcIndexManager;
import unnamed.YtsHeaderLoader;

/**
 * Player screen that is its own click, surface, MediaPlayer and hub listener, so callbacks from
 * all of these read and change the public fields below.
 */
public class MainActivity extends ActivityHost implements PlaybackListener, View.OnClickListener, SurfaceHolder.Callback,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
		PlayerHubListener {

	public boolean isBusy;
	public SongItem pendingSong;
	public AppCompatTextView titleText;
	public View contentView;
	public boolean isLoading;
	public AppCompatTextView durationText;
	public boolean isKeyboardShown;
	public AppCompatTextView durationText3;
	public boolean isPlayingLocal;
	public AppCompatTextView artistText6;
	public boolean isNonstop;
	public KaraokePlayer playbackController2;
	public int currentPosition;
	public MediaSourceHelper adapter;
	public AppCompatTextView clockText;
	public int durationMs;
	public MediaPlayer mediaPlayer;
	public AppCompatTextView errorText;
	public int currentSongId2;
	public boolean isCountingDown;
	public TextureView textureView;
	public ImageButton prevButton;
	public WeakReference activityRef;
	public int keypadMode;
	public int currentIndex;
	public SurfaceHolder surfaceHolder;
	public ImageButton nextButton2;
	public ActivityMessageHandler uiHandler;
	public LyricsView2 lyricsView2;
	public LyricTrack currentPlayer;
	public ImageView coverImage2;
	public StrokeMessageView messageView;
	public byte brightnessStep;
	public AppBridge appBridge;
	public boolean isRepeating;
	public Runnable pendingRunnable;
	public boolean isAutoPlay;
	public boolean isAutoPlay2;
	public AppCompatTextView codeLabel;
	public boolean flagTwo;
	public boolean resumed;
	public AudioFocusHelper audioFocusHelper;
	public boolean isCompletionPending;
	public boolean isPendingStart;
	public AppCompatTextView artistText2;
	public ProgressBar progressBar;
	public DecryptedFileServer localServer;
	public ShareTrackLoader serverRunner;
	public long startTime;
	public int pendingTasks;
	public String[] pendingArgs;
	public int streamRequestId;
	public boolean isDownloading;
	public int nonstopPlayCount;
	public AppCompatTextView codeLabel3;
	public long lastChangeTime;
	public String currentPath;
	public AppCompatTextView karaokeLabel;
	public boolean alternateMode;
	public final LyricsLoader callbackQueue = new LyricsLoader();

	/**
	 * Starts a song by routing on id and path. Ids at or above 1000000 take the nonstop, YouTube
	 * or raw-URL paths, and smaller ids are resolved to a local or share path. Every route either
	 * starts a loader or reports an error through onPlayerError.
	 */
	public final void playTrack(SongItem song) {

		LyricsLoader lyricsLoader = this.callbackQueue;

		MediaSourceHelper adapter = this.adapter;
		if(adapter==null) {adapter = new MediaSourceHelper(this); this.adapter = adapter;}
		// The auto-start argument is true only when the screen is neither busy nor resumed.
		adapter.loadSong(song, !this.isBusy&&!this.resumed, new PlaybackCallback(this, (byte) 0), new ErrorCallback(this, (byte) 0));
		// Clears a 4044 left by the previous song before any new timers are queued.
		uiHandler.removeMessages(4044);
		// The 4032 timeout is armed only for network ids that are not nonstop.
		if(song!=null&&song.id>=1000000&&!song.nonstop){
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4032), ElveRioPlayerApplication.configTimeoutMs);
		}

		// Position and duration are reset before the null check, so a null song still leaves them
		// at zero.
		this.currentPosition=0; this.durationMs=0;

		lastChangeTime = 0;

		if(song==null){
			onPlayerError(0,null);
			return;
		}
		if(this.isRepeating){
			this.isRepeating=false;
			this.messageView.setText((String)null);
		}

		// Snap the volume to the maximum when it is already close to it
		if(this.brightnessStep<6&& ElveRioPlayerApplication.currentVolume >ElveRioPlayerApplication.maxVolume *3/4) ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.maxVolume;

		// Only the first song is kept; later calls leave pendingSong alone.
		if(this.pendingSong==null) this.pendingSong = song;
		// Play history log
		if(song.id>=1000000){
			if(song.youtube) {
				NasConnectionState.getInstance(true);
				song.title.replace("[YouTube] ","");
			}
			else if(song.nonstop) NasConnectionState.getInstance(true).logNonstopTrack(song.path, song.title.replace("[SoundCloud] ",""), song.artist);
		} else {
			String localPath = JNI.getInstance().ff74(song.id);
			if(localPath.endsWith(".skp")) NasConnectionState.getInstance(true).logLocalTrack(song.title + " - " + song.artist,song.title,song.artist);
			else if(localPath.startsWith("http")) {
				if(ElveRioPlayerApplication.cloudEnabled && ElveRioPlayerApplication.cloudReady && !AppUtils.isEmpty(ElveRioPlayerApplication.cloudKey)) NasConnectionState.getInstance(true).logCloudTrack(song.title + " - " + song.artist,song.title,song.artist);
				else NasConnectionState.getInstance(true).logLocalTrack(song.title + " - " + song.artist,song.title,song.artist);
			}
		}

		String path;
		// Ids below 1000000 get their path from the JNI lookup; other ids use song.path as it is.
		if(song.id<1000000) {
			path = JNI.getInstance().ff74(song.id);
			// HTTP paths are never remapped. A leading '#' means relative to mediaRoot: "#a/b.mp4"
			// becomes mediaRoot + "a/b.mp4". If both folder flags are set, this second block works
			// on the result of the first.
			if(ElveRioPlayerApplication.elverioFolders&&!path.startsWith("http")) {
				if(path.charAt(0)=='#') {
					path = ElveRioPlayerApplication.mediaRoot + path.substring(1);
				}
				else {
					int i = path.indexOf("/elverio/");
					path = ElveRioPlayerApplication.mediaRoot + path.substring(i+("/elverio/").length());
				}
			}

			if(ElveRioPlayerApplication.karaokeFolders&&!path.startsWith("http"))
			{
				if(path.charAt(0)=='#'){
					path = ElveRioPlayerApplication.mediaRoot+path.substring(1);
				}
				else if(path.contains("/SKPLAYER/"))
				{
					int i = path.indexOf("/SKPLAYER/");
					path = ElveRioPlayerApplication.mediaRoot + path.substring(i+("/SKPLAYER/").length());
				}
				else if(path.contains("KaraokeAndroid4K")) {
					int i = path.indexOf("/KaraokeAndroid4K/");
					path = ElveRioPlayerApplication.mediaRoot+path.substring(i+("/KaraokeAndroid4K/").length());
				}
				else {
					// 16 = length("/KaraokeAndroid/")
					int i = path.indexOf("/KaraokeAndroid/");
					path = ElveRioPlayerApplication.mediaRoot+path.substring(i+("/KaraokeAndroid/").length());
				}
			}
		} else {
			path = song.path;
		}

		boolean verbose = ElveRioPlayerApplication.verbose;

		this.isPlayingLocal=false;
		resetPlaybackUi();

		this.isLoading=false; this.keypadMode=2;this.isKeyboardShown=false;
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		uiHandler.removeMessages(52);

		// Cancel Current Lyrics
		clearPlaybackState();
		// Any running lyrics load is cancelled before the new title is shown.
		lyricsLoader.cancel();

		String title = song.title;

		if(song.nonstop){
			RoomControl.getInstance().queryDmxState("nonstop");
		}
		else {
			RoomControl.getInstance().queryDmxState(title);
		}

		SongTitleMap titleMap = ElveRioPlayerApplication.titleOverrides;
		// A title override takes precedence over the artist. An artist that is blank or "-" is not
		// appended, so "Song" plus artist "X" shows "SONG - X".
		if(titleMap.containsKey(song.id)) title += " - " + (String) titleMap.get(Integer.valueOf(song.id));
		else if ( !AppUtils.isBlank(song.artist) && !song.artist.equals("-")) title += " - " + song.artist;
		if (this.isBusy) showTitle(R.drawable.ic_action_play_header, getString(R.string.random) + ": " + title.toUpperCase());
		else showTitle(R.drawable.ic_action_play_header, title.toUpperCase());

		ElveRioPlayerApplication.playerState = 3;
		audioFocusHelper.setActive(true);
		audioFocusHelper.activate();

		setPlayIcon(R.drawable.ic_action_pause);
		this.progressBar.setVisibility(View.VISIBLE); this.isDownloading=true; this.currentPlayer=null;

		// Reuse the running video output when a countdown was pending
		boolean enabled=this.isCountingDown&&this.mediaPlayer!=null;
		boolean enabledNonstop=enabled&&song.nonstop;
		// The countdown flag is cleared once read, so the running video output is reused for at
		// most one song.
		this.isCountingDown =false;

		this.isNonstop=song.nonstop;

		// Nonstop songs are handled first. Any other path not ending in .mid, .mp3 or .s4k is
		// treated as video and hides the surface. The remaining audio-like files keep the video
		// output only in alternateMode.
		if(this.isNonstop){
			this.playbackController2.detachSurfaceCallbacks();
			if(enabledNonstop) {
				prepareVideoPlayback();
				updateSurfaceLayout();
			}
			else {
				releaseTextureListener();
				surfaceHolder=null;
				setSurfaceVisible(false);
				if(!AppUtils.isEmpty(this.currentPath)){
					if(this.mediaPlayer==null){
						this.playbackController2.prepareVideoOutput();
						if(isSurfaceReady()) startVideoPlayback();
						else{
							this.contentView.requestLayout();
							this.contentView.invalidate();
						}
					}
				}
				else{
					playFromPath();
					showCover(ElveRioPlayerApplication.getDefaultCover(this));
				}
			}
		} else if(!path.endsWith(".mid") && !path.endsWith(".mp3") && !path.endsWith(".s4k")) {

			releaseTextureListener();
			this.surfaceHolder=null;
			setSurfaceVisible(false);

			DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
			if(this.textureView == null || (!deviceInfo.manufacturer.equalsIgnoreCase("DuneHD") && !deviceInfo.model.equalsIgnoreCase("tv175v"))) { // do not hide textureview on Dune HD
				View view = this.textureView;
				if(view!=null&&view.getVisibility() != View.INVISIBLE){ this.textureView.setVisibility(View.INVISIBLE);}
			}
		}
		else {
			this.playbackController2.detachSurfaceCallbacks();

			if(this.alternateMode){
				if(enabled) {
					prepareVideoPlayback();
					updateSurfaceLayout();
				}
				else if(this.mediaPlayer==null){
					this.playbackController2.prepareVideoOutput();
					if(isSurfaceReady()) startVideoPlayback();
					else{
						this.contentView.requestLayout();
						this.contentView.invalidate();
					}
				}
			}else{
				if(enabled){
					releaseTextureListener();
					this.surfaceHolder=null;
					setSurfaceVisible(false);
				}
				playFromPath();
			}
		}

		// Network ids that are neither nonstop nor YouTube do not return here; they fall through
		// to the URL and file handling below.
		if (song.id >= 1000000) {
			if(song.nonstop){
				// Cached user music goes straight to the controller and does not count toward
				// nonstopPlayCount.
				if(song.path.startsWith("user_music_")) {
					String link = UserMusicCache.getInstance().getCachedValue( song.path );
					this.playbackController2.prepareNetworkUrl(link);
					uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4003,1,0), 5000L);
					return;
				}
				this.nonstopPlayCount++; new StreamUrlTask2(this, (byte) 0).execute(song.path);
				return;
			}
			if(song.youtube){
				isPendingStart=false;
				if(CacheManager.getInstance().isDownloaded(song.path)) {
					String uri = CacheManager.getInstance().getFilePath(song.path);
					if (ElveRioPlayerApplication.useChunkedStream) {
						// Each YouTube start bumps streamRequestId, and the async dispatcher is
						// handed the new value.
						this.streamRequestId++;
						new YtsHeaderLoader(this, (byte) 0).execute(uri);
					} else {
						int requestId = ++this.streamRequestId;
						AppUtils.runAsync(new UiEventDispatcher(this, requestId, song, uri, (byte) 1));
					}
					return;
				}
				// Cached video and audio stream formats
				SongTitleMap formats = YtcIndexManager.getFormats(song.path);
				if( formats != null ) {
					String video = ((Format) formats.get(1360)).getUrl();
					String audio = ((Format) formats.get(2510)).getUrl();
					// The song is marked resolved before loading, and the 5 s 4003 message follows
					// the load.
					song.resolved = true;

					isPendingStart=true;
					this.playbackController2.loadSource(video, audio, false);
					this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(4003, 1, 0), 5000L);
					this.isCompletionPending = false;
					return;
				}
				if (ElveRioPlayerApplication.useSmbLoader) {
					// While attemptCount is at most maxAttempts, tryPlayOnline is not called and
					// StreamUrlTask2 is used. Past that limit, StreamUrlTask2 runs only if the
					// online attempt fails.
					if (ElveRioPlayerApplication.attemptCount <= ElveRioPlayerApplication.maxAttempts || !tryPlayOnline(song)) {
						this.streamRequestId++;
						new StreamUrlTask2(this, (byte) 1).execute(path);
						return;
					}
				} else if ( !tryPlayOnline(song) ) {
					this.isCompletionPending = false;
					onPlayerError(10005, null);
				}
				return;
			}
		}
		if(path.startsWith("http")){
			try {
				String video = path;
				String audio = path.replace(".mp4",".webm");

				this.playbackController2.loadSource(video,audio, true);
				this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(4003,1,0),5000L);
				return;
			} catch (Exception ex) {
				onPlayerError(10005, null);
				return;
			}
		}
		// Share paths are loaded by song id. A .skp goes through a ShareTrackLoader kept in
		// serverRunner; anything else goes through SmbLoadTask.
		if(path.startsWith("smb://"))
		{
			if(path.endsWith(".skp")){
				this.serverRunner = new ShareTrackLoader(this, (byte) 0);
				this.serverRunner.execute(song.id);
				return;
			}
			new SmbLoadTask(this, (byte) 1).execute(song.id);
			return;
		}
		this.lyricsView2.setAdapter(null);
		this.currentPlayer=null;

		// Load lyrics for supported files
		if(LyricsLoader.isLyricsFile(path)){
			if(!this.alternateMode&&!uiHandler.hasMessages(4005)) uiHandler.obtainMessage(4005).sendToTarget();
			SongItem current = PlaylistManager.getInstance().getCurrentSong();
			final String title_url = current!=null&&current.title!=null?current.title.toUpperCase(Locale.getDefault()):"";
			final String artist_url = current!=null&&current.artist!=null? EvoHomeClient.formatArtist(current.artist):"";
			final YouTubeStartWatchdog watchdog = new YouTubeStartWatchdog(this);
			// Once the loader is shut down, no lyrics task is submitted, but playback below still
			// starts.
			if(!lyricsLoader.isShutdown){
				lyricsLoader.cancel();
				// generation is read after cancel(), so the task is tagged with the value left by
				// that cancel.
				int requestId = lyricsLoader.generation;
				lyricsLoader.currentTask = lyricsLoader.executor.submit(new KaraokeLyricLoadTask(lyricsLoader, path, title_url, artist_url, requestId, watchdog));
			}
		}else {

			uiHandler.removeMessages(4005);
			clearPlaybackState();
		}

		// This is queued for every local file type; the .skp branch queues a second one after a
		// valid load.
		uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4003,1,0),5000L);
		if(path.endsWith(".sfd")){
			loadMediaFile(path);
		} else if(path.endsWith(".skp")){
			if(JNI.getInstance().ff108(path)){
				this.isPlayingLocal=false;

				JNI.getInstance().ff120(path);
				final int length = JNI.getInstance().ff109(), length2 = JNI.getInstance().ff110();
				final int length3 = JNI.getInstance().ff121(), length4 = JNI.getInstance().ff122();
				final int length5 = JNI.getInstance().ff123(), length6 = JNI.getInstance().ff124();
				// The first value may be zero, but the other five must be positive; otherwise the
				// file is rejected with 10004.
				if(length>=0 && length2>0 && length3>0 && length4>0 && length5>0 && length6>0 && length2<Integer.MAX_VALUE && length3<Integer.MAX_VALUE && length5<Integer.MAX_VALUE){
					PlaylistManager.getInstance().getCurrentSong().resolved=true;
					this.playbackController2.setLocalSource(path,length, length2, length3, length4,length5, length6);
					this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(4003,1,0),5000L);
				}
				else{
					onPlayerError(10004,null);
				}
			}else{
				onPlayerError(10004, null);
			}
		}else if(path.endsWith(".skv")){
			if(JNI.getInstance().ff108(path)){
				this.loadMediaFile(path);
			}
			else{
				byte[] data = JNI.getInstance().ff95(path);
				ElveRioPlayerApplication.skvCache = data;
				// Data of 102400 bytes or less is reported as error 0 without starting the local
				// server.
				if(data!=null&&data.length>100*1024) {
					try {
						String type = AppUtils.getMimeType(path);
						try {
							DecryptedFileServer server = this.localServer;
							// Any previous local server is stopped first, so at most one is held
							// in localServer.
							if(server!=null){server.stop(); this.localServer=null;}
							server = new DecryptedFileServer(new File(path),type); this.localServer=server;
							// The URL uses the port the new server's socket is bound to.
							String serverUrl = "http://localhost:" + ((ServerSocket)server.serverSocket).getLocalPort();

							// Busy selects track mode 1 and index 0; otherwise mode 0 and index 1.
							// The two flags are set in opposite pairs, so applyLevel runs only
							// when the mode actually changes.
							if(this.isBusy){
								if(!this.isAutoPlay){
									this.isAutoPlay = true; this.isAutoPlay2 = false;
									ElveRioPlayerApplication.audioTrackMode=1; this.playbackController2.trackIndex=0;
									applyLevel((byte)1);
								}
							}
							else{
								if(!this.isAutoPlay2){
									this.isAutoPlay = false; this.isAutoPlay2 = true;
									ElveRioPlayerApplication.audioTrackMode=0; this.playbackController2.trackIndex=1;
									applyLevel((byte)0);
								}
							}
							this.playbackController2.loadLocalFile(serverUrl);
						} catch(IOException e){
						}
					} catch(Exception e){
						onPlayerError(0,null);
					}
				}
				else {
					onPlayerError(0,null);
				}
			}
		} else if(path.endsWith(".s4k")){
			if(!this.alternateMode){
				String[] args = this.pendingArgs;
				// The cover task runs only outside alternateMode and when there are no pending
				// args; isPlayingLocal is set in either case.
				if(args==null||args.length==0){
					showCover(null);
					MainActivityTask task = new MainActivityTask(this,path,(byte) 0);
					this.pendingRunnable=task;
					task.run();
				}
			}
			this.isPlayingLocal=true;
			JNI.getInstance().ff03(path); JNI.getInstance().ff99(1.0F); JNI.getInstance().ff04(true);
			if(this.progressBar.getVisibility()==View.VISIBLE) this.progressBar.setVisibility(View.INVISIBLE);
			// 4028 is removed before being requeued, so only one is pending.
			this.uiHandler.removeMessages(4028); this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(4028),100L);
			this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(4027,0,0),100L);
		} else if(path.endsWith(".mid")){
			// A .mid under 2,000,000 bytes goes to the controller. A larger one goes to
			// playAudioFile, unless its id matches currentSongId2. That match is consumed by
			// setting it to -1, so it applies once.
			if(new File(path).length()<2000000L){
				// Focus moves off the next button before loading.
				if(this.nextButton2.isFocused()) this.prevButton.requestFocus();
				this.playbackController2.loadLocalFile(path);
			}else if(song.id ==this.currentSongId2){this.currentSongId2=-1; this.playbackController2.loadLocalFile(path);}
			else playAudioFile(path);
		}else if(path.endsWith(".mp3")){
			if(song.id ==this.currentSongId2){this.currentSongId2=-1; this.playbackController2.loadLocalFile(path);}
			else playAudioFile(path);
		}else{
			// Assumes a dot plus a three-letter extension: "a/song.mp4" gives ext ".mp4" and the
			// companion "a/song.ska".
			final String ext = path.substring(path.length()-4); String resPath = path.replace(ext, ".ska");
			// A .ska companion is preferred; the .kar/.voc pair is tried only when it is absent.
			if(new File(resPath).exists()) { this.isPlayingLocal=true; JNI.getInstance().ff03(resPath); JNI.getInstance().ff04(true);}
			else{
				String karPath = path.replace(ext, ".kar"); String vocPath = path.replace(ext, ".voc");
				File file1 = new File(karPath), file2 = new File(vocPath);
				if(ElveRioPlayerApplication.elverioFolders&&!file1.exists()&&!file2.exists()){
					// The first six characters of the file name are dropped, and then a leading
					// '-' is trimmed. For example "/d/123456 - Song.kar" becomes "/d/Song.kar".
					int slash = karPath.lastIndexOf("/"); String name = karPath.substring(slash+7).trim();
					name = (name.charAt(0)=='-'?name.substring(1).trim():name);
					karPath = karPath.substring(0,slash+1)+name;
					slash = vocPath.lastIndexOf("/"); name = vocPath.substring(slash+7).trim();
					name = (name.charAt(0)=='-'?name.substring(1).trim():name);
					vocPath = vocPath.substring(0,slash+1)+name;
					file1 = new File(karPath); file2 = new File(vocPath);
				}
				if(file1.exists()||file2.exists()){
					this.isPlayingLocal=true;
					// Both paths are passed even when only one of the two files exists.
					JNI.getInstance().ff02(karPath,vocPath); JNI.getInstance().ff04(true);
				}
			}
			// The track mode is switched only when no companion audio was found.
			if(!this.isPlayingLocal){
				if(this.isBusy){
					if(!this.isAutoPlay){
						this.isAutoPlay = true; this.isAutoPlay2 = false;
						ElveRioPlayerApplication.audioTrackMode=1; this.playbackController2.trackIndex=0;
						applyLevel((byte)1);
					}
				}
				else{
					if(!this.isAutoPlay2){
						this.isAutoPlay = false; this.isAutoPlay2 = true;
						ElveRioPlayerApplication.audioTrackMode=0; this.playbackController2.trackIndex=1;
						applyLevel((byte)0);
					}
				}
			}
			this.playbackController2.loadLocalFile(path);
		}

		// The layout is refreshed only for local files; every earlier route has already returned.
		this.contentView.requestLayout();
		this.contentView.invalidate();
	}
}
