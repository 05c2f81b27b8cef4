/*
 * Background check of a .yts file on an SMB share. It reads three little-endian header ints and
 * derives the stream offsets from them. Then, on the UI thread, it either starts streaming the
 * file in the activity's karaoke player or reports error 10005. onPreExecute records the first
 * playlist song and the activity's pendingYouTubeLoads value and sets checkingVideo. onPostExecute
 * acts only if both recorded values still match, so a result for a song that has since changed is
 * dropped. Fields set in doInBackground are read in onPostExecute, relying on AsyncTask ordering
 * those two calls.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.File;
import com.elverio.playerpro.SpeakerV3Activity;

import java.util.EnumSet;

public final class VideoFileCheckTask extends AsyncTask {
    public int totalSize;
    public int sizeB;
    public int sizeA;
    public int offset;
    public int previousTrack;
    public int previousMode;
    public String fileName;

    public final SpeakerV3Activity activity;

    public VideoFileCheckTask(SpeakerV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        boolean result = false;
        this.fileName = ((String[]) params)[0];
        // Names without the .yts suffix never touch the share and return false.
        if (this.fileName.endsWith(".yts")) {
            try {
                DiskShare share = RemoteStorage.getInstance().getShare(this.fileName);
                String path = RemoteStorage.toSharePath(this.fileName);
                if (share.fileExists(path)) {
                    // Opens the file for reading only, requires it to already exist (FILE_OPEN)
                    // and allows every kind of sharing.
                    File file = share.openFile(path, EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null);
                    try {
                    // three header ints stored right after the first 8196 bytes
                    byte[] intBytes = new byte[4];
                    file.read(intBytes, 8196L, 0, 4);
                    int magic = AppUtils.bytesToIntLE(intBytes);
                    file.read(intBytes, 8200L, 0, 4);
                    this.sizeB = AppUtils.bytesToIntLE(intBytes);
                    file.read(intBytes, 8204L, 0, 4);
                    this.sizeA = AppUtils.bytesToIntLE(intBytes);
                    // The first header int is a length counted past the 12 header bytes: a value
                    // of 100 gives offset 8196 + 100 + 12 = 8308, and with sizeB 5000, totalSize
                    // is 13308.
                    this.offset = 8196 + magic + 12;
                    this.totalSize = this.offset + this.sizeB;
                    } finally {
                        file.close();
                    }
                    // Set only after the reads and the close have succeeded. Any exception leaves
                    // the result false.
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    public final void onPostExecute(Object o) {
        Boolean result = (Boolean) o;
        SpeakerV3Activity activity = this.activity;
        Handler activityHandler = activity.msgHandler;
        if (activityHandler == null) {
            return;
        }

        SongItem firstItem = PlaylistManager.getInstance().first();
        // Proceeds only if the check is still active, a first song exists and pendingYouTubeLoads
        // is unchanged since onPreExecute. Otherwise the result is discarded without an error.
        if (activity.checkingVideo && firstItem != null && (this.previousMode == activity.pendingYouTubeLoads)) {
            if (this.previousTrack == firstItem.songId) {
                // Every derived value must be positive, so a failed read or a header with zero or
                // negative sizes ends in error 10005 instead of a stream.
                if (result && this.offset > 0 && this.sizeB > 0 && this.totalSize > 0 && this.sizeA > 0) {
                    try {
                        firstItem.playbackStarted = true;
                        String songUrl = NasConnectionState.buildFileUrl(this.fileName);
                        activity.karaokePlayer.setStreamSource(songUrl, this.offset, this.sizeB, this.totalSize, this.sizeA, 0L, 0L);
                        // Queues message 3003 with arg1 set to 1 on the activity's handler,
                        // delivered five seconds later.
                        activityHandler.sendMessageDelayed(activityHandler.obtainMessage(3003, 1, 0), 5000);
                    } catch (Exception e) {
                        activity.onPlaybackError(10005, null);
                    }
                } else {
                    activity.onPlaybackError(10005, null);
                }
            }
        }

        // Reached on every path past the handler check, whether the result was used, rejected or
        // stale.
        activity.checkingVideo = false;
    }

    @Override
    public final void onPreExecute() {
        int track;
        SongItem firstItem = PlaylistManager.getInstance().first();
        if (firstItem != null) {
            track = firstItem.songId;
        } else {
            // -1 records an empty playlist.
            track = -1;
        }

        this.previousTrack = track;
        this.previousMode = this.activity.pendingYouTubeLoads;

        this.activity.checkingVideo = true;
    }
}
