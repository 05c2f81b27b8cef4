/*
 * Resolves the standard charsets once, when the class initializes, into shared constants, and
 * exposes two volatile charset slots that start null and can be reassigned and read across
 * threads.
 */
package unnamed;

import java.nio.charset.Charset;

public abstract class Charsets {

    public static final Charset UTF8;
    public static final Charset UTF16BE;
    public static final Charset UTF16LE;
    public static final Charset ISO_8859_1;
    public static volatile Charset defaultCharset;
    public static volatile Charset fallbackCharset;

    static {
        UTF8 = Charset.forName("UTF-8");
        Charset.forName("UTF-16");
        UTF16BE = Charset.forName("UTF-16BE");
        UTF16LE = Charset.forName("UTF-16LE");
        Charset.forName("US-ASCII");
        ISO_8859_1 = Charset.forName("ISO-8859-1");
    }
}
