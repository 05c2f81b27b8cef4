package unnamed;

/** The owner of the remote support section now showing, if any; set by RemoteSupportPresenter. */
public final class RemoteSupportState {
    public static RemoteSupportListener listener;
}
