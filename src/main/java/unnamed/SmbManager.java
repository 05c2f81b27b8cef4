package unnamed;

import com.hierynomus.smbj.share.DiskShare;

import java.io.IOException;

/**
 * The NAS shares as the speaker screen reaches them: a thin hand-on to RemoteStorage, which holds
 * the connections the library scan made.
 */
public final class SmbManager {
    public static SmbManager instance;

    public static synchronized SmbManager getInstance() {
        if (instance == null) {
            instance = new SmbManager();
        }
        return instance;
    }

    /**
     * The share holding path, connected again with the saved credentials when it was dropped;
     * null when no NAS connection holds the path or it cannot be reached (as RemoteStorage.getShare
     * gives null for a path it does not know).
     */
    public DiskShare getShare(String path) {
        try {
            return RemoteStorage.getInstance().connectShare(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The path inside its share, e.g. "dir/file" for "smb://host/share/dir/file". */
    public static String getSharePath(String path) {
        return RemoteStorage.remotePath(path);
    }

    /** Drops the share holding path; the next getShare connects again. */
    public void disconnect(String path) {
        RemoteStorage.getInstance().disconnectShare(path);
    }
}
