package com.elverio.playerpro;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import java.io.File;
import java.util.LinkedList;

import unnamed.ActivityMessageHandler;
import unnamed.NasConnectionState;
import unnamed.PlaybackListener;
import unnamed.SongItem;
import unnamed.KaraokePlayer;
import unnamed.PlaylistManager;
import unnamed.HttpServerThread;
import unnamed.RoomControl;
import unnamed.StringUtils;
import unnamed.AppUtils;
import unnamed.SoundCloudCatalog;
import unnamed.ActivityHost;

public class MainActivity extends ActivityHost implements PlaybackListener,
        View.OnClickListener, SurfaceHolder.Callback,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, PlayerHubListener {

    public boolean isBusy; // 是否处于自动点播模式
    public AppCompatTextView artistText;
    public PlayerHubClient hubClient;
    public KaraokePlayer playbackController2;
    public boolean autoPlayEnabled;
    public int videoWidth;
    public int videoHeight;
    public View controlsPanel;
    public ActivityMessageHandler mainMessageHandler;
    public View bannerView;
    public ImageView coverImage;
    public AppCompatTextView indexText;
    public AppCompatTextView titleText;
    public boolean isAutoPlay; // 此标记防止自动点播模式下的播放设置被多次重置
    public AppCompatTextView elapsedText;
    public boolean isAutoPlay2; // 此标记防止普通点歌模式下的播放设置被多次重置
    public AppCompatTextView durationText;
    public AppCompatTextView placeholderText;
    public boolean flagTwo;
    public AppCompatTextView tvDelay;
    public boolean errorLogEnabled;
    public AppCompatTextView artistTextView;
    public HttpServerThread audioFocusHelper;
    public int skipCount;
    public AppCompatTextView tvOriginTune;
    public AppCompatTextView artistText3;

    public final void playNextOrStop() {
        // The finished song is removed first, so an empty queue below means nothing is left to
        // play.
        PlaylistManager.getInstance().pollHead();
        if (controlsPanel.getVisibility() == View.VISIBLE) {
            notifyQueueSize();
        }
        if (!((LinkedList) PlaylistManager.getInstance().queue).isEmpty()) {
            playTrack(PlaylistManager.getInstance().peekHead());
        } else {
            RoomControl.getInstance().pauseScene();
            sendServiceBroadcast("KARAOKE_STOP", null);
            if (errorLogEnabled)
                errorLogEnabled = false;
            // 点歌列表没有歌曲时
            if ((!ElveRioPlayerApplication.localLibraryMode) && (!ElveRioPlayerApplication.legacyLibraryMode)) {
                if ((ElveRioPlayerApplication.backgroundMusicEnabled) && (!ElveRioPlayerApplication.backgroundMusicStarted)
                        && (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.backgroundMusicList))) {
                    // Setting this flag first means background music is started only once until
                    // the flag is cleared.
                    ElveRioPlayerApplication.backgroundMusicStarted = true;
                    audioFocusHelper.e();
                    mainMessageHandler.sendMessageDelayed(mainMessageHandler.obtainMessage
                            (4018), ElveRioPlayerApplication.threadStartDelay);
                } else if (((ElveRioPlayerApplication.favoriteMode) || (ElveRioPlayerApplication.playMode < 1))
                        && (SoundCloudCatalog.getSecondary().items.size() > 0) && (skipCount < 1)) {
                    // skipCount limits this branch to a single use per activity.
                    skipCount++;
                    audioFocusHelper.e();
                    mainMessageHandler.sendMessageDelayed(mainMessageHandler.obtainMessage
                            (4018), ElveRioPlayerApplication.threadStartDelay);
                } else if ((ElveRioPlayerApplication.playMode < 2) && autoPlayEnabled
                        && (ElveRioPlayerApplication.autoSongCount > 0)) {
                    // 没有歌曲播放时,进入自动播放模式
                    if (!isBusy) {
                        // Message 4023 is cancelled only on entry into auto mode, not while auto
                        // mode is already running.
                        mainMessageHandler.removeMessages(4023);
                    }
                    isBusy = true;
                    // Auto mode clears the queue, so enqueueNextSong adds a single entry and
                    // starts it.
                    PlaylistManager.getInstance().clear();
                    enqueueNextSong();
                } else {
                    flagTwo = false;
                    isBusy = false;
                    resetPlayback();
                    audioFocusHelper.e();
                    audioFocusHelper.f(false);
                    // Removing before sending keeps a single pending 2003 and restarts the idle
                    // timeout from now.
                    mainMessageHandler.removeMessages(2003);
                    // 重置计时关闭
                    mainMessageHandler.sendMessageDelayed(
                            mainMessageHandler.obtainMessage(2003), ElveRioPlayerApplication.idleTimeout);
                    // 显示大窗口提示信息
                    if ((hubClient != null) && hubClient.isConnected() && AppUtils.isNullOrEmpty(ElveRioPlayerApplication.remoteUserId)) {
                        showHint(0, getString(R.string.scan_qr_to_select_song));
                    } else {
                        showHint(0, getString(R.string.please_select_song));
                    }
                    NasConnectionState.getLogInstance(false).uploadPendingLog();
                }
            } else {
                if ((ElveRioPlayerApplication.backgroundMusicEnabled) && (!ElveRioPlayerApplication.backgroundMusicStarted)
                        && (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.backgroundMusicList))) {
                    ElveRioPlayerApplication.backgroundMusicStarted = true;
                    audioFocusHelper.e();
                    mainMessageHandler.sendMessageDelayed(mainMessageHandler.obtainMessage
                            (4018), ElveRioPlayerApplication.threadStartDelay);
                } else if ((ElveRioPlayerApplication.playMode < 1) && (SoundCloudCatalog.getSecondary().items.size()
                        > 0) && (skipCount < 1)) {
                    // Here skipCount grows only when ff82() is positive and auto play is on.
                    // Otherwise this branch can be taken again each time the queue empties.
                    if ((JNI.getInstance().ff82() > 0) && autoPlayEnabled) {
                        skipCount++;
                    }
                    audioFocusHelper.e();
                    mainMessageHandler.sendMessageDelayed(mainMessageHandler.obtainMessage
                            (4018), ElveRioPlayerApplication.threadStartDelay);
                } else if ((ElveRioPlayerApplication.playMode < 2) && JNI.getInstance().ff82() > 0
                        && autoPlayEnabled) {
                    if (!isBusy) {
                        mainMessageHandler.removeMessages(4023);
                    }
                    isBusy = true;
                    PlaylistManager.getInstance().clear();
                    enqueueNextSong();
                } else {
                    flagTwo = false;
                    isBusy = false;
                    resetPlayback();
                    audioFocusHelper.e();
                    audioFocusHelper.f(false);
                    mainMessageHandler.removeMessages(2003);
                    // 重置计时关闭
                    mainMessageHandler.sendMessageDelayed(
                            mainMessageHandler.obtainMessage(2003), ElveRioPlayerApplication.idleTimeout);

                    // 显示大窗口提示信息
                    if ((hubClient != null) && hubClient.isConnected() && AppUtils.isNullOrEmpty(ElveRioPlayerApplication.remoteUserId)) {
                        showHint(0, getString(R.string.scan_qr_to_select_song));
                    } else {
                        showHint(0, getString(R.string.please_select_song));
                    }
                    NasConnectionState.getLogInstance(false).uploadPendingLog();
                }
            }
        }
        // Runs on every path, so the phone always receives the queue after a change.
        publishQueue(); // 更新手机端播放队列信息
    }


    /**
     * 歌曲播放结束后, 根据切歌方式决定下一步动作
     */
    public final void dispatchNextAction() {
        // 判断一下，防止在没歌的时候连播
        if (!((LinkedList) PlaylistManager.getInstance().queue).isEmpty()) {
            int switchMode = ElveRioPlayerApplication.switchMode;
            // Only modes 3, 4 and 5 act. Any other value, or an empty queue, leaves playback as it
            // is.
            if (switchMode == 4) {
                playLoopNext(false);
                return;
            }
            if (switchMode == 3) {
                pausePlayback(false);
                return;
            }
            if (switchMode == 5) {
                playNextOrStop();
            }
        }
    }

    public final void enterAutoPlayMode() {
        // Repeated calls do nothing while auto mode is already active.
        if (isBusy) {
            return;
        }
        isBusy = true;
        PlaylistManager.getInstance().clear();
        if (controlsPanel.getVisibility() == View.VISIBLE) {
            notifyQueueSize();
        }
        startAutoPlay();
    }

    /**
     * 自动点播模式下取下一首歌加入点歌列表
     */
    public final void enqueueNextSong() {
        int songIndex = JNI.getInstance().ff97();
        if (songIndex != -1) {
            String path = JNI.getInstance().ff74(songIndex);
            boolean exists;
            // smb and http paths skip remapping and the existence check and are always treated as
            // present.
            if (!path.startsWith("smb") && !path.startsWith("http")) {
                // 本地路径需映射到当前曲库根目录
                if (ElveRioPlayerApplication.localLibraryMode) {
                    if (path.charAt(0) == '#') {
                        path = StringUtils.appendTail(new StringBuilder(), ElveRioPlayerApplication.libraryRoot, path, 1);
                    } else {
                        // 14 is the length of "/elverio/", so the text after that folder is
                        // joined onto libraryRoot.
                        int indexOf = path.indexOf("/elverio/");
                        path = StringUtils.appendAfter(new StringBuilder(), ElveRioPlayerApplication.libraryRoot, indexOf, 14, path);
                    }
                }
                if (ElveRioPlayerApplication.legacyLibraryMode && !path.startsWith("http")) {
                    if (path.charAt(0) == '#') {
                        path = StringUtils.appendTail(new StringBuilder(), ElveRioPlayerApplication.libraryRoot, path, 1);
                    } else if (path.contains("/SKPLAYER/")) {
                        int indexOf = path.indexOf("/SKPLAYER/");
                        path = StringUtils.appendAfter(new StringBuilder(), ElveRioPlayerApplication.libraryRoot, indexOf, 10, path);
                    } else if (path.contains("KaraokeAndroid4K")) {
                        int indexOf = path.indexOf("/KaraokeAndroid4K/");
                        path = StringUtils.appendAfter(new StringBuilder(), ElveRioPlayerApplication.libraryRoot, indexOf, 18, path);
                    } else {
                        int indexOf = path.indexOf("/KaraokeAndroid/");
                        path = StringUtils.appendAfter(new StringBuilder(), ElveRioPlayerApplication.libraryRoot, indexOf, 16, path);
                    }
                }
                exists = new File(path).exists();
            } else {
                exists = true;
            }
            if (exists) {
                SongItem song = new SongItem();
                song.songIndex = songIndex;
                song.songName = JNI.getInstance().ff69(songIndex);
                song.singerName = JNI.getInstance().ff70(songIndex);
                PlaylistManager.getInstance().add(song);
                // Clearing isAutoPlay when normal mode was last applied makes the next auto-mode
                // load reapply the auto settings.
                if (isAutoPlay2) {
                    isAutoPlay = false;
                }
                // Playback starts only when this song is the sole queue entry. Otherwise a track
                // is already playing and this one is reached through playNextOrStop.
                if (((LinkedList) PlaylistManager.getInstance().queue).size() == 1) {
                    playTrack(song);
                }
                if (controlsPanel.getVisibility() == View.VISIBLE) {
                    notifyQueueSize();
                }
                publishQueue();
                return;
            }
            // A song file that cannot be found ends auto mode instead of trying another index.
            isBusy = false;
            return;
        }
        // An index of -1 also ends auto mode.
        isBusy = false;
    }

    /**
     * 加载媒体文件并根据状态设置播放流程。
     * @param filePath 媒体文件路径
     */
    public final void loadMediaFile(String filePath) {
        //得到该播放文件从第几个字节开始
        int startPos = JNI.getInstance().ff106(filePath);
        // A start offset of zero or less is reported as error 10003 and nothing on the controller
        // is changed.
        if (startPos > 0) {
            final File mediaFile = new File(filePath);
            // Byte count after the start offset, e.g. a 10,000,000-byte file with startPos 512
            // gives 9,999,488. The length is read before the existence check below, so a missing
            // file never reaches playback with this value.
            int remainingBytes=((int)mediaFile.length() - startPos);
            // isAutoPlay and isAutoPlay2 make the mode settings apply only on a switch between
            // auto and normal mode, not on every track. Each branch sets its own flag and clears
            // the other.
            if (isBusy) {
                if (!isAutoPlay) {
                    isAutoPlay = true;
                    isAutoPlay2 = false;
                    ElveRioPlayerApplication.trackMode = 1;
                    playbackController2.mediaTypeCode = 0;
                    applyLevel((byte) 1);
                }
            } else if (!isAutoPlay2) {
                isAutoPlay = false;
                isAutoPlay2 = true;
                ElveRioPlayerApplication.trackMode = 0;
                playbackController2.mediaTypeCode = 1;
                applyLevel((byte) 0);
            }
            // Every source-type flag is cleared so a previous remote, preview or streamed track
            // cannot leave its kind on this local file.
            playbackController2.duration = -1;
            playbackController2.isAudio = false;
            playbackController2.mediaUrl = false;
            playbackController2.isOkso = false;
            playbackController2.isRemote = false;
            playbackController2.isPreview = false;
            playbackController2.isYts = false;
            playbackController2.isSoundCloud = false;
            playbackController2.isDownloadFlag = false;
            playbackController2.assignMedia = mediaFile.getAbsolutePath();
            playbackController2.surfaceOffset = startPos;
            playbackController2.remainingBytes = remainingBytes;
            // A missing file goes to the controller listener as 10002, after the controller fields
            // were already overwritten.
            if (!mediaFile.exists()) {
                playbackController2.listener.onError(10002);
                return;
            }
            playbackController2.updateSurfaceTarget();
            return;
        }
        onPlayerError(10003, null);
    }

}
