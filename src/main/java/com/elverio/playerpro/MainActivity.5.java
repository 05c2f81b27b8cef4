package com.elverio.playerpro;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.playerpro.qr.MsgEnvelope;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

import unnamed.ActivityMessageHandler;
import unnamed.PlaybackListener;
import unnamed.SongItem;
import unnamed.AutoPlayController;
import unnamed.PlayerController;
import unnamed.KaraokePlayer;
import unnamed.MediaSourceHelper;
import unnamed.PlaylistManager;
import unnamed.PlayerModel;
import unnamed.HttpServerThread;
import unnamed.LyricsLoader;
import unnamed.RoomControl;
import unnamed.AppUtils;
import unnamed.DrawableUtils;
import unnamed.ActivityHost;

public class MainActivity extends ActivityHost implements PlaybackListener,
		View.OnClickListener,SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener  ,  PlayerHubListener{


	
	public KaraokePlayer playbackController2;
	public PlayerController playbackController;
	public MediaPlayer mediaPlayer;
	public ActivityMessageHandler uiHandler;

	public MediaSourceHelper adapter;

	public int lastPosition = 0;
	public boolean isQ100Device = false;
	public int currentPosition = 0;
	public int durationMs = 0;
	/**
	 * Used both as the increment and as the rounding unit for volume.
	 */
	public byte volumeStep;
	
	public YouTubePlayerView youTubePlayerView;
	public ProgressBar progressBar;

	
	public AudioManager audioManager;
	public HttpServerThread audioFocusHelper;
	public int skipCount=0;
	public boolean isBusy;

	public View bannerView;

	public View headerView;
	public AppCompatTextView addressLabel,codeLabel,countText,keyDLabel,clockLabel,keyILabel,keyKLabel,titleText,keyWLabel,keyMLabel,keySLabel,firstFocusView,durationText3,artistLabel,infoTextView;
	public AppCompatTextView hintLabel,elapsedTimeText;
	public AppCompatTextView hintText,elapsedText,errorText,albumText,artistText7,artistText6,durationText2,key9Label,artistText5,key6Label,durationText,indexText,artistTextView,artistText4,artistText3,artistText2,artistText,durationText1,key0Label;
	public ImageButton nextButton2;
	public View controlsView;
	public PlayerHubClient hubClient;
	public StrokeMessageView messageView;
	public String volumeLabel;




	public EditText searchInput;
	public View contentView;

	/**
	 * Used as the id counter for songs added by addSong.
	 */
	public int maxSongDuration = 0;
	public boolean errorLogEnabled = false , isAutoPlay2,isAutoPlay,alternateMode=false,isRepeating=false;
	public View controlsPanel;
	public AutoPlayController dialogHandler;
	public ImageView coverImage2;
	public final LyricsLoader callbackQueue = new LyricsLoader();
	public boolean volumeLocked = false;
	public boolean isLoading = false;

	public Runnable pendingRunnable;
	public long lastChangeTime;
	public long lastEventTime;



		

	public boolean isActiveFlag = false;


	public final void adjustVolume2() {
		if (!volumeLocked) {
			// Start from the current stream volume, not the stored value, so external changes are
			// respected. At or above maxVolume nothing is changed or saved, but the level is still
			// shown and broadcast.
			ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

			if (ElveRioPlayerApplication.currentVolume < ElveRioPlayerApplication.maxVolume) {
				ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.currentVolume + volumeStep;

				// round up to the next multiple of the volume step
				ElveRioPlayerApplication.currentVolume = (int) Math.ceil((double) ElveRioPlayerApplication.currentVolume / volumeStep) * volumeStep;
				if(ElveRioPlayerApplication.currentVolume > ElveRioPlayerApplication.maxVolume){
					 ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.maxVolume;
				}

				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ElveRioPlayerApplication.currentVolume, 0);
				AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, this, "key_volume");
			}
			String value = String.valueOf(ElveRioPlayerApplication.currentVolume);
			if (isQ100Device) {
				if (ElveRioPlayerApplication.currentVolume > 0) {
					// On Q100 devices the displayed level is one below the real stream volume, but
					// never below 0. The stored and broadcast values are not shifted.
					value = String.valueOf(ElveRioPlayerApplication.currentVolume - 1);
				}

			}
			showStatus(volumeLabel + " " + value);
			// Percentage rounded to the nearest whole number. For example, 12 of a 15 maximum
			// gives 1200 / 15 = 80.
			int val = (int) Math.round((double) (ElveRioPlayerApplication.currentVolume * 100) / ElveRioPlayerApplication.maxVolume);
			sendServiceBroadcast("KARAOKE_VOLUME_PERCENT", String.valueOf(val));
		}
	}
	public final void onKeyPressed(int id) {
		if (uiHandler != null) {
			// Every key press restarts the 20 s timeout of message 4000.
			uiHandler.removeMessages(4000);
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4000),20000L);
		}
		String key="";
		switch(id){
		case R.id.keyA:
			key =artistText6.getText().toString();
			break;
		case R.id.keyB:
			key =hintText.getText().toString();
			break;
		case R.id.keyC:
			key = elapsedText.getText().toString();
			break;
		case R.id.keyD:
			key =keyDLabel.getText().toString();
			break;
		case R.id.keyE:
			key =clockLabel.getText().toString();
			break;
		case R.id.keyF:
			key =artistText7.getText().toString();
			break;
		case R.id.keyG:
			key =albumText.getText().toString();
			break;
		case R.id.keyH:
			key =errorText.getText().toString();
			break;

		case R.id.keyI:
			key =keyILabel.getText().toString();
			break;
		case R.id.keyJ:
			key =durationText3.getText().toString();
			break;
		case R.id.keyK:
			key =keyKLabel.getText().toString();
			break;
		case R.id.keyL:
			key =codeLabel.getText().toString();
			break;

		case R.id.keyM:
			key =keyMLabel.getText().toString();
			break;
		case R.id.keyN:
			key =artistLabel.getText().toString();
			break;
		case R.id.keyO:
			key =titleText.getText().toString();
			break;
		case R.id.keyP:
			key =infoTextView.getText().toString();
			break;
		case R.id.keyQ:
			key =elapsedTimeText.getText().toString();
			break;
		case R.id.keyR:
			key =firstFocusView.getText().toString();
			break;
		case R.id.keyS:
			key =keySLabel.getText().toString();
			break;
		case R.id.keySpace:
			key =" ";
			break;
		case R.id.keyT:
			key =hintLabel.getText().toString();
			break;
		case R.id.keyU:
			key =durationText1.getText().toString();
			break;
		case R.id.keyV:
			key =artistText.getText().toString();
			break;
		case R.id.keyW:
			key =keyWLabel.getText().toString();
			break;
		case R.id.keyX:
			key =addressLabel.getText().toString();
			break;
		case R.id.keyY:
			key =countText.getText().toString();
			break;
		case R.id.keyZ:
			key =artistText2.getText().toString();
			break;
			case R.id.keyDelete:
				key = "DEL";
				break;

		case R.id.key1:
			key =artistText3.getText().toString();
			break;
		case R.id.key2:
			key =artistText4.getText().toString();
			break;
		case R.id.key3:
			key =artistTextView.getText().toString();
			break;
		case R.id.key4:
			key =indexText.getText().toString();
			break;
		case R.id.key5:
			key =durationText.getText().toString();
			break;
		case R.id.key6:
			key =key6Label.getText().toString();
			break;
		case R.id.key7:
			key =artistText5.getText().toString();
			break;
		case R.id.key8:
			key =durationText2.getText().toString();
			break;
		case R.id.key9:
			key =key9Label.getText().toString();
			break;
		case R.id.key0:
			key =key0Label.getText().toString();
			break;

		default:
			break;
		}
		// The typed character is whatever the key's label shows, so the on-screen labels define
		// the input. A label reading "DEL" in any case deletes instead of appending.
		if (!AppUtils.isNullOrEmpty(key)) {
			StringBuffer sb = new StringBuffer(searchInput.getText());
			if (key.equalsIgnoreCase("DEL")) {
				// Deletion works only while the controls panel is visible; appending always works.
				if (controlsPanel.getVisibility() == View.VISIBLE) {
					if (sb.length() > 0) {
						sb.deleteCharAt(sb.length() - 1);
						String res = sb.toString();
						setTextIfChanged(searchInput, res.toUpperCase());
						// Keep the cursor at the end so the next key continues the text.
						searchInput.setSelection(searchInput.getText().length());
						performSearch(AppUtils.normalizeTitle(res));
					}
				}
			} else {
				String res = sb.append(key).toString();
				setTextIfChanged(searchInput, res.toUpperCase());
				searchInput.setSelection(searchInput.getText().length());
				performSearch(AppUtils.normalizeTitle(res));
			}
		}
	}
	public final void publishQueue() {
		// The HTTP server is notified before the hub; each is skipped when absent.
		HttpServerThread server = audioFocusHelper;
		if (server != null) {
			server.notifyQueueChanged();
		}
		if (hubClient != null) {
			SongItem current = PlaylistManager.getInstance().first();
			Map map = current != null ? MsgEnvelope.songMap(current.id, current.title, current.artist, current.code, current.source) : null;
			ArrayList list = PlaylistManager.getInstance().getSongList();
			PlayerHubClient client = hubClient;
			// Playing is reported as playerState == 3. The current-song map is null when the queue
			// is empty.
			client.publishEvent(MsgEnvelope.queueChanged(client.getSid(), map, ElveRioPlayerApplication.playerState == 3,
					ElveRioPlayerApplication.playMode, currentPosition, durationMs, list));
		}
	}
	public final void addSongById(int songCode,boolean isKey,boolean english) {
		skipCount=0;
		uiHandler.removeMessages(4000);
		uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4000),20000L);
		uiHandler.removeMessages(4022);
		uiHandler.removeMessages(4023);
		uiHandler.removeMessages(4024);
		String title = JNI.getInstance().ff69(songCode);
		String artist = JNI.getInstance().ff70(songCode);
		SongItem song = new SongItem();
       song.id = songCode;
		song.title =title;
		song.artist =artist;
		// Here duplicates are matched by numeric code only; title and artist are looked up from
		// that code.
		boolean existsInternal = PlaylistManager.getInstance().containsId(songCode);


		if (!existsInternal) {

			String resp;
			// The artist is left out of the label when blank or "-".
			if (AppUtils.isBlank(artist) || artist.equals("-")) {
				resp = title;
			} else {
				resp = title + " - " + artist;
			}
			 // A priority request goes through enqueue unless priority is disabled globally.
			 // Otherwise the song is appended. The flag only chooses the hint text.
			 if(isKey && !ElveRioPlayerApplication.priorityDisabled){
				PlaylistManager.getInstance().enqueue(song);
				if(english) {
					showHint(getString(R.string.priority) + " " + resp.toUpperCase());
				}
			}else {
				PlaylistManager.getInstance().append(song);
				if (english) {
					showHint(getString(R.string.resgister) + " " + resp.toUpperCase());
				}
			}
			if(controlsPanel.getVisibility() == View.VISIBLE){
				notifyQueueSize();
			}
			 // A size of 1 means the queue was empty before this add, so the new song starts
			 // playing at once. Later adds only wake a busy screen.
			 if (((LinkedList<?>) PlaylistManager.getInstance().items).size() == 1) {
				 uiHandler.removeMessages(4018);
				 uiHandler.removeMessages(2003);
				 if(ElveRioPlayerApplication.getCoverBitmap()!=null){
					 showCover(ElveRioPlayerApplication.getCoverBitmap());

				 }
				 uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4022),3000L);
				 uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4024),3000L);
				if (isAutoPlay) {
					isAutoPlay2 = false;
				}
				isBusy = false;
				setPlaybackActive(false);
				playTrack(song);
				RoomControl.getInstance().queryDmxState(resp);
			} else {
				if (isBusy){
					if (isAutoPlay) {
						isAutoPlay2 = false;
					}
					isBusy = false;
					showControls();
				}
			}
			publishQueue();
		} else {
			if (english) {
				showHint(getString(R.string.song_duplicated));
			}

		}
	}
	public final void addSong(SongItem song,boolean isKey,boolean tabComplete) {
		skipCount=0;
		uiHandler.removeMessages(4000);
		uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4000),20000L);
		uiHandler.removeMessages(4022);
		uiHandler.removeMessages(4023);
		uiHandler.removeMessages(4024);
		PlaylistManager playlistManager = PlaylistManager.getInstance();
		boolean existsInternal = false;
		int internalSize = ((LinkedList<?>)playlistManager.items).size();
		// Duplicates are matched by title and artist, ignoring case. song.title must be non-null
		// or the comparison throws.
		for(int i = 0; i < internalSize; i++) {
			SongItem queued = playlistManager.get2(i);
			if (song.title.equalsIgnoreCase(queued.title) && song.artist.equalsIgnoreCase(queued.artist)) {
				existsInternal = true;
				break;
			}
		}
		if (!existsInternal) {
            // Ids here come from a counter that is bumped on every accepted song, so each song
            // added this way gets a new id.
            song.id = maxSongDuration++;

			String resp = song.title;
			if (!AppUtils.isBlank(song.artist) && !song.artist.equals("-")) {
				resp = resp + " - " + song.artist;
			}
			if(isKey && !ElveRioPlayerApplication.priorityDisabled){
				PlaylistManager.getInstance().enqueue(song);
				if(tabComplete) {
					showHint(getString(R.string.priority) + " " + resp.toUpperCase());
				}
			}else {
				PlaylistManager.getInstance().append(song);
				if (tabComplete) {
					showHint(getString(R.string.resgister) + " " + resp.toUpperCase());
				}
			}

			if (((LinkedList<?>) PlaylistManager.getInstance().items).size() == 1) {
				uiHandler.removeMessages(4018);
				uiHandler.removeMessages(2003);
				if(ElveRioPlayerApplication.getCoverBitmap()!=null){
					showCover(ElveRioPlayerApplication.getCoverBitmap());
					
				}
				 uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4022),3000L);
				 uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4024),3000L);
				if (isAutoPlay) {
					isAutoPlay2 = false;
				}
				isBusy = false;
				setPlaybackActive(false);
				playTrack(song);
				// Nonstop items send the fixed "nonstop" label to room control instead of the
				// title.
				if (song.nonstop) {
					RoomControl.getInstance().queryDmxState("nonstop");
				} else {
					RoomControl.getInstance().queryDmxState(resp);
				}
			} else {
				if (isBusy){
					if (isAutoPlay) {
						isAutoPlay2 = false;
					}
					isBusy = false;
					showControls();
				}
			}
			publishQueue();
		}else{
			if(tabComplete)showHint(getString(R.string.song_duplicated));
		}
	}
	
	

	@Override
	public final void onPlaybackProgress() {
		// This is not the loading path, so the YouTube view is hidden.
		if (!isLoading) {
			View view = youTubePlayerView;
			if (view != null && view.getVisibility() == View.VISIBLE) {
				youTubePlayerView.setVisibility(View.INVISIBLE);
			}
		}
		
		// Each progress callback pushes message 4037 back by 15 s, so it fires only after 15 s
		// without progress.
		uiHandler.removeMessages(4037);
		uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4037),15000L);

		SongItem songItem = PlaylistManager.getInstance().first();

		if(progressBar.getVisibility() == View.VISIBLE)progressBar.setVisibility(View.INVISIBLE);
		if(alternateMode) {
			// Clear message 4019 first so repeated callbacks leave only one pending.
			uiHandler.removeMessages(4019);
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4019), 100L);
		}else if(errorLogEnabled){
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4031), 2000L);
		}
		 uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4027,0,0), 100L);

		// Message 52 is sent for nonstop items, or for ready tracks when notifyWhenReady is set.
		if (songItem !=null && (songItem.nonstop ||(isTrackReady(songItem) && ElveRioPlayerApplication.notifyWhenReady))) {
			uiHandler.obtainMessage(52).sendToTarget();
		}

		if(isTrackReady(songItem)){
            currentPosition = getPosition();
            durationMs   = getDuration();
			updateProgressUi();
		}

		if((songItem!=null) && (!AppUtils.isNullOrEmpty(songItem.title))){
			String val = songItem.title;
			if(songItem.artist != null){
				val = val + " - "+ songItem.artist;
			}
			sendServiceBroadcast("KARAOKE_PLAYING_SONG", val);
		}
		
	}

			
	public final void pausePlayback(boolean isDone) {
		if(adapter !=null){
			adapter.release();
		}
		if(isLoading){
			if(dialogHandler !=null){
				dialogHandler.pause();
			}
		}
    	// Return early when nothing is playing and neither the loading nor the alternate path is
    	// active. The adapter release and the autoplay pause above still run in that case.
    	if(!isLoading && !playbackController2.isMediaPlayerPlaying() && !alternateMode)return;
        lastChangeTime = System.currentTimeMillis();
    	uiHandler.removeMessages(4032);
    	cancelTimers();
    	uiHandler.removeMessages(4003);
    	uiHandler.removeMessages(4005);
        // The state changes only from 3 to 4. When the queue is empty or the player is not at 3,
        // the pause flag and "pause" text below are still applied.
        if (!((LinkedList<?>) PlaylistManager.getInstance().items).isEmpty()) {
        	// 3 = playing, 4 = paused
        	if (ElveRioPlayerApplication.playerState == 3) {
				ElveRioPlayerApplication.playerState = 4;
        		setPlayIcon(R.drawable.ic_action_play);
				// The loading path pauses the video player; otherwise the local controller is
				// paused, and in alternate mode ff04(false) is called first.
				if (isLoading) {
					if (playbackController != null) {
						((PlayerModel) playbackController).pauseVideo();
					}
				}else {
					if(alternateMode){
						JNI.getInstance().ff04(false);
					}
					playbackController2.pausePlayback(isDone);
				}
				audioFocusHelper.setPlaying(false);
				updateProgressUi();
				sendServiceBroadcast("KARAOKE_STATE_PAUSED", null);
        	}
        }
        isRepeating = true;
		messageView.setText(getString(R.string.pause));
		uiHandler.removeMessages(4006);
		RoomControl.getInstance().pauseScene();

	}

	@Override
	public final void attachBaseContext(Context newBase) {
		// The base context is replaced before the activity uses it, so resources resolve through
		// the context returned by applyStoredLanguage.
		super.attachBaseContext(DrawableUtils.applyStoredLanguage(newBase));
	}

	@Override
	public final void onBufferingChanged(boolean buffering) {}
}
