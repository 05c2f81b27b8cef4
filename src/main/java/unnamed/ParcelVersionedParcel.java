package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

/**
 * Reads and writes versioned fields in an Android Parcel, each field stored as an entry of [size
 * int][field id int][payload]. Writing backpatches each entry's size once the next field id is
 * written. Reading walks the entries forward from currentPosition and skips by their sizes until
 * the wanted id is found, leaving the parcel positioned at that field's payload. Sub-parcels share
 * the same Parcel and caches, so nested reads and writes move the same data position.
 */
public final class ParcelVersionedParcel extends VersionedParcel {
    /**
     * Exclusive end of this parcel's region; seeking stops here.
     */
    public final int endPosition;
    /**
     * Maps each written field id to the offset of its entry header, used to patch the size later.
     */
    public final SparseIntArray fieldOffsets = new SparseIntArray();
    public final Parcel parcel;
    public final String prefix;
    public final int startPosition;
    public int currentPosition;

    /**
     * Id of the entry header last read while seeking; -1 until the first header is read.
     */
    public int readFieldId = -1;
    /**
     * Id of the last field written whose size has not yet been patched; -1 before the first write.
     */
    public int pendingFieldId = -1;

    public ParcelVersionedParcel(Parcel parcel) {
        // Covers the parcel from its current data position to its data size, with an empty prefix
        // and fresh caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayBackedList(0), new ArrayBackedList(0), new ArrayBackedList(0));
    }

    public ParcelVersionedParcel(Parcel parcel, int startPosition, int endPosition, String prefix, ArrayBackedList readCache, ArrayBackedList writeCache, ArrayBackedList stateStack) {
        super(readCache, writeCache, stateStack);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.currentPosition = startPosition;
        this.prefix = prefix;
    }

    @Override
    public ParcelVersionedParcel createSubParcel() {
        Parcel parcel = this.parcel;
        int startPosition = parcel.dataPosition();
        int endPosition = this.currentPosition;
        // Before any field header has been read, currentPosition still equals startPosition, so
        // the child extends to this parcel's end instead.
        if (endPosition == this.startPosition) endPosition = this.endPosition;
        // The child starts at the current data position, shares the caches, and indents its prefix
        // by two spaces.
        return new ParcelVersionedParcel(parcel, startPosition, endPosition, StringUtils.appendBoth(new StringBuilder(), prefix, "  "), readCache, writeCache, stateStack);
    }

    @Override
    public boolean seekToFieldId(int fieldId) {
        // Each pass reads one header at currentPosition and jumps currentPosition over the whole
        // entry, while the parcel's own position stays just after the header, at that entry's
        // payload.
        while (currentPosition < endPosition) {
            if (readFieldId == fieldId) {
                return true;
            }
            String currentString = String.valueOf(readFieldId);
            String targetString = String.valueOf(fieldId);
            // Stops early when the last-read id, compared as decimal strings, sorts after the
            // wanted one.
            if (currentString.compareTo(targetString) > 0) {
                return false;
            }

            int pos = currentPosition;
            Parcel parcel = this.parcel;
            parcel.setDataPosition(pos);

            int entrySize = parcel.readInt();
            readFieldId = parcel.readInt();
            // The stored size covers the two header ints too, so adding it lands on the next
            // entry's header.
            currentPosition += entrySize;
        }
        return readFieldId == fieldId;
    }

    @Override
    public void writeFieldId(int fieldId) {
        int index = pendingFieldId;
        SparseIntArray offsets = fieldOffsets;
        Parcel parcel = this.parcel;
        // Patches the previous entry: its size is measured from its header start to the current
        // position. For example, id 1 written at 0 plus a 4-byte payload leaves position 12;
        // writing id 2 stores 12 at offset 0, then moves back to 12.
        if (index >= 0) {
            int entryStart = offsets.get(index);
            int entryEnd = parcel.dataPosition();
            parcel.setDataPosition(entryStart);
            parcel.writeInt(entryEnd - entryStart);
            parcel.setDataPosition(entryEnd);
        }
        pendingFieldId = fieldId;
        offsets.put(fieldId, parcel.dataPosition());
        // Size placeholder, overwritten when the next field id is written; the last entry keeps 0
        // until another writeFieldId call.
        parcel.writeInt(0);
        parcel.writeInt(fieldId);
    }
}
