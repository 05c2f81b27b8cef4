package unnamed;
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
import com.elverio.playerpro.TouchScreenV2Activity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.Map;

public final class ActivityMessageHandler extends Handler
{
    public Object activity;

    // Handles the messages posted to the touch screen activity.
    private final void handleActivityMessage(Message msg)
    {
        final TouchScreenV2Activity screen = (TouchScreenV2Activity) activity;

        switch (msg.what) {
            case -128: {
                RoomControl.getInstance().handleCommandMinus128();
                screen.refreshRoomControls();
                break;
            }
            case -127: {
                RoomControl.getInstance().handleCommandMinus127();
                screen.refreshRoomControls();
                break;
            }
            case 2:
                screen.queueSongByIndex(msg.arg1, false, true);
                break;
            case 3:
                screen.queueSongByIndex(msg.arg1, true, true);
                break;

            case 1037: {
                if (ElveRioPlayerApplication.fullscreenDisabled) {
                    return;
                }

                if (screen.isSurfaceSized) {
                    return;
                }

                if (screen.surfaceView.getVisibility() != View.VISIBLE) {
                    return;
                }

                screen.isSurfaceSized = true;

                if (screen.currentTab == 0) {
                    screen.showTab(screen.firstTab);
                }
                else if (screen.currentTab == 1) {
                    screen.showTab(screen.secondTab);
                }
                else if (screen.currentTab == 2) {
                    screen.showTab(screen.thirdTab);
                }

                screen.dialogLayout.setVisibility(View.GONE);


                screen.contentView2.setVisibility(View.INVISIBLE);
                screen.progressLayout.setVisibility(View.INVISIBLE);
                screen.progressBar.setVisibility(View.INVISIBLE);

                final RelativeLayout.LayoutParams surfaceLayoutParams
                    = new RelativeLayout.LayoutParams(-1, -2);

                screen.surfaceView.setLayoutParams(surfaceLayoutParams);

                screen.surfaceView.getHolder().setFixedSize(screen.surfaceWidth, screen.surfaceHeight);

                break;
            }

            case 1007: {
                screen.handleCommand51();

                break;
            }
            case 51: {
                screen.handleCommand51();

                break;
            }
            case 7: {
                if (screen.busy) {
                    return;
                }

                screen.handleCommand7();

                break;
            }
            case 65: {
                final SongItem songItem = (SongItem) msg.obj;

                if (songItem.number >= 0) {
                    screen.queueSongByIndex(songItem.number, false, true);
                    break;
                }

                screen.queueSong(songItem, false, true);
                break;
            }
            case 66: {
                final SongItem songItem = (SongItem) msg.obj;

                if (songItem.number >= 0) {
                    screen.queueSongByIndex(songItem.number, true, true);
                    break;
                }

                screen.queueSong(songItem, true, true);
                break;
            }
            case 74:
                screen.queueSong((SongItem) msg.obj, false, true);
                break;
            case 75:
                screen.queueSong((SongItem) msg.obj, true, true);
                break;
            case 78:
                screen.queueSong((SongItem) msg.obj, false, true);
                break;
            case 79:
                screen.queueSong((SongItem) msg.obj, true, true);
                break;
            case 84: {
                if (screen.modeListener != null) {
                    screen.modeListener.showMessage(0, "PASSCODE\n" + msg.arg1);
                }

                screen.showStatusMessage("PASSCODE: " + msg.arg1);
                break;
            }
            case 85: {
                if (screen.modeListener != null) {
                    screen.modeListener.messageView.setText((String) null);
                }
                break;
            }
            case 36:

                if (screen.loadingView.getVisibility() == View.VISIBLE) {
                    screen.loadingView.setVisibility(View.INVISIBLE);
                }

                if (screen.uiHandler != null) {
                    screen.uiHandler.removeMessages(30);
                }

                screen.pendingItems.clear();

                if (msg.obj != null) {

                    final SongItem[] itemsArray = (SongItem[]) msg.obj;

                    if (itemsArray.length > 0) {

                        if (screen.soundCloudTrackArray == null) {
                            screen.soundCloudTrackArray = itemsArray;
                        }

                        Collections.addAll(screen.pendingItems, itemsArray);
                    }
                }

                screen.soundCloudAdapter.notifyDataSetChanged();

                if (screen.soundCloudList.getCount() > 0) {
                    screen.soundCloudList.smoothScrollToPosition(0);
                }

                break;
            case 16: {
                screen.handleCommand16();
                break;
            }
            case 17: {
                screen.handleCommand17();
                break;
            }
            case 22: {
                if (screen.modeListener != null) {
                    screen.modeListener.showNotice((String) msg.obj);
                }

                break;
            }
            case 52: {
                if (screen.isRemoteSong(PlaylistManager.getInstance().getCurrentSong())) {
                    if (ElveRioPlayerApplication.playerEngine == 3) {
                        screen.queueCount = screen.getRemotePosition();
                        screen.currentIndex = screen.getRemoteDuration();

                        if (screen.queueCount >= 0
                            && screen.currentIndex > 0
                            && screen.queueCount <= screen.currentIndex) {
                            screen.playbackController.updateProgress(screen.queueCount, screen.currentIndex);
                            screen.updateProgress(screen.queueCount, screen.currentIndex);
                        }

                    }

                    screen.uiHandler.removeMessages(52);
                    screen.uiHandler.sendMessageDelayed(screen.uiHandler.obtainMessage(52, 0, 0), 1000L);
                }

                break;
            }
            case 1009: {
                screen.uiHandler.sendMessageDelayed(screen.uiHandler.obtainMessage(1014), 15678L);
                screen.showChoiceDialog(msg.arg1);
                break;
            }
            case 1018: {
                screen.onPlaybackPrepared();
                break;
            }
            // Waits for the native engine, then syncs the audio channel and the position.
            case 1019: {
                final int playbackState = JNI.getInstance().ff06();
                final boolean preload = JNI.getInstance().ff16();

                if (playbackState == 3 || (playbackState == 1 || playbackState == 2) && preload) {
                    JNI.getInstance().ff99(0.0F);
                    JNI.getInstance().ff04(true);

                    if (screen.isFinishing) {
                        int autoMode = 0;

                        if (screen.autoAdvance2) {
                            if (ElveRioPlayerApplication.audioMode != 1) {
                                autoMode = 1;
                            }

                            if (JNI.getInstance().ff07() != autoMode) {
                                JNI.getInstance().ff08(autoMode);
                                screen.showAudioMode((byte) ElveRioPlayerApplication.audioMode);
                            }
                        }
                        else {
                            screen.autoAdvance2 = true;
                            screen.skipNext = false;

                            JNI.getInstance().ff08(0);

                            ElveRioPlayerApplication.audioMode = 1;
                            screen.playerController.setAudioChannel(0);

                            screen.showAudioMode((byte) ElveRioPlayerApplication.audioMode);
                        }
                    }

                    else if (!screen.skipNext) {
                        screen.autoAdvance2 = false;
                        screen.skipNext = true;

                        JNI.getInstance().ff08(1);

                        ElveRioPlayerApplication.audioMode = 0;
                        screen.playerController.setAudioChannel(1);

                        screen.showAudioMode((byte) ElveRioPlayerApplication.audioMode);
                    }

                    else {
                        int autoMode = 0;
                        if (ElveRioPlayerApplication.audioMode != 1) {
                            autoMode = 1;
                        }

                        if (JNI.getInstance().ff07() != autoMode) {
                            JNI.getInstance().ff08(autoMode);
                            screen.showAudioMode((byte) ElveRioPlayerApplication.audioMode);
                        }
                    }

                    final int currentPos = screen.playerController.getCurrentPosition();

                    if (currentPos > 1000) {
                        JNI.getInstance().ff99(1.0F);
                        JNI.getInstance().ff14(currentPos + ElveRioPlayerApplication.syncOffset);
                    }

                    else {
                        screen.uiHandler.sendMessageDelayed(screen.uiHandler.obtainMessage(1019), 100L);
                    }
                }
                else {
                    if (JNI.getInstance().ff17() == 2) {
                        screen.onError(0);
                        break;
                    }

                    screen.uiHandler.sendMessageDelayed(screen.uiHandler.obtainMessage(1019), 100L);
                }

                break;
            }

            case 12: {
                if (msg.arg1 <= 0) {
                    return;
                }

                PlaylistManager.getInstance()
                    .moveToTop(msg.arg1 + 1);

                screen.refreshPlaylist();

                break;
            }
            case 11: {
                if (msg.arg1 <= 0) {
                    return;
                }

                PlaylistManager.getInstance()
                    .move(msg.arg1 + 1, msg.arg1);
                screen.refreshPlaylist();
                break;
            }
            case 13: {
                if (PlaylistManager.getInstance().size() <= 1) {
                    return;
                }

                if (msg.arg1 < 0) {
                    return;
                }

                if (msg.arg1 >= PlaylistManager.getInstance().size() - 1) {
                    return;
                }

                PlaylistManager.getInstance().remove(msg.arg1 + 1);

                screen.refreshPlaylist();

                break;
            }
            case 8: {
                if (PlaylistManager.getInstance().getCurrentSong() != null
                    && PlaylistManager.getInstance().getCurrentSong().number < 1000000) {

                    if (screen.uiHandler.hasMessages(1023)) {
                        return;
                    }

                    screen.uiHandler.sendMessageDelayed(screen.uiHandler.obtainMessage(1023), 1000L);

                    if (screen.playerController.getAudioTrackCount() > 1) {
                        screen.playerController.selectAudioTrack(msg.arg1 != 1 ? 1 : 0);

                        ElveRioPlayerApplication.audioMode = msg.arg1;

                        if (ElveRioPlayerApplication.audioMode == 0) {
                            if (screen.modeListener != null) {
                                screen.modeListener.setModeText("KARAOKE");
                            }

                            screen.showModeText("KARAOKE");
                        }
                        else {
                            if (screen.modeListener != null) {
                                screen.modeListener.setModeText("MUSIC");
                            }

                            screen.showModeText("MUSIC");
                        }

                    }
                }

                screen.showAudioMode((byte) ElveRioPlayerApplication.audioMode);

                break;
            }
            case 1033: {
                screen.onComplete();
                break;
            }
            case 1032: {
                final SongItem currentSong = PlaylistManager.getInstance().getCurrentSong();

                if (currentSong != null && currentSong.number >= 1000000 && currentSong.isOnline) {
                    if (screen.isRemoteMode) {
                        if (ElveRioPlayerApplication.playerEngine != 4 && screen.playbackState != 4) {
                            screen.restartRemoteStream();
                        }
                    }
                    else if (!screen.playerController.isPlaying()) {
                        screen.onError(10005);
                    }
                }

                break;
            }

            case 26: {
                if (screen.loadingView.getVisibility() == View.VISIBLE) {
                    screen.loadingView.setVisibility(View.INVISIBLE);
                }

                if (screen.uiHandler != null) {
                    screen.uiHandler.removeMessages(30);
                }

                screen.songList.clear();

                if (msg.obj != null) {
                    final SongItem[] songs = (SongItem[]) msg.obj;

                    if (songs.length > 0) {
                        if (screen.cachedSongs == null) {
                            screen.cachedSongs = songs;
                        }

                        Collections.addAll(screen.songList, songs);
                    }
                }

                screen.keyboardAdapter.notifyDataSetChanged();

                if (screen.youTubeGrid.getCount() > 0) {
                    screen.youTubeGrid.smoothScrollToPosition(0);
                }

                break;
            }
            case 1035:
                if (screen.modeListener != null) {
                    screen.modeListener.setStatusText((String) msg.obj);
                }

                break;
            case 1034:
                if (! ElveRioPlayerApplication.hotspotCheckEnabled) {
                    return;
                }

                new HotspotNetworkTask(screen, (byte) 3)
                    .execute();

                break;

            case 1011: {
                new HotspotNetworkTask(screen, (byte) 0)
                    .execute();

                break;
            }

            case 5: {
                screen.handleCommand5();
                break;
            }
            case 6: {
                if (screen.busy) {
                    return;
                }

                screen.stopPlayback();

                break;
            }
            case 4: {
                screen.handleCommand4();
                break;
            }
            case 2003: {
                if (SoundCloudCatalog.getInstance().size() <= 0) {
                    return;
                }

                if (!PlaylistManager.getInstance().isActive()) {
                    return;
                }

                final String speakText = SoundCloudCatalog.getInstance().getText((screen.pendingSeekPosition));

                if (screen.modeListener != null) {
                    screen.modeListener.setMarqueeText(speakText);
                }

                screen.uiHandler.removeMessages(2003);
                screen.uiHandler.sendMessageDelayed(screen.uiHandler.obtainMessage(2003), ElveRioPlayerApplication.marqueeInterval);

                screen.pendingSeekPosition += 1;

                if (screen.pendingSeekPosition >= SoundCloudCatalog.getInstance().size()) {
                    screen.pendingSeekPosition = 0;
                }

                break;
            }
            case 2004: {
                new Thread(new FileCheckTask((byte) 21)).start();

                screen.uiHandler.sendMessageDelayed(screen.uiHandler.obtainMessage(2004), ElveRioPlayerApplication.syncTaskInterval);

                break;
            }

            case 2005: {
                if (!ElveRioPlayerApplication.reportEnabled) {
                    return;
                }

                new Thread(new FileCheckTask((byte) 22)).start();

                screen.uiHandler.sendMessageDelayed(screen.uiHandler.obtainMessage(2005), ElveRioPlayerApplication.reportInterval);

                break;
            }
            case 1045:
                screen.handleCommand1045();

                break;

            case 1042: {
                screen.uiHandler.removeMessages(2003);
                screen.uiHandler.sendMessageDelayed(screen.uiHandler.obtainMessage(1022), 3000L);
                screen.uiHandler.sendMessageDelayed(screen.uiHandler.obtainMessage(1024), 3000L);

                if (screen.autoAdvance2) {
                    screen.skipNext = false;
                }

                screen.isFinishing = false;

                screen.stopPlayback();

                screen.playSong(PlaylistManager.getInstance().getCurrentSong());

                break;
            }
            case 1001: {
                if (screen.modeListener != null) {
                    screen.modeListener.dismiss();
                }

                break;
            }
            case 1025: {
                if (ElveRioPlayerApplication.hubStatusDisabled) {
                    return;
                }

                if (screen.playbackController == null) {
                    return;
                }

                if (screen.playbackController.isActive()) {
                    if (screen.modeListener != null) {
                        screen.modeListener.showHubConnected();
                    }
                }

                else if (screen.modeListener != null) {
                    screen.modeListener.showHubDisconnected();
                }

                screen.uiHandler.sendMessageDelayed(screen.uiHandler.obtainMessage(1025), 5000L);

                break;
            }

            case 1003: {
                screen.errorShown = false;

                int time = 0;
                int duration = 0;

                if (screen.isRemoteMode) {
                    time = screen.getRemotePosition();
                    duration = screen.getRemoteDuration();
                }
                else {
                    time = screen.playerController.getCurrentPosition();
                    duration = screen.playerController.getDuration();
                }

                if (time >= 0 && time < 15000) {

                    final SongItem currentSong = PlaylistManager.getInstance().getCurrentSong();

                    if (currentSong != null) {
                        String displayText = currentSong.title;

                        if (ElveRioPlayerApplication.singerNames.containsKey(currentSong.number)) {

                            final String singer = (String) ElveRioPlayerApplication.singerNames.get(Integer.valueOf(currentSong.number));

                            displayText += " - " + singer;
                        }

                        else if (!AppUtils.isEmpty(currentSong.singer)
                            && !currentSong.singer.equals("-")) {
                            displayText += " - " + currentSong.singer;
                        }

                        displayText = displayText.toUpperCase();

                        if (screen.isFinishing) {
                            if (screen.modeListener != null) {
                                screen.modeListener.setHeader(
                                    R.drawable.ic_action_play_header,
                                    ElveRioPlayerApplication.appContext.getString(R.string.random) + ": " + displayText
                                );
                            }
                        }
                        else {
                            if (screen.modeListener != null) {
                                screen.modeListener.setHeader(
                                    R.drawable.ic_action_play_header,
                                    displayText
                                );
                            }
                        }
                    }
                }

                else if (time > 0 && duration > 0 && time + 60000 >= duration) {

                    final SongItem nextSong = PlaylistManager.getInstance().getNextSong();

                    if (nextSong != null) {
                        String displayText = nextSong.title;

                        if (ElveRioPlayerApplication.singerNames.containsKey(nextSong.number)) {

                            final String singer = (String) ElveRioPlayerApplication.singerNames.get(Integer.valueOf(nextSong.number));

                            displayText += " - " + singer;
                        }

                        else if (!AppUtils.isEmpty(nextSong.singer)
                            && !nextSong.singer.equals("-")) {
                            displayText += " - " + nextSong.singer;
                        }

                        displayText = displayText.toUpperCase();

                        if (screen.modeListener != null) {
                            screen.modeListener.setHeader(
                                R.drawable.ic_action_next_header,
                                displayText
                            );
                        }
                    }

                    else if (screen.modeListener != null) {
                        boolean remote = false;

                        if (screen.playerHubClient != null) {
                            final boolean connected = screen.playerHubClient.isConnected();

                            if (connected) {
                                remote = true;
                            }
                        }

                        if (remote) {
                            screen.modeListener.setHeader(0, ElveRioPlayerApplication.appContext.getString(R.string.scan_qr_to_select_song));
                        }
                        else {
                            screen.modeListener.setHeader(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
                        }

                    }
                }
                else {
                    final SongItem currentSong = PlaylistManager.getInstance().getCurrentSong();

                    if (screen.modeListener != null && currentSong != null) {
                        screen.modeListener.hideHeader();
                    }
                }

                screen.uiHandler.sendMessageDelayed(screen.uiHandler.obtainMessage(1003, 0, 0), 5000L);

                break;
            }
            case 1004: {
                screen.isSurfaceSized = false;

                screen.restoreVideoLayout();

                final RelativeLayout.LayoutParams progressBarLayoutParams
                    = new RelativeLayout.LayoutParams(
                        screen.progressBar.getLayoutParams().width,
                        screen.progressBar.getLayoutParams().height
                    );

                progressBarLayoutParams.addRule(11);
                progressBarLayoutParams.setMargins(
                    0,
                    screen.thumbnailView.getHeight() / 2 - screen.progressBar.getHeight() / 2,
                    screen.thumbnailView.getWidth() / 2 - screen.progressBar.getWidth() / 2,
                    0
                );
                screen.progressBar.setLayoutParams(progressBarLayoutParams);

                screen.thumbnailView.getWidth();

                RelativeLayout.LayoutParams panelLayoutParams
                    = new RelativeLayout.LayoutParams(
                    screen.thumbnailView.getWidth(),
                    screen.thumbnailView.getHeight()
                );

                panelLayoutParams.addRule(11);
                screen.contentView2.setLayoutParams(panelLayoutParams);

                panelLayoutParams = new RelativeLayout.LayoutParams(
                    screen.thumbnailView.getWidth(),
                    screen.thumbnailView.getHeight()
                );

                panelLayoutParams.addRule(11);
                screen.progressLayout.setLayoutParams(panelLayoutParams);
                break;
            }
            case 1005:
                screen.contentView2.setVisibility(View.INVISIBLE);
                break;
            case 1014:
                screen.exitApp();
                break;
            case 1044: {
                screen.layoutHelper.alignWith(screen.overlayBackground, screen.historyList);
                screen.layoutHelper.alignWith(screen.overlayView, screen.playlistView);
                break;
            }
            case 1043: {
                final Map<Integer, Format> mp4StreamMap = (Map<Integer, Format>) msg.obj;

                final String videoUrl = mp4StreamMap.get(1360).getUrl();
                final String audioUrl = mp4StreamMap.get(2510).getUrl();

                screen.playerController.playStreams(videoUrl, audioUrl, false);

                screen.uiHandler.sendMessageDelayed(screen.uiHandler.obtainMessage(1003, 1, 0), 5000L);

                screen.isForeground = false;

                break;
            }
            case 1026:
                screen.queueSongByIndex(msg.arg1, false, true);
                break;
            case 1021: {
                screen.resumeCurrentSong();
                break;
            }
            case 30: {
                if (screen.loadingView.getVisibility() == View.VISIBLE) {
                    screen.loadingView.setVisibility(View.INVISIBLE);
                }
                break;
            }

            case 20: {
                if (screen.busy) {
                    return;
                }

                screen.onIdleTimeout();

                break;
            }

            case 1027: {
                if (msg.arg1 < ElveRioPlayerApplication.volumeLevel) {

                    final int newVolume = msg.arg1 + screen.volumeStep;

                    screen.audioManager.setStreamVolume(3, newVolume, 0);

                    screen.uiHandler.sendMessageDelayed(screen.uiHandler.obtainMessage(1027, newVolume, 0), 100L);

                }

                else {
                    screen.isInitialized = false;
                }

                break;
            }
            case 33: {
                screen.autoPlayEnabled = false;
                screen.switchButton.setChecked(true);
                break;

            }
            case 1002: {
                if (msg.arg1 >= 50) {
                    if (screen.modeListener != null) {
                        screen.modeListener.showScore(String.valueOf(msg.arg1));
                    }

                    screen.scoreLabel.setText(String.valueOf(msg.arg1));

                    if (msg.arg1 < msg.arg2) {
                        screen.uiHandler.sendMessageDelayed(screen.uiHandler.obtainMessage(1002, msg.arg1 + 1, msg.arg2), 100L);
                    }
                    else {
                        screen.uiHandler.sendMessageDelayed(
                            screen.uiHandler.obtainMessage(1002, 1, 0),
                            screen.hasStarted ? 100L : 3000L
                        );
                    }

                }

                if (msg.arg1 == 1) {
                    if (screen.hasStarted && screen.shouldHoldScore()) {
                        screen.uiHandler.sendMessageDelayed(screen.uiHandler.obtainMessage(1002, 1, 0), 100L);
                    }
                    else {
                        screen.hasStarted = false;

                        if (screen.fogController != null) {
                            screen.fogController.stop();
                        }

                        screen.busy = false;

                        if (screen.modeListener != null) {
                            screen.modeListener.setScoreVisibility(View.GONE);
                        }

                        screen.progressPanel.setVisibility(View.GONE);

                        screen.onScoreFinished();
                    }
                }

                break;
            }

            case 19: {
                if (msg.arg1 == 1) {
                    ElveRioPlayerApplication.scoringEnabled = true;
                    screen.sendToSession(ElveRioPlayerApplication.appContext.getString(R.string.scoring_on));
                }
                else {
                    ElveRioPlayerApplication.scoringEnabled = false;
                    screen.sendToSession(ElveRioPlayerApplication.appContext.getString(R.string.scoring_off));
                }

                screen.sharedPreferences.edit()
                    .putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled)
                    .apply();

                break;
            }

            case 18: {
                final String keyword = (String)msg.obj;

                if (keyword.toLowerCase().startsWith("scoring on") || keyword.toLowerCase().startsWith("score on")) {
                    ElveRioPlayerApplication.scoringEnabled = true;

                    screen.sharedPreferences.edit()
                        .putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled)
                        .commit();

                    screen.sendToSession(ElveRioPlayerApplication.appContext.getString(R.string.scoring_on));
                }

                else if (keyword.toLowerCase().startsWith("scoring off") || keyword.toLowerCase().startsWith("score off")) {
                    ElveRioPlayerApplication.scoringEnabled = false;

                    screen.sharedPreferences.edit()
                        .putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled)
                        .commit();

                    screen.sendToSession(ElveRioPlayerApplication.appContext.getString(R.string.scoring_off));
                }

                else if (keyword.toLowerCase().trim().equals("quit") || keyword.toLowerCase().trim().equals("exit")) {
                    screen.exitApp();
                }

                else if (keyword.toLowerCase().startsWith("random folder ")) {
                    screen.applyRandomFilter(keyword.substring(14), 2, true);
                    screen.sendToSession(keyword);
                }

                else if (keyword.toLowerCase().startsWith("random title ")) {
                    screen.applyRandomFilter(keyword.substring(13), 3, true);
                    screen.sendToSession(keyword);
                }

                else if (keyword.toLowerCase().startsWith("random singer ")) {
                    screen.applyRandomFilter(keyword.substring(14), 4, true);
                    screen.sendToSession(keyword);
                }

                else if (keyword.toLowerCase().startsWith("random all")) {
                    screen.applyRandomFilter("", 1, true);
                    screen.sendToSession(keyword);
                }

                else if (keyword.toLowerCase().startsWith("random off")) {
                    screen.applyRandomFilter("", 0, false);
                    screen.sendToSession(keyword);
                }

                else if (keyword.toLowerCase().startsWith("config update ")) {

                    final String configStr = keyword.substring(14).trim();

                    if (!ElveRioPlayerApplication.configUpdateEnabled) {
                        screen.sendToSession("CONFIG UPDATE ERROR");
                        break;
                    }

                    try {
                        final File updateConfigFile = new File(ElveRioPlayerApplication.dataDir + "update.txt");
                        final BufferedWriter writer = new BufferedWriter(new FileWriter(updateConfigFile, false));

                        writer.write(configStr);
                        writer.flush();
                        writer.close();

                        screen.sendToSession("CONFIG UPDATE SUCCESS " + configStr);
                    }

                    catch (final Exception ex) {
                        ex.printStackTrace();

                        screen.sendToSession("CONFIG UPDATE ERROR");
                    }
                }

                else if (keyword.toLowerCase().startsWith("password ")) {
                    TouchScreenV2Activity.setPassword(keyword.substring(9));
                }

                else if (keyword.toLowerCase().startsWith("user password ")) {
                    final String newPassword = keyword.substring(14).trim();

                    if (AppUtils.isBlank(newPassword) || newPassword.length() != 8) {
                        screen.sendToSession("ERROR");
                        break;
                    }

                    final int appId = AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_active_code");

                    if (appId <= 0) {
                        break;
                    }

                    final byte[] passwordBytes = (appId + " " + newPassword).getBytes();

                    final String userPwdFilePath = CryptoReflectionUtils.buildPath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/user.pwd");
                    final File userPwdFile = new File(userPwdFilePath);

                    if (userPwdFile.exists()) {
                        userPwdFile.delete();
                    }

                    JNI.getInstance().ff105(passwordBytes, passwordBytes.length, userPwdFilePath);

                    AppUtils.putStringPref(ElveRioPlayerApplication.appContext, "key_last_success_password", "");

                    TouchScreenV2Activity.setPassword(newPassword);

                    screen.sendToSession("SUCCESS");
                }

                else if (keyword.toLowerCase().startsWith("youtube ")) {

                    ElveRioPlayerApplication.youtubeQuality = 1;

                    String responseText = "YOUTUBE 720";

                    if (keyword.length() > 8) {
                        final String quality = keyword.substring(8).trim();

                        if (quality.equalsIgnoreCase("360")) {
                            ElveRioPlayerApplication.youtubeQuality = 3;

                            responseText = "YOUTUBE 360";
                        }
                        else if (quality.equalsIgnoreCase("480")) {
                            ElveRioPlayerApplication.youtubeQuality = 2;
                        }
                        else if (quality.equalsIgnoreCase("720")) {
                            ElveRioPlayerApplication.youtubeQuality = 1;
                        }
                        else if (quality.equalsIgnoreCase("1080")) {
                            ElveRioPlayerApplication.youtubeQuality = 0;

                            responseText = "YOUTUBE 1080";
                        }
                    }

                    screen.sendToSession(responseText);

                    AppUtils.putIntPref(ElveRioPlayerApplication.youtubeQuality, ElveRioPlayerApplication.appContext, "key_youtube_quality");
                }

                else if (keyword.toLowerCase().trim().equalsIgnoreCase("hotspot auto")) {
                    AppUtils.putIntPref(0, ElveRioPlayerApplication.appContext, "key_auto_turn_on_hotspot");

                    screen.sendToSession("HOTSPOT AUTO");
                }

                else if (keyword.toLowerCase().trim().equalsIgnoreCase("hotspot off")) {
                    AppUtils.putIntPref(2, ElveRioPlayerApplication.appContext, "key_auto_turn_on_hotspot");

                    screen.sendToSession("HOTSPOT OFF");
                }

                else if (keyword.toLowerCase().startsWith("hotspot ")) {

                    final String[] paramsArray = keyword.trim().split(" ");

                    if (paramsArray.length != 3) {

                        screen.sendToSession("HOTSPOT ERROR");
                        break;
                    }

                    final String name = paramsArray[1].trim();
                    final String pass = paramsArray[2].trim();

                    if (pass.length() < 8 || pass.length() > 12 || name.length() <= 1 || name.length() >= 16) {
                        screen.sendToSession("HOTSPOT ERROR");
                        break;
                    }

                    final SharedPreferences.Editor editor = screen.sharedPreferences.edit();

                    editor.putString("hotspot_name", name);
                    editor.commit();

                    editor.putString("hotspot_password", pass);
                    editor.commit();

                    AppUtils.putIntPref(1, ElveRioPlayerApplication.appContext, "key_auto_turn_on_hotspot");

                    screen.sendToSession("HOTSPOT " + name + " " + pass);
                }

                else if (keyword.equalsIgnoreCase("id")) {
                    final int appId = AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_active_code");

                    if (appId > 0) {
                        screen.sendToSession(String.valueOf(appId));
                    }
                }

                else if (keyword.equalsIgnoreCase("settings") || keyword.equalsIgnoreCase("setting")) {

                    if (!JNI.getInstance().ff116()) {
                        break;
                    }

                    screen.leavingForSettings = true;
                    screen.resumePending = false;

                    PlaylistManager.getInstance().clear();

                    AppUtils.putIntPref(ElveRioPlayerApplication.volumeLevel, screen, "key_volume");
                    screen.stopPlayback();

                    final Intent settingsIntent = new Intent(screen, SettingsActivity.class);

                    screen.startActivity(settingsIntent);

                    screen.finish();
                }

                else if (keyword.toLowerCase().equalsIgnoreCase("0MH")) {
                    screen.sendToSession("SCREEN MODE 0");
                    AppUtils.putIntPref(0, ElveRioPlayerApplication.appContext, "key_screen_mode");
                }

                else if (keyword.toLowerCase().equalsIgnoreCase("1MH")) {
                    screen.sendToSession("SCREEN MODE 1");
                    AppUtils.putIntPref(1, ElveRioPlayerApplication.appContext, "key_screen_mode");
                }

                else if (keyword.toLowerCase().equalsIgnoreCase("2MH")) {
                    screen.sendToSession("SCREEN MODE 2");
                    AppUtils.putIntPref(2, ElveRioPlayerApplication.appContext, "key_screen_mode");
                }

                else if (keyword.toLowerCase().startsWith("greeting:")) {
                    final String greeting = keyword.substring(9).replace("\n", " ").trim();

                    final SharedPreferences.Editor editor = screen.sharedPreferences.edit();

                    editor.putString("greeting", greeting);
                    editor.commit();

                    ElveRioPlayerApplication.greeting = greeting;

                    if (screen.modeListener != null) {
                        screen.modeListener.refreshGreeting();
                    }

                }

                else if (keyword.toLowerCase().startsWith("delete song ")) {

                    final String deleteSongNumber = keyword.substring(12).trim();
                    final int skSongCount = PlaylistManager.getInstance().size() - 1;

                    if (!AppUtils.isBlank(deleteSongNumber)
                        && skSongCount > 0
                        && String.valueOf(skSongCount).equalsIgnoreCase(deleteSongNumber)) {

                        screen.sendToSession("DELETE " + deleteSongNumber + " SONGS");

                        new Thread(new FileCheckTask((byte) 20)).start();

                    }

                }

                else {
                    final int currentQuality = msg.arg1;

                    if (screen.modeListener != null) {
                        screen.modeListener.showMessage(currentQuality, keyword);
                    }

                }

                break;
            }
            case 53: {
                screen.handleCommand53(msg.arg1);
                break;
            }

