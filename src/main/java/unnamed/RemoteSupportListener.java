package unnamed;

/** An owner of the remote support section; RemoteSupportState holds the one now showing it. */
public interface RemoteSupportListener {
}
