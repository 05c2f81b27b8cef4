/*
 * Turns a string into the lowercase hex SHA-256 digest of its UTF-8 bytes.
 */
package unnamed;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

public abstract class HashUtils {
    static {
        new Gson();
    }

    public static String sha256Hex(String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(data.getBytes(StandardCharsets.UTF_8));

            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff stops sign extension, so byte -1 prints as ff rather than a
                // negative value; each byte gives two digits, 64 in all.
                hex.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }

            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
