package unnamed;

/**
 * Type of SpeakerActivity.remoteServer, a field the screen declares but never sets or reads. The
 * program's server for the remote apps is HttpServerThread; this screen starts none, so this holds
 * nothing.
 */
public final class RemoteServer {
}
