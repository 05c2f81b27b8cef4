package unnamed;

import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;

/**
 * Holds the credentials and connection state of one SMB share.
 */
public final class SmbConnectionInfo {
    /**
     * Password is kept as plain text in this object.
     */
    public String username;
    public String password;
    public String host;
    public Connection connection;
    public Session session;
    public SMBClient client;
    public DiskShare share;
    /**
     * Both the flag and the activity time are plain fields with no synchronization.
     */
    public boolean connected;
    public long lastActivityMillis;
    public String shareName;
    // The host path plus "/YouTubeDownload", where downloaded songs are kept on this share.
    public String downloadPath;
    // Free bytes on the share, read when it connects.
    public long freeSpace;
}
