package unnamed;

import java.nio.ByteBuffer;

/**
 * Reads one entry of a FlatBuffers table. offset is that entry's index in the vector at slot 6 of
 * table.metadata.
 */
public final class FlatTableAccessor {

    public static final ThreadLocal<DefaultBase2> accessorCache = new ThreadLocal<>();
    public volatile int version = 0;
    public final DisplayPlan table;
    public final int offset;

    public FlatTableAccessor(DisplayPlan table, int offset) {

        this.table = table;

        this.offset = offset;
    }

    public final int getIntAt(int index) {

        DefaultBase2 accessor = getTable();

        // Slot 16 holds an int vector. If the slot is absent, every index reads 0; index is not
        // checked against the count.
        int offset = accessor.readShortSlot(16);

        if (offset != 0) {

            // Get the absolute offset to the array data within the table
            int arrayOffset = offset + accessor.bufferPosition;

            // Add the index * element size to find the position of the element in the array.
            int dataOffset = (index * 4) + arrayOffset +
                    accessor.buffer
                            // offset to the data start
                            .getInt(arrayOffset)
                            // then skip past the count.
                            + 4;

            // Element i sits 4 bytes past the count, plus 4*i, so for i = 2 that is 12 bytes after
            // the vector start.
            return accessor.buffer.getInt(dataOffset);
        } else {
            return 0;
        }
    }

    public final DefaultBase2 getTable() {
        // There is one accessor per thread and every call reuses it, so the next call on the same
        // thread overwrites what this one returned.
        DefaultBase2 accessor = accessorCache.get();

        if (accessor == null) {
            accessor = new DefaultBase2();

            accessorCache.set(accessor);
        }

        FlatBufferTable table = (FlatBufferTable) this.table.metadata;

        int index = table.readShortSlot(6);

        // If slot 6 is absent, the accessor keeps whatever position it last had.
        if (index != 0) {

            // Get the absolute offset to the array data within the table
            int arrayOffset = index + table.bufferPosition;

            // Add this entry's offset * element size to find the position of the element in the array.
            int dataOffset = (this.offset * 4) + arrayOffset +
                    table.buffer
                            // offset to the data start
                            .getInt(arrayOffset)
                            // then skip past the count.
                            + 4;

            // Vector entries are offsets counted from their own position, not from the buffer
            // start.
            int tableOffset = dataOffset +
                    table.buffer
                            // pointer to the table, counted from dataOffset
                            .getInt(dataOffset);

            ByteBuffer bytes = table.buffer;

            accessor.buffer = bytes;

            if (bytes != null) {
                accessor.bufferPosition = tableOffset;
                // The vtable sits at the table position minus the signed int stored there. Its
                // first short is its length.
                accessor.vtableStart = accessor.bufferPosition - accessor.buffer.getInt(
                        accessor.bufferPosition
                );

                accessor.vtableSize = accessor.buffer.getShort(accessor.vtableStart);

            }
            else {
                accessor.bufferPosition = 0;
                accessor.vtableStart = 0;
                accessor.vtableSize = 0;
            }
        }

        return accessor;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(super.toString());

        sb.append(", id:");

        DefaultBase2 table = getTable();

        // Slot 4 holds the id, printed in hex, or 0 when absent.
        int offset = table.readShortSlot(4);

        sb.append(
                Integer.toHexString((offset != 0) ? table.buffer.getInt(
                        (offset + table.bufferPosition)
                ) : 0)
        );

        sb.append(", codepoints:");

        table = getTable();

        offset = table.readShortSlot(16);

        int size = 0;

        if (offset != 0) {

            int vectorOffset = offset + table.bufferPosition;

            int vectorLocation = vectorOffset +
                    table.buffer
                            // offset to data start
                            .getInt(vectorOffset);

            // The first int at the vector start is its element count.
            size = table.buffer.getInt(vectorLocation);

        }

        for (int i = 0; i < size; i++) {

            sb.append(Integer.toHexString(getIntAt(i)));

            sb.append(" ");
        }

        return sb.toString();
    }
}
