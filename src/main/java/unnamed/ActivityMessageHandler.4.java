package unnamed;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elverio.YoutubeDL.Format;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.R;
import com.elverio.playerpro.SettingsActivity;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.Map;

public final class ActivityMessageHandler extends Handler {

    public Object _this;

    private final void handleActivityMessage(Message msg) {
        KaraokePlayerBase _this = (KaraokePlayerBase) this._this;
        Handler _handler = _this.messageHandler;

        if (_this.isFinishingOrDestroyed())
            return;

        switch (msg.what) {
            case -128:
                SoundEffects.getInstance().nextPreset();
                _this.onEffectsChanged();
                break;

            case -127:
                SoundEffects.getInstance().previousPreset();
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

                _this.restartIdleTimers();
                break;

            case 8:
                if (PlaylistManager.getInstance().getCurrent() != null && PlaylistManager.getInstance().getCurrent().id < 1000000) {
                    if (!_handler.hasMessages(1023)) {
                        _handler.sendMessageDelayed(_handler.obtainMessage(1023), 1000);

                        if (_this.playerController.getQueueSize() > 1) {
                            _this.playerController.setRepeatMode(msg.arg1 == 1 ? 0 : 1);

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
                    PlaylistManager.getInstance().remove(msg.arg1 + 1);
                    _this.publishQueueState();
                }
                break;

            case 13:
                if (PlaylistManager.getInstance().size() > 1 && msg.arg1 >= 0 && msg.arg1 < PlaylistManager.getInstance().size() - 1) {
                    PlaylistManager.getInstance().setIndex(msg.arg1 + 1);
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

                    if (!AppUtils.isEmpty(password) && password.length() == 8) {
                        int id = AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_active_code");

                        if (id > 0) {
                            String content = id + " " + password;
                            byte[] buffer = content.getBytes();
                            StringBuilder pathBuilder = new StringBuilder();
                            String filePath = PathUtils.appendToAppDir(ElveRioPlayerApplication.appContext, pathBuilder, "/com.elverio/user.pwd");
                            File file = new File(filePath);

                            if (file.exists()) {
                                file.delete();
                            }

                            JNI.getInstance().ff105(buffer, buffer.length, filePath);

                            AppUtils.putStringPref(ElveRioPlayerApplication.appContext, "key_last_success_password", "");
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
                    AppUtils.putIntPref(ElveRioPlayerApplication.youtubeQuality, context, "key_youtube_quality");
                    } else if (command.toLowerCase().trim().equalsIgnoreCase("hotspot auto")) {
                        AppUtils.putIntPref(0, ElveRioPlayerApplication.appContext, "key_auto_turn_on_hotspot");
                        _this.showStatusMessage("HOTSPOT AUTO");
                    } else if (command.toLowerCase().trim().equalsIgnoreCase("hotspot off")) {
                        AppUtils.putIntPref(2, ElveRioPlayerApplication.appContext, "key_auto_turn_on_hotspot");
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

                                AppUtils.putIntPref(1, ElveRioPlayerApplication.appContext, "key_auto_turn_on_hotspot");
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
                            AppUtils.putIntPref(ElveRioPlayerApplication.maxVolume, _this, "key_volume");
                            _this.clearState();
                            _this.startActivity(new Intent(_this, SettingsActivity.class));
                            _this.finish();
                        }
                    } else if (command.toLowerCase().equalsIgnoreCase("0MH")) {
                        _this.showStatusMessage("SCREEN MODE 0");
                        AppUtils.putIntPref(0, ElveRioPlayerApplication.appContext, "key_screen_mode");
                    } else if (command.toLowerCase().equalsIgnoreCase("1MH")) {
                        _this.showStatusMessage("SCREEN MODE 1");
                        AppUtils.putIntPref(1, ElveRioPlayerApplication.appContext, "key_screen_mode");
                    } else if (command.toLowerCase().equalsIgnoreCase("2MH")) {
                        _this.showStatusMessage("SCREEN MODE 2");
                        AppUtils.putIntPref(2, ElveRioPlayerApplication.appContext, "key_screen_mode");
                    } else if (command.toLowerCase().startsWith("delete song ")) {
                        String value = command.substring("delete song ".length(), command.length()).trim();
                        int count = PlaylistManager.getInstance().size() - 1;

                        // The command must name the exact number of queued songs after the current one
                        if (!AppUtils.isEmpty(value) && count > 0 && String.valueOf(count).equalsIgnoreCase(value)) {
                            _this.showStatusMessage("DELETE " + value + " SONGS");

                            Thread thread = new Thread(new UnzipTask((byte)24));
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
                SongItem current = PlaylistManager.getInstance().getCurrent();

                if (current != null && _this.canPlay(current)) {
                    if (ElveRioPlayerApplication.uiMode == 3) {
                        _this.currentPosition = _this.getCurrentPosition();
                        _this.currentDuration = _this.getTotalDuration();

                        if (_this.currentPosition >= 0 && _this.currentDuration > 0 && _this.currentPosition <= _this.currentDuration) {
                            _this.playerDisplayHelper.setPosition(_this.currentPosition, _this.currentDuration);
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
                SoundEffects.getInstance().echoUp();
                _this.onEffectsChanged();
                break;

            case 91:
                SoundEffects.getInstance().echoDown();
                _this.onEffectsChanged();
                break;

            case 92:
                SoundEffects.getInstance().delayUp();
                _this.onEffectsChanged();
                break;

            case 93:
                SoundEffects.getInstance().delayDown();
                _this.onEffectsChanged();
                break;

            case 94:
                SoundEffects.getInstance().reverbUp();
                _this.onEffectsChanged();
                break;

            case 95:
                SoundEffects.getInstance().reverbDown();
                _this.onEffectsChanged();
                break;

            case 96:
                SoundEffects.getInstance().bassUp();
                _this.onEffectsChanged();
                break;

            case 97:
                SoundEffects.getInstance().bassDown();
                _this.onEffectsChanged();
                break;

            case 98:
                SoundEffects.getInstance().trebleUp();
                _this.onEffectsChanged();
                break;

            case 99:
                SoundEffects.getInstance().trebleDown();
                _this.onEffectsChanged();
                break;

            case 100:
                SoundEffects.getInstance().micVolumeUp();
                _this.onEffectsChanged();
                break;

            case 101:
                SoundEffects.getInstance().micVolumeDown();
                _this.onEffectsChanged();
                break;

            case 102:
                SoundEffects.getInstance().resetEffects();
                _this.onEffectsChanged();
                break;

            case 103:
                SoundEffects.getInstance().toggleEffects();
                _this.onEffectsChanged();
                break;

            case 104:
                SoundEffects.getInstance().setMicMode(0);
                _this.onEffectsChanged();
                break;

            case 105:
                SoundEffects.getInstance().setMicMode(1);
                _this.onEffectsChanged();
                break;

            case 106:
                SoundEffects.getInstance().setMicMode(2);
                _this.onEffectsChanged();
                break;

            case 107:
                SoundEffects.getInstance().setReverbType(0);
                _this.onEffectsChanged();
                break;

            case 108:
                SoundEffects.getInstance().setReverbType(1);
                _this.onEffectsChanged();
                break;

            case 109:
                SoundEffects.getInstance().setReverbType(2);
                _this.onEffectsChanged();
                break;

            case 110:
                SoundEffects.getInstance().setReverbType(3);
                _this.onEffectsChanged();
                break;

            case 111:
                SoundEffects.getInstance().setReverbType(4);
                _this.onEffectsChanged();
                break;

            case 112:
                UiHelpers.applyPreset(0, _this);
                break;

            case 113:
                UiHelpers.applyPreset(1, _this);
                break;

            case 114:
                UiHelpers.applyPreset(2, _this);
                break;

            case 115:
                UiHelpers.applyPreset(3, _this);
                break;

            case 116:
                UiHelpers.applyPreset(4, _this);
                break;

            case 117:
                UiHelpers.applyPreset(5, _this);
                break;

            case 118:
                UiHelpers.applyPreset(6, _this);
                break;

            case 119:
                UiHelpers.applyPreset(7, _this);
                break;

            case 120:
                UiHelpers.applyPreset(8, _this);
                break;

            case 121:
                UiHelpers.applyPreset(9, _this);
                break;

            case 122:
                SoundEffects.getInstance().keyUp();
                _this.onEffectsChanged();
                break;

            case 123:
                SoundEffects.getInstance().keyDown();
                _this.onEffectsChanged();
                break;

            case 124:
                SoundEffects.getInstance().setVocalMode(0);
                _this.onEffectsChanged();
                break;

            case 125:
                SoundEffects.getInstance().setVocalMode(1);
                _this.onEffectsChanged();
                break;

            case 126:
                SoundEffects.getInstance().setVocalMode(2);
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
                    position = _this.playerController.getPosition();
                    totalDuration = _this.playerController.getDuration();
                }

                // Near the start the current song is shown, in the last minute the next one
                if (position >= 0 && position < 15000) {
                    SongItem currentSong = PlaylistManager.getInstance().getCurrent();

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
                    SongItem nextSong = PlaylistManager.getInstance().getNext();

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
                        if (_this.hubClient != null && _this.hubClient.isConnected() && AppUtils.isEmpty(ElveRioPlayerApplication.qrCodeUrl)) {
                            _this.overlayController.showHeader(0, ElveRioPlayerApplication.appContext.getString(R.string.scan_qr_to_select_song));
                        } else {
                            _this.overlayController.showHeader(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
                        }
                    }
                } else {
                    SongItem currentSong = PlaylistManager.getInstance().getCurrent();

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
                            _this.playerController.setAudioChannel(0);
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
                            _this.playerController.setAudioChannel(1);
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

                    int currentPosition = _this.playerController.getPosition();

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
                if (!ElveRioPlayerApplication.suspendPoll && _this.playerDisplayHelper != null) {
                    boolean playing = _this.playerDisplayHelper.isActive();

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
                SongItem _current = PlaylistManager.getInstance().getCurrent();

                if (_current != null && _current.id >= 1000000 && _current.external) {
                    if (_this.hasSession) {
                        if (ElveRioPlayerApplication.uiMode != 4 && _this.playMode != 4) {
                            _this.playNext();
                        }
                    } else if (!_this.playerController.isReady()) {
                        if (_current.external) {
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
                _this.startTrack(PlaylistManager.getInstance().getCurrent());
                break;

            case 1043:
                Map<Integer, Object> streams = (Map<Integer, Object>) msg.obj;
                String videoUrl = ((Format)streams.get(1360)).getUrl();
                String audioUrl = ((Format)streams.get(2510)).getUrl();

                _this.playerController.loadUrls(videoUrl, audioUrl, false);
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
                if (SoundCloudCatalog.getDefault().getCount() > 0 && PlaylistManager.getInstance().isQueued()) {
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
                Thread thread = new Thread(new UnzipTask((byte)25));
                thread.start();
                _handler.sendMessageDelayed(_handler.obtainMessage(2004), ElveRioPlayerApplication.updateCheckIntervalMs);
                break;

            case 2005:
                if (ElveRioPlayerApplication.autoRefreshEnabled) {
                    Thread refreshThread = new Thread(new UnzipTask((byte)26));
                    refreshThread.start();
                    _handler.sendMessageDelayed(_handler.obtainMessage(2005), ElveRioPlayerApplication.autoRefreshIntervalMs);
                }

                break;
        }
    }
}
