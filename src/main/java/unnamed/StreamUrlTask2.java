/*
 * Resolves a playable stream in the background for the playlist's first song and hands it to the
 * MainActivity's playback controller. Mode 0 turns a URL into a single stream URL through
 * SoundCloudCatalog; any other mode fetches a map of formats by id from YtcIndexManager.
 * onPreExecute records snapshot ids and raises a pending flag on the activity. onPostExecute acts
 * only while those ids still match the activity, so a result for a song that has since changed is
 * dropped. It then loads a source, posts a delayed message, or reports a player error.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.elverio.YoutubeDL.Format;
import com.elverio.playerpro.MainActivity;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.ArrayList;
import java.util.Map;

public final class StreamUrlTask2 extends AsyncTask {
	public final byte mode;
	public final MainActivity activity;
	/**
	 * Snapshots taken in onPreExecute whose meaning depends on the mode: in mode 0, A is the song
	 * id and B the nonstop play count; otherwise A is the stream request id and B the song id.
	 */
	public int songIdA;
	public int songIdB;

	public StreamUrlTask2(MainActivity activity, byte mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
		byte mode = this.mode;
		MainActivity activity = this.activity;
		switch (mode) {
			case 0:
				SongItem currentSong = PlaylistManager.getInstance().first();
				if (currentSong != null) {
					this.songIdA = currentSong.id;
				} else {
					this.songIdA = -1;
				}

				this.songIdB = activity.nonstopPlayCount;
				activity.streamUrlPending = true;
				break;
			default:
				SongItem playingSong = PlaylistManager.getInstance().first();
				if (playingSong != null) {
					this.songIdB = playingSong.id;
				} else {
					this.songIdB = -1;
				}

				this.songIdA = activity.streamRequestId;
				activity.formatsPending = true;
		}
	}

	@Override
	public Object doInBackground(Object[] params) {
		byte mode = this.mode;
		switch (mode) {
			case 0: {
				// The task must be executed with String arguments; only the first one is used.
				String[] urls = (String[]) params;
				SoundCloudCatalog.getTertiary();
				return SoundCloudCatalog.resolveStreamUrl(urls[0]);
			}
			default: {
				String[] ids = (String[]) params;
				String id = ids[0];
				// The returned map of formats keyed by integer id is read in onPostExecute.
				return YtcIndexManager.getFormats(id);
			}
		}
	}

	@Override
	public void onPostExecute(Object result) {
		byte mode = this.mode;
		MainActivity activity = this.activity;
		switch (mode) {
			case 0: {
				String streamUrl = (String) result;
				Handler handler = activity.uiHandler;
				// Messages 4022 and 4024 are queued for 3 seconds later whether or not the result
				// is used.
				Message message = handler.obtainMessage(4022);
				handler.sendMessageDelayed(message, 3000L);
				handler = activity.uiHandler;
				message = handler.obtainMessage(4024);
				handler.sendMessageDelayed(message, 3000L);
				SongItem song = PlaylistManager.getInstance().first();
				// The URL is used only if the request is still pending, the same song is first in
				// the playlist and the nonstop play count has not moved since onPreExecute.
				if (activity.streamUrlPending && song != null && this.songIdA == song.id && this.songIdB == activity.nonstopPlayCount) {
					if (!StringUtils2.isNullOrEmpty(streamUrl)) {
						activity.playbackController2.prepareNetworkUrl(streamUrl);
						handler = activity.uiHandler;
						// Each successful load is followed by message 4003 with arg1 set to 1,
						// five seconds later.
						message = handler.obtainMessage(4003, 1, 0);
						handler.sendMessageDelayed(message, 5000L);
					} else {
						// A null or empty URL for the current song is reported as error 10006.
						activity.onPlayerError(10006, null);
					}
				}

				// Cleared only when no newer request replaced this one.
				if (this.songIdB == activity.nonstopPlayCount) {
					activity.streamUrlPending = false;
				}
				break;
			}
			default: {
				Map formats;
				SongItem song;
				// Unlabeled breaks inside this block leave the switch, and break resolve leaves
				// the block; either way the tryPlayOnline fallback below is skipped.
				resolve:
				{
					formats = (Map) result;
					Integer singleKey = 18;
					Integer altAudioKey = 251;
					Integer audioKey = 140;
					Integer pairedAudioKey = 2510;
					Integer pairedVideoKey = 1360;
					song = PlaylistManager.getInstance().first();
					// Stale results are dropped: the request id and the first song must both match
					// the snapshot.
					if (activity.formatsPending && song != null && this.songIdA == activity.streamRequestId && this.songIdB == song.id) {
						// Only a map of exactly the paired keys 1360 and 2510 is taken further,
						// unless acceptAllFormats is set; anything else goes to tryPlayOnline and
						// then error 10005.
						if (formats != null && formats.size() == 2 && formats.containsKey(pairedVideoKey) && formats.containsKey(pairedAudioKey) || ElveRioPlayerApplication.acceptAllFormats) {
							// Usable shapes are a single entry keyed 18, or any two entries; other
							// sizes fall straight through to the fallback.
							if (formats != null && (formats.size() == 1 && formats.containsKey(singleKey) || formats.size() == 2)) {
								Handler handler;
								String url;
								Message message;
								if (formats.size() == 1) {
									url = ((Format) formats.get(singleKey)).getUrl();
									// An empty URL for key 18 falls through to the fallback.
									if (!StringUtils2.isNullOrEmpty(url)) {
										song.streamReady = true;
										activity.playbackController2.loadSource(url, "", false);
										handler = activity.uiHandler;
										message = handler.obtainMessage(4003, 1, 0);
										handler.sendMessageDelayed(message, 5000L);
										activity.formatsPending = false;
										break;
									}
								} else if (formats.size() == 2) {
									if (formats.containsKey(pairedVideoKey) && formats.containsKey(pairedAudioKey)) {
										// With a positive start delay, the whole map is posted as
										// message 4043 after that many milliseconds, and
										// formatsPending stays set.
										if (ElveRioPlayerApplication.formatStartDelay > 0) {
											handler = activity.uiHandler;
											message = handler.obtainMessage(4043, formats);
											handler.sendMessageDelayed(message, (long) ElveRioPlayerApplication.formatStartDelay);
											break;
										}

										url = ((Format) formats.get(pairedVideoKey)).getUrl();
										String audioUrl = ((Format) formats.get(pairedAudioKey)).getUrl();
										song.streamReady = true;
										activity.isPendingStart = true;
										activity.playbackController2.loadSource(url, audioUrl, false);
										handler = activity.uiHandler;
										message = handler.obtainMessage(4003, 1, 0);
										handler.sendMessageDelayed(message, 5000L);
										activity.formatsPending = false;
										break;
									}

									// Two entries that are not the 1360/2510 pair; which entry
									// comes first depends on the map's iteration order.
									ArrayList formatList = new ArrayList(formats.values());
									String firstUrl = ((Format) formatList.get(0)).getUrl();
									// An empty first value, or one beginning with "http", takes
									// the plain-URL path; any other value is parsed as DASH
									// manifest text.
									if (StringUtils2.isNullOrEmpty(firstUrl) || firstUrl.startsWith("http")) {
										// Plain URLs: pair the first format with a separate audio stream
										if (formats.containsKey(audioKey)) {
											url = ((Format) formats.get(audioKey)).getUrl();
											// Once the audio is removed, the one entry left in the
											// map is the video.
											formats.remove(audioKey);
										} else if (formats.containsKey(altAudioKey)) {
											url = ((Format) formats.get(altAudioKey)).getUrl();
											formats.remove(altAudioKey);
										} else {
											// With neither audio key present, the url is null and
											// the code falls through to the fallback.
											url = null;
										}

										if (!StringUtils2.isNullOrEmpty(url)) {
											int contentLength = StringUtils2.parseClenParam(url);
											// The audio content length read from the URL must be
											// between 1 and 299,999,999.
											if (contentLength > 0 && contentLength < 300000000) {
												// After the audio entry has been removed, this first
												// value is the only entry left.
												String videoUrl = ((Format) formats.values().iterator().next()).getUrl();
												if (!StringUtils2.isNullOrEmpty(videoUrl) && StringUtils2.parseClenParam(videoUrl) > 0) {
													song.streamReady = true;
													activity.playbackController2.loadSource(videoUrl, url, false);
													handler = activity.uiHandler;
													message = handler.obtainMessage(4003, 1, 0);
													handler.sendMessageDelayed(message, 5000L);
													activity.formatsPending = false;
													break resolve;
												}
											}
										}
									} else {
										// Otherwise both formats carry DASH manifests
										String firstManifestText = ((Format) formatList.get(0)).getUrl();
										String secondManifestText = ((Format) formatList.get(1)).getUrl();
										DashManifest firstManifest = StringUtils2.parseDashManifest(firstManifestText);
										DashManifest secondManifest = StringUtils2.parseDashManifest(secondManifestText);
										// Both values must parse as manifests; otherwise control
										// falls through to the fallback.
										if (firstManifest != null && secondManifest != null) {
											// Any of the keys 137, 303 or 248 marks the song as
											// high quality.
											if (formats.containsKey(137) || formats.containsKey(303) || formats.containsKey(248)) {
												song.highQuality = true;
											}

											song.streamReady = true;
											activity.playbackController2.loadDashManifests(firstManifest, secondManifest);
											handler = activity.uiHandler;
											message = handler.obtainMessage(4003, 1, 0);
											handler.sendMessageDelayed(message, 5000L);
											activity.formatsPending = false;
											break;
										}
									}
								}
							}

							// Reached when no branch loaded a source; when online play also fails,
							// error 10010 is reported if formatErrorMode is 1, otherwise 10005.
							if (!activity.tryPlayOnline(song)) {
								if (ElveRioPlayerApplication.formatErrorMode == 1) {
									activity.onPlayerError(10010, null);
								} else {
									activity.onPlayerError(10005, null);
								}
							}
						} else if (!activity.tryPlayOnline(song)) {
							activity.formatsPending = false;
							activity.onPlayerError(10005, null);
						}
					}
					break;
				}
			}
		}
	}
}
