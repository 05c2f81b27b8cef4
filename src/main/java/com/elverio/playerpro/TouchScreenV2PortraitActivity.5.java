package com.elverio.playerpro;

import android.media.AudioManager;
import android.text.TextWatcher;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.elverio.YoutubeDL.Format;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import java.util.LinkedList;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

import unnamed.ActivityCallback;
import unnamed.ActivityMessageHandler;
import unnamed.AppBridge;
import unnamed.AppUtils;
import unnamed.AutoPlayController;
import unnamed.BaseActivity;
import unnamed.ConnectionStateListener;
import unnamed.ErrorCallback;
import unnamed.FormatResolveTask;
import unnamed.HttpServerThread;
import unnamed.KaraokeVideoPlayer;
import unnamed.MediaSourceHelper;
import unnamed.NasConnectionState;
import unnamed.PlaybackCallback;
import unnamed.PlaybackListener;
import unnamed.PlayerHud;
import unnamed.PlayerModel;
import unnamed.PlaylistManager;
import unnamed.PlaylistPortraitAdapter;
import unnamed.ResultCallback2;
import unnamed.RoomControl;
import unnamed.SmbLoadTask;
import unnamed.ShareTrackLoader;
import unnamed.SongItem;
import unnamed.SongTitleMap;
import unnamed.SoundCloudCatalog;
import unnamed.StreamPlayer;
import unnamed.UiEventDispatcher;
import unnamed.UiHelpers;
import unnamed.CacheManager;
import unnamed.YtcIndexManager;
import unnamed.YtsHeaderLoader;

/**
 * Touch-screen portrait player with browsing and playback controls.
 */
public class TouchScreenV2PortraitActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, PlaybackListener, ResultCallback2, PlayerHubListener, ActivityCallback, ConnectionStateListener {
    public AutoPlayController playbackTimer;
    public boolean isLocalMode;
    public boolean isPaused;
    public PlayerHubClient playerHubClient;
    public String currentSongId;
    public int clipStart;
    public SurfaceView videoSurface;
    public View overlayView;
    public ProgressBar loadingProgress;
    public AudioManager audioManager;
    public int gridRows;
    public HttpServerThread playbackController;
    public EditText etSearchUrl;
    public boolean hasQueuedSongs;
    public View loadingView;
    public PlaylistPortraitAdapter queueAdapter;
    public int loadAttempts;
    public int pageIndex;
    public long lastActionTime;
    public View headerView;
    public View acCardView;
    public String volumeLabel;
    public View acTempLayout;
    public boolean hasOverlay;
    public EditText activeInputEdit;
    public TextView acTempLabel;
    public boolean awaitingPlayback;
    public TextView acUnavailableLabel;
    public View acFanLowView;
    public int lastHeight;
    public View acFanMediumView;
    public int failCount;
    public ListView itemList;
    public View acFanHighView;
    public PlaylistPortraitAdapter resultAdapter;
    public Button acTempDownButton;
    public Button acTempUpButton;
    public boolean hddTabInitialized;
    public EditText extraInputEdit;
    public int lastWidth;
    public Button playPauseButton;
    public int brightnessLevel;
    public Button nextButton;
    public int lastPlayState;
    public ShareTrackLoader scanTask;
    public Button stopButton;
    public View bannerPanel;
    public boolean hasStarted;
    public boolean isEnabled;
    public Button menuButton;
    public byte gestureMode;
    public AppCompatTextView clockText;
    public byte volumeStep;
    public View footerView;
    public boolean isRefreshing;
    public boolean isResumePending;
    public KaraokeVideoPlayer playerController;
    public PlayerHud mainView;
    public MediaSourceHelper scanner;
    public YouTubePlayerView youtubePlayerView;
    public StreamPlayer activeRequest;
    public int layoutMode = 2;
    public final ActivityMessageHandler messageHandler = new ActivityMessageHandler(this, (byte) 10);

