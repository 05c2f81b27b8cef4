package unnamed;


/** Start-up work of the touch player run off the UI thread; kind 19 loads the local song index. */
public final class BackgroundRunnable implements Runnable {
    public final byte kind;

    public BackgroundRunnable(byte kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        CacheManager.getInstance().ensureIndexReady();
    }
}
