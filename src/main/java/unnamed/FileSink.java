package unnamed;

/**
 * The main-thread notice that FontCache posts when a font could not be loaded; the view keeps the
 * typeface it has, so there is nothing to apply.
 */
public final class FileSink implements Runnable {
    public final FontCache cache;

    public FileSink(FontCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
    }
}
