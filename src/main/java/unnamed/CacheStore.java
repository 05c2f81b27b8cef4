package unnamed;

/**
 * The NAS connections a closing speaker screen lets go of, as SpeakerV3Activity does on destroy:
 * a hand-on to RemoteStorage.
 */
public final class CacheStore {
    public static CacheStore instance;

    public static synchronized CacheStore getInstance() {
        if (instance == null) {
            instance = new CacheStore();
        }
        return instance;
    }

    /** Disconnects every share and forgets the connections. */
    public void clear() {
        RemoteStorage.getInstance().clear();
    }
}
