package com.elverio.playerpro;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;

import java.util.WeakHashMap;

import com.suke.widget.SwitchButton;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

import unnamed.ActionClickListener;
import unnamed.AppUtils;
import unnamed.CryptoReflectionUtils;
import unnamed.ButtonDrawableEntry;
import unnamed.DrawableUtils;
import unnamed.KaraokeVideoPlayer;
import unnamed.KaraokePlayerBase;
import unnamed.KeypadInputHandler;
import unnamed.PlayerModel;
import unnamed.PlayerTouchListener;
import unnamed.PlaylistManager;
import unnamed.QueueAdapter;
import unnamed.RoomControl;
import unnamed.SongItem;
import unnamed.SplitMinimalLayout;
import unnamed.UiHelpers;
import unnamed.ViewActionClickListener;
import unnamed.ViewHelper;
import unnamed.ViewHostContext;

public class TouchScreenV2LandscapeActivity extends KaraokePlayerBase
{
	public static final int LAYOUT_VARIANT;

	public ViewHostContext hostContext;

	static
	{
		LAYOUT_VARIANT = 0;
	}

	//////////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void refreshContent()
	{
		// When the native check passes, this leaves playback and opens the settings screen
		// instead.
		if (JNI.getInstance().ff116())
		{
			this.dialogShowing = true;
			isExiting = false;
			PlaylistManager.getInstance().clear();
			// The volume is stored before clearState, which sets the stream volume to zero.
			AppUtils.setIntPref(ElveRioPlayerApplication.savedVolume, this, "key_volume");
			clearState();
			startActivity(new Intent(this, SettingsActivity.class));
			finish();
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void bindViews()
	{
		if (hostContext == null)
		{
			// The screen's views: the landscape layout of the speaker V3 screen under a view host.
			SplitMinimalLayout layout = new SplitMinimalLayout(this);
			setContentView(layout.root);
			hostContext = new ViewHostContext(this, layout, R.drawable.ic_landscape_settings);
			hostContext.applyInsets();
			hddSearchEdit = findViewById(R.id.txtSearch);
			searchInput = findViewById(R.id.txtSearchYouTube);
			filterSwitch = findViewById(R.id.cbKaraoke);
			emptyStatePanel = findViewById(R.id.searchProgressBar);
			loadingProgress = findViewById(R.id.progressBar);
			messageContainer = findViewById(R.id.messageView);
			surfaceView = findViewById(R.id.surfaceView);
			playerController = new KaraokeVideoPlayer(this, surfaceView, this);
			resultGrid = findViewById(R.id.lvSongList);
			resultGrid.setAdapter(gridAdapter);
			resultGrid.setOnItemClickListener((parent, view, position, id) -> { if (id >= 0L) addSongById((int) id, false); });
			playlistGrid = findViewById(R.id.lvSongListYouTube);
			playlistGrid.setAdapter(hddAdapter);
			listHolder = findViewById(R.id.lvSongListSoundCloud);
			listHolder.setAdapter(historyAdapter);
			// A tap on a YouTube or SoundCloud result queues it as an online song (a library song of
			// the YouTube list by its number), as on the speaker V3 screen.
			playlistGrid.setOnItemClickListener((parent, view, position, id) -> {
				SongItem song = (SongItem) playlistItems.get(position);
				if (song.id >= 0 && song.id < 1000000) addSongById(song.id, false);
				else { song.isYouTube = true; addSongToQueue(song, false); }
			});
			listHolder.setOnItemClickListener((parent, view, position, id) -> {
				SongItem song = (SongItem) historyItems.get(position);
				song.isSoundCloud = true;
				addSongToQueue(song, false);
			});
			// The up-next list (the songs queued after the one playing) and its label, bound as the
			// speaker V3 screen binds them in the same layout; refreshQueue fills them.
			historyList = findViewById(R.id.lvQueueList);
			queueAdapter = new QueueAdapter(this);
			historyList.setAdapter(queueAdapter);
			upNextLabel = findViewById(R.id.lblUpNext);
			keywordInput = findViewById(R.id.txtSearchSoundCloud);
			// Each tab (HDD: the song library, YouTube, SoundCloud) shows its own search box and
			// result list and hides the others'; the screen opens on the YouTube tab.
			int[][] tabs = {{R.id.btnTabHDD, R.id.layoutSearchInput, R.id.lvSongList, 0},
					{R.id.btnTabYouTube, R.id.layoutSearchYouTubeInput, R.id.lvSongListYouTube, 1},
					{R.id.btnTabSoundCloud, R.id.layoutSearchSoundCloudInput, R.id.lvSongListSoundCloud, 3}};
			for (int[] tab : tabs)
				findViewById(tab[0]).setOnClickListener(view -> {
					for (int[] other : tabs)
						for (int i = 1; i < 3; i++)
							findViewById(other[i]).setVisibility(other == tab ? View.VISIBLE : View.GONE);
					currentMode = tab[3];
					// Message 50 makes the tab's box the one the keypad types into.
					messageHandler.sendEmptyMessage(50);
				});
			currentMode = 1;
			findViewById(R.id.btnSearchYouTube).setOnClickListener(view -> { hideKeyboardFor(searchInput); searchFromInput(); });
			findViewById(R.id.btnSearchSoundCloud).setOnClickListener(view -> { hideKeyboardFor(keywordInput); searchFromKeyword(); });
			findViewById(R.id.layoutSearchInput).setOnClickListener(new ActionClickListener(this, (byte) 0));
			findViewById(R.id.btnSearch).setOnClickListener(new ActionClickListener(this, (byte) 1));
			findViewById(R.id.layoutSearchYouTubeInput).setOnClickListener(new ViewActionClickListener(this, (byte) 0));
			searchInput.setOnClickListener(new ViewActionClickListener(this, (byte) 1));
			findViewById(R.id.layoutSearchSoundCloudInput).setOnClickListener(new ViewActionClickListener(this, (byte) 2));
			// The score shown between songs (message 1002 counts the score up in its label, then
			// hides it and plays the next song).
			loadingOverlay = findViewById(R.id.score);
			artistText = findViewById(R.id.lblScore);
			// The on-screen keypad and the karaoke filter switch report to the keypad handler; a
			// touch on a search box opens the keypad for the current tab's box.
			KeypadInputHandler keypad = new KeypadInputHandler(this);
			keyboard = layout.landscapeKeyboard;
			keyboard.listener = keypad;
			((SwitchButton) filterSwitch).setOnCheckedChangeListener((SwitchButton.OnCheckedChangeListener) (view, checked) -> keypad.onInputStarted(checked));
			for (int id : new int[]{R.id.txtSearch, R.id.txtSearchYouTube, R.id.txtSearchSoundCloud})
				findViewById(id).setOnTouchListener(new PlayerTouchListener(this, (byte) 1));
			// The player's buttons, in the now-playing panel and in the selected-song popup.
			for (int id : new int[]{R.id.btnPlayPause, R.id.btnNext, R.id.btnReplay, R.id.btnMic, R.id.btnVolumeDown,
					R.id.btnVolumeUp, R.id.btnSelectedPlayPause, R.id.btnSelectedNext, R.id.btnSelectedReplay})
				findViewById(id).setOnClickListener(view -> onControlClick(view.getId()));
			// The delete buttons empty their tab's search box and open the keypad for it, as on the
			// other touch screens; the YouTube box is set back to the "karaoke " prefix unless it
			// held only that word.
			findViewById(R.id.btnDelete).setOnClickListener(view -> { hddSearchEdit.setText(""); new ActionClickListener(this, (byte) 0).onClick(view); });
			findViewById(R.id.btnDeleteSoundCloud).setOnClickListener(view -> { keywordInput.setText(""); new ViewActionClickListener(this, (byte) 2).onClick(view); });
			findViewById(R.id.btnDeleteYouTube).setOnClickListener(view -> {
				if (searchInput.length() > 0) {
					boolean prefixOnly = "karaoke".equalsIgnoreCase(searchInput.getText().toString().trim());
					searchInput.setText("");
					if (!prefixOnly) prefillKaraokeQuery();
				}
				searchInput.requestFocus();
				showKeyboardFor(searchInput);
			});
			// Settings: the route refreshContent takes (when the native check passes).
			findViewById(R.id.btnOpenSettings).setOnClickListener(view -> refreshContent());
			// The popups open from their buttons and close on a tap on them, as on the split portrait
			// screen. The room-control one opens once the room controller answers: a tap while it
			// does not looks for it off the main thread, and a later tap opens it.
			findViewById(R.id.btnOpenRoomControlPopup).setOnClickListener(view -> {
				if (!RoomControl.getInstance().connected) RoomControl.getInstance().resolveHostAsync();
				else { onEffectsChanged(); openPopup(layout.roomControlPopup); }
			});
			findViewById(R.id.btnOpenSelectedPopup).setOnClickListener(view -> { refreshQueue(); openPopup(layout.selectedPopupLayer); });
			for (View popup : new View[]{layout.roomControlPopup, layout.selectedPopupLayer})
				popup.setOnClickListener(view -> view.setVisibility(View.GONE));
			for (int id : new int[]{R.id.btnAudioMode1, R.id.btnAudioMode2, R.id.btnAudioMode3, R.id.btnAudioMode4,
					R.id.btnAudioMode5, R.id.btnAudioMode6, R.id.btnMusicVolUp, R.id.btnMusicVolDown, R.id.btnMicVolUp,
					R.id.btnMicVolDown, R.id.btnEffectVolUp, R.id.btnEffectVolDown, R.id.btnLightStop, R.id.btnLightAuto,
					R.id.btnLightScene1, R.id.btnLightScene2, R.id.btnLightScene3, R.id.btnLightVeryLow, R.id.btnLightLow,
					R.id.btnLightMedium, R.id.btnLightHigh, R.id.btnLightVeryHigh, R.id.btnLightPreset0, R.id.btnLightPreset1,
					R.id.btnLightPreset2, R.id.btnLightPreset3, R.id.btnLightPreset4, R.id.btnLightPreset5, R.id.btnLightPreset6,
					R.id.btnLightPreset7, R.id.btnLightPreset8, R.id.btnLightPreset9, R.id.btnFogAction, R.id.btnAcTempUp,
					R.id.btnAcTempDown, R.id.btnAcFanLow, R.id.btnAcFanMedium, R.id.btnAcFanHigh})
				findViewById(id).setOnClickListener(view -> onRoomControlClick(view.getId()));
			for (int id : new int[]{R.id.selectedNowPlayingSeekBar, R.id.seekBar})
				((SeekBar) findViewById(id)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar bar) {
					}

					// A dragged bar seeks to the same share of the song (message 53).
					@Override
					public void onStopTrackingTouch(SeekBar bar) {
						messageHandler.obtainMessage(53, (int) ((long) getTotalDuration() * bar.getProgress() / Math.max(bar.getMax(), 1)), 0).sendToTarget();
					}
				});
		}
		if (hostContext != null)
		{
			hostContext.setupViews();

			// refreshLayout runs only after the host views exist; without a host nothing is bound.
			refreshLayout();
		}
	}

