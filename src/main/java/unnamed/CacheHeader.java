/*
 * Stores a fixed 24-byte binary header and round-trips it through a file with big-endian Data
 * streams: two ints (version, flags), then two longs (timestamp, size). The read and write methods
 * use the same field order, so a header that write saves reads back equal. The equals and hashCode
 * methods compare all four fields.
 */
package unnamed;

import java.util.Objects;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class CacheHeader
{
    public final int version;
    public final long size;
    public final long timestamp;
    public final int flags;

    public CacheHeader(final int version, final int flags, final long timestamp, final long size)
    {
        this.version = version;
        this.flags = flags;
        this.timestamp = timestamp;
        this.size = size;
    }

    /**
     * Read header from file.
     *
     * @param file file to read.
     * @return header.
     * @throws IOException any error.
     */
    public static CacheHeader read(final File file) throws IOException
    {
        try (final DataInputStream ds = new DataInputStream(new FileInputStream(file)))
        {
            // Java evaluates arguments left to right, so the reads follow the constructor's order
            // (version, flags, timestamp, size). A file shorter than 24 bytes makes a read throw
            // EOFException.
            return new CacheHeader(ds.readInt(), ds.readInt(), ds.readLong(), ds.readLong());
        }
    }

    public final void write(final File file) throws IOException
    {
        // The delete result is ignored, so a missing file is not an error before it is recreated.
        file.delete();
        try (final DataOutputStream ds = new DataOutputStream(new FileOutputStream(file)))
        {
            // This order must stay in step with read and the constructor's parameters.
            ds.writeInt(version);
            ds.writeInt(flags);
            ds.writeLong(timestamp);
            ds.writeLong(size);
        }
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o) return true;
        if ((o == null) || !(o instanceof CacheHeader)) return false;
        final CacheHeader that = (CacheHeader) o;
        return this.flags == that.flags && this.timestamp == that.timestamp && this.version == that.version && this.size == that.size;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(flags, timestamp, version, size);
    }
}
