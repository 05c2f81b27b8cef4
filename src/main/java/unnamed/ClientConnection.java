package unnamed;

/**
 * The remote app connection the application keeps as the active one
 * (ElveRioPlayerApplication.activeConnection): a room-control client of the program's control
 * server, closed when the speaker screen closes.
 */
public final class ClientConnection {
    public final RoomControlClient client;

    public ClientConnection(RoomControlClient client) {
        this.client = client;
    }

    public void close() {
        client.close();
    }
}
