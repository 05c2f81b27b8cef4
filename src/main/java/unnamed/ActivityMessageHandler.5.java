package unnamed;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elverio.YoutubeDL.Format;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.R;
import com.elverio.playerpro.SettingsActivity;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;
import com.elverio.playerpro.qr.PlayerHubClient;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.Map;

public final class ActivityMessageHandler extends android.os.Handler {
    public Object activity;

    private final void routeMessage2(Message message) {
        TouchScreenV2PortraitActivity activity = (TouchScreenV2PortraitActivity) this.activity;
        Object lock = TouchScreenV2PortraitActivity.lock;
        if (!activity.isFinishingOrDestroyed()) {
            int what = message.what;
            if (what == -128) {
                RoomControl.getInstance().startFog();
                activity.refreshPlaybackState();
                return;
            }
            if (what == -127) {
                RoomControl.getInstance().stopFog();
                activity.refreshPlaybackState();
                return;
            }
            int i = 0;
            if (what == 2) {
                activity.registerSong(message.arg1, false);
                return;
            }
            if (what == 3) {
                activity.registerSong(message.arg1, true);
                return;
            }
            if (what == 4) {
                activity.resumeOrStart();
                return;
            }
            if (what == 5) {
                activity.startPlayback();
                return;
            }
            if (what != 6) {
                if (what != 7) {
                    if (what == 65) {
                        SongItem obj = (SongItem) message.obj;
                        int id = obj.id;
                        if (id >= 0) {
                            activity.registerSong(id, false);
                            return;
                        }
                        activity.registerSongInfo(obj, false);
                        return;
                    }
                    if (what == 66) {
                        SongItem obj = (SongItem) message.obj;
                        int id = obj.id;
                        if (id >= 0) {
                            activity.registerSong(id, true);
                            return;
                        }
                        activity.registerSongInfo(obj, true);
                        return;
                    }
                    if (what == 74) {
                        activity.registerSongInfo((SongItem) message.obj, false);
                        return;
                    }
                    if (what == 75) {
                        activity.registerSongInfo((SongItem) message.obj, true);
                        return;
                    }
                    if (what == 78) {
                        activity.registerSongInfo((SongItem) message.obj, false);
                        return;
                    }
                    if (what == 79) {
                        activity.registerSongInfo((SongItem) message.obj, true);
                        return;
                    }
                    if (what == 84) {
                        PlayerHud overlay = activity.mainView;
                        if (overlay != null) {
                            overlay.showMessage(0, "PASSCODE\n" + message.arg1);
                        }
                        activity.displayPasscode("PASSCODE: " + message.arg1);
                        return;
                    }
                    if (what == 85) {
                        PlayerHud overlay = activity.mainView;
                        if (overlay != null) {
                            overlay.passcodeText.setText((String) null);
                            return;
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
                                                                                    RoomControl.getInstance().selectMode1();
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 91:
                                                                                    RoomControl.getInstance().selectMode2();
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 92:
                                                                                    RoomControl.getInstance().selectMode3();
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 93:
                                                                                    RoomControl.getInstance().selectMode4();
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 94:
                                                                                    RoomControl.getInstance().selectMode5();
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 95:
                                                                                    RoomControl.getInstance().selectMode6();
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 96:
                                                                                    RoomControl.getInstance().increaseMusicVolumeNotify();
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 97:
                                                                                    RoomControl.getInstance().decreaseMusicVolumeNotify();
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 98:
                                                                                    RoomControl.getInstance().increaseMicVolume();
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 99:
                                                                                    RoomControl.getInstance().decreaseMicVolume();
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 100:
                                                                                    RoomControl.getInstance().increaseEffectVolume();
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 101:
                                                                                    RoomControl.getInstance().decreaseEffectVolume();
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 102:
                                                                                    RoomControl.getInstance().stopScene();
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 103:
                                                                                    RoomControl.getInstance().clearScene();
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 104:
                                                                                    RoomControl.getInstance().setScene(0);
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 105:
                                                                                    RoomControl.getInstance().setScene(1);
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 106:
                                                                                    RoomControl.getInstance().setScene(2);
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 107:
                                                                                    RoomControl.getInstance().setDimmer(0);
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 108:
                                                                                    RoomControl.getInstance().setDimmer(1);
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 109:
                                                                                    RoomControl.getInstance().setDimmer(2);
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 110:
                                                                                    RoomControl.getInstance().setDimmer(3);
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 111:
                                                                                    RoomControl.getInstance().setDimmer(4);
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 112:
                                                                                    UiHelpers.resetV2Portrait(0, activity);
                                                                                    return;
                                                                                case 113:
                                                                                    UiHelpers.resetV2Portrait(1, activity);
                                                                                    return;
                                                                                case 114:
                                                                                    UiHelpers.resetV2Portrait(2, activity);
                                                                                    return;
                                                                                case 115:
                                                                                    UiHelpers.resetV2Portrait(3, activity);
                                                                                    return;
                                                                                case 116:
                                                                                    UiHelpers.resetV2Portrait(4, activity);
                                                                                    return;
                                                                                case 117:
                                                                                    UiHelpers.resetV2Portrait(5, activity);
                                                                                    return;
                                                                                case 118:
                                                                                    UiHelpers.resetV2Portrait(6, activity);
                                                                                    return;
                                                                                case 119:
                                                                                    UiHelpers.resetV2Portrait(7, activity);
                                                                                    return;
                                                                                case 120:
                                                                                    UiHelpers.resetV2Portrait(8, activity);
                                                                                    return;
                                                                                case 121:
                                                                                    UiHelpers.resetV2Portrait(9, activity);
                                                                                    return;
                                                                                case 122:
                                                                                    RoomControl.getInstance().increaseAcTemp();
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 123:
                                                                                    RoomControl.getInstance().decreaseAcTemp();
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 124:
                                                                                    RoomControl.getInstance().setAcFan(0);
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 125:
                                                                                    RoomControl.getInstance().setAcFan(1);
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                case 126:
                                                                                    RoomControl.getInstance().setAcFan(2);
                                                                                    activity.refreshPlaybackState();
                                                                                    return;
                                                                                default:
                                                                                    switch (what) {
                                                                                        case 1001:
                                                                                            {
                                                                                                PlayerHud overlay = activity.mainView;
                                                                                                if (overlay != null) {
                                                                                                overlay.clear();
                                                                                                return;
                                                                                                }
                                                                                                return;
                                                                                            }
                                                                                        case 1002:
                                                                                            {
                                                                                                long l = 3000L;
                                                                                                int arg1 = message.arg1;
                                                                                                if (arg1 >= 50) {
                                                                                                PlayerHud overlay = activity.mainView;
                                                                                                if (overlay != null) {
                                                                                                overlay.setTimeText(String.valueOf(arg1));
                                                                                                }
                                                                                                activity.hintLabel.setText(String.valueOf(message.arg1));
                                                                                                int arg11 = message.arg1;
                                                                                                int arg2 = message.arg2;
                                                                                                Handler handler = activity.messageHandler;
                                                                                                if (arg11 < arg2) {
                                                                                                handler.sendMessageDelayed(handler.obtainMessage(1002,
                                                                                                        arg11 + 1, arg2), 100L);
                                                                                                } else {
                                                                                                handler.sendMessageDelayed(handler.obtainMessage(1002,
                                                                                                        1, 0), activity.isAppRunning ? 100L : l);
                                                                                                }
                                                                                                }
                                                                                                if (message.arg1 == 1) {
                                                                                                if (activity.isAppRunning && activity.isSessionActive()) {
                                                                                                Handler handler = activity.messageHandler;
                                                                                                handler.sendMessageDelayed(handler.obtainMessage(1002,
                                                                                                        1, 0), 100L);
                                                                                                return;
                                                                                                }
                                                                                                activity.isAppRunning = false;
                                                                                                ComponentWrapper holder = activity.overlayHolder;
                                                                                                if (holder != null) {
                                                                                                holder.stopPlayer();
                                                                                                }
                                                                                                activity.isLoaded = false;
                                                                                                PlayerHud overlay = activity.mainView;
                                                                                                if (overlay != null) {
                                                                                                overlay.setVisibility(8);
                                                                                                }
                                                                                                activity.bodyView.setVisibility(8);
                                                                                                activity.onQueueEmpty();
                                                                                                return;
                                                                                                }
                                                                                                return;
                                                                                            }
                                                                                        case 1003:
                                                                                            {
                                                                                                activity.hasStarted = false;
                                                                                                int i1;
                                                                                                int i2;
                                                                                                if (activity.isLocalMode) {
                                                                                                PlayerController request = activity.activeRequest;
                                                                                                if (request == null) {
                                                                                                i1 = 0;
                                                                                                } else {
                                                                                                i1 = ((PlayerModel) request).getPosition();
                                                                                                }
                                                                                                PlayerController request1 = activity.activeRequest;
                                                                                                if (request1 == null) {
                                                                                                i2 = 0;
                                                                                                } else {
                                                                                                i2 = ((PlayerModel) request1).getDuration();
                                                                                                }
                                                                                                } else {
                                                                                                i1 = activity.playerController.getCurrentPosition();
                                                                                                i2 = activity.playerController.getDuration();
                                                                                                }
                                                                                                // Near the start: show the current song; near the end: show the next one
                                                                                                if (i1 >= 0 && i1 < 15000) {
                                                                                                SongItem f = PlaylistManager.getInstance().getCurrent();
                                                                                                if (f != null) {
                                                                                                String c = f.title;
                                                                                                SongTitleMap titleMap = ElveRioPlayerApplication.songTitleMap;
                                                                                                if (titleMap.containsKey(f.id)) {
                                                                                                c = StringUtils.newBuilder(c, " - ")
                                                                                                        .append((String) titleMap.get(Integer.valueOf(f.id)))
                                                                                                        .toString();
                                                                                                } else if (!AppUtils.isNullOrBlank(f.artist) && !f.artist.equals("-")) {
                                                                                                c = StringUtils.newBuilder(c, " - ").append(f.artist).toString();
                                                                                                }
                                                                                                String s = c.toUpperCase();
                                                                                                boolean enabled = activity.isEnabled;
                                                                                                PlayerHud overlay = activity.mainView;
                                                                                                if (enabled) {
                                                                                                if (overlay != null) {
                                                                                                StringBuilder builder = new StringBuilder();
                                                                                                overlay.setHeader(R.drawable.ic_action_play_header,
                                                                                                        UiHelpers.buildLabel(ElveRioPlayerApplication.appContext,
                                                                                                        R.string.random, builder, ": ", s));
                                                                                                }
                                                                                                } else if (overlay != null) {
                                                                                                overlay.setHeader(R.drawable.ic_action_play_header, s);
                                                                                                }
                                                                                                }
                                                                                                } else if (i1 > 0 && i2 > 0 && i1 + 60000 >= i2) {
                                                                                                SongItem f = PlaylistManager.getInstance().getNext();
                                                                                                if (f != null) {
                                                                                                String c = f.title;
                                                                                                SongTitleMap titleMap = ElveRioPlayerApplication.songTitleMap;
                                                                                                if (titleMap.containsKey(f.id)) {
                                                                                                c = StringUtils.newBuilder(c, " - ")
                                                                                                        .append((String) titleMap.get(Integer.valueOf(f.id)))
                                                                                                        .toString();
                                                                                                } else if (!AppUtils.isNullOrBlank(f.artist) && !f.artist.equals("-")) {
                                                                                                c = StringUtils.newBuilder(c, " - ").append(f.artist).toString();
                                                                                                }
                                                                                                String s = c.toUpperCase();
                                                                                                PlayerHud overlay = activity.mainView;
                                                                                                if (overlay != null) {
                                                                                                overlay.setHeader(R.drawable.ic_action_next_header, s);
                                                                                                }
                                                                                                } else if (activity.mainView != null) {
                                                                                                PlayerHubClient client = activity.playerHubClient;
                                                                                                if (client != null && client.isConnected()
                                                                                                        && AppUtils.isNullOrEmpty(ElveRioPlayerApplication.hubSessionId)) {
                                                                                                activity.mainView.setHeader(0,
                                                                                                        ElveRioPlayerApplication.appContext.getString(R.string.scan_qr_to_select_song));
                                                                                                } else {
                                                                                                activity.mainView.setHeader(0,
                                                                                                        ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
                                                                                                }
                                                                                                }
                                                                                                } else {
                                                                                                SongItem f = PlaylistManager.getInstance().getCurrent();
                                                                                                PlayerHud overlay = activity.mainView;
                                                                                                if (overlay != null && f != null) {
                                                                                                overlay.showWaiting();
                                                                                                }
                                                                                                }
                                                                                                Handler handler = activity.messageHandler;
                                                                                                handler.sendMessageDelayed(handler.obtainMessage(1003,
                                                                                                        0, 0), 5000L);
                                                                                                return;
                                                                                            }
                                                                                        case 1004:
                                                                                            {
                                                                                                activity.layoutMiniPlayer();
                                                                                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2,
                                                                                                        -2);
                                                                                                params.addRule(11);
                                                                                                params.setMargins(0,
                                                                                                        activity.miniThumbnail.getHeight() / 2
                                                                                                        - activity.loadingProgress.getHeight() / 2,
                                                                                                        activity.miniThumbnail.getWidth() / 2
                                                                                                        - activity.loadingProgress.getWidth() / 2, 0);
                                                                                                TouchScreenV2PortraitActivity.applyLayoutParams(activity.loadingProgress, params);
                                                                                                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(activity.miniThumbnail.getWidth(),
                                                                                                        activity.miniThumbnail.getHeight());
                                                                                                params1.addRule(11);
                                                                                                TouchScreenV2PortraitActivity.applyLayoutParams(activity.overlayView, params1);
                                                                                                TouchScreenV2PortraitActivity.applyLayoutParams(activity.loadingView, params1);
                                                                                                return;
                                                                                            }
                                                                                        case 1005:
                                                                                            activity.overlayView.setVisibility(4);
                                                                                            return;
                                                                                        default:
                                                                                            switch (what) {
                                                                                                case 1025:
                                                                                                if (!ElveRioPlayerApplication.statusPollingDisabled) {
                                                                                                HttpServerThread p = activity.playbackController;
                                                                                                if (p != null) {
                                                                                                boolean playing = p.isPlayingNow();
                                                                                                PlayerHud overlay = activity.mainView;
                                                                                                if (playing) {
                                                                                                if (overlay != null) {
                                                                                                overlay.showPlaying();
                                                                                                }
                                                                                                } else if (overlay != null) {
                                                                                                overlay.showPaused();
                                                                                                }
                                                                                                Handler handler = activity.messageHandler;
                                                                                                handler.sendMessageDelayed(handler.obtainMessage(1025),
                                                                                                        5000L);
                                                                                                return;
                                                                                                }
                                                                                                }
                                                                                                return;
                                                                                                case 1026:
                                                                                                {
                                                                                                activity.registerSong(message.arg1, false);
                                                                                                return;
                                                                                                }
                                                                                                case 1027:
                                                                                                {
                                                                                                boolean debugFlag = ElveRioPlayerApplication.debug;
                                                                                                int arg1 = message.arg1;
                                                                                                // Ramp the stream volume up step by step until the saved level is reached
                                                                                                if (arg1 < ElveRioPlayerApplication.volume) {
                                                                                                int i1 = arg1 + activity.volumeStep;
                                                                                                activity.audioManager.setStreamVolume(3, i1, 0);
                                                                                                Handler handler = activity.messageHandler;
                                                                                                handler.sendMessageDelayed(handler.obtainMessage(1027,
                                                                                                        i1, 0), 100L);
                                                                                                return;
                                                                                                }
                                                                                                activity.isRefreshing = false;
                                                                                                return;
                                                                                                }
                                                                                                default:
                                                                                                switch (what) {
                                                                                                case 1032:
                                                                                                {
                                                                                                SongItem f = PlaylistManager.getInstance().getCurrent();
                                                                                                if (f != null && f.id >= 1000000 && f.hasVideo) {
                                                                                                if (activity.isLocalMode) {
                                                                                                if (ElveRioPlayerApplication.playerType != 4
                                                                                                        && activity.playbackMode != 4) {
                                                                                                activity.retryLocalPlayback();
                                                                                                return;
                                                                                                }
                                                                                                return;
                                                                                                }
                                                                                                if (!activity.playerController.isPrepared()) {
                                                                                                if (f.hasVideo) {
                                                                                                activity.onError(10005);
                                                                                                return;
                                                                                                }
                                                                                                activity.onError(10009);
                                                                                                return;
                                                                                                }
                                                                                                }
                                                                                                return;
                                                                                                }
                                                                                                case 1033:
                                                                                                activity.onComplete();
                                                                                                return;
                                                                                                case 1034:
                                                                                                if (ElveRioPlayerApplication.autoLoadEnabled) {
                                                                                                new SongLoadTask(activity, (byte) 3).execute(new Void[0]);
                                                                                                return;
                                                                                                }
                                                                                                return;
                                                                                                case 1035:
                                                                                                {
                                                                                                String obj = (String) message.obj;
                                                                                                PlayerHud overlay = activity.mainView;
                                                                                                if (overlay != null) {
                                                                                                overlay.setSongName(obj);
                                                                                                return;
                                                                                                }
                                                                                                return;
                                                                                                }
                                                                                                default:
                                                                                                switch (what) {
                                                                                                case 1042:
                                                                                                {
                                                                                                activity.messageHandler.removeMessages(2003);
                                                                                                Handler handler = activity.messageHandler;
                                                                                                handler.sendMessageDelayed(handler.obtainMessage(1022),
                                                                                                        3000L);
                                                                                                Handler handler1 = activity.messageHandler;
                                                                                                handler1.sendMessageDelayed(handler1.obtainMessage(1024),
                                                                                                        3000L);
                                                                                                if (activity.musicModeApplied) {
                                                                                                activity.karaokeModeApplied = false;
                                                                                                }
                                                                                                activity.isEnabled = false;
                                                                                                activity.stopPlayback();
                                                                                                activity.playSong(PlaylistManager.getInstance().getCurrent());
                                                                                                return;
                                                                                                }
                                                                                                case 1043:
                                                                                                {
                                                                                                Map obj = (Map) message.obj;
                                                                                                String url = ((Format) obj.get(1360)).getUrl();
                                                                                                String url1 = ((Format) obj.get(2510)).getUrl();
                                                                                                activity.playerController.setDataSources(url, url1, false);
                                                                                                Handler handler = activity.messageHandler;
                                                                                                handler.sendMessageDelayed(handler.obtainMessage(1003,
                                                                                                        1, 0), 5000L);
                                                                                                activity.awaitingPlayback = false;
                                                                                                return;
                                                                                                }
                                                                                                case 1044:
                                                                                                {
                                                                                                activity.getResources()
                                                                                                        .getDimensionPixelSize(R.dimen.tablet_header_padding);
                                                                                                View view = activity.localTabPanel;
                                                                                                ListView view1 = activity.listSuggestionsAlt;
                                                                                                activity.buttonIconHelper.bindViews(view, view1);
                                                                                                View view2 = activity.contentPanel;
                                                                                                if (view2 == activity.localTabPanel && activity.listSuggestions == activity.listSuggestionsAlt) {
                                                                                                return;
                                                                                                }
                                                                                                ListView view3 = activity.listSuggestions;
                                                                                                activity.buttonIconHelper.bindViews(view2, view3);
                                                                                                return;
                                                                                                }
                                                                                                case 1045:
                                                                                                activity.hideSongPanel();
                                                                                                return;
                                                                                                default:
                                                                                                switch (what) {
                                                                                                case 2002:
                                                                                                {
                                                                                                PlayerHud overlay = activity.mainView;
                                                                                                if (overlay != null) {
                                                                                                overlay.setSongName("");
                                                                                                return;
                                                                                                }
                                                                                                return;
                                                                                                }
                                                                                                case 2003:
                                                                                                if (CacheQueue.getInstance().getCount() > 0 && PlaylistManager.getInstance().isPlaying()) {
                                                                                                String s = CacheQueue.getInstance().getItem(activity.pendingCount);
                                                                                                PlayerHud overlay = activity.mainView;
                                                                                                if (overlay != null) {
                                                                                                overlay.setNextText(s);
                                                                                                }
                                                                                                activity.messageHandler.removeMessages(2003);
                                                                                                Handler handler = activity.messageHandler;
                                                                                                handler.sendMessageDelayed(handler.obtainMessage(2003),
                                                                                                        ElveRioPlayerApplication.tickerInterval);
                                                                                                if (++activity.pendingCount >= CacheQueue.getInstance().getCount()) {
                                                                                                activity.pendingCount = 0;
                                                                                                return;
                                                                                                }
                                                                                                }
                                                                                                return;
                                                                                                case 2004:
                                                                                                {
                                                                                                new Thread(new HeartbeatTask((byte) 1)).start();
                                                                                                Handler handler = activity.messageHandler;
                                                                                                handler.sendMessageDelayed(handler.obtainMessage(2004),
                                                                                                        ElveRioPlayerApplication.heartbeatInterval);
                                                                                                return;
                                                                                                }
                                                                                                case 2005:
                                                                                                if (ElveRioPlayerApplication.syncEnabled) {
                                                                                                new Thread(new HeartbeatTask((byte) 0)).start();
                                                                                                Handler handler = activity.messageHandler;
                                                                                                handler.sendMessageDelayed(handler.obtainMessage(2005),
                                                                                                        ElveRioPlayerApplication.syncInterval);
                                                                                                return;
                                                                                                }
                                                                                                return;
                                                                                                default:
                                                                                                switch (what) {
                                                                                                case 11:
                                                                                                if (message.arg1 > 0) {
                                                                                                PlaylistManager playlist = PlaylistManager.getInstance();
                                                                                                int arg1 = message.arg1;
                                                                                                playlist.move(arg1 + 1, arg1);
                                                                                                activity.publishQueueState();
                                                                                                return;
                                                                                                }
                                                                                                return;
                                                                                                case 12:
                                                                                                if (message.arg1 > 0) {
                                                                                                PlaylistManager.getInstance().setCurrent(message.arg1 + 1);
                                                                                                activity.publishQueueState();
                                                                                                return;
                                                                                                }
                                                                                                return;
                                                                                                case 13:
                                                                                                if (PlaylistManager.getInstance().size() > 1) {
                                                                                                int arg1 = message.arg1;
                                                                                                if (arg1 >= 0 && arg1 < PlaylistManager.getInstance().size() - 1) {
                                                                                                PlaylistManager.getInstance().setPosition(message.arg1 + 1);
                                                                                                activity.publishQueueState();
                                                                                                return;
                                                                                                }
                                                                                                }
                                                                                                return;
                                                                                                default:
                                                                                                switch (what) {
                                                                                                case 16:
                                                                                                activity.increaseVolume();
                                                                                                return;
                                                                                                case 17:
                                                                                                activity.decreaseVolume();
                                                                                                return;
                                                                                                case 18:
                                                                                                {
                                                                                                // Text commands sent from a remote controller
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
                                                                                                activity.setRandomKeyword(obj.substring(14), 2, true);
                                                                                                boolean debugFlag = ElveRioPlayerApplication.debug;
                                                                                                activity.setStatusText(obj);
                                                                                                return;
                                                                                                }
                                                                                                if (obj.toLowerCase()
                                                                                                        .startsWith("random title ")) {
                                                                                                activity.setRandomKeyword(obj.substring(13), 3, true);
                                                                                                boolean debugFlag = ElveRioPlayerApplication.debug;
                                                                                                activity.setStatusText(obj);
                                                                                                return;
                                                                                                }
                                                                                                if (obj.toLowerCase()
                                                                                                        .startsWith("random singer ")) {
                                                                                                activity.setRandomKeyword(obj.substring(14), 4, true);
                                                                                                boolean debugFlag = ElveRioPlayerApplication.debug;
                                                                                                activity.setStatusText(obj);
                                                                                                return;
                                                                                                }
                                                                                                if (obj.toLowerCase().startsWith("random all")) {
                                                                                                activity.setRandomKeyword("", 1, true);
                                                                                                boolean debugFlag = ElveRioPlayerApplication.debug;
                                                                                                activity.setStatusText(obj);
                                                                                                return;
                                                                                                }
                                                                                                if (obj.toLowerCase().startsWith("random off")) {
                                                                                                activity.setRandomKeyword("", 0, false);
                                                                                                boolean debugFlag = ElveRioPlayerApplication.debug;
                                                                                                activity.setStatusText(obj);
                                                                                                return;
                                                                                                }
                                                                                                if (obj.toLowerCase()
                                                                                                        .startsWith("config update ")) {
                                                                                                String s = obj.substring(14).trim();
                                                                                                if (ElveRioPlayerApplication.configUpdateEnabled) {
                                                                                                try {
                                                                                                File file = new File(ElveRioPlayerApplication.dataPath
                                                                                                        + "update.txt");
                                                                                                BufferedWriter writer = new BufferedWriter(new FileWriter(file,
                                                                                                        false));
                                                                                                writer.write(s);
                                                                                                writer.flush();
                                                                                                writer.close();
                                                                                                activity.setStatusText("CONFIG UPDATE SUCCESS " + s);
                                                                                                return;
                                                                                                } catch (Exception e) {
                                                                                                e.printStackTrace();
                                                                                                activity.setStatusText("CONFIG UPDATE ERROR");
                                                                                                return;
                                                                                                }
                                                                                                }
                                                                                                activity.setStatusText("CONFIG UPDATE ERROR");
                                                                                                return;
                                                                                                }
                                                                                                if (obj.toLowerCase().startsWith("password ")) {
                                                                                                TouchScreenV2PortraitActivity.sendActivationCode(obj.substring(9));
                                                                                                return;
                                                                                                }
                                                                                                if (obj.toLowerCase()
                                                                                                        .startsWith("user password ")) {
                                                                                                String s = obj.substring(14).trim();
                                                                                                if (!AppUtils.isNullOrEmpty(s) && s.length() == 8) {
                                                                                                int i1 = AppUtils.getIntPref(0,
                                                                                                        ElveRioPlayerApplication.appContext,
                                                                                                        "key_active_code");
                                                                                                if (i1 > 0) {
                                                                                                byte[] bytes = (i1 + " " + s).getBytes();
                                                                                                StringBuilder builder = new StringBuilder();
                                                                                                String s1 = StringUtils.buildStoragePath(ElveRioPlayerApplication.appContext,
                                                                                                        builder, "/com.elverio/user.pwd");
                                                                                                File file = new File(s1);
                                                                                                if (file.exists()) {
                                                                                                file.delete();
                                                                                                }
                                                                                                JNI.getInstance().ff105(bytes, bytes.length, s1);
                                                                                                AppUtils.putStringPref(ElveRioPlayerApplication.appContext,
                                                                                                        "key_last_success_password", "");
                                                                                                TouchScreenV2PortraitActivity.sendActivationCode(s);
                                                                                                activity.setStatusText("SUCCESS");
                                                                                                return;
                                                                                                }
                                                                                                return;
                                                                                                }
                                                                                                boolean debugFlag = ElveRioPlayerApplication.debug;
                                                                                                activity.setStatusText("ERROR");
                                                                                                return;
                                                                                                }
                                                                                                if (obj.toLowerCase().startsWith("youtube ")) {
                                                                                                ElveRioPlayerApplication.youtubeQuality = 1;
                                                                                                int length = obj.length();
                                                                                                String s = "YOUTUBE 720";
                                                                                                if (length > 8) {
                                                                                                String s1 = obj.substring(8).trim();
                                                                                                if (s1.equalsIgnoreCase("360")) {
                                                                                                ElveRioPlayerApplication.youtubeQuality = 3;
                                                                                                s = "YOUTUBE 360";
                                                                                                } else if (s1.equalsIgnoreCase("480")) {
                                                                                                ElveRioPlayerApplication.youtubeQuality = 2;
                                                                                                } else if (s1.equalsIgnoreCase("720")) {
                                                                                                ElveRioPlayerApplication.youtubeQuality = 1;
                                                                                                } else if (s1.equalsIgnoreCase("1080")) {
                                                                                                ElveRioPlayerApplication.youtubeQuality = 0;
                                                                                                s = "YOUTUBE 1080";
                                                                                                }
                                                                                                }
                                                                                                activity.setStatusText(s);
                                                                                                Context context = ElveRioPlayerApplication.appContext;
                                                                                                AppUtils.putIntPref(ElveRioPlayerApplication.youtubeQuality,
                                                                                                        context, "key_youtube_quality");
                                                                                                return;
                                                                                                }
                                                                                                if (obj.toLowerCase().trim()
                                                                                                        .equalsIgnoreCase("hotspot auto")) {
                                                                                                AppUtils.putIntPref(0, ElveRioPlayerApplication.appContext,
                                                                                                        "key_auto_turn_on_hotspot");
                                                                                                activity.setStatusText("HOTSPOT AUTO");
                                                                                                return;
                                                                                                }
                                                                                                if (obj.toLowerCase().trim()
                                                                                                        .equalsIgnoreCase("hotspot off")) {
                                                                                                AppUtils.putIntPref(2, ElveRioPlayerApplication.appContext,
                                                                                                        "key_auto_turn_on_hotspot");
                                                                                                activity.setStatusText("HOTSPOT OFF");
                                                                                                return;
                                                                                                }
                                                                                                if (obj.toLowerCase().startsWith("hotspot ")) {
                                                                                                String[] ss = obj.trim().split(" ");
                                                                                                if (ss.length == 3) {
                                                                                                String s = ss[1].trim();
                                                                                                String s1 = ss[2].trim();
                                                                                                if (s1.length() >= 8 && s1.length() <= 12
                                                                                                        && s.length() > 1 && s.length() < 16) {
                                                                                                SharedPreferences.Editor editor = activity.preferences.edit();
                                                                                                editor.putString("hotspot_name", s);
                                                                                                editor.commit();
                                                                                                editor.putString("hotspot_password", s1);
                                                                                                editor.commit();
                                                                                                AppUtils.putIntPref(1, ElveRioPlayerApplication.appContext,
                                                                                                        "key_auto_turn_on_hotspot");
                                                                                                activity.setStatusText("HOTSPOT " + s + " " + s1);
                                                                                                return;
                                                                                                }
                                                                                                boolean debugFlag = ElveRioPlayerApplication.debug;
                                                                                                activity.setStatusText("HOTSPOT ERROR");
                                                                                                return;
                                                                                                }
                                                                                                boolean debugFlag = ElveRioPlayerApplication.debug;
                                                                                                activity.setStatusText("HOTSPOT ERROR");
                                                                                                return;
                                                                                                }
                                                                                                if (obj.equalsIgnoreCase("id")) {
                                                                                                int i1 = AppUtils.getIntPref(0,
                                                                                                        ElveRioPlayerApplication.appContext,
                                                                                                        "key_active_code");
                                                                                                if (i1 > 0) {
                                                                                                activity.setStatusText(String.valueOf(i1));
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
                                                                                                String s = obj.substring(12).trim();
                                                                                                int i1 = PlaylistManager.getInstance().size() - 1;
                                                                                                if (!AppUtils.isNullOrEmpty(s) && i1 > 0 && String.valueOf(i1)
                                                                                                        .equalsIgnoreCase(s)) {
                                                                                                boolean debugFlag = ElveRioPlayerApplication.debug;
                                                                                                activity.setStatusText("DELETE " + s + " SONGS");
                                                                                                new Thread(new FileCheckTask((byte) 28)).start();
                                                                                                return;
                                                                                                }
                                                                                                return;
                                                                                                }
                                                                                                if (obj.toLowerCase().startsWith("greeting:")) {
                                                                                                String s = obj.substring(9).replace("\n", " ")
                                                                                                        .trim();
                                                                                                SharedPreferences.Editor editor = activity.preferences.edit();
                                                                                                editor.putString("greeting", s);
                                                                                                editor.commit();
                                                                                                ElveRioPlayerApplication.greeting = s;
                                                                                                return;
                                                                                                }
                                                                                                int arg1 = message.arg1;
                                                                                                PlayerHud overlay = activity.mainView;
                                                                                                if (overlay != null) {
                                                                                                overlay.showMessage(arg1, obj);
                                                                                                return;
                                                                                                }
                                                                                                return;
                                                                                                }
                                                                                                if (obj.toLowerCase().equalsIgnoreCase("0MH")) {
                                                                                                boolean debugFlag = ElveRioPlayerApplication.debug;
                                                                                                activity.setStatusText("SCREEN MODE 0");
                                                                                                AppUtils.putIntPref(0, ElveRioPlayerApplication.appContext,
                                                                                                        "key_screen_mode");
                                                                                                return;
                                                                                                }
                                                                                                if (obj.toLowerCase().equalsIgnoreCase("1MH")) {
                                                                                                boolean debugFlag = ElveRioPlayerApplication.debug;
                                                                                                activity.setStatusText("SCREEN MODE 1");
                                                                                                AppUtils.putIntPref(1, ElveRioPlayerApplication.appContext,
                                                                                                        "key_screen_mode");
                                                                                                return;
                                                                                                }
                                                                                                if (obj.toLowerCase().equalsIgnoreCase("2MH")) {
                                                                                                boolean debugFlag = ElveRioPlayerApplication.debug;
                                                                                                activity.setStatusText("SCREEN MODE 2");
                                                                                                AppUtils.putIntPref(2, ElveRioPlayerApplication.appContext,
                                                                                                        "key_screen_mode");
                                                                                                return;
                                                                                                }
                                                                                                return;
                                                                                                }
                                                                                                if (JNI.getInstance().ff116()) {
                                                                                                activity.isChatOpen = true;
                                                                                                activity.isExiting = false;
                                                                                                PlaylistManager.getInstance().save();
                                                                                                AppUtils.putIntPref(ElveRioPlayerApplication.volume, activity,
                                                                                                        "key_volume");
                                                                                                activity.stopPlayback();
                                                                                                activity.startActivity(new Intent(activity,
                                                                                                        SettingsActivity.class));
                                                                                                activity.finish();
                                                                                                return;
                                                                                                }
                                                                                                return;
                                                                                                }
                                                                                                activity.exitActivity();
                                                                                                return;
                                                                                                }
                                                                                                ElveRioPlayerApplication.scoringEnabled = false;
                                                                                                activity.preferences.edit()
                                                                                                        .putBoolean("scoring",
                                                                                                        ElveRioPlayerApplication.scoringEnabled)
                                                                                                        .commit();
                                                                                                activity.setStatusText(ElveRioPlayerApplication.appContext.getString(R.string.scoring_off));
                                                                                                return;
                                                                                                }
                                                                                                ElveRioPlayerApplication.scoringEnabled = true;
                                                                                                activity.preferences.edit()
                                                                                                        .putBoolean("scoring",
                                                                                                        ElveRioPlayerApplication.scoringEnabled)
                                                                                                        .commit();
                                                                                                activity.setStatusText(ElveRioPlayerApplication.appContext.getString(R.string.scoring_on));
                                                                                                return;
                                                                                                }
                                                                                                case 19:
                                                                                                {
                                                                                                if (message.arg1 == 1) {
                                                                                                ElveRioPlayerApplication.scoringEnabled = true;
                                                                                                activity.setStatusText(ElveRioPlayerApplication.appContext.getString(R.string.scoring_on));
                                                                                                } else {
                                                                                                ElveRioPlayerApplication.scoringEnabled = false;
                                                                                                activity.setStatusText(ElveRioPlayerApplication.appContext.getString(R.string.scoring_off));
                                                                                                }
                                                                                                activity.preferences.edit()
                                                                                                        .putBoolean("scoring",
                                                                                                        ElveRioPlayerApplication.scoringEnabled)
                                                                                                        .apply();
                                                                                                return;
                                                                                                }
                                                                                                case 20:
                                                                                                if (!activity.isLoaded) {
                                                                                                activity.showSongListTab();
                                                                                                return;
                                                                                                }
                                                                                                return;
                                                                                                default:
                                                                                                switch (what) {
                                                                                                case 33:
                                                                                                activity.ignoreSwitchChange = false;
                                                                                                activity.autoPlaySwitch.setChecked(true);
                                                                                                return;
                                                                                                case 34:
                                                                                                {
                                                                                                activity.registerSongInfo((SongItem) message.obj, false);
                                                                                                return;
                                                                                                }
                                                                                                case 35:
                                                                                                {
                                                                                                activity.registerSongInfo((SongItem) message.obj, true);
                                                                                                return;
                                                                                                }
                                                                                                case 36:
                                                                                                if (activity.playlistAdapter != null && activity.playlistView != null) {
                                                                                                if (activity.dimView.getVisibility() == 0) {
                                                                                                activity.dimView.setVisibility(4);
                                                                                                }
                                                                                                Handler handler = activity.messageHandler;
                                                                                                if (handler != null) {
                                                                                                handler.removeMessages(30);
                                                                                                }
                                                                                                activity.historyItems.clear();
                                                                                                Object obj = message.obj;
                                                                                                if (obj != null) {
                                                                                                SongItem[] fs = (SongItem[]) obj;
                                                                                                if (fs.length > 0) {
                                                                                                if (activity.altTrackList == null) {
                                                                                                activity.altTrackList = fs;
                                                                                                }
                                                                                                Collections.addAll(activity.historyItems, fs);
                                                                                                }
                                                                                                }
                                                                                                activity.playlistAdapter.notifyDataSetChanged();
                                                                                                if (activity.playlistView.getCount() > 0) {
                                                                                                activity.playlistView.smoothScrollToPosition(0);
                                                                                                return;
                                                                                                }
                                                                                                }
                                                                                                return;
                                                                                                default:
                                                                                                switch (what) {
                                                                                                case 50:
                                                                                                {
                                                                                                int tab = activity.currentTab;
                                                                                                if (tab == 0) {
                                                                                                activity.hideKeyboard(activity.defaultInput);
                                                                                                return;
                                                                                                }
                                                                                                if (tab == 1) {
                                                                                                activity.hideKeyboard(activity.etSearchSong);
                                                                                                return;
                                                                                                }
                                                                                                if (tab == 2) {
                                                                                                activity.hideKeyboard(activity.etSearchUrl);
                                                                                                return;
                                                                                                }
                                                                                                if (tab == 3) {
                                                                                                activity.hideKeyboard(activity.etSearchOther);
                                                                                                return;
                                                                                                }
                                                                                                return;
                                                                                                }
                                                                                                case 51:
                                                                                                activity.resetResults();
                                                                                                return;
                                                                                                case 52:
                                                                                                {
                                                                                                SongItem f = PlaylistManager.getInstance().getCurrent();
                                                                                                if (f != null && activity.isPlayerReady(f)) {
                                                                                                if (ElveRioPlayerApplication.playerType == 3) {
                                                                                                int i1;
                                                                                                if (activity.isLocalMode) {
                                                                                                PlayerController request = activity.activeRequest;
                                                                                                i1 = request == null ? 0 : ((PlayerModel) request).startTime;
                                                                                                } else {
                                                                                                i1 = activity.playerController.getStartTime();
                                                                                                }
                                                                                                activity.clipStart = i1;
                                                                                                int i2;
                                                                                                if (activity.isLocalMode) {
                                                                                                PlayerController request = activity.activeRequest;
                                                                                                if (request == null) {
                                                                                                i2 = 0;
                                                                                                } else {
                                                                                                i2 = ((PlayerModel) request).endTime;
                                                                                                }
                                                                                                } else {
                                                                                                i2 = activity.playerController.getEndTime();
                                                                                                }
                                                                                                activity.clipEnd = i2;
                                                                                                int i3 = activity.clipStart;
                                                                                                if (i3 >= 0 && i2 > 0 && i3 <= i2) {
                                                                                                activity.playbackController.setRange(i3, i2);
                                                                                                activity.updateProgress(activity.clipStart, activity.clipEnd);
                                                                                                }
                                                                                                }
                                                                                                activity.messageHandler.removeMessages(52);
                                                                                                Handler handler = activity.messageHandler;
                                                                                                handler.sendMessageDelayed(handler.obtainMessage(52,
                                                                                                        0, 0), 1000L);
                                                                                                }
                                                                                                return;
                                                                                                }
                                                                                                case 53:
                                                                                                activity.seekTo(message.arg1);
                                                                                                return;
                                                                                                default:
                                                                                                return;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                            }
                                                                                    }
                                                                            }
                                                                        }
                                                                        // Waits until the native engine is ready, then applies the audio mode and syncs its position
                                                                        int ff06 = JNI.getInstance().ff06();
                                                                        boolean ff16 = JNI.getInstance().ff16();
                                                                        if (ff06 != 3
                                                                                && (ff06 != 1 && ff06 != 2 || !ff16)) {
                                                                            if (JNI.getInstance().ff17() == 2) {
                                                                                activity.onError(0);
                                                                                return;
                                                                            }
                                                                            Handler handler = activity.messageHandler;
                                                                            handler.sendMessageDelayed(handler.obtainMessage(1019),
                                                                                    100L);
                                                                            return;
                                                                        }
                                                                        JNI.getInstance().ff99(0.0F);
                                                                        JNI.getInstance().ff04(true);
                                                                        if (activity.isEnabled) {
                                                                            if (!activity.musicModeApplied) {
                                                                                activity.musicModeApplied = true;
                                                                                activity.karaokeModeApplied = false;
                                                                                JNI.getInstance().ff08(0);
                                                                                ElveRioPlayerApplication.audioMode = 1;
                                                                                activity.playerController.setAudioChannel(0);
                                                                                activity.sendPlayerCommand((byte) ElveRioPlayerApplication.audioMode);
                                                                            } else {
                                                                                if (ElveRioPlayerApplication.audioMode != 1) {
                                                                                    i = 1;
                                                                                }
                                                                                if (JNI.getInstance().ff07() != i) {
                                                                                    JNI.getInstance().ff08(i);
                                                                                    activity.sendPlayerCommand((byte) ElveRioPlayerApplication.audioMode);
                                                                                }
                                                                            }
                                                                        } else if (!activity.karaokeModeApplied) {
                                                                            activity.musicModeApplied = false;
                                                                            activity.karaokeModeApplied = true;
                                                                            JNI.getInstance().ff08(1);
                                                                            ElveRioPlayerApplication.audioMode = 0;
                                                                            activity.playerController.setAudioChannel(1);
                                                                            activity.sendPlayerCommand((byte) ElveRioPlayerApplication.audioMode);
                                                                        } else {
                                                                            if (ElveRioPlayerApplication.audioMode != 1) {
                                                                                i = 1;
                                                                            }
                                                                            if (JNI.getInstance().ff07() != i) {
                                                                                JNI.getInstance().ff08(i);
                                                                                activity.sendPlayerCommand((byte) ElveRioPlayerApplication.audioMode);
                                                                            }
                                                                        }
                                                                        int position = activity.playerController.getCurrentPosition();
                                                                        if (position > 1000) {
                                                                            JNI.getInstance().ff99(1.0F);
                                                                            JNI.getInstance().ff14(position
                                                                                    + ElveRioPlayerApplication.audioLatency);
                                                                            return;
                                                                        }
                                                                        Handler handler = activity.messageHandler;
                                                                        handler.sendMessageDelayed(handler.obtainMessage(1019),
                                                                                100L);
                                                                        return;
                                                                    }
                                                                    activity.reloadPlayer();
                                                                    return;
                                                                }
                                                                TouchScreenV2PortraitActivity.periodicCheck();
                                                                Handler handler = activity.messageHandler;
                                                                handler.sendMessageDelayed(handler.obtainMessage(2000),
                                                                        120000L);
                                                                return;
                                                            }
                                                            activity.messageHandler.removeMessages(1037);
                                                            return;
                                                        }
                                                        activity.updateNextSong();
                                                        return;
                                                    }
                                                    activity.exitActivity();
                                                    return;
                                                }
                                                new SongLoadTask(activity, (byte) 0).execute(new Void[0]);
                                                return;
                                            }
                                            Handler handler = activity.messageHandler;
                                            handler.sendMessageDelayed(handler.obtainMessage(1014), 15678L);
                                            activity.handleLoadRequest(message.arg1);
                                            return;
                                        }
                                        activity.resetResults();
                                        return;
                                    }
                                    if (activity.dimView.getVisibility() == 0) {
                                        activity.dimView.setVisibility(4);
                                        return;
                                    }
                                    return;
                                }
                                if (activity.dimView.getVisibility() == 0) {
                                    activity.dimView.setVisibility(4);
                                }
                                Handler handler = activity.messageHandler;
                                if (handler != null) {
                                    handler.removeMessages(30);
                                }
                                activity.localItems.clear();
                                Object obj = message.obj;
                                if (obj != null) {
                                    SongItem[] fs = (SongItem[]) obj;
                                    if (fs.length > 0) {
                                        if (activity.localSongArray == null) {
                                            activity.localSongArray = fs;
                                        }
                                        Collections.addAll(activity.localItems, fs);
                                    }
                                }
                                activity.listAdapter.notifyDataSetChanged();
                                if (activity.localGrid.getCount() > 0) {
                                    activity.localGrid.smoothScrollToPosition(0);
                                    return;
                                }
                                return;
                            }
                            String obj = (String) message.obj;
                            PlayerHud overlay = activity.mainView;
                            if (overlay != null) {
                                overlay.setErrorText(obj);
                                return;
                            }
                            return;
                        }
                        if (PlaylistManager.getInstance().getCurrent() != null && PlaylistManager.getInstance().getCurrent().id < 1000000) {
                            if (!activity.messageHandler.hasMessages(1023)) {
                                Handler handler = activity.messageHandler;
                                handler.sendMessageDelayed(handler.obtainMessage(1023), 1000L);
                                if (activity.playerController.getAudioTrackCount() > 1) {
                                    activity.playerController.selectAudioTrack(message.arg1 != 1 ? 1 : i);
                                    int i1 = ElveRioPlayerApplication.audioMode = message.arg1;
                                    PlayerHud overlay = activity.mainView;
                                    if (i1 == 0) {
                                        if (overlay != null) {
                                            overlay.setModeLabel("KARAOKE");
                                        }
                                        activity.showToast("KARAOKE");
                                    } else {
                                        if (overlay != null) {
                                            overlay.setModeLabel("MUSIC");
                                        }
                                        activity.showToast("MUSIC");
                                    }
                                }
                                activity.sendPlayerCommand((byte) ElveRioPlayerApplication.audioMode);
                                return;
                            }
                            return;
                        }
                        activity.sendPlayerCommand((byte) ElveRioPlayerApplication.audioMode);
                        return;
                    }
                }
                if (!activity.isLoaded) {
                    activity.publishPlayState();
                    return;
                }
            } else if (!activity.isLoaded) {
                activity.stopPlayback();
            }
        }
    }
}
