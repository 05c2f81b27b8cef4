package unnamed;

/** A worker thread the player starts for one song; cancel interrupts it. */
public final class BackgroundJob {
    public final Thread thread;

    public BackgroundJob(Runnable work) {
        this.thread = new Thread(work);
        thread.start();
    }

    public void cancel() {
        thread.interrupt();
    }
}
