package unnamed;

/** Reads numbers stored in byte arrays, as the media files' trailers hold them. */
public final class ByteReader {
    private ByteReader() {
    }

    /**
     * The little-endian number held in data[offset, offset + length), counting only the bytes
     * that lie inside [from, to). A 4-byte trailer read whole gives the same value as
     * AppUtils.bytesToIntLE.
     */
    public static int readRange(byte[] data, int offset, int length, int from, int to) {
        int value = 0;
        for (int i = Math.min(length, 4) - 1; i >= 0; i--) {
            int index = offset + i;
            value = (value << 8) | (index >= from && index < to ? data[index] & 0xFF : 0);
        }
        return value;
    }
}
