/*
 * Base for reading FlatBuffers tables out of a ByteBuffer; readShortSlot uses vtableStart and
 * vtableSize, so both must be set before any slot is read.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class FlatBufferTable {

    public int bufferPosition;

    public ByteBuffer buffer;

    public int vtableStart;

    public int vtableSize;

    public FlatBufferTable() {
        // Creates the shared DefaultTableCache on the first construction only.
        if (DefaultTableCache.instance == null) {
            DefaultTableCache.instance = new DefaultTableCache();
        }
    }

    // Reads a vtable entry; slots beyond the vtable size read as 0.
    public final int readShortSlot(int i) {
        if (i < this.vtableSize) {
            return this.buffer.getShort(this.vtableStart + i);
        }
        return 0;
    }
}
