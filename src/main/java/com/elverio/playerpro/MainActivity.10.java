package com.elverio.playerpro;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.elverio.YoutubeDL.Format;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Map;
import java.util.Random;

import unnamed.ActivityHost;
import unnamed.ActivityMessageHandler;
import unnamed.AppUtils;
import unnamed.CircularPhotoView;
import unnamed.ComponentWrapper;
import unnamed.FileCheckTask;
import unnamed.HotspotTask;
import unnamed.HttpServerThread;
import unnamed.KaraokePlayer;
import unnamed.LyricsLoader;
import unnamed.LyricsView;
import unnamed.MainActivityTask;
import unnamed.MediaSourceHelper;
import unnamed.PlaybackFrameCallback;
import unnamed.PlaybackListener;
import unnamed.PlayerLayout;
import unnamed.PlaylistManager;
import unnamed.RoomControl;
import unnamed.SongItem;
import unnamed.SongTitleMap;
import unnamed.SoundCloudCatalog;
import unnamed.StringHelper;

public class MainActivity extends ActivityHost implements PlaybackListener,
        View.OnClickListener, SurfaceHolder.Callback,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, PlayerHubListener {

    public boolean isBusy;
    public SongItem pendingSong;
    public boolean started;
    public AppCompatTextView titleText;
    public int checkSongId;
    public long lastTimestamp;
    public AppCompatTextView indexText;
    public int hintCounter;
    public AppCompatTextView artistText;
    public AppCompatTextView artistText2;
    public View contentView;
    public boolean isLoading;
    public View controlsView;
    public AppCompatTextView clockLabel;
    public CircularPhotoView imageOverlay;
    public LinearLayout bottomBar;
    public AppCompatTextView countText;
    public boolean alternateMode;
    public TextView infoText;
    public AppCompatTextView key6Label;
    public PlayerHubClient hubClient;
    public KaraokePlayer playbackController2;
    public AppCompatTextView keyDLabel;
    public int currentPosition;
    public int durationMs;
    public MediaSourceHelper adapter;
    public MediaPlayer mediaPlayer;
    public int currentSongId2;
    public TextureView textureView;
    public int currentIndex;
    public int keypadMode;
    public int checkSongIndex;
    public SurfaceHolder surfaceHolder;
    public ImageButton nextButton2;
    public ImageView digitHint;
    public ImageButton controlButton;
    public View controlsPanel;
    public ActivityMessageHandler uiHandler;
    public AppCompatTextView countdownTextView;
    public View headerView;
    public View bannerView;
    public View connectionView;
    public boolean focusInList;
    public ImageView coverImage;
    public StrokeMessageView messageView;
    public byte brightnessStep;
    public StrokeTextView headerText;
    public LyricsView greetingView;
    public AppCompatTextView keyILabel;
    public boolean isPaused;
    public Runnable pendingRunnable;
    public boolean isAutoPlay;
    public AppCompatTextView keyKLabel;
    public boolean isAutoPlay2;
    public AppCompatTextView key9Label;
    public byte volumeStep;
    public boolean isActivityPaused;
    public boolean flagTwo;
    public AppCompatTextView key0Label;
    public boolean isActive2;
    public AppCompatTextView albumText;
    public ComponentWrapper controller;
    public boolean errorLogEnabled;
    public AppCompatTextView artistTextView;
    public HttpServerThread audioFocusHelper;
    public boolean activityFinishing;
    public AppCompatTextView hintText;
    public boolean isCompletionPending;
    public AppCompatTextView artistText3;
    public AppCompatTextView keyKLabel2;
    public AppCompatTextView codeText;
    public AppCompatTextView elapsedTimeText;
    public long startTime;
    public String[] pendingArgs;
    public AppCompatTextView durationText;
    public boolean isDownloading;
    public AppCompatTextView infoTextView;
    public View downloadStatusView;
    public AppCompatTextView hintLabel;
    public StrokeTextView bannerStrokeView;
    public AppCompatTextView addressLabel;
    public AudioManager audioManager;
    public SharedPreferences defaultPrefs;
    public final PlaybackFrameCallback hubEventDispatcher = new PlaybackFrameCallback(this);
    public final LyricsLoader callbackQueue = new LyricsLoader();

    public final void onUiMessage(Message message) {
        if (uiHandler == null || isDestroyed()) {
            return;
        }
        int what = message.what;
        switch (what) {
            case -128:
                RoomControl.getInstance().startFog();
                refreshRoomControls();
                return;
            case -127:
                RoomControl.getInstance().stopFog();
                refreshRoomControls();
                return;
            case 2:
                addSongById(message.arg1, false, true);
                return;
            case 3:
                addSongById(message.arg1, true, true);
                return;
            case 4:
                if (!isActivityPaused) {
                    showSongList();
                }
                return;
            case 5:
                if (!isActivityPaused) {
                    showSongSearch();
                }
                return;
            case 6:
                if (!isActivityPaused) {
                    stopPlayback(false);
                }
                return;
            case 7:
                if (!isActivityPaused) {
                    playNextSong();
                }
                return;
            case 8: {
                // switch between the karaoke and the vocal track of a local song
                if (PlaylistManager.getInstance().first() != null
                        && PlaylistManager.getInstance().first().id < 1000000) {
                    if (!uiHandler.hasMessages(4023)) {
                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4023), 1000L);
                        int track;
                        if (alternateMode) {
                            if (JNI.getInstance().ff09() != 2) {
                                applyLevel((byte) ElveRioPlayerApplication.audioTrackMode);
                                return;
                            }
                            JNI.getInstance().ff08(message.arg1 == 1 ? 0 : 1);
                            track = message.arg1;
                            playbackController2.trackIndex = track != 1 ? 1 : 0;
                            ElveRioPlayerApplication.audioTrackMode = track;
                        } else {
                            if (playbackController2.getTrackCount() <= 1) {
                                applyLevel((byte) ElveRioPlayerApplication.audioTrackMode);
                                return;
                            }
                            playbackController2.selectAudioTrack(message.arg1 != 1 ? 1 : 0);
                            track = message.arg1;
                            ElveRioPlayerApplication.audioTrackMode = track;
                        }
                        if (track == 0) {
                            showTrackLabel("KARAOKE");
                        } else {
                            showTrackLabel("MUSIC");
                        }
                        applyLevel((byte) ElveRioPlayerApplication.audioTrackMode);
                    }
                    return;
                }
                applyLevel((byte) ElveRioPlayerApplication.audioTrackMode);
                return;
            }
            case 11:
                if (message.arg1 > 0) {
                    PlaylistManager manager = PlaylistManager.getInstance();
                    int index = message.arg1;
                    manager.swap(index + 1, index);
                    if (controlsPanel.getVisibility() == View.VISIBLE) {
                        refreshPlaylistView();
                    }
                    publishQueue();
                }
                return;
            case 12:
                if (message.arg1 > 0) {
                    PlaylistManager.getInstance().moveToFront(message.arg1 + 1);
                    if (controlsPanel.getVisibility() == View.VISIBLE) {
                        refreshPlaylistView();
                    }
                    publishQueue();
                }
                return;
            case 13:
                if (PlaylistManager.getInstance().size2() > 1) {
                    int index = message.arg1;
                    if (index >= 0 && index < PlaylistManager.getInstance().size2() - 1) {
                        PlaylistManager.getInstance().removeAt(message.arg1 + 1);
                        if (controlsPanel.getVisibility() == View.VISIBLE) {
                            refreshPlaylistView();
                        }
                        publishQueue();
                    }
                }
                return;
            case 16:
                increaseVolume();
                return;
            case 17:
                decreaseVolume();
                return;
            case 18: {
                // text commands sent by a remote
                String command = (String) message.obj;
                if (command.toLowerCase().startsWith("scoring on") || command.toLowerCase().startsWith("score on")) {
                    ElveRioPlayerApplication.scoringEnabled = true;
                    defaultPrefs.edit().putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled).commit();
                    showNotice(getString(R.string.scoring_on));
                    return;
                }
                if (command.toLowerCase().startsWith("scoring off") || command.toLowerCase().startsWith("score off")) {
                    ElveRioPlayerApplication.scoringEnabled = false;
                    defaultPrefs.edit().putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled).commit();
                    showNotice(getString(R.string.scoring_off));
                    return;
                }
                if (command.toLowerCase().trim().equals("quit") || command.toLowerCase().trim().equals("exit")) {
                    exitApp();
                    return;
                }
                if (command.toLowerCase().startsWith("random folder ")) {
                    setRandomMode(command.substring(14), 2, true);
                    showNotice(command);
                    return;
                }
                if (command.toLowerCase().startsWith("random title ")) {
                    setRandomMode(command.substring(13), 3, true);
                    showNotice(command);
                    return;
                }
                if (command.toLowerCase().startsWith("random singer ")) {
                    setRandomMode(command.substring(14), 4, true);
                    showNotice(command);
                    return;
                }
                if (command.toLowerCase().startsWith("random all")) {
                    setRandomMode("", 1, true);
                    showNotice(command);
                    return;
                }
                if (command.toLowerCase().startsWith("random off")) {
                    setRandomMode("", 0, false);
                    showNotice(command);
                    return;
                }
                if (command.equalsIgnoreCase("start check song error")) {
                    startSongErrorCheck();
                    return;
                }
                if (command.equalsIgnoreCase("stop check song error")) {
                    stopSongErrorCheck();
                    return;
                }
                if (command.toLowerCase().startsWith("password ")) {
                    savePassword(command.substring(9));
                    return;
                }
                if (command.toLowerCase().startsWith("user password ")) {
                    String password = command.substring(14).trim();
                    if (!AppUtils.isNullOrEmpty(password) && password.length() == 8) {
                        int activeCode = AppUtils.getIntPref(0, this, "key_active_code");
                        if (activeCode > 0) {
                            byte[] bytes = (activeCode + " " + password).getBytes();
                            StringBuilder builder = new StringBuilder();
                            String path = StringHelper.appendPath(ElveRioPlayerApplication.appContext,
                                    builder, "/com.elverio/user.pwd");
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                            JNI.getInstance().ff105(bytes, bytes.length, path);
                            AppUtils.setStringPref(this, "key_last_success_password", "");
                            savePassword(password);
                            showNotice("SUCCESS");
                        }
                        return;
                    }
                    showNotice("ERROR");
                    return;
                }
                if (command.toLowerCase().startsWith("config update ")) {
                    String value = command.substring(14).trim();
                    if (ElveRioPlayerApplication.configUpdateEnabled) {
                        try {
                            File file = new File(ElveRioPlayerApplication.dataDir + "update.txt");
                            BufferedWriter writer = new BufferedWriter(new FileWriter(file, false));
                            writer.write(value);
                            writer.flush();
                            writer.close();
                            showNotice("CONFIG UPDATE SUCCESS " + value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showNotice("CONFIG UPDATE ERROR");
                        }
                        return;
                    }
                    showNotice("CONFIG UPDATE ERROR");
                    return;
                }
                if (command.equalsIgnoreCase("song download 0")) {
                    showNotice("SONG DOWNLOAD ANY TIME");
                    AppUtils.setIntPref(0, this, "key_song_download");
                    return;
                }
                if (command.equalsIgnoreCase("song download 1")) {
                    showNotice("SONG DOWNLOAD 6AM - 12AM");
                    AppUtils.setIntPref(1, this, "key_song_download");
                    return;
                }
                if (command.equalsIgnoreCase("song download 2")) {
                    showNotice("SONG DOWNLOAD OFF");
                    AppUtils.setIntPref(2, this, "key_song_download");
                    return;
                }
                if (command.toLowerCase().startsWith("youtube ")) {
                    ElveRioPlayerApplication.youtubeQuality = 1;
                    String notice = "YOUTUBE 720";
                    if (command.length() > 8) {
                        String quality = command.substring(8).trim();
                        if (quality.equalsIgnoreCase("360")) {
                            ElveRioPlayerApplication.youtubeQuality = 3;
                            notice = "YOUTUBE 360";
                        } else if (quality.equalsIgnoreCase("480")) {
                            ElveRioPlayerApplication.youtubeQuality = 2;
                            notice = "YOUTUBE 480";
                        } else if (quality.equalsIgnoreCase("720")) {
                            ElveRioPlayerApplication.youtubeQuality = 1;
                        } else if (quality.equalsIgnoreCase("1080")) {
                            ElveRioPlayerApplication.youtubeQuality = 0;
                            notice = "YOUTUBE 1080";
                        }
                    }
                    showNotice(notice);
                    AppUtils.setIntPref(ElveRioPlayerApplication.youtubeQuality, this, "key_youtube_quality");
                    return;
                }
                if (command.toLowerCase().trim().equalsIgnoreCase("hotspot auto")) {
                    AppUtils.setIntPref(0, this, "key_auto_turn_on_hotspot");
                    showNotice("HOTSPOT AUTO");
                    return;
                }
                if (command.toLowerCase().trim().equalsIgnoreCase("hotspot off")) {
                    AppUtils.setIntPref(2, this, "key_auto_turn_on_hotspot");
                    showNotice("HOTSPOT OFF");
                    return;
                }
                if (command.toLowerCase().startsWith("hotspot ")) {
                    String[] parts = command.trim().split(" ");
                    if (parts.length == 3) {
                        String ssid = parts[1].trim();
                        String wifiPassword = parts[2].trim();
                        if (wifiPassword.length() >= 8 && wifiPassword.length() <= 12
                                && ssid.length() > 1 && ssid.length() < 16) {
                            SharedPreferences.Editor editor = defaultPrefs.edit();
                            editor.putString("hotspot_name", ssid);
                            editor.commit();
                            editor.putString("hotspot_password", wifiPassword);
                            editor.commit();
                            AppUtils.setIntPref(1, this, "key_auto_turn_on_hotspot");
                            showNotice("HOTSPOT " + ssid + " " + wifiPassword);
                            return;
                        }
                        showNotice("HOTSPOT ERROR");
                        return;
                    }
                    showNotice("HOTSPOT ERROR");
                    return;
                }
                if (command.equalsIgnoreCase("id")) {
                    int activeCode = AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_active_code");
                    if (activeCode > 0) {
                        showNotice(String.valueOf(activeCode));
                    }
                    return;
                }
                if (command.equalsIgnoreCase("settings") || command.equalsIgnoreCase("setting")) {
                    if (JNI.getInstance().ff116()) {
                        PlaylistManager.getInstance().clear();
                        AppUtils.setIntPref(ElveRioPlayerApplication.targetVolume, this, "key_volume");
                        stopPlayback(false);
                        startActivity(new Intent(this, SettingsActivity.class));
                        finish();
                    }
                    return;
                }
                if (command.toLowerCase().equalsIgnoreCase("0MH")) {
                    showNotice("SCREEN MODE 0");
                    AppUtils.setIntPref(0, this, "key_screen_mode");
                    return;
                }
                if (command.toLowerCase().equalsIgnoreCase("1MH")) {
                    showNotice("SCREEN MODE 1");
                    AppUtils.setIntPref(1, this, "key_screen_mode");
                    return;
                }
                if (command.toLowerCase().equalsIgnoreCase("2MH")) {
                    showNotice("SCREEN MODE 2");
                    AppUtils.setIntPref(2, this, "key_screen_mode");
                    return;
                }
                if (command.toLowerCase().startsWith("delete song ")) {
                    String value = command.substring(12).trim();
                    int total = PlaylistManager.getInstance().size2() - 1;
                    if (!AppUtils.isNullOrEmpty(value) && total > 0 && String.valueOf(total).equalsIgnoreCase(value)) {
                        showNotice("DELETE " + value + " SONGS");
                        new Thread(new FileCheckTask((byte) 2)).start();
                    }
                    return;
                }
                if (command.toLowerCase().startsWith("greeting:")) {
                    String newText = command.substring(9).replace("\n", " ").trim();
                    SharedPreferences.Editor prefsEditor = defaultPrefs.edit();
                    prefsEditor.putString("greeting", newText);
                    prefsEditor.commit();
                    ElveRioPlayerApplication.greeting = newText;
                    uiHandler.removeMessages(4039);
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4039),
                            ElveRioPlayerApplication.greetingIntervalMs);
                    greetingView.setText(newText);
                    return;
                }
                showMessage(message.arg1, command);
                return;
            }
            case 19:
                if (message.arg1 == 1) {
                    ElveRioPlayerApplication.scoringEnabled = true;
                    showNotice(getString(R.string.scoring_on));
                } else {
                    ElveRioPlayerApplication.scoringEnabled = false;
                    showNotice(getString(R.string.scoring_off));
                }
                defaultPrefs.edit().putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled).apply();
                return;
            case 20:
                if (!isActivityPaused) {
                    showKeypad();
                }
                return;
            case 22: {
                String url = (String) message.obj;
                if (!AppUtils.isNullOrEmpty(url)) {
                    imageOverlay.loadImage(url, false);
                    imageOverlay.setVisibility(View.VISIBLE);
                    bannerView.bringToFront();
                    uiHandler.removeMessages(4016);
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4016), 60000L);
                }
                return;
            }
            case 34:
                addSong((SongItem) message.obj, false, true);
                return;
            case 35:
                addSong((SongItem) message.obj, true, true);
                return;
            case 49:
                addSong((SongItem) message.obj, true, false);
                return;
            case 52: {
                SongItem song = PlaylistManager.getInstance().first();
                if (song != null && (song.reportProgress
                        || isRemoteSong(song) && ElveRioPlayerApplication.progressSyncEnabled)) {
                    if (ElveRioPlayerApplication.playerMode == 3) {
                        currentPosition = getStreamPosition();
                        int duration = getStreamDuration();
                        durationMs = duration;
                        int position = currentPosition;
                        if (position > 0 && duration > 0 && position <= duration) {
                            this.audioFocusHelper.sendProgress(position, duration);
                        }
                    }
                    uiHandler.removeMessages(52);
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(52, 0, 0), 1000L);
                }
                return;
            }
            case 53:
                if (!uiHandler.hasMessages(4041)) {
                    if (isRemoteSong(PlaylistManager.getInstance().first())) {
                        sendSeekPosition(message.arg1);
                    }
                    currentPosition = message.arg1;
                    updateProgressBar();
                    uiHandler.removeMessages(4041);
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4041), 2000L);
                }
                return;
            case 65: {
                SongItem song = (SongItem) message.obj;
                int id = song.id;
                if (id >= 0) {
                    addSongById(id, false, true);
                    return;
                }
                addSong(song, false, true);
                return;
            }
            case 66: {
                SongItem song = (SongItem) message.obj;
                int id = song.id;
                if (id >= 0) {
                    addSongById(id, true, true);
                    return;
                }
                addSong(song, true, true);
                return;
            }
            case 74:
                addSong((SongItem) message.obj, false, true);
                return;
            case 75:
                addSong((SongItem) message.obj, true, true);
                return;
            case 78:
                addSong((SongItem) message.obj, false, true);
                return;
            case 79:
                addSong((SongItem) message.obj, true, true);
                return;
            case 84:
                showMessage(0, "PASSCODE\n" + message.arg1);
                return;
            case 85:
                messageView.setText((String) null);
                return;
            // room control commands
            case 90:
                RoomControl.getInstance().selectMode1();
                refreshRoomControls();
                return;
            case 91:
                RoomControl.getInstance().selectMode2();
                refreshRoomControls();
                return;
            case 92:
                RoomControl.getInstance().selectMode3();
                refreshRoomControls();
                return;
            case 93:
                RoomControl.getInstance().selectMode4();
                refreshRoomControls();
                return;
            case 94:
                RoomControl.getInstance().selectMode5();
                refreshRoomControls();
                return;
            case 95:
                RoomControl.getInstance().selectMode6();
                refreshRoomControls();
                return;
            case 96:
                RoomControl.getInstance().increaseMusicVolumeNotify();
                refreshRoomControls();
                return;
            case 97:
                RoomControl.getInstance().decreaseMusicVolumeNotify();
                refreshRoomControls();
                return;
            case 98:
                RoomControl.getInstance().increaseMicVolume();
                refreshRoomControls();
                return;
            case 99:
                RoomControl.getInstance().decreaseMicVolume();
                refreshRoomControls();
                return;
            case 100:
                RoomControl.getInstance().increaseEffectVolume();
                refreshRoomControls();
                return;
            case 101:
                RoomControl.getInstance().decreaseEffectVolume();
                refreshRoomControls();
                return;
            case 102:
                RoomControl.getInstance().stopScene();
                refreshRoomControls();
                return;
            case 103:
                RoomControl.getInstance().clearScene();
                refreshRoomControls();
                return;
            case 104:
                RoomControl.getInstance().setScene(0);
                refreshRoomControls();
                return;
            case 105:
                RoomControl.getInstance().setScene(1);
                refreshRoomControls();
                return;
            case 106:
                RoomControl.getInstance().setScene(2);
                refreshRoomControls();
                return;
            case 107:
                RoomControl.getInstance().setDimmer(0);
                refreshRoomControls();
                return;
            case 108:
                RoomControl.getInstance().setDimmer(1);
                refreshRoomControls();
                return;
            case 109:
                RoomControl.getInstance().setDimmer(2);
                refreshRoomControls();
                return;
            case 110:
                RoomControl.getInstance().setDimmer(3);
                refreshRoomControls();
                return;
            case 111:
                RoomControl.getInstance().setDimmer(4);
                refreshRoomControls();
                return;
            case 112:
                RoomControl.getInstance().setPreset(0);
                refreshRoomControls();
                return;
            case 113:
                RoomControl.getInstance().setPreset(1);
                refreshRoomControls();
                return;
            case 114:
                RoomControl.getInstance().setPreset(2);
                refreshRoomControls();
                return;
            case 115:
                RoomControl.getInstance().setPreset(3);
                refreshRoomControls();
                return;
            case 116:
                RoomControl.getInstance().setPreset(4);
                refreshRoomControls();
                return;
            case 117:
                RoomControl.getInstance().setPreset(5);
                refreshRoomControls();
                return;
            case 118:
                RoomControl.getInstance().setPreset(6);
                refreshRoomControls();
                return;
            case 119:
                RoomControl.getInstance().setPreset(7);
                refreshRoomControls();
                return;
            case 120:
                RoomControl.getInstance().setPreset(8);
                refreshRoomControls();
                return;
            case 121:
                RoomControl.getInstance().setPreset(9);
                refreshRoomControls();
                return;
            case 122:
                RoomControl.getInstance().increaseAcTemp();
                refreshRoomControls();
                return;
            case 123:
                RoomControl.getInstance().decreaseAcTemp();
                refreshRoomControls();
                return;
            case 124:
                RoomControl.getInstance().setAcFan(0);
                refreshRoomControls();
                return;
            case 125:
                RoomControl.getInstance().setAcFan(1);
                refreshRoomControls();
                return;
            case 126:
                RoomControl.getInstance().setAcFan(2);
                refreshRoomControls();
                return;
            case 2000:
                refreshQrCode();
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2000), 120000L);
                return;
            case 2002:
                showDefaultBanner();
                return;
            case 2003:
                if (SoundCloudCatalog.getDefault().getCount() > 0 && PlaylistManager.getInstance().isEmpty2()) {
                    String songFullName = SoundCloudCatalog.getDefault().getItem(checkSongId);
                    if (!AppUtils.isNullOrEmpty(songFullName)) {
                        MainActivityTask task = new MainActivityTask(this, songFullName, (byte) 1);
                        pendingRunnable = task;
                        task.run();
                    }
                    uiHandler.removeMessages(2003);
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2003),
                            ElveRioPlayerApplication.autoDownloadIntervalMs);
                    if (++checkSongId >= SoundCloudCatalog.getDefault().getCount()) {
                        checkSongId = 0;
                    }
                }
                return;
            case 2004:
                new Thread(new FileCheckTask((byte) 3)).start();
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2004),
                        ElveRioPlayerApplication.updateCheckIntervalMs);
                return;
            case 2005:
                if (ElveRioPlayerApplication.videoCheckEnabled) {
                    new Thread(new FileCheckTask((byte) 4)).start();
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2005),
                            ElveRioPlayerApplication.videoCheckIntervalMs);
                }
                return;
            case 4000:
                if (controlsPanel.getVisibility() == View.VISIBLE) {
                    hideControlsPanel();
                }
                focusInList = false;
                return;
            case 4001:
                if (bannerView.getVisibility() == View.VISIBLE) {
                    bannerView.setVisibility(View.INVISIBLE);
                }
                return;
            case 4002: {
                // countdown; arg1 == 1 ends it
                if (message.arg1 >= 50) {
                    setTextIfChanged(countdownTextView, String.valueOf(message.arg1));
                    int step = message.arg1;
                    int last = message.arg2;
                    if (step < last) {
                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4002, step + 1, last), 100L);
                    } else {
                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4002, 1, 0), isActive2 ? 100L : 3000L);
                    }
                }
                if (message.arg1 == 1) {
                    if (isActive2 && isOverlayShown()) {
                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4002, 1, 0), 100L);
                        return;
                    }
                    isActive2 = false;
                    ComponentWrapper player = this.controller;
                    if (player != null) {
                        player.stopPlayer();
                    }
                    this.isActivityPaused = false;
                    headerView.setVisibility(View.GONE);
                    onCountdownFinished();
                }
                return;
            }
            case 4003: {
                // header shows the current song at the start and the next one near the end
                isDownloading = false;
                int position;
                int duration;
                if (isLoading) {
                    position = getStreamPosition();
                    duration = getStreamDuration();
                } else if (alternateMode) {
                    position = JNI.getInstance().ff11();
                    duration = JNI.getInstance().ff12() - 2000;
                } else {
                    position = playbackController2.getCurrentPosition();
                    duration = playbackController2.getDuration();
                }
                if (position >= 0 && position < 15000) {
                    SongItem firstSong = PlaylistManager.getInstance().first();
                    if (firstSong != null) {
                        String songTitle = firstSong.title;
                        SongTitleMap singers = ElveRioPlayerApplication.songSingers;
                        if (singers.containsKey(firstSong.id)) {
                            songTitle = StringHelper.builderOf(songTitle, " - ")
                                    .append((String) singers.get(Integer.valueOf(firstSong.id))).toString();
                        } else if (!AppUtils.isBlank(firstSong.singer) && !firstSong.singer.equals("-")) {
                            songTitle = StringHelper.builderOf(songTitle, " - ").append(firstSong.singer).toString();
                        }
                        String upperTitle = songTitle.toUpperCase();
                        if (isBusy) {
                            showHeaderMessage(R.drawable.ic_action_play_header,
                                    getString(R.string.random) + ": " + upperTitle);
                        } else {
                            showHeaderMessage(R.drawable.ic_action_play_header, upperTitle);
                        }
                    }
                } else if (position > 0 && duration > 0
                        && position + ElveRioPlayerApplication.nextSongNoticeMs >= duration) {
                    SongItem nextSong = PlaylistManager.getInstance().second();
                    if (nextSong != null) {
                        String songTitle = nextSong.title;
                        SongTitleMap singers = ElveRioPlayerApplication.songSingers;
                        if (singers.containsKey(nextSong.id)) {
                            songTitle = StringHelper.builderOf(songTitle, " - ")
                                    .append((String) singers.get(Integer.valueOf(nextSong.id))).toString();
                        } else if (!AppUtils.isBlank(nextSong.singer) && !nextSong.singer.equals("-")) {
                            songTitle = StringHelper.builderOf(songTitle, " - ").append(nextSong.singer).toString();
                        }
                        showHeaderMessage(R.drawable.ic_action_next_header, songTitle.toUpperCase());
                    } else {
                        PlayerHubClient client = hubClient;
                        if (client != null && client.isConnected()
                                && AppUtils.isNullOrEmpty(ElveRioPlayerApplication.hubSessionId)) {
                            showHeaderMessage(0, getString(R.string.scan_qr_to_select_song));
                        } else {
                            showHeaderMessage(0, getString(R.string.please_select_song));
                        }
                    }
                } else {
                    SongItem songInfo = PlaylistManager.getInstance().first();
                    if (songInfo != null && bannerView.getVisibility() == View.VISIBLE) {
                        bannerView.setVisibility(View.INVISIBLE);
                        showSongInfo(songInfo);
                    }
                }
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4003, 0, 0), 5000L);
                return;
            }
            case 4004:
                updateClock();
                return;
            case 4005: {
                String[] args = this.pendingArgs;
                if (args != null && args.length > 0) {
                    int random = new Random().nextInt(this.pendingArgs.length);
                    String songFullName = this.pendingArgs[random];
                    if (!AppUtils.isNullOrEmpty(songFullName)) {
                        MainActivityTask task = new MainActivityTask(this, songFullName, (byte) 1);
                        pendingRunnable = task;
                        task.run();
                    }
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4005), 30000L);
                }
                return;
            }
            case 4006:
                messageView.setText((String) null);
                return;
            case 4007:
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                return;
            case 4009:
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4014), 15678L);
                handlePasscode(message.arg1);
                return;
            case 4011:
                new HotspotTask(this, (byte) 0).execute(new Void[0]);
                return;
            case 4012:
                hintCounter = 0;
                digitHint.setVisibility(View.INVISIBLE);
                return;
            case 4013:
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    bottomBar.setVisibility(View.INVISIBLE);
                }
                return;
            case 4014:
                exitApp();
                return;
            case 4015: {
                // restart the background video when it is about to end
                MediaPlayer player = mediaPlayer;
                if (player != null) {
                    int position = player.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();
                    if (position > 0 && duration > 0) {
                        position += 3000;
                        if (position > duration) {
                            try {
                                mediaPlayer.seekTo(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4015), 2000L);
                return;
            }
            case 4016:
                imageOverlay.setImageDrawable(null);
                imageOverlay.setVisibility(View.INVISIBLE);
                return;
            case 4018:
                reloadPlayer();
                return;
            case 4019: {
                int ff06 = JNI.getInstance().ff06();
                boolean ff16 = JNI.getInstance().ff16();
                if (ff06 != 3 && (ff06 != 1 && ff06 != 2 || !ff16)) {
                    if (JNI.getInstance().ff17() == 2) {
                        onError(0);
                        return;
                    }
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4019), 100L);
                    return;
                }
                JNI.getInstance().ff99(0.0F);
                JNI.getInstance().ff04(true);
                if (isBusy) {
                    if (!isAutoPlay) {
                        isAutoPlay = true;
                        isAutoPlay2 = false;
                        JNI.getInstance().ff08(0);
                        ElveRioPlayerApplication.audioTrackMode = 1;
                        playbackController2.trackIndex = 0;
                        applyLevel((byte) 1);
                    } else {
                        int track = ElveRioPlayerApplication.audioTrackMode != 1 ? 1 : 0;
                        if (JNI.getInstance().ff07() != track) {
                            JNI.getInstance().ff08(track);
                            applyLevel((byte) ElveRioPlayerApplication.audioTrackMode);
                        }
                    }
                } else if (!isAutoPlay2) {
                    isAutoPlay = false;
                    isAutoPlay2 = true;
                    JNI.getInstance().ff08(1);
                    ElveRioPlayerApplication.audioTrackMode = 0;
                    playbackController2.trackIndex = 1;
                    applyLevel((byte) 0);
                } else {
                    int track = ElveRioPlayerApplication.audioTrackMode != 1 ? 1 : 0;
                    if (JNI.getInstance().ff07() != track) {
                        JNI.getInstance().ff08(track);
                        applyLevel((byte) ElveRioPlayerApplication.audioTrackMode);
                    }
                }
                int position = playbackController2.getCurrentPosition();
                if (position > 1000) {
                    if (errorLogEnabled) {
                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4031), 2000L);
                        return;
                    }
                    JNI.getInstance().ff99(1.0F);
                    JNI.getInstance().ff14(position + ElveRioPlayerApplication.audioOffsetMs);
                    return;
                }
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4019), 100L);
                return;
            }
            case 4020:
                if (JNI.getInstance().ff17() == 2) {
                    SongItem song = PlaylistManager.getInstance().first();
                    if (song != null) {
                        currentSongId2 = song.id;
                        PlaylistManager.getInstance().enqueue(song);
                        playNextSong();
                        return;
                    }
                    onError(0);
                }
                return;
            case 4021:
                checkPendingDownload();
                return;
            case 4025:
                if (!ElveRioPlayerApplication.headerAutoHideDisabled) {
                    HttpServerThread server = this.audioFocusHelper;
                    if (server != null) {
                        if (server.isRunning()) {
                            if (!isPaused) {
                                isPaused = true;
                                if (controlsPanel.getVisibility() == View.VISIBLE) {
                                    hideControlsPanel();
                                }
                                focusInList = false;
                            }
                            if (connectionView.getVisibility() == View.VISIBLE) {
                                int visibility = downloadStatusView.getVisibility();
                                View view = contentView;
                                if (visibility == View.GONE) {
                                    ((PlayerLayout) view).setHeaderExpanded(false);
                                } else {
                                    ((PlayerLayout) view).setHeaderExpanded(true);
                                }
                                connectionView.setVisibility(View.GONE);
                            }
                        } else {
                            isPaused = false;
                            if (connectionView.getVisibility() == View.GONE) {
                                ((PlayerLayout) contentView).setHeaderExpanded(true);
                                connectionView.setVisibility(View.VISIBLE);
                            }
                        }
                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4025), 5000L);
                    }
                }
                return;
            case 4026:
                addSongById(message.arg1, false, false);
                return;
            case 4027: {
                // raise the volume step by step up to the target
                boolean rampFlag = ElveRioPlayerApplication.volumeRampFlag;
                int volume = message.arg1;
                if (volume < ElveRioPlayerApplication.targetVolume) {
                    int newVolume = volume + volumeStep;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4027, newVolume, 0), 100L);
                    return;
                }
                this.flagTwo = false;
                return;
            }
            case 4028: {
                int ff06 = JNI.getInstance().ff06();
                boolean ff16 = JNI.getInstance().ff16();
                if (ff06 != 3 && (ff06 != 1 && ff06 != 2 || !ff16)) {
                    if (JNI.getInstance().ff17() == 2) {
                        onError(0);
                        return;
                    }
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4028), 100L);
                    return;
                }
                if (errorLogEnabled) {
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4031), 2000L);
                    return;
                }
                if (isBusy) {
                    if (!isAutoPlay) {
                        isAutoPlay = true;
                        isAutoPlay2 = false;
                        JNI.getInstance().ff08(0);
                        ElveRioPlayerApplication.audioTrackMode = 1;
                        playbackController2.trackIndex = 0;
                        applyLevel((byte) 1);
                    } else {
                        int track = ElveRioPlayerApplication.audioTrackMode != 1 ? 1 : 0;
                        if (JNI.getInstance().ff07() != track) {
                            JNI.getInstance().ff08(track);
                            applyLevel((byte) ElveRioPlayerApplication.audioTrackMode);
                        }
                    }
                } else if (!isAutoPlay2) {
                    isAutoPlay = false;
                    isAutoPlay2 = true;
                    JNI.getInstance().ff08(1);
                    ElveRioPlayerApplication.audioTrackMode = 0;
                    playbackController2.trackIndex = 1;
                    applyLevel((byte) 0);
                } else {
                    int track = ElveRioPlayerApplication.audioTrackMode != 1 ? 1 : 0;
                    if (JNI.getInstance().ff07() != track) {
                        JNI.getInstance().ff08(track);
                        applyLevel((byte) ElveRioPlayerApplication.audioTrackMode);
                    }
                }
                JNI.getInstance().ff04(true);
                return;
            }
            case 4031:
                if (errorLogEnabled) {
                    reportPlaybackError();
                }
                return;
            case 4032: {
                SongItem song = PlaylistManager.getInstance().first();
                if (song != null && song.id >= 1000000 && song.verifyPlayback) {
                    if (isLoading) {
                        if (ElveRioPlayerApplication.playerMode != 4 && keypadMode != 4) {
                            retryPlayback();
                        }
                        return;
                    }
                    if (!playbackController2.isMediaPlayerPlaying()) {
                        onError(10005);
                    }
                }
                return;
            }
            case 4033:
                onComplete();
                return;
            case 4034:
                if (ElveRioPlayerApplication.autoHotspotEnabled) {
                    new HotspotTask(this, (byte) 2).execute(new Void[0]);
                }
                return;
            case 4035:
                if (!AppUtils.isNullOrEmpty((String) message.obj)) {
                    bannerStrokeView.setText((String) message.obj);
                    return;
                }
                showDefaultBanner();
                return;
            case 4037:
                pendingSong = PlaylistManager.getInstance().first();
                return;
            case 4039:
                if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.greeting)) {
                    greetingView.setText(ElveRioPlayerApplication.greeting);
                }
                uiHandler.removeMessages(4039);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4039),
                        ElveRioPlayerApplication.greetingIntervalMs);
                return;
            case 4042:
                uiHandler.removeMessages(2003);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4022), 3000L);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4024), 3000L);
                if (isAutoPlay) {
                    isAutoPlay2 = false;
                }
                isBusy = false;
                stopPlayback(false);
                playTrack(PlaylistManager.getInstance().first());
                return;
            case 4043: {
                Map formats = (Map) message.obj;
                String mainUrl = ((Format) formats.get(1360)).getUrl();
                String extraUrl = ((Format) formats.get(2510)).getUrl();
                isCompletionPending = true;
                playbackController2.loadSource(mainUrl, extraUrl, false);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4003, 1, 0), 5000L);
                activityFinishing = false;
                return;
            }
            case 4044:
                reconnectHub();
                return;
            default:
                return;
        }
    }
}
