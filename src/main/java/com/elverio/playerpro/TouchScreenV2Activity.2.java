package com.elverio.playerpro;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.elverio.playerpro.qr.MsgEnvelope;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import com.suke.widget.SwitchButton;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

import unnamed.ActivityCallback;
import unnamed.ActivityMessageHandler;
import unnamed.ActivityRunnable;
import unnamed.AppUtils;
import unnamed.AutoPlayController;
import unnamed.BaseActivity;
import unnamed.BaseComponent;
import unnamed.ComponentWrapper;
import unnamed.CryptoReflectionUtils;
import unnamed.HttpServerThread;
import unnamed.KaraokeVideoPlayer;
import unnamed.MessageController;
import unnamed.PlaybackListener;
import unnamed.PlayerController;
import unnamed.PlayerHud;
import unnamed.PlayerLayoutFactory;
import unnamed.PlayerModel;
import unnamed.PlaylistManager;
import unnamed.ResultCallback2;
import unnamed.RoomControl;
import unnamed.SongItem;
import unnamed.SoundCloudCatalog;
import unnamed.StringUtils;
import unnamed.SystemUiVisibilityHider;
import unnamed.TouchScreenV2Adapter;
import unnamed.UiHelpers;

public class TouchScreenV2Activity extends BaseActivity
		implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener,
		View.OnTouchListener, SeekBar.OnSeekBarChangeListener, PlaybackListener, SurfaceHolder.Callback,
		ResultCallback2, PlayerHubListener, ActivityCallback {

	public ListView queueListView;
	public SurfaceView surfaceView;
	public SurfaceView secondarySurfaceView;
	public TextView musicVolLabel;
	public WifiManager wifiManager;
	public TextView micVolLabel;
	public ConnectivityManager connectivityManager;
	public LinearLayout buttonBar;
	public TextView effectVolLabel;
	public AudioManager audioManager;
	public Button firstButton;
	public View lightStopView;
	public Button pauseButton;
	public TextView headerText;
	public View lightAutoView;
	public HttpServerThread playbackController;
	public PlayerController mediaController;
	public Button soundCloudTabButton;
	public LinearLayout searchPanel;
	public View lightScene1View;
	public AutoPlayController currentTask;
	public Button stopButton;
	public RecyclerView categoryRecycler;
	public View lightScene2View;
	public View searchContainer;
	public TouchScreenV2Adapter categoryAdapter;
	public View lightScene3View;
	public boolean isRemoteMode;
	public View resultContainer;
	public PlayerLayoutFactory layoutHelper;
	public View eqOneView;
	public boolean autoAdvance;
	public EditText searchInput;
	public LinearLayout resultPanel;
	public View eqTwoView;
	public String currentQuery;
	public EditText youTubeSearchInput;
	public View eqThreeView;
	public View eqFourView;
	public PlayerHubClient playerHubClient;
	public View eqFiveView;
	public View songsPanel;
	public int queueCount;
	public View youTubePanel;
	public View lightPreset0View;
	public int currentIndex;
	public View soundCloudPanel;
	public View lightPreset1View;
	public SwitchButton switchButton;
	public View lightPreset2View;
	public String volumeLabel;
	public EditText soundCloudSearchInput;
	public View lightPreset3View;
	public boolean isControlsVisible;
	public View lightPreset4View;
	public boolean isForeground;
	public View lightPreset5View;
	public boolean isPaused;
	public View lightPreset6View;
	public View contentView;
	public View lightPreset8View;
	public MessageController queueAdapter2;
	public View lightPreset9View;
	public Button deleteButton;
	public View acCardLayout;
	public boolean keyboardShown;
	public View acTempControlsLayout;
	public Button clearButton;
	public TextView acTempLabel;
	public ComponentWrapper fogController;
	public TextView acUnavailableLabel;
	public Button confirmButton;
	public View acFanLowView;
	public View keyboardView;
	public View acFanMediumView;
	public View acFanHighView;
	public View contentView2;
	public Button acTempDownButton;
	public Button acTempUpButton;
	public View fogCardLayout;
	public TextView statusText;
	public Button fogActionButton;
	public byte volumeStep;
	public boolean isInitialized;
	public ImageButton menuButton;
	public boolean isSurfaceSized;
	public Button searchButton;
	public boolean searching;
	public int surfaceWidth;
	public int surfaceHeight;
	public ImageButton closeButton;
	public View audioMode1View;
	public View audioMode2View;
	public PlayerHud modeListener;
	public View audioMode3View;
	public GridView songGridView;
	public View audioMode4View;
	public View audioMode5View;
	public KaraokeVideoPlayer playerController;
	public View audioMode6View;
	public ActivityMessageHandler uiHandler = new ActivityMessageHandler(this, (byte) 8);

	/**
	 * Every branch ends by showing a network label, so the label is refreshed even when Wi-Fi is
	 * off or not connected. In those cases only the device suffix is shown.
	 */
	public final void duplicateWifiSSID(String deviceName) {
		// Keeps only the text after the last dot. A name with no dot is used whole, because
		// lastIndexOf returns -1.
		String desc = deviceName.substring(deviceName.lastIndexOf(".") + 1);
		String label = desc;
		if (wifiManager.isWifiEnabled()) {
			NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (networkInfo.isConnected()) {
				final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
				String ssid2 = connectionInfo != null ? connectionInfo.getSSID() : null;
				if (!AppUtils.isNullOrEmpty(ssid2)) {
					String ssid = ssid2.replace("\"", "");
					String tmp = ssid.toLowerCase();
					// Placeholder SSIDs reported without location permission are not shown
					if (!tmp.contains("<") && !tmp.contains(">") && !tmp.contains("ssid") && !tmp.contains("unknown")) {
						label = CryptoReflectionUtils.concatStrings(desc, " ", ssid);
					}
					if (modeListener != null) {
						modeListener.setNetworkText(label);
					}
				} else {
					if (modeListener != null) {
						modeListener.setNetworkText(label);
					}
				}
			} else {
				if (modeListener != null) {
					modeListener.setNetworkText(label);
				}
			}
		} else {
			if (modeListener != null) {
				modeListener.setNetworkText(label);
			}
		}
	}

	public final void hideSystemUi() {
		try {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			View decorView = getWindow().getDecorView();
			// The listener is added so the bars can be hidden again when the system shows them.
			// Any failure is only logged.
			decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityHider(decorView, (byte) 4));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void refreshPlayerStatus() {
		int currentMode = RoomControl.getInstance().currentMode;
		audioMode1View.setSelected(currentMode == 0);
		audioMode2View.setSelected(currentMode == 1);
		audioMode3View.setSelected(currentMode == 2);
		audioMode4View.setSelected(currentMode == 3);
		audioMode5View.setSelected(currentMode == 4);
		audioMode6View.setSelected(currentMode == 5);

		int musicVol = RoomControl.getInstance().musicVol;
		// A negative volume means no reading yet and is shown as "--".
		if (musicVol < 0) {
			updateText(musicVolLabel, "--");
		} else {
			updateText(musicVolLabel, String.valueOf(musicVol));
		}
		int micVol = RoomControl.getInstance().micVol;
		if (micVol < 0) {
			updateText(micVolLabel, "--");
		} else {
			updateText(micVolLabel, String.valueOf(micVol));
		}
		int effectVol = RoomControl.getInstance().effectVol;
		if (effectVol < 0) {
			updateText(effectVolLabel, "--");
		} else {
			updateText(effectVolLabel, String.valueOf(effectVol));
		}

		int scene = RoomControl.getInstance().sceneIndex;
		lightStopView.setSelected(scene == -2);
		lightAutoView.setSelected(scene == -1);
		lightScene1View.setSelected(scene == 0);
		lightScene2View.setSelected(scene == 1);
		lightScene3View.setSelected(scene == 2);
		int eqLevel = RoomControl.getInstance().dimmerLevel;
		eqOneView.setSelected(eqLevel == 0);
		eqTwoView.setSelected(eqLevel == 1);
		// A negative dimmer level falls back to showing the middle option as selected.
		eqThreeView.setSelected(eqLevel == 2 || eqLevel < 0);
		eqFourView.setSelected(eqLevel == 3);
		eqFiveView.setSelected(eqLevel == 4);
		int preset = RoomControl.getInstance().presetIndex;
		lightPreset0View.setSelected(preset == 0);
		lightPreset1View.setSelected(preset == 1);
		lightPreset2View.setSelected(preset == 2);
		lightPreset3View.setSelected(preset == 3);
		lightPreset4View.setSelected(preset == 4);
		lightPreset5View.setSelected(preset == 5);
		lightPreset6View.setSelected(preset == 6);
		// Preset 7 is shown by contentView. There is no lightPreset7View field.
		contentView.setSelected(preset == 7);
		lightPreset8View.setSelected(preset == 8);
		lightPreset9View.setSelected(preset == 9);

		boolean acSupported = RoomControl.getInstance().acSupported;
		// The AC card is always shown. When AC is unsupported its controls stay visible but
		// disabled and dimmed to 0.45 alpha.
		acCardLayout.setVisibility(View.VISIBLE);
		acUnavailableLabel.setVisibility(View.GONE);
		acTempLabel.setVisibility(View.VISIBLE);
		acTempControlsLayout.setVisibility(View.VISIBLE);
		acFanLowView.setVisibility(View.VISIBLE);
		acFanMediumView.setVisibility(View.VISIBLE);
		acFanHighView.setVisibility(View.VISIBLE);
		acCardLayout.setEnabled(true);
		acTempDownButton.setEnabled(acSupported);
		acTempUpButton.setEnabled(acSupported);
		acFanLowView.setEnabled(acSupported);
		acFanMediumView.setEnabled(acSupported);
		acFanHighView.setEnabled(acSupported);
		float acAlpha = acSupported ? 1f : 0.45f;
		acTempDownButton.setAlpha(acAlpha);
		acTempUpButton.setAlpha(acAlpha);
		acFanLowView.setAlpha(acAlpha);
		acFanMediumView.setAlpha(acAlpha);
		acFanHighView.setAlpha(acAlpha);

		// An unsupported AC always shows "--", whatever temperature is stored.
		int acTemp = acSupported ? RoomControl.getInstance().acTemp : -1;
		if (acTemp < 0) {
			updateText(acTempLabel, "--");
		} else {
			String tempText = String.valueOf(acTemp);
			// The label is rebuilt only when the text changes, so the spans are not recreated on
			// every refresh.
			if (!TextUtils.equals(acTempLabel.getText(), tempText + "°C")) {
				SpannableStringBuilder builder = new SpannableStringBuilder(StringUtils.concat(tempText, "°C"));
				int celsiusIndex = tempText.length();
				// The spans start after the digits, so only "°C" is raised and shrunk to 0.42
				// size.
				builder.setSpan(new SuperscriptSpan(), celsiusIndex, builder.length(), 0);
				builder.setSpan(new RelativeSizeSpan(0.42f), celsiusIndex, builder.length(), 0);
				acTempLabel.setText(builder);
			}
		}

		int acWind = RoomControl.getInstance().acFan;
		acFanLowView.setSelected(acWind == 0);
		acFanMediumView.setSelected(acWind == 1);
		acFanHighView.setSelected(acWind == 2);

		RoomControl room = RoomControl.getInstance();
		boolean fogSupported = room.fogSupported;
		boolean fogIsActive = room.fogActive;
		boolean fogRunning = room.isFogActive();
		fogCardLayout.setVisibility(View.VISIBLE);
		updateText(fogActionButton, getString(fogIsActive ? R.string.fog_stop : R.string.fog_spray));
		fogActionButton.setSelected(fogIsActive);
		// The fog button works only when fog is supported and isFogActive() reports true. Its
		// label and selected state follow fogActive on their own.
		boolean fogEnabled = fogSupported && fogRunning;
		fogActionButton.setEnabled(fogEnabled);
		fogActionButton.setAlpha(fogEnabled ? 1f : 0.45f);
	}

	public final void hideSurfaceViews() {
		// The visibility is changed only when needed, which avoids extra visibility changes on a
		// surface that is already hidden.
		if (surfaceView != null && surfaceView.getVisibility() != View.INVISIBLE) {
			surfaceView.setVisibility(View.INVISIBLE);
		}
		if (secondarySurfaceView != null && secondarySurfaceView.getVisibility() != View.INVISIBLE) {
			secondarySurfaceView.setVisibility(View.INVISIBLE);
		}
	}

	public final void updateControlButtons() {
		boolean visibleMode = ElveRioPlayerApplication.firstButtonHidden;
		boolean showMusicPlayer = ElveRioPlayerApplication.musicPlayerEnabled;
		boolean showScanButton = ElveRioPlayerApplication.scanEnabled;
		boolean showAudioModeButton = RoomControl.getInstance().connected;

		firstButton.setVisibility(visibleMode ? View.GONE : View.VISIBLE);
		pauseButton.setVisibility(showMusicPlayer ? View.VISIBLE : View.GONE);
		soundCloudTabButton.setVisibility(showScanButton ? View.VISIBLE : View.GONE);
		stopButton.setVisibility(showAudioModeButton ? View.VISIBLE : View.GONE);

		int size = 0;
		if (!visibleMode) {
			size = size + 1;
		}
		if (showMusicPlayer) {
			size = size + 1;
		}
		if (showScanButton) {
			size = size + 1;
		}
		if (showAudioModeButton) {
			size = size + 1;
		}
		// With only one button or none, the bar is hidden entirely. With more, they split 12
		// weight units evenly, for example 4 each when three are shown.
		if (size > 1) {
			buttonBar.setVisibility(View.VISIBLE);
			buttonBar.setWeightSum(12f);
			float v = 12f / size;
			if (!visibleMode) {
				// Width 0 and height -1 (MATCH_PARENT) let the weight alone decide each button's
				// share of the bar.
				firstButton.setLayoutParams(new LinearLayout.LayoutParams(0, -1, v));
			}
			if (showMusicPlayer) {
				pauseButton.setLayoutParams(new LinearLayout.LayoutParams(0, -1, v));
			}
			if (showScanButton) {
				soundCloudTabButton.setLayoutParams(new LinearLayout.LayoutParams(0, -1, v));
			}
			if (showAudioModeButton) {
				stopButton.setLayoutParams(new LinearLayout.LayoutParams(0, -1, v));
			}
		} else {
			buttonBar.setVisibility(View.GONE);
		}
	}

	public final boolean isSongReady(SongItem song) {
		if (isRemoteMode) {
			PlayerController player = mediaController;
			// In remote mode readiness comes only from the remote player, and the song argument is
			// ignored.
			return player != null && ((PlayerModel) player).isReady();
		}
		return song != null
				&& playerController != null
				&& playerController.isReady();
	}

	public final void onPlayerPrepared(PlayerController mediaPlayer) {
		// Only a prepared callback from the current remote player counts. Callbacks from a
		// replaced player are ignored.
		if (!isRemoteMode || mediaPlayer != mediaController) return;
		PlayerModel remotePlayer = (PlayerModel) mediaPlayer;
		if (!remotePlayer.isReady()) return;

		SongItem song = PlaylistManager.getInstance().getCurrentSong();
		if (song == null) return;
		if (AppUtils.isNullOrEmpty(currentQuery)) return;
		// The prepared video must still be the current song. Otherwise a late callback for a song
		// the user already skipped would mark the wrong song as loaded.
		if (!currentQuery.equals(song.videoId)) return;

		song.loaded = true;
		queueCount = remotePlayer.queueCount;
		currentIndex = remotePlayer.currentIndex;
		publishPlayState();
		// Posts message 52 at most once while one is pending, so repeated prepare callbacks do not
		// queue duplicates.
		if (!uiHandler.hasMessages(52)) {
			uiHandler.obtainMessage(52).sendToTarget();
		}
	}

	public final boolean isCurrentSongLoaded() {
		SongItem currentSong = PlaylistManager.getInstance().getCurrentSong();
		return isRemoteMode
				&& !autoAdvance
				&& mediaController != null
				&& currentSong != null
				&& !AppUtils.isNullOrEmpty(currentQuery)
				&& currentQuery.equals(currentSong.videoId);
	}

	public final void decreaseVolume() {
		// Volume keys do nothing while isInitialized is set. The stream is left unchanged and no
		// text or toast is shown.
		if (isInitialized) return;

		ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (ElveRioPlayerApplication.currentVolume > 0) {
			int vol;
			// On a 75-step stream at its maximum the first step down always goes to 72, not to 75
			// minus volumeStep; every other start subtracts one volumeStep.
			if (ElveRioPlayerApplication.streamMaxVolume != 75 || ElveRioPlayerApplication.currentVolume != ElveRioPlayerApplication.streamMaxVolume) {
				vol = ElveRioPlayerApplication.currentVolume - volumeStep;
				ElveRioPlayerApplication.currentVolume = vol;
			} else {
				// From the top of a 75-step stream, the first step down lands on 72
				ElveRioPlayerApplication.currentVolume = 72;
				vol = 72;
			}
			if (vol < 0) {
				ElveRioPlayerApplication.currentVolume = 0;
				vol = 0;
			}
			// Rounds down to a whole multiple of volumeStep, so a volume left between steps snaps
			// to the step below. Example with step 3: 20 minus 3 is 17, which becomes 15.
			ElveRioPlayerApplication.currentVolume = (int) Math.floor((double) vol / volumeStep);
			ElveRioPlayerApplication.currentVolume *= volumeStep;

			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ElveRioPlayerApplication.currentVolume, 0);
			AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, ElveRioPlayerApplication.appContext, "key_volume");
		}
		if (modeListener != null) {
			if (ElveRioPlayerApplication.streamMaxVolume == 75) {
				int current = ElveRioPlayerApplication.currentVolume;
				// On a 75-step stream the shown number is scaled rather than raw, and the exact
				// maximum is forced to read 100.
				int dispVol = UiHelpers.scaleVolume(current, volumeStep, 2, current);
				if (current == ElveRioPlayerApplication.streamMaxVolume) dispVol = 100;
				modeListener.showVolumeText(volumeLabel + " " + dispVol);
			} else {
				modeListener.showVolumeText(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
			}
		}
		if (ElveRioPlayerApplication.streamMaxVolume == 75) {
			int current = ElveRioPlayerApplication.currentVolume;
			int dispVol = UiHelpers.scaleVolume(current, volumeStep, 2, current);
			if (current == ElveRioPlayerApplication.streamMaxVolume) dispVol = 100;
			showToast(volumeLabel + " " + dispVol);
		} else {
			showToast(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
		}
		RoomControl.getInstance().decreaseMusicVolume();
	}

	public final boolean isPlayerBusy() {
		return fogController != null && fogController.isPlaying();
	}

	public final void increaseVolume() {
		// Same guard as decreaseVolume: while isInitialized is set, no volume change and no
		// feedback.
		if (isInitialized) return;

		ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (ElveRioPlayerApplication.currentVolume < ElveRioPlayerApplication.volumeLimit) {
			ElveRioPlayerApplication.currentVolume += volumeStep;
			// Rounds up to a multiple of volumeStep after adding one step, then clamps to
			// volumeLimit. Example with step 3 and limit 60: 58 plus 3 is 61, which rounds to 63
			// and is clamped to 60.
			ElveRioPlayerApplication.currentVolume = (int) Math.ceil((double) ElveRioPlayerApplication.currentVolume / volumeStep);
			ElveRioPlayerApplication.currentVolume *= volumeStep;
			if (ElveRioPlayerApplication.currentVolume > ElveRioPlayerApplication.volumeLimit) {
				ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.volumeLimit;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ElveRioPlayerApplication.currentVolume, 0);
			AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, ElveRioPlayerApplication.appContext, "key_volume");
		}
		if (modeListener != null) {
			if (ElveRioPlayerApplication.streamMaxVolume == 75) {
				int current = ElveRioPlayerApplication.currentVolume;
				int dispVol = UiHelpers.scaleVolume(current, volumeStep, 2, current);
				if (current == ElveRioPlayerApplication.streamMaxVolume) dispVol = 100;
				modeListener.showVolumeText(volumeLabel + " " + dispVol);
			} else {
				modeListener.showVolumeText(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
			}
		}
		if (ElveRioPlayerApplication.streamMaxVolume == 75) {
			int current = ElveRioPlayerApplication.currentVolume;
			int dispVol = UiHelpers.scaleVolume(current, volumeStep, 2, current);
			if (current == ElveRioPlayerApplication.streamMaxVolume) dispVol = 100;
			showToast(volumeLabel + " " + dispVol);
		} else {
			showToast(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
		}
		RoomControl.getInstance().increaseMusicVolume();
	}

	public final void pauseCurrentSong() {
		SongItem currentSong = PlaylistManager.getInstance().getCurrentSong();
		if (mediaController == null
				|| !isRemoteMode
				|| !isForeground
				|| currentSong == null
				|| AppUtils.isNullOrEmpty(currentQuery)
				|| !currentQuery.equals(currentSong.videoId)) {
			return;
		}

		// A missing or finished task is rebuilt by loadSearchResults before currentTask is used
		// below. In player mode 4, currentTask.start() relies on this.
		if (currentTask == null || currentTask.finished) {
			loadSearchResults();
		}

		uiHandler.removeMessages(1032);
		// Player mode 4 loads the video so it starts at once and clears isForeground. Other modes
		// only cue it and leave isForeground set.
		if (ElveRioPlayerApplication.playerMode == 4) {
			currentTask.start();
			PlayerModel playerModel = (PlayerModel) mediaController;
			playerModel.loadVideo(currentQuery, 0.0f);
			isForeground = false;
		} else {
			PlayerModel playerModel = (PlayerModel) mediaController;
			playerModel.cueVideo(currentQuery, 0.0f);
		}
		uiHandler.removeMessages(1003);
		// Replaces any pending 1003 with one fired 5 seconds from now, so repeated calls restart
		// the delay instead of stacking timers.
		uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1003, 1, 0), 5000L);
	}

	public final void onSongStopped() {
		if (modeListener != null) {
			modeListener.hideOverlay();
		}
		if (isControlsVisible) {
			isControlsVisible = false;
			contentView2.setVisibility(View.INVISIBLE);
		}
		uiHandler.removeMessages(1032);
		uiHandler.removeMessages(1045);
		uiHandler.removeMessages(1043);
		// While a 1022 is already pending, the stop handling is not repeated. This keeps a burst
		// of stop events from advancing the queue more than once.
		if (!uiHandler.hasMessages(1022)) {
			isForeground = false;
			isPaused = false;
			// 1022 and 1024 are sent together with the same 3-second delay.
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1022), 3000L);
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1024), 3000L);
			if (!((LinkedList) PlaylistManager.getInstance().queue).isEmpty()
					&& modeListener != null
					&& ElveRioPlayerApplication.getNextSongTitle() != null) {
				modeListener.showNextSong(ElveRioPlayerApplication.getNextSongTitle());
			}
			refreshNowPlaying();
			playNextOrScan();
		}
	}

	public final void setSongMode(byte karaokeMode) {
		if (playbackController != null) {
			playbackController.broadcastMode(karaokeMode);
		}
		publishPlayState();
	}

	public final void showChoiceDialog(int title) {
		BaseComponent.createDialog(this, title, new ActivityRunnable(this, (byte) 2)).show();
	}

	public final void resumeVideoIfNeeded() {
		if (!ElveRioPlayerApplication.externalDisplay) {
			// The surface goes back to its fixed size only when it was resized, the queue is empty
			// and the secondary catalog has no items. This is skipped on an external display.
			if (isSurfaceSized && ((LinkedList) PlaylistManager.getInstance().queue).isEmpty()) {
				if (SoundCloudCatalog.getSecondary().items.size() == 0) {
					isSurfaceSized = false;
					updateSurfaceLayout();
					surfaceView.getHolder().setFixedSize(surfaceWidth, surfaceHeight);
				}
			}
		}

		// Idle timeouts under 10 seconds are ignored. Otherwise any pending 1037 is replaced,
		// which restarts the countdown.
		if (ElveRioPlayerApplication.idleTimeoutMs >= 10000) {
			uiHandler.removeMessages(1037);
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1037), ElveRioPlayerApplication.idleTimeoutMs);
		}
	}

	public final void refreshQueueList() {
		if (playbackController != null) {
			playbackController.broadcastQueue();
		}

		ArrayList queue = PlaylistManager.getInstance().getAllSongs();
		// The first song in the list is the one now playing, so the up-next adapter gets only the
		// rest. A list of zero or one songs gives a null array.
		if (queue.size() > 1) {
			SongItem[] items = new SongItem[queue.size() - 1];
			for (int i = 1; i < queue.size(); i++) {
				items[i - 1] = (SongItem) queue.get(i);
			}
			queueAdapter2.songs = items;
			queueAdapter2.notifyDataSetChanged();
		} else {
			queueAdapter2.songs = null;
			queueAdapter2.notifyDataSetChanged();
		}

		// The count comes from the adapter after the update, so it matches what the list shows.
		updateText(statusText, getString(R.string.up_next) + " (" + queueAdapter2.getCount() + ")");
		if (playerHubClient != null) {
			SongItem current = PlaylistManager.getInstance().getCurrentSong();
			Map songMap = null;
			if (current != null) {
				songMap = MsgEnvelope.songMap(
						current.code,
						current.title,
						current.artist,
						current.videoId,
						current.source);
			}
			ArrayList upcoming = PlaylistManager.getInstance().getUpcomingMaps();
			// The first flag is true only in player mode 3. queueCount and currentIndex are the
			// values last stored by onPlayerPrepared.
			playerHubClient.publishEvent(MsgEnvelope.queueChanged(
					playerHubClient.getSid(),
					songMap,
					ElveRioPlayerApplication.playerMode == 3,
					ElveRioPlayerApplication.repeatMode,
					queueCount,
					currentIndex,
					upcoming));
		}
	}

}
