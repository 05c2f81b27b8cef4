package unnamed;

/** A stream the player opens from a loopback URL while it is being loaded. */
public interface StreamClient {
    String getStreamUrl(String name);
}
