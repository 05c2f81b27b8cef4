package unnamed;

import android.os.SystemClock;

import java.util.UUID;

/**
 * One library rescan started from afar: the source it scans (a local folder, an SMB share with
 * its login, or the automatic library root), and its state ("running", "done" or "failed") with
 * the message shown for it. RemoteLibraryScanner guards the changing fields with its lock.
 */
public final class ScanJob {
    public final String id = UUID.randomUUID().toString();
    public final String sourceId;
    public final String path;
    public final String username;
    public final String password;
    public final boolean isSmb;
    public final TaskCallback storageLocation;
    // Elapsed realtime at the start, and at the last change of state (the finish once it ended).
    public final long startTime = SystemClock.elapsedRealtime();
    public long updatedAt = startTime;
    public String state = "running";
    public String message;

    public ScanJob(String sourceId, String path, String username, String password, boolean isSmb, TaskCallback storageLocation) {
        this.sourceId = sourceId;
        this.path = path;
        this.username = username;
        this.password = password;
        this.isSmb = isSmb;
        this.storageLocation = storageLocation;
    }
}
