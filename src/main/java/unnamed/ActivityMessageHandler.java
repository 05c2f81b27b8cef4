package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elverio.YoutubeDL.Format;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.LoadingActivity;
import com.elverio.playerpro.MainActivity;
import com.elverio.playerpro.R;
import com.elverio.playerpro.SettingsActivity;
import com.elverio.playerpro.SpeakerV2Activity;
import com.elverio.playerpro.SpeakerV3Activity;
import com.elverio.playerpro.StrokeTextView;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;
import com.elverio.playerpro.TouchScreenV2Activity;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;
import com.elverio.playerpro.UpdateUSBAddSongsActivity;
import com.elverio.playerpro.UpdateUSBDeleteSongsActivity;
import com.elverio.playerpro.UpdateUSBFixSongsActivity;
import com.elverio.playerpro.qr.PlayerHubClient;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * One handler type serves many owners, and kind decides which one. Each case casts activity to the
 * type it expects, so the kind and the owner must be set together or the cast fails with
 * ClassCastException.
 */
public final class ActivityMessageHandler extends Handler {
    // Selects which owner this handler serves and how messages are dispatched.
    public final byte kind;
    // The owner the messages are delivered to; its type depends on kind.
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
                activity.reserveLocalSong(msg.arg1, false, false);
                return;

            case 3:
                activity.reserveLocalSong(msg.arg1, true, false);
                return;

            case 4:
                activity.startPlayback();
                return;

            case 5:
                activity.pausePlayback();
                return;

            case 6:
                if (!activity.scoreShowing) {
                    activity.stopPlayback();
                }
                return;

            case 7:
                if (!activity.scoreShowing) {
                    activity.playNext();
                }
                return;

            case 8:
                if (PlaylistManager.getInstance().first() != null
                        && PlaylistManager.getInstance().first().id < 1000000) {
                    if (!activity.handler.hasMessages(3023)) {
                        Handler handler = activity.handler;
                        handler.sendMessageDelayed(handler.obtainMessage(3023), 1000L);
                        if (activity.videoPlayer.getTrackCount() > 1) {
                            activity.videoPlayer.selectAudioTrack(msg.arg1 != 1 ? 1 : 0);
                            if ((ElveRioPlayerApplication.audioMode = msg.arg1) == 0) {
                                activity.showMessage("KARAOKE");
                            } else {
                                activity.showMessage("MUSIC");
                            }
                        }
                        activity.sendAudioChannel((byte) ElveRioPlayerApplication.audioMode);
                    }
                    return;
                }
                activity.sendAudioChannel((byte) ElveRioPlayerApplication.audioMode);
                return;

            case 11:
                if (msg.arg1 > 0) {
                    PlaylistManager playlistManager = PlaylistManager.getInstance();
                    int index = msg.arg1;
                    playlistManager.swap(index + 1, index);
                    activity.refreshQueue();
                }
                return;

