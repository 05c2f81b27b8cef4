package unnamed;

import android.util.Base64;

/** Base64 for the program's stored and exchanged byte strings; decode accepts line breaks. */
public final class ByteCodec {
    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
