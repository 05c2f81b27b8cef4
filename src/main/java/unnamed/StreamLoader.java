package unnamed;

/**
 * The shared client that streams library files from the NAS's HTTP mirror (NasConnectionState);
 * stop breaks off its running transfers.
 */
public final class StreamLoader {
    public static StreamLoader instance;

    public static synchronized StreamLoader getInstance() {
        if (instance == null) {
            instance = new StreamLoader();
        }
        return instance;
    }

    public void stop() {
        ((SmbClient) NasConnectionState.getNasConnection().primary).client.dispatcher().cancelAll();
    }
}
