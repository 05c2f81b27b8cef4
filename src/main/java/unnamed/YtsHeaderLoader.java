/*
 * Loads the data layout of a ".yts" file from an SMB share in the background and hands it to one
 * of six host types if the request is still current. onPreExecute on the UI thread snapshots the
 * first playlist song's id and a host request counter; doInBackground fills the offset fields from
 * the file; onPostExecute, back on the UI thread, compares the snapshot with the host's current
 * values before calling the host's player or its error handler. The host class, its counter and
 * flag fields and its player call vary with variant, but every variant follows this same path.
 */
package unnamed;

import android.os.AsyncTask;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.File;
import com.elverio.playerpro.MainActivity;
import com.elverio.playerpro.SpeakerV2Activity;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;
import com.elverio.playerpro.TouchScreenV2Activity;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;

import java.util.EnumSet;

/**
 * Reads the header of a ".yts" file on a network share and hands its data range
 * to the player screen selected by {@code variant}.
 *
 * Header fields (4 bytes each):
 *   8196: header size
 *   8200: data length
 *   8204: block count
 *   dataStart = headerSize + 8208
 *   dataEnd = dataStart + dataLength
 *
 * onPreExecute captures the current session, doInBackground parses the header,
 * onPostExecute starts playback only if the session is unchanged.
 */
public final class YtsHeaderLoader extends AsyncTask<String, Void, Boolean> {
    /**
     * Selects the class that host is cast to: 0 MainActivity, 1 SpeakerV2Activity, 2
     * TouchScreenSplitPortraitActivity, 3 TouchScreenV2Activity, 4 KaraokePlayerBase, any other
     * value TouchScreenV2PortraitActivity; a mismatched host throws ClassCastException in
     * onPreExecute.
     */
    public final byte variant;
    public final ActivityHost host;
    /**
     * Copy of the host's request counter taken in onPreExecute; if the host changes its counter
     * meanwhile, this result is treated as stale.
     */
    public int sessionId;
    /**
     * Id of the first playlist song when the task started, or -1 if there was none.
     */
    public int sessionStamp;
    /**
     * Set in doInBackground and reused by onPostExecute to build the stream URL.
     */
    public String path;
    /**
     * Kept as a field so the catch block can close it after a failed read.
     */
    public File sourceFile;
    /**
     * These four stay 0 when the header is not read, which onPostExecute rejects through its
     * greater-than-zero checks.
     */
    public int dataStart;
    public int dataLength;
    public int dataEnd;
    public int blockCount;

    public YtsHeaderLoader(ActivityHost host, byte variant) {
        this.variant = variant;
        this.host = host;
    }

    @Override
    public final void onPreExecute() {
        // Every branch does the same thing on a different host type: record the song id and
        // the session id, then set ytsLoading so onPostExecute can tell that this load is still
        // wanted.
        switch (variant) {
            case 0: {
                // Each case takes this same snapshot of the first song; only the counter field and
                // the flag differ, here streamRequestId and formatsPending.
                SongItem song = PlaylistManager.getInstance().first();
                if (song != null) {
                    sessionStamp = song.id;
                } else {
                    sessionStamp = -1;
                }
                MainActivity gifPlayer = (MainActivity) host;
                sessionId = gifPlayer.streamRequestId;
                gifPlayer.formatsPending = true;
                break;
            }
            case 1: {
                SongItem song2 = PlaylistManager.getInstance().first();
                if (song2 != null) {
                    sessionStamp = song2.id;
                } else {
                    sessionStamp = -1;
                }
                SpeakerV2Activity speaker = (SpeakerV2Activity) host;
                // SpeakerV2Activity pairs its counter youTubeRequestId with the flag
                // loadingStream, and onPostExecute compares and clears these same two fields.
                sessionId = speaker.youTubeRequestId;
                speaker.loadingStream = true;
                break;
            }
            case 2: {
                SongItem song3 = PlaylistManager.getInstance().first();
                if (song3 != null) {
                    sessionStamp = song3.id;
                } else {
                    sessionStamp = -1;
                }
                TouchScreenSplitPortraitActivity split = (TouchScreenSplitPortraitActivity) host;
                // For the split host the counter is dialogState and the flag is leftVisible.
                sessionId = split.dialogState;
                split.leftVisible = true;
                break;
            }
            case 3: {
                SongItem song4 = PlaylistManager.getInstance().first();
                if (song4 != null) {
                    sessionStamp = song4.id;
                } else {
                    sessionStamp = -1;
                }
                TouchScreenV2Activity touchscreen = (TouchScreenV2Activity) host;
                sessionId = touchscreen.pendingCount;
                touchscreen.ytsLoading = true;
                break;
            }
            case 4: {
                SongItem song5 = PlaylistManager.getInstance().first();
                if (song5 != null) {
                    sessionStamp = song5.id;
                } else {
                    sessionStamp = -1;
                }
                KaraokePlayerBase gf = (KaraokePlayerBase) host;
                sessionId = gf.playSessionId;
                gf.ytsLoading = true;
                break;
            }
            default: {
                SongItem song6 = PlaylistManager.getInstance().first();
                if (song6 != null) {
                    sessionStamp = song6.id;
                } else {
                    sessionStamp = -1;
                }
                TouchScreenV2PortraitActivity portrait = (TouchScreenV2PortraitActivity) host;
                sessionId = portrait.loadGeneration;
                portrait.awaitingPlayback = true;
                break;
            }
        }
    }

