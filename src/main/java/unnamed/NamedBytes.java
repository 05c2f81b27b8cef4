package unnamed;

/**
 * Holder for bytes and a name.
 */
public final class NamedBytes {
    public final byte[] data;
    public final String name;

    public NamedBytes(byte[] data, String name) {
        this.data = data;
        this.name = name;
    }
}
