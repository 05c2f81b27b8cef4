package unnamed;

/**
 * The HTTP mirror of the NAS (port 5005, see NasConnectionState): whether it answered, its client
 * and the URL of a library path on it. A hand-on to NasConnectionState's NAS connection.
 */
public final class HttpMirror {
    public static HttpMirror instance;

    public static synchronized HttpMirror getInstance() {
        if (instance == null) {
            instance = new HttpMirror();
        }
        return instance;
    }

    /** True once the NAS connection reached the mirror (NasConnectionState.connect). */
    public boolean isAvailable() {
        return NasConnectionState.getNasConnection().flag;
    }

    /** The mirror's client, with the credentials the NAS connection set. */
    public HttpClient getClient() {
        return new HttpClient(((SmbClient) NasConnectionState.getNasConnection().primary).client);
    }

    /** The mirror URL of a library path "smb://host/share/dir/file". */
    public static String getUrl(String path) {
        return NasConnectionState.buildFileUrl(path);
    }
}
