package com.elverio.playerpro;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.photo.PhotoView;
import com.elverio.playerpro.qr.MsgEnvelope;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

import unnamed.ActivityHost;
import unnamed.ActivityMessageHandler;
import unnamed.AppUtils;
import unnamed.AudioFocusHelper;
import unnamed.CallbackQueue;
import unnamed.ComponentWrapper;
import unnamed.ConnectionCache;
import unnamed.CrossfadeImageLoader;
import unnamed.DisplayAdapter;
import unnamed.GreetingView;
import unnamed.HotspotManager;
import unnamed.HttpServerThread;
import unnamed.ImageLoader;
import unnamed.KaraokePlayer;
import unnamed.KaraokeReceiver;
import unnamed.LyricsView;
import unnamed.PlaybackListener;
import unnamed.PlaybackTimer;
import unnamed.PlayerController;
import unnamed.PlayerModel;
import unnamed.PlaylistManager;
import unnamed.RemoteDiscoveryThread;
import unnamed.RemoteStorage;
import unnamed.RoomControl;
import unnamed.SearchResultTask;
import unnamed.SongItem;

/**
 * Hosts the player screen. It takes remote commands from the hub client and the broadcast
 * receiver, plays songs through the YouTube view or the local KaraokePlayer, and runs a muted
 * preview video on a surface when idle.
 */
