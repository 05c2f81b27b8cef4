package com.elverio.playerpro;

import P0.E_2;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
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
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.share.DiskShare;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumSet;

import h0.StreamFormat;
import h0.SubtitleRepository;
import k0.AppCache;
import k0.PlayQueue;
import k0.SmbManager;
import unnamed.SongItem;
import k0.PlaybackEngine;
import k0.PlayerPanel;
import k0.StringUtils;
import k0.SubtitleStore;

public class SpeakerActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener,
		AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, k0.PlaybackListener,
		SurfaceHolder.Callback, PlaybackController.PlaybackListener {

	private TextView statusText;

	private k0.PlaybackTimer activeStream;

	private GridView albumGrid;

	private Pager pager;

	private ListView listView;

	private View contentView;

	private k0.ProgressTracker downloadTask;

	private LocalListAdapter artistAdapter;

	private EditText searchInput;

	private int activeField;

	private AvLoadTask downloadTask3;

	private EditText nameInput;

	private VideoLoadTask fetchTask;

	private View header;

	private PlaybackEngine playerController;

	private ImageButton fabButton;

	private boolean karaokeMode;

	private boolean isRepeating;

	private LinearLayout controlsLayout;

	private k0.WifiApManager wifiApManager;

	private boolean instrumentalOn;

	private ImageButton actionButton2;

	private WifiManager wifiManager;

	private View emptyView;

	private AudioManager audioManager;

	private boolean dirty;

	private View contentView2;

	private int videoHeight;

	private Button actionButtonThree;

	private boolean pendingRefresh;

	private boolean pendingResume;

	private PlayerPanel display;

	private Button actionButtonFour;

	private Button deleteButton;

	private int requestGeneration;

	private Button actionButtonOne;

	private View overlay2;

	private long lastActionTime;

	private String currentAddress;

	private boolean fetchInProgress;

	private TextView hintLabel;

	public class StreamInfoLoader extends AsyncTask <String, Void, m.a_2> {

		private int requestGeneration, targetSongId;

		@Override
		protected m.a_2 doInBackground ( String... params ) {
			if ( !StringUtils.isEmpty( ElveRioPlayerApplication.extractorKey ) ) {
				return SubtitleRepository.getInstance().extract( params[0], false );
			}

			return SubtitleRepository.getInstance().extract( params[0], false, false, ElveRioPlayerApplication.extractorConfig );
		}

		@Override
		protected void onPostExecute ( m.a_2 result ) {
			SongItem playingItem = PlayQueue.getInstance().getCurrent();

			// Results can arrive after the user has moved on, so a result is dropped unless a
			// fetch is still marked in progress, the same song is still current, and no newer
			// request has bumped the generation counter since onPreExecute captured it.
			if ( !fetchInProgress || playingItem == null || requestGeneration != SpeakerActivity.this.requestGeneration || targetSongId != playingItem.id ) {
				return;
			}

			if ( result == null || result.size() <= 0 ) {
				onError( 10005 );

				return;
			}

			// A result holding only key 18 is treated as a single combined stream and handed to
			// VideoLoadTask, provided the server reports a positive content length for it.
			if ( result.size() == 1 && result.containsKey( 18 ) ) {
				String url = ( (StreamFormat) result.get( 18 ) ).getUrl();

				if ( !StringUtils.isEmpty( url ) && StringUtils.getContentLength( url ) > 0 ) {
					fetchTask = new VideoLoadTask();

					fetchTask.execute( new String[] { url } );

					return;
				}

				onError( 10005 );

			} else {
				// When both 1360 and 2510 are present they are played as a separate video and
				// audio pair instead of going through the download path.
				if ( result.containsKey( 1360 ) && result.containsKey( 2510 ) ) {
					// With a positive streamDelay the result is posted as message 143 and
					// fetchInProgress stays set, so that handler is what finishes this request.
					if ( ElveRioPlayerApplication.streamDelay > 0 )
					{
						// Hand the streams over to the handler once the configured delay has passed
						messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 143, result ), ElveRioPlayerApplication.streamDelay );
					}

					else {
						String localVideoUrl = ( (StreamFormat) result.get( 1360 ) ).getUrl();
						String localAudioUrl = ( (StreamFormat) result.get( 2510 ) ).getUrl();

						playerController.playStreams( localVideoUrl, localAudioUrl, false );

						// Message 103 is posted five seconds after playback starts, matching the
						// other start paths in this activity.
						messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 103, 1, 0 ), 5000L );

						fetchInProgress = false;
					}

					return;
				}

				// Audio keys are tried in order: 140 with an .m4a extension, then 251 with .webm;
				// the extension travels with the URLs to AvLoadTask.
				String fileURL,
					   extraM4a = ".m4a";

				if ( result.containsKey ( 140 ) ) {
					fileURL = ( (StreamFormat) result.get ( 140 ) ).getUrl();

				} else if ( result.containsKey ( 251 ) ) {
					fileURL = ( (StreamFormat) result.get ( 251 ) ).getUrl();

					extraM4a = ".webm";

				} else {
					fileURL = null;
				}

				if ( !StringUtils.isEmpty( fileURL ) ) {
					int fileSize = StringUtils.getContentLength( fileURL );

					// Audio is only used when its length is known and under 300,000,000 bytes;
					// otherwise control falls through to the error below.
					if ( fileSize > 0 && fileSize < 300000000 ) {
						String videoUrl = null;

						/* Video */
						if ( ElveRioPlayerApplication.videoQuality == 0 )
						{
							if ( result.containsKey ( 137 ) )
							{
								videoUrl = ( (StreamFormat) result.get ( 137 ) ).getUrl();
							}

							if ( StringUtils.isEmpty( videoUrl ) || StringUtils.getContentLength( videoUrl ) == 0 )
							{
								if ( result.containsKey ( 136 ) )
								{
									videoUrl = ( (StreamFormat) result.get ( 136 ) ).getUrl();
								}
							}
						}

						if ( ElveRioPlayerApplication.videoQuality == 1 )
						{
							if ( result.containsKey ( 136 ) )
							{
								videoUrl = ( (StreamFormat) result.get ( 136 ) ).getUrl();
							}
						}

						if ( StringUtils.isEmpty( videoUrl ) || StringUtils.getContentLength( videoUrl ) == 0 )
						{
							if ( result.containsKey ( 135 ) )
							{
								videoUrl = ( (StreamFormat) result.get ( 135 ) ).getUrl();
							}
						}

						if ( StringUtils.isEmpty( videoUrl ) || StringUtils.getContentLength( videoUrl ) == 0 )
						{
							if ( result.containsKey ( 134 ) )
							{
								videoUrl = ( (StreamFormat) result.get ( 134 ) ).getUrl();
							}
						}

						if ( StringUtils.isEmpty( videoUrl ) || StringUtils.getContentLength( videoUrl ) == 0 )
						{
							if ( result.containsKey( 133 ) )
							{
								videoUrl = ( (StreamFormat) result.get ( 133 ) ).getUrl();
							}
						}

						if ( !StringUtils.isEmpty( videoUrl ) && StringUtils.getContentLength( videoUrl ) > 0 ) {
							downloadTask3 = new AvLoadTask();

							downloadTask3.execute( new String[] { videoUrl, fileURL, extraM4a } );

							return;
						}

						// This path reports 10005 here and falls out of the if blocks, so
						// onError(10005) is called a second time below.
						onError( 10005 );
					}
				}
			}

			// Every path that has not already returned ends here, including a missing or oversized
			// audio stream.
			onError( 10005 );
		}

		@Override
		protected void onPreExecute ( ) {
			SongItem songItem = PlayQueue.getInstance().getCurrent();

			if ( songItem != null ) {
				targetSongId = songItem.id;

			} else {
				targetSongId = -1;
			}

			// The generation and song id are copied on the UI thread before the background work
			// starts, so onPostExecute can tell if the request has gone stale.
			requestGeneration = SpeakerActivity.this.requestGeneration;

			fetchInProgress = true;
		}
	}

	public class VideoDownloadTask extends AsyncTask <String, Void, Boolean> {

		private int targetSongId,
				requestGeneration;

		private String remotePath;

		// Set once the download stream ends or the request fails
		private boolean completed = false;

		private String localPath;

		@Override
		protected Boolean doInBackground ( String... params ) {
			OutputStream fileStream = null;

			E_2 httpResponse = null;

			boolean result = false;

			try {
				remotePath = params[0];

				int fileSize = SubtitleStore.getInstance().getFileSize( remotePath ),
						encryptSize = SubtitleStore.getInstance().getEncryptedSize( remotePath );

				localPath = ElveRioPlayerApplication.cacheDir + StringUtils.toFileName( remotePath ) + ".ska";

				File remoteFile = new File( localPath );

				if ( !remoteFile.exists() ) {
					File compatFile = new File ( ElveRioPlayerApplication.legacyCacheDir + StringUtils.toFileName( remotePath ) + ".ska" );

					// The legacy cache copy is reused only when its length equals the expected
					// encrypted size; partial copies are ignored.
					if ( compatFile.exists() && compatFile.length() == encryptSize ) {
						StringUtils.copyFile( compatFile, remoteFile );
					}
				}

				File targetFile = new File ( localPath );

				// A cached file counts as complete only at exactly encryptSize bytes; any other
				// length is deleted and downloaded again.
				if ( targetFile.exists() && targetFile.length() == encryptSize ) {
					result = true;

				} else {
					if ( targetFile.exists() ) {
						targetFile.delete();
					}

					fileStream = new BufferedOutputStream ( new FileOutputStream ( targetFile ) );

					// The file is saved locally under a .ska name, and the request URL swaps .av1
					// for .ska to match.
					httpResponse = AppCache.getInstance().getHttpClient().a( new P0.C_2.a_2().l( remotePath.replace( ".av1", ".ska" ) ).b() ).execute();

					int curDown = 0;

					if ( !httpResponse.v() ) {
						completed = true;

					} else {
						InputStream inputStream = httpResponse.a().a();

						InputStream bufferedInputStream = new BufferedInputStream ( inputStream );

						byte[] buffer = new byte[8192];

						// Reading stops once encryptSize bytes have arrived, even if the stream
						// has more, so an oversized response does not count as a failure.
						while ( !completed && curDown < encryptSize ) {
							int bufLength = bufferedInputStream.read( buffer );

							if ( bufLength == -1 ) {
								completed = true;

								break;
							}

							curDown += bufLength;

							fileStream.write( buffer, 0, bufLength );
						}

						fileStream.flush();

						fileStream.close();

						bufferedInputStream.close();

						fileStream = null;
					}

					// Success requires exactly encryptSize bytes; a short stream or a non-success
					// response leaves result false.
					if ( curDown == encryptSize ) {
						result = true;
					}
				}

				if ( result ) {
					// The previous ProgressTracker is stopped before a new one replaces it, so
					// only one is active at a time.
					k0.EncryptedMediaFile mediaFile = new k0.EncryptedMediaFile ( remotePath, 1000, ".av1", fileSize, 8388608 );

					boolean opened = mediaFile.open();

					if ( downloadTask != null ) {
						downloadTask.stop();

						downloadTask = null;
					}

					if ( opened ) {
						try {
							downloadTask = new k0.ProgressTracker( mediaFile, fileSize, 8192, "video/mp4", true );

							// TRUE is returned only once a tracker has been created; if the open
							// fails, the download result is returned and onPostExecute then finds
							// the tracker is null.
							return Boolean.TRUE;
						} catch ( Exception ex ) {
							ex.printStackTrace();
						}
					}
				}

				return result;

			} catch ( Exception ex ) {
				ex.printStackTrace();

				return Boolean.FALSE;

			} finally {
				if ( fileStream != null ) {
					try {
						fileStream.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				// The response body is closed on every path, including early returns and
				// exceptions.
				if ( httpResponse != null && httpResponse.a() != null ) {
					httpResponse.a().close();
				}
			}
		}

		@Override
		protected void onPostExecute ( Boolean result ) {

			// Messages 122 and 124 are queued whether or not this result is still current.
			messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 122 ), 3000L );

			messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 124 ), 3000L );

			SongItem playingItem = PlayQueue.getInstance().getCurrent();

			if ( fetchInProgress && ( playingItem != null && targetSongId == playingItem.id ) && requestGeneration == SpeakerActivity.this.requestGeneration ) {
				if ( result && downloadTask != null ) {
					try {
						String fileName = StringUtils.toFileName( remotePath );

						String downloadedFilePath = downloadTask.getUrl( fileName + ".mp4" );

						playFileIfExists ( downloadedFilePath, localPath, true );

						messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 103, 1, 0 ), 5000L );

					} catch (Exception ex) {
						onError( 10008 );
					}

				} else {
					onError( 10008 );
				}
			}

			// The flag is cleared even for stale results, which also ends any newer fetch that was
			// still marked in progress.
			fetchInProgress = false;
		}

		@Override
		protected void onPreExecute ( ) {

			SongItem songItem = PlayQueue.getInstance().getCurrent();

			if ( songItem != null ) {
				targetSongId = songItem.id;

			} else {
				targetSongId = -1;
			}

			requestGeneration = SpeakerActivity.this.requestGeneration;

			fetchInProgress = true;
		}
	}

	public class RemoteFileOpenTask extends AsyncTask <Integer,  Void, Integer> {

		private String remotePath;

		private com.hierynomus.smbj.share.File remoteFile;

		@Override
		protected Integer doInBackground ( Integer... songKey ) {
			int key = songKey[0];

			// The key is turned into a remote SMB path through the JNI helper; the same key's ff78
			// value is returned so onPostExecute can compare it with the head of the queue.
			remotePath = JNI.getInstance().ff74( key );

			try {
				DiskShare share = SmbManager.getInstance().getShare( remotePath );

				String filePath = SmbManager.getSharePath( remotePath );

				if (share.fileExists(filePath)) {
					long fileSize = share.getFileInformation(filePath).getStandardInformation().getEndOfFile();

					remoteFile = share.openFile(filePath, EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null);

					String cacheKey = StringUtils.getCacheKey(remotePath);

					try {
						if (activeStream != null) {
							activeStream.stop();

							activeStream = null;
						}

						// The chunk size is the negotiated SMB max read size, so each read fits in
						// a single protocol message.
						int longestMessageLength = share.getTreeConnect().getSession().getConnection().getNegotiatedProtocol().getMaxReadSize();

						activeStream = new k0.PlaybackTimer(remoteFile, 0, fileSize, longestMessageLength, cacheKey);

					} catch (IOException ex) {
						// Do nothing
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return JNI.getInstance().ff78( key );
		}

		@Override
		protected void onPostExecute ( Integer result ) {
			if ( messageHandler != null )
			{
				// Playback starts only if the queue head still maps to the same ff78 value, which
				// guards against the queue changing during the open.
				if ( !PlayQueue.getInstance().isEmpty() && result == JNI.getInstance().ff78 ( PlayQueue.getInstance().get( 0 ).id ) ) {
					if ( remoteFile != null && activeStream != null ) {
						try {
							// While dirty is clear, the vocal track is synced to karaokeMode only
							// when it changes: karaoke uses track 0 with vocalMode 1, otherwise
							// track 1 with vocalMode 0.
							if ( !dirty )
							{
								if ( karaokeMode ) {
									if ( !isRepeating ) {
										isRepeating = true;
	
										instrumentalOn = false;
	
										ElveRioPlayerApplication.vocalMode = 1;
	
										playerController.setAudioTrack( 0 );
	
										setSpeedStep( (byte) ElveRioPlayerApplication.vocalMode );
									}
								}

								else if (!instrumentalOn) {
									isRepeating = false;

									instrumentalOn = true;

									ElveRioPlayerApplication.vocalMode = 0;

									playerController.setAudioTrack(1);

									setSpeedStep((byte) ElveRioPlayerApplication.vocalMode);
								}
							}

							playerController.playUrl( activeStream.getUrl( remotePath ) );

							messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 103, 1, 0 ), 5000L );

						} catch (IOException ex) {
							// Do nothing
						}
					}
				}
			}
		}
	}

	public class LocalAddressTask extends AsyncTask <Void, Void, String> {

		@Override
		protected String doInBackground ( Void... v ) {
			return StringUtils.getLocalIpAddress();
		}

		@Override
		protected void onPostExecute ( String result ) {
			if ( !StringUtils.isEmpty( result ) ) {
				if ( ElveRioPlayerApplication.networkMode == 1 && !result.equalsIgnoreCase( "192.168.43.1" ) ) {
					if ( ElveRioPlayerApplication.autoHotspot )
					{
						new RefreshTask().execute();
						
						messageHandler.removeMessages( 134 );
						messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 134 ), 10000L );
					}

					if ( display != null )
					{
						display.setStatus( getResources().getString( R.string.ready ) );
					}
	
				} else {
					showNetworkStatus( result );
				}
	
			} else {
				if ( display != null )
				{
					display.setStatus( getResources().getString( R.string.ready ) );
				}
	
				// With no local address yet, message 111 retries in ten seconds.
				messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 111 ), 10000L );
			}
		}
	}

	public class RefreshTask extends AsyncTask <Void, Void, Void> {

		@Override
		protected Void doInBackground ( Void... v ) {
			disableHotspot();

			return null;
		}

		@Override
		protected void onPostExecute ( Void result ) {
			
		}
	}

	public class WifiDisableTask extends AsyncTask <Void, Void, Void> {

		@Override
		protected Void doInBackground ( Void... v ) {
			k0.WifiApManager apManager = k0.WifiApManager.create( wifiManager );

			// Wi-Fi is turned off before the access point is enabled, and only when the AP is not
			// already on.
			if ( apManager != null && !apManager.isApEnabled() ) {
				wifiManager.setWifiEnabled( false );

				apManager.setApEnabled( apManager.getApConfiguration(), true );
			}

			return null;
		}

		@Override
		protected void onPostExecute ( Void result ) {
			if ( messageHandler != null ) {
				StringUtils.showToast( ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString( R.string.switch_to_hotspot_mode ), Toast.LENGTH_LONG );

				if ( display != null )
				{
					display.setStatus( getResources().getString( R.string.ready ) );
				}

				// Any pending 111 is removed first so only one retry is queued.
				messageHandler.removeMessages( 111 );
				messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 111 ), 10000L );
			}
		}
	}
}
