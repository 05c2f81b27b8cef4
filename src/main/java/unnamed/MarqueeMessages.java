package unnamed;

/**
 * The slides cycled on the idle screen (message 2003): the default list of SoundCloudCatalog,
 * which refreshSlides fills with the downloaded slide image paths.
 */
public final class MarqueeMessages {
    private static final MarqueeMessages instance = new MarqueeMessages();

    public static MarqueeMessages getInstance() {
        return instance;
    }

    public int size() {
        return SoundCloudCatalog.getDefault().getCount();
    }

    /** The slide at index, or null when out of range. */
    public String get(int index) {
        return SoundCloudCatalog.getDefault().getItem(index);
    }
}
