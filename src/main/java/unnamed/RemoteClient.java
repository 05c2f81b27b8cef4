package unnamed;

/**
 * Type of SpeakerActivity.remoteClient, a field the screen declares but never sets or reads. A remote
 * app's connection is a RoomControlClient of HttpServerThread; this screen keeps none, so this
 * holds nothing.
 */
public final class RemoteClient {
}