            case 50: {
                if (screen.currentTab == 0) {
                    screen.showTab(screen.firstTab);
                }

                else if (screen.currentTab == 1) {
                    screen.showTab(screen.secondTab);
                }

                else if (screen.currentTab == 2) {
                    screen.showTab(screen.thirdTab);
                }

                break;
            }

            case 2000: {
                TouchScreenV2Activity.refreshStatus();

                screen.uiHandler.sendMessageDelayed(screen.uiHandler.obtainMessage(2000), 120000L);

                break;
            }

            case 2002: {

                if (screen.modeListener != null) {
                    screen.modeListener.setStatusText("");
                }

                break;
            }
            case 90:
                RoomControl.getInstance().handleCommand90();
                screen.refreshRoomControls();
                break;
            case 91:
                RoomControl.getInstance().handleCommand91();
                screen.refreshRoomControls();
                break;
            case 92:
                RoomControl.getInstance().handleCommand92();
                screen.refreshRoomControls();
                break;
            case 93:
                RoomControl.getInstance().handleCommand93();
                screen.refreshRoomControls();
                break;
            case 94:
                RoomControl.getInstance().handleCommand94();
                screen.refreshRoomControls();
                break;
            case 95:
                RoomControl.getInstance().handleCommand95();
                screen.refreshRoomControls();
                break;
            case 96:
                RoomControl.getInstance().handleCommand96();
                screen.refreshRoomControls();
                break;
            case 97:
                RoomControl.getInstance().handleCommand97();
                screen.refreshRoomControls();
                break;
            case 98:
                RoomControl.getInstance().handleCommand98();
                screen.refreshRoomControls();
                break;
            case 99:
                RoomControl.getInstance().handleCommand99();
                screen.refreshRoomControls();
                break;
            case 100:
                RoomControl.getInstance().handleCommand100();
                screen.refreshRoomControls();
                break;
            case 101:
                RoomControl.getInstance().handleCommand101();
                screen.refreshRoomControls();
                break;
            case 102:
                RoomControl.getInstance().handleCommand102();
                screen.refreshRoomControls();
                break;
            case 103:
                RoomControl.getInstance().handleCommand103();
                screen.refreshRoomControls();
                break;
            case 104:
                RoomControl.getInstance().handleCommand104(0);
                screen.refreshRoomControls();
                break;
            case 105:
                RoomControl.getInstance().handleCommand104(1);
                screen.refreshRoomControls();
                break;
            case 106:
                RoomControl.getInstance().handleCommand104(2);
                screen.refreshRoomControls();
                break;
            case 107:
                RoomControl.getInstance().handleCommand107(0);
                screen.refreshRoomControls();
                break;
            case 108:
                RoomControl.getInstance().handleCommand107(1);
                screen.refreshRoomControls();
                break;
            case 109:
                RoomControl.getInstance().handleCommand107(2);
                screen.refreshRoomControls();
                break;
            case 110:
                RoomControl.getInstance().handleCommand107(3);
                screen.refreshRoomControls();
                break;
            case 111:
                RoomControl.getInstance().handleCommand107(4);
                screen.refreshRoomControls();
                break;
            case 112:
                RoomControl.getInstance().handleCommand112(0);
                screen.refreshRoomControls();
                break;
            case 113:
                RoomControl.getInstance().handleCommand112(1);
                screen.refreshRoomControls();
                break;
            case 114:
                RoomControl.getInstance().handleCommand112(2);
                screen.refreshRoomControls();
                break;
            case 115:
                RoomControl.getInstance().handleCommand112(3);
                screen.refreshRoomControls();
                break;
            case 116:
                RoomControl.getInstance().handleCommand112(4);
                screen.refreshRoomControls();
                break;
            case 117:
                RoomControl.getInstance().handleCommand112(5);
                screen.refreshRoomControls();
                break;
            case 118:
                RoomControl.getInstance().handleCommand112(6);
                screen.refreshRoomControls();
                break;
            case 119:
                RoomControl.getInstance().handleCommand112(7);
                screen.refreshRoomControls();
                break;
            case 120:
                RoomControl.getInstance().handleCommand112(8);
                screen.refreshRoomControls();
                break;
            case 121:
                RoomControl.getInstance().handleCommand112(9);
                screen.refreshRoomControls();
                break;
            case 122:
                RoomControl.getInstance().handleCommand122();
                screen.refreshRoomControls();
                break;
            case 123:
                RoomControl.getInstance().handleCommand123();
                screen.refreshRoomControls();
                break;
            case 124:
                RoomControl.getInstance().handleCommand124(0);
                screen.refreshRoomControls();
                break;
            case 125:
                RoomControl.getInstance().handleCommand124(1);
                screen.refreshRoomControls();
                break;
            case 126:
                RoomControl.getInstance().handleCommand124(2);
                screen.refreshRoomControls();
                break;
        }
    }
}
