package unnamed;

import java.nio.ByteBuffer;

/**
 * The emoji metadata table read from a font's 'meta' data: the little-endian buffer, the root
 * table's position, its vtable's position and the vtable's first short.
 */
public class FontMetadata {
    public ByteBuffer buffer;
    public int offset;
    public int tableOffset;
    public int format;
}