    @Override
    public final void adjustVolume() {
        if (isRefreshing)
            return;

        // Stream 3 is AudioManager.STREAM_MUSIC. The step is taken from the live system volume,
        // not from the stored value, so external volume changes are respected.
        ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(3);
        if (ElveRioPlayerApplication.currentVolume < ElveRioPlayerApplication.volumeLimit) {
            ElveRioPlayerApplication.currentVolume += volumeStep;
            // Rounds the raised volume up to the next multiple of volumeStep, so an off-grid
            // system volume snaps onto the step grid. For example, with step 5 a volume of 12
            // becomes 17 and then 20. The result is clamped to volumeLimit afterwards.
            ElveRioPlayerApplication.currentVolume = (int) Math.ceil((double) ElveRioPlayerApplication.currentVolume / volumeStep) * volumeStep;
            if (ElveRioPlayerApplication.currentVolume > ElveRioPlayerApplication.volumeLimit)
                ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.volumeLimit;

            audioManager.setStreamVolume(3, ElveRioPlayerApplication.currentVolume, 0);
            AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, ElveRioPlayerApplication.appContext, "key_volume");
        }

        // When maxStreamVolume is 75 the shown value is rescaled by computeOffset, and full volume
        // is displayed as 100.
        if (mainView != null)
            if (ElveRioPlayerApplication.maxStreamVolume == 75) {
                int tempVolume;
                tempVolume = UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                if (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.maxStreamVolume)
                    tempVolume = 100;

                mainView.showVolumeText((new StringBuilder()).append(volumeLabel).append(" ").append(tempVolume).toString());
            } else {
                mainView.showVolumeText((new StringBuilder()).append(volumeLabel).append(" ").append(ElveRioPlayerApplication.currentVolume).toString());
            }

