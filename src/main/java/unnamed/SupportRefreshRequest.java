package unnamed;

/**
 * Applies a change of the support switch on the scheduler thread: switched off (disconnect true)
 * drops the hub, switched on syncs at once instead of waiting for the next tick.
 */
public final class SupportRefreshRequest implements Runnable {
    public final SupportSessionClient client;
    public final boolean disconnect;
    public final byte kind;

    public SupportRefreshRequest(SupportSessionClient client, boolean disconnect, byte kind) {
        this.client = client;
        this.disconnect = disconnect;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (disconnect) {
            client.disconnect();
        } else {
            client.runSyncWithBackoff();
        }
    }
}
