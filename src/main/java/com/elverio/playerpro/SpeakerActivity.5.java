package com.elverio.playerpro;

import android.media.AudioManager;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import com.suke.widget.SwitchButton;
import java.io.File;
import java.util.List;

import common.AppCache;
import unnamed.PlaybackListener;
import common.PlayerPanel;
import unnamed.SongItem;
import common.StorageStats;
import common.StreamLoader;
import common.StringUtils;
import storage.NonstopVideoSource;

public class SpeakerActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, PlaybackListener, SurfaceHolder.Callback, SongMenu.Listener {
	
	private int playPosition;
	private int maxProgress;
	private boolean busy;
	private List songList;
	private List favoriteList;
	private List historyList;
	private GridView gridView;
	private List artistResults;
	private GridView albumGrid;
	private boolean initialized;
	private Pager pager;
	private ListView listView;
	private ListView playlistView;
	private boolean loading;
	private Button menuButtonAll;
	private KaraokeAdapter gridAdapter;
	private boolean karaokeLoaded;
	private Button cancelButton;
	private VietmixAdapter artistAdapter;
	private boolean connected;
	private Button applyButton;
	private NonstopAdapter historyAdapter;
	private boolean nonstopBackgroundLoaded;
	private Button actionButton;
	private NonstopVideoAdapter artistAdapter2;
	private boolean nonstopLoaded;
	private Button linkButton;
	private View loadingView;
	private EditText queryInput;
	private int activeField;
	private SongDownloadTask backgroundTask;
	private EditText karaokeInput;
	private EditText searchInput;
	private SongItem[] firstPage;
	private EditText fourthInput;
	private View emptyView;
	private SongItem[] remoteSongCache;
	private TextView elapsedText;
	private SongItem[] firstSecondaryPage;
	private SongItem[] artistCache;
	private boolean autoAdvance;
	private LinearLayout infoPanel;
	private String currentUrl;
	private boolean karaokeMode;
	private int errorCount;
	private int lastPosition;
	private boolean busy2;
	private View overlayView;
	private AudioManager audioManager;
	private SwitchButton shuffleSwitch;
	private View contentView;
	private EditText searchInput2;
	private PlayerPanel display;
	private GridView gridView2;
	private ListView queueListView;
	private LocalListAdapter localListAdapter;
	private int requestGeneration;
	private QueueListAdapter queueAdapter;
	private int elapsedSeconds;
	private int artistSeq;
	private Button primaryButton;
	private View footerView;
	private long lastActionTime;
	private String currentSongPath;
	private Button secondaryButton;
	private boolean fetchInProgress;
	private boolean audioRequested;
	private boolean artistRequested;
	private int maxVolume;
	private AppCompatTextView artistText;
	private int maxVolumeLimit;
	private boolean isActive;
	private ProgressBar progressBar;
	private int retryCount;
	private boolean downloading;
	