	/** A tap on one of the player's buttons. */
	public final void onControlClick(int id)
	{
		noteUserActivity();
		if (id == R.id.btnPlayPause || id == R.id.btnSelectedPlayPause)
		{
			if (hasSession && !isStopped) pausePlayback();
			else resumePlayback2();
		}
		else if (id == R.id.btnNext || id == R.id.btnSelectedNext) playNextTrack();
		else if (id == R.id.btnReplay || id == R.id.btnSelectedReplay) messageHandler.sendEmptyMessage(4);
		// The vocal switch: message 8 picks the music (1) or karaoke (0) track of a local song.
		else if (id == R.id.btnMic) messageHandler.obtainMessage(8, ElveRioPlayerApplication.audioMode == 0 ? 1 : 0, 0).sendToTarget();
		else audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, id == R.id.btnVolumeUp ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
	}

	/** Shows a popup of the layout over the lists, with the keypad put away. */
	public final void openPopup(View popup)
	{
		noteUserActivity();
		hideKeyboardFor(getActiveInput());
		popup.setVisibility(View.VISIBLE);
	}

	/** A tap on a button of the room-control popup: it hands on to RoomControl, as on the other touch screens, and the screen redraws its effects. */
	public final void onRoomControlClick(int id)
	{
		noteUserActivity();
		RoomControl room = RoomControl.getInstance();
		switch (id)
		{
			case R.id.btnAudioMode1: room.selectMode1(); break;
			case R.id.btnAudioMode2: room.selectMode2(); break;
			case R.id.btnAudioMode3: room.selectMode3(); break;
			case R.id.btnAudioMode4: room.selectMode4(); break;
			case R.id.btnAudioMode5: room.selectMode5(); break;
			case R.id.btnAudioMode6: room.selectMode6(); break;
			case R.id.btnMusicVolUp: room.increaseMusicVolume(); break;
			case R.id.btnMusicVolDown: room.decreaseMusicVolume(); break;
			case R.id.btnMicVolUp: room.increaseMicVolume(); break;
			case R.id.btnMicVolDown: room.decreaseMicVolume(); break;
			case R.id.btnEffectVolUp: room.increaseEffectVolume(); break;
			case R.id.btnEffectVolDown: room.decreaseEffectVolume(); break;
			case R.id.btnLightStop: room.stopScene(); break;
			case R.id.btnLightAuto: room.clearScene(); break;
			// Scenes 1-3 are 0-2, light levels run very low 0 to very high 4, fan speeds low 0 to high 2.
			case R.id.btnLightScene1: room.setScene(0); break;
			case R.id.btnLightScene2: room.setScene(1); break;
			case R.id.btnLightScene3: room.setScene(2); break;
			case R.id.btnLightVeryLow: room.setDimmer(0); break;
			case R.id.btnLightLow: room.setDimmer(1); break;
			case R.id.btnLightMedium: room.setDimmer(2); break;
			case R.id.btnLightHigh: room.setDimmer(3); break;
			case R.id.btnLightVeryHigh: room.setDimmer(4); break;
			case R.id.btnFogAction: if (room.fogActive) room.stopFog(); else room.startFog(); break;
			case R.id.btnAcTempUp: room.increaseAcTemp(); break;
			case R.id.btnAcTempDown: room.decreaseAcTemp(); break;
			case R.id.btnAcFanLow: room.setAcFan(0); break;
			case R.id.btnAcFanMedium: room.setAcFan(1); break;
			case R.id.btnAcFanHigh: room.setAcFan(2); break;
			// The colour presets go through the program's helper for this screen, which also shows the controls.
			default:
				int[] presets = {R.id.btnLightPreset0, R.id.btnLightPreset1, R.id.btnLightPreset2, R.id.btnLightPreset3, R.id.btnLightPreset4,
						R.id.btnLightPreset5, R.id.btnLightPreset6, R.id.btnLightPreset7, R.id.btnLightPreset8, R.id.btnLightPreset9};
				for (int i = 0; i < presets.length; i++)
					if (presets[i] == id) UiHelpers.resetAndFinish(i, this);
		}
		onEffectsChanged();
	}

