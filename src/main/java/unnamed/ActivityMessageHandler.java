package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elverio.YoutubeDL.Format;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.R;
import com.elverio.playerpro.SettingsActivity;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SpeakerV2Activity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;

/**
 * Handler bound to an activity; {@link #kind} selects which set of messages it serves.
 */
public final class ActivityMessageHandler extends Handler {

    public final byte kind;

    public Object activity;

    public ActivityMessageHandler(Object activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Handles messages posted to the speaker activity.
     */
    private final void handleSpeakerMessage(Message msg) {
        SpeakerV2Activity activity = (SpeakerV2Activity) this.activity;
        switch (msg.what) {
            case 2:
                activity.playSongById(msg.arg1, false, false);
                return;

            case 3:
                activity.playSongById(msg.arg1, true, false);
                return;

            case 4:
                activity.resumeOrNext();
                return;

            case 5:
                activity.checkAutoAdvance();
                return;

            case 6:
                if (!activity.nonstopMode) {
                    activity.stopPlayer();
                }
                return;

            case 7:
                if (!activity.nonstopMode) {
                    activity.scheduleIdleCheck();
                }
                return;

            case 8:
                if (PlaylistManager.getInstance().current() != null
                        && PlaylistManager.getInstance().current().songId < 1000000) {
                    if (!activity.handler.hasMessages(3023)) {
                        Handler handler = activity.handler;
                        handler.sendMessageDelayed(handler.obtainMessage(3023), 1000L);
                        if (activity.player.getTrackCount() > 1) {
                            activity.player.selectTrack(msg.arg1 != 1 ? 1 : 0);
                            if ((ElveRioPlayerApplication.audioMode = msg.arg1) == 0) {
                                activity.showModeLabel("KARAOKE");
                            } else {
                                activity.showModeLabel("MUSIC");
                            }
                        }
                        activity.showAudioMode((byte) ElveRioPlayerApplication.audioMode);
                    }
                    return;
                }
                activity.showAudioMode((byte) ElveRioPlayerApplication.audioMode);
                return;

            case 11:
                if (msg.arg1 > 0) {
                    PlaylistManager playlistManager = PlaylistManager.getInstance();
                    int index = msg.arg1;
                    playlistManager.move(index + 1, index);
                    activity.refreshQueue();
                }
                return;

            case 12:
                if (msg.arg1 > 0) {
                    PlaylistManager.getInstance().moveToTop(msg.arg1 + 1);
                    activity.refreshQueue();
                }
                return;

            case 13:
                if (((LinkedList) PlaylistManager.getInstance().items).size() > 1) {
                    int index = msg.arg1;
                    if (index >= 0 && index < ((LinkedList) PlaylistManager.getInstance().items).size() - 1) {
                        PlaylistManager.getInstance().removeAt(msg.arg1 + 1);
                        activity.refreshQueue();
                    }
                }
                return;

            case 16:
                activity.increaseVolume();
                return;

            case 17:
                activity.decreaseVolume();
                return;

            case 18: {
                String cmd = (String) msg.obj;

                if (cmd.toLowerCase().startsWith("scoring on") || cmd.toLowerCase().startsWith("score on")) {
                    ElveRioPlayerApplication.scoringEnabled = true;
                    activity.preferences.edit().putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled)
                            .commit();
                    Context context = ElveRioPlayerApplication.appContext;
                    StringUtils2.showToast(0, context, context.getString(R.string.scoring_on));
                } else if (cmd.toLowerCase().startsWith("scoring off") || cmd.toLowerCase().startsWith("score off")) {
                    ElveRioPlayerApplication.scoringEnabled = false;
                    activity.preferences.edit().putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled)
                            .commit();
                    Context context = ElveRioPlayerApplication.appContext;
                    StringUtils2.showToast(0, context, context.getString(R.string.scoring_off));
                } else if (!cmd.toLowerCase().trim().equals("quit") && !cmd.toLowerCase().trim().equals("exit")) {
                    if (cmd.toLowerCase().startsWith("random folder ")) {
                        activity.setRandomPlay(cmd.substring(14), 2, true);
                        StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, cmd);
                    } else if (cmd.toLowerCase().startsWith("random title ")) {
                        activity.setRandomPlay(cmd.substring(13), 3, true);
                        StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, cmd);
                    } else if (cmd.toLowerCase().startsWith("random singer ")) {
                        activity.setRandomPlay(cmd.substring(14), 4, true);
                        StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, cmd);
                    } else if (cmd.toLowerCase().startsWith("random all")) {
                        activity.setRandomPlay("", 1, true);
                        StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, cmd);
                    } else if (cmd.toLowerCase().startsWith("random off")) {
                        activity.setRandomPlay("", 0, false);
                        StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, cmd);
                    } else if (cmd.toLowerCase().startsWith("config update ")) {
                        String config = cmd.substring(14).trim();
                        if (ElveRioPlayerApplication.configUpdateEnabled) {
                            try {
                                File configFile = new File(ElveRioPlayerApplication.dataDir + "update.txt");
                                BufferedWriter writer = new BufferedWriter(new FileWriter(configFile, false));
                                writer.write(config);
                                writer.flush();
                                writer.close();
                                StringUtils2.showToast(0, activity, "CONFIG UPDATE SUCCESS " + config);
                            } catch (Exception e) {
                                e.printStackTrace();
                                StringUtils2.showToast(0, activity, "CONFIG UPDATE ERROR");
                            }
                        } else {
                            StringUtils2.showToast(0, activity, "CONFIG UPDATE ERROR");
                        }
                    } else if (cmd.toLowerCase().startsWith("password ")) {
                        SpeakerV2Activity.sendActiveCode(cmd.substring(9));
                    } else if (cmd.toLowerCase().startsWith("user password ")) {
                        String userPasswordStr = cmd.substring(14).trim();
                        if (!StringUtils2.isNullOrEmpty(userPasswordStr) && userPasswordStr.length() == 8) {
                            int activeCode = StringUtils2.getIntPref(0, ElveRioPlayerApplication.appContext, "key_active_code");
                            if (activeCode > 0) {
                                byte[] bytes = (activeCode + " " + userPasswordStr).getBytes();
                                StringBuilder sb = new StringBuilder();
                                String path = StringUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sb, "/com.elverio/user.pwd");
                                File pwdFile = new File(path);
                                if (pwdFile.exists()) pwdFile.delete();
                                JNI.getInstance().ff105(bytes, bytes.length, path);
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_last_success_password", "");
                                SpeakerV2Activity.sendActiveCode(userPasswordStr);
                                StringUtils2.showToast(1, ElveRioPlayerApplication.appContext, "SUCCESS");
                            }
                        } else {
                            StringUtils2.showToast(1, ElveRioPlayerApplication.appContext, "ERROR");
                        }
                    } else if (cmd.toLowerCase().startsWith("youtube ")) {
                        ElveRioPlayerApplication.youtubeQuality = 1;
                        String qualityMsg = "YOUTUBE 720";
                        if (cmd.length() > 8) {
                            String quality = cmd.substring(8).trim();
                            if (quality.equalsIgnoreCase("360")) {
                                ElveRioPlayerApplication.youtubeQuality = 3;
                                qualityMsg = "YOUTUBE 360";
                            } else if (quality.equalsIgnoreCase("480")) {
                                ElveRioPlayerApplication.youtubeQuality = 2;
                                qualityMsg = "YOUTUBE 480";
                            } else if (quality.equalsIgnoreCase("720")) {
                                ElveRioPlayerApplication.youtubeQuality = 1;
                            } else if (quality.equalsIgnoreCase("1080")) {
                                ElveRioPlayerApplication.youtubeQuality = 0;
                                qualityMsg = "YOUTUBE 1080";
                            }
                        }
                        StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, qualityMsg);
                        Context context = ElveRioPlayerApplication.appContext;
                        StringUtils2.setIntPref(ElveRioPlayerApplication.youtubeQuality, context, "key_youtube_quality");
                    } else if (cmd.toLowerCase().trim().equalsIgnoreCase("hotspot auto")) {
                        StringUtils2.setIntPref(0, ElveRioPlayerApplication.appContext, "key_auto_turn_on_hotspot");
                        StringUtils2.showToast(1, ElveRioPlayerApplication.appContext, "HOTSPOT AUTO");
                    } else if (cmd.toLowerCase().trim().equalsIgnoreCase("hotspot off")) {
                        StringUtils2.setIntPref(2, ElveRioPlayerApplication.appContext, "key_auto_turn_on_hotspot");
                        StringUtils2.showToast(1, ElveRioPlayerApplication.appContext, "HOTSPOT OFF");
                    } else if (cmd.toLowerCase().startsWith("hotspot ")) {
                        String[] tokens = cmd.trim().split(" ");
                        if (tokens.length == 3) {
                            String hotspotName = tokens[1].trim();
                            String hotspotPassword = tokens[2].trim();
                            if (hotspotPassword.length() >= 8 && hotspotPassword.length() <= 12 && hotspotName.length() > 1 && hotspotName.length() < 16) {
                                SharedPreferences.Editor ed = activity.preferences.edit();
                                ed.putString("hotspot_name", hotspotName);
                                ed.commit();
                                ed.putString("hotspot_password", hotspotPassword);
                                ed.commit();
                                StringUtils2.setIntPref(1, ElveRioPlayerApplication.appContext, "key_auto_turn_on_hotspot");
                                StringUtils2.showToast(1, ElveRioPlayerApplication.appContext, "HOTSPOT " + hotspotName + " " + hotspotPassword);
                            } else {
                                StringUtils2.showToast(1, ElveRioPlayerApplication.appContext, "HOTSPOT ERROR");
                            }
                        } else {
                            StringUtils2.showToast(1, ElveRioPlayerApplication.appContext, "HOTSPOT ERROR");
                        }
                    } else if (cmd.equalsIgnoreCase("id")) {
                        int activeCode = StringUtils2.getIntPref(0, ElveRioPlayerApplication.appContext, "key_active_code");
                        if (activeCode > 0) {
                            StringUtils2.showToast(1, ElveRioPlayerApplication.appContext, String.valueOf(activeCode));
                        }
                    } else if (!cmd.equalsIgnoreCase("settings") && !cmd.equalsIgnoreCase("setting")) {
                        if (cmd.toLowerCase().equalsIgnoreCase("0MH")
                                || cmd.toLowerCase().equalsIgnoreCase("1MH")
                                || cmd.toLowerCase().equalsIgnoreCase("2MH")) {
                            if (cmd.toLowerCase().equalsIgnoreCase("0MH")) {
                                StringUtils2.showToast(1, ElveRioPlayerApplication.appContext, "SCREEN MODE 0");
                                StringUtils2.setIntPref(0, ElveRioPlayerApplication.appContext, "key_screen_mode");
                            } else if (cmd.toLowerCase().equalsIgnoreCase("1MH")) {
                                StringUtils2.showToast(1, ElveRioPlayerApplication.appContext, "SCREEN MODE 1");
                                StringUtils2.setIntPref(1, ElveRioPlayerApplication.appContext, "key_screen_mode");
                            } else if (cmd.toLowerCase().equalsIgnoreCase("2MH")) {
                                StringUtils2.showToast(1, ElveRioPlayerApplication.appContext, "SCREEN MODE 2");
                                StringUtils2.setIntPref(2, ElveRioPlayerApplication.appContext, "key_screen_mode");
                            }
                        } else if (cmd.toLowerCase().startsWith("delete song ")) {
                            String numSongs = cmd.substring(12).trim();
                            int totalSongs = ((LinkedList) PlaylistManager.getInstance().items).size() - 1;
                            if (!StringUtils2.isNullOrEmpty(numSongs) && totalSongs > 0 && String.valueOf(totalSongs).equalsIgnoreCase(numSongs)) {
                                StringUtils2.showToast(1, ElveRioPlayerApplication.appContext, "DELETE " + numSongs + " SONGS");
                                new Thread(new BackgroundTask((byte) 7)).start();
                            }
                        } else if (cmd.toLowerCase().startsWith("greeting:")) {
                            String greeting = cmd.substring(9).replace("\n", " ").trim();
                            SharedPreferences.Editor ed = activity.preferences.edit();
                            ed.putString("greeting", greeting);
                            ed.commit();
                            ElveRioPlayerApplication.greeting = greeting;
                        }
                    } else if (JNI.getInstance().ff116()) {
                        activity.settingsOpened = true;
                        activity.finishWithKill = false;
                        PlaylistManager.getInstance().clear();
                        StringUtils2.setIntPref(ElveRioPlayerApplication.volume, activity, "key_volume");
                        activity.stopPlayer();
                        activity.startActivity(new Intent(activity, SettingsActivity.class));
                        activity.finish();
                    }
                } else {
                    activity.exitApp();
                }
                return;
            }

            case 19: {
                if (msg.arg1 == 1) {
                    ElveRioPlayerApplication.scoringEnabled = true;
                    Context context = ElveRioPlayerApplication.appContext;
                    StringUtils2.showToast(0, context, context.getString(R.string.scoring_on));
                } else {
                    ElveRioPlayerApplication.scoringEnabled = false;
                    Context context = ElveRioPlayerApplication.appContext;
                    StringUtils2.showToast(0, context, context.getString(R.string.scoring_off));
                }
                activity.preferences.edit().putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled)
                        .apply();
                return;
            }

            case 20:
                if (!activity.nonstopMode) {
                    activity.replayCurrent();
                }
                return;

            case 26: {
                if (activity.searchProgress.getVisibility() == View.VISIBLE) {
                    activity.searchProgress.setVisibility(View.INVISIBLE);
                }
                Handler handler = activity.handler;
                if (handler != null) {
                    handler.removeMessages(30);
                }
                activity.hddList.clear();
                Object results = msg.obj;
                if (results != null) {
                    SongItem[] hddResults = (SongItem[]) results;
                    if (hddResults.length > 0) {
                        if (activity.cachedHddSongs == null) {
                            activity.cachedHddSongs = hddResults;
                        }
                        Collections.addAll(activity.hddList, hddResults);
                    }
                }
                activity.youTubeAdapter.notifyDataSetChanged();
                if (activity.youTubeGrid.getCount() > 0) {
                    activity.youTubeGrid.smoothScrollToPosition(0);
                }
                return;
            }

            case 30:
                if (activity.searchProgress.getVisibility() == View.VISIBLE) {
                    activity.searchProgress.setVisibility(View.INVISIBLE);
                }
                return;

            case 33:
                activity.activityReady = false;
                activity.karaokeSwitch.setChecked(true);
                return;

            case 36: {
                if (activity.searchProgress.getVisibility() == View.VISIBLE) {
                    activity.searchProgress.setVisibility(View.INVISIBLE);
                }
                Handler handler = activity.handler;
                if (handler != null) {
                    handler.removeMessages(30);
                }
                activity.onlineList.clear();
                Object results = msg.obj;
                if (results != null) {
                    SongItem[] onlineResults = (SongItem[]) results;
                    if (onlineResults.length > 0) {
                        if (activity.cachedOnlineSongs == null) {
                            activity.cachedOnlineSongs = onlineResults;
                        }
                        Collections.addAll(activity.onlineList, onlineResults);
                    }
                }
                activity.onlineAdapter.notifyDataSetChanged();
                if (activity.onlineGrid.getCount() > 0) {
                    activity.onlineGrid.smoothScrollToPosition(0);
                }
                return;
            }

            case 50: {
                byte tabIndex = activity.tabIndex;
                if (tabIndex == 0) {
                    activity.hideKeyboard(activity.searchInput);
                } else if (tabIndex == 1) {
                    activity.hideKeyboard(activity.youTubeSearchInput);
                } else if (tabIndex == 2) {
                    activity.hideKeyboard(activity.soundCloudSearchInput);
                }
                return;
            }

            case 51:
                activity.hideSystemUi();
                return;

            case 52: {
                SongItem song = PlaylistManager.getInstance().current();
                if (song != null && (song.isVideo
                        || song.isStream && ElveRioPlayerApplication.streamProgressEnabled)) {
                    if (ElveRioPlayerApplication.playerType == 3) {
                        int position = activity.player.getCurrentPosition();
                        int duration = activity.player.getTotalDuration();
                        if (position > 0 && duration > 0 && position <= duration) {
                            activity.serverThread.updateProgress(position, duration);
                            if (!activity.userSeeking) {
                                int seconds = position / 1000;
                                int totalSeconds = duration / 1000;
                                if (seconds > 0 && totalSeconds > 0) {
                                    String time = StringUtils.concat(StringUtils2.formatTime(position), " | ",
                                            StringUtils2.formatTime(duration));
                                    if (activity.seekLayout.getVisibility() == View.INVISIBLE && !activity.fullscreenVideo) {
                                        activity.seekLayout.setVisibility(View.VISIBLE);
                                    }
                                    if (activity.seekBar.getMax() != totalSeconds) {
                                        activity.seekBar.setMax(totalSeconds);
                                    }
                                    activity.seekBar.setProgress(seconds);
                                    activity.timeText.setText(time);
                                }
                            }
                        }
                    }
                    activity.handler.removeMessages(52);
                    Handler handler = activity.handler;
                    handler.sendMessageDelayed(handler.obtainMessage(52, 0, 0), 1000L);
                }
                return;
            }

            case 53:
                activity.handleSetVolume(msg.arg1);
                return;

            case 65: {
                SongItem song = (SongItem) msg.obj;
                int songId = song.songId;
                if (songId >= 0) {
                    activity.playSongById(songId, false, false);
                    return;
                }
                activity.playSong(song, false, false);
                return;
            }

            case 66: {
                SongItem song = (SongItem) msg.obj;
                int songId = song.songId;
                if (songId >= 0) {
                    activity.playSongById(songId, true, false);
                    return;
                }
                activity.playSong(song, true, false);
                return;
            }

            case 74:
                activity.playSong((SongItem) msg.obj, false, false);
                return;

            case 75:
                activity.playSong((SongItem) msg.obj, true, false);
                return;

            case 78:
                activity.playSong((SongItem) msg.obj, false, false);
                return;

            case 79:
                activity.playSong((SongItem) msg.obj, true, false);
                return;

            case 84: {
                String passcode = "PASSCODE: " + msg.arg1;
                if (!activity.fullscreenVideo) {
                    activity.passcodeText.setText(passcode);
                    activity.messageView.setVisibility(View.VISIBLE);
                    activity.handler.removeMessages(3005);
                    Handler handler = activity.handler;
                    handler.sendMessageDelayed(handler.obtainMessage(3005), 30000L);
                }
                return;
            }

            case 2000: {
                new Thread(new BackgroundTask((byte) 10)).start();
                Handler handler = activity.handler;
                handler.sendMessageDelayed(handler.obtainMessage(2000), 120000L);
                return;
            }

            case 2003:
                if (SoundCloudCatalog.getDefault().items.size() > 0
                        && ((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
                    SoundCloudCatalog.getDefault().showAt(activity.bannerIndex);
                    activity.handler.removeMessages(2003);
                    Handler handler = activity.handler;
                    handler.sendMessageDelayed(handler.obtainMessage(2003), ElveRioPlayerApplication.bannerInterval);
                    if (++activity.bannerIndex >= SoundCloudCatalog.getDefault().items.size()) {
                        activity.bannerIndex = 0;
                    }
                }
                return;

            case 2004: {
                new Thread(new BackgroundTask((byte) 8)).start();
                Handler handler = activity.handler;
                handler.sendMessageDelayed(handler.obtainMessage(2004), ElveRioPlayerApplication.syncInterval);
                return;
            }

            case 2005:
                if (ElveRioPlayerApplication.reportEnabled) {
                    new Thread(new BackgroundTask((byte) 9)).start();
                    Handler handler = activity.handler;
                    handler.sendMessageDelayed(handler.obtainMessage(2005), ElveRioPlayerApplication.reportInterval);
                }
                return;

            case 3002: {
                int repeatCount = msg.arg1;
                if (repeatCount >= 50) {
                    activity.scoreText.setText(String.valueOf(repeatCount));
                    int current = msg.arg1;
                    int target = msg.arg2;
                    Handler handler = activity.handler;
                    if (current < target) {
                        handler.sendMessageDelayed(handler.obtainMessage(3002, current + 1, target), 100L);
                    } else {
                        handler.sendMessageDelayed(handler.obtainMessage(3002, 1, 0),
                                !activity.animationRunning ? 3000L : 100L);
                    }
                }
                if (msg.arg1 == 1) {
                    if (activity.animationRunning) {
                        ComponentWrapper animator = activity.backgroundAnimator;
                        if (animator != null && animator.isPlaying()) {
                            Handler handler = activity.handler;
                            handler.sendMessageDelayed(handler.obtainMessage(3002, 1, 0), 100L);
                            return;
                        }
                    }
                    activity.animationRunning = false;
                    ComponentWrapper animator = activity.backgroundAnimator;
                    if (animator != null) {
                        animator.stopPlayer();
                    }
                    activity.nonstopMode = false;
                    activity.scoreView.setVisibility(View.GONE);
                    activity.finishScoring();
                }
                return;
            }

            case 3003: {
                activity.nowPlayingPending = false;
                int position = activity.player.getPosition();
                int duration = activity.player.getDuration();
                if (position >= 0 && position < 20000) {
                    SongItem song = PlaylistManager.getInstance().current();
                    if (song != null) {
                        String title = song.title;
                        SongInfoMap singerNames = ElveRioPlayerApplication.singerNames;
                        if (singerNames.containsKey(song.songId)) {
                            title = StringUtils.newBuilder(title, " - ")
                                    .append((String) singerNames.get(Integer.valueOf(song.songId)))
                                    .toString();
                        } else if (!StringUtils2.isBlank(song.singer) && !song.singer.equals("-")) {
                            title = StringUtils.newBuilder(title, " - ").append(song.singer).toString();
                        }
                        title.toUpperCase();
                    }
                } else if (position > 0 && duration > 0
                        && position + ElveRioPlayerApplication.nextSongNoticeMs >= duration) {
                    SongItem song = PlaylistManager.getInstance().next();
                    if (song != null) {
                        String title = song.title;
                        SongInfoMap singerNames = ElveRioPlayerApplication.singerNames;
                        if (singerNames.containsKey(song.songId)) {
                            title = StringUtils.newBuilder(title, " - ")
                                    .append((String) singerNames.get(Integer.valueOf(song.songId)))
                                    .toString();
                        } else if (!StringUtils2.isBlank(song.singer) && !song.singer.equals("-")) {
                            title = StringUtils.newBuilder(title, " - ").append(song.singer).toString();
                        }
                        title.toUpperCase();
                    }
                }
                Handler handler = activity.handler;
                handler.sendMessageDelayed(handler.obtainMessage(3003, 0, 0), 5000L);
                return;
            }

            case 3004: {
                activity.fullscreenVideo = false;

                RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(activity.thumbnailView.getWidth(), activity.thumbnailView.getHeight());
                p1.addRule(11);
                activity.surfaceView.setLayoutParams(p1);

                RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(-2, -2);
                p2.addRule(11);
                p2.setMargins(0, (activity.thumbnailView.getHeight() / 2) - (activity.progressBar.getHeight() / 2), (activity.thumbnailView.getWidth() / 2) - (activity.progressBar.getWidth() / 2), 0);
                activity.progressBar.setLayoutParams(p2);
                activity.thumbnailView.getWidth();

                RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(activity.thumbnailView.getWidth(), activity.thumbnailView.getHeight());
                p3.addRule(11);
                activity.messageView.setLayoutParams(p3);
                activity.seekLayout.setLayoutParams(p1);
                return;
            }

            case 3005:
                activity.messageView.setVisibility(View.INVISIBLE);
                return;

            case 3007:
                activity.hideSystemUi();
                return;

            case 3009: {
                Handler handler = activity.handler;
                handler.sendMessageDelayed(handler.obtainMessage(3014), 15678L);
                int expiry = msg.arg1;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false);
                builder.setTitle(R.string.app_name)
                        .setMessage(activity.getString(R.string.app_expire) + ": " + StringUtils2.formatDate(expiry)
                                + ". " + activity.getString(R.string.contact));
                builder.setNegativeButton(R.string.exit, new DialogClickListener(activity, (byte) 1));
                Dialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return;
            }

            case 3011:
                new SpeakerTask2(activity, (byte) 0).execute(new Void[0]);
                return;

            case 3014:
                activity.exitApp();
                return;

            case 3018:
                // Once the play queue has run empty, fall back to auto-play or the secondary queue.
                if (((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
                    if (activity.volumeStage < 6) {
                        int volume = ElveRioPlayerApplication.volume;
                        int maxVolume = ElveRioPlayerApplication.maxVolume;
                        if (volume > maxVolume * 3 / 4) {
                            ElveRioPlayerApplication.volume = maxVolume;
                        }
                    }
                    if (ElveRioPlayerApplication.autoPlayEnabled
                            && !StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.autoPlayUrl)) {
                        activity.queueAdvancing = true;
                        ElveRioPlayerApplication.playerType = 3;
                        activity.player.createView(ElveRioPlayerApplication.autoPlayUrl);
                    } else if (SoundCloudCatalog.getSecondary().items.size() > 0) {
                        activity.queueAdvancing = true;
                        String url = SoundCloudCatalog.getSecondary().getRandomItem();
                        ElveRioPlayerApplication.playerType = 3;
                        activity.player.createView(url);
                    } else {
                        activity.hideVideoSurface();
                        activity.serverThread.reset();
                        activity.serverThread.setActive(false);
                        activity.resetIdleState();
                        activity.updatePlayButton();
                    }
                }
                return;

            case 3019: {
                int mode = JNI.getInstance().ff06();
                boolean ready = JNI.getInstance().ff16();
                if (mode != 3 && (mode != 1 && mode != 2 || !ready)) {
                    if (JNI.getInstance().ff17() == 2) {
                        activity.handleCode(0, null);
                        return;
                    }
                    Handler handler = activity.handler;
                    handler.sendMessageDelayed(handler.obtainMessage(3019), 100L);
                    return;
                }
                JNI.getInstance().ff99(0.0F);
                JNI.getInstance().ff04(true);
                int track = 0;
                if (activity.queueAdvancing) {
                    if (!activity.queuePlayPending) {
                        activity.queuePlayPending = true;
                        activity.repeatOne = false;
                        JNI.getInstance().ff08(0);
                        ElveRioPlayerApplication.audioMode = 1;
                        activity.player.setAudioTrack(0);
                        activity.showAudioMode((byte) ElveRioPlayerApplication.audioMode);
                    } else {
                        if (ElveRioPlayerApplication.audioMode != 1) {
                            track = 1;
                        }
                        if (JNI.getInstance().ff07() != track) {
                            JNI.getInstance().ff08(track);
                            activity.showAudioMode((byte) ElveRioPlayerApplication.audioMode);
                        }
                    }
                } else if (!activity.repeatOne) {
                    activity.queuePlayPending = false;
                    activity.repeatOne = true;
                    JNI.getInstance().ff08(1);
                    ElveRioPlayerApplication.audioMode = 0;
                    activity.player.setAudioTrack(1);
                    activity.showAudioMode((byte) ElveRioPlayerApplication.audioMode);
                } else {
                    if (ElveRioPlayerApplication.audioMode != 1) {
                        track = 1;
                    }
                    if (JNI.getInstance().ff07() != track) {
                        JNI.getInstance().ff08(track);
                        activity.showAudioMode((byte) ElveRioPlayerApplication.audioMode);
                    }
                }
                int position = activity.player.getPosition();
                if (position > 1000) {
                    JNI.getInstance().ff99(1.0F);
                    JNI.getInstance().ff14(position + ElveRioPlayerApplication.syncOffset);
                    return;
                }
                Handler handler = activity.handler;
                handler.sendMessageDelayed(handler.obtainMessage(3019), 100L);
                return;
            }

            case 3021:
                if (activity.queueAdvancing) {
                    return;
                }
                activity.queueAdvancing = true;
                PlaylistManager.getInstance().clear();
                activity.scheduleIdleCheck();
                return;

            case 3025:
                if (!ElveRioPlayerApplication.isExiting && activity.serverThread != null) {
                    Handler handler = activity.handler;
                    handler.sendMessageDelayed(handler.obtainMessage(3025), 5000L);
                }
                return;

            case 3026:
                activity.playSongById(msg.arg1, false, false);
                return;

            case 3027: {
                // Raises the stream volume step by step until the target volume is reached.
                int volume = msg.arg1;
                if (volume < ElveRioPlayerApplication.volume) {
                    int nextVolume = volume + activity.volumeStep;
                    activity.audioManager.setStreamVolume(3, nextVolume, 0);
                    Handler handler = activity.handler;
                    handler.sendMessageDelayed(handler.obtainMessage(3027, nextVolume, 0), 100L);
                    return;
                }
                activity.volumeRamping = false;
                return;
            }

            case 3032: {
                SongItem current = PlaylistManager.getInstance().current();
                if (current != null && current.songId >= 1000000 && current.fullVideo && !activity.player.isNearEnd()) {
                    activity.handleCode(10005, null);
                }
                return;
            }

            case 3033:
                activity.onComplete();
                return;

            case 3034:
                if (ElveRioPlayerApplication.debugEnabled) {
                    new SpeakerTask2(activity, (byte) 3).execute(new Void[0]);
                }
                return;

            case 3037:
                if (!activity.fullscreenVideo && activity.surfaceView.getVisibility() == View.VISIBLE) {
                    activity.fullscreenVideo = true;
                    byte tabIndex = activity.tabIndex;
                    if (tabIndex == 0) {
                        activity.hideKeyboard(activity.searchInput);
                    } else if (tabIndex == 1) {
                        activity.hideKeyboard(activity.youTubeSearchInput);
                    } else if (tabIndex == 2) {
                        activity.hideKeyboard(activity.soundCloudSearchInput);
                    }
                    activity.headerView.setVisibility(View.GONE);
                    activity.messageView.setVisibility(View.INVISIBLE);
                    activity.seekLayout.setVisibility(View.INVISIBLE);
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
                    activity.surfaceView.setLayoutParams(params);
                    activity.surfaceView.getHolder().setFixedSize(activity.videoWidth, activity.videoHeight);
                }
                return;

            case 3042: {
                activity.handler.removeMessages(2003);
                Handler handler = activity.handler;
                handler.sendMessageDelayed(handler.obtainMessage(3022), 3000L);
                handler.sendMessageDelayed(handler.obtainMessage(3024), 3000L);

                if (activity.queuePlayPending) {
                    activity.repeatOne = false;
                }

                activity.queueAdvancing = false;
                activity.stopPlayer();
                activity.startPlayback(PlaylistManager.getInstance().current());
                return;
            }

            case 3043: {
                Map formats = (Map) msg.obj;
                String videoUrl = ((Format) formats.get(1360)).getUrl();
                String audioUrl = ((Format) formats.get(2510)).getUrl();
                activity.player.playStreams(videoUrl, audioUrl, false);
                Handler handler = activity.handler;
                handler.sendMessageDelayed(handler.obtainMessage(3003, 1, 0), 5000L);
                activity.loadingStream = false;
                return;
            }

            case 3044: {
                ViewGroup.MarginLayoutParams p7 = new RelativeLayout.LayoutParams(
                        activity.youTubeSearchLayout.getWidth(),
                        activity.getResources().getDimensionPixelSize(R.dimen.suggestion_height));

                int padding1 = activity.getResources().getDimensionPixelSize(R.dimen.tablet_header_padding_wtk);
                p7.setMargins(padding1, padding1 * 2 + activity.youTubeSearchLayout.getHeight(), 0, 0);
                activity.suggestionList.setLayoutParams(p7);

                ViewGroup.MarginLayoutParams p6 = new RelativeLayout.LayoutParams(
                        activity.searchLayout.getWidth(),
                        activity.getResources().getDimensionPixelSize(R.dimen.suggestion_height));

                int padding = activity.getResources().getDimensionPixelSize(R.dimen.tablet_header_padding);
                p6.setMargins(padding, padding * 2 + activity.searchLayout.getHeight(), 0, 0);
                activity.suggestionListView.setLayoutParams(p6);
                return;
            }

            default:
                return;
        }
    }
}
