package unnamed;

/**
 * The filler songs the speaker screen plays while its queue is empty: the secondary list of
 * SoundCloudCatalog, which the other screens draw their random filler from too.
 */
public final class PlayState {
    private static final PlayState instance = new PlayState();

    public static PlayState getInstance() {
        return instance;
    }

    public static PlayState current() {
        return instance;
    }

    private static SoundCloudCatalog list() {
        return SoundCloudCatalog.getSecondary();
    }

    public int getCount() {
        return list().getCount();
    }

    public int count() {
        return list().getCount();
    }

    /** A path picked at random from the list, or null when it is empty. */
    public String getNext() {
        return list().getRandomItem();
    }
}