        if (ElveRioPlayerApplication.maxStreamVolume == 75) {
            int tempSet;
            tempSet = UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
            if (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.maxStreamVolume)
                tempSet = 100;

            showToast((new StringBuilder()).append(volumeLabel).append(" ").append(tempSet).toString());
        } else {
            showToast((new StringBuilder()).append(volumeLabel).append(" ").append(ElveRioPlayerApplication.currentVolume).toString());
        }
    }

    public final void seekTo(int seekPosition) {
        // Message 1041 acts as a throttle. While it is pending, further seeks are ignored, and
        // each accepted seek re-arms it for 2000 ms.
        if (!messageHandler.hasMessages(1041) && isPlayerReady(PlaylistManager.getInstance().currentSong())) {
            if (scanner != null)
                scanner.cancel();

            if (isLocalMode) {
                // The local player takes seconds, so the millisecond position is divided by 1000;
                // for example, 90500 ms becomes 90.5 s. Positions outside 0 to durationMs are
                // ignored.
                if (activeRequest != null && seekPosition >= 0 && seekPosition < ((PlayerModel) activeRequest).durationMs)
                    ((PlayerModel) activeRequest).seekToSeconds((float) seekPosition / 1000F);
            } else {
                playerController.seekTo(seekPosition);
            }
            // clipStart is recorded even when the local-mode bounds check skipped the seek, so
            // publishPlayState reports the requested position.
            clipStart = seekPosition;
            publishPlayState();
            messageHandler.removeMessages(1041);
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(1041), 2000L);
        }
    }

    public final void playTrack2(SongItem song) {
        if (playbackTimer != null)
            playbackTimer.cancel();
        if (scanner == null)
            scanner = new MediaSourceHelper(this);

        // The scanner is prepared before any state is reset, and song is passed even when it is
        // null. Passing !isEnabled lets the helper tell random play from user selection.
        scanner.prepare(
                song,
                !isEnabled,
                new PlaybackCallback(this, (byte) 6),
                new ErrorCallback(this, (byte) 6)
        );
        messageHandler.removeMessages(1045);
        isLocalMode = false;
        isPaused = false;
        currentSongId = null;
        layoutMode = 2;
        // Any embedded request left from the previous song is stopped, and the YouTube view is
        // hidden, so two players never sound at once.
        if (activeRequest != null) {
            ((PlayerModel) activeRequest).stop();
        }
        if (youtubePlayerView != null) {
            youtubePlayerView.h();
            youtubePlayerView.setVisibility(View.INVISIBLE);
        }
        // Ids of 1000000 and above are online items; those below are resolved through JNI to a
        // path. For online YouTube items, a 1032 message is armed after configTimeoutMs;
        // tryStartPlayback removes it again.
        if (song != null && song.id >= 1000000 && song.isYoutube) {
            messageHandler.sendMessageDelayed(
                    messageHandler.obtainMessage(1032),
                    ElveRioPlayerApplication.configTimeoutMs
            );
        }
        lastActionTime = 0L;
        // A null song is still reported as error 0, but only after the previous playback was
        // stopped and the earlier state fields were reset.
        if (song == null) {
            onPlaybackError(0, null);
            return;
        }

        if (mainView != null) {
            mainView.clearMessage();
        }
        if (hasOverlay) {
            hasOverlay = false;
            overlayView.setVisibility(View.INVISIBLE);
        }

        // Integer arithmetic: with defaultVolume 20 the threshold is 15, so any volume of 16 or
        // more is set back to 20. This reset is skipped when gestureMode is 6 or higher.
        if (gestureMode < 6 && ElveRioPlayerApplication.currentVolume > ElveRioPlayerApplication.defaultVolume * 3 / 4) {
            ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.defaultVolume;
        }
        if (song.id >= 1000000) {
            if (song.isYoutube) {
                NasConnectionState nowPlaying = NasConnectionState.getInstance(true);
                song.title.replace("[YouTube] ", "");
                nowPlaying.getClass();
            } else if (song.isMusic) {
                String secondaryTitle = song.title.replace("[SoundCloud] ", "");
                NasConnectionState.getInstance(true).announceSoundCloudSong(
                        song.source,
                        secondaryTitle,
                        song.artist
                );
            }
        } else {
            JNI jni = JNI.getInstance();
            String current = jni.ff74(song.id);
            if (current.endsWith(".skp")) {
                NasConnectionState.getInstance(true).announceLocalSong(
                        song.title + " - " + song.artist,
                        song.title,
                        song.artist
                );
            } else if (current.startsWith("http")) {
                if (!ElveRioPlayerApplication.remoteServerEnabled || !ElveRioPlayerApplication.remoteServerOnline || AppUtils.isNullOrEmpty(ElveRioPlayerApplication.remoteServerHost)) {
                    NasConnectionState.getInstance(true).announceLocalSong(
                            song.title + " - " + song.artist,
                            song.title,
                            song.artist
                    );
                } else {
                    NasConnectionState.getInstance(true).announceRemoteSong(
                            song.title + " - " + song.artist,
                            song.title,
                            song.artist
                    );
                }
            }
        }
        String songPath;
        if (song.id < 1000000) {
            JNI jni = JNI.getInstance();
            songPath = jni.ff74(song.id);
            if (ElveRioPlayerApplication.externalStorageMode && !songPath.startsWith("http")) {
                // A leading '#' marks a path relative to storageRoot; the marker is dropped before
                // joining.
                if (songPath.charAt(0) == '#') {
                    songPath = ElveRioPlayerApplication.storageRoot + songPath.substring(1);
                } else {
                    int skIndex = songPath.indexOf("/elverio/");
                    // 14 is the length of "/elverio/", so the path after that folder is
                    // re-rooted under storageRoot. For example, "/x/elverio/a/b.skp" becomes
                    // storageRoot + "a/b.skp".
                    songPath = ElveRioPlayerApplication.storageRoot + songPath.substring(skIndex + 14);
                }
            }
            if (ElveRioPlayerApplication.legacyStorageMode && !songPath.startsWith("http")) {
                if (songPath.charAt(0) == '#') {
                    songPath = ElveRioPlayerApplication.storageRoot + songPath.substring(1);
                } else if (songPath.contains("/SKPLAYER/")) {
                    int pIndex = songPath.indexOf("/SKPLAYER/");
                    // 10 is the length of "/SKPLAYER/", so only the part after that folder is
                    // kept.
                    songPath = ElveRioPlayerApplication.storageRoot + songPath.substring(pIndex + 10);
                } else if (songPath.contains("KaraokeAndroid4K")) {
                    int aIndex = songPath.indexOf("/KaraokeAndroid4K/");
                    // 18 is the length of "/KaraokeAndroid4K/". This branch is tested before the
                    // plain "/KaraokeAndroid/" case, because that name is a prefix of this one.
                    songPath = ElveRioPlayerApplication.storageRoot + songPath.substring(aIndex + 18);
                } else {
                    int akIndex = songPath.indexOf("/KaraokeAndroid/");
                    // 16 is the length of "/KaraokeAndroid/".
                    songPath = ElveRioPlayerApplication.storageRoot + songPath.substring(akIndex + 16);
                }
            }
        } else {
            songPath = song.source;
        }

        boolean mainFlag = ElveRioPlayerApplication.appFlag;
        messageHandler.removeMessages(52);
        String titleLine = song.title;
        if (song.isMusic) {
            RoomControl.getInstance().autoSelectScene("nonstop");
        } else {
            RoomControl.getInstance().autoSelectScene(titleLine);
        }
        SongTitleMap titles = ElveRioPlayerApplication.songArtists;
        if (titles.containsKey(song.id)) {
            titleLine = titleLine + " - " + (String) titles.get(song.id);
        } else if (!AppUtils.isBlank(song.artist) && !song.artist.equals("-")) {
            titleLine = titleLine + " - " + song.artist;
        }
        if (isEnabled) {
            if (mainView != null) {
                StringBuilder builder = new StringBuilder();
                mainView.setHeader(
                        R.drawable.ic_action_play_header,
                        UiHelpers.appendStringRes(ElveRioPlayerApplication.appContext, R.string.random, builder,
                                ": ", titleLine)
                );
            }
        } else if (mainView != null) {
            mainView.setHeader(R.drawable.ic_action_play_header, titleLine.toUpperCase());
        }
        ElveRioPlayerApplication.playerState = 3;
        playbackController.setActive(true);
        playbackController.refresh();
        updatePlayButtons();
        updateNowPlaying();
        // Music items play audio only: the video surface is hidden and detached, and artwork is
        // shown instead of the loading spinner.
        isResumePending = song.isMusic;
        if (isResumePending) {
            hideSurface();
            if (mainView != null) {
                mainView.showAudioArtwork(ElveRioPlayerApplication.getAudioBackground(this));
            }
        }
        if (!isResumePending)
            playerController.setSecondarySurface(videoSurface);
        if (isResumePending) {
            loadingProgress.setVisibility(View.INVISIBLE);
        } else {
            if (mainView != null) {
                mainView.hideAudioArtwork();
            }
            if (loadingProgress.getVisibility() == View.INVISIBLE)
                loadingProgress.setVisibility(View.VISIBLE);
        }
        hasStarted = true;
        if (isResumePending)
            playerController.unregisterSurface();
        if (song.id >= 1000000) {
            if (song.isMusic) {
                // Sources prefixed "user_music_" are played from a value cached in AppBridge.
                // Other music sources go through FormatResolveTask, and pageIndex counts those
                // requests.
                if (song.source.startsWith("user_music_")) {
                    String cached = AppBridge.getInstance().getCachedValue(song.source);
                    playerController.setDirectStream(cached);
                    messageHandler.sendMessageDelayed(
                            messageHandler.obtainMessage(1003, 1, 0),
                            5000L
                    );
                } else {
                    pageIndex++;
                    (new FormatResolveTask(this, (byte) 0)).execute(
                            new String[]{song.source}
                    );
                }
            } else if (CacheManager.getInstance().containsEntry(song.source)) {
                String localPath = CacheManager.getInstance().lookupEntry(song.source);
                if (ElveRioPlayerApplication.useHeaderLoader) {
                    // loadAttempts is incremented before each async load and handed to
                    // UiEventDispatcher, which lets a result be matched to the attempt that
                    // started it.
                    loadAttempts++;
                    (new YtsHeaderLoader(this, (byte) 5)).execute(
                            new String[]{localPath}
                    );
                } else {
                    loadAttempts++;
                    AppUtils.checkYoutubeReachable(
                            new UiEventDispatcher(
                                    this,
                                    loadAttempts,
                                    song,
                                    localPath,
                                    (byte) 7
                            )
                    );
                }
            } else {
                SongTitleMap cached = YtcIndexManager.readCachedIndex(song.source);
                if (cached != null) {
                    // Entries 1360 and 2510 of the cached index supply the video and audio URLs. A
                    // cache hit skips stream resolution and marks the song stream-ready.
                    String candidate = ((Format) cached.get(1360)).getUrl();
                    String sampleRate = ((Format) cached.get(2510)).getUrl();
                    song.isStreamReady = true;
                    playerController.setVideoAndAudioUrls(
                            candidate,
                            sampleRate,
                            false
                    );
                    messageHandler.sendMessageDelayed(
                            messageHandler.obtainMessage(1003, 1, 0),
                            5000L
                    );
                    awaitingPlayback = false;
                } else {
                    // Resolution runs directly while resolveFailureCount is within
                    // resolveFailureLimit. Past that limit, the embedded player is tried first,
                    // and the resolver runs only if tryStartPlayback returns false.
                    if (ElveRioPlayerApplication.resolveFailureCount <= ElveRioPlayerApplication.resolveFailureLimit || !tryStartPlayback(song)) {
                        if (ElveRioPlayerApplication.streamResolverEnabled) {
                            loadAttempts++;
                            (new FormatResolveTask(
                                    this,
                                    (byte) 1
                            )).execute(
                                    new String[]{songPath}
                            );
                        } else {
                            // With the resolver disabled, only the embedded player remains. If it
                            // also refuses, error 10005 is raised and the waiting flag is cleared.
                            if (!tryStartPlayback(PlaylistManager.getInstance().currentSong())) {
                                awaitingPlayback = false;
                                onPlaybackError(10005, null);
                            }
                        }
                    }
                }
            }
        } else if (songPath.startsWith("http")) {
            try {
                // The audio track URL is derived by swapping ".mp4" for ".webm" in the same URL. A
                // path without ".mp4" yields identical video and audio URLs.
                String audioPath = songPath.replace(".mp4", ".webm");
                playerController.setVideoAndAudioUrls(
                        songPath,
                        audioPath,
                        true
                );
                messageHandler.sendMessageDelayed(
                        messageHandler.obtainMessage(1003, 1, 0),
                        5000L
                );
            } catch (Exception ex) {
                onPlaybackError(10005, null);
            }
        } else if (songPath.startsWith("smb://")) {
            // SMB sources are loaded on background tasks: ".skp" files through ShareTrackLoader,
            // and everything else through SmbLoadTask.
            if (songPath.endsWith(".skp")) {
                scanTask = new ShareTrackLoader(this, (byte) 5);
                scanTask.execute(song.id);
            } else {
                SmbLoadTask loader = new SmbLoadTask(this, (byte) 7);
                loader.execute(song.id);
            }
        } else {
            if (songPath.endsWith(".skp")) {
                boolean opened = JNI.getInstance().ff108(songPath);
                if (opened) {
                    JNI.getInstance().ff120(songPath);
                    int ib = JNI.getInstance().ff109();
                    int nb = JNI.getInstance().ff110();
                    int insize = JNI.getInstance().ff121();
                    int bitrate = JNI.getInstance().ff122();
                    int ip = JNI.getInstance().ff123();
                    int ft = JNI.getInstance().ff124();
                    // Every value read for the ranged file must be positive (ib may be zero)
                    // before the player is configured. Otherwise the song fails with error 10004.
                    if (ib >= 0 && nb > 0 && insize > 0 && bitrate > 0 && ip > 0 && ft > 0 && nb < Integer.MAX_VALUE && insize < Integer.MAX_VALUE && ip < Integer.MAX_VALUE) {
                        loadingProgress.setVisibility(View.INVISIBLE);
                        PlaylistManager.getInstance().currentSong().isStreamReady = true;
                        playerController.setRangedFile(
                                songPath,
                                ib,
                                nb,
                                insize,
                                bitrate,
                                ip,
                                ft
                        );
                        messageHandler.sendMessageDelayed(
                                messageHandler.obtainMessage(1003, 1, 0),
                                5000L
                        );
                    } else {
                        onPlaybackError(10004, null);
                    }
                } else {
                    onPlaybackError(10004, null);
                }
            } else {
                playerController.setSourcePath(songPath);
            }
            // This 1003 message is also queued after the ranged-file branch has already queued
            // one, so that path posts it twice.
            messageHandler.sendMessageDelayed(
                    messageHandler.obtainMessage(1003, 1, 0),
                    5000L
            );
        }
    }

    public final boolean tryStartPlayback(SongItem song) {
        // Returns false without changing any state when the embed player is off, playback is
        // paused, or the song or its source is null or empty.
        if (!ElveRioPlayerApplication.embedPlayerEnabled || isPaused || song == null) {
            return false;
        }

        if (AppUtils.isNullOrEmpty(song.source)) {
            return false;
        }

        // Embedded playback is taken when a request object already exists or when stream
        // resolution is disabled. It switches to local mode and cancels pending messages 1032 and
        // 1045.
        if (activeRequest != null || !ElveRioPlayerApplication.streamResolverEnabled) {
            isLocalMode = true;
            awaitingPlayback = true;
            layoutMode = 2;
            currentSongId = song.source;
            startStreamPlayback();
            messageHandler.removeMessages(1032);
            messageHandler.removeMessages(1045);
            resumeCurrentSong();
            return true;
        }
        return false;
    }

    /**
     * Does nothing unless the queue is empty. After that the fallbacks are tried in order: the
     * idle video, then a random SoundCloud item, then the idle screen.
     */
    public final void onQueueEmpty() {
        if (!((LinkedList) PlaylistManager.getInstance().queue).isEmpty())
            return;

        // Same volume reset as at playback start: above three quarters of defaultVolume it returns
        // to defaultVolume, unless gestureMode is 6 or higher.
        if (gestureMode < 6 && ElveRioPlayerApplication.currentVolume > ElveRioPlayerApplication.defaultVolume * 3 / 4) {
            ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.defaultVolume;
        }

        if (ElveRioPlayerApplication.idleVideoEnabled && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.idleVideoPath)) {
            isEnabled = true;
            ElveRioPlayerApplication.playerState = 3;
            if (mainView != null) {
                mainView.setHeader(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
            }
            playerController.setSourcePath(ElveRioPlayerApplication.idleVideoPath);
        } else if (SoundCloudCatalog.getSecondary().items.size() > 0) {
            isEnabled = true;
            String tempPath = SoundCloudCatalog.getSecondary().getRandomItem();
            ElveRioPlayerApplication.playerState = 3;
            if (mainView != null) {
                mainView.setHeader(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
            }
            playerController.setSourcePath(tempPath);
        } else {
            hideSurface();
            playbackController.refresh();
            playbackController.setActive(false);
            updateNowPlaying();
            updatePlayButtons();
            if (mainView != null) {
                mainView.setHeader(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
            }
        }
    }

    public final void applyLayout(boolean isNight) {
        // 0 and 8 are View.VISIBLE and View.GONE. The air-conditioner card is shown, and its
        // "unavailable" label is hidden.
        setVisibilityState(acCardView, 0);
        setVisibilityState(acUnavailableLabel, 8);
        setVisibilityState(acTempLabel, 0);
        setVisibilityState(acTempLayout, 0);
        setVisibilityState(acFanLowView, 0);
        setVisibilityState(acFanMediumView, 0);
        setVisibilityState(acFanHighView, 0);
        if (acCardView != null) {
            acCardView.setEnabled(true);
        }
        setEnabledDimmed(acTempDownButton, isNight);
        setEnabledDimmed(acTempUpButton, isNight);
        setEnabledDimmed(acFanLowView, isNight);
        setEnabledDimmed(acFanMediumView, isNight);
        setEnabledDimmed(acFanHighView, isNight);
        View stageCard = findViewById(R.id.layoutStageLightCard);
        if (stageCard != null && stageCard.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) stageCard.getLayoutParams();
            // Layout params are rewritten only when they differ, which avoids a needless relayout
            // on repeated calls.
            if (lp.width != 0 || lp.weight != 3.0f || lp.leftMargin != 0 || lp.rightMargin != 0) {
                lp.width = 0;
                lp.weight = 3.0f;
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                stageCard.setLayoutParams(lp);
            }
        }
    }

    @Override
    public final void setVideoSurface(SurfaceView surfaceView) {
        videoSurface = surfaceView;
        // Keeps the controller pointed at the newest surface so that video survives surface
        // recreation.
        playerController.setSecondarySurface(surfaceView);
    }

    public final void playNext() {
        PlaylistManager.getInstance().removeCurrent();
        // removeCurrent runs before the emptiness check, so the song that just finished never
        // counts as queued.
        if (!((LinkedList) PlaylistManager.getInstance().queue).isEmpty()) {
            SongItem next = PlaylistManager.getInstance().pollNext();
            playTrack2(next);
        } else {
            RoomControl.getInstance().pauseScene();
            // The two storage-mode branches differ in one way. Here the auto-replay of local songs
            // requires ff82() > 0 to go with hasQueuedSongs, while the other branch checks
            // localSongCount instead.
            if (ElveRioPlayerApplication.externalStorageMode || ElveRioPlayerApplication.legacyStorageMode) {
                if (ElveRioPlayerApplication.idleVideoEnabled && !ElveRioPlayerApplication.idleVideoShown && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.idleVideoPath)) {
                    // idleVideoShown makes the idle video run once. Later empty queues fall
                    // through to the other fallbacks.
                    ElveRioPlayerApplication.idleVideoShown = true;
                    playbackController.refresh();
                    updateNowPlaying();
                    messageHandler.sendMessageDelayed(
                            messageHandler.obtainMessage(1018),
                            ElveRioPlayerApplication.idleVideoDelayMs
                    );
                } else if (ElveRioPlayerApplication.autoPlayMode < 1 && SoundCloudCatalog.getSecondary().items.size() > 0 && failCount < 1) {
                    if (JNI.getInstance().ff82() > 0 && hasQueuedSongs) {
                        failCount++;
                    }
                    playbackController.refresh();
                    updateNowPlaying();
                    messageHandler.sendMessageDelayed(
                            messageHandler.obtainMessage(1018),
                            ElveRioPlayerApplication.idleVideoDelayMs
                    );
                } else if (ElveRioPlayerApplication.autoPlayMode < 2 && JNI.getInstance().ff82() > 0 && hasQueuedSongs) {
                    // Message 1023 is cleared only when entering random mode, not when random mode
                    // is already active.
                    if (!isEnabled) {
                        messageHandler.removeMessages(1023);
                    }
                    isEnabled = true;
                    PlaylistManager.getInstance().reset();
                    addCurrentSong();
                } else {
                    isRefreshing = false;
                    isEnabled = false;
                    hideSurface();
                    playbackController.refresh();
                    playbackController.setActive(false);
                    updateNowPlaying();
                    updatePlayButtons();
                    messageHandler.removeMessages(2003);
                    // Message 2003 is removed first, so only one idle-screen timer is pending at a
                    // time.
                    messageHandler.sendMessageDelayed(
                            messageHandler.obtainMessage(2003),
                            ElveRioPlayerApplication.idleScreenDelayMs
                    );
                    if (mainView != null) {
                        // The QR prompt is shown only while the hub is connected and no hub
                        // session id is set.
                        if (playerHubClient != null && playerHubClient.isConnected() && AppUtils.isNullOrEmpty(ElveRioPlayerApplication.hubSessionId)) {
                            mainView.setHeader(
                                    0,
                                    ElveRioPlayerApplication.appContext.getString(R.string.scan_qr_to_select_song)
                            );
                        } else {
                            mainView.setHeader(
                                    0,
                                    ElveRioPlayerApplication.appContext.getString(R.string.please_select_song)
                            );
                        }
                    }
                    NasConnectionState.getInstance(false).clearAnnouncement();
                }
            } else if (ElveRioPlayerApplication.idleVideoEnabled && !ElveRioPlayerApplication.idleVideoShown && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.idleVideoPath)) {
                ElveRioPlayerApplication.idleVideoShown = true;
                playbackController.refresh();
                updateNowPlaying();
                messageHandler.sendMessageDelayed(
                        messageHandler.obtainMessage(1018),
                        ElveRioPlayerApplication.idleVideoDelayMs
                );
            } else if (ElveRioPlayerApplication.autoPlayMode < 1 && SoundCloudCatalog.getSecondary().items.size() > 0 && failCount < 1) {
                failCount++;
                playbackController.refresh();
                updateNowPlaying();
                messageHandler.sendMessageDelayed(
                        messageHandler.obtainMessage(1018),
                        ElveRioPlayerApplication.idleVideoDelayMs
                );
            } else if (ElveRioPlayerApplication.autoPlayMode < 2 && hasQueuedSongs && ElveRioPlayerApplication.localSongCount > 0) {
                if (!isEnabled) {
                    messageHandler.removeMessages(1023);
                }
                isEnabled = true;
                PlaylistManager.getInstance().reset();
                addCurrentSong();
            } else {
                isRefreshing = false;
                isEnabled = false;
                hideSurface();
                playbackController.refresh();
                playbackController.setActive(false);
                updateNowPlaying();
                updatePlayButtons();
                messageHandler.removeMessages(2003);
                messageHandler.sendMessageDelayed(
                        messageHandler.obtainMessage(2003),
                        ElveRioPlayerApplication.idleScreenDelayMs
                );
                if (mainView != null) {
                    if (playerHubClient != null && playerHubClient.isConnected() && AppUtils.isNullOrEmpty(ElveRioPlayerApplication.hubSessionId)) {
                        mainView.setHeader(
                                0,
                                ElveRioPlayerApplication.appContext.getString(R.string.scan_qr_to_select_song)
                        );
                    } else {
                        mainView.setHeader(
                                0,
                                ElveRioPlayerApplication.appContext.getString(R.string.please_select_song)
                        );
                    }
                }
                NasConnectionState.getInstance(false).clearAnnouncement();
            }
        }

        // Queue state is published on every path, including when a new song was started.
        publishQueueState();
    }

}
