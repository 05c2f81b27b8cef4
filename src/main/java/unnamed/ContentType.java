/*
 * Parses a Content-Type header once, in the constructor: the lowercase MIME type, the charset
 * parameter and, for multipart/form-data only, the boundary parameter.
 */
package unnamed;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A Content-Type header taken apart: "multipart/form-data; boundary=x; charset=UTF-8". */
public final class ContentType {
    private static final Pattern CHARSET = Pattern.compile("[ |\t]*(charset)[ |\t]*=[ |\t]*['|\"]?([^\"^'^;^,]*)['|\"]?", Pattern.CASE_INSENSITIVE);
    private static final Pattern BOUNDARY = Pattern.compile("[ |\t]*(boundary)[ |\t]*=[ |\t]*['|\"]?([^\"^'^;^,]*)['|\"]?", Pattern.CASE_INSENSITIVE);
    public final String header;
    /** The part before the first ';', "" for no header. */
    public final String mimeType;
    public final String encoding;
    public final String boundary;

    public ContentType(String header) {
        this.header = header == null ? "" : header;
        // For "Multipart/Form-Data; boundary=x" the split gives "Multipart/Form-Data", lowered to
        // "multipart/form-data"; a header without ';' is taken whole.
        mimeType = this.header.split(";")[0].trim().toLowerCase(Locale.ROOT);
        encoding = find(CHARSET);
        boundary = "multipart/form-data".equals(mimeType) ? find(BOUNDARY) : null;
    }

    private String find(Pattern pattern) {
        Matcher matcher = pattern.matcher(header);
        // Group 2 is the parameter value without its surrounding quotes; the first match in the
        // header wins, and null means the parameter is absent.
        return matcher.find() ? matcher.group(2) : null;
    }

    /** The declared charset, US-ASCII when none is given. */
    public String getEncoding() {
        return encoding == null ? "US-ASCII" : encoding;
    }
}