            case 12:
                if (msg.arg1 > 0) {
                    PlaylistManager.getInstance().moveToFront(msg.arg1 + 1);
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
                activity.volumeUp();
                return;

            case 17:
                activity.volumeDown();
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
                        activity.setPlayRandom(cmd.substring(14), 2, true);
                        StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, cmd);
                    } else if (cmd.toLowerCase().startsWith("random title ")) {
                        activity.setPlayRandom(cmd.substring(13), 3, true);
                        StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, cmd);
                    } else if (cmd.toLowerCase().startsWith("random singer ")) {
                        activity.setPlayRandom(cmd.substring(14), 4, true);
                        StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, cmd);
                    } else if (cmd.toLowerCase().startsWith("random all")) {
                        activity.setPlayRandom("", 1, true);
                        StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, cmd);
                    } else if (cmd.toLowerCase().startsWith("random off")) {
                        activity.setPlayRandom("", 0, false);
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
                        SpeakerV2Activity.applyLicenseKey(cmd.substring(9));
                    } else if (cmd.toLowerCase().startsWith("user password ")) {
                        String userPasswordStr = cmd.substring(14).trim();
                        if (!StringUtils2.isNullOrEmpty(userPasswordStr) && userPasswordStr.length() == 8) {
                            int activeCode = StringUtils2.getIntPref(0, ElveRioPlayerApplication.appContext, "key_active_code");
                            if (activeCode > 0) {
                                byte[] bytes = (activeCode + " " + userPasswordStr).getBytes();
                                StringBuilder sb = new StringBuilder();
                                String path = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sb, "/com.elverio/user.pwd");
                                File pwdFile = new File(path);
                                if (pwdFile.exists()) pwdFile.delete();
                                JNI.getInstance().ff105(bytes, bytes.length, path);
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_last_success_password", "");
                                SpeakerV2Activity.applyLicenseKey(userPasswordStr);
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
                                new Thread(new FileCheckTask((byte) 7)).start();
                            }
                        } else if (cmd.toLowerCase().startsWith("greeting:")) {
                            String greeting = cmd.substring(9).replace("\n", " ").trim();
                            SharedPreferences.Editor ed = activity.preferences.edit();
                            ed.putString("greeting", greeting);
                            ed.commit();
                            ElveRioPlayerApplication.greeting = greeting;
                        }
                    } else if (JNI.getInstance().ff116()) {
                        activity.openingSettings = true;
                        activity.killOnExit = false;
                        PlaylistManager.getInstance().clear();
                        StringUtils2.setIntPref(ElveRioPlayerApplication.volume, activity, "key_volume");
                        activity.stopPlayback();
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
                if (!activity.scoreShowing) {
                    activity.replay();
                }
                return;

            case 26: {
                if (activity.searchProgressView.getVisibility() == View.VISIBLE) {
                    activity.searchProgressView.setVisibility(View.INVISIBLE);
                }
                Handler handler = activity.handler;
                if (handler != null) {
                    handler.removeMessages(30);
                }
                activity.youTubeResults.clear();
                Object results = msg.obj;
                if (results != null) {
                    SongItem[] hddResults = (SongItem[]) results;
                    if (hddResults.length > 0) {
                        if (activity.cachedYouTubeResults == null) {
                            activity.cachedYouTubeResults = hddResults;
                        }
                        Collections.addAll(activity.youTubeResults, hddResults);
                    }
                }
                activity.youTubeAdapter.notifyDataSetChanged();
                if (activity.youTubeGrid.getCount() > 0) {
                    activity.youTubeGrid.smoothScrollToPosition(0);
                }
                return;
            }

            case 30:
                if (activity.searchProgressView.getVisibility() == View.VISIBLE) {
                    activity.searchProgressView.setVisibility(View.INVISIBLE);
                }
                return;

            case 33:
                activity.activityReady = false;
                activity.karaokeSwitch.setChecked(true);
                return;

            case 36: {
                if (activity.searchProgressView.getVisibility() == View.VISIBLE) {
                    activity.searchProgressView.setVisibility(View.INVISIBLE);
                }
                Handler handler = activity.handler;
                if (handler != null) {
                    handler.removeMessages(30);
                }
                activity.soundCloudResults.clear();
                Object results = msg.obj;
                if (results != null) {
                    SongItem[] onlineResults = (SongItem[]) results;
                    if (onlineResults.length > 0) {
                        if (activity.cachedSoundCloudResults == null) {
                            activity.cachedSoundCloudResults = onlineResults;
                        }
                        Collections.addAll(activity.soundCloudResults, onlineResults);
                    }
                }
                activity.youTubeAdapter.notifyDataSetChanged();
                if (activity.youTubeGrid.getCount() > 0) {
                    activity.youTubeGrid.smoothScrollToPosition(0);
                }
                return;
            }

            case 50: {
                byte tabIndex = activity.currentTab;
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
                SongItem song = PlaylistManager.getInstance().first();
                if (song != null && (song.isSoundCloud
                        || song.resolved && ElveRioPlayerApplication.streamProgressEnabled)) {
                    if (ElveRioPlayerApplication.playerState == 3) {
                        int position = activity.videoPlayer.getCurrentPosition();
                        int duration = activity.videoPlayer.getDuration();
                        if (position > 0 && duration > 0 && position <= duration) {
                            if (activity.httpServer != null) activity.httpServer.sendProgress(position, duration);
                            if (!activity.seekTracking) {
                                int seconds = position / 1000;
                                int totalSeconds = duration / 1000;
                                if (seconds > 0 && totalSeconds > 0) {
                                    String time = CryptoReflectionUtils.concatStrings(StringUtils2.formatTime(position), " | ",
                                            StringUtils2.formatTime(duration));
                                    if (activity.seekLayout.getVisibility() == View.INVISIBLE && !activity.videoFullscreen) {
                                        activity.seekLayout.setVisibility(View.VISIBLE);
                                    }
                                    if (activity.seekBar.getMax() != totalSeconds) {
                                        activity.seekBar.setMax(totalSeconds);
                                    }
                                    activity.seekBar.setProgress(seconds);
                                    activity.timeLabel.setText(time);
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
                activity.seekTo(msg.arg1);
                return;

            case 65: {
                SongItem song = (SongItem) msg.obj;
                int songId = song.id;
                if (songId >= 0) {
                    activity.reserveLocalSong(songId, false, false);
                    return;
                }
                activity.reserveOnlineSong(song, false, false);
                return;
            }

            case 66: {
                SongItem song = (SongItem) msg.obj;
                int songId = song.songId;
                if (songId >= 0) {
                    activity.reserveLocalSong(songId, true, false);
                    return;
                }
                activity.reserveOnlineSong(song, true, false);
                return;
            }

            case 74:
                activity.reserveOnlineSong((SongItem) msg.obj, false, false);
                return;

            case 75:
                activity.reserveOnlineSong((SongItem) msg.obj, true, false);
                return;

            case 78:
                activity.reserveOnlineSong((SongItem) msg.obj, false, false);
                return;

            case 79:
                activity.reserveOnlineSong((SongItem) msg.obj, true, false);
                return;

            case 84: {
                String passcode = "PASSCODE: " + msg.arg1;
                if (!activity.videoFullscreen) {
                    activity.messageLabel.setText(passcode);
                    activity.messageView.setVisibility(View.VISIBLE);
                    activity.handler.removeMessages(3005);
                    Handler handler = activity.handler;
                    handler.sendMessageDelayed(handler.obtainMessage(3005), 30000L);
                }
                return;
            }

            case 2000: {
                new Thread(new FileCheckTask((byte) 10)).start();
                Handler handler = activity.handler;
                handler.sendMessageDelayed(handler.obtainMessage(2000), 120000L);
                return;
            }

            case 2003:
                if (SoundCloudCatalog.getDefault().items.size() > 0
                        && ((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
                    activity.playingThumbnail.loadThumbnail(SoundCloudCatalog.getDefault().getItem(activity.bannerIndex), ElveRioPlayerApplication.defaultBitmap);
                    activity.handler.removeMessages(2003);
                    Handler handler = activity.handler;
                    handler.sendMessageDelayed(handler.obtainMessage(2003), ElveRioPlayerApplication.bannerInterval);
                    if (++activity.bannerIndex >= SoundCloudCatalog.getDefault().items.size()) {
                        activity.bannerIndex = 0;
                    }
                }
                return;

            case 2004: {
                new Thread(new FileCheckTask((byte) 8)).start();
                Handler handler = activity.handler;
                handler.sendMessageDelayed(handler.obtainMessage(2004), ElveRioPlayerApplication.updateCheckIntervalMs);
                return;
            }

            case 2005:
                if (ElveRioPlayerApplication.reportEnabled) {
                    new Thread(new FileCheckTask((byte) 9)).start();
                    Handler handler = activity.handler;
                    handler.sendMessageDelayed(handler.obtainMessage(2005), ElveRioPlayerApplication.reportInterval);
                }
                return;

            case 3002: {
                int repeatCount = msg.arg1;
                if (repeatCount >= 50) {
                    activity.scoreLabel.setText(String.valueOf(repeatCount));
                    int current = msg.arg1;
                    int target = msg.arg2;
                    Handler handler = activity.handler;
                    if (current < target) {
                        handler.sendMessageDelayed(handler.obtainMessage(3002, current + 1, target), 100L);
                    } else {
                        handler.sendMessageDelayed(handler.obtainMessage(3002, 1, 0),
                                !activity.scoreSoundPlaying ? 3000L : 100L);
                    }
                }
                if (msg.arg1 == 1) {
                    if (activity.scoreSoundPlaying) {
                        ComponentWrapper animator = activity.scoreSound;
                        if (animator != null && animator.isPlaying()) {
                            Handler handler = activity.handler;
                            handler.sendMessageDelayed(handler.obtainMessage(3002, 1, 0), 100L);
                            return;
                        }
                    }
                    activity.scoreSoundPlaying = false;
                    ComponentWrapper animator = activity.scoreSound;
                    if (animator != null) {
                        animator.stopPlayer();
                    }
                    activity.scoreShowing = false;
                    activity.scoreView.setVisibility(View.GONE);
                    activity.onComplete();
                }
                return;
            }

            case 3003: {
                activity.loadingStream = false;
                int position = activity.videoPlayer.getCurrentPosition();
                int duration = activity.videoPlayer.getDuration();
                if (position >= 0 && position < 20000) {
                    SongItem song = PlaylistManager.getInstance().first();
                    if (song != null) {
                        String title = song.title;
                        HashMap singerNames = ElveRioPlayerApplication.singerNames;
                        if (singerNames.containsKey(song.songId)) {
                            title = CryptoReflectionUtils.newBuilderOf(title, " - ")
                                    .append((String) singerNames.get(Integer.valueOf(song.songId)))
                                    .toString();
                        } else if (!StringUtils2.isBlank(song.singer) && !song.singer.equals("-")) {
                            title = CryptoReflectionUtils.newBuilderOf(title, " - ").append(song.singer).toString();
                        }
                        title.toUpperCase();
                    }
                } else if (position > 0 && duration > 0
                        && position + ElveRioPlayerApplication.showNextSongRemainingTimeMs >= duration) {
                    SongItem song = PlaylistManager.getInstance().second();
                    if (song != null) {
                        String title = song.title;
                        HashMap singerNames = ElveRioPlayerApplication.singerNames;
                        if (singerNames.containsKey(song.songId)) {
                            title = CryptoReflectionUtils.newBuilderOf(title, " - ")
                                    .append((String) singerNames.get(Integer.valueOf(song.songId)))
                                    .toString();
                        } else if (!StringUtils2.isBlank(song.singer) && !song.singer.equals("-")) {
                            title = CryptoReflectionUtils.newBuilderOf(title, " - ").append(song.singer).toString();
                        }
                        title.toUpperCase();
                    }
                }
                Handler handler = activity.handler;
                handler.sendMessageDelayed(handler.obtainMessage(3003, 0, 0), 5000L);
                return;
            }

            case 3004: {
                activity.videoFullscreen = false;

                RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(activity.playingThumbnail.getWidth(), activity.playingThumbnail.getHeight());
                p1.addRule(11);
                activity.surfaceView.setLayoutParams(p1);

                RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(-2, -2);
                p2.addRule(11);
                p2.setMargins(0, (activity.playingThumbnail.getHeight() / 2) - (activity.progressBar.getHeight() / 2), (activity.playingThumbnail.getWidth() / 2) - (activity.progressBar.getWidth() / 2), 0);
                activity.progressBar.setLayoutParams(p2);
                activity.playingThumbnail.getWidth();

                RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(activity.playingThumbnail.getWidth(), activity.playingThumbnail.getHeight());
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
                        .setMessage(activity.getString(R.string.app_expire) + ": " + String.valueOf(expiry)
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
                    if (activity.volumeFadeStep < 6) {
                        int volume = ElveRioPlayerApplication.volume;
                        int maxVolume = ElveRioPlayerApplication.maxVolume;
                        if (volume > maxVolume * 3 / 4) {
                            ElveRioPlayerApplication.volume = maxVolume;
                        }
                    }
                    if (ElveRioPlayerApplication.autoPlayEnabled
                            && !StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.autoPlayUrl)) {
                        activity.randomPlaying = true;
                        ElveRioPlayerApplication.playerState = 3;
                        activity.videoPlayer.setSourcePath(ElveRioPlayerApplication.autoPlayUrl);
                    } else if (SoundCloudCatalog.getSecondary().items.size() > 0) {
                        activity.randomPlaying = true;
                        String url = SoundCloudCatalog.getSecondary().getRandomItem();
                        ElveRioPlayerApplication.playerState = 3;
                        activity.videoPlayer.setSourcePath(url);
                    } else {
                        activity.hideSurface();
                        if (activity.httpServer != null) activity.httpServer.notifySongChanged();
                        if (activity.httpServer != null) activity.httpServer.setPlaying(false);
                        activity.resetIdleTimer();
                        activity.updatePlayPauseButton();
                    }
                }
                return;

            case 3019: {
                int mode = JNI.getInstance().ff06();
                boolean ready = JNI.getInstance().ff16();
                if (mode != 3 && (mode != 1 && mode != 2 || !ready)) {
                    if (JNI.getInstance().ff17() == 2) {
                        activity.onPlayError(0, null);
                        return;
                    }
                    Handler handler = activity.handler;
                    handler.sendMessageDelayed(handler.obtainMessage(3019), 100L);
                    return;
                }
                JNI.getInstance().ff99(0.0F);
                JNI.getInstance().ff04(true);
                int track = 0;
                if (activity.randomPlaying) {
                    if (!activity.randomQueued) {
                        activity.randomQueued = true;
                        activity.randomPending = false;
                        JNI.getInstance().ff08(0);
                        ElveRioPlayerApplication.audioMode = 1;
                        activity.videoPlayer.selectAudioTrack(0);
                        activity.sendAudioChannel((byte) ElveRioPlayerApplication.audioMode);
                    } else {
                        if (ElveRioPlayerApplication.audioMode != 1) {
                            track = 1;
                        }
                        if (JNI.getInstance().ff07() != track) {
                            JNI.getInstance().ff08(track);
                            activity.sendAudioChannel((byte) ElveRioPlayerApplication.audioMode);
                        }
                    }
                } else if (!activity.randomPending) {
                    activity.randomQueued = false;
                    activity.randomPending = true;
                    JNI.getInstance().ff08(1);
                    ElveRioPlayerApplication.audioMode = 0;
                    activity.videoPlayer.selectAudioTrack(1);
                    activity.sendAudioChannel((byte) ElveRioPlayerApplication.audioMode);
                } else {
                    if (ElveRioPlayerApplication.audioMode != 1) {
                        track = 1;
                    }
                    if (JNI.getInstance().ff07() != track) {
                        JNI.getInstance().ff08(track);
                        activity.sendAudioChannel((byte) ElveRioPlayerApplication.audioMode);
                    }
                }
                int position = activity.videoPlayer.getCurrentPosition();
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
                if (activity.randomPlaying) {
                    return;
                }
                activity.randomPlaying = true;
                PlaylistManager.getInstance().clear();
                activity.playNext();
                return;

            case 3025:
                if (!ElveRioPlayerApplication.isExiting && activity.httpServer != null) {
                    Handler handler = activity.handler;
                    handler.sendMessageDelayed(handler.obtainMessage(3025), 5000L);
                }
                return;

            case 3026:
                activity.reserveLocalSong(msg.arg1, false, false);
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
                activity.volumeMuted = false;
                return;
            }

            case 3032: {
                SongItem current = PlaylistManager.getInstance().first();
                if (current != null && current.id >= 1000000 && current.isYouTube && !activity.videoPlayer.isPlaybackActive()) {
                    activity.onPlayError(10005, null);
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
                if (!activity.videoFullscreen && activity.surfaceView.getVisibility() == View.VISIBLE) {
                    activity.videoFullscreen = true;
                    byte tabIndex = activity.currentTab;
                    if (tabIndex == 0) {
                        activity.hideKeyboard(activity.searchInput);
                    } else if (tabIndex == 1) {
                        activity.hideKeyboard(activity.youTubeSearchInput);
                    } else if (tabIndex == 2) {
                        activity.hideKeyboard(activity.soundCloudSearchInput);
                    }
                    activity.header.setVisibility(View.GONE);
                    activity.messageView.setVisibility(View.INVISIBLE);
                    activity.seekLayout.setVisibility(View.INVISIBLE);
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
                    activity.surfaceView.setLayoutParams(params);
                    activity.surfaceView.getHolder().setFixedSize(activity.screenWidth, activity.screenHeight);
                }
                return;

            case 3042: {
                activity.handler.removeMessages(2003);
                Handler handler = activity.handler;
                handler.sendMessageDelayed(handler.obtainMessage(3022), 3000L);
                handler.sendMessageDelayed(handler.obtainMessage(3024), 3000L);

                if (activity.randomQueued) {
                    activity.randomPending = false;
                }

                activity.randomPlaying = false;
                activity.stopPlayback();
                activity.playSong(PlaylistManager.getInstance().first());
                return;
            }

            case 3043: {
                Map formats = (Map) msg.obj;
                String videoUrl = ((Format) formats.get(1360)).getUrl();
                String audioUrl = ((Format) formats.get(2510)).getUrl();
                activity.videoPlayer.setVideoAndAudioUrls(videoUrl, audioUrl, false);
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
                activity.suggestionList2.setLayoutParams(p7);

                ViewGroup.MarginLayoutParams p6 = new RelativeLayout.LayoutParams(
                        activity.searchLayout.getWidth(),
                        activity.getResources().getDimensionPixelSize(R.dimen.suggestion_height));

                int padding = activity.getResources().getDimensionPixelSize(R.dimen.tablet_header_padding);
                p6.setMargins(padding, padding * 2 + activity.searchLayout.getHeight(), 0, 0);
                activity.suggestionList.setLayoutParams(p6);
                return;
            }

            default:
                return;
        }
    }

    private final void handleDelegatedMessage(Message message) {
        TouchScreenSplitPortraitActivity activity = (TouchScreenSplitPortraitActivity) this.activity;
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
                activity.registerSong(message.arg1, false, true);
                return;
            }
            if (what == 3) {
                activity.registerSong(message.arg1, true, true);
                return;
            }
            if (what == 4) {
                activity.togglePlayback();
                return;
            }
            if (what == 5) {
                activity.pausePlayback();
                return;
            }
            if (what != 6) {
                if (what != 7) {
                    if (what == 65) {
                        SongItem song = (SongItem) message.obj;
                        int songId = song.songId;
                        if (songId >= 0) {
                            activity.registerSong(songId, false, true);
                            return;
                        }
                        activity.addSong(song, false, true);
                        return;
                    }
                    if (what == 66) {
                        SongItem song = (SongItem) message.obj;
                        int songId = song.songId;
                        if (songId >= 0) {
                            activity.registerSong(songId, true, true);
                            return;
                        }
                        activity.addSong(song, true, true);
                        return;
                    }
                    if (what == 74) {
                        activity.addSong((SongItem) message.obj, false, true);
                        return;
                    }
                    if (what == 75) {
                        activity.addSong((SongItem) message.obj, true, true);
                        return;
                    }
                    if (what == 78) {
                        activity.addSong((SongItem) message.obj, false, true);
                        return;
                    }
                    if (what == 79) {
                        activity.addSong((SongItem) message.obj, true, true);
                        return;
                    }
                    if (what == 84) {
                        SplitPresentation photoSwitch = activity.dataSource;
                        if (photoSwitch != null) {
                            photoSwitch.showNoticeFor(0, "PASSCODE\n" + message.arg1);
                        }
                        activity.showMessage("PASSCODE: " + message.arg1);
                        return;
                    }
                    if (what == 85) {
                        // Clear the notice text on both panels
                        SplitPresentation photoSwitch = activity.dataSource;
                        if (photoSwitch != null) {
                            PhotoSwitchListener primary = photoSwitch.leftPane;
                            if (primary != null) {
                                PanelViews views = primary.panels;
                                views.messageView.setText((String) null);
                                View root = views.root;
                                root.requestLayout();
                                root.invalidate();
                            }
                            PhotoSwitchListener secondary = photoSwitch.rightPane;
                            if (secondary != null) {
                                PanelViews views = secondary.panels;
                                views.messageView.setText((String) null);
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
        RoomControl.getInstance().selectMode1();
        activity.refreshUi();
        return;
    case 91:
        RoomControl.getInstance().selectMode2();
        activity.refreshUi();
        return;
    case 92:
        RoomControl.getInstance().selectMode3();
        activity.refreshUi();
        return;
    case 93:
        RoomControl.getInstance().selectMode4();
        activity.refreshUi();
        return;
    case 94:
        RoomControl.getInstance().selectMode5();
        activity.refreshUi();
        return;
    case 95:
        RoomControl.getInstance().selectMode6();
        activity.refreshUi();
        return;
    case 96:
        RoomControl.getInstance().increaseMusicVolumeNotify();
        activity.refreshUi();
        return;
    case 97:
        RoomControl.getInstance().decreaseMusicVolumeNotify();
        activity.refreshUi();
        return;
    case 98:
        RoomControl.getInstance().increaseMicVolume();
        activity.refreshUi();
        return;
    case 99:
        RoomControl.getInstance().decreaseMicVolume();
        activity.refreshUi();
        return;
    case 100:
        RoomControl.getInstance().increaseEffectVolume();
        activity.refreshUi();
        return;
    case 101:
        RoomControl.getInstance().decreaseEffectVolume();
        activity.refreshUi();
        return;
    case 102:
        RoomControl.getInstance().stopScene();
        activity.refreshUi();
        return;
    case 103:
        RoomControl.getInstance().clearScene();
        activity.refreshUi();
        return;
    case 104:
        RoomControl.getInstance().setScene(0);
        activity.refreshUi();
        return;
    case 105:
        RoomControl.getInstance().setScene(1);
        activity.refreshUi();
        return;
    case 106:
        RoomControl.getInstance().setScene(2);
        activity.refreshUi();
        return;
    case 107:
        RoomControl.getInstance().setDimmer(0);
        activity.refreshUi();
        return;
    case 108:
        RoomControl.getInstance().setDimmer(1);
        activity.refreshUi();
        return;
    case 109:
        RoomControl.getInstance().setDimmer(2);
        activity.refreshUi();
        return;
    case 110:
        RoomControl.getInstance().setDimmer(3);
        activity.refreshUi();
        return;
    case 111:
        RoomControl.getInstance().setDimmer(4);
        activity.refreshUi();
        return;
    case 112:
        UiHelpers.resetSplitPortrait(0, activity);
        return;
    case 113:
        UiHelpers.resetSplitPortrait(1, activity);
        return;
    case 114:
        UiHelpers.resetSplitPortrait(2, activity);
        return;
    case 115:
        UiHelpers.resetSplitPortrait(3, activity);
        return;
    case 116:
        UiHelpers.resetSplitPortrait(4, activity);
        return;
    case 117:
        UiHelpers.resetSplitPortrait(5, activity);
        return;
    case 118:
        UiHelpers.resetSplitPortrait(6, activity);
        return;
    case 119:
        UiHelpers.resetSplitPortrait(7, activity);
        return;
    case 120:
        UiHelpers.resetSplitPortrait(8, activity);
        return;
    case 121:
        UiHelpers.resetSplitPortrait(9, activity);
        return;
    case 122:
        RoomControl.getInstance().increaseAcTemp();
        activity.refreshUi();
        return;
    case 123:
        RoomControl.getInstance().decreaseAcTemp();
        activity.refreshUi();
        return;
    case 124:
        RoomControl.getInstance().setAcFan(0);
        activity.refreshUi();
        return;
    case 125:
        RoomControl.getInstance().setAcFan(1);
        activity.refreshUi();
        return;
    case 126:
        RoomControl.getInstance().setAcFan(2);
        activity.refreshUi();
        return;
    default:
        switch (what) {
            case 1001:
                {
                    SplitPresentation photoSwitch = activity.dataSource;
                    if (photoSwitch != null) {
                        photoSwitch.resetPanes();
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
                        SplitPresentation photoSwitch = activity.dataSource;
                        if (photoSwitch != null) {
                            photoSwitch.showMessage(0, String.valueOf(arg1));
                        }
                        activity.scoreLabel.setText(String.valueOf(message.arg1));
                        int current = message.arg1;
                        int target = message.arg2;
                        if (current < target) {
                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1002,
                                    current + 1, target), 100L);
                        } else {
                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1002, 1,
                                    0), activity.scoringStarted ? 100L : pauseDelay);
                        }
                    }
                    if (message.arg1 == 1) {
                        if (activity.scoringStarted && activity.isScoringActive()) {
                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1002, 1,
                                    0), 100L);
                            return;
                        }
                        activity.scoringStarted = false;
                        ComponentWrapper countdownTimer = activity.scoringSession;
                        if (countdownTimer != null) {
                            countdownTimer.stopPlayer();
                        }
                        activity.replayLocked = false;
                        SplitPresentation photoSwitch = activity.dataSource;
                        if (photoSwitch != null) {
                            PhotoSwitchListener primary = photoSwitch.leftPane;
                            if (primary != null) {
                                View countdownView = primary.panels.messageView;
                                if (countdownView != null) {
                                    countdownView.setVisibility(View.GONE);
                                }
                            }
                            PhotoSwitchListener secondary = photoSwitch.rightPane;
                            if (secondary != null) {
                                View countdownView = secondary.panels.messageView;
                                if (countdownView != null) {
                                    countdownView.setVisibility(View.GONE);
                                }
                            }
                        }
                        activity.scoreView.setVisibility(View.GONE);
                        activity.advancePlayback();
                        return;
                    }
                    return;
                }
            case 1003:
                {
                    // Header shows the current song at the start, the next one near the end
                    activity.leftVisible = false;
                    int position = activity.audioPlayer.getCurrentPosition();
                    int duration = activity.audioPlayer.getDuration();
                    if (position >= 0 && position < 15000) {
                        SongItem song = PlaylistManager.getInstance().first();
                        if (song != null) {
                            String title = song.title;
                            SongTitleMap artistOverrides = ElveRioPlayerApplication.titleOverrides;
                            if (artistOverrides.containsKey(song.id)) {
                                title = CryptoReflectionUtils.newBuilderOf(title, " - ")
                                        .append((String) artistOverrides.get(Integer.valueOf(song.id)))
                                        .toString();
                            } else if (!AppUtils.isNullOrEmpty(song.artist) && !song.artist.equals("-")) {
                                title = CryptoReflectionUtils.newBuilderOf(title, " - ").append(song.artist).toString();
                            }
                            String text = title.toUpperCase();
                            boolean random = activity.exitFlag;
                            SplitPresentation photoSwitch = activity.dataSource;
                            if (random) {
                                if (photoSwitch != null) {
                                    StringBuilder builder = new StringBuilder();
                                    photoSwitch.setHeader(R.drawable.ic_action_play_header,
                                            UiHelpers.appendResource(ElveRioPlayerApplication.appContext,
                                            R.string.random, builder, ": ", text));
                                }
                            } else if (photoSwitch != null) {
                                photoSwitch.setHeader(R.drawable.ic_action_play_header, text);
                            }
                        }
                    } else if (position > 0 && duration > 0 && position + 60000 >= duration) {
                        SongItem song = PlaylistManager.getInstance().second();
                        if (song != null) {
                            String title = song.title;
                            SongTitleMap artistOverrides = ElveRioPlayerApplication.titleOverrides;
                            if (artistOverrides.containsKey(song.id)) {
                                title = CryptoReflectionUtils.newBuilderOf(title, " - ")
                                        .append((String) artistOverrides.get(Integer.valueOf(song.id)))
                                        .toString();
                            } else if (!AppUtils.isNullOrEmpty(song.artist) && !song.artist.equals("-")) {
                                title = CryptoReflectionUtils.newBuilderOf(title, " - ").append(song.artist).toString();
                            }
                            String text = title.toUpperCase();
                            SplitPresentation photoSwitch = activity.dataSource;
                            if (photoSwitch != null) {
                                photoSwitch.setHeader(R.drawable.ic_action_next_header, text);
                            }
                        } else if (activity.dataSource != null) {
                            PlayerHubClient hubClient = activity.hubClient;
                            if (hubClient != null && hubClient.isConnected()
                                    && AppUtils.isNullOrEmpty(ElveRioPlayerApplication.pairedDeviceId)) {
                                activity.dataSource.setHeader(0,
                                        ElveRioPlayerApplication.appContext.getString(R.string.scan_qr_to_select_song));
                            } else {
                                activity.dataSource.setHeader(0,
                                        ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
                            }
                        }
                    } else {
                        SongItem song = PlaylistManager.getInstance().first();
                        SplitPresentation photoSwitch = activity.dataSource;
                        if (photoSwitch != null && song != null) {
                            photoSwitch.setHeader(0, null);
                        }
                    }
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1003, 0,
                            0), 5000L);
                    return;
                }
            case 1004:
                {
                    activity.refreshVideoLayout();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2,
                            -2);
                    params.addRule(11);
                    params.setMargins(0,
                            activity.playingThumbnail.getHeight() / 2
                            - activity.loadingProgress.getHeight() / 2,
                            activity.playingThumbnail.getWidth() / 2
                            - activity.loadingProgress.getWidth() / 2, 0);
                    TouchScreenSplitPortraitActivity.applyLayoutParams(activity.loadingProgress,
                            params);
                    RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(activity.playingThumbnail.getWidth(),
                            activity.playingThumbnail.getHeight());
                    overlayParams.addRule(11);
                    TouchScreenSplitPortraitActivity.applyLayoutParams(activity.videoSurface,
                            overlayParams);
                    TouchScreenSplitPortraitActivity.applyLayoutParams(activity.messageView,
                            overlayParams);
                    return;
                }
            case 1005:
                activity.messageView.setVisibility(View.INVISIBLE);
                return;
            default:
                switch (what) {
                    case 1025:
                        if (!ElveRioPlayerApplication.scorePollingDisabled) {
                            HttpServerThread scorePanel = activity.engine;
                            if (scorePanel != null) {
                                scorePanel.pushSnapshot();
                                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1025),
                                        5000L);
                                return;
                            }
                        }
                        return;
                    case 1026:
                        activity.registerSong(message.arg1, false, true);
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
                            activity.volumeMuted = false;
                            return;
                        }
                    default:
                        switch (what) {
                            case 1032:
                                {
                                    SongItem song = PlaylistManager.getInstance().first();
                                    if (song != null && song.id >= 1000000 && song.isYouTube
                                            && !activity.audioPlayer.isPlaying()) {
                                        if (song.isYouTube) {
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
                                            if (activity.loopEnabled) {
                                                activity.loopPending = false;
                                            }
                                            activity.exitFlag = false;
                                            activity.stopPlayback();
                                            activity.playTrack(PlaylistManager.getInstance().first());
                                            return;
                                        }
                                    case 1043:
                                        {
                                            Map obj = (Map) message.obj;
                                            String url = ((Format) obj.get(1360)).getUrl();
                                            String audioUrl = ((Format) obj.get(2510)).getUrl();
                                            activity.audioPlayer.playUrls(url, audioUrl, false);
                                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1003, 1,
                                                    0), 5000L);
                                            activity.leftVisible = false;
                                            return;
                                        }
                                    case 1044:
                                        {
                                            int dimensionPixelSize = activity.getResources()
                                                    .getDimensionPixelSize(R.dimen.tablet_header_padding);
                                            activity.positionSuggestionPopup(activity.youTubeInputLayout, activity.suggestionList, dimensionPixelSize);
                                            View header = activity.activeInputLayout;
                                            if (header == activity.youTubeInputLayout && activity.activeSuggestionList == activity.suggestionList) {
                                                return;
                                            }
                                            activity.positionSuggestionPopup(header, activity.activeSuggestionList, dimensionPixelSize);
                                            return;
                                        }
                                    default:
                                        switch (what) {
                                            case 2002:
                                                break;
                                            case 2003:
                                                // Rotate the ticker messages
                                                if (SoundCloudCatalog.getDefault().getCount() > 0 && PlaylistManager.getInstance().isEmpty()) {
                                                    String text = SoundCloudCatalog.getDefault().getItem(activity.scrollOffset);
                                                    SplitPresentation photoSwitch = activity.dataSource;
                                                    if (photoSwitch != null) {
                                                        photoSwitch.showNotice(text);
                                                    }
                                                    uiHandler.removeMessages(2003);
                                                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2003),
                                                            ElveRioPlayerApplication.tickerInterval);
                                                    if (++activity.scrollOffset >= SoundCloudCatalog.getDefault().getCount()) {
                                                        activity.scrollOffset = 0;
                                                        break;
                                                    }
                                                }
                                                return;
                                            case 2004:
                                                {
                                                    new Thread(new FileCheckTask((byte) 17)).start();
                                                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2004),
                                                            ElveRioPlayerApplication.updateCheckIntervalMs);
                                                    return;
                                                }
                                            case 2005:
                                                if (ElveRioPlayerApplication.volumeCheckEnabled) {
                                                    new Thread(new FileCheckTask((byte) 18)).start();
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
                                                            playList.swap(arg1 + 1, arg1);
                                                            activity.onQueueChanged();
                                                            return;
                                                        }
                                                        return;
                                                    case 12:
                                                        if (message.arg1 > 0) {
                                                            PlaylistManager.getInstance().moveToFront(message.arg1 + 1);
                                                            activity.onQueueChanged();
                                                            return;
                                                        }
                                                        return;
                                                    case 13:
                                                        if (PlaylistManager.getInstance().size() > 1) {
                                                            int arg1 = message.arg1;
                                                            if (arg1 >= 0 && arg1 < PlaylistManager.getInstance().size() - 1) {
                                                                PlaylistManager.getInstance().removeAt(message.arg1 + 1);
                                                                activity.onQueueChanged();
                                                                return;
                                                            }
                                                        }
                                                        return;
                                                    default:
                                                        switch (what) {
                                                            case 16:
                                                                activity.onMusicVolumeUp();
                                                                return;
                                                            case 17:
                                                                activity.decreaseVolume();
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
                                                                                    activity.setRandomKeyword(obj.substring(14), 2, true);
                                                                                    activity.showMessage(obj);
                                                                                    return;
                                                                                }
                                                                                if (obj.toLowerCase()
                                                                                        .startsWith("random title ")) {
                                                                                    activity.setRandomKeyword(obj.substring(13), 3, true);
                                                                                    activity.showMessage(obj);
                                                                                    return;
                                                                                }
                                                                                if (obj.toLowerCase()
                                                                                        .startsWith("random singer ")) {
                                                                                    activity.setRandomKeyword(obj.substring(14), 4, true);
                                                                                    activity.showMessage(obj);
                                                                                    return;
                                                                                }
                                                                                if (obj.toLowerCase().startsWith("random all")) {
                                                                                    activity.setRandomKeyword("", 1, true);
                                                                                    activity.showMessage(obj);
                                                                                    return;
                                                                                }
                                                                                if (obj.toLowerCase().startsWith("random off")) {
                                                                                    activity.setRandomKeyword("", 0, false);
                                                                                    activity.showMessage(obj);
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
                                                                                            activity.showMessage("CONFIG UPDATE SUCCESS " + config);
                                                                                            return;
                                                                                        } catch (Exception e) {
                                                                                            e.printStackTrace();
                                                                                            activity.showMessage("CONFIG UPDATE ERROR");
                                                                                            return;
                                                                                        }
                                                                                    }
                                                                                    activity.showMessage("CONFIG UPDATE ERROR");
                                                                                    return;
                                                                                }
                                                                                if (obj.toLowerCase().startsWith("password ")) {
                                                                                    TouchScreenSplitPortraitActivity.setPassword(obj.substring(9));
                                                                                    return;
                                                                                }
                                                                                if (obj.toLowerCase()
                                                                                        .startsWith("user password ")) {
                                                                                    String password = obj.substring(14).trim();
                                                                                    if (!AppUtils.isNullOrEmpty(password) && password.length() == 8) {
                                                                                        int activeCode = AppUtils.getIntPref(0,
                                                                                                ElveRioPlayerApplication.appContext,
                                                                                                "key_active_code");
                                                                                        if (activeCode > 0) {
                                                                                            byte[] bytes = (activeCode + " " + password).getBytes();
                                                                                            StringBuilder builder = new StringBuilder();
                                                                                            String path = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext,
                                                                                                    builder, "/com.elverio/user.pwd");
                                                                                            File file = new File(path);
                                                                                            if (file.exists()) {
                                                                                                file.delete();
                                                                                            }
                                                                                            JNI.getInstance().ff105(bytes, bytes.length, path);
                                                                                            AppUtils.setStringPref(ElveRioPlayerApplication.appContext,
                                                                                                    "key_last_success_password", "");
                                                                                            TouchScreenSplitPortraitActivity.setPassword(password);
                                                                                            activity.showMessage("SUCCESS");
                                                                                            return;
                                                                                        }
                                                                                        return;
                                                                                    }
                                                                                    activity.showMessage("ERROR");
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
                                                                                    activity.showMessage(reply);
                                                                                    Context context = ElveRioPlayerApplication.appContext;
                                                                                    AppUtils.setIntPref(ElveRioPlayerApplication.youtubeQuality,
                                                                                            context, "key_youtube_quality");
                                                                                    return;
                                                                                }
                                                                                if (obj.toLowerCase().trim()
                                                                                        .equalsIgnoreCase("hotspot auto")) {
                                                                                    AppUtils.setIntPref(0, ElveRioPlayerApplication.appContext,
                                                                                            "key_auto_turn_on_hotspot");
                                                                                    activity.showMessage("HOTSPOT AUTO");
                                                                                    return;
                                                                                }
                                                                                if (obj.toLowerCase().trim()
                                                                                        .equalsIgnoreCase("hotspot off")) {
                                                                                    AppUtils.setIntPref(2, ElveRioPlayerApplication.appContext,
                                                                                            "key_auto_turn_on_hotspot");
                                                                                    activity.showMessage("HOTSPOT OFF");
                                                                                    return;
                                                                                }
                                                                                if (obj.toLowerCase().startsWith("hotspot ")) {
                                                                                    String[] parts = obj.trim().split(" ");
                                                                                    if (parts.length == 3) {
                                                                                        String name = parts[1].trim();
                                                                                        String password = parts[2].trim();
                                                                                        if (password.length() >= 8 && password.length() <= 12
                                                                                                && name.length() > 1 && name.length() < 16) {
                                                                                            SharedPreferences.Editor editor = activity.prefs.edit();
                                                                                            editor.putString("hotspot_name", name);
                                                                                            editor.commit();
                                                                                            editor.putString("hotspot_password", password);
                                                                                            editor.commit();
                                                                                            AppUtils.setIntPref(1, ElveRioPlayerApplication.appContext,
                                                                                                    "key_auto_turn_on_hotspot");
                                                                                            activity.showMessage("HOTSPOT " + name + " " + password);
                                                                                            return;
                                                                                        }
                                                                                        activity.showMessage("HOTSPOT ERROR");
                                                                                        return;
                                                                                    }
                                                                                    activity.showMessage("HOTSPOT ERROR");
                                                                                    return;
                                                                                }
                                                                                if (obj.equalsIgnoreCase("id")) {
                                                                                    int activeCode = AppUtils.getIntPref(0,
                                                                                            ElveRioPlayerApplication.appContext,
                                                                                            "key_active_code");
                                                                                    if (activeCode > 0) {
                                                                                        activity.showMessage(String.valueOf(activeCode));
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
                                                                                            if (!AppUtils.isNullOrEmpty(count) && songCount > 0 && String.valueOf(songCount)
                                                                                                    .equalsIgnoreCase(count)) {
                                                                                                activity.showMessage("DELETE " + count + " SONGS");
                                                                                                new Thread(new FileCheckTask((byte) 16)).start();
                                                                                                return;
                                                                                            }
                                                                                            return;
                                                                                        }
                                                                                        if (obj.toLowerCase().startsWith("greeting:")) {
                                                                                            String greeting = obj.substring(9).replace("\n", " ")
                                                                                                    .trim();
                                                                                            SharedPreferences.Editor editor = activity.prefs.edit();
                                                                                            editor.putString("greeting", greeting);
                                                                                            editor.commit();
                                                                                            ElveRioPlayerApplication.greeting = greeting;
                                                                                            return;
                                                                                        }
                                                                                        int arg1 = message.arg1;
                                                                                        SplitPresentation photoSwitch = activity.dataSource;
                                                                                        if (photoSwitch != null) {
                                                                                            photoSwitch.showNoticeFor(arg1, obj);
                                                                                            return;
                                                                                        }
                                                                                        return;
                                                                                    }
                                                                                    if (obj.toLowerCase().equalsIgnoreCase("0MH")) {
                                                                                        activity.showMessage("SCREEN MODE 0");
                                                                                        AppUtils.setIntPref(0, ElveRioPlayerApplication.appContext,
                                                                                                "key_screen_mode");
                                                                                        return;
                                                                                    }
                                                                                    if (obj.toLowerCase().equalsIgnoreCase("1MH")) {
                                                                                        activity.showMessage("SCREEN MODE 1");
                                                                                        AppUtils.setIntPref(1, ElveRioPlayerApplication.appContext,
                                                                                                "key_screen_mode");
                                                                                        return;
                                                                                    }
                                                                                    if (obj.toLowerCase().equalsIgnoreCase("2MH")) {
                                                                                        activity.showMessage("SCREEN MODE 2");
                                                                                        AppUtils.setIntPref(2, ElveRioPlayerApplication.appContext,
                                                                                                "key_screen_mode");
                                                                                        return;
                                                                                    }
                                                                                    return;
                                                                                }
                                                                                if (JNI.getInstance().ff116()) {
                                                                                    activity.exitingToSettings = true;
                                                                                    activity.listVisible = false;
                                                                                    PlaylistManager.getInstance().clear();
                                                                                    AppUtils.setIntPref(ElveRioPlayerApplication.volume, activity,
                                                                                            "key_volume");
                                                                                    activity.stopPlayback();
                                                                                    activity.startActivity(new Intent(activity,
                                                                                            SettingsActivity.class));
                                                                                    activity.finish();
                                                                                    return;
                                                                                }
                                                                                return;
                                                                            }
                                                                            activity.exitAppls();
                                                                            return;
                                                                        }
                                                                        ElveRioPlayerApplication.scoringEnabled = false;
                                                                        activity.prefs.edit()
                                                                                .putBoolean("scoring",
                                                                                ElveRioPlayerApplication.scoringEnabled)
                                                                                .commit();
                                                                        activity.showMessage(ElveRioPlayerApplication.appContext.getString(R.string.scoring_off));
                                                                        return;
                                                                    }
                                                                    ElveRioPlayerApplication.scoringEnabled = true;
                                                                    activity.prefs.edit()
                                                                            .putBoolean("scoring",
                                                                            ElveRioPlayerApplication.scoringEnabled)
                                                                            .commit();
                                                                    activity.showMessage(ElveRioPlayerApplication.appContext.getString(R.string.scoring_on));
                                                                    return;
                                                                }
                                                            case 19:
                                                                {
                                                                    if (message.arg1 == 1) {
                                                                        ElveRioPlayerApplication.scoringEnabled = true;
                                                                        activity.showMessage(ElveRioPlayerApplication.appContext.getString(R.string.scoring_on));
                                                                    } else {
                                                                        ElveRioPlayerApplication.scoringEnabled = false;
                                                                        activity.showMessage(ElveRioPlayerApplication.appContext.getString(R.string.scoring_off));
                                                                    }
                                                                    activity.prefs.edit()
                                                                            .putBoolean("scoring",
                                                                            ElveRioPlayerApplication.scoringEnabled)
                                                                            .apply();
                                                                    return;
                                                                }
                                                            case 20:
                                                                if (!activity.replayLocked) {
                                                                    activity.restartOrRewind();
                                                                    return;
                                                                }
                                                                return;
                                                            default:
                                                                switch (what) {
                                                                    case 33:
                                                                        activity.suppressSwitchEvents = false;
                                                                        activity.modeSwitch.setChecked(true);
                                                                        return;
                                                                    case 34:
                                                                        activity.addSong((SongItem) message.obj, false, true);
                                                                        return;
                                                                    case 35:
                                                                        activity.addSong((SongItem) message.obj, true, true);
                                                                        return;
                                                                    case 36:
                                                                        if (activity.soundCloudAdapter != null && activity.soundCloudList != null) {
                                                                            if (activity.loadingProgress.getVisibility() == 0) {
                                                                                activity.loadingProgress.setVisibility(View.INVISIBLE);
                                                                            }
                                                                            if (uiHandler != null) {
                                                                                uiHandler.removeMessages(30);
                                                                            }
                                                                            activity.playlist.clear();
                                                                            Object obj = message.obj;
                                                                            if (obj != null) {
                                                                                SongItem[] songs = (SongItem[]) obj;
                                                                                if (songs.length > 0) {
                                                                                    if (activity.cachedTracks == null) {
                                                                                        activity.cachedTracks = songs;
                                                                                    }
                                                                                    Collections.addAll(activity.playlist, songs);
                                                                                }
                                                                            }
                                                                            activity.soundCloudAdapter.notifyDataSetChanged();
                                                                            if (activity.soundCloudList.getCount() > 0) {
                                                                                activity.soundCloudList.smoothScrollToPosition(0);
                                                                                return;
                                                                            }
                                                                        }
                                                                        return;
                                                                    default:
                                                                        switch (what) {
                                                                            case 50:
                                                                                {
                                                                                    byte selectedTab = activity.audioMode;
                                                                                    if (selectedTab == 0) {
                                                                                        activity.hideKeyboard(activity.activeSearchText);
                                                                                        return;
                                                                                    }
                                                                                    if (selectedTab == 1) {
                                                                                        activity.hideKeyboard(activity.youTubeSearchText);
                                                                                        return;
                                                                                    }
                                                                                    if (selectedTab == 2) {
                                                                                        activity.hideKeyboard(activity.artistInput);
                                                                                        return;
                                                                                    }
                                                                                    if (selectedTab == 3) {
                                                                                        activity.hideKeyboard(activity.soundCloudSearchText);
                                                                                        return;
                                                                                    }
                                                                                    return;
                                                                                }
                                                                            case 51:
                                                                                activity.notifyAdapters();
                                                                                return;
                                                                            case 52:
                                                                                {
                                                                                    // Poll the live score once a second
                                                                                    SongItem song = PlaylistManager.getInstance().first();
                                                                                    if (song != null && (song.isSoundCloud || song.isResolved
                                                                                            && ElveRioPlayerApplication.scoreAllSongs)) {
                                                                                        if (ElveRioPlayerApplication.scoreMode == 3) {
                                                                                            activity.playPosition = activity.audioPlayer.getCurrentPosition();
                                                                                            int maxScore = activity.audioPlayer.getDuration();
                                                                                            activity.playDuration = maxScore;
                                                                                            int currentScore = activity.playPosition;
                                                                                            if (currentScore > 0 && maxScore > 0 && currentScore <= maxScore) {
                                                                                                if (activity.engine != null) activity.engine.sendProgress(currentScore, maxScore);
                                                                                                activity.updateTimeDisplay(activity.playPosition, activity.playDuration);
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
                                                                                activity.seekPlayback(message.arg1);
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
                                                                        if (activity.exitFlag) {
                                                                            if (!activity.loopEnabled) {
                                                                                activity.loopEnabled = true;
                                                                                activity.loopPending = false;
                                                                                JNI.getInstance().ff08(0);
                                                                                ElveRioPlayerApplication.audioMode = 1;
                                                                                MediaPlaybackController audioPlayer = activity.audioPlayer;
                                                                                audioPlayer.selectedTrack = 0;
                                                                                audioPlayer.preferPrimaryTrack = true;
                                                                                activity.setAudioMode((byte) 1);
                                                                            } else {
                                                                                if (ElveRioPlayerApplication.audioMode != 1) {
                                                                                    i = 1;
                                                                                }
                                                                                if (JNI.getInstance().ff07() != i) {
                                                                                    JNI.getInstance().ff08(i);
                                                                                    activity.setAudioMode((byte) ElveRioPlayerApplication.audioMode);
                                                                                }
                                                                            }
                                                                        } else if (!activity.loopPending) {
                                                                            activity.loopEnabled = false;
                                                                            activity.loopPending = true;
                                                                            JNI.getInstance().ff08(1);
                                                                            ElveRioPlayerApplication.audioMode = 0;
                                                                            MediaPlaybackController audioPlayer = activity.audioPlayer;
                                                                            audioPlayer.selectedTrack = 1;
                                                                            audioPlayer.preferPrimaryTrack = false;
                                                                            activity.setAudioMode((byte) 0);
                                                                        } else {
                                                                            if (ElveRioPlayerApplication.audioMode != 1) {
                                                                                i = 1;
                                                                            }
                                                                            if (JNI.getInstance().ff07() != i) {
                                                                                JNI.getInstance().ff08(i);
                                                                                activity.setAudioMode((byte) ElveRioPlayerApplication.audioMode);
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
                                                                    activity.playNextOrPrompt();
                                                                    return;
                                                                }
                                                                TouchScreenSplitPortraitActivity.startBackgroundTask();
                                                                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2000), 120000L);
                                                                return;
                                                            }
                                                            uiHandler.removeMessages(1037);
                                                            return;
                                                        }
                                                        activity.refreshRemoteState();
                                                        return;
                                                    }
                                                    activity.exitAppls();
                                                    return;
                                                }
                                                new LoadTask(activity, (byte) 0).execute(new Void[0]);
                                                return;
                                            }
                                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1014), 15678L);
                                            activity.showConfirmDialog(message.arg1);
                                            return;
                                        }
                                        activity.notifyAdapters();
                                        return;
                                    }
                                    if (activity.loadingProgress.getVisibility() == 0) {
                                        activity.loadingProgress.setVisibility(View.INVISIBLE);
                                        return;
                                    }
                                    return;
                                }
                                if (activity.loadingProgress.getVisibility() == 0) {
                                    activity.loadingProgress.setVisibility(View.INVISIBLE);
                                }
                                if (uiHandler != null) {
                                    uiHandler.removeMessages(30);
                                }
                                activity.items.clear();
                                Object obj = message.obj;
                                if (obj != null) {
                                    SongItem[] songs = (SongItem[]) obj;
                                    if (songs.length > 0) {
                                        if (activity.defaultItems == null) {
                                            activity.defaultItems = songs;
                                        }
                                        Collections.addAll(activity.items, songs);
                                    }
                                }
                                activity.youTubeAdapter.notifyDataSetChanged();
                                if (activity.youTubeGrid.getCount() > 0) {
                                    activity.youTubeGrid.smoothScrollToPosition(0);
                                    return;
                                }
                                return;
                            }
                            String obj = (String) message.obj;
                            return;
                        }
                        // Switch between karaoke and music tracks of a local song
                        if (PlaylistManager.getInstance().first() != null && PlaylistManager.getInstance().first().id < 1000000) {
                            if (!uiHandler.hasMessages(1023)) {
                                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1023), 1000L);
                                MediaPlaybackController audioPlayer = activity.audioPlayer;
                                if ((audioPlayer.isLocalFile ? audioPlayer.extraSourceCount : audioPlayer.audioTrackIndices.size()) > 1) {
                                    activity.audioPlayer.selectAudioTrack(message.arg1 != 1 ? 1 : i);
                                    int mode = ElveRioPlayerApplication.audioMode = message.arg1;
                                    SplitPresentation photoSwitch = activity.dataSource;
                                    if (mode == 0) {
                                        if (photoSwitch != null) {
                                            photoSwitch.showNotice("KARAOKE");
                                        }
                                        activity.showMessage("KARAOKE");
                                    } else {
                                        if (photoSwitch != null) {
                                            photoSwitch.showNotice("MUSIC");
                                        }
                                        activity.showMessage("MUSIC");
                                    }
                                }
                                activity.setAudioMode((byte) ElveRioPlayerApplication.audioMode);
                                return;
                            }
                            return;
                        }
                        activity.setAudioMode((byte) ElveRioPlayerApplication.audioMode);
                        return;
                    }
                }
                if (!activity.replayLocked) {
                    activity.restartPlayback();
                    return;
                }
            } else if (!activity.replayLocked) {
                activity.stopPlayback();
            }
        }
    }

    // Handles the messages posted to the touch screen activity.
    private final void handleFlyingLightsMessage(Message msg)
    {
        final TouchScreenV2Activity screen = (TouchScreenV2Activity) activity;

        switch (msg.what) {
            case -128: {
                RoomControl.getInstance().startFog();
                screen.updateRoomControlState();
                break;
            }
            case -127: {
                RoomControl.getInstance().stopFog();
                screen.updateRoomControlState();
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
                    screen.showTab(screen.firstButton);
                }
                else if (screen.currentTab == 1) {
                    screen.showTab(screen.pauseButton);
                }
                else if (screen.currentTab == 2) {
                    screen.showTab(screen.soundCloudTabButton);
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

                screen.queueTrack(songItem, false, true);
                break;
            }
            case 66: {
                final SongItem songItem = (SongItem) msg.obj;

                if (songItem.number >= 0) {
                    screen.queueSongByIndex(songItem.number, true, true);
                    break;
                }

                screen.queueTrack(songItem, true, true);
                break;
            }
            case 74:
                screen.queueTrack((SongItem) msg.obj, false, true);
                break;
            case 75:
                screen.queueTrack((SongItem) msg.obj, true, true);
                break;
            case 78:
                screen.queueTrack((SongItem) msg.obj, false, true);
                break;
            case 79:
                screen.queueTrack((SongItem) msg.obj, true, true);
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
                if (screen.isSongReady(PlaylistManager.getInstance().first())) {
                    if (ElveRioPlayerApplication.playerState == 3) {
                        screen.queueCount = screen.getRemotePosition();
                        screen.currentIndex = screen.getRemoteDuration();

                        if (screen.queueCount >= 0
                            && screen.currentIndex > 0
                            && screen.queueCount <= screen.currentIndex) {
                            if (screen.playbackController != null) screen.playbackController.sendProgress(screen.queueCount, screen.currentIndex);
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
                            screen.playerController.setSelectedTrack(0);

                            screen.showAudioMode((byte) ElveRioPlayerApplication.audioMode);
                        }
                    }

                    else if (!screen.skipNext) {
                        screen.autoAdvance2 = false;
                        screen.skipNext = true;

                        JNI.getInstance().ff08(1);

                        ElveRioPlayerApplication.audioMode = 0;
                        screen.playerController.setSelectedTrack(1);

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
                    .moveToFront(msg.arg1 + 1);

                screen.refreshQueueList();

                break;
            }
            case 11: {
                if (msg.arg1 <= 0) {
                    return;
                }

                PlaylistManager.getInstance()
                    .swap(msg.arg1 + 1, msg.arg1);
                screen.refreshQueueList();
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

                PlaylistManager.getInstance().removeAt(msg.arg1 + 1);

                screen.refreshQueueList();

                break;
            }
            case 8: {
                if (PlaylistManager.getInstance().first() != null
                    && PlaylistManager.getInstance().first().id < 1000000) {

                    if (screen.uiHandler.hasMessages(1023)) {
                        return;
                    }

                    screen.uiHandler.sendMessageDelayed(screen.uiHandler.obtainMessage(1023), 1000L);

                    if (screen.playerController.getTrackCount() > 1) {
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
                final SongItem currentSong = PlaylistManager.getInstance().first();

                if (currentSong != null && currentSong.id >= 1000000 && currentSong.isYouTube) {
                    if (screen.isRemoteMode) {
                        if (ElveRioPlayerApplication.playerState != 4 && screen.playbackState != 4) {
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
                if (SoundCloudCatalog.getDefault().getCount() <= 0) {
                    return;
                }

                if (!PlaylistManager.getInstance().isEmpty()) {
                    return;
                }

                final String speakText = SoundCloudCatalog.getDefault().getItem((screen.pendingSeekPosition));

                if (screen.modeListener != null) {
                    screen.modeListener.setMarqueeText(speakText);
                }

                screen.uiHandler.removeMessages(2003);
                screen.uiHandler.sendMessageDelayed(screen.uiHandler.obtainMessage(2003), ElveRioPlayerApplication.marqueeInterval);

                screen.pendingSeekPosition += 1;

                if (screen.pendingSeekPosition >= SoundCloudCatalog.getDefault().getCount()) {
                    screen.pendingSeekPosition = 0;
                }

                break;
            }
            case 2004: {
                new Thread(new FileCheckTask((byte) 21)).start();

                screen.uiHandler.sendMessageDelayed(screen.uiHandler.obtainMessage(2004), ElveRioPlayerApplication.updateCheckIntervalMs);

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

                screen.playItem(PlaylistManager.getInstance().first());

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

                if (screen.playbackController.isPlayingNow()) {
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

                    final SongItem currentSong = PlaylistManager.getInstance().first();

                    if (currentSong != null) {
                        String displayText = currentSong.title;

                        if (ElveRioPlayerApplication.singerNames.containsKey(currentSong.number)) {

                            final String singer = (String) ElveRioPlayerApplication.singerNames.get(Integer.valueOf(currentSong.number));

                            displayText += " - " + singer;
                        }

                        else if (!AppUtils.isNullOrEmpty(currentSong.artist)
                            && !currentSong.artist.equals("-")) {
                            displayText += " - " + currentSong.artist;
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

                    final SongItem nextSong = PlaylistManager.getInstance().second();

                    if (nextSong != null) {
                        String displayText = nextSong.title;

                        if (ElveRioPlayerApplication.singerNames.containsKey(nextSong.number)) {

                            final String singer = (String) ElveRioPlayerApplication.singerNames.get(Integer.valueOf(nextSong.number));

                            displayText += " - " + singer;
                        }

                        else if (!AppUtils.isNullOrEmpty(nextSong.artist)
                            && !nextSong.artist.equals("-")) {
                            displayText += " - " + nextSong.artist;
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
                    final SongItem currentSong = PlaylistManager.getInstance().first();

                    if (screen.modeListener != null && currentSong != null) {
                        screen.modeListener.hideHeader();
                    }
                }

                screen.uiHandler.sendMessageDelayed(screen.uiHandler.obtainMessage(1003, 0, 0), 5000L);

                break;
            }
            case 1004: {
                screen.isSurfaceSized = false;

                screen.updateSurfaceLayout();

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
                screen.layoutHelper.positionListBelow(screen.overlayBackground, screen.historyList);
                screen.layoutHelper.positionListBelow(screen.overlayView, screen.playlistView);
                break;
            }
            case 1043: {
                final Map<Integer, Format> mp4StreamMap = (Map<Integer, Format>) msg.obj;

                final String videoUrl = mp4StreamMap.get(1360).getUrl();
                final String audioUrl = mp4StreamMap.get(2510).getUrl();

                screen.playerController.setVideoAndAudioUrls(videoUrl, audioUrl, false);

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
                            screen.fogController.stopPlayer();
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

                    final String userPwdFilePath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/user.pwd");
                    final File userPwdFile = new File(userPwdFilePath);

                    if (userPwdFile.exists()) {
                        userPwdFile.delete();
                    }

                    JNI.getInstance().ff105(passwordBytes, passwordBytes.length, userPwdFilePath);

                    AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_last_success_password", "");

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

                    AppUtils.setIntPref(ElveRioPlayerApplication.youtubeQuality, ElveRioPlayerApplication.appContext, "key_youtube_quality");
                }

                else if (keyword.toLowerCase().trim().equalsIgnoreCase("hotspot auto")) {
                    AppUtils.setIntPref(0, ElveRioPlayerApplication.appContext, "key_auto_turn_on_hotspot");

                    screen.sendToSession("HOTSPOT AUTO");
                }

                else if (keyword.toLowerCase().trim().equalsIgnoreCase("hotspot off")) {
                    AppUtils.setIntPref(2, ElveRioPlayerApplication.appContext, "key_auto_turn_on_hotspot");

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

                    AppUtils.setIntPref(1, ElveRioPlayerApplication.appContext, "key_auto_turn_on_hotspot");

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

                    screen.openingSettings = true;
                    screen.exiting = false;

                    PlaylistManager.getInstance().clear();

                    AppUtils.setIntPref(ElveRioPlayerApplication.volumeLevel, screen, "key_volume");
                    screen.stopPlayback();

                    final Intent settingsIntent = new Intent(screen, SettingsActivity.class);

                    screen.startActivity(settingsIntent);

                    screen.finish();
                }

                else if (keyword.toLowerCase().equalsIgnoreCase("0MH")) {
                    screen.sendToSession("SCREEN MODE 0");
                    AppUtils.setIntPref(0, ElveRioPlayerApplication.appContext, "key_screen_mode");
                }

                else if (keyword.toLowerCase().equalsIgnoreCase("1MH")) {
                    screen.sendToSession("SCREEN MODE 1");
                    AppUtils.setIntPref(1, ElveRioPlayerApplication.appContext, "key_screen_mode");
                }

                else if (keyword.toLowerCase().equalsIgnoreCase("2MH")) {
                    screen.sendToSession("SCREEN MODE 2");
                    AppUtils.setIntPref(2, ElveRioPlayerApplication.appContext, "key_screen_mode");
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
                    screen.showTab(screen.firstButton);
                }

                else if (screen.currentTab == 1) {
                    screen.showTab(screen.pauseButton);
                }

                else if (screen.currentTab == 2) {
                    screen.showTab(screen.soundCloudTabButton);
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
                RoomControl.getInstance().selectMode1();
                screen.updateRoomControlState();
                break;
            case 91:
                RoomControl.getInstance().selectMode2();
                screen.updateRoomControlState();
                break;
            case 92:
                RoomControl.getInstance().selectMode3();
                screen.updateRoomControlState();
                break;
            case 93:
                RoomControl.getInstance().selectMode4();
                screen.updateRoomControlState();
                break;
            case 94:
                RoomControl.getInstance().selectMode5();
                screen.updateRoomControlState();
                break;
            case 95:
                RoomControl.getInstance().selectMode6();
                screen.updateRoomControlState();
                break;
            case 96:
                RoomControl.getInstance().increaseMusicVolumeNotify();
                screen.updateRoomControlState();
                break;
            case 97:
                RoomControl.getInstance().decreaseMusicVolumeNotify();
                screen.updateRoomControlState();
                break;
            case 98:
                RoomControl.getInstance().increaseMicVolume();
                screen.updateRoomControlState();
                break;
            case 99:
                RoomControl.getInstance().decreaseMicVolume();
                screen.updateRoomControlState();
                break;
            case 100:
                RoomControl.getInstance().increaseEffectVolume();
                screen.updateRoomControlState();
                break;
            case 101:
                RoomControl.getInstance().decreaseEffectVolume();
                screen.updateRoomControlState();
                break;
            case 102:
                RoomControl.getInstance().stopScene();
                screen.updateRoomControlState();
                break;
            case 103:
                RoomControl.getInstance().clearScene();
                screen.updateRoomControlState();
                break;
            case 104:
                RoomControl.getInstance().setScene(0);
                screen.updateRoomControlState();
                break;
            case 105:
                RoomControl.getInstance().setScene(1);
                screen.updateRoomControlState();
                break;
            case 106:
                RoomControl.getInstance().setScene(2);
                screen.updateRoomControlState();
                break;
            case 107:
                RoomControl.getInstance().setDimmer(0);
                screen.updateRoomControlState();
                break;
            case 108:
                RoomControl.getInstance().setDimmer(1);
                screen.updateRoomControlState();
                break;
            case 109:
                RoomControl.getInstance().setDimmer(2);
                screen.updateRoomControlState();
                break;
            case 110:
                RoomControl.getInstance().setDimmer(3);
                screen.updateRoomControlState();
                break;
            case 111:
                RoomControl.getInstance().setDimmer(4);
                screen.updateRoomControlState();
                break;
            case 112:
                RoomControl.getInstance().setPreset(0);
                screen.updateRoomControlState();
                break;
            case 113:
                RoomControl.getInstance().setPreset(1);
                screen.updateRoomControlState();
                break;
            case 114:
                RoomControl.getInstance().setPreset(2);
                screen.updateRoomControlState();
                break;
            case 115:
                RoomControl.getInstance().setPreset(3);
                screen.updateRoomControlState();
                break;
            case 116:
                RoomControl.getInstance().setPreset(4);
                screen.updateRoomControlState();
                break;
            case 117:
                RoomControl.getInstance().setPreset(5);
                screen.updateRoomControlState();
                break;
            case 118:
                RoomControl.getInstance().setPreset(6);
                screen.updateRoomControlState();
                break;
            case 119:
                RoomControl.getInstance().setPreset(7);
                screen.updateRoomControlState();
                break;
            case 120:
                RoomControl.getInstance().setPreset(8);
                screen.updateRoomControlState();
                break;
            case 121:
                RoomControl.getInstance().setPreset(9);
                screen.updateRoomControlState();
                break;
            case 122:
                RoomControl.getInstance().increaseAcTemp();
                screen.updateRoomControlState();
                break;
            case 123:
                RoomControl.getInstance().decreaseAcTemp();
                screen.updateRoomControlState();
                break;
            case 124:
                RoomControl.getInstance().setAcFan(0);
                screen.updateRoomControlState();
                break;
            case 125:
                RoomControl.getInstance().setAcFan(1);
                screen.updateRoomControlState();
                break;
            case 126:
                RoomControl.getInstance().setAcFan(2);
                screen.updateRoomControlState();
                break;
        }
    }

    private final void handleSongCuesRequested(Message msg) {
        KaraokePlayerBase _this = (KaraokePlayerBase) this.activity;
        Handler _handler = _this.messageHandler;

        if (_this.isFinishingOrDestroyed())
            return;

        switch (msg.what) {
            case -128:
                RoomControl.getInstance().startFog();
                _this.onEffectsChanged();
                break;

            case -127:
                RoomControl.getInstance().stopFog();
                _this.onEffectsChanged();
                break;

            case 2:
                _this.addSongById(msg.arg1, false);
                break;

            case 3:
                _this.addSongById(msg.arg1, true);
                break;

            case 4:
                _this.playPreviousTrack();
                break;

            case 5:
                _this.resumePlayback2();
                break;

            case 6:
                if (_this.locked) break;

                _this.clearState();
                break;

            case 7:
                if (_this.locked) break;

                _this.playNextTrack();
                break;

            case 8:
                if (PlaylistManager.getInstance().first() != null && PlaylistManager.getInstance().first().id < 1000000) {
                    if (!_handler.hasMessages(1023)) {
                        _handler.sendMessageDelayed(_handler.obtainMessage(1023), 1000);

                        if (_this.playerController.getTrackCount() > 1) {
                            _this.playerController.selectAudioTrack(msg.arg1 == 1 ? 0 : 1);

                            ElveRioPlayerApplication.audioMode = msg.arg1;

                            if (ElveRioPlayerApplication.audioMode == 0) {
                                if (_this.overlayController != null) {
                                    _this.overlayController.setModeLabel("KARAOKE");
                                }

                                _this.showTemporaryMessage("KARAOKE");
                            } else {
                                if (_this.overlayController != null) {
                                    _this.overlayController.setModeLabel("MUSIC");
                                }

                                _this.showTemporaryMessage("MUSIC");
                            }
                        }

                        _this.dispatchStateChange((byte)ElveRioPlayerApplication.audioMode);
                    }
                } else {
                    _this.dispatchStateChange((byte)ElveRioPlayerApplication.audioMode);
                }
                break;

            case 11:
                if (msg.arg1 > 0) {
                    PlaylistManager.getInstance().swap(msg.arg1 + 1, msg.arg1);
                    _this.publishQueueState();
                }
                break;

            case 12:
                if (msg.arg1 > 0) {
                    PlaylistManager.getInstance().moveToFront(msg.arg1 + 1);
                    _this.publishQueueState();
                }
                break;

            case 13:
                if (PlaylistManager.getInstance().size() > 1 && msg.arg1 >= 0 && msg.arg1 < PlaylistManager.getInstance().size() - 1) {
                    PlaylistManager.getInstance().removeAt(msg.arg1 + 1);
                    _this.publishQueueState();
                }
                break;

            case 16:
                _this.showLyrics();
                break;

            case 17:
                _this.hideLyrics();
                break;

            case 18:
                String command = (String) msg.obj;

                if (command.toLowerCase().startsWith("scoring on") || command.toLowerCase().startsWith("score on")) {
                    ElveRioPlayerApplication.scoringEnabled = true;
                    _this.preferences.edit().putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled).commit();
                    _this.showStatusMessage(ElveRioPlayerApplication.appContext.getString(R.string.scoring_on));
                } else if (command.toLowerCase().startsWith("scoring off") || command.toLowerCase().startsWith("score off")) {
                    ElveRioPlayerApplication.scoringEnabled = false;
                    _this.preferences.edit().putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled).commit();
                    _this.showStatusMessage(ElveRioPlayerApplication.appContext.getString(R.string.scoring_off));
                } else if (command.toLowerCase().trim().equals("quit") || command.toLowerCase().trim().equals("exit")) {
                    _this.exitApp();
                } else if (command.toLowerCase().startsWith("random folder ")) {
                    _this.setRandomMode(command.substring("random folder ".length(), command.length()), 2, true);
                    _this.showStatusMessage(command);
                } else if (command.toLowerCase().startsWith("random title ")) {
                    _this.setRandomMode(command.substring("random title ".length(), command.length()), 3, true);
                    _this.showStatusMessage(command);
                } else if (command.toLowerCase().startsWith("random singer ")) {
                    _this.setRandomMode(command.substring("random singer ".length(), command.length()), 4, true);
                    _this.showStatusMessage(command);
                } else if (command.toLowerCase().startsWith("random all")) {
                    _this.setRandomMode("", 1, true);
                    _this.showStatusMessage(command);
                } else if (command.toLowerCase().startsWith("random off")) {
                    _this.setRandomMode("", 0, false);
                    _this.showStatusMessage(command);
                } else if (command.toLowerCase().startsWith("config update ")) {
                    String config = command.substring("config update ".length(), command.length()).trim();

                    if (ElveRioPlayerApplication.configFileEnabled) {
                        try {
                            File file = new File(ElveRioPlayerApplication.dataDir + "update.txt");
                            BufferedWriter writer = new BufferedWriter(new FileWriter(file, false));
                            writer.write(config);
                            writer.flush();
                            writer.close();
                            _this.showStatusMessage("CONFIG UPDATE SUCCESS " + config);
                        } catch (Exception e) {
                            e.printStackTrace();
                            _this.showStatusMessage("CONFIG UPDATE ERROR");
                        }
                    } else {
                        _this.showStatusMessage("CONFIG UPDATE ERROR");
                    }
                } else if (command.toLowerCase().startsWith("password ")) {
                    String password = command.substring("password ".length(), command.length());
                    KaraokePlayerBase.storePassword(password);
                } else if (command.toLowerCase().startsWith("user password ")) {
                    String password = command.substring("user password ".length(), command.length()).trim();

                    if (!AppUtils.isNullOrEmpty(password) && password.length() == 8) {
                        int id = AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_active_code");

                        if (id > 0) {
                            String content = id + " " + password;
                            byte[] buffer = content.getBytes();
                            StringBuilder pathBuilder = new StringBuilder();
                            String filePath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, pathBuilder, "/com.elverio/user.pwd");
                            File file = new File(filePath);

                            if (file.exists()) {
                                file.delete();
                            }

                            JNI.getInstance().ff105(buffer, buffer.length, filePath);

                            AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_last_success_password", "");
                            KaraokePlayerBase.storePassword(password);

                            _this.showStatusMessage("SUCCESS");
                        }
                    } else {
                        _this.showStatusMessage("ERROR");
                    }
                } else if (command.toLowerCase().startsWith("youtube ")) {
                    ElveRioPlayerApplication.youtubeQuality = 1;
                    String text = "YOUTUBE 720";

                    if (command.length() > "youtube ".length()) {
                        String quality = command.substring("youtube ".length(), command.length()).trim();

                        if (quality.equalsIgnoreCase("360")) {
                            ElveRioPlayerApplication.youtubeQuality = 3;
                            text = "YOUTUBE 360";
                        } else if (quality.equalsIgnoreCase("480")) {
                            ElveRioPlayerApplication.youtubeQuality = 2;
                            text = "YOUTUBE 480";
                        } else if (quality.equalsIgnoreCase("720")) {
                            ElveRioPlayerApplication.youtubeQuality = 1;
                        } else if (quality.equalsIgnoreCase("1080")) {
                            ElveRioPlayerApplication.youtubeQuality = 0;
                            text = "YOUTUBE 1080";
                        }
                    }

                    _this.showStatusMessage(text);

                    Context context = ElveRioPlayerApplication.appContext;
                    AppUtils.setIntPref(ElveRioPlayerApplication.youtubeQuality, context, "key_youtube_quality");
                    } else if (command.toLowerCase().trim().equalsIgnoreCase("hotspot auto")) {
                        AppUtils.setIntPref(0, ElveRioPlayerApplication.appContext, "key_auto_turn_on_hotspot");
                        _this.showStatusMessage("HOTSPOT AUTO");
                    } else if (command.toLowerCase().trim().equalsIgnoreCase("hotspot off")) {
                        AppUtils.setIntPref(2, ElveRioPlayerApplication.appContext, "key_auto_turn_on_hotspot");
                        _this.showStatusMessage("HOTSPOT OFF");
                    } else if (command.toLowerCase().startsWith("hotspot ")) {
                        String[] parts = command.trim().split(" ");

                        if (parts.length == 3) {
                            String name = parts[1].trim();
                            String password = parts[2].trim();

                            if (password.length() < 8 || password.length() > 12 || name.length() <= 1 || name.length() >= 16) {
                                _this.showStatusMessage("HOTSPOT ERROR");
                            } else {
                                SharedPreferences.Editor editor = _this.preferences.edit();
                                editor.putString("hotspot_name", name);
                                editor.commit();
                                editor.putString("hotspot_password", password);
                                editor.commit();

                                AppUtils.setIntPref(1, ElveRioPlayerApplication.appContext, "key_auto_turn_on_hotspot");
                                _this.showStatusMessage("HOTSPOT " + name + " " + password);
                            }
                        } else {
                            _this.showStatusMessage("HOTSPOT ERROR");
                        }
                    } else if (command.equalsIgnoreCase("id")) {
                        int id = AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_active_code");

                        if (id > 0) {
                            _this.showStatusMessage(String.valueOf(id));
                        }
                    } else if (command.equalsIgnoreCase("settings") || command.equalsIgnoreCase("setting")) {
                        if (JNI.getInstance().ff116()) {
                            _this.leavingToSettings = true;
                            _this.resumeOnStart = false;
                            
                            PlaylistManager.getInstance().clear();
                            AppUtils.setIntPref(ElveRioPlayerApplication.maxVolume, _this, "key_volume");
                            _this.clearState();
                            _this.startActivity(new Intent(_this, SettingsActivity.class));
                            _this.finish();
                        }
                    } else if (command.toLowerCase().equalsIgnoreCase("0MH")) {
                        _this.showStatusMessage("SCREEN MODE 0");
                        AppUtils.setIntPref(0, ElveRioPlayerApplication.appContext, "key_screen_mode");
                    } else if (command.toLowerCase().equalsIgnoreCase("1MH")) {
                        _this.showStatusMessage("SCREEN MODE 1");
                        AppUtils.setIntPref(1, ElveRioPlayerApplication.appContext, "key_screen_mode");
                    } else if (command.toLowerCase().equalsIgnoreCase("2MH")) {
                        _this.showStatusMessage("SCREEN MODE 2");
                        AppUtils.setIntPref(2, ElveRioPlayerApplication.appContext, "key_screen_mode");
                    } else if (command.toLowerCase().startsWith("delete song ")) {
                        String value = command.substring("delete song ".length(), command.length()).trim();
                        int count = PlaylistManager.getInstance().size() - 1;

                        // The command must name the exact number of queued songs after the current one
                        if (!AppUtils.isNullOrEmpty(value) && count > 0 && String.valueOf(count).equalsIgnoreCase(value)) {
                            _this.showStatusMessage("DELETE " + value + " SONGS");

                            Thread thread = new Thread(new FileCheckTask((byte)24));
                            thread.start();
                        }
                    } else if (command.toLowerCase().startsWith("greeting:")) {
                        String greeting = command.substring("greeting:".length(), command.length()).replace("\n", " ").trim();

                        SharedPreferences.Editor editor = _this.preferences.edit();
                        editor.putString("greeting", greeting);
                        editor.commit();

                        ElveRioPlayerApplication.greeting = greeting;
                    } else {
                        int style = msg.arg1;

                        if (_this.overlayController != null) {
                            _this.overlayController.showBanner(style, command);
                        }
                    }
                break;

            case 19:
                if (msg.arg1 == 1) {
                    ElveRioPlayerApplication.scoringEnabled = true;
                    _this.showStatusMessage(ElveRioPlayerApplication.appContext.getString(R.string.scoring_on));
                } else {
                    ElveRioPlayerApplication.scoringEnabled = false;
                    _this.showStatusMessage(ElveRioPlayerApplication.appContext.getString(R.string.scoring_off));
                }

                _this.preferences.edit().putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled).apply();
                break;

            case 20:
                if (!_this.locked) {
                    _this.pollPlayback();
                }
                break;

            case 22:
                String notice = (String) msg.obj;

                if (_this.overlayController != null) {
                    _this.overlayController.showNotice(notice);
                }
                break;

            case 26:
                if (_this.emptyStatePanel.getVisibility() == View.VISIBLE) {
                    _this.emptyStatePanel.setVisibility(View.INVISIBLE);
                }

                if (_handler != null) {
                    _handler.removeMessages(30);
                }

                _this.playlistItems.clear();

                if (msg.obj != null) {
                    SongItem[] array = (SongItem[]) msg.obj;

                    if (array.length > 0) {
                        if (_this.playlistTracks == null) {
                            _this.playlistTracks = array;
                        }

                        Collections.addAll(_this.playlistItems, array);
                    }
                }

                _this.hddAdapter.notifyDataSetChanged();

                if (_this.playlistGrid.getCount() > 0) {
                    _this.playlistGrid.smoothScrollToPosition(0);
                }
                break;

            case 30:
                if (_this.emptyStatePanel.getVisibility() == View.VISIBLE) {
                    _this.emptyStatePanel.setVisibility(View.INVISIBLE);
                }
                break;

            case 33:
                _this.pendingSwitch = false;
                _this.filterSwitch.setChecked(true);
                break;

            case 34:
                _this.addSongToQueue((SongItem) msg.obj, false);
                break;

            case 35:
                _this.addSongToQueue((SongItem) msg.obj, true);
                break;

            case 36:
                if (_this.historyAdapter != null && _this.listHolder != null) {
                    if (_this.emptyStatePanel.getVisibility() == View.VISIBLE) {
                        _this.emptyStatePanel.setVisibility(View.INVISIBLE);
                    }

                    if (_handler != null) {
                        _handler.removeMessages(30);
                    }

                    _this.historyItems.clear();

                    if (msg.obj != null) {
                        SongItem[] array = (SongItem[]) msg.obj;

                        if (array.length > 0) {
                            if (_this.searchTracks == null) {
                                _this.searchTracks = array;
                            }

                            Collections.addAll(_this.historyItems, array);
                        }
                    }

                    _this.historyAdapter.notifyDataSetChanged();

                    if (_this.listHolder.getCount() > 0) {
                        _this.listHolder.smoothScrollToPosition(0);
                    }
                }
                break;

            case 50:
                if (_this.currentMode == 0) {
                    _this.selectPanel(_this.hddSearchEdit);
                } else if (_this.currentMode == 1) {
                    _this.selectPanel(_this.searchInput);
                } else if (_this.currentMode == 2) {
                    _this.selectPanel(null);
                } else if (_this.currentMode == 3) {
                    _this.selectPanel(_this.keywordInput);
                }
                break;

            case 51:
                _this.hideSystemUi();
                break;

            case 52:
                SongItem current = PlaylistManager.getInstance().first();

                if (current != null && _this.canPlay(current)) {
                    if (ElveRioPlayerApplication.playerState == 3) {
                        _this.currentPosition = _this.getCurrentPosition();
                        _this.currentDuration = _this.getTotalDuration();

                        if (_this.currentPosition >= 0 && _this.currentDuration > 0 && _this.currentPosition <= _this.currentDuration) {
                            _this.publishPlayState();
                            _this.updateProgress(_this.currentPosition, _this.currentDuration);
                        }
                    }

                    _handler.removeMessages(52);
                    _handler.sendMessageDelayed(_handler.obtainMessage(52, 0, 0), 1000);
                }
                break;

            case 53:
                _this.seekTo(msg.arg1);
                break;

            case 65: {
                SongItem song = (SongItem) msg.obj;

                // Songs with an id are added by id, the others as they are
                if (song.id >= 0) {
                    _this.addSongById(song.id, false);
                } else {
                    _this.addSongToQueue(song, false);
                }
                break;
            }

            case 66: {
                SongItem song = (SongItem) msg.obj;

                if (song.id >= 0) {
                    _this.addSongById(song.id, true);
                } else {
                    _this.addSongToQueue(song, true);
                }
                break;
            }

            case 74:
            case 78:
                _this.addSongToQueue((SongItem) msg.obj, false);
                break;

            case 75:
            case 79:
                _this.addSongToQueue((SongItem) msg.obj, true);
                break;

            case 84:
                if (_this.overlayController != null) {
                    _this.overlayController.showBanner(0, "PASSCODE\n" + msg.arg1);
                }

                _this.showInfoMessage("PASSCODE: " + msg.arg1);
                break;

            case 85:
                if (_this.overlayController != null) {
                    _this.overlayController.noticeText.setText((String) null);
                }
                break;

            case 90:
                RoomControl.getInstance().selectMode1();
                _this.onEffectsChanged();
                break;

            case 91:
                RoomControl.getInstance().selectMode2();
                _this.onEffectsChanged();
                break;

            case 92:
                RoomControl.getInstance().selectMode3();
                _this.onEffectsChanged();
                break;

            case 93:
                RoomControl.getInstance().selectMode4();
                _this.onEffectsChanged();
                break;

            case 94:
                RoomControl.getInstance().selectMode5();
                _this.onEffectsChanged();
                break;

            case 95:
                RoomControl.getInstance().selectMode6();
                _this.onEffectsChanged();
                break;

            case 96:
                RoomControl.getInstance().increaseMusicVolumeNotify();
                _this.onEffectsChanged();
                break;

            case 97:
                RoomControl.getInstance().decreaseMusicVolumeNotify();
                _this.onEffectsChanged();
                break;

            case 98:
                RoomControl.getInstance().increaseMicVolume();
                _this.onEffectsChanged();
                break;

            case 99:
                RoomControl.getInstance().decreaseMicVolume();
                _this.onEffectsChanged();
                break;

            case 100:
                RoomControl.getInstance().increaseEffectVolume();
                _this.onEffectsChanged();
                break;

            case 101:
                RoomControl.getInstance().decreaseEffectVolume();
                _this.onEffectsChanged();
                break;

            case 102:
                RoomControl.getInstance().stopScene();
                _this.onEffectsChanged();
                break;

            case 103:
                RoomControl.getInstance().clearScene();
                _this.onEffectsChanged();
                break;

            case 104:
                RoomControl.getInstance().setScene(0);
                _this.onEffectsChanged();
                break;

            case 105:
                RoomControl.getInstance().setScene(1);
                _this.onEffectsChanged();
                break;

            case 106:
                RoomControl.getInstance().setScene(2);
                _this.onEffectsChanged();
                break;

            case 107:
                RoomControl.getInstance().setDimmer(0);
                _this.onEffectsChanged();
                break;

            case 108:
                RoomControl.getInstance().setDimmer(1);
                _this.onEffectsChanged();
                break;

            case 109:
                RoomControl.getInstance().setDimmer(2);
                _this.onEffectsChanged();
                break;

            case 110:
                RoomControl.getInstance().setDimmer(3);
                _this.onEffectsChanged();
                break;

            case 111:
                RoomControl.getInstance().setDimmer(4);
                _this.onEffectsChanged();
                break;

            case 112:
                UiHelpers.resetAndFinish(0, _this);
                break;

            case 113:
                UiHelpers.resetAndFinish(1, _this);
                break;

            case 114:
                UiHelpers.resetAndFinish(2, _this);
                break;

            case 115:
                UiHelpers.resetAndFinish(3, _this);
                break;

            case 116:
                UiHelpers.resetAndFinish(4, _this);
                break;

            case 117:
                UiHelpers.resetAndFinish(5, _this);
                break;

            case 118:
                UiHelpers.resetAndFinish(6, _this);
                break;

            case 119:
                UiHelpers.resetAndFinish(7, _this);
                break;

            case 120:
                UiHelpers.resetAndFinish(8, _this);
                break;

            case 121:
                UiHelpers.resetAndFinish(9, _this);
                break;

            case 122:
                RoomControl.getInstance().increaseAcTemp();
                _this.onEffectsChanged();
                break;

            case 123:
                RoomControl.getInstance().decreaseAcTemp();
                _this.onEffectsChanged();
                break;

            case 124:
                RoomControl.getInstance().setAcFan(0);
                _this.onEffectsChanged();
                break;

            case 125:
                RoomControl.getInstance().setAcFan(1);
                _this.onEffectsChanged();
                break;

            case 126:
                RoomControl.getInstance().setAcFan(2);
                _this.onEffectsChanged();
                break;

            case 1002:
                // Countdown: values from 50 up are shown; reaching 1 ends it and moves on to the next track
                long delay = 3000;

                if (msg.arg1 >= 50) {
                    if (_this.overlayController != null) {
                        _this.overlayController.showCountdown(String.valueOf(msg.arg1));
                    }

                    _this.artistText.setText(String.valueOf(msg.arg1));

                    if (msg.arg1 < msg.arg2) {
                        _handler.sendMessageDelayed(_handler.obtainMessage(1002, msg.arg1 + 1, msg.arg2), 100);
                    } else {
                        _handler.sendMessageDelayed(_handler.obtainMessage(1002, 1, 0), _this.hasResult ? 100 : delay);
                    }
                }

                if (msg.arg1 == 1) {
                    if (_this.hasResult && _this.isDialogShowing()) {
                        _handler.sendMessageDelayed(_handler.obtainMessage(1002, 1, 0), 100);
                        break;
                    }

                    _this.hasResult = false;

                    if (_this.loader != null) {
                        _this.loader.stopPlayer();
                    }

                    _this.locked = false;

                    if (_this.overlayController != null) {
                        _this.overlayController.setHeaderVisibility(View.GONE);
                    }

                    _this.loadingOverlay.setVisibility(View.GONE);
                    _this.playNextTrack();
                }
                break;

            case 1003:
                _this.autoStartDisabled = false;

                int position = 0;
                int totalDuration = 0;

                if (_this.hasSession) {
                    position = _this.getCurrentPosition();
                    totalDuration = _this.getTotalDuration();
                } else {
                    position = _this.playerController.getCurrentPosition();
                    totalDuration = _this.playerController.getDuration();
                }

                // Near the start the current song is shown, in the last minute the next one
                if (position >= 0 && position < 15000) {
                    SongItem currentSong = PlaylistManager.getInstance().first();

                    if (currentSong != null) {
                        String label = currentSong.title;

                        if (ElveRioPlayerApplication.songTitles.containsKey(currentSong.id)) {
                            label = label + " - " + ElveRioPlayerApplication.songTitles.get(currentSong.id);
                        } else if (!AppUtils.isBlank(currentSong.artist) && !currentSong.artist.equals("-")) {
                            label = label + " - " + currentSong.artist;
                        }

                        label = label.toUpperCase();

                        if (_this.advancePending) {
                            if (_this.overlayController != null) {
                                StringBuilder sb = new StringBuilder();
                                _this.overlayController.showHeader(R.drawable.ic_action_play_header, UiHelpers.appendResource(ElveRioPlayerApplication.appContext, R.string.random, sb, ": ", label));
                            }
                        } else if (_this.overlayController != null) {
                            _this.overlayController.showHeader(R.drawable.ic_action_play_header, label);
                        }
                    }
                } else if (position > 0 && totalDuration > 0 && position + 60000 >= totalDuration) {
                    SongItem nextSong = PlaylistManager.getInstance().second();

                    if (nextSong != null) {
                        String label = nextSong.title;

                        if (ElveRioPlayerApplication.songTitles.containsKey(nextSong.id)) {
                            label = label + " - " + ElveRioPlayerApplication.songTitles.get(nextSong.id);
                        } else if (!AppUtils.isBlank(nextSong.artist) && !nextSong.artist.equals("-")) {
                            label = label + " - " + nextSong.artist;
                        }

                        label = label.toUpperCase();

                        if (_this.overlayController != null) {
                            _this.overlayController.showHeader(R.drawable.ic_action_next_header, label);
                        }
                    } else if (_this.overlayController != null) {
                        if (_this.hubClient != null && _this.hubClient.isConnected() && AppUtils.isNullOrEmpty(ElveRioPlayerApplication.qrCodeUrl)) {
                            _this.overlayController.showHeader(0, ElveRioPlayerApplication.appContext.getString(R.string.scan_qr_to_select_song));
                        } else {
                            _this.overlayController.showHeader(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
                        }
                    }
                } else {
                    SongItem currentSong = PlaylistManager.getInstance().first();

                    if (_this.overlayController != null && currentSong != null) {
                        _this.overlayController.showEmptyHint();
                    }
                }

                _handler.sendMessageDelayed(_handler.obtainMessage(1003, 0, 0), 5000);
                break;

            case 1004:
                _this.resetControls();
                _this.bindViews();
                _this.refreshUi();
                break;

            case 1005:
                _this.messageContainer.setVisibility(View.INVISIBLE);
                break;

            case 1007:
                _this.hideSystemUi();
                break;

            case 1009:
                _handler.sendMessageDelayed(_handler.obtainMessage(1014), 15678);
                _this.showErrorDialog(msg.arg1);
                break;

            case 1011:
                new NetworkCheckTask(_this, (byte)0).execute();
                break;

            case 1014:
                _this.exitApp();
                break;

            case 1018:
                _this.beginPlaybackOnce();
                break;

            case 1019:
                // Polls the native player until it is ready, then selects the channel and syncs the position
                int mode = JNI.getInstance().ff06();
                boolean muted = JNI.getInstance().ff16();
                int newMode = 0;

                if (mode == 3 || (mode == 1 || mode == 2) && muted) {
                    JNI.getInstance().ff99(0.0f);
                    JNI.getInstance().ff04(true);

                    if (_this.advancePending) {
                        if (!_this.autoAdvance) {
                            _this.autoAdvance = true;
                            _this.keepOpen = false;

                            JNI.getInstance().ff08(0);
                            ElveRioPlayerApplication.audioMode = 1;
                            _this.playerController.setSelectedTrack(0);
                            _this.dispatchStateChange((byte)ElveRioPlayerApplication.audioMode);
                        } else {
                            if (ElveRioPlayerApplication.audioMode != 1) {
                                newMode = 1;
                            }

                            if (JNI.getInstance().ff07() != newMode) {
                                JNI.getInstance().ff08(newMode);
                                _this.dispatchStateChange((byte)ElveRioPlayerApplication.audioMode);
                            }
                        }
                    } else {
                        if (!_this.keepOpen) {
                            _this.autoAdvance = false;
                            _this.keepOpen = true;

                            JNI.getInstance().ff08(1);
                            ElveRioPlayerApplication.audioMode = 0;
                            _this.playerController.setSelectedTrack(1);
                            _this.dispatchStateChange((byte)ElveRioPlayerApplication.audioMode);
                        } else {
                            if (ElveRioPlayerApplication.audioMode != 1) {
                                newMode = 1;
                            }

                            if (JNI.getInstance().ff07() != newMode) {
                                JNI.getInstance().ff08(newMode);
                                _this.dispatchStateChange((byte)ElveRioPlayerApplication.audioMode);
                            }
                        }
                    }

                    int currentPosition = _this.playerController.getCurrentPosition();

                    if (currentPosition > 1000) {
                        JNI.getInstance().ff99(1.0f);
                        JNI.getInstance().ff14(currentPosition + ElveRioPlayerApplication.latencyOffset);
                    } else {
                        _handler.sendMessageDelayed(_handler.obtainMessage(1019), 100);
                    }
                } else {
                    if (JNI.getInstance().ff17() == 2) {
                        _this.onError(0);
                        break;
                    }

                    _handler.sendMessageDelayed(_handler.obtainMessage(1019), 100);
                }
                break;

            case 1021:
                _this.updatePlayerState();
                break;

            case 1025:
                if (!ElveRioPlayerApplication.suspendPoll && _this.playerController != null) {
                    boolean playing = _this.playerController.isPlaying();

                    if (playing) {
                        if (_this.overlayController != null) {
                            _this.overlayController.showPlaying();
                        }
                    } else {
                        if (_this.overlayController != null) {
                            _this.overlayController.showPaused();
                        }
                    }

                    _handler.sendMessageDelayed(_handler.obtainMessage(1025), 5000);
                }
                break;

            case 1026:
                _this.addSongById(msg.arg1, false);
                break;

            case 1027:
                // Raises the volume step by step up to the stored level
                if (msg.arg1 < ElveRioPlayerApplication.maxVolume) {
                    int nextVolume = msg.arg1 + _this.volumeIncrement;
                    _this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nextVolume, 0);
                    _handler.sendMessageDelayed(_handler.obtainMessage(1027, nextVolume, 0), 100);
                } else {
                    _this.muted = false;
                }
                break;

            case 1032:
                SongItem _current = PlaylistManager.getInstance().first();

                if (_current != null && _current.id >= 1000000 && _current.isYouTube) {
                    if (_this.hasSession) {
                        if (ElveRioPlayerApplication.playerState != 4 && _this.playMode != 4) {
                            _this.playNext();
                        }
                    } else if (!_this.playerController.isReady()) {
                        if (_current.isYouTube) {
                            _this.onError(10005);
                        } else {
                            _this.onError(10009);
                        }
                    }
                }
                break;

            case 1033:
                _this.onComplete();
                break;

            case 1034:
                if (ElveRioPlayerApplication.networkCheckEnabled) {
                    new NetworkCheckTask(_this, (byte)2).execute();
                }
                break;

            case 1035:
                String text = (String) msg.obj;

                if (_this.overlayController != null) {
                    _this.overlayController.showSubtitle(text);
                }

                break;

            case 1037:
                _this.showPlayerControls(true);
                break;

            case 1042:
                _handler.removeMessages(2003);
                _handler.sendMessageDelayed(_handler.obtainMessage(1022), 3000);
                _handler.sendMessageDelayed(_handler.obtainMessage(1024), 3000);

                if (_this.autoAdvance) {
                    _this.keepOpen = false;
                }

                _this.advancePending = false;
                _this.clearState();
                _this.beginPlaybackOnce();
                break;

            case 1043:
                Map<Integer, Object> streams = (Map<Integer, Object>) msg.obj;
                String videoUrl = ((Format)streams.get(1360)).getUrl();
                String audioUrl = ((Format)streams.get(2510)).getUrl();

                _this.playerController.setVideoAndAudioUrls(videoUrl, audioUrl, false);
                _handler.sendMessageDelayed(_handler.obtainMessage(1003, 1, 0), 5000);
                _this.isBusy = false;
                break;

            case 1044:
                _this.getResources().getDimensionPixelSize(R.dimen.tablet_header_padding);

                _this.bindGridView(_this.historyGrid);

                if (_this.currentGrid != _this.panelBrowse || _this.suggestionGrid != _this.historyGrid) {
                    _this.bindGridView(_this.suggestionGrid);
                }
                break;

            case 1045:
                _this.checkAutoAdvance();
                break;

            case 1001:
                if (_this.overlayController != null) {
                    _this.overlayController.hideHud();
                }
                break;

            case 2000:
                KaraokePlayerBase.cleanupStaleState();
                _handler.sendMessageDelayed(_handler.obtainMessage(2000), 120000);
                break;

            case 2002:
                if (_this.overlayController != null) {
                    _this.overlayController.showSubtitle("");
                }

                break;

            case 2003:
                if (SoundCloudCatalog.getDefault().getCount() > 0 && PlaylistManager.getInstance().isEmpty()) {
                    String filePath = SoundCloudCatalog.getDefault().getItem(_this.cacheIndex);

                    if (_this.overlayController != null) {
                        _this.overlayController.showSongTitle(filePath);
                    }

                    _handler.removeMessages(2003);
                    _handler.sendMessageDelayed(_handler.obtainMessage(2003), ElveRioPlayerApplication.songRotateIntervalMs);

                    _this.cacheIndex++;

                    if (_this.cacheIndex >= SoundCloudCatalog.getDefault().getCount()) {
                        _this.cacheIndex = 0;
                    }
                }

                break;

            case 2004:
                Thread thread = new Thread(new FileCheckTask((byte)25));
                thread.start();
                _handler.sendMessageDelayed(_handler.obtainMessage(2004), ElveRioPlayerApplication.updateCheckIntervalMs);
                break;

            case 2005:
                if (ElveRioPlayerApplication.autoRefreshEnabled) {
                    Thread refreshThread = new Thread(new FileCheckTask((byte)26));
                    refreshThread.start();
                    _handler.sendMessageDelayed(_handler.obtainMessage(2005), ElveRioPlayerApplication.autoRefreshIntervalMs);
                }

                break;
        }
    }

    private final void handleTaskMessage(Message message) {
        TouchScreenV2PortraitActivity activity = (TouchScreenV2PortraitActivity) this.activity;
        Object lock = TouchScreenV2PortraitActivity.lock;
        if (!activity.isFinishingOrDestroyed()) {
            int what = message.what;
            if (what == -128) {
                RoomControl.getInstance().startFog();
                activity.refreshControlStates();
                return;
            }
            if (what == -127) {
                RoomControl.getInstance().stopFog();
                activity.refreshControlStates();
                return;
            }
            int i = 0;
            if (what == 2) {
                activity.addLocalSong(message.arg1, false);
                return;
            }
            if (what == 3) {
                activity.addLocalSong(message.arg1, true);
                return;
            }
            if (what == 4) {
                activity.resumeOrStart();
                return;
            }
            if (what == 5) {
                activity.pauseCurrentSong();
                return;
            }
            if (what != 6) {
                if (what != 7) {
                    if (what == 65) {
                        SongItem obj = (SongItem) message.obj;
                        int id = obj.id;
                        if (id >= 0) {
                            activity.addLocalSong(id, false);
                            return;
                        }
                        activity.addSong(obj, false);
                        return;
                    }
                    if (what == 66) {
                        SongItem obj = (SongItem) message.obj;
                        int id = obj.id;
                        if (id >= 0) {
                            activity.addLocalSong(id, true);
                            return;
                        }
                        activity.addSong(obj, true);
                        return;
                    }
                    if (what == 74) {
                        activity.addSong((SongItem) message.obj, false);
                        return;
                    }
                    if (what == 75) {
                        activity.addSong((SongItem) message.obj, true);
                        return;
                    }
                    if (what == 78) {
                        activity.addSong((SongItem) message.obj, false);
                        return;
                    }
                    if (what == 79) {
                        activity.addSong((SongItem) message.obj, true);
                        return;
                    }
                    if (what == 84) {
                        PlayerHud overlay = activity.mainView;
                        if (overlay != null) {
                            overlay.showMessage(0, "PASSCODE\n" + message.arg1);
                        }
                        activity.showLongMessage("PASSCODE: " + message.arg1);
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
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 91:
                                                                                    RoomControl.getInstance().selectMode2();
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 92:
                                                                                    RoomControl.getInstance().selectMode3();
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 93:
                                                                                    RoomControl.getInstance().selectMode4();
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 94:
                                                                                    RoomControl.getInstance().selectMode5();
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 95:
                                                                                    RoomControl.getInstance().selectMode6();
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 96:
                                                                                    RoomControl.getInstance().increaseMusicVolumeNotify();
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 97:
                                                                                    RoomControl.getInstance().decreaseMusicVolumeNotify();
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 98:
                                                                                    RoomControl.getInstance().increaseMicVolume();
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 99:
                                                                                    RoomControl.getInstance().decreaseMicVolume();
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 100:
                                                                                    RoomControl.getInstance().increaseEffectVolume();
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 101:
                                                                                    RoomControl.getInstance().decreaseEffectVolume();
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 102:
                                                                                    RoomControl.getInstance().stopScene();
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 103:
                                                                                    RoomControl.getInstance().clearScene();
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 104:
                                                                                    RoomControl.getInstance().setScene(0);
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 105:
                                                                                    RoomControl.getInstance().setScene(1);
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 106:
                                                                                    RoomControl.getInstance().setScene(2);
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 107:
                                                                                    RoomControl.getInstance().setDimmer(0);
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 108:
                                                                                    RoomControl.getInstance().setDimmer(1);
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 109:
                                                                                    RoomControl.getInstance().setDimmer(2);
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 110:
                                                                                    RoomControl.getInstance().setDimmer(3);
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 111:
                                                                                    RoomControl.getInstance().setDimmer(4);
                                                                                    activity.refreshControlStates();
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
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 123:
                                                                                    RoomControl.getInstance().decreaseAcTemp();
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 124:
                                                                                    RoomControl.getInstance().setAcFan(0);
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 125:
                                                                                    RoomControl.getInstance().setAcFan(1);
                                                                                    activity.refreshControlStates();
                                                                                    return;
                                                                                case 126:
                                                                                    RoomControl.getInstance().setAcFan(2);
                                                                                    activity.refreshControlStates();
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
                                                                                                if (activity.isAppRunning && activity.isCurrentSongPlaying()) {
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
                                                                                                overlay.setVisibility(View.GONE);
                                                                                                }
                                                                                                activity.reviewContainer.setVisibility(View.GONE);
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
                                                                                                i1 = ((PlayerModel) request).getPositionMs();
                                                                                                }
                                                                                                PlayerController request1 = activity.activeRequest;
                                                                                                if (request1 == null) {
                                                                                                i2 = 0;
                                                                                                } else {
                                                                                                i2 = ((PlayerModel) request1).getDurationMs();
                                                                                                }
                                                                                                } else {
                                                                                                i1 = activity.playerController.getCurrentPosition();
                                                                                                i2 = activity.playerController.getDuration();
                                                                                                }
                                                                                                // Near the start: show the current song; near the end: show the next one
                                                                                                if (i1 >= 0 && i1 < 15000) {
                                                                                                SongItem f = PlaylistManager.getInstance().first();
                                                                                                if (f != null) {
                                                                                                String c = f.title;
                                                                                                SongTitleMap titleMap = ElveRioPlayerApplication.titleOverrides;
                                                                                                if (titleMap.containsKey(f.id)) {
                                                                                                c = CryptoReflectionUtils.newBuilderOf(c, " - ")
                                                                                                        .append((String) titleMap.get(Integer.valueOf(f.id)))
                                                                                                        .toString();
                                                                                                } else if (!AppUtils.isBlank(f.artist) && !f.artist.equals("-")) {
                                                                                                c = CryptoReflectionUtils.newBuilderOf(c, " - ").append(f.artist).toString();
                                                                                                }
                                                                                                String s = c.toUpperCase();
                                                                                                boolean enabled = activity.isEnabled;
                                                                                                PlayerHud overlay = activity.mainView;
                                                                                                if (enabled) {
                                                                                                if (overlay != null) {
                                                                                                StringBuilder builder = new StringBuilder();
                                                                                                overlay.setHeader(R.drawable.ic_action_play_header,
                                                                                                        UiHelpers.appendResource(ElveRioPlayerApplication.appContext,
                                                                                                        R.string.random, builder, ": ", s));
                                                                                                }
                                                                                                } else if (overlay != null) {
                                                                                                overlay.setHeader(R.drawable.ic_action_play_header, s);
                                                                                                }
                                                                                                }
                                                                                                } else if (i1 > 0 && i2 > 0 && i1 + 60000 >= i2) {
                                                                                                SongItem f = PlaylistManager.getInstance().second();
                                                                                                if (f != null) {
                                                                                                String c = f.title;
                                                                                                SongTitleMap titleMap = ElveRioPlayerApplication.titleOverrides;
                                                                                                if (titleMap.containsKey(f.id)) {
                                                                                                c = CryptoReflectionUtils.newBuilderOf(c, " - ")
                                                                                                        .append((String) titleMap.get(Integer.valueOf(f.id)))
                                                                                                        .toString();
                                                                                                } else if (!AppUtils.isBlank(f.artist) && !f.artist.equals("-")) {
                                                                                                c = CryptoReflectionUtils.newBuilderOf(c, " - ").append(f.artist).toString();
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
                                                                                                SongItem f = PlaylistManager.getInstance().first();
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
                                                                                                activity.updateLayoutSize();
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
                                                                                            activity.overlayView.setVisibility(View.INVISIBLE);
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
                                                                                                activity.addLocalSong(message.arg1, false);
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
                                                                                                SongItem f = PlaylistManager.getInstance().first();
                                                                                                if (f != null && f.id >= 1000000 && f.isYouTube) {
                                                                                                if (activity.isLocalMode) {
                                                                                                if (ElveRioPlayerApplication.playerState != 4
                                                                                                        && activity.layoutMode != 4) {
                                                                                                activity.stopPlayback();
                                                                                                return;
                                                                                                }
                                                                                                return;
                                                                                                }
                                                                                                if (!activity.playerController.isReady()) {
                                                                                                if (f.isYouTube) {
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
                                                                                                new SongLoadTask(activity, (byte) 3).execute();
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
                                                                                                activity.playTrack2(PlaylistManager.getInstance().first());
                                                                                                return;
                                                                                                }
                                                                                                case 1043:
                                                                                                {
                                                                                                Map obj = (Map) message.obj;
                                                                                                String url = ((Format) obj.get(1360)).getUrl();
                                                                                                String url1 = ((Format) obj.get(2510)).getUrl();
                                                                                                activity.playerController.setVideoAndAudioUrls(url, url1, false);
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
                                                                                                activity.buttonIconHelper.positionListBelow(view, view1);
                                                                                                View view2 = activity.contentPanel;
                                                                                                if (view2 == activity.localTabPanel && activity.listSuggestions == activity.listSuggestionsAlt) {
                                                                                                return;
                                                                                                }
                                                                                                ListView view3 = activity.listSuggestions;
                                                                                                activity.buttonIconHelper.positionListBelow(view2, view3);
                                                                                                return;
                                                                                                }
                                                                                                case 1045:
                                                                                                activity.checkPlaybackEnd();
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
                                                                                                if (SoundCloudCatalog.getDefault().getCount() > 0 && PlaylistManager.getInstance().isEmpty()) {
                                                                                                String s = SoundCloudCatalog.getDefault().getItem(activity.pendingCount);
                                                                                                PlayerHud overlay = activity.mainView;
                                                                                                if (overlay != null) {
                                                                                                overlay.setNextText(s);
                                                                                                }
                                                                                                activity.messageHandler.removeMessages(2003);
                                                                                                Handler handler = activity.messageHandler;
                                                                                                handler.sendMessageDelayed(handler.obtainMessage(2003),
                                                                                                        ElveRioPlayerApplication.tickerInterval);
                                                                                                if (++activity.pendingCount >= SoundCloudCatalog.getDefault().getCount()) {
                                                                                                activity.pendingCount = 0;
                                                                                                return;
                                                                                                }
                                                                                                }
                                                                                                return;
                                                                                                case 2004:
                                                                                                {
                                                                                                new Thread(new FileCheckTask((byte) 25)).start();
                                                                                                Handler handler = activity.messageHandler;
                                                                                                handler.sendMessageDelayed(handler.obtainMessage(2004),
                                                                                                        ElveRioPlayerApplication.updateCheckIntervalMs);
                                                                                                return;
                                                                                                }
                                                                                                case 2005:
                                                                                                if (ElveRioPlayerApplication.syncEnabled) {
                                                                                                new Thread(new FileCheckTask((byte) 26)).start();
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
                                                                                                playlist.swap(arg1 + 1, arg1);
                                                                                                activity.onQueueChanged();
                                                                                                return;
                                                                                                }
                                                                                                return;
                                                                                                case 12:
                                                                                                if (message.arg1 > 0) {
                                                                                                PlaylistManager.getInstance().moveToFront(message.arg1 + 1);
                                                                                                activity.onQueueChanged();
                                                                                                return;
                                                                                                }
                                                                                                return;
                                                                                                case 13:
                                                                                                if (PlaylistManager.getInstance().size() > 1) {
                                                                                                int arg1 = message.arg1;
                                                                                                if (arg1 >= 0 && arg1 < PlaylistManager.getInstance().size() - 1) {
                                                                                                PlaylistManager.getInstance().removeAt(message.arg1 + 1);
                                                                                                activity.onQueueChanged();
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
                                                                                                activity.applyRandomPlay(obj.substring(14), 2, true);
                                                                                                boolean debugFlag = ElveRioPlayerApplication.debug;
                                                                                                activity.setStatusText(obj);
                                                                                                return;
                                                                                                }
                                                                                                if (obj.toLowerCase()
                                                                                                        .startsWith("random title ")) {
                                                                                                activity.applyRandomPlay(obj.substring(13), 3, true);
                                                                                                boolean debugFlag = ElveRioPlayerApplication.debug;
                                                                                                activity.setStatusText(obj);
                                                                                                return;
                                                                                                }
                                                                                                if (obj.toLowerCase()
                                                                                                        .startsWith("random singer ")) {
                                                                                                activity.applyRandomPlay(obj.substring(14), 4, true);
                                                                                                boolean debugFlag = ElveRioPlayerApplication.debug;
                                                                                                activity.setStatusText(obj);
                                                                                                return;
                                                                                                }
                                                                                                if (obj.toLowerCase().startsWith("random all")) {
                                                                                                activity.applyRandomPlay("", 1, true);
                                                                                                boolean debugFlag = ElveRioPlayerApplication.debug;
                                                                                                activity.setStatusText(obj);
                                                                                                return;
                                                                                                }
                                                                                                if (obj.toLowerCase().startsWith("random off")) {
                                                                                                activity.applyRandomPlay("", 0, false);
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
                                                                                                TouchScreenV2PortraitActivity.sendWithActiveCode(obj.substring(9));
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
                                                                                                String s1 = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext,
                                                                                                        builder, "/com.elverio/user.pwd");
                                                                                                File file = new File(s1);
                                                                                                if (file.exists()) {
                                                                                                file.delete();
                                                                                                }
                                                                                                JNI.getInstance().ff105(bytes, bytes.length, s1);
                                                                                                AppUtils.setStringPref(ElveRioPlayerApplication.appContext,
                                                                                                        "key_last_success_password", "");
                                                                                                TouchScreenV2PortraitActivity.sendWithActiveCode(s);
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
                                                                                                AppUtils.setIntPref(ElveRioPlayerApplication.youtubeQuality,
                                                                                                        context, "key_youtube_quality");
                                                                                                return;
                                                                                                }
                                                                                                if (obj.toLowerCase().trim()
                                                                                                        .equalsIgnoreCase("hotspot auto")) {
                                                                                                AppUtils.setIntPref(0, ElveRioPlayerApplication.appContext,
                                                                                                        "key_auto_turn_on_hotspot");
                                                                                                activity.setStatusText("HOTSPOT AUTO");
                                                                                                return;
                                                                                                }
                                                                                                if (obj.toLowerCase().trim()
                                                                                                        .equalsIgnoreCase("hotspot off")) {
                                                                                                AppUtils.setIntPref(2, ElveRioPlayerApplication.appContext,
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
                                                                                                AppUtils.setIntPref(1, ElveRioPlayerApplication.appContext,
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
                                                                                                AppUtils.setIntPref(0, ElveRioPlayerApplication.appContext,
                                                                                                        "key_screen_mode");
                                                                                                return;
                                                                                                }
                                                                                                if (obj.toLowerCase().equalsIgnoreCase("1MH")) {
                                                                                                boolean debugFlag = ElveRioPlayerApplication.debug;
                                                                                                activity.setStatusText("SCREEN MODE 1");
                                                                                                AppUtils.setIntPref(1, ElveRioPlayerApplication.appContext,
                                                                                                        "key_screen_mode");
                                                                                                return;
                                                                                                }
                                                                                                if (obj.toLowerCase().equalsIgnoreCase("2MH")) {
                                                                                                boolean debugFlag = ElveRioPlayerApplication.debug;
                                                                                                activity.setStatusText("SCREEN MODE 2");
                                                                                                AppUtils.setIntPref(2, ElveRioPlayerApplication.appContext,
                                                                                                        "key_screen_mode");
                                                                                                return;
                                                                                                }
                                                                                                return;
                                                                                                }
                                                                                                if (JNI.getInstance().ff116()) {
                                                                                                activity.isChatOpen = true;
                                                                                                activity.isExiting = false;
                                                                                                PlaylistManager.getInstance().clear();
                                                                                                AppUtils.setIntPref(ElveRioPlayerApplication.volume, activity,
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
                                                                                                activity.seekTo(0);
                                                                                                return;
                                                                                                }
                                                                                                return;
                                                                                                default:
                                                                                                switch (what) {
                                                                                                case 33:
                                                                                                activity.ignoreSwitchEvents = false;
                                                                                                activity.autoPlaySwitch.setChecked(true);
                                                                                                return;
                                                                                                case 34:
                                                                                                {
                                                                                                activity.addSong((SongItem) message.obj, false);
                                                                                                return;
                                                                                                }
                                                                                                case 35:
                                                                                                {
                                                                                                activity.addSong((SongItem) message.obj, true);
                                                                                                return;
                                                                                                }
                                                                                                case 36:
                                                                                                if (activity.playlistAdapter != null && activity.playlistView != null) {
                                                                                                if (activity.dimView.getVisibility() == 0) {
                                                                                                activity.dimView.setVisibility(View.INVISIBLE);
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
                                                                                                activity.hideKeyboard(activity.etSearchUrl);
                                                                                                return;
                                                                                                }
                                                                                                return;
                                                                                                }
                                                                                                case 51:
                                                                                                activity.updateResultsView();
                                                                                                return;
                                                                                                case 52:
                                                                                                {
                                                                                                SongItem f = PlaylistManager.getInstance().first();
                                                                                                if (f != null && activity.isPlayerReady(f)) {
                                                                                                if (ElveRioPlayerApplication.playerState == 3) {
                                                                                                int i1;
                                                                                                if (activity.isLocalMode) {
                                                                                                PlayerController request = activity.activeRequest;
                                                                                                i1 = request == null ? 0 : ((PlayerModel) request).positionMs;
                                                                                                } else {
                                                                                                i1 = activity.playerController.getCurrentPosition();
                                                                                                }
                                                                                                activity.clipStart = i1;
                                                                                                int i2;
                                                                                                if (activity.isLocalMode) {
                                                                                                PlayerController request = activity.activeRequest;
                                                                                                if (request == null) {
                                                                                                i2 = 0;
                                                                                                } else {
                                                                                                i2 = ((PlayerModel) request).durationMs;
                                                                                                }
                                                                                                } else {
                                                                                                i2 = activity.playerController.getDuration();
                                                                                                }
                                                                                                activity.clipEnd = i2;
                                                                                                int i3 = activity.clipStart;
                                                                                                if (i3 >= 0 && i2 > 0 && i3 <= i2) {
                                                                                                if (activity.playbackController != null) activity.playbackController.sendProgress(i3, i2);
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
                                                                                activity.playerController.setSelectedTrack(0);
                                                                                activity.sendRemoteCommand((byte) ElveRioPlayerApplication.audioMode);
                                                                            } else {
                                                                                if (ElveRioPlayerApplication.audioMode != 1) {
                                                                                    i = 1;
                                                                                }
                                                                                if (JNI.getInstance().ff07() != i) {
                                                                                    JNI.getInstance().ff08(i);
                                                                                    activity.sendRemoteCommand((byte) ElveRioPlayerApplication.audioMode);
                                                                                }
                                                                            }
                                                                        } else if (!activity.karaokeModeApplied) {
                                                                            activity.musicModeApplied = false;
                                                                            activity.karaokeModeApplied = true;
                                                                            JNI.getInstance().ff08(1);
                                                                            ElveRioPlayerApplication.audioMode = 0;
                                                                            activity.playerController.setSelectedTrack(1);
                                                                            activity.sendRemoteCommand((byte) ElveRioPlayerApplication.audioMode);
                                                                        } else {
                                                                            if (ElveRioPlayerApplication.audioMode != 1) {
                                                                                i = 1;
                                                                            }
                                                                            if (JNI.getInstance().ff07() != i) {
                                                                                JNI.getInstance().ff08(i);
                                                                                activity.sendRemoteCommand((byte) ElveRioPlayerApplication.audioMode);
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
                                                                    activity.resumeCurrentSong();
                                                                    return;
                                                                }
                                                                TouchScreenV2PortraitActivity.runInBackground();
                                                                Handler handler = activity.messageHandler;
                                                                handler.sendMessageDelayed(handler.obtainMessage(2000),
                                                                        120000L);
                                                                return;
                                                            }
                                                            activity.messageHandler.removeMessages(1037);
                                                            return;
                                                        }
                                                        activity.addCurrentSong();
                                                        return;
                                                    }
                                                    activity.exitActivity();
                                                    return;
                                                }
                                                new SongLoadTask(activity, (byte) 0).execute();
                                                return;
                                            }
                                            Handler handler = activity.messageHandler;
                                            handler.sendMessageDelayed(handler.obtainMessage(1014), 15678L);
                                            activity.showExpiryDialog(message.arg1);
                                            return;
                                        }
                                        activity.updateResultsView();
                                        return;
                                    }
                                    if (activity.dimView.getVisibility() == 0) {
                                        activity.dimView.setVisibility(View.INVISIBLE);
                                        return;
                                    }
                                    return;
                                }
                                if (activity.dimView.getVisibility() == 0) {
                                    activity.dimView.setVisibility(View.INVISIBLE);
                                }
                                Handler handler = activity.messageHandler;
                                if (handler != null) {
                                    handler.removeMessages(30);
                                }
                                activity.localSongs.clear();
                                Object obj = message.obj;
                                if (obj != null) {
                                    SongItem[] fs = (SongItem[]) obj;
                                    if (fs.length > 0) {
                                        if (activity.localSongArray == null) {
                                            activity.localSongArray = fs;
                                        }
                                        Collections.addAll(activity.localSongs, fs);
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
                        if (PlaylistManager.getInstance().first() != null && PlaylistManager.getInstance().first().id < 1000000) {
                            if (!activity.messageHandler.hasMessages(1023)) {
                                Handler handler = activity.messageHandler;
                                handler.sendMessageDelayed(handler.obtainMessage(1023), 1000L);
                                if (activity.playerController.getTrackCount() > 1) {
                                    activity.playerController.selectAudioTrack(message.arg1 != 1 ? 1 : i);
                                    int i1 = ElveRioPlayerApplication.audioMode = message.arg1;
                                    PlayerHud overlay = activity.mainView;
                                    if (i1 == 0) {
                                        if (overlay != null) {
                                            overlay.setModeLabel("KARAOKE");
                                        }
                                        activity.showMessage("KARAOKE");
                                    } else {
                                        if (overlay != null) {
                                            overlay.setModeLabel("MUSIC");
                                        }
                                        activity.showMessage("MUSIC");
                                    }
                                }
                                activity.sendRemoteCommand((byte) ElveRioPlayerApplication.audioMode);
                                return;
                            }
                            return;
                        }
                        activity.sendRemoteCommand((byte) ElveRioPlayerApplication.audioMode);
                        return;
                    }
                }
                if (!activity.isLoaded) {
                    activity.playNext();
                    return;
                }
            } else if (!activity.isLoaded) {
                activity.stopPlayback();
            }
        }
    }

    @Override
    public final void handleMessage(Message message) {
        byte kind = this.kind;
        // This starts at 0 and becomes 1 only in the vocal-track logic of cases 8 and 3019, where
        // it is the value pushed to ff08 or chosen as the audio track.
        int i = 0;
        switch (kind) {
            case 0:
                {
                    int what = message.what;
                    // The values -3, -2 and -1 are the DialogInterface BUTTON_NEUTRAL,
                    // BUTTON_NEGATIVE and BUTTON_POSITIVE constants. For those, obj must be the
                    // click listener and activity a WeakReference to the dialog. If that dialog
                    // has been collected, get() is null and the listener receives null.
                    if (what != -3 && what != -2 && what != -1) {
                        // For what 1, obj must be the dialog itself rather than a listener.
                        if (what == 1) {
                            ((DialogInterface) message.obj).dismiss();
                        }
                    } else {
                        ((DialogInterface.OnClickListener) message.obj)
                                .onClick((DialogInterface) ((WeakReference) this.activity).get(), message.what);
                    }
                    return;
                }
            case 1:
                if (message.what == 1) {
                    SplitPresentation panes = (SplitPresentation) this.activity;
                    PhotoSwitchListener leftPane = panes.leftPane;
                    if (leftPane != null) {
                        PanelViews state = leftPane.panels;
                        // Setting the notice to null clears it. requestLayout and invalidate then
                        // force the cleared pane to re-measure and redraw. Either pane may be
                        // absent and is then skipped.
                        state.noticeView.setText((String) null);
                        View root = state.root;
                        root.requestLayout();
                        root.invalidate();
                    }
                    PhotoSwitchListener rightPane = panes.rightPane;
                    if (rightPane != null) {
                        PanelViews state = rightPane.panels;
                        state.noticeView.setText((String) null);
                        View root = state.root;
                        root.requestLayout();
                        root.invalidate();
                    }
                }
                return;
            case 2:
                {
                    LoadingActivity loader = (LoadingActivity) this.activity;
                    int what = message.what;
                    if (what == 11) {
                        loader.startPlayer();
                    } else if (what == 12) {
                        loader.showLicenseError(0);
                    } else if (what == 13) {
                        HotspotManager hotspot = HotspotManager.create(loader.wifiManager);
                        // Nothing happens when HotspotManager.create returns null or the hotspot
                        // is already on. Wi-Fi is switched off first, and only then is the hotspot
                        // enabled with its stored configuration.
                        if (hotspot != null && !hotspot.isEnabled()) {
                            loader.wifiManager.setWifiEnabled(false);
                            hotspot.setEnabled(hotspot.getConfiguration(), true);
                        }
                    } else if (what == 14) {
                        String s = loader.getVersionText();
                        if (ElveRioPlayerApplication.appUpdatable
                                && ElveRioPlayerApplication.latestAppVersionCode > 426) {
                            s = s + " (" + loader.getString(R.string.please_update_to_lastest_version) + " "
                                    + ElveRioPlayerApplication.latestAppVersionName + ")";
                        }
                        StrokeTextView infoText = loader.infoText;
                        if (infoText != null) {
                            infoText.setText(s);
                        }
                    }
                    return;
                }
            case 3:
                {
                    MainActivity main = (MainActivity) this.activity;
                    main.onUiMessage(message);
                    return;
                }
            case 4:
                {
                    PlayerHud overlay = (PlayerHud) this.activity;
                    Handler handler = this;
                    int what = message.what;
                    if (what != 1) {
                        if (what != 3) {
                            if (what == 4) {
                                overlay.artwork.setImageBitmap(null);
                                overlay.artwork.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // An empty greeting leaves the previous text on screen, but the
                            // refresh is still rescheduled below.
                            if (!StringUtils2.isEmpty(ElveRioPlayerApplication.greeting)) {
                                String s = ElveRioPlayerApplication.greeting;
                                overlay.messageView.setText(s);
                            }
                            // Removing the pending refresh before posting a new one keeps at most
                            // one greeting refresh queued, however often message 3 arrives.
                            handler.removeMessages(3);
                            handler.sendMessageDelayed(handler.obtainMessage(3),
                                    ElveRioPlayerApplication.greetingMessagePeriodMs);
                        }
                    } else {
                        overlay.songText.setText((String) null);
                    }
                    return;
                }
            case 5:
                handleSpeakerMessage(message);
                return;
            case 6:
                {
                    SpeakerV3Activity speaker = (SpeakerV3Activity) this.activity;
                    // Every message is dropped while the activity is closing, including the
                    // self-rescheduling ones, so their chains stop there.
                    if (!speaker.isGone()) {
                        int what = message.what;
                        // The leading codes are routed by this chain. 2 and 3 queue by arg1 id
                        // without and with the flag, 4 toggles pause and 5 stops. 6 resumes the
                        // queue and 7 skips the current song, but both are ignored while the score
                        // board is showing.
                        if (what != 2) {
                            if (what != 3) {
                                if (what != 4) {
                                    if (what != 5) {
                                        if (what != 6) {
                                            if (what != 7) {
                                                // Codes 34, 74 and 78 all queue obj with the flag
                                                // false, and 35, 75 and 79 with the flag true. In
                                                // each case obj must be a Song.
                                                if (what == 34) {
                                                    ((SpeakerV3Activity) this.activity).addSongIfNew((SongItem) message.obj, false);
                                                    return;
                                                }
                                                if (what == 35) {
                                                    ((SpeakerV3Activity) this.activity).addSongIfNew((SongItem) message.obj, true);
                                                    return;
                                                }
                                                if (what == 52) {
                                                    SongItem current = PlaylistManager.getInstance().first();
                                                    SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                    // Progress polling runs only while a current song is
                                                    // active, re-arming every 1000 ms. Once no song is
                                                    // active, nothing is re-posted and the loop ends.
                                                    if (current != null && b1.isSongPlaying(current)) {
                                                        if (ElveRioPlayerApplication.playerState == 3) {
                                                            SpeakerV3Activity b2 = (SpeakerV3Activity) this.activity;
                                                            int position;
                                                            if (b2.usingPlayerController) {
                                                                PlayerController controller = b2.playerController;
                                                                // A missing external controller reads as 0. A
                                                                // duration of 0 then fails the duration > 0 check
                                                                // below, so the progress bar is left untouched.
                                                                position = controller == null ? 0
                                                                        : ((PlayerModel) controller).positionMs;
                                                            } else {
                                                                position = b2.karaokePlayer.getCurrentPosition();
                                                            }
                                                            b2.positionMs = position;
                                                            SpeakerV3Activity b3 = (SpeakerV3Activity) this.activity;
                                                            int duration;
                                                            if (b3.usingPlayerController) {
                                                                PlayerController controller = b3.playerController;
                                                                duration = controller == null ? 0
                                                                        : ((PlayerModel) controller).durationMs;
                                                            } else {
                                                                duration = b3.karaokePlayer.getDuration();
                                                            }
                                                            b3.durationMs = duration;
                                                            SpeakerV3Activity b4 = (SpeakerV3Activity) this.activity;
                                                            int currentPosition = b4.positionMs;
                                                            if (currentPosition >= 0) {
                                                                int currentDuration = b4.durationMs;
                                                                // The view is updated only when 0 <= position <=
                                                                // duration and duration > 0. For example, position
                                                                // 30000 with duration 180000 sets the bar to one
                                                                // sixth and the time text to the same values, while
                                                                // position 190000 with duration 180000 is skipped.
                                                                if (currentDuration > 0 && currentPosition <= currentDuration) {
                                                                    if (b4.serverThread != null) b4.serverThread.sendProgress(currentPosition, currentDuration);
                                                                    SpeakerV3Activity b5 = (SpeakerV3Activity) this.activity;
                                                                    b5.updateProgress(b5.positionMs, b5.durationMs);
                                                                }
                                                            }
                                                        }
                                                        ((SpeakerV3Activity) this.activity).msgHandler.removeMessages(52);
                                                        Handler uiHandler = ((SpeakerV3Activity) this.activity).msgHandler;
                                                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(52, 0, 0), 1000L);
                                                    }
                                                    return;
                                                }
                                                if (what == 53) {
                                                    ((SpeakerV3Activity) this.activity).seekToMs(message.arg1);
                                                    return;
                                                }
                                                if (what == 65) {
                                                    SongItem song = (SongItem) message.obj;
                                                    int id = song.id;
                                                    SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                    // A non-negative id is queued by id. A negative id
                                                    // means the Song object itself is queued.
                                                    if (id >= 0) {
                                                        b1.addSongById(id, false);
                                                        return;
                                                    }
                                                    b1.addSongIfNew(song, false);
                                                    return;
                                                }
                                                if (what == 66) {
                                                    SongItem song = (SongItem) message.obj;
                                                    int id = song.id;
                                                    SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                    if (id >= 0) {
                                                        b1.addSongById(id, true);
                                                        return;
                                                    }
                                                    b1.addSongIfNew(song, true);
                                                    return;
                                                }
                                                if (what == 74) {
                                                    ((SpeakerV3Activity) this.activity).addSongIfNew((SongItem) message.obj, false);
                                                    return;
                                                }
                                                if (what == 75) {
                                                    ((SpeakerV3Activity) this.activity).addSongIfNew((SongItem) message.obj, true);
                                                    return;
                                                }
                                                if (what == 78) {
                                                    ((SpeakerV3Activity) this.activity).addSongIfNew((SongItem) message.obj, false);
                                                    return;
                                                }
                                                if (what == 79) {
                                                    ((SpeakerV3Activity) this.activity).addSongIfNew((SongItem) message.obj, true);
                                                    return;
                                                }
                                                if (what == 2004) {
                                                    // Message 2004 re-posts itself unconditionally, so
                                                    // the background task runs every
                                                    // updateCheckIntervalMs for as long as the activity
                                                    // handles messages.
                                                    new Thread(new FileCheckTask((byte) 11)).start();
                                                    Handler uiHandler = ((SpeakerV3Activity) this.activity).msgHandler;
                                                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2004),
                                                            ElveRioPlayerApplication.updateCheckIntervalMs);
                                                    return;
                                                }
                                                if (what == 2005) {
                                                    // Message 2005 re-posts only while
                                                    // secondaryTaskEnabled is set. Clearing the flag
                                                    // ends the chain, and setting it again does not
                                                    // restart it.
                                                    if (ElveRioPlayerApplication.secondaryTaskEnabled) {
                                                        new Thread(new FileCheckTask((byte) 12)).start();
                                                        Handler uiHandler = ((SpeakerV3Activity) this.activity).msgHandler;
                                                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2005),
                                                                ElveRioPlayerApplication.secondaryTaskInterval);
                                                    }
                                                    return;
                                                }
                                                switch (what) {
                                                    case 7:
                                                        break;
                                                    case 8:
                                                        // This applies only to current songs with an id
                                                        // below 1000000. A pending 3023 works as a 1000 ms
                                                        // debounce: a second request inside that window
                                                        // returns at once and also skips the applyVocalMode
                                                        // call at the end.
                                                        if (PlaylistManager.getInstance().first() != null
                                                                && PlaylistManager.getInstance().first().id < 1000000) {
                                                            if (((SpeakerV3Activity) this.activity).msgHandler.hasMessages(3023)) {
                                                                return;
                                                            }
                                                            Handler uiHandler = ((SpeakerV3Activity) this.activity).msgHandler;
                                                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3023), 1000L);
                                                            // The track switch happens only when the media has
                                                            // more than one audio track. arg1 1 selects track 0
                                                            // and any other value selects track 1. arg1 is
                                                            // stored as vocalMode, and the overlay shows KARAOKE
                                                            // for 0 and MUSIC otherwise.
                                                            if (((SpeakerV3Activity) this.activity).karaokePlayer.getTrackCount() > 1) {
                                                                ((SpeakerV3Activity) this.activity).karaokePlayer
                                                                        .selectAudioTrack(message.arg1 != 1 ? 1 : i);
                                                                int mode = ElveRioPlayerApplication.vocalTrack = message.arg1;
                                                                ((SpeakerV3Activity) this.activity)
                                                                        .showMessage(3000L, mode == 0 ? "KARAOKE" : "MUSIC");
                                                            }
                                                        }
                                                        ((SpeakerV3Activity) this.activity)
                                                                .setVocalMode((byte) ElveRioPlayerApplication.vocalTrack);
                                                        return;
                                                    case 30:
                                                        // Visibility 0 is View.VISIBLE and 4 is
                                                        // View.INVISIBLE, so the hint is hidden but keeps
                                                        // its layout space.
                                                        if (((SpeakerV3Activity) this.activity).searchProgress.getVisibility() == 0) {
                                                            ((SpeakerV3Activity) this.activity).searchProgress.setVisibility(View.INVISIBLE);
                                                        }
                                                        return;
                                                    case 84:
                                                        ((SpeakerV3Activity) this.activity)
                                                                .showMessage(30000L, "PASSCODE: " + message.arg1);
                                                        return;
                                                    case 2000:
                                                        {
                                                            new Thread(new FileCheckTask((byte) 14)).start();
                                                            Handler uiHandler = ((SpeakerV3Activity) this.activity).msgHandler;
                                                            // Message 2000 re-posts itself every 120000 ms,
                                                            // which is two minutes.
                                                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2000), 120000L);
                                                            return;
                                                        }
                                                    case 3009:
                                                        {
                                                            Handler uiHandler = ((SpeakerV3Activity) this.activity).msgHandler;
                                                            // The exit message 3014 is queued before the
                                                            // countdown dialog is shown. The activity exits
                                                            // after 15678 ms unless that pending 3014 is
                                                            // removed.
                                                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3014), 15678L);
                                                            SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                            b1.showExpiryDialog(message.arg1);
                                                            return;
                                                        }
                                                    case 3011:
                                                        {
                                                            new SpeakerTask((SpeakerV3Activity) this.activity, (byte) 0)
                                                                    .execute();
                                                            return;
                                                        }
                                                    case 3014:
                                                        ((SpeakerV3Activity) this.activity).exitApp();
                                                        return;
                                                    case 3018:
                                                        {
                                                            SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                            if (((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
                                                                // Only while startupCount is below 6, a target
                                                                // volume above three quarters of the maximum is
                                                                // raised to the maximum. For example, with maxVolume
                                                                // 15 the threshold is 15 * 3 / 4 = 11 in integer
                                                                // math, so a target of 12 becomes 15 and a target of
                                                                // 11 stays 11.
                                                                if (b1.autoVolumeStage < 6) {
                                                                    int targetVolume = ElveRioPlayerApplication.currentVolume;
                                                                    int maxVolume = ElveRioPlayerApplication.defaultVolume;
                                                                    if (targetVolume > maxVolume * 3 / 4) {
                                                                        ElveRioPlayerApplication.currentVolume = maxVolume;
                                                                    }
                                                                }
                                                                // With an empty playlist the order is: the idle
                                                                // video if it is enabled and has a path, otherwise
                                                                // the next cached URL, otherwise the idle screen.
                                                                // Both playback paths mark background playing and
                                                                // set playerState 3 before starting, so other
                                                                // handlers see playback as underway.
                                                                if (ElveRioPlayerApplication.idleVideoEnabled
                                                                        && !StringUtils2.isEmpty(ElveRioPlayerApplication.idleVideoPath)) {
                                                                    b1.randomSearching = true;
                                                                    ElveRioPlayerApplication.playerState = 3;
                                                                    b1.restartOnLoad = true;
                                                                    b1.karaokePlayer.loadLocalFile(ElveRioPlayerApplication.idleVideoPath);
                                                                    return;
                                                                }
                                                                if (SoundCloudCatalog.getSecondary().items.size() > 0) {
                                                                    b1.randomSearching = true;
                                                                    String s = SoundCloudCatalog.getSecondary().getRandomItem();
                                                                    ElveRioPlayerApplication.playerState = 3;
                                                                    b1.restartOnLoad = true;
                                                                    b1.karaokePlayer.loadLocalFile(s);
                                                                    return;
                                                                }
                                                                b1.setVideoPlaying(false);
                                                                b1.hideVideoSurface();
                                                                if (b1.serverThread != null) b1.serverThread.notifySongChanged();
                                                                if (b1.serverThread != null) b1.serverThread.setPlaying(false);
                                                                b1.updateNowPlayingUi();
                                                                b1.updatePlayPauseButton();
                                                            }
                                                            return;
                                                        }
                                                    case 3019:
                                                        {
                                                            int ff06 = JNI.getInstance().ff06();
                                                            boolean ff16 = JNI.getInstance().ff16();
                                                            // Execution continues past this block only when ff06
                                                            // is 3, or is 1 or 2 with ff16 true. Otherwise, an
                                                            // ff17 of 2 reports player event 0 and anything else
                                                            // polls again in 100 ms.
                                                            if (ff06 != 3 && (ff06 != 1 && ff06 != 2 || !ff16)) {
                                                                int ff17 = JNI.getInstance().ff17();
                                                                SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                                if (ff17 == 2) {
                                                                    b1.onPlaybackError(0, null);
                                                                    return;
                                                                }
                                                                Handler uiHandler = b1.msgHandler;
                                                                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3019), 100L);
                                                                return;
                                                            }
                                                            // ff99 is given 0 here and 1 only after more than
                                                            // 1000 ms have elapsed below, so the value stays 0
                                                            // during the start-up polling.
                                                            JNI.getInstance().ff99(0.0F);
                                                            JNI.getInstance().ff04(true);
                                                            SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                            // backgroundVocalsSet and foregroundVocalsSet are
                                                            // one-shot flags, and setting one clears the other.
                                                            // The first pass in background play forces vocalMode
                                                            // 1 with audio track 0. The first pass in foreground
                                                            // play forces vocalMode 0 with audio track 1.
                                                            if (b1.randomSearching) {
                                                                if (!b1.restoreOnNextAdd) {
                                                                    b1.restoreOnNextAdd = true;
                                                                    b1.randomPending = false;
                                                                    JNI.getInstance().ff08(0);
                                                                    ElveRioPlayerApplication.vocalTrack = 1;
                                                                    SpeakerV3Activity b2 = (SpeakerV3Activity) this.activity;
                                                                    b2.karaokePlayer.trackIndex = 0;
                                                                    b2.setVocalMode((byte) 1);
                                                                } else {
                                                                    // On later passes, i is 0 for vocalMode 1 and 1
                                                                    // otherwise. ff08 and applyVocalMode are called only
                                                                    // when ff07 differs, so repeated polls do not
                                                                    // re-apply an unchanged mode.
                                                                    if (ElveRioPlayerApplication.vocalTrack != 1) {
                                                                        i = 1;
                                                                    }
                                                                    if (JNI.getInstance().ff07() != i) {
                                                                        JNI.getInstance().ff08(i);
                                                                        ((SpeakerV3Activity) this.activity)
                                                                                .setVocalMode((byte) ElveRioPlayerApplication.vocalTrack);
                                                                    }
                                                                }
                                                            } else if (!b1.randomPending) {
                                                                b1.restoreOnNextAdd = false;
                                                                b1.randomPending = true;
                                                                JNI.getInstance().ff08(1);
                                                                ElveRioPlayerApplication.vocalTrack = 0;
                                                                SpeakerV3Activity b2 = (SpeakerV3Activity) this.activity;
                                                                b2.karaokePlayer.trackIndex = 1;
                                                                b2.setVocalMode((byte) 0);
                                                            } else {
                                                                if (ElveRioPlayerApplication.vocalTrack != 1) {
                                                                    i = 1;
                                                                }
                                                                if (JNI.getInstance().ff07() != i) {
                                                                    JNI.getInstance().ff08(i);
                                                                    ((SpeakerV3Activity) this.activity)
                                                                            .setVocalMode((byte) ElveRioPlayerApplication.vocalTrack);
                                                                }
                                                            }
                                                            // Until more than 1000 ms have played, the check
                                                            // repeats every 100 ms. After that, the elapsed time
                                                            // plus audioSyncOffset is passed once to ff14; for
                                                            // example, 1500 + 200 passes 1700.
                                                            int elapsed = ((SpeakerV3Activity) this.activity).karaokePlayer.getCurrentPosition();
                                                            if (elapsed > 1000) {
                                                                JNI.getInstance().ff99(1.0F);
                                                                JNI.getInstance().ff14(elapsed + ElveRioPlayerApplication.audioSyncOffset);
                                                                return;
                                                            }
                                                            Handler uiHandler = ((SpeakerV3Activity) this.activity).msgHandler;
                                                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3019), 100L);
                                                            return;
                                                        }
                                                    case 3021:
                                                        {
                                                            SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                            // backgroundPlaying acts as a guard, so a second
                                                            // 3021 while background play is on does nothing. The
                                                            // playlist is cleared before skipping, so the skip
                                                            // has nothing to advance to.
                                                            if (b1.randomSearching) {
                                                                return;
                                                            }
                                                            b1.randomSearching = true;
                                                            PlaylistManager.getInstance().clear();
                                                            b1.playNextSong();
                                                            return;
                                                        }
                                                    case 3027:
                                                        {
                                                            int arg1 = message.arg1;
                                                            int targetVolume = ElveRioPlayerApplication.currentVolume;
                                                            SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                            // This is a volume ramp on stream 3, which is
                                                            // AudioManager.STREAM_MUSIC. Each step sets arg1 +
                                                            // volumeOffset and re-posts that value after 100 ms,
                                                            // until the value reaches targetVolume. For example,
                                                            // from 5 with offset 1 and target 8, it sets 6, then
                                                            // 7, then 8, and then stops. When the ramp ends,
                                                            // rampingVolume is cleared.
                                                            if (arg1 < targetVolume) {
                                                                int volume = arg1 + b1.volumeStep;
                                                                b1.oAudioManager.setStreamVolume(3, volume, 0);
                                                                Handler uiHandler = ((SpeakerV3Activity) this.activity).msgHandler;
                                                                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3027, volume, 0),
                                                                        100L);
                                                                return;
                                                            }
                                                            b1.volumeLocked = false;
                                                            return;
                                                        }
                                                    case 3032:
                                                        {
                                                            SongItem current = PlaylistManager.getInstance().first();
                                                            // This runs only for a streamed current song with an
                                                            // id of 1000000 or more. With the external player,
                                                            // it moves on unless either state is 4. With the
                                                            // internal player, it reports event 10005 when
                                                            // stopped.
                                                            if (current != null && current.songId >= 1000000 && current.isYouTube) {
                                                                SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                                if (b1.usingPlayerController) {
                                                                    if (ElveRioPlayerApplication.playerState != 4
                                                                            && ElveRioPlayerApplication.playerState != 4) {
                                                                        b1.stopCurrentSong();
                                                                    }
                                                                    return;
                                                                }
                                                                if (!b1.karaokePlayer.isPlaying()) {
                                                                    boolean isStream = current.isYouTube;
                                                                    SpeakerV3Activity b2 = (SpeakerV3Activity) this.activity;
                                                                    if (isStream) {
                                                                        b2.onPlaybackError(10005, null);
                                                                        return;
                                                                    }
                                                                    b2.onPlaybackError(10009, null);
                                                                    return;
                                                                }
                                                            }
                                                            return;
                                                        }
                                                    case 3034:
                                                        if (ElveRioPlayerApplication.remoteSyncEnabled) {
                                                            new SpeakerTask((SpeakerV3Activity) this.activity, (byte) 2)
                                                                    .execute();
                                                        }
                                                        return;
                                                    case 3037:
                                                        ((SpeakerV3Activity) this.activity).setOverlayActive(true);
                                                        return;
                                                    case 3042:
                                                        {
                                                            Handler uiHandler = ((SpeakerV3Activity) this.activity).msgHandler;
                                                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3022), 3000L);
                                                            Handler uiHandler1 = ((SpeakerV3Activity) this.activity).msgHandler;
                                                            uiHandler1.sendMessageDelayed(uiHandler1.obtainMessage(3024), 3000L);
                                                            SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                            if (b1.restoreOnNextAdd) {
                                                                b1.randomPending = false;
                                                            }
                                                            b1.randomSearching = false;
                                                            b1.stopAllPlayback();
                                                            ((SpeakerV3Activity) this.activity).playSong(PlaylistManager.getInstance().first());
                                                            return;
                                                        }
                                                    case 3043:
                                                        {
                                                            // obj must be a Map holding Format entries under
                                                            // both keys 1360 and 2510. A missing key throws when
                                                            // getUrl is called on null. Both URLs are started
                                                            // together.
                                                            Map formats = (Map) message.obj;
                                                            String url = ((Format) formats.get(1360)).getUrl();
                                                            String url1 = ((Format) formats.get(2510)).getUrl();
                                                            ((SpeakerV3Activity) this.activity).karaokePlayer.loadSource(url, url1, false);
                                                            Handler uiHandler = ((SpeakerV3Activity) this.activity).msgHandler;
                                                            // 3003 is scheduled with arg1 1 five seconds after
                                                            // the streams start. The 3003 handler then clears
                                                            // streamPending and keeps re-posting itself every
                                                            // 5000 ms.
                                                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3003, 1, 0), 5000L);
                                                            ((SpeakerV3Activity) this.activity).embedPlaying = false;
                                                            return;
                                                        }
                                                    case 3045:
                                                        {
                                                            SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                            // This is checked only while the external player is
                                                            // active and the activity is open. State 4 re-checks
                                                            // in 5000 ms. Unless the state is 5 or -1, an
                                                            // external position no more than 1000 ms past
                                                            // externalStartPosition moves to the next song. For
                                                            // example, 61000 with a start of 60500 skips.
                                                            if (b1.isEmbeddedCurrent() && !b1.isGone()) {
                                                                int playerState = ElveRioPlayerApplication.playerState;
                                                                if (playerState == 4) {
                                                                    b1.msgHandler.sendEmptyMessageDelayed(3045, 5000L);
                                                                    return;
                                                                }
                                                                if (playerState != 5 && playerState != -1
                                                                        && ((PlayerModel) b1.playerController).positionMs
                                                                                - b1.positionMs <= 1000) {
                                                                    b1.stopCurrentSong();
                                                                    return;
                                                                }
                                                            }
                                                            return;
                                                        }
                                                    default:
                                                        switch (what) {
                                                            case 11:
                                                                {
                                                                    SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                                    int arg1 = message.arg1;
                                                                    if (arg1 > 0) {
                                                                        // arg1 is shifted by one, so the first queue entry
                                                                        // can never be moved or removed here. arg1 0 or
                                                                        // below is ignored. For example, arg1 2 moves entry
                                                                        // 3 to position 2.
                                                                        PlaylistManager.getInstance().swap(arg1 + 1, arg1);
                                                                        b1.publishQueueState();
                                                                    }
                                                                    return;
                                                                }
                                                            case 12:
                                                                {
                                                                    SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                                    int arg1 = message.arg1;
                                                                    if (arg1 > 0) {
                                                                        PlaylistManager.getInstance().moveToFront(arg1 + 1);
                                                                        b1.publishQueueState();
                                                                    }
                                                                    return;
                                                                }
                                                            case 13:
                                                                ((SpeakerV3Activity) this.activity).removeQueueItem(message.arg1);
                                                                return;
                                                            default:
                                                                switch (what) {
                                                                    case 16:
                                                                        ((SpeakerV3Activity) this.activity).increaseVolume();
                                                                        return;
                                                                    case 17:
                                                                        ((SpeakerV3Activity) this.activity).decreaseVolume();
                                                                        return;
                                                                    case 18:
                                                                        {
                                                                            SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                                            String obj = (String) message.obj;
                                                                            if (obj == null) {
                                                                                return;
                                                                            }
                                                                            // The command is matched in lower case, but every
                                                                            // argument is cut from the original obj, so argument
                                                                            // case is kept. Each substring index equals its
                                                                            // prefix length: "random folder " and "random singer
                                                                            // " are 14, "random title " is 13, "config update "
                                                                            // is 14, "password " is 9, "user password " is 14,
                                                                            // "youtube " is 8, "delete song " is 12 and
                                                                            // "greeting:" is 9.
                                                                            String s = obj.toLowerCase();
                                                                            // "scoring on" and "score on" enable scoring and
                                                                            // persist it with commit. The matching "off" forms
                                                                            // disable it.
                                                                            if (!s.startsWith("scoring on")
                                                                                    && !s.startsWith("score on")) {
                                                                                if (!s.startsWith("scoring off")
                                                                                        && !s.startsWith("score off")) {
                                                                                    // quit and exit match only as the whole trimmed
                                                                                    // command, not as a prefix.
                                                                                    if (!s.trim().equals("quit")
                                                                                            && !s.trim().equals("exit")) {
                                                                                        if (s.startsWith("random folder ")) {
                                                                                            b1.applyRandomSetting(obj.substring(14), 2, true);
                                                                                            StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, obj);
                                                                                            return;
                                                                                        }
                                                                                        if (s.startsWith("random title ")) {
                                                                                            b1.applyRandomSetting(obj.substring(13), 3, true);
                                                                                            StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, obj);
                                                                                            return;
                                                                                        }
                                                                                        if (s.startsWith("random singer ")) {
                                                                                            b1.applyRandomSetting(obj.substring(14), 4, true);
                                                                                            StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, obj);
                                                                                            return;
                                                                                        }
                                                                                        if (s.startsWith("random all")) {
                                                                                            // "random all" uses mode 1 and "random off" uses
                                                                                            // mode 0 with the flag false. Both pass an empty
                                                                                            // filter.
                                                                                            b1.applyRandomSetting("", 1, true);
                                                                                            StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, obj);
                                                                                            return;
                                                                                        }
                                                                                        if (s.startsWith("random off")) {
                                                                                            b1.applyRandomSetting("", 0, false);
                                                                                            StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, obj);
                                                                                            return;
                                                                                        }
                                                                                        if (s.startsWith("config update ")) {
                                                                                            String s1 = obj.substring(14).trim();
                                                                                            // Without configUpdateAllowed, the error toast is
                                                                                            // shown and nothing is written.
                                                                                            if (ElveRioPlayerApplication.configUpdateAllowed) {
                                                                                                try {
                                                                                                    File file = new File(ElveRioPlayerApplication.dataDirectory
                                                                                                            + "update.txt");
                                                                                                    // FileWriter with append false replaces any earlier
                                                                                                    // update.txt content.
                                                                                                    BufferedWriter writer = new BufferedWriter(new FileWriter(file,
                                                                                                            false));
                                                                                                    writer.write(s1);
                                                                                                    writer.flush();
                                                                                                    writer.close();
                                                                                                    StringUtils2.showToast(0, b1, "CONFIG UPDATE SUCCESS " + s1);
                                                                                                    return;
                                                                                                } catch (Exception e) {
                                                                                                    e.printStackTrace();
                                                                                                    StringUtils2.showToast(0, b1, "CONFIG UPDATE ERROR");
                                                                                                    return;
                                                                                                }
                                                                                            }
                                                                                            StringUtils2.showToast(0, b1, "CONFIG UPDATE ERROR");
                                                                                            return;
                                                                                        }
                                                                                        if (s.startsWith("password ")) {
                                                                                            SpeakerV3Activity.storeActiveCode(obj.substring(9));
                                                                                            return;
                                                                                        }
                                                                                        if (s.startsWith("user password ")) {
                                                                                            String s1 = obj.substring(14).trim();
                                                                                            // The new password must be exactly 8 characters
                                                                                            // after trimming. When no active code above 0 is
                                                                                            // stored, the command returns silently with no
                                                                                            // toast.
                                                                                            if (!StringUtils2.isEmpty(s1) && s1.length() == 8) {
                                                                                                int activeCode = StringUtils2.getInt(0,
                                                                                                        ElveRioPlayerApplication.appContext,
                                                                                                        "key_active_code");
                                                                                                if (activeCode > 0) {
                                                                                                    byte[] bytes = (activeCode + " " + s1).getBytes();
                                                                                                    StringBuilder builder = new StringBuilder();
                                                                                                    String path = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext,
                                                                                                            builder, "/com.elverio/user.pwd");
                                                                                                    File file = new File(path);
                                                                                                    // Any existing file is deleted before ff105 is
                                                                                                    // called with the path. After that, the stored
                                                                                                    // last-success password is reset to an empty string.
                                                                                                    if (file.exists()) {
                                                                                                        file.delete();
                                                                                                    }
                                                                                                    JNI.getInstance().ff105(bytes, bytes.length, path);
                                                                                                    StringUtils2.putString(ElveRioPlayerApplication.appContext,
                                                                                                            "key_last_success_password", "");
                                                                                                    SpeakerV3Activity.storeActiveCode(s1);
                                                                                                    StringUtils2.showToast(1, ElveRioPlayerApplication.appContext,
                                                                                                            "SUCCESS");
                                                                                                }
                                                                                                return;
                                                                                            }
                                                                                            StringUtils2.showToast(1, ElveRioPlayerApplication.appContext,
                                                                                                    "ERROR");
                                                                                            return;
                                                                                        }
                                                                                        if (s.startsWith("youtube ")) {
                                                                                            ElveRioPlayerApplication.youtubeQuality = 1;
                                                                                            // The quality starts at 1 with the toast "YOUTUBE
                                                                                            // 720". An argument other than 360, 480, 720 or 1080
                                                                                            // keeps that default, which is persisted either way.
                                                                                            int length = obj.length();
                                                                                            String s1 = "YOUTUBE 720";
                                                                                            if (length > 8) {
                                                                                                String s2 = obj.substring(8).trim();
                                                                                                if (s2.equalsIgnoreCase("360")) {
                                                                                                    ElveRioPlayerApplication.youtubeQuality = 3;
                                                                                                    s1 = "YOUTUBE 360";
                                                                                                } else if (s2.equalsIgnoreCase("480")) {
                                                                                                    ElveRioPlayerApplication.youtubeQuality = 2;
                                                                                                } else if (s2.equalsIgnoreCase("720")) {
                                                                                                    ElveRioPlayerApplication.youtubeQuality = 1;
                                                                                                } else if (s2.equalsIgnoreCase("1080")) {
                                                                                                    ElveRioPlayerApplication.youtubeQuality = 0;
                                                                                                    s1 = "YOUTUBE 1080";
                                                                                                }
                                                                                            }
                                                                                            StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, s1);
                                                                                            Context context = ElveRioPlayerApplication.appContext;
                                                                                            StringUtils2.putInt(ElveRioPlayerApplication.youtubeQuality,
                                                                                                    context, "key_youtube_quality");
                                                                                            return;
                                                                                        }
                                                                                        // These exact forms are checked before the generic
                                                                                        // "hotspot " prefix, so "hotspot auto" and "hotspot
                                                                                        // off" are never parsed as a name and password pair.
                                                                                        if (s.trim().equalsIgnoreCase("hotspot auto")) {
                                                                                            StringUtils2.putInt(0, ElveRioPlayerApplication.appContext,
                                                                                                    "key_auto_turn_on_hotspot");
                                                                                            StringUtils2.showToast(1, ElveRioPlayerApplication.appContext,
                                                                                                    "HOTSPOT AUTO");
                                                                                            return;
                                                                                        }
                                                                                        if (s.trim().equalsIgnoreCase("hotspot off")) {
                                                                                            StringUtils2.putInt(2, ElveRioPlayerApplication.appContext,
                                                                                                    "key_auto_turn_on_hotspot");
                                                                                            StringUtils2.showToast(1, ElveRioPlayerApplication.appContext,
                                                                                                    "HOTSPOT OFF");
                                                                                            return;
                                                                                        }
                                                                                        if (s.startsWith("hotspot ")) {
                                                                                            // The command is split on single spaces and must
                                                                                            // give exactly three tokens, so a name containing
                                                                                            // spaces is rejected. The name must be 2 to 15
                                                                                            // characters and the password 8 to 12. A valid pair
                                                                                            // is saved with commit, and auto-hotspot is set to
                                                                                            // 1.
                                                                                            String[] ss = obj.trim().split(" ");
                                                                                            if (ss.length == 3) {
                                                                                                String s1 = ss[1].trim();
                                                                                                String s2 = ss[2].trim();
                                                                                                if (s2.length() >= 8 && s2.length() <= 12
                                                                                                        && s1.length() > 1 && s1.length() < 16) {
                                                                                                    SharedPreferences.Editor editor = b1.prefs.edit();
                                                                                                    editor.putString("hotspot_name", s1);
                                                                                                    editor.putString("hotspot_password", s2);
                                                                                                    editor.commit();
                                                                                                    StringUtils2.putInt(1, ElveRioPlayerApplication.appContext,
                                                                                                            "key_auto_turn_on_hotspot");
                                                                                                    StringUtils2.showToast(1, ElveRioPlayerApplication.appContext,
                                                                                                            "HOTSPOT " + s1 + " " + s2);
                                                                                                    return;
                                                                                                }
                                                                                                StringUtils2.showToast(1, ElveRioPlayerApplication.appContext,
                                                                                                        "HOTSPOT ERROR");
                                                                                                return;
                                                                                            }
                                                                                            StringUtils2.showToast(1, ElveRioPlayerApplication.appContext,
                                                                                                    "HOTSPOT ERROR");
                                                                                            return;
                                                                                        }
                                                                                        if (obj.equalsIgnoreCase("id")) {
                                                                                            int activeCode = StringUtils2.getInt(0,
                                                                                                    ElveRioPlayerApplication.appContext,
                                                                                                    "key_active_code");
                                                                                            if (activeCode > 0) {
                                                                                                StringUtils2.showToast(1, ElveRioPlayerApplication.appContext,
                                                                                                        String.valueOf(activeCode));
                                                                                            }
                                                                                            return;
                                                                                        }
                                                                                        // "settings" and "setting" open the settings screen.
                                                                                        // The exact forms 0MH, 1MH and 2MH set the screen
                                                                                        // mode.
                                                                                        if (!obj.equalsIgnoreCase("settings")
                                                                                                && !obj.equalsIgnoreCase("setting")) {
                                                                                            if (!obj.equalsIgnoreCase("0MH")
                                                                                                    && !obj.equalsIgnoreCase("1MH")
                                                                                                    && !obj.equalsIgnoreCase("2MH")) {
                                                                                                if (s.startsWith("delete song ")) {
                                                                                                    String s1 = obj.substring(12).trim();
                                                                                                    // The count leaves out the first entry. The argument
                                                                                                    // must equal that count to confirm. For example, 6
                                                                                                    // queued songs need "delete song 5". An empty queue,
                                                                                                    // or a queue holding only one entry, does nothing.
                                                                                                    int count = ((LinkedList) PlaylistManager.getInstance().items).size() - 1;
                                                                                                    if (!StringUtils2.isEmpty(s1) && count > 0 && String.valueOf(count)
                                                                                                            .equalsIgnoreCase(s1)) {
                                                                                                        StringUtils2.showToast(1, ElveRioPlayerApplication.appContext,
                                                                                                                "DELETE " + s1 + " SONGS");
                                                                                                        new Thread(new FileCheckTask((byte) 13)).start();
                                                                                                    }
                                                                                                    return;
                                                                                                }
                                                                                                if (s.startsWith("greeting:")) {
                                                                                                    // Newlines in the greeting become spaces before it
                                                                                                    // is stored and applied at once.
                                                                                                    String s1 = obj.substring(9).replace("\n", " ")
                                                                                                            .trim();
                                                                                                    b1.prefs.edit().putString("greeting", s1).commit();
                                                                                                    ElveRioPlayerApplication.greeting = s1;
                                                                                                }
                                                                                                return;
                                                                                            }
                                                                                            // The first character of "0MH".."2MH" is the screen mode digit.
                                                                                            int screenMode = obj.charAt(0) - 48;
                                                                                            StringUtils2.showToast(1, ElveRioPlayerApplication.appContext,
                                                                                                    "SCREEN MODE " + screenMode);
                                                                                            StringUtils2.putInt(screenMode, ElveRioPlayerApplication.appContext,
                                                                                                    "key_screen_mode");
                                                                                            return;
                                                                                        }
                                                                                        b1.openSettingsFromKey();
                                                                                        return;
                                                                                    }
                                                                                    b1.exitApp();
                                                                                    return;
                                                                                }
                                                                                ElveRioPlayerApplication.scoringEnabled = false;
                                                                                b1.prefs.edit().putBoolean("scoring", false)
                                                                                        .commit();
                                                                                Context context = ElveRioPlayerApplication.appContext;
                                                                                StringUtils2.showToast(0, context,
                                                                                        context.getString(R.string.scoring_off));
                                                                                return;
                                                                            }
                                                                            ElveRioPlayerApplication.scoringEnabled = true;
                                                                            b1.prefs.edit().putBoolean("scoring", true)
                                                                                    .commit();
                                                                            Context context = ElveRioPlayerApplication.appContext;
                                                                            StringUtils2.showToast(0, context,
                                                                                    context.getString(R.string.scoring_on));
                                                                            return;
                                                                        }
                                                                    case 19:
                                                                        // arg1 1 turns scoring on and any other value turns
                                                                        // it off. Unlike the text commands, this persists
                                                                        // with apply.
                                                                        if (message.arg1 == 1) {
                                                                            ElveRioPlayerApplication.scoringEnabled = true;
                                                                            Context context = ElveRioPlayerApplication.appContext;
                                                                            StringUtils2.showToast(0, context,
                                                                                    context.getString(R.string.scoring_on));
                                                                        } else {
                                                                            ElveRioPlayerApplication.scoringEnabled = false;
                                                                            Context context = ElveRioPlayerApplication.appContext;
                                                                            StringUtils2.showToast(0, context,
                                                                                    context.getString(R.string.scoring_off));
                                                                        }
                                                                        ((SpeakerV3Activity) this.activity).prefs.edit()
                                                                                .putBoolean("scoring",
                                                                                        ElveRioPlayerApplication.scoringEnabled)
                                                                                .apply();
                                                                        return;
                                                                    case 20:
                                                                        {
                                                                            SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                                            // The score board is not reopened while it is
                                                                            // already showing.
                                                                            if (!b1.nonstopActive) {
                                                                                b1.replayCurrent();
                                                                            }
                                                                            return;
                                                                        }
                                                                    default:
                                                                        switch (what) {
                                                                            case 3002:
                                                                                {
                                                                                    int arg1 = message.arg1;
                                                                                    // Score values of 50 or more count up by 1 every 100
                                                                                    // ms until they reach arg2. The closing message is
                                                                                    // 3002 with arg1 1, sent after 3000 ms, or after 100
                                                                                    // ms when the score sound is playing. For example,
                                                                                    // 50 to 87 takes 37 steps.
                                                                                    if (arg1 >= 50) {
                                                                                        SpeakerV3Activity.setTextIfChanged(((SpeakerV3Activity) this.activity).scoreText,
                                                                                                String.valueOf(arg1));
                                                                                        int arg11 = message.arg1;
                                                                                        int arg2 = message.arg2;
                                                                                        Handler uiHandler = ((SpeakerV3Activity) this.activity).msgHandler;
                                                                                        if (arg11 < arg2) {
                                                                                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3002,
                                                                                                    arg11 + 1, arg2), 100L);
                                                                                        } else {
                                                                                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3002, 1,
                                                                                                    0),
                                                                                                    ((SpeakerV3Activity) this.activity).nonstopPlayback ? 100L
                                                                                                            : 3000L);
                                                                                        }
                                                                                    }
                                                                                    // arg1 1 closes the board. It keeps polling every
                                                                                    // 100 ms while the score sound is still playing,
                                                                                    // then releases the player, hides the layout and
                                                                                    // notifies the activity.
                                                                                    if (message.arg1 == 1) {
                                                                                        SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                                                        if (b1.nonstopPlayback) {
                                                                                            ComponentWrapper scorePlayer = b1.oScoreComponent;
                                                                                            if (scorePlayer != null && scorePlayer.isPlaying()) {
                                                                                                Handler uiHandler = ((SpeakerV3Activity) this.activity).msgHandler;
                                                                                                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3002, 1,
                                                                                                        0), 100L);
                                                                                                return;
                                                                                            }
                                                                                        }
                                                                                        SpeakerV3Activity b2 = (SpeakerV3Activity) this.activity;
                                                                                        b2.nonstopPlayback = false;
                                                                                        ComponentWrapper scorePlayer = b2.oScoreComponent;
                                                                                        if (scorePlayer != null) {
                                                                                            scorePlayer.stopPlayer();
                                                                                        }
                                                                                        SpeakerV3Activity b3 = (SpeakerV3Activity) this.activity;
                                                                                        b3.nonstopActive = false;
                                                                                        b3.scoreView.setVisibility(View.GONE);
                                                                                        ((SpeakerV3Activity) this.activity).onComplete();
                                                                                    }
                                                                                    return;
                                                                                }
                                                                            case 3003:
                                                                                {
                                                                                    SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                                                    b1.embedPlaying = false;
                                                                                    Handler uiHandler = b1.msgHandler;
                                                                                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3003, 0,
                                                                                            0), 5000L);
                                                                                    return;
                                                                                }
                                                                            case 3004:
                                                                                {
                                                                                    ((SpeakerV3Activity) this.activity).setOverlayActive(false);
                                                                                    // Live mode is turned off before any recorder is
                                                                                    // stopped, and the screen is refreshed last.
                                                                                    ComponentWrapper recorder = ((SpeakerV3Activity) this.activity).oScoreComponent;
                                                                                    if (recorder != null) {
                                                                                        recorder.stopPlayer();
                                                                                    }
                                                                                    ((SpeakerV3Activity) this.activity).updateNowPlayingUi();
                                                                                    return;
                                                                                }
                                                                            case 3005:
                                                                                ((SpeakerV3Activity) this.activity).messageView.setVisibility(View.INVISIBLE);
                                                                                return;
                                                                            default:
                                                                                return;
                                                                        }
                                                                }
                                                        }
                                                }
                                            }
                                            SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                            if (!b1.nonstopActive) {
                                                b1.playNextSong();
                                            }
                                        } else {
                                            SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                            if (!b1.nonstopActive) {
                                                b1.stopAllPlayback();
                                            }
                                        }
                                    } else {
                                        ((SpeakerV3Activity) this.activity).pausePlayback();
                                    }
                                } else {
                                    ((SpeakerV3Activity) this.activity).resumeOrStart();
                                }
                            } else {
                                ((SpeakerV3Activity) this.activity).addSongById(message.arg1, true);
                            }
                        } else {
                            ((SpeakerV3Activity) this.activity).addSongById(message.arg1, false);
                        }
                    }
                    return;
                }
            case 7:
                handleDelegatedMessage(message);
                return;
            case 8:
                handleFlyingLightsMessage(message);
                return;
            case 9:
                handleSongCuesRequested(message);
                return;
            case 10:
                handleTaskMessage(message);
                return;
            case 11:
                if (message.what == 1) {
                    UpdateUSBAddSongsActivity addSongs = (UpdateUSBAddSongsActivity) this.activity;
                    // While the work is running, message 1 re-posts itself every 1000 ms. The
                    // activity finishes on the first check after busy is cleared. The same
                    // pattern is used for the delete and fix activities below.
                    if (!addSongs.busy) {
                        addSongs.finish();
                    } else {
                        Handler handler = addSongs.handler;
                        handler.sendMessageDelayed(handler.obtainMessage(1), 1000L);
                    }
                }
                return;
            case 12:
                if (message.what == 1) {
                    UpdateUSBDeleteSongsActivity deleteSongs = (UpdateUSBDeleteSongsActivity) this.activity;
                    if (!deleteSongs.busy) {
                        deleteSongs.finish();
                    } else {
                        Handler handler = deleteSongs.handler;
                        handler.sendMessageDelayed(handler.obtainMessage(1), 1000L);
                    }
                }
                return;
            default:
                if (message.what == 1) {
                    UpdateUSBFixSongsActivity fixSongs = (UpdateUSBFixSongsActivity) this.activity;
                    if (!fixSongs.busy) {
                        fixSongs.finish();
                    } else {
                        Handler handler = fixSongs.handler;
                        handler.sendMessageDelayed(handler.obtainMessage(1), 1000L);
                    }
                }
                return;
        }
    }

    /**
     * This constructor always sets kind 0, so this instance serves as the dialog-button
     * dispatcher, and activity must hold a WeakReference to the dialog before button messages
     * arrive.
     */
    public ActivityMessageHandler() {
        super();
        this.kind = 0;
    }
}
