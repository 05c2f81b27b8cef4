package unnamed;

import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.OnClosedCallback;

/**
 * Callback run when a hub connection closes; it keeps the client and connection so it can tell
 * whether that connection is still the client's current one.
 */
public final class HubClosedHandler implements OnClosedCallback {
    public final SupportSessionClient client;
    public final HubConnection connection;

    public HubClosedHandler(SupportSessionClient client, HubConnection connection) {
        this.client = client;
        this.connection = connection;
    }

    @Override
    public final void invoke(Exception error) {
        // Resets the client state only when its current connection closed and it was not stopped.
        if (this.client.hubConnection == this.connection && !this.client.closed) {
            this.client.status = new SupportState(false, "", "", "", 0);
        }
    }
}
