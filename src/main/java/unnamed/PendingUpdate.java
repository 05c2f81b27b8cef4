package unnamed;

/** A move of a list diff whose other end is not reached yet. */
public final class PendingUpdate {
    public final int ownerPosition;
    public int currentPosition;
    public final boolean isRemoval;

    public PendingUpdate(int ownerPosition, int currentPosition, boolean isRemoval) {
        this.ownerPosition = ownerPosition;
        this.currentPosition = currentPosition;
        this.isRemoval = isRemoval;
    }
}
