package unnamed;

/**
 * Work of the stats client run on its scheduler, selected by kind (0: sent when a tracked song
 * starts). The server exchange it stands for is not part of this program, so it does nothing.
 */
public final class PlaySyncTask implements Runnable {
    public final StatsClient client;
    public final byte kind;

    public PlaySyncTask(StatsClient client, byte kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public final void run() {
    }
}
