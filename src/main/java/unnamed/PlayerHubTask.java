/*
 * Packages one client operation as a Runnable. The action byte fixed at construction picks which
 * static client routine run calls, always with the stored client. Codes 0 to 9 cover connection
 * and reconnection notices, connecting, starting and resuming a session, the reconnect loop, the
 * watchdog check and the keep-alive ping.
 */
package unnamed;

import com.elverio.playerpro.qr.PlayerHubClient;

public final class PlayerHubTask implements Runnable {
    public final PlayerHubClient client;
    public final byte action;

    public PlayerHubTask(PlayerHubClient client, byte action) {
        this.action = action;
        this.client = client;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                PlayerHubClient.notifyConnected(this.client);
                return;
            case 1:
                PlayerHubClient.notifyDisconnected(this.client);
                return;
            case 2:
                PlayerHubClient.runConnectAsync(this.client);
                return;
            case 3:
                PlayerHubClient.runResumeSession(this.client);
                return;
            case 4:
                PlayerHubClient.notifyReconnecting(this.client);
                return;
            case 5:
                PlayerHubClient.notifyReconnected(this.client);
                return;
            case 6:
                PlayerHubClient.runReconnectLoop(this.client);
                return;
            case 7:
                PlayerHubClient.runWatchdogCheck(this.client);
                return;
            case 8:
                PlayerHubClient.sendKeepAlivePing(this.client);
                return;
            case 9:
                PlayerHubClient.runStartSession(this.client);
                return;
            // Any other code, including a negative byte, makes a single connect attempt.
            default:
                PlayerHubClient.runConnectAttempt(this.client);
        }
    }
}