	/**
	 * The hotspot is turned off on a worker thread; there is nothing to do afterwards.
	 */
	public class RefreshTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground( Void... voids ) {
			disableHotspot();
			return null;
		}
		@Override
		protected void onPostExecute( Void result ) {
		}
	}
	
	/**
	 * Cached results are copied into the adapter list without a network call. Otherwise the loader
	 * is shown and message 30 is scheduled 10 s later while the search runs.
	 */
	private void loadNonstopTracks() {
		if ( artistCache != null ) {
			artistResults.clear();
			for ( int i = 0; i < artistCache.length; i++ ) {
				artistResults.add( artistCache[i] );
			}
			artistAdapter2.notifyDataSetChanged();
			return;
		}
		loadingView.setVisibility( View.VISIBLE );
		// messageHandler can be null here, and then no 10 s message is scheduled.
		if ( messageHandler != null ) {
			messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 30 ), 10000 );
		}
		new ArtistSearchTask().execute( new String[]{ "nonstop" } );
	}
	
	private void fetchByText() {
		loadingView.setVisibility( View.VISIBLE );
		String s = searchInput.getText().toString().trim();
		if ( messageHandler != null ) {
			messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 30 ), 10000 );
		}
		new SearchResultTask().execute( new String[]{ s } );
	}
	
	private void loadVietmixTracks() {
		if ( remoteSongCache != null ) {
			favoriteList.clear();
			for ( int i = 0; i < remoteSongCache.length; i++ ) {
				favoriteList.add( remoteSongCache[i] );
			}
			artistAdapter.notifyDataSetChanged();
			return;
		}
		loadingView.setVisibility( View.VISIBLE );
		if ( messageHandler != null ) {
			messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 30 ), 10000 );
		}
		new RemoteSongListLoadTask().execute( new String[]{ "vietmix" } );
	}
	
	/**
	 * With the switch on, the query is made to contain "karaoke". A leading "karaoke " is removed
	 * first, then " karaoke" is added at the end if the word is not already there. For example,
	 * "Karaoke abc" becomes "abc karaoke".
	 */
	private void searchSongs() {
		loadingView.setVisibility( View.VISIBLE );
		String s = queryInput.getText().toString();
		if ( shuffleSwitch.isChecked() ) {
			if ( s.toLowerCase().startsWith( "karaoke " ) ) {
				// A substring of 8 removes exactly the "karaoke " prefix, including its space.
				s = s.substring( 8 );
			}
			if ( !s.toLowerCase().contains( "karaoke" ) ) {
				s = s + " karaoke";
			}
		}
		if ( messageHandler != null ) {
			messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 30 ), 10000 );
		}
		new SongListLoadTask().execute( new String[]{ s } );
	}
	
	private void loadKaraokeTracks() {
		if ( firstPage != null ) {
			songList.clear();
			for ( int i = 0; i < firstPage.length; i++ ) {
				songList.add( firstPage[i] );
			}
			gridAdapter.notifyDataSetChanged();
			return;
		}
		loadingView.setVisibility( View.VISIBLE );
		if ( messageHandler != null ) {
			messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 30 ), 10000 );
		}
		new SongListLoadTask().execute( new String[]{ "karaoke" } );
	}
	
	/**
	 * Tab 0 shows a "none" message only when its grid is empty and the query has more than 3
	 * characters. It also sets initialized to false, unlike the other tabs.
	 */
	private void showResultsTab() {
		if ( gridView2.getCount() == 0 && searchInput2.getText().length() > 3 && searchInput2.getText().length() > 3 ) {
			emptyView.setVisibility( View.VISIBLE );
			elapsedText.setText( getString( R.string.none_file ) + ": \"" + searchInput2.getText().toString() + "\"" );
		}
		initialized = false;
		if ( progressBar.getVisibility() == 0 ) {
			progressBar.setVisibility( View.INVISIBLE );
		}
		searchInput2.requestFocus();
		menuButtonAll.setBackgroundColor( getResources().getColor( R.color.white_21p ) );
		cancelButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		applyButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		actionButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		linkButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		menuButtonAll.setTextColor( getResources().getColor( R.color.black_aa ) );
		cancelButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		applyButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		actionButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		linkButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		gridView2.setVisibility( View.VISIBLE );
		gridView.setVisibility( View.INVISIBLE );
		albumGrid.setVisibility( View.INVISIBLE );
		listView.setVisibility( View.INVISIBLE );
		playlistView.setVisibility( View.INVISIBLE );
		activeField = 0;
		pager.selectPage( 0 );
	}
	
	private void loadNonstopBackground() {
		if ( firstSecondaryPage != null ) {
			historyList.clear();
			for ( int i = 0; i < firstSecondaryPage.length; i++ ) {
				historyList.add( firstSecondaryPage[i] );
			}
			historyAdapter.notifyDataSetChanged();
			return;
		}
		loadingView.setVisibility( View.VISIBLE );
		if ( messageHandler != null ) {
			messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 30 ), 10000 );
		}
		new SearchResultTask().execute( new String[]{ "nonstop" } );
	}
	
	private void showPlaylistTab() {
		if ( emptyView.getVisibility() == 0 ) {
			emptyView.setVisibility( View.INVISIBLE );
			elapsedText.setText( "" );
		}
		if ( progressBar.getVisibility() == 0 ) {
			progressBar.setVisibility( View.INVISIBLE );
		}
		fourthInput.requestFocus();
		menuButtonAll.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		cancelButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		applyButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		actionButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		linkButton.setBackgroundColor( getResources().getColor( R.color.white_21p ) );
		menuButtonAll.setTextColor( getResources().getColor( R.color.black_93low ) );
		cancelButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		applyButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		actionButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		linkButton.setTextColor( getResources().getColor( R.color.black_aa ) );
		gridView2.setVisibility( View.INVISIBLE );
		gridView.setVisibility( View.INVISIBLE );
		albumGrid.setVisibility( View.INVISIBLE );
		listView.setVisibility( View.INVISIBLE );
		playlistView.setVisibility( View.VISIBLE );
		activeField = 4;
		pager.selectPage( 4 );
		initialized = true;
		// Each tab loads its data once; the flag is set before the load, so switching back later
		// does not send the request again even if it failed.
		if ( !nonstopLoaded ) {
			nonstopLoaded = true;
			loadNonstopTracks();
		}
	}
	
	private void showVietmixTab() {
		if ( emptyView.getVisibility() == 0 ) {
			emptyView.setVisibility( View.INVISIBLE );
			elapsedText.setText( "" );
		}
		if ( progressBar.getVisibility() == 0 ) {
			progressBar.setVisibility( View.INVISIBLE );
		}
		karaokeInput.requestFocus();
		menuButtonAll.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		cancelButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		applyButton.setBackgroundColor( getResources().getColor( R.color.white_21p ) );
		actionButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		linkButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		menuButtonAll.setTextColor( getResources().getColor( R.color.black_93low ) );
		cancelButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		applyButton.setTextColor( getResources().getColor( R.color.black_aa ) );
		actionButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		linkButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		gridView2.setVisibility( View.INVISIBLE );
		gridView.setVisibility( View.INVISIBLE );
		albumGrid.setVisibility( View.VISIBLE );
		listView.setVisibility( View.INVISIBLE );
		playlistView.setVisibility( View.INVISIBLE );
		activeField = 2;
		pager.selectPage( 2 );
		initialized = true;
		// The loading flag is reset on the tabs that use shared list loaders, so a stale request
		// state does not block a new one.
		loading = false;
		if ( !connected ) {
			connected = true;
			loadVietmixTracks();
		}
	}
	
	private void hideInfoPanels() {
		infoPanel.setVisibility( View.INVISIBLE );
		overlayView.setVisibility( View.INVISIBLE );
		currentSongPath = "";
	}
	
	private void showNonstopTab() {
		if ( emptyView.getVisibility() == 0 ) {
			emptyView.setVisibility( View.INVISIBLE );
			elapsedText.setText( "" );
		}
		if ( progressBar.getVisibility() == 0 ) {
			progressBar.setVisibility( View.INVISIBLE );
		}
		searchInput.requestFocus();
		menuButtonAll.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		cancelButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		applyButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		actionButton.setBackgroundColor( getResources().getColor( R.color.white_21p ) );
		linkButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		menuButtonAll.setTextColor( getResources().getColor( R.color.black_93low ) );
		cancelButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		applyButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		actionButton.setTextColor( getResources().getColor( R.color.black_aa ) );
		linkButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		gridView2.setVisibility( View.INVISIBLE );
		gridView.setVisibility( View.INVISIBLE );
		albumGrid.setVisibility( View.INVISIBLE );
		listView.setVisibility( View.VISIBLE );
		playlistView.setVisibility( View.INVISIBLE );
		activeField = 3;
		pager.selectPage( 3 );
		initialized = true;
		if ( !nonstopBackgroundLoaded ) {
			nonstopBackgroundLoaded = true;
			loadNonstopBackground();
		}
	}
	
	/**
	 * Forces immersive fullscreen and keeps it on: the listener below re-applies the same flags
	 * whenever the system bars reappear. Any failure is only logged, so the activity still starts
	 * with the bars visible.
	 */
	private void hideSystemUi() {
		try {
			// Immersive sticky fullscreen, re-applied whenever the system bars come back
			getWindow().getDecorView().setSystemUiVisibility( 5894 );
			final View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener( new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange( int visibility ) {
					// Bit 4 is the fullscreen flag; it is cleared when the user swipes the bars
					// back in, and only then are the flags set again.
					if ( ( visibility & 4 ) == 0 ) {
						decorView.setSystemUiVisibility( 5894 );
					}
				}
			} );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	private void showSearchTab() {
		if ( emptyView.getVisibility() == 0 ) {
			emptyView.setVisibility( View.INVISIBLE );
			elapsedText.setText( "" );
		}
		if ( progressBar.getVisibility() == 0 ) {
			progressBar.setVisibility( View.INVISIBLE );
		}
		queryInput.requestFocus();
		menuButtonAll.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		cancelButton.setBackgroundColor( getResources().getColor( R.color.white_21p ) );
		applyButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		actionButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		linkButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		menuButtonAll.setTextColor( getResources().getColor( R.color.black_93low ) );
		cancelButton.setTextColor( getResources().getColor( R.color.black_aa ) );
		applyButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		actionButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		linkButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		gridView2.setVisibility( View.INVISIBLE );
		gridView.setVisibility( View.VISIBLE );
		albumGrid.setVisibility( View.INVISIBLE );
		listView.setVisibility( View.INVISIBLE );
		playlistView.setVisibility( View.INVISIBLE );
		activeField = 1;
		pager.selectPage( 1 );
		initialized = true;
		loading = false;
		if ( !karaokeLoaded ) {
			karaokeLoaded = true;
			loadKaraokeTracks();
		}
	}
	
	/**
	 * Switches to tab 1 as showSearchTab does, but puts the given query in the input and always
	 * runs a search, even if the tab was already loaded.
	 */
	private void searchFor( String query ) {
		queryInput.requestFocus();
		menuButtonAll.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		cancelButton.setBackgroundColor( getResources().getColor( R.color.white_21p ) );
		applyButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		actionButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		linkButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		menuButtonAll.setTextColor( getResources().getColor( R.color.black_93low ) );
		cancelButton.setTextColor( getResources().getColor( R.color.black_aa ) );
		applyButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		actionButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		linkButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		gridView2.setVisibility( View.INVISIBLE );
		gridView.setVisibility( View.VISIBLE );
		albumGrid.setVisibility( View.INVISIBLE );
		listView.setVisibility( View.INVISIBLE );
		playlistView.setVisibility( View.INVISIBLE );
		activeField = 1;
		pager.selectPage( 1 );
		initialized = true;
		// The text must be set before searchSongs, which reads queryInput.
		queryInput.setText( query );
		searchSongs();
	}
	
	/**
	 * Resets per-session counters, sizes the download budget from free storage, picks the nonstop
	 * background video and sets up the volume limits. The volume block needs audioManager to be
	 * set before it runs.
	 */
	private void initPlaybackState() {
		downloading = false;
		isActive = true;
		maxVolume = 0;
		requestGeneration = 0;
		elapsedSeconds = 0;
		artistSeq = 0;
		playPosition = 0;
		maxProgress = 20;
		try {
			// StorageStats.measure on the storage dir divided by 30 gives maxProgress; for
			// example, a measure of 600 gives 20. If the call throws, the earlier value of 20 is
			// kept.
			maxProgress = (int) (( StorageStats.measure( StringUtils.getStorageDir( ElveRioPlayerApplication.app() ).getAbsolutePath() ) / 30L ));
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		// Applied after the division so a nearly full disk or a failed measure still leaves at
		// least 2.
		if ( maxProgress < 2 ) {
			maxProgress = 2;
		}
		retryCount = 0;
		maxVolumeLimit = 1000000;
		ElveRioPlayerApplication.playCount = 0;
		busy = false;
		ElveRioPlayerApplication.skipCount = 0;
		autoAdvance = false;
		// The SMB copy or the data-dir copy is checked first. If that file is missing, the
		// NonstopVideoSource path is used, otherwise currentUrl stays null.
		if ( ElveRioPlayerApplication.useSmbStorage ) {
			currentUrl = StringUtils.getStorageDir( ElveRioPlayerApplication.app() ).getAbsolutePath() + "/com.elverio/smb_nonstop.mkv";
		} else {
			currentUrl = ElveRioPlayerApplication.dataDir + "nonstop.mkv";
		}
		if ( !new File( currentUrl ).exists() ) {
			currentUrl = null;
			if ( NonstopVideoSource.getInstance().isAvailable() ) {
				currentUrl = NonstopVideoSource.getInstance().getPath();
			}
		}
		// Fetch the nonstop background video when it is missing or outdated
		if ( ElveRioPlayerApplication.nonstopBackgroundEnabled && StringUtils.isEmpty( currentUrl ) ) {
			currentUrl = StringUtils.getStorageDir( ElveRioPlayerApplication.app() ).getAbsolutePath() + "/com.elverio/nonstop.mkv";
			// There is no local file at all, so a download is started only when a URL is
			// configured. Until it finishes currentUrl stays null.
			if ( !new File( currentUrl ).exists() ) {
				currentUrl = null;
				if ( !StringUtils.isEmpty( ElveRioPlayerApplication.nonstopBackgroundUrl ) ) {
					downloading = true;
					new Thread( new Runnable() {
						@Override
						public void run() {
							// The download goes to a temp path and is then given the final path,
							// so the file at the final path is only replaced when the download
							// succeeds.
							String u = StringUtils.getStorageDir( ElveRioPlayerApplication.app() ).getAbsolutePath() + "/com.elverio/temp/nonstop.mkv";
							String out = StringUtils.getStorageDir( ElveRioPlayerApplication.app() ).getAbsolutePath() + "/com.elverio/nonstop.mkv";
							if ( StringUtils.download( ElveRioPlayerApplication.nonstopBackgroundUrl, u, out, AppCache.getInstance().getToken() ) ) {
								// Set from a worker thread with no synchronization, so a player
								// that has already started keeps its null or old value. The saved
								// version is written only on success, so a failed download is
								// retried on the next start.
								currentUrl = out;
								StringUtils.putInt( ElveRioPlayerApplication.app(), "key_nonstop_background_url_version", ElveRioPlayerApplication.nonstopBackgroundVersion );
							}
						}
					} ).start();
				}
			} else if ( StringUtils.getInt( ElveRioPlayerApplication.app(), "key_nonstop_background_url_version", 0 ) < ElveRioPlayerApplication.nonstopBackgroundVersion
					&& !StringUtils.isEmpty( ElveRioPlayerApplication.nonstopBackgroundUrl ) ) {
				downloading = true;
				new Thread( new Runnable() {
					@Override
					public void run() {
						String u = StringUtils.getStorageDir( ElveRioPlayerApplication.app() ).getAbsolutePath() + "/com.elverio/temp/nonstop.mkv";
						String out = StringUtils.getStorageDir( ElveRioPlayerApplication.app() ).getAbsolutePath() + "/com.elverio/nonstop.mkv";
						if ( StringUtils.download( ElveRioPlayerApplication.nonstopBackgroundUrl, u, out, AppCache.getInstance().getToken() ) ) {
							currentUrl = out;
							StringUtils.putInt( ElveRioPlayerApplication.app(), "key_nonstop_background_url_version", ElveRioPlayerApplication.nonstopBackgroundVersion );
						}
					}
				} ).start();
			}
		}
		// Both the hardware maximum and the user limit start at the stream maximum. A saved
		// key_max_volume greater than 0 then lowers or raises the limit; 0 or a missing value
		// keeps the hardware maximum.
		ElveRioPlayerApplication.streamMaxVolume = ElveRioPlayerApplication.volumeLimit = audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
		int i = StringUtils.getSavedInt( ElveRioPlayerApplication.app(), "key_max_volume" );
		if ( i > 0 ) {
			ElveRioPlayerApplication.volumeLimit = i;
		}
		karaokeMode = false;
		errorCount = 6;
		// The default is the stream maximum times the ratio, truncated. For example, 15 × 0.5
		// gives 7. A saved key_default_volume_2 greater than 0 replaces it.
		ElveRioPlayerApplication.defaultVolume = (int) (( ElveRioPlayerApplication.streamMaxVolume * ElveRioPlayerApplication.defaultVolumeRatio ));
		i = StringUtils.getSavedInt( ElveRioPlayerApplication.app(), "key_default_volume_2" );
		if ( i > 0 ) {
			ElveRioPlayerApplication.defaultVolume = i;
		}
		// The default volume is clamped so it never goes above the user limit, whichever source it
		// came from.
		if ( ElveRioPlayerApplication.defaultVolume > ElveRioPlayerApplication.volumeLimit ) {
			ElveRioPlayerApplication.defaultVolume = ElveRioPlayerApplication.volumeLimit;
		}
		ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.defaultVolume;
		lastPosition = 1;
		// Devices with more than 20 volume steps get a step size of 5 instead of 1.
		if ( ElveRioPlayerApplication.streamMaxVolume > 20 ) {
			lastPosition = 5;
		}
		// Unless the stream volume is meant to be kept, music starts muted and the app raises it
		// itself.
		if ( !ElveRioPlayerApplication.keepStreamVolume ) {
			audioManager.setStreamVolume( AudioManager.STREAM_MUSIC, 0, 0 );
		}
		busy2 = false;
	}
	
	/**
	 * The saved key_active_code, or 0 when none is saved, is put in front of the payload with a
	 * space. If ff111 returns null, nothing is sent.
	 */
	private void sendActivationPayload( String payload ) {
		int code = StringUtils.getInt( ElveRioPlayerApplication.app(), "key_active_code", 0 );
		byte[] arr = ( code + " " + payload ).getBytes();
		byte[] out = JNI.getInstance().ff111( arr, arr.length );
		if ( out != null ) {
			JNI.getInstance().ff96( out, out.length, code );
		}
	}
	
	/**
	 * Releases the display and, when no message 122 is pending, stops buffering, clears the fetch
	 * flags and moves to the next song. Message 122 is pending for 3 s after each stop, so
	 * repeated calls within that time only release the display.
	 */
	private void stopPlayback() {
		if ( display != null ) {
			display.release();
		}
		hideOverlay();
		messageHandler.removeMessages( 132 );
		messageHandler.removeMessages( 143 );
		if ( !messageHandler.hasMessages( 122 ) ) {
			// Only a download that is still buffering stops the shared StreamLoader.
			if ( backgroundTask != null && backgroundTask.isBuffering() ) {
				StreamLoader.getInstance().stop();
			}
			fetchInProgress = false;
			audioRequested = false;
			artistRequested = false;
			messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 122 ), 3000 );
			messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 124 ), 3000 );
			releasePlayback();
			playOrAdvance();
		}
	}
	
}
