package unnamed;

import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The NAS shares the library scan connected to. Paths are "smb://host/share/dir/file"; a path
 * belongs to the connection whose host ("smb://host/share") it starts with.
 */
public final class RemoteStorage {
    public static RemoteStorage instance;

    public final SmbConfig config = SmbConfig.createDefaultConfig();
    public final ArrayList<SmbConnectionInfo> connections = new ArrayList<>();

    /**
     * Synchronized so two first callers can't each build their own instance.
     */
    public static synchronized RemoteStorage getInstance() {
        if (instance == null) instance = new RemoteStorage();
        return instance;
    }

    public static RemoteStorage getStorage() {
        return getInstance();
    }

    /** Host name or address of a path, e.g. "192.168.1.10". */
    public static String hostOf(String path) {
        return parts(path)[0];
    }

    public static String shareNameOf(String path) {
        String[] parts = parts(path);
        return parts.length > 1 ? parts[1] : "";
    }

    /** The path inside its share, e.g. "dir/file". */
    public static String remotePath(String path) {
        String[] parts = parts(path);
        return parts.length > 2 ? parts[2] : "";
    }

    public static String toSharePath(String path) {
        return remotePath(path);
    }

    public static String getPath(String path) {
        return remotePath(path);
    }

    public static String getRelativePath(String path) {
        return remotePath(path);
    }

    private static String[] parts(String path) {
        return (path.regionMatches(true, 0, "smb://", 0, 6) ? path.substring(6) : path).split("/", 3);
    }

    public final synchronized SmbConnectionInfo get(int index) {
        return connections.get(index);
    }

    public final SmbConnectionInfo getConnection(int index) {
        return get(index);
    }

    private synchronized SmbConnectionInfo find(String path) {
        for (SmbConnectionInfo info : connections) {
            if (info.host != null && path.startsWith(info.host)
                    && (path.length() == info.host.length() || info.host.endsWith("/") || path.charAt(info.host.length()) == '/')) return info;
        }
        return null;
    }

    /** The open share holding path, or null. */
    public final DiskShare getShare(String path) {
        SmbConnectionInfo info = find(path);
        return info == null ? null : info.share;
    }

    /** The share holding path, connected again with the saved credentials when it was dropped. */
    public final DiskShare connectShare(String path) throws IOException {
        SmbConnectionInfo info = find(path);
        if (info == null) throw new IOException("No NAS connection for " + path);
        // Locking the entry keeps two threads from reconnecting the same share at once.
        synchronized (info) {
            if (info.share == null || !info.share.isConnected()) {
                // Closes any stale handles before replacing them.
                disconnect(info);
                SMBClient client = new SMBClient(config);
                Connection connection = client.connect(hostOf(info.host));
                // Either an empty username or an empty password falls back to an anonymous login.
                AuthenticationContext context = AppUtils.isNullOrEmpty(info.username) || AppUtils.isNullOrEmpty(info.password)
                        ? AuthenticationContext.anonymous()
                        : new AuthenticationContext(info.username, info.password.toCharArray(), null);
                Session session = connection.authenticate(context);
                info.client = client;
                info.connection = connection;
                info.session = session;
                // If connectShare throws here, client, connection and session are already stored
                // while share stays null, so the next call closes them in disconnect and tries
                // again.
                info.share = (DiskShare) session.connectShare(shareNameOf(info.host));
            }
            return info.share;
        }
    }

    public final DiskShare connect(String path) throws IOException {
        return connectShare(path);
    }

    /** Closes the share holding path; the next connectShare opens it again. */
    public final void disconnectShare(String path) {
        SmbConnectionInfo info = find(path);
        if (info != null) disconnect(info);
    }

    private static void disconnect(SmbConnectionInfo info) {
        synchronized (info) {
            // Closes from the share out to the client. Each close swallows its own error, so one
            // failure doesn't keep the rest open.
            closeQuietly(info.share);
            closeQuietly(info.session);
            closeQuietly(info.connection);
            closeQuietly(info.client);
            info.share = null;
            info.session = null;
            info.connection = null;
            info.client = null;
        }
    }

    private static void closeQuietly(AutoCloseable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final synchronized void disconnectAll() {
        for (SmbConnectionInfo info : connections) disconnect(info);
    }

    /** Disconnects every share and forgets the connections. */
    public final synchronized void close() {
        // Clearing the list afterwards makes getShare return null and connectShare throw until
        // connections are added again.
        disconnectAll();
        connections.clear();
    }

    public final void clear() {
        close();
    }
}
