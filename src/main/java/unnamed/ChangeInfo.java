package unnamed;

/**
 * A recorded change animation: the holder going out and the one coming in, with the old and new
 * positions; RecyclerItemAnimator clears each holder once its part has ended.
 */
public final class ChangeInfo {
    public ViewHolderBase oldHolder;
    public ViewHolderBase newHolder;
    public int oldLeft;
    public int oldTop;
    public int newLeft;
    public int newTop;
}
