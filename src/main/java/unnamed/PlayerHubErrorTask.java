/*
 * Packages a PlayerHubClient, a throwable and a variant byte into a Runnable whose run() forwards
 * the throwable to one static notify method of the client, so the call can be posted to any
 * executor or handler.
 */
package unnamed;

import com.elverio.playerpro.qr.PlayerHubClient;

/**
 * Runnable that passes a throwable to one of {@link PlayerHubClient}'s error callbacks,
 * chosen by {@code variant}.
 */
public final class PlayerHubErrorTask implements Runnable {

    public final PlayerHubClient client;
    public final Throwable throwable;
    public final byte variant;

    public PlayerHubErrorTask(PlayerHubClient client, Throwable throwable, byte variant) {
        this.variant = variant;
        this.client = client;
        this.throwable = throwable;
    }

    @Override
    public final void run() {
        // Only 0, 1 and 2 are matched; every other variant byte, including negative ones, falls
        // through to notifyPublishError.
        switch (this.variant) {
            case 0:
                PlayerHubClient.notifyRosterUpdateError(this.client, this.throwable);
                return;
            case 1:
                PlayerHubClient.notifyResumeError(this.client, this.throwable);
                return;
            case 2:
                PlayerHubClient.notifyParticipantsChanged(this.client, this.throwable);
                return;
            default:
                PlayerHubClient.notifyPublishError(this.client, this.throwable);
                return;
        }
    }
}
