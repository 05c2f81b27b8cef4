/*
 * Packages a hub client, a message envelope and an action code so that the envelope can be handed
 * to the client on whichever thread or executor runs this task. run() passes both objects to one
 * of two static client methods, chosen by the code.
 */
package unnamed;

import com.elverio.playerpro.qr.MsgEnvelope;
import com.elverio.playerpro.qr.PlayerHubClient;

public final class HubMessageTask implements Runnable {

    // 0 runs processEnvelope, any other value runs forwardEnvelope
    public final byte action;

    public final PlayerHubClient client;

    public final MsgEnvelope envelope;

    public HubMessageTask(PlayerHubClient playerHubClient, MsgEnvelope msgEnvelope, byte b) {
        this.action = b;
        this.client = playerHubClient;
        this.envelope = msgEnvelope;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.action;
        MsgEnvelope msgEnvelope = this.envelope;
        PlayerHubClient playerHubClient = this.client;
        switch (b) {
            case 0:
                PlayerHubClient.processEnvelope(playerHubClient, msgEnvelope);
                return;
            default:
                PlayerHubClient.forwardEnvelope(playerHubClient, msgEnvelope);
                return;
        }
    }
}