    @Override
    public final Boolean doInBackground(String... filePaths) {
        // Cases 0 to 4 fall through to default, so parsing is identical for every variant; only
        // the UI-thread callbacks differ.
        switch (this.variant) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            default: {
                boolean loaded = false;
                // Only the first argument is used; an empty argument array throws
                // ArrayIndexOutOfBoundsException before any field changes.
                String path = filePaths[0];
                this.path = path;
                // The suffix test is case-sensitive, and any other path returns false without
                // looking up a share.
                if (path.endsWith(".yts")) {
                    try {
                        DiskShare share = RemoteStorage.getInstance().getShare(this.path);
                        // The share handle is found from the full path, while file calls on it
                        // take the path converted by RemoteStorage.toSharePath.
                        String shortName = RemoteStorage.toSharePath(this.path);
                        // A missing file returns false without an exception, leaving the offset
                        // fields as they were.
                        if (share.fileExists(shortName)) {
                            // Opens read-only with FILE_OPEN, which does not create the file, and
                            // grants full share access so other clients can still read, write or
                            // delete it meanwhile.
                            this.sourceFile = share.openFile(shortName, EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null);
                            byte[] bArr = new byte[4];
                            // smbj's read(buffer, fileOffset, bufferOffset, length) fills the same
                            // 4-byte buffer each time, so each value must be decoded before the
                            // next read overwrites it.
                            this.sourceFile.read(bArr, 8196, 0, 4);
                            int headerSize = AppUtils.bytesToIntLE(bArr);
                            this.sourceFile.read(bArr, 8200, 0, 4);
                            this.dataLength = AppUtils.bytesToIntLE(bArr);
                            this.sourceFile.read(bArr, 8204, 0, 4);
                            this.blockCount = AppUtils.bytesToIntLE(bArr);
                            this.dataStart = headerSize + 8208;
                            // Example: headerSize 100 and dataLength 5000 give dataStart 8308 and
                            // dataEnd 13308; int addition wraps on very large values, and the
                            // resulting negatives are refused by the later checks.
                            this.dataEnd = this.dataStart + this.dataLength;
                            // close() runs here on success. If a read throws, the exception is
                            // caught below and sourceFile is closed there.
                            this.sourceFile.close();
                            loaded = true;
                        }
                    } catch (Exception e) {
                        // Any failure in the share lookup, the open or the reads leaves loaded
                        // false; the trace is printed and no error reaches the host from here.
                        e.printStackTrace();
                        if (this.sourceFile != null) {
                            try {
                                // A failure while closing is swallowed, so the task still returns
                                // false normally.
                                this.sourceFile.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                // True only when all three header ints were read and close() succeeded.
                return Boolean.valueOf(loaded);
            }
        }
    }

    @Override
    public final void onPostExecute(Boolean result) {
        switch (this.variant) {
            case 0: {
                // The song is looked up again, so a playlist change during the load fails the id
                // comparison.
                SongItem song = PlaylistManager.getInstance().first();
                MainActivity gifPlayer = (MainActivity) this.host;
                // Playback starts only if the host is still loading, the same session is active,
                // and the current song has the id captured before loading. Otherwise a stale
                // result is ignored silently.
                if (gifPlayer.formatsPending && song != null && this.sessionId == gifPlayer.streamRequestId && this.sessionStamp == song.id) {
                    // A true result alone is not enough: a zero or negative offset, length or
                    // block count is treated as a failed load.
                    if (result.booleanValue() && this.dataStart > 0 && this.dataLength > 0 && this.dataEnd > 0 && this.blockCount > 0) {
                        try {
                            // The song is marked before the hand-off, so it stays marked even if
                            // setStreamSource throws into the catch below.
                            song.playbackStarted = true;
                            String dataUri = NasConnectionState.buildFileUrl(this.path);
                            // Passes start, length, end and block count in that order, followed by
                            // two zero long arguments.
                            gifPlayer.playbackController2.setStreamSource(dataUri, this.dataStart, this.dataLength, this.dataEnd, this.blockCount, 0L, 0L);
                            // Posts what 4003 with arg1 1 to the UI handler, delivered after 5000
                            // ms; the other hosts post 3003 or 1003 on their own handlers.
                            gifPlayer.uiHandler.sendMessageDelayed(gifPlayer.uiHandler.obtainMessage(4003, 1, 0), 5000L);
                        } catch (Exception e) {
                            // An exception during setup is reported with the same code 10005 as an
                            // invalid header.
                            gifPlayer.onPlaybackError(10005, null);
                        }
                    } else {
                        gifPlayer.onPlaybackError(10005, null);
                    }
                }
                // The flag is cleared even when the stale check failed and nothing was played or
                // reported.
                gifPlayer.formatsPending = false;
                break;
            }
            case 1: {
                SongItem song2 = PlaylistManager.getInstance().first();
                SpeakerV2Activity speaker = (SpeakerV2Activity) this.host;
                // Same staleness check, against loadingStream and youTubeRequestId; here the song
                // is marked through its resolved field.
                if (speaker.loadingStream && song2 != null && this.sessionId == speaker.youTubeRequestId && this.sessionStamp == song2.id) {
                    if (result.booleanValue() && this.dataStart > 0 && this.dataLength > 0 && this.dataEnd > 0 && this.blockCount > 0) {
                        try {
                            song2.resolved = true;
                            String dataUri2 = NasConnectionState.buildFileUrl(this.path);
                            speaker.videoPlayer.setRangedUrl(dataUri2, this.dataStart, this.dataLength, this.dataEnd, this.blockCount, 0L, 0L);
                            speaker.handler.sendMessageDelayed(speaker.handler.obtainMessage(3003, 1, 0), 5000L);
                        } catch (Exception e2) {
                            speaker.onPlaybackError(10005, null);
                        }
                    } else {
                        speaker.onPlaybackError(10005, null);
                    }
                }
                speaker.loadingStream = false;
                break;
            }
            case 2: {
                SongItem song3 = PlaylistManager.getInstance().first();
                TouchScreenSplitPortraitActivity split = (TouchScreenSplitPortraitActivity) this.host;
                // Here the check uses leftVisible and dialogState, and playback goes through
                // audioPlayer.playRemoteTracks.
                if (split.leftVisible && song3 != null && this.sessionId == split.dialogState && this.sessionStamp == song3.id) {
                    if (result.booleanValue() && this.dataStart > 0 && this.dataLength > 0 && this.dataEnd > 0 && this.blockCount > 0) {
                        try {
                            song3.isResolved = true;
                            String dataUri3 = NasConnectionState.buildFileUrl(this.path);
                            split.audioPlayer.playRemoteTracks(dataUri3, this.dataStart, this.dataLength, this.dataEnd, this.blockCount, 0L, 0L);
                            split.uiHandler.sendMessageDelayed(split.uiHandler.obtainMessage(1003, 1, 0), 5000L);
                        } catch (Exception e3) {
                            split.onPlaybackError(10005, null);
                        }
                    } else {
                        split.onPlaybackError(10005, null);
                    }
                }
                split.leftVisible = false;
                break;
            }
            case 3: {
                SongItem song4 = PlaylistManager.getInstance().first();
                TouchScreenV2Activity touchscreen = (TouchScreenV2Activity) this.host;
                // Same check with ytsLoading and pendingCount; errors go to onPlayError2 rather
                // than onPlaybackError.
                if (touchscreen.ytsLoading && song4 != null && this.sessionId == touchscreen.pendingCount && this.sessionStamp == song4.id) {
                    if (result.booleanValue() && this.dataStart > 0 && this.dataLength > 0 && this.dataEnd > 0 && this.blockCount > 0) {
                        try {
                            song4.playbackStarted = true;
                            String dataUri4 = NasConnectionState.buildFileUrl(this.path);
                            touchscreen.playerController.setRangedUrl(dataUri4, this.dataStart, this.dataLength, this.dataEnd, this.blockCount, 0L, 0L);
                            touchscreen.uiHandler.sendMessageDelayed(touchscreen.uiHandler.obtainMessage(1003, 1, 0), 5000L);
                        } catch (Exception e4) {
                            touchscreen.onPlayError2(10005, null);
                        }
                    } else {
                        touchscreen.onPlayError2(10005, null);
                    }
                }
                touchscreen.ytsLoading = false;
                break;
            }
            case 4: {
                SongItem song5 = PlaylistManager.getInstance().first();
                KaraokePlayerBase gf = (KaraokePlayerBase) this.host;
                // KaraokePlayerBase uses ytsLoading and playSessionId and posts its delayed
                // message on messageHandler.
                if (gf.ytsLoading && song5 != null && this.sessionId == gf.playSessionId && this.sessionStamp == song5.id) {
                    if (result.booleanValue() && this.dataStart > 0 && this.dataLength > 0 && this.dataEnd > 0 && this.blockCount > 0) {
                        try {
                            song5.playbackStarted = true;
                            String dataUri5 = NasConnectionState.buildFileUrl(this.path);
                            gf.playerController.setRangedUrl(dataUri5, this.dataStart, this.dataLength, this.dataEnd, this.blockCount, 0L, 0L);
                            gf.messageHandler.sendMessageDelayed(gf.messageHandler.obtainMessage(1003, 1, 0), 5000L);
                        } catch (Exception e5) {
                            gf.onPlaybackError(10005, null);
                        }
                    } else {
                        gf.onPlaybackError(10005, null);
                    }
                }
                gf.ytsLoading = false;
                break;
            }
            default: {
                SongItem song6 = PlaylistManager.getInstance().first();
                TouchScreenV2PortraitActivity portrait = (TouchScreenV2PortraitActivity) this.host;
                // The default host is checked through awaitingPlayback and loadGeneration, the
                // fields set in the default case of onPreExecute.
                if (portrait.awaitingPlayback && song6 != null && this.sessionId == portrait.loadGeneration && this.sessionStamp == song6.id) {
                    if (result.booleanValue() && this.dataStart > 0 && this.dataLength > 0 && this.dataEnd > 0 && this.blockCount > 0) {
                        try {
                            song6.playbackStarted = true;
                            String dataUri6 = NasConnectionState.buildFileUrl(this.path);
                            portrait.playerController.setRangedUrl(dataUri6, this.dataStart, this.dataLength, this.dataEnd, this.blockCount, 0L, 0L);
                            portrait.messageHandler.sendMessageDelayed(portrait.messageHandler.obtainMessage(1003, 1, 0), 5000L);
                        } catch (Exception e6) {
                            portrait.onPlaybackError(10005, null);
                        }
                    } else {
                        portrait.onPlaybackError(10005, null);
                    }
                }
                // Cleared unconditionally, like the flag in every other case.
                portrait.awaitingPlayback = false;
                break;
            }
        }
    }
}
