package unnamed;

/** The work started for one song; release stops it. */
public final class PlaybackTask {
    public final Thread thread;

    public PlaybackTask(Runnable work) {
        thread = new Thread(work);
        thread.start();
    }

    public void release() {
        thread.interrupt();
    }
}
