package unnamed;

/**
 * Cache that, for kind 0, sizes an entry by the length of its byte array value.
 */
public final class LengthMeasurer extends BoundedCache {
    /**
     * Selects the sizing rule: 0 measures byte array length, any other value defers to the base
     * cache.
     */
    public final byte kind;

    public LengthMeasurer(byte kind, int maxSize) {
        super(maxSize);
        this.kind = kind;
    }

    @Override
    public int entrySize(Object key, Object value) {
        switch (kind) {
            case 0:
                // For kind 0 every value must be a byte array, or the cast throws
                // ClassCastException; a null value throws NullPointerException.
                return ((byte[]) value).length;
            default:
                return super.entrySize(key, value);
        }
    }
}