	/** The playing song's position (message 52, once a second) on both bars, in whole seconds, and their time labels; a bar under the finger is left alone. */
	@Override
	public final void updateProgress(int position, int duration)
	{
		super.updateProgress(position, duration);
		String time = CryptoReflectionUtils.concatStrings(AppUtils.formatDuration(position), " | ", AppUtils.formatDuration(duration));
		for (int[] ids : new int[][]{{R.id.seekBar, R.id.lblTime}, {R.id.selectedNowPlayingSeekBar, R.id.lblSelectedNowPlayingTime}})
			if (!findViewById(ids[0]).isPressed())
				TouchScreenSplitPortraitActivity.updateProgress(findViewById(ids[0]), findViewById(ids[1]), position / 1000, duration / 1000, time);
	}

	@Override
	public final void bindGridView(GridView gridView)
	{
		if ((hostContext != null) && (gridView != null))
		{
			hostContext.attachGridView(gridView);
			// The grid is brought to the front so it is not hidden behind player views added
			// earlier.
			gridView.bringToFront();
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void setButtonMode(Button button, int mode)
	{
		if (button == null)
			return;
		if (hostContext == null)
			return;

		// The cache is weak-keyed by the button, so entries go away with their views.
		WeakHashMap<View, ButtonDrawableEntry> cache = hostContext.buttonDrawableCache;
		int defaultWidth = hostContext.scaler.scaleWidth(100.0F);
		int defaultHeight = hostContext.scaler.scaleHeight(100.0F);
		int defaultSize = DrawableUtils.scaledMinSize(defaultWidth, defaultHeight);

		ButtonDrawableEntry entry = cache.get(button);
		Drawable currentDrawable = ViewHostContext.getButtonDrawable(button);
		boolean needRefresh = entry == null;

		if (!needRefresh)
			needRefresh = !((entry.mode == mode) && (entry.size == defaultSize) && (currentDrawable != null) && (entry.drawableRef.get() == currentDrawable));

		if (!needRefresh)
			return;

		Drawable drawable = DrawableUtils.glassIconFor(hostContext.context, mode, defaultSize);

		if (drawable == null)
			return;

		hostContext.setButtonDrawable(button, drawable);

		// The drawable is read back from the button instead of using the loaded one, so the cache
		// comparison matches what the button actually holds.
		Drawable savedDrawable = ViewHostContext.getButtonDrawable(button);
		cache.put(button, new ButtonDrawableEntry(mode, defaultSize, savedDrawable));
	}

	//////////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void onFlagChanged(boolean flag)
	{
		this.sessionTask = flag;
		if (!flag) this.resetControls(); else onFlagSet();
		// The thumbnail is hidden while the flag is set; the lookup is skipped when the state is
		// already the same.
		if ((this.hostContext != null) && (this.hostContext.thumbnailHidden != flag)) {
			this.hostContext.thumbnailHidden = flag;
			final View view = this.hostContext.rootView.findViewById(R.id.imgPlayingThumbnail);
			if (view != null) view.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void clearState()
	{
		cancelPendingWork();

		if (this.mediaSourceHelper != null)
			this.mediaSourceHelper.clear();

		messageHandler.removeMessages(52);
		messageHandler.removeMessages(1003);
		messageHandler.removeMessages(1045);

		isAutoStartRestricted = true;
		ElveRioPlayerApplication.playerState = 5;

		if (this.overlayController != null) this.overlayController.hide();
		this.loadingProgress.setVisibility(View.INVISIBLE);

		final int audioVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// A volume of zero is never saved, so that unmuting later does not restore silence.
		if (audioVolume > 0) ElveRioPlayerApplication.savedVolume = audioVolume;
		this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		this.audioMuted = true;

		if (this.hasSession)
		{
			this.hasSession = false;
			this.isBusy = false;
			this.currentSourceUrl = null;
			this.playMode = 2;
			// Session fields are reset only when a session exists; playMode 2 is the state left
			// after the reset.
			if (this.playbackListener != null) ((PlayerModel) this.playbackListener).pauseVideo();

			final YouTubePlayerView playerView = this.youTubePlayerView;
			if (playerView != null)
			{
				playerView.h();
				this.youTubePlayerView.setVisibility(View.INVISIBLE);
			}
		}

		this.playerController.stopAndReset();

		if (completed)
		{
			completed = false;
			if (this.overlayController != null) this.overlayController.restore(ElveRioPlayerApplication.getInstance());
			onFlagChanged(false);
			if (this.surfaceView != null && this.surfaceView.getVisibility() != View.INVISIBLE)
				this.surfaceView.setVisibility(View.INVISIBLE);
		}

		if (this.overlayController != null) this.overlayController.clear();
		// The overlay is checked for null separately after clear, before its views are detached.
		if (this.overlayController != null) ViewHelper.detachViews(this.overlayController.container, this.overlayController.content);

		if (this.fileListTask != null)
		{
			// The file list task is flagged as cancelled and dropped rather than stopped directly.
			this.fileListTask.cancelled = true;
			this.fileListTask = null;
		}

		if (this.pendingTask != null)
		{
			this.pendingTask.stop();
			this.pendingTask = null;
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void onDestroy()
	{
		if (this.hostContext != null)
			this.hostContext.destroy();
		super.onDestroy();
	}
}
