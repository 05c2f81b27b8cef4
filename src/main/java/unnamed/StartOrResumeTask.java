/*
 * Runnable that reports the outcome of a start-or-resume attempt on a PlayerHubClient: kind 0
 * calls notifyStartSessionFailed and any other kind calls notifySessionStarted, each with the
 * stored client and result.
 */
package unnamed;

import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.StartOrResumeResult;

public final class StartOrResumeTask implements Runnable {

    public final PlayerHubClient client;
    public final StartOrResumeResult result;
    public final byte kind;

    public StartOrResumeTask(PlayerHubClient client, StartOrResumeResult result, byte kind) {
        this.kind = kind;
        this.client = client;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                PlayerHubClient.notifyStartSessionFailed(client, result);
                break;
            default:
                PlayerHubClient.notifySessionStarted(client, result);
                break;
        }
    }
}
