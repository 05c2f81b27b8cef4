package unnamed;

/**
 * Base of the parcels that versioned parcelables are written to and read from field by field, each
 * field under its id; the caches are shared with the sub-parcels it creates.
 */
public abstract class VersionedParcel {
    public final ArrayBackedList readCache;
    public final ArrayBackedList writeCache;
    public final ArrayBackedList stateStack;

    public VersionedParcel(ArrayBackedList readCache, ArrayBackedList writeCache, ArrayBackedList stateStack) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.stateStack = stateStack;
    }

    /** A parcel for a nested parcelable, from the current position on. */
    public abstract VersionedParcel createSubParcel();

    /** Moves to the field with this id; false when the parcel holds no such field. */
    public abstract boolean seekToFieldId(int fieldId);

    /** Starts the field with this id. */
    public abstract void writeFieldId(int fieldId);
}
