package unnamed;

/** Kind 1 is the periodic sync of the support session; kind 0 tears the hub down after close. */
public final class SupportTickTask implements Runnable {
    public final SupportSessionClient client;
    public final byte kind;

    public SupportTickTask(SupportSessionClient client, byte kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            client.disconnect();
        } else {
            client.runSyncWithBackoff();
        }
    }
}
