package unnamed;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.elverio.YoutubeDL.Format;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.R;
import com.elverio.playerpro.SettingsActivity;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;
import com.elverio.playerpro.qr.PlayerHubClient;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.Map;

public final class ActivityMessageHandler extends Handler {
    public final byte kind;
    public Object view;

    private final void handleSplitPortraitMessage(Message message) {
        TouchScreenSplitPortraitActivity activity = (TouchScreenSplitPortraitActivity) this.view;
        Handler uiHandler = activity.uiHandler;
        if (!activity.isClosing()) {
            int what = message.what;
            if (what == -128) {
                RoomControl.getInstance().startFog();
                activity.refreshUi();
                return;
            }
            if (what == -127) {
                RoomControl.getInstance().stopFog();
                activity.refreshUi();
                return;
            }
            int i = 0;
            if (what == 2) {
                activity.playSongById(message.arg1, false, true);
                return;
            }
            if (what == 3) {
                activity.playSongById(message.arg1, true, true);
                return;
            }
            if (what == 4) {
                activity.pausePlayback();
                return;
            }
            if (what == 5) {
                activity.stopPlayback();
                return;
            }
            if (what != 6) {
                if (what != 7) {
                    if (what == 65) {
                        SongItem song = (SongItem) message.obj;
                        int songId = song.songId;
                        if (songId >= 0) {
                            activity.playSongById(songId, false, true);
                            return;
                        }
                        activity.playSongItem(song, false, true);
                        return;
                    }
                    if (what == 66) {
                        SongItem song = (SongItem) message.obj;
                        int songId = song.songId;
                        if (songId >= 0) {
                            activity.playSongById(songId, true, true);
                            return;
                        }
                        activity.playSongItem(song, true, true);
                        return;
                    }
                    if (what == 74) {
                        activity.playSongItem((SongItem) message.obj, false, true);
                        return;
                    }
                    if (what == 75) {
                        activity.playSongItem((SongItem) message.obj, true, true);
                        return;
                    }
                    if (what == 78) {
                        activity.playSongItem((SongItem) message.obj, false, true);
                        return;
                    }
                    if (what == 79) {
                        activity.playSongItem((SongItem) message.obj, true, true);
                        return;
                    }
                    if (what == 84) {
                        PhotoSwitch photoSwitch = activity.mPhotoSwitch;
                        if (photoSwitch != null) {
                            photoSwitch.showNotice(0, "PASSCODE\n" + message.arg1);
                        }
                        activity.showPasscode("PASSCODE: " + message.arg1);
                        return;
                    }
                    if (what == 85) {
                        // Clear the notice text on both panels
                        PhotoSwitch photoSwitch = activity.mPhotoSwitch;
                        if (photoSwitch != null) {
                            NoticePanel primary = photoSwitch.primaryPanel;
                            if (primary != null) {
                                NoticeViews views = primary.views;
                                views.messageText.setText((String) null);
                                View root = views.root;
                                root.requestLayout();
                                root.invalidate();
                            }
                            NoticePanel secondary = photoSwitch.secondaryPanel;
                            if (secondary != null) {
                                NoticeViews views = secondary.views;
                                views.messageText.setText((String) null);
                                View root = views.root;
                                root.requestLayout();
                                root.invalidate();
                                return;
                            }
                        }
                        return;
                    }
                    if (what != 7) {
                        if (what != 8) {
                            if (what != 22) {
                                if (what != 26) {
                                    if (what != 30) {
                                        if (what != 1007) {
                                            if (what != 1009) {
                                                if (what != 1011) {
                                                    if (what != 1014) {
                                                        if (what != 1021) {
                                                            if (what != 1037) {
                                                                if (what != 2000) {
                                                                    if (what != 1018) {
                                                                        if (what != 1019) {
switch (what) {
    case 90:
        RoomControl.getInstance().videoMode1();
        activity.refreshUi();
        return;
    case 91:
        RoomControl.getInstance().videoMode2();
        activity.refreshUi();
        return;
    case 92:
        RoomControl.getInstance().videoMode3();
        activity.refreshUi();
        return;
    case 93:
        RoomControl.getInstance().videoMode4();
        activity.refreshUi();
        return;
    case 94:
        RoomControl.getInstance().videoMode5();
        activity.refreshUi();
        return;
    case 95:
        RoomControl.getInstance().videoMode6();
        activity.refreshUi();
        return;
    case 96:
        RoomControl.getInstance().volumeUp();
        activity.refreshUi();
        return;
    case 97:
        RoomControl.getInstance().volumeDown();
        activity.refreshUi();
        return;
    case 98:
        RoomControl.getInstance().micVolumeUp();
        activity.refreshUi();
        return;
    case 99:
        RoomControl.getInstance().micVolumeDown();
        activity.refreshUi();
        return;
    case 100:
        RoomControl.getInstance().effectVolumeUp();
        activity.refreshUi();
        return;
    case 101:
        RoomControl.getInstance().effectVolumeDown();
        activity.refreshUi();
        return;
    case 102:
        RoomControl.getInstance().pause();
        activity.refreshUi();
        return;
    case 103:
        RoomControl.getInstance().play();
        activity.refreshUi();
        return;
    case 104:
        RoomControl.getInstance().setMood(0);
        activity.refreshUi();
        return;
    case 105:
        RoomControl.getInstance().setMood(1);
        activity.refreshUi();
        return;
    case 106:
        RoomControl.getInstance().setMood(2);
        activity.refreshUi();
        return;
    case 107:
        RoomControl.getInstance().setBacklight(0);
        activity.refreshUi();
        return;
    case 108:
        RoomControl.getInstance().setBacklight(1);
        activity.refreshUi();
        return;
    case 109:
        RoomControl.getInstance().setBacklight(2);
        activity.refreshUi();
        return;
    case 110:
        RoomControl.getInstance().setBacklight(3);
        activity.refreshUi();
        return;
    case 111:
        RoomControl.getInstance().setBacklight(4);
        activity.refreshUi();
        return;
    case 112:
        UiHelpers.applyScaleMode(0, activity);
        return;
    case 113:
        UiHelpers.applyScaleMode(1, activity);
        return;
    case 114:
        UiHelpers.applyScaleMode(2, activity);
        return;
    case 115:
        UiHelpers.applyScaleMode(3, activity);
        return;
    case 116:
        UiHelpers.applyScaleMode(4, activity);
        return;
    case 117:
        UiHelpers.applyScaleMode(5, activity);
        return;
    case 118:
        UiHelpers.applyScaleMode(6, activity);
        return;
    case 119:
        UiHelpers.applyScaleMode(7, activity);
        return;
    case 120:
        UiHelpers.applyScaleMode(8, activity);
        return;
    case 121:
        UiHelpers.applyScaleMode(9, activity);
        return;
    case 122:
        RoomControl.getInstance().refreshAirConditioner();
        activity.refreshUi();
        return;
    case 123:
        RoomControl.getInstance().temperatureDown();
        activity.refreshUi();
        return;
    case 124:
        RoomControl.getInstance().setTemperatureMode(0);
        activity.refreshUi();
        return;
    case 125:
        RoomControl.getInstance().setTemperatureMode(1);
        activity.refreshUi();
        return;
    case 126:
        RoomControl.getInstance().setTemperatureMode(2);
        activity.refreshUi();
        return;
    default:
        switch (what) {
            case 1001:
                {
                    PhotoSwitch photoSwitch = activity.mPhotoSwitch;
                    if (photoSwitch != null) {
                        photoSwitch.hidePanels();
                        return;
                    }
                    return;
                }
            case 1002:
                {
                    // Countdown before the next song starts
                    long pauseDelay = 3000L;
                    int arg1 = message.arg1;
                    if (arg1 >= 50) {
                        PhotoSwitch photoSwitch = activity.mPhotoSwitch;
                        if (photoSwitch != null) {
                            photoSwitch.showCountdown(String.valueOf(arg1));
                        }
                        activity.countdownText.setText(String.valueOf(message.arg1));
                        int current = message.arg1;
                        int target = message.arg2;
                        if (current < target) {
                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1002,
                                    current + 1, target), 100L);
                        } else {
                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1002, 1,
                                    0), activity.holdCountdown ? 100L : pauseDelay);
                        }
                    }
                    if (message.arg1 == 1) {
                        if (activity.holdCountdown && activity.isPreparing()) {
                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1002, 1,
                                    0), 100L);
                            return;
                        }
                        activity.holdCountdown = false;
                        CountdownTimer countdownTimer = activity.countdownTimer;
                        if (countdownTimer != null) {
                            countdownTimer.stop();
                        }
                        activity.locked = false;
                        PhotoSwitch photoSwitch = activity.mPhotoSwitch;
                        if (photoSwitch != null) {
                            NoticePanel primary = photoSwitch.primaryPanel;
                            if (primary != null) {
                                View countdownView = primary.views.countdownView;
                                if (countdownView != null) {
                                    countdownView.setVisibility(8);
                                }
                            }
                            NoticePanel secondary = photoSwitch.secondaryPanel;
                            if (secondary != null) {
                                View countdownView = secondary.views.countdownView;
                                if (countdownView != null) {
                                    countdownView.setVisibility(8);
                                }
                            }
                        }
                        activity.countdownContainer.setVisibility(8);
                        activity.onCountdownFinished();
                        return;
                    }
                    return;
                }
            case 1003:
                {
                    // Header shows the current song at the start, the next one near the end
                    activity.headerUpdateScheduled = false;
                    int position = activity.audioPlayer.getCurrentPosition();
                    int duration = activity.audioPlayer.getDuration();
                    if (position >= 0 && position < 15000) {
                        SongItem song = PlaylistManager.getInstance().first();
                        if (song != null) {
                            String title = song.title;
                            SongTitleMap artistOverrides = ElveRioPlayerApplication.artistOverrides;
                            if (artistOverrides.containsKey(song.songId)) {
                                title = TextUtil.builderOf(title, " - ")
                                        .append((String) artistOverrides.get(Integer.valueOf(song.songId)))
                                        .toString();
                            } else if (!Utils.isNullOrEmpty(song.singer) && !song.singer.equals("-")) {
                                title = TextUtil.builderOf(title, " - ").append(song.singer).toString();
                            }
                            String text = title.toUpperCase();
                            boolean random = activity.randomMode;
                            PhotoSwitch photoSwitch = activity.mPhotoSwitch;
                            if (random) {
                                if (photoSwitch != null) {
                                    StringBuilder builder = new StringBuilder();
                                    photoSwitch.showTitle(R.drawable.ic_action_play_header,
                                            UiHelpers.appendResourceText(ElveRioPlayerApplication.appContext,
                                            R.string.random, builder, ": ", text));
                                }
                            } else if (photoSwitch != null) {
                                photoSwitch.showTitle(R.drawable.ic_action_play_header, text);
                            }
                        }
                    } else if (position > 0 && duration > 0 && position + 60000 >= duration) {
                        SongItem song = PlaylistManager.getInstance().second();
                        if (song != null) {
                            String title = song.title;
                            SongTitleMap artistOverrides = ElveRioPlayerApplication.artistOverrides;
                            if (artistOverrides.containsKey(song.songId)) {
                                title = TextUtil.builderOf(title, " - ")
                                        .append((String) artistOverrides.get(Integer.valueOf(song.songId)))
                                        .toString();
                            } else if (!Utils.isNullOrEmpty(song.singer) && !song.singer.equals("-")) {
                                title = TextUtil.builderOf(title, " - ").append(song.singer).toString();
                            }
                            String text = title.toUpperCase();
                            PhotoSwitch photoSwitch = activity.mPhotoSwitch;
                            if (photoSwitch != null) {
                                photoSwitch.showTitle(R.drawable.ic_action_next_header, text);
                            }
                        } else if (activity.mPhotoSwitch != null) {
                            PlayerHubClient hubClient = activity.hubClient;
                            if (hubClient != null && hubClient.isConnected()
                                    && Utils.isEmpty(ElveRioPlayerApplication.pairedDeviceId)) {
                                activity.mPhotoSwitch.showTitle(0,
                                        ElveRioPlayerApplication.appContext.getString(R.string.scan_qr_to_select_song));
                            } else {
                                activity.mPhotoSwitch.showTitle(0,
                                        ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
                            }
                        }
                    } else {
                        SongItem song = PlaylistManager.getInstance().first();
                        PhotoSwitch photoSwitch = activity.mPhotoSwitch;
                        if (photoSwitch != null && song != null) {
                            photoSwitch.clearTitle();
                        }
                    }
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1003, 0,
                            0), 5000L);
                    return;
                }
            case 1004:
                {
                    activity.prepareLayout();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2,
                            -2);
                    params.addRule(11);
                    params.setMargins(0,
                            activity.videoContainer.getHeight() / 2
                            - activity.centerIcon.getHeight() / 2,
                            activity.videoContainer.getWidth() / 2
                            - activity.centerIcon.getWidth() / 2, 0);
                    TouchScreenSplitPortraitActivity.applyLayoutParams(activity.centerIcon,
                            params);
                    RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(activity.videoContainer.getWidth(),
                            activity.videoContainer.getHeight());
                    overlayParams.addRule(11);
                    TouchScreenSplitPortraitActivity.applyLayoutParams(activity.videoOverlay,
                            overlayParams);
                    TouchScreenSplitPortraitActivity.applyLayoutParams(activity.touchOverlay,
                            overlayParams);
                    return;
                }
            case 1005:
                activity.videoOverlay.setVisibility(4);
                return;
            default:
                switch (what) {
                    case 1025:
                        if (!ElveRioPlayerApplication.scorePollingDisabled) {
                            ScorePanel scorePanel = activity.scorePanel;
                            if (scorePanel != null) {
                                scorePanel.refresh();
                                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1025),
                                        5000L);
                                return;
                            }
                        }
                        return;
                    case 1026:
                        activity.playSongById(message.arg1, false, true);
                        return;
                    case 1027:
                        {
                            // Raise the stream volume step by step up to the saved level
                            int arg1 = message.arg1;
                            if (arg1 < ElveRioPlayerApplication.volume) {
                                int level = arg1 + activity.volumeStep;
                                activity.audioManager.setStreamVolume(3, level, 0);
                                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1027, level,
                                        0), 100L);
                                return;
                            }
                            activity.volumeRamping = false;
                            return;
                        }
                    default:
                        switch (what) {
                            case 1032:
                                {
                                    SongItem song = PlaylistManager.getInstance().first();
                                    if (song != null && song.songId >= 1000000 && song.isRemote
                                            && !activity.audioPlayer.hasEnoughCache()) {
                                        if (song.isRemote) {
                                            activity.onError(10005);
                                            return;
                                        }
                                        activity.onError(10009);
                                        return;
                                    }
                                    return;
                                }
                            case 1033:
                                activity.onComplete();
                                return;
                            case 1034:
                                if (ElveRioPlayerApplication.onlineChecksEnabled) {
                                    new LoadTask(activity, (byte) 4).execute(new Void[0]);
                                    return;
                                }
                                return;
                            case 1035:
                                {
                                    String obj = (String) message.obj;
                                    return;
                                }
                            default:
                                switch (what) {
                                    case 1042:
                                        {
                                            uiHandler.removeMessages(2003);
                                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1022),
                                                    3000L);
                                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1024),
                                                    3000L);
                                            if (activity.musicModeApplied) {
                                                activity.karaokeModeApplied = false;
                                            }
                                            activity.randomMode = false;
                                            activity.savePlayerState();
                                            activity.showSongInfo(PlaylistManager.getInstance().first());
                                            return;
                                        }
                                    case 1043:
                                        {
                                            Map obj = (Map) message.obj;
                                            String url = ((Format) obj.get(1360)).getUrl();
                                            String audioUrl = ((Format) obj.get(2510)).getUrl();
                                            activity.audioPlayer.playStreams(url, audioUrl, false);
                                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1003, 1,
                                                    0), 5000L);
                                            activity.streamLoading = false;
                                            return;
                                        }
                                    case 1044:
                                        {
                                            int dimensionPixelSize = activity.getResources()
                                                    .getDimensionPixelSize(R.dimen.tablet_header_padding);
                                            activity.applyHeaderPadding(activity.mainHeader, activity.mainHeaderContent, dimensionPixelSize);
                                            View header = activity.currentHeader;
                                            if (header == activity.mainHeader && activity.currentHeaderContent == activity.mainHeaderContent) {
                                                return;
                                            }
                                            activity.applyHeaderPadding(header, activity.currentHeaderContent, dimensionPixelSize);
                                            return;
                                        }
                                    default:
                                        switch (what) {
                                            case 2002:
                                                break;
                                            case 2003:
                                                // Rotate the ticker messages
                                                if (TickerMessages.getInstance().count() > 0 && PlaylistManager.getInstance().isActive()) {
                                                    String text = TickerMessages.getInstance().get(activity.tickerIndex);
                                                    PhotoSwitch photoSwitch = activity.mPhotoSwitch;
                                                    if (photoSwitch != null) {
                                                        photoSwitch.showTicker(text);
                                                    }
                                                    uiHandler.removeMessages(2003);
                                                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2003),
                                                            ElveRioPlayerApplication.tickerInterval);
                                                    if (++activity.tickerIndex >= TickerMessages.getInstance().count()) {
                                                        activity.tickerIndex = 0;
                                                        break;
                                                    }
                                                }
                                                return;
                                            case 2004:
                                                {
                                                    new Thread(new BackgroundTask((byte) 17)).start();
                                                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2004),
                                                            ElveRioPlayerApplication.playlistCheckInterval);
                                                    return;
                                                }
                                            case 2005:
                                                if (ElveRioPlayerApplication.volumeCheckEnabled) {
                                                    new Thread(new BackgroundTask((byte) 18)).start();
                                                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2005),
                                                            ElveRioPlayerApplication.volumeCheckInterval);
                                                    return;
                                                }
                                                return;
                                            default:
                                                switch (what) {
                                                    case 11:
                                                        if (message.arg1 > 0) {
                                                            PlaylistManager playList = PlaylistManager.getInstance();
                                                            int arg1 = message.arg1;
                                                            playList.move(arg1 + 1, arg1);
                                                            activity.refreshPlaylist();
                                                            return;
                                                        }
                                                        return;
                                                    case 12:
                                                        if (message.arg1 > 0) {
                                                            PlaylistManager.getInstance().removeAt(message.arg1 + 1);
                                                            activity.refreshPlaylist();
                                                            return;
                                                        }
                                                        return;
                                                    case 13:
                                                        if (PlaylistManager.getInstance().size() > 1) {
                                                            int arg1 = message.arg1;
                                                            if (arg1 >= 0 && arg1 < PlaylistManager.getInstance().size() - 1) {
                                                                PlaylistManager.getInstance().moveToFront(message.arg1 + 1);
                                                                activity.refreshPlaylist();
                                                                return;
                                                            }
                                                        }
                                                        return;
                                                    default:
                                                        switch (what) {
                                                            case 16:
                                                                activity.showNextPage();
                                                                return;
                                                            case 17:
                                                                activity.showPreviousPage();
                                                                return;
                                                            case 18:
                                                                {
                                                                    // Text commands sent from a remote device
                                                                    String obj = (String) message.obj;
                                                                    if (!obj.toLowerCase().startsWith("scoring on")
                                                                            && !obj.toLowerCase()
                                                                            .startsWith("score on")) {
                                                                        if (!obj.toLowerCase().startsWith("scoring off")
                                                                                && !obj.toLowerCase()
                                                                                .startsWith("score off")) {
                                                                            if (!obj.toLowerCase().trim().equals("quit")
                                                                                    && !obj.toLowerCase().trim()
                                                                                    .equals("exit")) {
                                                                                if (obj.toLowerCase()
                                                                                        .startsWith("random folder ")) {
                                                                                    activity.setRandomMode(obj.substring(14), 2, true);
                                                                                    activity.showStatus(obj);
                                                                                    return;
                                                                                }
                                                                                if (obj.toLowerCase()
                                                                                        .startsWith("random title ")) {
                                                                                    activity.setRandomMode(obj.substring(13), 3, true);
                                                                                    activity.showStatus(obj);
                                                                                    return;
                                                                                }
                                                                                if (obj.toLowerCase()
                                                                                        .startsWith("random singer ")) {
                                                                                    activity.setRandomMode(obj.substring(14), 4, true);
                                                                                    activity.showStatus(obj);
                                                                                    return;
                                                                                }
                                                                                if (obj.toLowerCase().startsWith("random all")) {
                                                                                    activity.setRandomMode("", 1, true);
                                                                                    activity.showStatus(obj);
                                                                                    return;
                                                                                }
                                                                                if (obj.toLowerCase().startsWith("random off")) {
                                                                                    activity.setRandomMode("", 0, false);
                                                                                    activity.showStatus(obj);
                                                                                    return;
                                                                                }
                                                                                if (obj.toLowerCase()
                                                                                        .startsWith("config update ")) {
                                                                                    String config = obj.substring(14).trim();
                                                                                    if (ElveRioPlayerApplication.remoteConfigEnabled) {
                                                                                        try {
                                                                                            File file = new File(ElveRioPlayerApplication.dataDir
                                                                                                    + "update.txt");
                                                                                            BufferedWriter writer = new BufferedWriter(new FileWriter(file,
                                                                                                    false));
                                                                                            writer.write(config);
                                                                                            writer.flush();
                                                                                            writer.close();
                                                                                            activity.showStatus("CONFIG UPDATE SUCCESS " + config);
                                                                                            return;
                                                                                        } catch (Exception e) {
                                                                                            e.printStackTrace();
                                                                                            activity.showStatus("CONFIG UPDATE ERROR");
                                                                                            return;
                                                                                        }
                                                                                    }
                                                                                    activity.showStatus("CONFIG UPDATE ERROR");
                                                                                    return;
                                                                                }
                                                                                if (obj.toLowerCase().startsWith("password ")) {
                                                                                    TouchScreenSplitPortraitActivity.setPassword(obj.substring(9));
                                                                                    return;
                                                                                }
                                                                                if (obj.toLowerCase()
                                                                                        .startsWith("user password ")) {
                                                                                    String password = obj.substring(14).trim();
                                                                                    if (!Utils.isEmpty(password) && password.length() == 8) {
                                                                                        int activeCode = Utils.getInt(0,
                                                                                                ElveRioPlayerApplication.appContext,
                                                                                                "key_active_code");
                                                                                        if (activeCode > 0) {
                                                                                            byte[] bytes = (activeCode + " " + password).getBytes();
                                                                                            StringBuilder builder = new StringBuilder();
                                                                                            String path = TextUtil.storagePath(ElveRioPlayerApplication.appContext,
                                                                                                    builder, "/com.elverio/user.pwd");
                                                                                            File file = new File(path);
                                                                                            if (file.exists()) {
                                                                                                file.delete();
                                                                                            }
                                                                                            JNI.getInstance().ff105(bytes, bytes.length, path);
                                                                                            Utils.putString(ElveRioPlayerApplication.appContext,
                                                                                                    "key_last_success_password", "");
                                                                                            TouchScreenSplitPortraitActivity.setPassword(password);
                                                                                            activity.showStatus("SUCCESS");
                                                                                            return;
                                                                                        }
                                                                                        return;
                                                                                    }
                                                                                    activity.showStatus("ERROR");
                                                                                    return;
                                                                                }
                                                                                if (obj.toLowerCase().startsWith("youtube ")) {
                                                                                    ElveRioPlayerApplication.youtubeQuality = 1;
                                                                                    int length = obj.length();
                                                                                    String reply = "YOUTUBE 720";
                                                                                    if (length > 8) {
                                                                                        String quality = obj.substring(8).trim();
                                                                                        if (quality.equalsIgnoreCase("360")) {
                                                                                            ElveRioPlayerApplication.youtubeQuality = 3;
                                                                                            reply = "YOUTUBE 360";
                                                                                        } else if (quality.equalsIgnoreCase("480")) {
                                                                                            ElveRioPlayerApplication.youtubeQuality = 2;
                                                                                        } else if (quality.equalsIgnoreCase("720")) {
                                                                                            ElveRioPlayerApplication.youtubeQuality = 1;
                                                                                        } else if (quality.equalsIgnoreCase("1080")) {
                                                                                            ElveRioPlayerApplication.youtubeQuality = 0;
                                                                                            reply = "YOUTUBE 1080";
                                                                                        }
                                                                                    }
                                                                                    activity.showStatus(reply);
                                                                                    Context context = ElveRioPlayerApplication.appContext;
                                                                                    Utils.putInt(ElveRioPlayerApplication.youtubeQuality,
                                                                                            context, "key_youtube_quality");
                                                                                    return;
                                                                                }
                                                                                if (obj.toLowerCase().trim()
                                                                                        .equalsIgnoreCase("hotspot auto")) {
                                                                                    Utils.putInt(0, ElveRioPlayerApplication.appContext,
                                                                                            "key_auto_turn_on_hotspot");
                                                                                    activity.showStatus("HOTSPOT AUTO");
                                                                                    return;
                                                                                }
                                                                                if (obj.toLowerCase().trim()
                                                                                        .equalsIgnoreCase("hotspot off")) {
                                                                                    Utils.putInt(2, ElveRioPlayerApplication.appContext,
                                                                                            "key_auto_turn_on_hotspot");
                                                                                    activity.showStatus("HOTSPOT OFF");
                                                                                    return;
                                                                                }
                                                                                if (obj.toLowerCase().startsWith("hotspot ")) {
                                                                                    String[] parts = obj.trim().split(" ");
                                                                                    if (parts.length == 3) {
                                                                                        String name = parts[1].trim();
                                                                                        String password = parts[2].trim();
                                                                                        if (password.length() >= 8 && password.length() <= 12
                                                                                                && name.length() > 1 && name.length() < 16) {
                                                                                            SharedPreferences.Editor editor = activity.preferences.edit();
                                                                                            editor.putString("hotspot_name", name);
                                                                                            editor.commit();
                                                                                            editor.putString("hotspot_password", password);
                                                                                            editor.commit();
                                                                                            Utils.putInt(1, ElveRioPlayerApplication.appContext,
                                                                                                    "key_auto_turn_on_hotspot");
                                                                                            activity.showStatus("HOTSPOT " + name + " " + password);
                                                                                            return;
                                                                                        }
                                                                                        activity.showStatus("HOTSPOT ERROR");
                                                                                        return;
                                                                                    }
                                                                                    activity.showStatus("HOTSPOT ERROR");
                                                                                    return;
                                                                                }
                                                                                if (obj.equalsIgnoreCase("id")) {
                                                                                    int activeCode = Utils.getInt(0,
                                                                                            ElveRioPlayerApplication.appContext,
                                                                                            "key_active_code");
                                                                                    if (activeCode > 0) {
                                                                                        activity.showStatus(String.valueOf(activeCode));
                                                                                        return;
                                                                                    }
                                                                                    return;
                                                                                }
                                                                                if (!obj.equalsIgnoreCase("settings")
                                                                                        && !obj.equalsIgnoreCase("setting")) {
                                                                                    if (!obj.toLowerCase().equalsIgnoreCase("0MH")
                                                                                            && !obj.toLowerCase()
                                                                                            .equalsIgnoreCase("1MH")
                                                                                            && !obj.toLowerCase()
                                                                                            .equalsIgnoreCase("2MH")) {
                                                                                        if (obj.toLowerCase().startsWith("delete song ")) {
                                                                                            String count = obj.substring(12).trim();
                                                                                            int songCount = PlaylistManager.getInstance().size() - 1;
                                                                                            if (!Utils.isEmpty(count) && songCount > 0 && String.valueOf(songCount)
                                                                                                    .equalsIgnoreCase(count)) {
                                                                                                activity.showStatus("DELETE " + count + " SONGS");
                                                                                                new Thread(new BackgroundTask((byte) 16)).start();
                                                                                                return;
                                                                                            }
                                                                                            return;
                                                                                        }
                                                                                        if (obj.toLowerCase().startsWith("greeting:")) {
                                                                                            String greeting = obj.substring(9).replace("\n", " ")
                                                                                                    .trim();
                                                                                            SharedPreferences.Editor editor = activity.preferences.edit();
                                                                                            editor.putString("greeting", greeting);
                                                                                            editor.commit();
                                                                                            ElveRioPlayerApplication.greeting = greeting;
                                                                                            return;
                                                                                        }
                                                                                        int arg1 = message.arg1;
                                                                                        PhotoSwitch photoSwitch = activity.mPhotoSwitch;
                                                                                        if (photoSwitch != null) {
                                                                                            photoSwitch.showNotice(arg1, obj);
                                                                                            return;
                                                                                        }
                                                                                        return;
                                                                                    }
                                                                                    if (obj.toLowerCase().equalsIgnoreCase("0MH")) {
                                                                                        activity.showStatus("SCREEN MODE 0");
                                                                                        Utils.putInt(0, ElveRioPlayerApplication.appContext,
                                                                                                "key_screen_mode");
                                                                                        return;
                                                                                    }
                                                                                    if (obj.toLowerCase().equalsIgnoreCase("1MH")) {
                                                                                        activity.showStatus("SCREEN MODE 1");
                                                                                        Utils.putInt(1, ElveRioPlayerApplication.appContext,
                                                                                                "key_screen_mode");
                                                                                        return;
                                                                                    }
                                                                                    if (obj.toLowerCase().equalsIgnoreCase("2MH")) {
                                                                                        activity.showStatus("SCREEN MODE 2");
                                                                                        Utils.putInt(2, ElveRioPlayerApplication.appContext,
                                                                                                "key_screen_mode");
                                                                                        return;
                                                                                    }
                                                                                    return;
                                                                                }
                                                                                if (JNI.getInstance().ff116()) {
                                                                                    activity.leavingToSettings = true;
                                                                                    activity.resumeOnStart = false;
                                                                                    PlaylistManager.getInstance().clear();
                                                                                    Utils.putInt(ElveRioPlayerApplication.volume, activity,
                                                                                            "key_volume");
                                                                                    activity.savePlayerState();
                                                                                    activity.startActivity(new Intent(activity,
                                                                                            SettingsActivity.class));
                                                                                    activity.finish();
                                                                                    return;
                                                                                }
                                                                                return;
                                                                            }
                                                                            activity.exitPlayer();
                                                                            return;
                                                                        }
                                                                        ElveRioPlayerApplication.scoringEnabled = false;
                                                                        activity.preferences.edit()
                                                                                .putBoolean("scoring",
                                                                                ElveRioPlayerApplication.scoringEnabled)
                                                                                .commit();
                                                                        activity.showStatus(ElveRioPlayerApplication.appContext.getString(R.string.scoring_off));
                                                                        return;
                                                                    }
                                                                    ElveRioPlayerApplication.scoringEnabled = true;
                                                                    activity.preferences.edit()
                                                                            .putBoolean("scoring",
                                                                            ElveRioPlayerApplication.scoringEnabled)
                                                                            .commit();
                                                                    activity.showStatus(ElveRioPlayerApplication.appContext.getString(R.string.scoring_on));
                                                                    return;
                                                                }
                                                            case 19:
                                                                {
                                                                    if (message.arg1 == 1) {
                                                                        ElveRioPlayerApplication.scoringEnabled = true;
                                                                        activity.showStatus(ElveRioPlayerApplication.appContext.getString(R.string.scoring_on));
                                                                    } else {
                                                                        ElveRioPlayerApplication.scoringEnabled = false;
                                                                        activity.showStatus(ElveRioPlayerApplication.appContext.getString(R.string.scoring_off));
                                                                    }
                                                                    activity.preferences.edit()
                                                                            .putBoolean("scoring",
                                                                            ElveRioPlayerApplication.scoringEnabled)
                                                                            .apply();
                                                                    return;
                                                                }
                                                            case 20:
                                                                if (!activity.locked) {
                                                                    activity.showMenu();
                                                                    return;
                                                                }
                                                                return;
                                                            default:
                                                                switch (what) {
                                                                    case 33:
                                                                        activity.suppressModeChange = false;
                                                                        activity.modeSwitch.setChecked(true);
                                                                        return;
                                                                    case 34:
                                                                        activity.playSongItem((SongItem) message.obj, false, true);
                                                                        return;
                                                                    case 35:
                                                                        activity.playSongItem((SongItem) message.obj, true, true);
                                                                        return;
                                                                    case 36:
                                                                        if (activity.secondaryAdapter != null && activity.secondaryList != null) {
                                                                            if (activity.loadingView.getVisibility() == 0) {
                                                                                activity.loadingView.setVisibility(4);
                                                                            }
                                                                            if (uiHandler != null) {
                                                                                uiHandler.removeMessages(30);
                                                                            }
                                                                            activity.secondaryItems.clear();
                                                                            Object obj = message.obj;
                                                                            if (obj != null) {
                                                                                SongItem[] songs = (SongItem[]) obj;
                                                                                if (songs.length > 0) {
                                                                                    if (activity.secondarySnapshot == null) {
                                                                                        activity.secondarySnapshot = songs;
                                                                                    }
                                                                                    Collections.addAll(activity.secondaryItems, songs);
                                                                                }
                                                                            }
                                                                            activity.secondaryAdapter.notifyDataSetChanged();
                                                                            if (activity.secondaryList.getCount() > 0) {
                                                                                activity.secondaryList.smoothScrollToPosition(0);
                                                                                return;
                                                                            }
                                                                        }
                                                                        return;
                                                                    default:
                                                                        switch (what) {
                                                                            case 50:
                                                                                {
                                                                                    byte selectedTab = activity.selectedTab;
                                                                                    if (selectedTab == 0) {
                                                                                        activity.selectTab(activity.tabAll);
                                                                                        return;
                                                                                    }
                                                                                    if (selectedTab == 1) {
                                                                                        activity.selectTab(activity.tabFolders);
                                                                                        return;
                                                                                    }
                                                                                    if (selectedTab == 2) {
                                                                                        activity.selectTab(activity.tabTitles);
                                                                                        return;
                                                                                    }
                                                                                    if (selectedTab == 3) {
                                                                                        activity.selectTab(activity.tabSingers);
                                                                                        return;
                                                                                    }
                                                                                    return;
                                                                                }
                                                                            case 51:
                                                                                activity.refreshLists();
                                                                                return;
                                                                            case 52:
                                                                                {
                                                                                    // Poll the live score once a second
                                                                                    SongItem song = PlaylistManager.getInstance().first();
                                                                                    if (song != null && (song.supportsScoring || song.hasGuideMelody
                                                                                            && ElveRioPlayerApplication.scoreAllSongs)) {
                                                                                        if (ElveRioPlayerApplication.scoreMode == 3) {
                                                                                            activity.currentScore = activity.audioPlayer.getScore();
                                                                                            int maxScore = activity.audioPlayer.getMaxScore();
                                                                                            activity.maxScore = maxScore;
                                                                                            int currentScore = activity.currentScore;
                                                                                            if (currentScore > 0 && maxScore > 0 && currentScore <= maxScore) {
                                                                                                activity.scorePanel.setScore(currentScore, maxScore);
                                                                                                activity.showScore(activity.currentScore, activity.maxScore);
                                                                                            }
                                                                                        }
                                                                                        uiHandler.removeMessages(52);
                                                                                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(52, 0, 0),
                                                                                                1000L);
                                                                                        return;
                                                                                    }
                                                                                    return;
                                                                                }
                                                                            case 53:
                                                                                activity.applyOption(message.arg1);
                                                                                return;
                                                                            default:
                                                                                return;
                                                                        }
                                                                }
                                                        }
                                                }
                                        }
                                        return;
                                }
                        }
                }
        }
}
                                                                        }
                                                                        // Keep the audio mode in sync once the native player is ready
                                                                        int playerState = JNI.getInstance().ff06();
                                                                        boolean playerReady = JNI.getInstance().ff16();
                                                                        if (playerState != 3
                                                                                && (playerState != 1 && playerState != 2 || !playerReady)) {
                                                                            if (JNI.getInstance().ff17() == 2) {
                                                                                activity.onError(0);
                                                                                return;
                                                                            }
                                                                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1019),
                                                                                    100L);
                                                                            return;
                                                                        }
                                                                        JNI.getInstance().ff99(0.0F);
                                                                        JNI.getInstance().ff04(true);
                                                                        if (activity.randomMode) {
                                                                            if (!activity.musicModeApplied) {
                                                                                activity.musicModeApplied = true;
                                                                                activity.karaokeModeApplied = false;
                                                                                JNI.getInstance().ff08(0);
                                                                                ElveRioPlayerApplication.audioMode = 1;
                                                                                KaraokePlayer audioPlayer = activity.audioPlayer;
                                                                                audioPlayer.selectedTrack = 0;
                                                                                audioPlayer.preferPrimaryTrack = true;
                                                                                activity.updateModeIndicator((byte) 1);
                                                                            } else {
                                                                                if (ElveRioPlayerApplication.audioMode != 1) {
                                                                                    i = 1;
                                                                                }
                                                                                if (JNI.getInstance().ff07() != i) {
                                                                                    JNI.getInstance().ff08(i);
                                                                                    activity.updateModeIndicator((byte) ElveRioPlayerApplication.audioMode);
                                                                                }
                                                                            }
                                                                        } else if (!activity.karaokeModeApplied) {
                                                                            activity.musicModeApplied = false;
                                                                            activity.karaokeModeApplied = true;
                                                                            JNI.getInstance().ff08(1);
                                                                            ElveRioPlayerApplication.audioMode = 0;
                                                                            KaraokePlayer audioPlayer = activity.audioPlayer;
                                                                            audioPlayer.selectedTrack = 1;
                                                                            audioPlayer.preferPrimaryTrack = false;
                                                                            activity.updateModeIndicator((byte) 0);
                                                                        } else {
                                                                            if (ElveRioPlayerApplication.audioMode != 1) {
                                                                                i = 1;
                                                                            }
                                                                            if (JNI.getInstance().ff07() != i) {
                                                                                JNI.getInstance().ff08(i);
                                                                                activity.updateModeIndicator((byte) ElveRioPlayerApplication.audioMode);
                                                                            }
                                                                        }
                                                                        int position = activity.audioPlayer.getCurrentPosition();
                                                                        if (position > 1000) {
                                                                            JNI.getInstance().ff99(1.0F);
                                                                            JNI.getInstance().ff14(position
                                                                                    + ElveRioPlayerApplication.audioSyncOffset);
                                                                            return;
                                                                        }
                                                                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1019),
                                                                                100L);
                                                                        return;
                                                                    }
                                                                    activity.checkPlayback();
                                                                    return;
                                                                }
                                                                TouchScreenSplitPortraitActivity.checkMaintenance();
                                                                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2000), 120000L);
                                                                return;
                                                            }
                                                            uiHandler.removeMessages(1037);
                                                            return;
                                                        }
                                                        activity.refreshStatus();
                                                        return;
                                                    }
                                                    activity.exitPlayer();
                                                    return;
                                                }
                                                new LoadTask(activity, (byte) 0).execute(new Void[0]);
                                                return;
                                            }
                                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1014), 15678L);
                                            activity.showExitWarning(message.arg1);
                                            return;
                                        }
                                        activity.refreshLists();
                                        return;
                                    }
                                    if (activity.loadingView.getVisibility() == 0) {
                                        activity.loadingView.setVisibility(4);
                                        return;
                                    }
                                    return;
                                }
                                if (activity.loadingView.getVisibility() == 0) {
                                    activity.loadingView.setVisibility(4);
                                }
                                if (uiHandler != null) {
                                    uiHandler.removeMessages(30);
                                }
                                activity.primaryItems.clear();
                                Object obj = message.obj;
                                if (obj != null) {
                                    SongItem[] songs = (SongItem[]) obj;
                                    if (songs.length > 0) {
                                        if (activity.primarySnapshot == null) {
                                            activity.primarySnapshot = songs;
                                        }
                                        Collections.addAll(activity.primaryItems, songs);
                                    }
                                }
                                activity.primaryAdapter.notifyDataSetChanged();
                                if (activity.primaryList.getCount() > 0) {
                                    activity.primaryList.smoothScrollToPosition(0);
                                    return;
                                }
                                return;
                            }
                            String obj = (String) message.obj;
                            return;
                        }
                        // Switch between karaoke and music tracks of a local song
                        if (PlaylistManager.getInstance().first() != null && PlaylistManager.getInstance().first().songId < 1000000) {
                            if (!uiHandler.hasMessages(1023)) {
                                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1023), 1000L);
                                KaraokePlayer audioPlayer = activity.audioPlayer;
                                if ((audioPlayer.nativeTracks ? audioPlayer.nativeTrackCount : audioPlayer.tracks.size()) > 1) {
                                    activity.audioPlayer.selectTrack(message.arg1 != 1 ? 1 : i);
                                    int mode = ElveRioPlayerApplication.audioMode = message.arg1;
                                    PhotoSwitch photoSwitch = activity.mPhotoSwitch;
                                    if (mode == 0) {
                                        if (photoSwitch != null) {
                                            photoSwitch.showMode("KARAOKE");
                                        }
                                        activity.showModeLabel("KARAOKE");
                                    } else {
                                        if (photoSwitch != null) {
                                            photoSwitch.showMode("MUSIC");
                                        }
                                        activity.showModeLabel("MUSIC");
                                    }
                                }
                                activity.updateModeIndicator((byte) ElveRioPlayerApplication.audioMode);
                                return;
                            }
                            return;
                        }
                        activity.updateModeIndicator((byte) ElveRioPlayerApplication.audioMode);
                        return;
                    }
                }
                if (!activity.locked) {
                    activity.togglePlayerFunction();
                    return;
                }
            } else if (!activity.locked) {
                activity.savePlayerState();
            }
        }
    }
}
