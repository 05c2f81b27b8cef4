package unnamed;

import android.os.AsyncTask;
import android.os.Handler;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.share.DiskShare;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.SpeakerV3Activity;

import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

/**
 * Reads the trailer and header offsets of a .skp song on an SMB share for the speaker screen, then
 * streams it to the screen's player. A caller sets cancelled to drop a result that is no longer
 * wanted.
 */
public final class SmbSkpLoadTask extends AsyncTask<Integer, Void, Integer> {
    public final SpeakerV3Activity activity;
    public boolean cancelled;
    public String path;
    public long headerSize;
    public long dataStart;
    public long indexOffsetA;
    public long indexLengthA;
    public long indexOffsetB;
    public long indexLengthB;

    public SmbSkpLoadTask(SpeakerV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        cancelled = false;
    }

    @Override
    public Integer doInBackground(Integer... params) {
        int songId = params[0];
        path = JNI.getInstance().ff74(songId);
        Handler handler = activity.msgHandler;
        try {
            DiskShare share = RemoteStorage.getStorage().connectShare(path);
            String smbPath = RemoteStorage.remotePath(path);
            if (!share.fileExists(smbPath)) {
                RemoteStorage.getStorage().disconnectShare(path);
            } else {
                // Fire only if the share reads take more than 30 seconds; removed below.
                handler.sendMessageDelayed(handler.obtainMessage(3022), 30000L);
                handler.sendMessageDelayed(handler.obtainMessage(3024), 30000L);
                long fileLength = share.getFileInformation(smbPath).getStandardInformation().getEndOfFile();
                com.hierynomus.smbj.share.File f = share.openFile(smbPath, EnumSet.of(AccessMask.GENERIC_READ), null,
                        SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null);
                // The last 4 bytes hold the length of the index block that precedes them.
                byte[] board = new byte[4];
                f.read(board, fileLength - 4, 0, 4);
                long indexOffset = fileLength - (4 + AppUtils.bytesToIntLE(board));
                f.read(board, indexOffset, 0, 4);
                indexOffsetA = indexOffset + AppUtils.bytesToIntLE(board);
                f.read(board, indexOffset + 4, 0, 4);
                indexLengthA = AppUtils.bytesToIntLE(board);
                f.read(board, indexOffset + 8, 0, 4);
                indexOffsetB = indexOffset + AppUtils.bytesToIntLE(board);
                f.read(board, indexOffset + 12, 0, 4);
                indexLengthB = AppUtils.bytesToIntLE(board);
                headerSize = 0;
                board = new byte[8];
                f.read(board, 0, 0, 8);
                // The header size is only read when the file starts with the native marker.
                if (new String(board, StandardCharsets.US_ASCII).equalsIgnoreCase(JNI.getInstance().ff113())) {
                    board = new byte[4];
                    f.read(board, 24, 0, 4);
                    headerSize = AppUtils.bytesToIntLE(board);
                    dataStart = indexOffset - headerSize;
                }
                f.close();
            }
        } catch (Exception e) {
            RemoteStorage.getStorage().disconnectShare(path);
            e.printStackTrace();
        }
        handler.removeMessages(3022);
        handler.removeMessages(3024);
        return songId;
    }

    @Override
    public void onPostExecute(Integer songId) {
        Handler handler = activity.msgHandler;
        SongItem song = PlaylistManager.getInstance().first();
        if (cancelled || activity.isGone() || song == null || song.songId != songId) {
            return;
        }
        // A missing file, a failed read or a header without the marker leaves an offset at 0.
        if (headerSize > 0 && dataStart > 0 && indexOffsetA > 0 && indexLengthA > 0 && indexOffsetB > 0 && indexLengthB > 0) {
            handler.sendMessageDelayed(handler.obtainMessage(3022), 5000L);
            handler.sendMessageDelayed(handler.obtainMessage(3024), 5000L);
            song.playbackStarted = true;
            activity.karaokePlayer.setStreamSource(NasConnectionState.buildFileUrl(path), headerSize, dataStart,
                    indexOffsetA, indexLengthA, indexOffsetB, indexLengthB);
            handler.sendMessageDelayed(handler.obtainMessage(3003, 1, 0), 5000L);
        } else {
            RemoteStorage.getStorage().disconnectShare(path);
            activity.onPlaybackError(10004, null);
        }
    }
}
