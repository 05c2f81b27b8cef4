/*
 * Holds an enabled flag, an integer code and a byte array, each set once in the constructor.
 */
package unnamed;

public final class EncodedPayload {
    public final int code;
    public final byte[] data;
    public final boolean enabled;

    public EncodedPayload(boolean enabled, int code, byte[] data) {
        this.enabled = enabled;
        this.code = code;
        this.data = data;
    }
}
