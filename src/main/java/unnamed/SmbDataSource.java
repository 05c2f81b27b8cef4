/*
 * An ExoPlayer DataSource that reads a window of a file on an SMB share through smbj. open finds
 * the share for the path via RemoteStorage, opens the file read-only with all share access, and
 * places position and bytesRemaining inside the window. read fetches bytes at absolute file
 * offsets until bytesRemaining reaches 0, and close ends the transfer and closes the file.
 * DataSpec positions are relative to clipOffset and bounded by clipLength.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.share.DiskEntry;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.File;

import java.util.EnumSet;

public final class SmbDataSource extends BaseDataSource {
    public final long clipLength;
    public final long clipOffset;
    public File smbFile;
    public long position;
    public long bytesRemaining;
    public boolean opened;
    public final String path;
    public Uri uri;

    public SmbDataSource(long j, long j2, String str) {
        super(true);
        // A non-positive length goes to the helper, and the following throw null makes sure the
        // constructor cannot finish even if the helper returns.
        if (j2 <= 0) {
            ObjectFactory.throwIllegalArgument("clipLength must be > 0");
            throw null;
        }
        this.path = str;
        this.clipOffset = j;
        this.clipLength = j2;
    }

    @Override // com.google.android.exoplayer2.upstream.DataSource
    public final void close() {
        try {
            // opened is cleared before transferEnded, so a second close does not report the end
            // twice. The finally block closes the file and clears uri even if transferEnded
            // throws.
            if (this.opened) {
                this.opened = false;
                transferEnded();
            }
        } finally {
            DiskEntry diskEntry = this.smbFile;
            if (diskEntry != null) {
                try {
                    diskEntry.close();
                    // smbFile is cleared whether or not close succeeds, so a later close does not
                    // touch the same handle again.
                    this.smbFile = null;
                } catch (Throwable th) {
                    this.smbFile = null;
                    throw th;
                }
            }
            this.uri = null;
        }
    }

    @Override // com.google.android.exoplayer2.upstream.DataSource
    public final long open(DataSpec dataSpec) {
        transferInitializing(dataSpec);
        String str = this.path;
        // The URI comes from the fixed path, not from dataSpec.uri.
        this.uri = Uri.parse(str);
        long j = dataSpec.position;
        long j2 = this.clipLength;
        // A position equal to clipLength is accepted and opens with zero bytes remaining.
        if (j < 0 || j > j2) {
            ObjectFactory.throwEofException();
            return 0L;
        }
        // A missing or disconnected share raises an IOException that names the path.
        DiskShare share = RemoteStorage.getInstance().getShare(str);
        if (share != null && share.isConnected()) {
            this.smbFile = share.openFile(RemoteStorage.getRelativePath(str), EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null);
            long j3 = dataSpec.length;
            // Example: clipLength 1000 and position 200 give 800 when the length is unset (-1), or
            // 500 when the spec asks for 500. Reading starts at clipOffset + 200.
            long j4 = j2 - j;
            if (j3 != -1) {
                j4 = Math.min(j4, dataSpec.length);
            }
            // A negative requested length other than -1 ends up here and raises EOF.
            if (j4 >= 0) {
                this.position = this.clipOffset + j;
                this.bytesRemaining = j4;
                this.opened = true;
                transferStarted(dataSpec);
                return this.bytesRemaining;
            }
            ObjectFactory.throwEofException();
            return 0L;
        }
        DrmFormatBundleHelper.throwIoException(StringUtils.concatBuilder("SMB share is not connected for ", str));
        return 0L;
    }

    @Override // com.google.android.exoplayer2.upstream.DataSource
    public final Uri getUri() {
        return this.uri;
    }

    @Override // com.google.android.exoplayer2.upstream.DataSource
    public final int read(byte[] bArr, int i, int i2) {
        long j = this.bytesRemaining;
        // An exhausted window reports end of input as -1.
        if (j == 0) {
            return -1;
        }
        // The request is capped at what remains, so reads never pass the end of the window, and
        // the int cast is safe because the result is at most i2.
        int i3 = (int) Math.min(i2, j);
        // Reads at the absolute file offset held in position; a negative result means the file
        // ended.
        int read = this.smbFile.read(bArr, this.position, i, i3);
        if (read < 0) {
            if (this.bytesRemaining == -1) {
                return -1;
            }
            // The file ending before the window is used up raises EOF.
            ObjectFactory.throwEofException();
            return 0;
        }
        // Both counters advance by the bytes actually read, and BaseDataSource listeners are told
        // the amount.
        this.position += read;
        this.bytesRemaining -= read;
        bytesTransferred(read);
        return read;
    }
}
