package com.elverio.playerpro;

import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import java.io.File;
import java.io.FileInputStream;
import java.util.Random;
import core.HotspotManager;
import core.LoaderTask;
import core.PlaybackEngine;
import core.PlayerCallback;
import core.PlayerControls;
import core.PlayerPanel;
import core.PlayQueue;
import core.PlayState;
import core.ReadyNotifier;
import core.SessionClient;
import unnamed.SongItem;
import core.StringUtils;

public class SpeakerActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener,
		AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, PlayerCallback,
		SurfaceHolder.Callback, com.elverio.playerpro.PlaybackController.PlaybackListener {

	private boolean busy;
	private SessionClient sessionClient;
	private View divider;
	private int activeField;
	private SeekBar progressSeekBar;
	private boolean userSeeking;
	private AppCompatTextView timeLabel;
	private PlaybackEngine playerController;
	private VideoThread renderThread;
	private boolean karaokeMode;
	private SurfaceView videoSurface;
	private LinearLayout controlsBar;
	private View surfaceContainer;
	private LinearLayout controlsLayout;
	private HotspotManager hotspotManager;
	private LinearLayout keyboardRow;
	private WifiManager wifiManager;
	private int lastPosition;
	private ConnectivityManager connectivityManager;
	private boolean busy2;
	private View secondaryPanel;
	private AudioManager audioManager;
	private boolean dirty;
	private PlayerControls playbackController;
	private boolean fullscreen;
	private View infoPanel;
	private LoaderTask loaderTask;
	private int videoWidth;
	private int videoHeight;
	private Button actionButtonOne;
	private boolean autoPlayNext;
	private boolean finishing;
	private PlayerPanel display;
	private View emptyBanner;
	private AppCompatTextView countdownText;
	private boolean debugMode;
	private AppCompatTextView artistLabel;
	private View statusView;
	private long lastActionTime;
	private String currentSongPath;
	private Button keyButton;
	private String currentTitle;
	private boolean keepAlive;
	private boolean isIdleShown;
	private boolean artistRequested;
	private View controlBar;
	private boolean fetchInProgress;
	private boolean isActive;
	private int retryCount;

	/**
	 * This is reached when a track ends. The queue is cleared before the emptiness check. Then one
	 * of three things happens: a single delayed retry (message 118, limited by retryCount), a
	 * switch into karaoke mode to play the next native track, or a full teardown to the idle state
	 * with message 2003 rescheduled.
	 */
	private void playOrAdvance() {
		PlayQueue.instance().clear();
		pausePlayer();
		if (!PlayQueue.instance().isEmpty()) {
			playSong(PlayQueue.instance().next());
		} else if (!ElveRioPlayerApplication.useNativeQueue && !ElveRioPlayerApplication.useNativeQueueAlt) {
			if ((ElveRioPlayerApplication.stage < 1) && (PlayState.current().count() > 0) && (this.retryCount < 1)) {
				this.retryCount += 1;
				playbackController.reset();
				updateCoverArt();
				messageHandler.sendMessageDelayed(
						messageHandler.obtainMessage(118),
						ElveRioPlayerApplication.stepDelayMs);
				return;
			}
			if ((ElveRioPlayerApplication.stage < 2) && (this.autoPlayNext) && (ElveRioPlayerApplication.pendingCount > 0)) {
				if (!this.karaokeMode) {
					messageHandler.removeMessages(123);
				}
				this.karaokeMode = true;
				PlayQueue.instance().pause();
				playNextTrack();
			} else {
				this.busy2 = false;
				this.karaokeMode = false;
				if (this.videoSurface.getVisibility() == View.VISIBLE) {
					this.videoSurface.setVisibility(View.GONE);
				}
				if (this.surfaceContainer.getVisibility() == View.VISIBLE) {
					this.surfaceContainer.setVisibility(View.GONE);
				}
				playbackController.reset();
				playbackController.setPlaying(false);
				updateCoverArt();
				updateModeButton();
				this.isActive = false;
				// The removal comes before the send, so only one idle timeout message 2003 is ever
				// pending.
				messageHandler.removeMessages(2003);
				messageHandler.sendMessageDelayed(
						messageHandler.obtainMessage(2003),
						ElveRioPlayerApplication.idleDelayMs);
				if (this.display != null) {
					this.display.setTitle(ElveRioPlayerApplication.getAppContext().getString(2132017571), 0);
				}
				ReadyNotifier.get(false).notifyReady();
			}
		} else if ((ElveRioPlayerApplication.stage < 1) && (PlayState.current().count() > 0) && (this.retryCount < 1)) {
			// On the native path, the retry counter only advances when native tracks are pending
			// and autoPlayNext is on. Otherwise this branch may be taken again on the next end of
			// track.
			if ((JNI.getInstance().ff82() > 0) && (this.autoPlayNext)) {
				this.retryCount += 1;
			}
			playbackController.reset();
			updateCoverArt();
			messageHandler.sendMessageDelayed(
					messageHandler.obtainMessage(118),
					ElveRioPlayerApplication.stepDelayMs);
		} else if ((ElveRioPlayerApplication.stage < 2) && (JNI.getInstance().ff82() > 0) && (this.autoPlayNext)) {
			if (!this.karaokeMode) {
				messageHandler.removeMessages(123);
			}
			this.karaokeMode = true;
			PlayQueue.instance().pause();
			playNextTrack();
		} else {
			this.busy2 = false;
			this.karaokeMode = false;
			if (this.videoSurface.getVisibility() == View.VISIBLE) {
				this.videoSurface.setVisibility(View.GONE);
			}
			if (this.surfaceContainer.getVisibility() == View.VISIBLE) {
				this.surfaceContainer.setVisibility(View.GONE);
			}
			playbackController.reset();
			playbackController.setPlaying(false);
			updateCoverArt();
			updateModeButton();
			this.isActive = false;
			messageHandler.removeMessages(2003);
			messageHandler.sendMessageDelayed(
					messageHandler.obtainMessage(2003),
					ElveRioPlayerApplication.idleDelayMs);
			if (this.display != null) {
				this.display.setTitle(ElveRioPlayerApplication.getAppContext().getString(2132017571), 0);
			}
			ReadyNotifier.get(false).notifyReady();
		}
	}

	/**
	 * debugMode true switches the keys to the QWERTY letters, and false switches them to digits.
	 * The flag is flipped at the end and the typed path is cleared. The last child of keyboardRow
	 * is never toggled.
	 */
	private void toggleKeyboardLayout() {
		if (this.debugMode) {
			this.actionButtonOne.setText("123");
			this.controlsLayout.setVisibility(View.VISIBLE);
			int localInt = this.keyboardRow.getChildCount() - 1;
			for (int j = 0; j < localInt; j += 1) {
				this.keyboardRow.getChildAt(j)
						.setVisibility(View.VISIBLE);
			}
			((Button) this.controlsBar.getChildAt(0)).setText("Q");
			((Button) this.controlsBar.getChildAt(1)).setText("W");
			((Button) this.controlsBar.getChildAt(2)).setText("E");
			((Button) this.controlsBar.getChildAt(3)).setText("R");
			((Button) this.controlsBar.getChildAt(4)).setText("T");
			((Button) this.controlsBar.getChildAt(5)).setText("Y");
			((Button) this.controlsBar.getChildAt(6)).setText("U");
			((Button) this.controlsBar.getChildAt(7)).setText("I");
			((Button) this.controlsBar.getChildAt(8)).setText("O");
			((Button) this.controlsBar.getChildAt(9)).setText("P");
		} else {
			this.actionButtonOne.setText("ABC");
			this.controlsLayout.setVisibility(View.INVISIBLE);
			int localInt = this.keyboardRow.getChildCount() - 1;
			for (int i = 0; i < localInt; i += 1) {
				this.keyboardRow.getChildAt(i)
						.setVisibility(View.INVISIBLE);
			}
			((Button) this.controlsBar.getChildAt(0)).setText("1");
			((Button) this.controlsBar.getChildAt(1)).setText("2");
			((Button) this.controlsBar.getChildAt(2)).setText("3");
			((Button) this.controlsBar.getChildAt(3)).setText("4");
			((Button) this.controlsBar.getChildAt(4)).setText("5");
			((Button) this.controlsBar.getChildAt(5)).setText("6");
			((Button) this.controlsBar.getChildAt(6)).setText("7");
			((Button) this.controlsBar.getChildAt(7)).setText("8");
			((Button) this.controlsBar.getChildAt(8)).setText("9");
			((Button) this.controlsBar.getChildAt(9)).setText("0");
		}
		this.currentSongPath = "";
		this.debugMode = (!this.debugMode);
	}

	/**
	 * The karaokeMode flag guards against re-entry, so repeated calls start playback only once.
	 */
	private void skipToNext() {
		if (this.karaokeMode) {
			return;
		}
		karaokeMode = true;
		PlayQueue.instance().pause();
		playCurrentSong();
	}

	/**
	 * A native index of -1 means nothing is left to play, so karaoke mode is dropped.
	 */
	private void playNextTrack() {
		int trackIndex = JNI.getInstance().ff97();
		if (trackIndex != -1) { addTrackToQueue(trackIndex);
		} else { karaokeMode = false; }
	}

	/**
	 * The file is also handed to the native side (ff03/ff04) before choosing a renderer.
	 * VideoThread is preferred when useVideoThread is set and open() succeeds. Otherwise it falls
	 * back to playerController. A video with non-positive dimensions is reported as error 10004.
	 */
	private void playFile(String filePath) {
		dirty = true;
		boolean itsVideo = JNI.getInstance().ff108(filePath);
		JNI.getInstance().ff03(filePath);
		JNI.getInstance().ff04(true);
		if (itsVideo) {
			int videoWidth = JNI.getInstance().ff109(), videoHeight = JNI.getInstance().ff110();
			if ((videoWidth > 0) && (videoHeight > 0)) {
				if (ElveRioPlayerApplication.useVideoThread) {
					this.renderThread = new VideoThread();
					if (this.renderThread.open(filePath, videoWidth,videoHeight)) {
						// Visibility 8 is GONE. In that case the surface does not exist yet, so
						// the surface callback starts the decoder later. When the surface is
						// already shown, the decoder is started immediately on its Surface.
						if (this.videoSurface.getVisibility() == 8) {
							this.playerController
									.prepareVideo();
							this.videoSurface.getHolder()
									.addCallback(this);
							this.videoSurface
									.setVisibility(0);
							if (this.fullscreen) {
								this.surfaceContainer
										.setVisibility(0);
							}
						} else {
							this.renderThread
									.startDecoder(this.videoSurface.getHolder()
											.getSurface());
							this.renderThread.start();
						}
					} else {
						this.renderThread = null;
						this.playerController.openFile(
								new File(filePath),
								videoWidth,
								videoHeight);
					}
				} else {
					this.renderThread = null;
					this.playerController.openFile(
							new File(filePath), videoWidth,
							videoHeight);
				}
			} else {
				onError(10004);
			}
		} else {
			if (ElveRioPlayerApplication.useVideoThread) {
				this.renderThread = new VideoThread();
				if (this.renderThread.open(filePath, 0, 0)) {
					if (this.videoSurface.getVisibility() == 8) {
						this.playerController.prepareVideo();
						this.videoSurface.getHolder()
								.addCallback(this);
						this.videoSurface.setVisibility(0);
						if (this.fullscreen) {
							this.surfaceContainer.setVisibility(0);
						}
					} else {
						this.renderThread
								.startDecoder(this.videoSurface.getHolder()
										.getSurface());
						this.renderThread.start();
					}
				} else {
					this.renderThread = null;
					this.playerController.openPath(filePath);
				}
			} else {
				this.renderThread = null;
				this.playerController.openPath(filePath);
			}
		}
	}

	/**
	 * Error 0 is raised when the lyrics file is missing. useLyrics selects ff03 over ff02 for that
	 * file.
	 */
	private void playFileIfExists(String filePath, String lyricsPath, boolean useLyrics) {
		if (new File(lyricsPath).exists()) {
			dirty = true;
			if (useLyrics) {
				JNI.getInstance().ff03(lyricsPath);
			} else {
				JNI.getInstance().ff02(lyricsPath, "");
			}
			JNI.getInstance().ff04(true);
			this.renderThread = new VideoThread();
			if (this.renderThread.open(filePath, 0, 0)) {
				if (this.videoSurface.getVisibility() == 8) {
					this.playerController.prepareVideo();
					this.videoSurface.getHolder()
							.addCallback(this);
					this.videoSurface.setVisibility(0);
					if (this.fullscreen) {
						this.surfaceContainer.setVisibility(0);
					}
				} else {
					this.renderThread
							.startDecoder(this.videoSurface.getHolder()
									.getSurface());
					this.renderThread.start();
				}
			} else {
				this.renderThread = null;
				this.playerController.openPath(filePath);
			}
		} else {
			onError(0);
		}
	}

	/**
	 * Resuming requires playMode 3, a non-empty queue, no pending message 122, and no idle, artist
	 * or fetch activity in progress.
	 */
	private void resumeIfPaused() {
		if (!messageHandler.hasMessages(122) &&
				!this.isIdleShown &&
				!this.artistRequested &&
				!this.fetchInProgress &&
				!PlayQueue.instance().isEmpty() &&
				ElveRioPlayerApplication.playMode == 3) {
			resumeFromPause(false);
		}
	}

	/**
	 * playMode 4 pauses via stopPlayback, and playMode 5 advances via playOrAdvance. Any other
	 * mode does nothing.
	 */
	private void resumeAfterDelay() {
		if (!messageHandler.hasMessages(122) &&
				!this.isIdleShown &&
				!this.artistRequested &&
				!this.fetchInProgress &&
				!PlayQueue.instance().isEmpty()) {
			int playMode = ElveRioPlayerApplication.playMode;
			if (playMode == 4) {
				stopPlayback(false);
			} else if (playMode == 5) {
				playOrAdvance();
			}
		}
	}

	/**
	 * This removes every delayed message this screen schedules, so none fires after playback is
	 * torn down.
	 */
	private void cancelPendingMessages() {
		this.messageHandler.removeMessages(2005);
		this.messageHandler.removeMessages(2004);
		this.messageHandler.removeMessages(142);
		this.messageHandler.removeMessages(2003);
		this.messageHandler.removeMessages(2002);
		this.messageHandler.removeMessages(2001);
		this.messageHandler.removeMessages(2000);
		this.messageHandler.removeMessages(137);
		this.messageHandler.removeMessages(104);
		this.messageHandler.removeMessages(105);
		this.messageHandler.removeMessages(33);
		this.messageHandler.removeMessages(119);
		this.messageHandler.removeMessages(52);
		this.messageHandler.removeMessages(121);
		this.messageHandler.removeMessages(118);
		this.messageHandler.removeMessages(132);
		this.messageHandler.removeMessages(143);
		this.messageHandler.removeMessages(101);
		this.messageHandler.removeMessages(103);
		this.messageHandler.removeMessages(107);
		this.messageHandler.removeMessages(109);
		this.messageHandler.removeMessages(111);
		this.messageHandler.removeMessages(134);
		this.messageHandler.removeMessages(113);
		this.messageHandler.removeMessages(114);
		this.messageHandler.removeMessages(122);
		this.messageHandler.removeMessages(141);
		this.messageHandler.removeMessages(123);
		this.messageHandler.removeMessages(124);
		this.messageHandler.removeMessages(125);
		this.messageHandler.removeMessages(135);
	}

	/**
	 * If the hotspot is on, it is turned off and Wi-Fi is re-enabled.
	 */
	private void checkHotspotState() {
		HotspotManager localHotspot = HotspotManager.get(this.wifiManager);
		if (localHotspot != null && localHotspot.isEnabled()) {
			localHotspot.apply(localHotspot.getConfiguration(), false);
			wifiManager.setWifiEnabled(true);
		}
	}

	/**
	 * Message 124 acts as a 3-second debounce. While it is pending, further retries are ignored.
	 */
	private void retryPlayback() {
		if (!this.messageHandler.hasMessages(124)) {
			SongItem localSong = PlayQueue.instance().current();
			if (localSong != null) {
				this.messageHandler.sendMessageDelayed(
						this.messageHandler.obtainMessage(124),
						3000L);
				PlayQueue.instance().setCurrent(localSong);
				playCurrentSong();
			} else {
				this.messageHandler.sendMessageDelayed(
						this.messageHandler.obtainMessage(124),
						3000L);
				this.playerController
						.restart(ElveRioPlayerApplication.playMode == 4);
				if (ElveRioPlayerApplication.playMode == 4) {
					stopPlayback(false);
				}
				if (this.dirty) {
					JNI.getInstance().ff14(0);
				}
			}
		}
	}

	private void processIndexUp(int indexUp) {
		enqueueSongById(indexUp, false, false);
	}

	private void processIndexDown(int indexDown) {
		enqueueSongById(indexDown, true, false);
	}

	/**
	 * The flags are reset so that only selected is true before enqueueing.
	 */
	private void markAsSelected(SongItem itemSelected) {
		itemSelected.played = false;
		itemSelected.selected = true;
		itemSelected.failed = false;
		itemSelected.queued = false;
		enqueueSongItem(itemSelected, true, false);
	}

	/**
	 * The flags are reset so that only queued is true before enqueueing.
	 */
	private void markAsQueued(SongItem itemQueued) {
		itemQueued.played = false;
		itemQueued.selected = false;
		itemQueued.failed = false;
		itemQueued.queued = true;
		enqueueSongItem(itemQueued, true, false);
	}

	/**
	 * The label is the text after the last dot of networkType, for example "a.b.WIFI" gives
	 * "WIFI". When the hotspot is on, a new password is generated and saved, and the hotspot SSID
	 * is appended. Otherwise the connected Wi-Fi SSID is appended.
	 */
	private void showNetworkStatus(String networkType) {
		String signalStrength = networkType.substring(networkType.lastIndexOf(".") + 1);
		HotspotManager localHotspot = this.hotspotManager;
		if (localHotspot != null && localHotspot.isEnabled()) {
			String password = HotspotManager.generatePassword();
			StringUtils.saveString(
					ElveRioPlayerApplication.getAppContext(),
					"ap_password", password);
			String ssidName = ElveRioPlayerApplication.defaultSsid;
			try {
				WifiConfiguration config = this.hotspotManager.getConfiguration();
				if (!StringUtils.isEmpty(config.SSID)) {
					ssidName = config.SSID;
				}
			} catch (Exception localException) {
				localException.printStackTrace();
			}
			if (this.display != null) {
				this.display.setNetworkInfo(signalStrength + " " + ssidName);
			}
		} else if (this.wifiManager.isWifiEnabled()) {
			if (this.connectivityManager.getNetworkInfo(1).isConnected()) {
				WifiInfo connectionInfo = this.wifiManager.getConnectionInfo();
				String ssid;
				if (connectionInfo != null) {
					ssid = connectionInfo.getSSID();
				} else {
					ssid = null;
				}
				if (!StringUtils.isEmpty(ssid)) {
					// Quotes are stripped from the SSID. Any name containing "<", ">", "ssid" or
					// "unknown" is not shown, so placeholder SSIDs never reach the display.
					String cleanSsid = ssid.replace("\"", "");
					String lowerSsid = cleanSsid.toLowerCase();
					if ((!lowerSsid.contains("<")) &&
							(!lowerSsid.contains(">")) &&
							(!lowerSsid.contains("ssid")) &&
							(!lowerSsid.contains("unknown"))) {
						signalStrength = signalStrength + " " + cleanSsid;
					}
					if (this.display != null) {
						this.display.setNetworkInfo(signalStrength);
					}
				} else {
					if (this.display != null) {
						this.display.setNetworkInfo(signalStrength);
					}
				}
			} else {
				if (this.display != null) {
					this.display.setNetworkInfo(signalStrength);
				}
			}
		} else {
			if (this.display != null) {
				this.display.setNetworkInfo(signalStrength);
			}
		}
	}

	/**
	 * Despite its name, this lowers the music stream (stream 3) by one step of lastPosition,
	 * clamps at 0, then rounds up to a multiple of the step. For example, 7 with step 3 gives 4,
	 * which rounds up to 6. Nothing changes while busy2 is set or when the volume is already 0.
	 * The result is persisted under "key_volume".
	 */
	public void increaseVolume() {
		if (!this.busy2) {
			ElveRioPlayerApplication.volume = audioManager.getStreamVolume(3);
			if (ElveRioPlayerApplication.volume > 0) {
				ElveRioPlayerApplication.volume -= this.lastPosition;
				if (ElveRioPlayerApplication.volume < 0) {
					ElveRioPlayerApplication.volume = 0;
				}
				// The round-up keeps the volume on the step grid, so repeated presses land on 0,
				// 3, 6 and so on.
				if (ElveRioPlayerApplication.volume % this.lastPosition > 0) {
					ElveRioPlayerApplication.volume += (this.lastPosition - 1);
					ElveRioPlayerApplication.volume /= this.lastPosition;
					ElveRioPlayerApplication.volume *= this.lastPosition;
				}
				audioManager.setStreamVolume(3, ElveRioPlayerApplication.volume, 0);
				StringUtils.saveInt(
						ElveRioPlayerApplication.getAppContext(),
						"key_volume", ElveRioPlayerApplication.volume);
			}
			if (this.display != null) {
				this.display.showVolume(this.currentTitle + " "
						+ String.valueOf(ElveRioPlayerApplication.volume));
			}
			showShortMessage(this.currentTitle + " "
					+ String.valueOf(ElveRioPlayerApplication.volume));
		}
	}

	/**
	 * Despite its name, this raises the music stream by one step of lastPosition and caps it at
	 * maxVolume. It then rounds down to a multiple of the step. For example, 5 with step 3 and max
	 * 15 gives 8, which rounds down to 6. A value already at or above maxVolume is left unchanged.
	 */
	public void decreaseVolume() {
		if (!this.busy2) {
			ElveRioPlayerApplication.volume = audioManager.getStreamVolume(3);
			if (ElveRioPlayerApplication.volume < ElveRioPlayerApplication.maxVolume) {
				ElveRioPlayerApplication.volume += this.lastPosition;
				if (ElveRioPlayerApplication.volume > ElveRioPlayerApplication.maxVolume) {
					ElveRioPlayerApplication.volume = ElveRioPlayerApplication.maxVolume;
				}
				if (ElveRioPlayerApplication.volume % this.lastPosition > 0) {
					ElveRioPlayerApplication.volume /= this.lastPosition;
					ElveRioPlayerApplication.volume *= this.lastPosition;
				}
				audioManager.setStreamVolume(3, ElveRioPlayerApplication.volume, 0);
				StringUtils.saveInt(
						ElveRioPlayerApplication.getAppContext(),
						"key_volume", ElveRioPlayerApplication.volume);
			}
			if (this.display != null) {
				this.display.showVolume(this.currentTitle + " "
						+ String.valueOf(ElveRioPlayerApplication.volume));
			}
			showShortMessage(this.currentTitle + " "
					+ String.valueOf(ElveRioPlayerApplication.volume));
		}
	}

	/**
	 * The sources are tried in order: the cached passwordText, then sp.txt decoded as US-ASCII
	 * through ByteCodec, then the raw bytes of user.pwd. user.pwd is only used when it is longer
	 * than 8 bytes. The method returns null if every source fails.
	 */
	public byte[] readPasswordBytes() {
		File apPasswordFile = new File(
				StringUtils.getStorageDir(
						ElveRioPlayerApplication.getAppContext()).getAbsolutePath()
						+ "/com.elverio/user.pwd");
		if (StringUtils.isEmpty(ElveRioPlayerApplication.passwordText)) {
			ElveRioPlayerApplication.passwordText = StringUtils
					.readFile(StringUtils.getStorageDir(
							ElveRioPlayerApplication.getAppContext()).getAbsolutePath()
							+ "/com.elverio/sp.txt");
		}
		if (!StringUtils.isEmpty(ElveRioPlayerApplication.passwordText)) {
			try {
				return codec.ByteCodec.decode(
						ElveRioPlayerApplication.passwordText.getBytes("US-ASCII"));
			} catch (Exception localException1) {
				localException1.printStackTrace();
			}
		}
		if ((apPasswordFile.exists()) && (apPasswordFile.length() > 8L)) {
			try (FileInputStream fis = new FileInputStream(apPasswordFile)) {
				byte[] passwordBytes = new byte[(int) apPasswordFile.length()];
				fis.read(passwordBytes);
				return passwordBytes;
			} catch (Exception localException2) {
				return null;
			}
		}
		return null;
	}

	/**
	 * This only acts when the queue is non-empty and playMode is 4. With restartPlayback it
	 * replays the current song. Without it, if a session client exists and the last action was
	 * more than 180000 ms (3 minutes) ago, it restarts the current song. Otherwise it switches to
	 * playMode 3 and pauses. lastActionTime is always reset to 0 on exit, so the 3-minute rule
	 * fires at most once per recorded action.
	 */
	public void stopPlayback(boolean restartPlayback) {
		SongItem currentSong = PlayQueue.instance().current();
		if (!PlayQueue.instance().isEmpty() && ElveRioPlayerApplication.playMode == 4) {
			if (restartPlayback) {
				if (currentSong != null) {
					PlayQueue.instance().setCurrent(currentSong);
					playCurrentSong();
				} else {
					playCurrentSong();
				}
			} else if ((this.sessionClient != null) && (currentSong != null) &&
					(this.lastActionTime > 0L) &&
					(System.currentTimeMillis() > this.lastActionTime + 180000L)) {
				this.lastActionTime = 0L;
				PlayQueue.instance().setCurrent(currentSong);
				playCurrentSong();
			} else {
				ElveRioPlayerApplication.playMode = 3;
				this.playerController.pause(restartPlayback);
				if (this.dirty) {
					VideoThread thread = this.renderThread;
					if (thread != null) {
						thread.pause();
					} else {
						// Without a render thread, the native side is resynced to the player
						// position plus volumeOffset. For example, position 42000 with offset 300
						// sends 42300.
						int offsetPosition = this.playerController.getPosition() + ElveRioPlayerApplication.volumeOffset;
						JNI.getInstance().ff14(offsetPosition);
					}
					JNI.getInstance().ff04(true);
				}
				this.playbackController.setPlaying(true);
				updateModeButton();
				this.messageHandler.obtainMessage(103).sendToTarget();
			}
		}
		if (this.display != null) {
			this.display.update();
		}
		hideOverlay();
		this.lastActionTime = 0L;
	}

	public void showScore() {
		this.busy = true;
		if (!ElveRioPlayerApplication.scoreDisabled && ElveRioPlayerApplication.scoreEnabled) {
			JNI.getInstance().ff02(StringUtils.getStorageDir(
							ElveRioPlayerApplication.getAppContext()).getAbsolutePath()
							+ "/com.elverio/score.mp3",
					"");
			JNI.getInstance().ff99(1.0F);
			JNI.getInstance().ff04(true);
		}
		// Text sizes scale with videoHeight. For example, a height of 720 gives a countdown size
		// of 240 and an artist label size of 144.
		this.countdownText.setTextSize(this.videoHeight / 3);
		this.countdownText.setText("");
		this.artistLabel.setTextSize(this.videoHeight / 5);
		this.artistLabel.setText("");
		this.emptyBanner.setVisibility(View.VISIBLE);
		if (this.display != null) {
			this.display.showScore(0);
		}
		// nextInt(16) + 85 yields 85 to 100. Both 85 and 99 are then mapped to 100, so the score
		// is always one of 86 to 98 or 100.
		int score = new Random().nextInt(16) + 85;
		if ((score == 99) || (score == 85)) {
			score = 100;
		}
		this.messageHandler.obtainMessage(102, 50, score).sendToTarget();
		this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(127, 0, 0), 100L);
	}

	/**
	 * This only proceeds when ff116() allows it. The volume is saved and playback released before
	 * SettingsActivity starts, and this activity then finishes.
	 */
	public void openSettings() {
		if (JNI.getInstance().ff116()) {
			this.finishing = false;
			PlayQueue.instance()
					.pause();
			StringUtils.saveInt(
					this, "key_volume",
					ElveRioPlayerApplication.volume);
			releasePlayback();
			startActivity(new Intent(this,
					SettingsActivity.class));
			finish();
		} else {
			StringUtils.showToast(this,
					getString(2132017574), 0);
		}
	}

	public void hideOverlay() {
		if (keepAlive) {
			keepAlive = false;
			controlBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The seek bar works in whole seconds, so 65400 ms maps to 65. Updates are skipped while the
	 * user drags the bar, and also when either value is under one second.
	 */
	public void updateProgress(int progressMs, int lengthMs) {
		if (this.userSeeking) { return; }
		int currentSeconds = progressMs / 1000;
		int totalSeconds = lengthMs / 1000;
		if (currentSeconds > 0 && totalSeconds > 0) {
			String progressText = String.format("%s | %s",
					StringUtils.formatTime(progressMs),
					StringUtils.formatTime(lengthMs));
			if ((this.divider.getVisibility() == View.INVISIBLE) && (!this.fullscreen)) {
				this.divider.setVisibility(View.VISIBLE);
			}
			if (this.progressSeekBar.getMax() != totalSeconds) {
				this.progressSeekBar.setMax(totalSeconds);
			}
			this.progressSeekBar.setProgress(currentSeconds);
			this.timeLabel.setText(progressText);
		}
	}

	/**
	 * activeField 0 to 4 selects the search kind. Any other value only hides the info panels.
	 */
	public void dispatchPendingAction() {
		hideInfoPanels();
		if (this.activeField == 0) {
			searchFromKeyword();
		} else if (this.activeField == 1) {
			searchSongs();
		} else if (this.activeField == 2) {
			searchNonstop();
		} else if (this.activeField == 3) {
			fetchByText();
		} else if (this.activeField == 4) {
			searchFromUrl();
		}
	}
}