public class MainActivity extends ActivityHost implements
        PlaybackListener, android.view.View.OnClickListener, SurfaceHolder.Callback,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        PlayerHubListener
{
    public boolean isBusy;
    public SongItem pendingSong;
    public boolean videoSizeApplied;
    public AppCompatTextView titleText;
    public YouTubePlayerView youTubePlayerView;
    public PlayerController playbackController;
    public AppCompatTextView infoText;
    public boolean isLoading;
    public boolean youTubeStopped;
    public ViewSwitcher viewSwitcher;
    public boolean alternateMode;
    public PlaybackTimer playbackTimer;
    public AppCompatTextView artistText;
    public boolean isResumed;
    public PhotoView qrCodeView;
    public PlayerHubClient hubClient;
    public KaraokePlayer playbackController2;
    public AppCompatTextView countText;
    public WifiManager wifiManager;
    public int currentPositionMs;
    public DisplayAdapter adapter;
    public AppCompatTextView messageText;
    public int currentDurationMs;
    public MediaPlayer mediaPlayer;
    public KaraokeReceiver commandReceiver;
    public AppCompatTextView hintText;
    public int screenWidth;
    public int savedPosition;
    public SurfaceHolder surfaceHolder;
    public ImageButton playButton;
    public ImageButton nextButton;
    public View controlsPanel;
    public ActivityMessageHandler uiHandler;
    public StrokeTextView networkInfoText;
    public View overlayView;
    public LyricsView lyricsView;
    public GreetingView greetingView;
    public CrossfadeImageLoader backgroundLoader;
    public Runnable onStartAction;
    public boolean wasStopped;
    public AppCompatTextView clockText;
    public boolean isMicEnabled;
    public boolean isActivityPaused;
    public boolean isActive2;
    public AppCompatTextView songTitleText;
    public ComponentWrapper controller;
    public boolean appLogRequested;
    public AudioFocusHelper audioFocusHelper;
    public boolean activityFinishing;
    public ConnectionCache cacheManager;
    public ImageLoader mediaFetcher;
    public boolean hideScheduled;
    public AppCompatTextView singerText;
    public AppCompatTextView nextSongText;
    public AppCompatTextView queueText;
    public HttpServerThread serverRunner;
    public long lastActionTime;
    public AppCompatTextView volumeText;
    public boolean resumePreviewVideo;
    public AudioManager audioManager;
    public final CallbackQueue callbackQueue = new CallbackQueue();

    @Override
    public final void onDestroy() {
        hidePlayCounter();
        CrossfadeImageLoader loader = this.backgroundLoader;
        // The released flag makes loader teardown happen at most once. onStart also checks it, so
        // a released loader is never restarted.
        if (loader != null && !loader.released) {
            loader.stop();
            loader.released = true;
            loader.targetView.removeOnAttachStateChangeListener(loader);
            loader.executor.shutdown();
        }
        this.onStartAction = null;
        DisplayAdapter displayAdapter = this.adapter;
        if (displayAdapter != null)
            displayAdapter.release();
        stopProgressUpdates();
        this.callbackQueue.close();
        this.activityFinishing = false;
        this.hideScheduled = false;
        setAudioFocus(false);
        this.isActive2 = false;
        if (this.controller != null)
            this.controller.stopPlayer();
        GreetingView greeting = this.greetingView;
        if (greeting != null) {
            greeting.finished = true;
            greeting.elapsedMs = 0L;
            greeting.releaseBuffer();
            greeting.invalidate();
        }
        ImageLoader.getInstance().shutdown();
        if (this.audioManager != null)
            this.audioManager.setStreamVolume(3, ElveRioPlayerApplication.savedVolume, 0);
        // super.onDestroy runs midway, so the hub, receiver, hotspot, native and handler cleanup
        // below all happen after the base class has torn down.
        super.onDestroy();
        if (this.hubClient != null) {
            this.hubClient.removeListener(this);
            this.hubClient.disconnect();
        }
        // unregisterReceiver throws if the receiver was never registered or is already gone, so
        // the failure is swallowed to let teardown continue.
        try {
            unregisterReceiver(this.commandReceiver);
        } catch (Exception exception) {
        }
        // Only in source mode 1 with the hotspot option on is the hotspot switched off and Wi-Fi
        // turned back on. create may return null, so it is checked first.
        if (ElveRioPlayerApplication.sourceMode == 1 && ElveRioPlayerApplication.hotspotEnabled) {
            HotspotManager hotspot = HotspotManager.create(this.wifiManager);
            if (hotspot != null && hotspot.isEnabled()) {
                hotspot.setEnabled(hotspot.getConfiguration(), false);
                this.wifiManager.setWifiEnabled(true);
            }
        }
        JNI.getInstance().ff88();
        JNI.getInstance().ff189();
        JNI.getInstance().ff10();
        RoomControl room = RoomControl.getInstance();
        room.fogListener = null;
        room.sceneListener = null;
        room.commandListener = null;
        if (this.audioFocusHelper != null) {
            this.audioFocusHelper.release();
            this.audioFocusHelper = null;
        }
        if (this.serverRunner != null) {
            this.serverRunner.cancelled = true;
            this.serverRunner = null;
        }
        RemoteDiscoveryThread discovery = ElveRioPlayerApplication.discoveryThread;
        if (discovery != null)
            discovery.running = false;
        if (this.cacheManager != null) {
            this.cacheManager.stop();
            this.cacheManager = null;
        }
        if (this.mediaFetcher != null) {
            this.mediaFetcher.shutdown();
            this.mediaFetcher = null;
        }
        RemoteStorage.getInstance().close();
        hidePlayCounter();
        RoomControl.getInstance().pauseScene();
        if (this.uiHandler != null) {
            this.uiHandler.removeMessages(2005);
            this.uiHandler.removeMessages(2004);
            this.uiHandler.removeMessages(4042);
            this.uiHandler.removeMessages(2003);
            this.uiHandler.removeMessages(2002);
            this.uiHandler.removeMessages(2001);
            this.uiHandler.removeMessages(2000);
            this.uiHandler.removeMessages(4039);
            this.uiHandler.removeMessages(4040);
            this.uiHandler.removeMessages(4038);
            this.uiHandler.removeMessages(4037);
            this.uiHandler.removeMessages(4019);
            this.uiHandler.removeMessages(52);
            stopProgressUpdates();
            this.uiHandler.removeMessages(4021);
            this.uiHandler.removeMessages(4018);
            this.uiHandler.removeMessages(4032);
            this.uiHandler.removeMessages(4044);
            this.uiHandler.removeMessages(4043);
            this.uiHandler.removeMessages(4000);
            this.uiHandler.removeMessages(4001);
            this.uiHandler.removeMessages(4003);
            this.uiHandler.removeMessages(4006);
            this.uiHandler.removeMessages(4007);
            this.uiHandler.removeMessages(4009);
            this.uiHandler.removeMessages(4011);
            this.uiHandler.removeMessages(4034);
            this.uiHandler.removeMessages(4012);
            this.uiHandler.removeMessages(4013);
            this.uiHandler.removeMessages(4014);
            this.uiHandler.removeMessages(4015);
            this.uiHandler.removeMessages(4022);
            this.uiHandler.removeMessages(4041);
            this.uiHandler.removeMessages(4023);
            this.uiHandler.removeMessages(4024);
            this.uiHandler.removeMessages(4025);
            this.uiHandler.removeMessages(4035);
        }
        // This clears every remaining message and callback, including any codes not removed one by
        // one above.
        if (this.uiHandler != null)
            this.uiHandler.removeCallbacksAndMessages(null);
        if (this.playbackController2 != null) {
            this.playbackController2.release();
            this.playbackController2 = null;
        }
        // The handler is dropped only after its queue is emptied. From here on, any callback that
        // posts to uiHandler would meet null.
        this.uiHandler = null;
        if (this.youTubePlayerView != null) {
            this.youTubePlayerView.g();
            this.youTubePlayerView = null;
        }
        this.playbackController = null;
        // The process is killed here only when the mic flag is set, so this must stay the last
        // step; nothing placed after it would run.
        if (this.isMicEnabled)
            android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void onError(int code) {
        handleError(code, null);
    }

    @Override
    public final void onMessage(MsgEnvelope envelope) {
        // Only "cmd" and "query" envelopes are acted on; every other kind is ignored.
        if ("cmd".equals(envelope.kind) || "query".equals(envelope.kind)) {
            String op = envelope.op;
            switch (op) {
                case "volume_up":
                    volumeUp();
                    return;
                case "queue_move_up": {
                    // A missing position reaches the handler as -1 in arg1, so the handler has to
                    // cope with that value.
                    int position = envelope.readInt("position", -1);
                    this.uiHandler.obtainMessage(11, position, 0).sendToTarget();
                    return;
                }
                case "queue_move_first": {
                    int position = envelope.readInt("position", -1);
                    this.uiHandler.obtainMessage(12, position, 0).sendToTarget();
                    return;
                }
                case "replay":
                    this.uiHandler.obtainMessage(20).sendToTarget();
                    return;
                case "search": {
                    String keyword = envelope.readString("keyword", "");
                    String rid = envelope.rid;
                    String caller = envelope.readString("caller", "");
                    // A search runs only when keyword, request id and caller are all non-empty. It
                    // runs on its own thread so the hub callback is not blocked.
                    if (!AppUtils.isNullOrEmpty(keyword) && !AppUtils.isNullOrEmpty(rid) && !AppUtils.isNullOrEmpty(caller)) {
                        new Thread(new SearchResultTask(this, keyword, caller, rid, (byte) 1)).start();
                    }
                    break;
                }
                case "volume_down":
                    volumeDown();
                    return;
                case "request_state_snapshot":
                    if (this.hubClient != null) {
                        // With an empty queue the snapshot carries a null current song. "Playing"
                        // is sent as playerState == 3.
                        SongItem current = PlaylistManager.getInstance().first();
                        Map map = current != null
                                ? MsgEnvelope.songMap(current.songId, current.title, current.singer, current.youtubeId, current.thumbnail)
                                : null;
                        ArrayList list = PlaylistManager.getInstance().getQueue();
                        PlayerHubClient client = this.hubClient;
                        client.publishEvent(MsgEnvelope.stateSnapshot(client.getSid(),
                                ElveRioPlayerApplication.playerState == 3, ElveRioPlayerApplication.volumeLevel,
                                this.currentPositionMs, this.currentDurationMs, map, list));
                        return;
                    }
                    // Without a hub client the snapshot request is dropped with no reply.
                    break;
                case "queue_remove": {
                    int position = envelope.readInt("position", -1);
                    this.uiHandler.obtainMessage(13, position, 0).sendToTarget();
                    return;
                }
                // "res" and "res_1st" build the same SongItem and differ only in the message code
                // (65 versus 66). Missing fields default to -1 or "".
                case "res": {
                    SongItem song = new SongItem();
                    song.songId = envelope.readInt("songId", -1);
                    song.title = envelope.readString("title", "");
                    song.singer = envelope.readString("singer", "");
                    song.thumbnail = envelope.readString("thumbnail", "");
                    song.youtubeId = envelope.readString("youtubeId", "");
                    song.requested = true;
                    this.uiHandler.obtainMessage(65, song).sendToTarget();
                    return;
                }
                case "next":
                    this.uiHandler.obtainMessage(7).sendToTarget();
                    return;
                case "play":
                    this.uiHandler.obtainMessage(4).sendToTarget();
                    return;
                case "seek": {
                    int position = envelope.readInt("position", -1);
                    this.uiHandler.obtainMessage(53, position, 0).sendToTarget();
                    return;
                }
                case "vocal_toggle": {
                    // A missing track reaches the handler as 0.
                    int track = envelope.readInt("track", 0);
                    this.uiHandler.obtainMessage(8, track, 0).sendToTarget();
                    return;
                }
                case "pause":
                    this.uiHandler.obtainMessage(5).sendToTarget();
                    return;
                case "res_1st": {
                    SongItem song = new SongItem();
                    song.songId = envelope.readInt("songId", -1);
                    song.title = envelope.readString("title", "");
                    song.singer = envelope.readString("singer", "");
                    song.thumbnail = envelope.readString("thumbnail", "");
                    song.youtubeId = envelope.readString("youtubeId", "");
                    song.requested = true;
                    this.uiHandler.obtainMessage(66, song).sendToTarget();
                    return;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public final void onPause() {
        this.isResumed = false;
        PlaybackTimer timer = this.playbackTimer;
        if (timer != null)
            timer.pause();
        stopProgressUpdates();
        super.onPause();
        sendServiceBroadcast("KARAOKE_PAUSE", null);
        AppUtils.saveInt(ElveRioPlayerApplication.savedVolume, this, "key_volume");
        // The volume is saved before pausing, so a restart can read key_volume.
        updatePausedState(true);
        this.uiHandler.removeMessages(4005);
        View view = getPlayerWrapper();
        if (view != null && view.getVisibility() == View.VISIBLE && this.mediaPlayer != null) {
            // The preview is stopped and its surface released while paused. The flag tells
            // onResume to prepare it again.
            this.resumePreviewVideo = true;
            stopPreviewVideo();
            // The holder is cleared because the surface is hidden and must not be reused after the
            // pause.
            this.surfaceHolder = null;
            setSurfaceHidden(true);
        }
        cancelPendingTasks();
        if (this.appLogRequested)
            showAppLog();
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        MediaPlayer preview = this.mediaPlayer;
        if (preview != null) {
            // The preview is always muted so it never competes with song audio.
            preview.setVolume(0.0F, 0.0F);
            int videoWidth = this.mediaPlayer.getVideoWidth();
            int videoHeight = this.mediaPlayer.getVideoHeight();
            // videoSizeApplied makes the size apply once, whichever of onPrepared or
            // onVideoSizeChanged first reports a non-zero size.
            if (videoWidth > 0 && videoHeight > 0 && !this.videoSizeApplied) {
                this.videoSizeApplied = true;
                applyVideoSize(videoWidth, videoHeight);
            }
            // start the muted preview at a random tenth of the clip
            int step = this.mediaPlayer.getDuration() / 10;
            int startPosition = new Random().nextInt(10) * step;
            // A start of 0 skips seekTo, since playback already begins there.
            if (startPosition > 0)
                this.mediaPlayer.seekTo(startPosition);
            this.mediaPlayer.start();
            Handler handler = this.uiHandler;
            // Message 4015 follows the preview start by 2 s.
            handler.sendMessageDelayed(handler.obtainMessage(4015), 2000L);
        }
    }

    @Override
    public final void onReconnected() {
    }

    @Override
    public final void onReconnecting() {
    }

    @Override
    public final void onResume() {
        sendServiceBroadcast("KARAOKE_RESUME", null);
        // 6 is SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN, reapplied on every
        // resume because the system can reveal the bars while the app is away.
        getWindow().getDecorView().setSystemUiVisibility(6);
        super.onResume();
        this.isResumed = true;
        PlaybackTimer timer = this.playbackTimer;
        // The timer resumes only for YouTube playback that was not stopped, and only when
        // playerState is not 4, 5 or -1.
        if (timer != null && this.isLoading && !this.youTubeStopped) {
            int state = ElveRioPlayerApplication.playerState;
            if (state != 4 && state != 5 && state != -1)
                timer.resume();
        }
        String address = AppUtils.getIpAddress();
        if (ElveRioPlayerApplication.sourceMode == 1) {
            // In source mode 1 only this fixed address counts as connected. Otherwise a check
            // (4011) is retried after 3 s, and any queued one is removed first so only one stays
            // pending.
            if (!address.equalsIgnoreCase("192.168.43.1")) {
                this.networkInfoText.setText(getResources().getString(com.elverio.playerpro.R.string.no_network_connection));
                this.uiHandler.removeMessages(4011);
                Handler handler = this.uiHandler;
                handler.sendMessageDelayed(handler.obtainMessage(4011), 3000L);
            } else {
                showNetworkAddress(address);
            }
        } else if (!AppUtils.isNullOrEmpty(address)) {
            showNetworkAddress(address);
        } else {
            this.networkInfoText.setText(getResources().getString(com.elverio.playerpro.R.string.no_network_connection));
        }
        setPlaybackActive(true);
        if (this.resumePreviewVideo) {
            // The flag is cleared before preparing, so a failed prepare is not retried on the next
            // resume.
            this.resumePreviewVideo = false;
            if (preparePreviewVideo())
                schedulePreviewStart();
        }
    }

    @Override
    public final void onSessionRecreated(String sid, String token, String pairCode, String qrUrl) {
        // The QR code is shown only while no session is connected, so a re-created session does
        // not cover a paired screen.
        if (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.connectedSession)) {
            this.qrCodeView.setVisibility(View.VISIBLE);
            this.qrCodeView.loadImage(qrUrl, true);
            showStatusMessage(0, getString(com.elverio.playerpro.R.string.scan_qr_to_select_song));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        CrossfadeImageLoader loader = this.backgroundLoader;
        if (loader != null) {
            Bitmap bitmap = ElveRioPlayerApplication.getBackgroundBitmap();
            // started keeps a loader that is already running from being started twice. onStop
            // calls stop but does not clear this flag.
            if (!loader.released && !loader.started) {
                loader.started = true;
                loader.start(bitmap);
            }
        }
        // onStartAction runs only on a restart after onStop, never on the first start. wasStopped
        // is then cleared so it runs once per stop.
        if (this.wasStopped) {
            Runnable action = this.onStartAction;
            if (action != null)
                action.run();
        }
        this.wasStopped = false;
    }

    @Override
    public final void onStartSessionResult(String sid, String token, String qrUrl) {
        Log.d("SMART_KARAOKE_PLAYER", "Started. SID=" + sid);
        // Same rule as a recreated session: the QR code is shown only if nothing is connected yet.
        if (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.connectedSession)) {
            this.qrCodeView.setVisibility(View.VISIBLE);
            this.qrCodeView.loadImage(qrUrl, true);
            showStatusMessage(0, getString(com.elverio.playerpro.R.string.scan_qr_to_select_song));
        }
    }

    @Override
    public final void onStop() {
        this.wasStopped = true;
        CrossfadeImageLoader loader = this.backgroundLoader;
        if (loader != null)
            loader.stop();
        super.onStop();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Each touch pushes message 4000 back to 20 s from now. It is removed first so only one
        // stays queued.
        this.uiHandler.removeMessages(4000);
        Handler handler = this.uiHandler;
        handler.sendMessageDelayed(handler.obtainMessage(4000), 20000L);
        // Action 0 is MotionEvent.ACTION_DOWN. The panel opens only when it is hidden and the
        // activity is not flagged paused.
        if (ev.getAction() == 0 && !this.isActivityPaused &&
                this.controlsPanel.getVisibility() == View.INVISIBLE)
            showControlPanel();
        return super.onTouchEvent(ev);
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        if (width > 0 && height > 0 && !this.videoSizeApplied) {
            this.videoSizeApplied = true;
            applyVideoSize(width, height);
        }
    }

    /**
     * Restarts or re-queues the current song. Message 4024 is a 3 s guard, so repeated calls
     * within that window do nothing.
     */
    public final void restartOrAdvance() {
        if (this.uiHandler.hasMessages(4024))
            return;
        SongItem song = PlaylistManager.getInstance().first();
        SongItem pending = this.pendingSong;
        Handler handler = this.uiHandler;
        if (pending != null) {
            handler.sendMessageDelayed(handler.obtainMessage(4024), 3000L);
            // While a pending song exists, the current head is queued again unless busy or it is
            // the same object. The pending song is always queued and then cleared.
            if (!this.isBusy && song != null && song != this.pendingSong)
                PlaylistManager.getInstance().enqueue(song);
            this.isBusy = false;
            PlaylistManager.getInstance().enqueue(this.pendingSong);
            showControls();
            this.pendingSong = null;
            return;
        }
        if (song != null) {
            handler.sendMessageDelayed(handler.obtainMessage(4024), 3000L);
            PlaylistManager.getInstance().enqueue(song);
            showControls();
            return;
        }
        handler.sendMessageDelayed(handler.obtainMessage(4024), 3000L);
        if (this.isLoading) {
            PlayerController youTubeController = this.playbackController;
            // On the YouTube path the seek to 0 happens only if playback has moved past 0.
            if (youTubeController != null && ((PlayerModel) youTubeController).positionMs > 0) {
                ((PlayerModel) this.playbackController).seekTo(0.0F);
                return;
            }
        } else {
            KaraokePlayer karaokeplayer = this.playbackController2;
            boolean flag1 = ElveRioPlayerApplication.playerState == 4;
            MediaPlayer mediaplayer = karaokeplayer.mediaPlayer;
            if (mediaplayer != null) {
                // On the local path it rewinds when playerState is 4 or when the player is
                // actually playing; otherwise the position is left alone.
                if (flag1) {
                    mediaplayer.seekTo(0);
                } else if (karaokeplayer.isMediaPlayerPlaying()) {
                    karaokeplayer.mediaPlayer.seekTo(0);
                }
            }
            if (ElveRioPlayerApplication.playerState == 4)
                setPlaybackActive(false);
            if (this.alternateMode)
                JNI.getInstance().ff14(0);
        }
    }
}
