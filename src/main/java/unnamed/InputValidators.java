/*
 * Static checks for text typed by the user: http or https URLs, literal IPv4 or IPv6 addresses,
 * and three-field entries separated by semicolons. parseEntry builds on isHttpUrl and the digits
 * pattern, which the static block compiles together with an 11-character video id pattern.
 */
package unnamed;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public abstract class InputValidators {
    public static final Pattern VIDEO_ID_PATTERN;
    public static final Pattern DIGITS_PATTERN;

    public static boolean isHttpUrl(String string) {
        try {
            URI uri = new URI(string);
            if (("https".equalsIgnoreCase(uri.getScheme()) || "http".equalsIgnoreCase(uri.getScheme()))
                    && uri.getHost() != null && !uri.getHost().isEmpty() && uri.getUserInfo() == null) {
                return true;
            }
        }
        catch (Exception exception) {
            // not a valid URI
        }
        return false;
    }

    // Returns the trimmed IPv4 address or the normalized IPv6 address, or "" when the input is not a literal address.
    public static String normalizeIpAddress(String string) {
        if (string == null) {
            return "";
        }
        String trimmed = string.trim();
        if (trimmed.length() > 64 || trimmed.isEmpty()) {
            return "";
        }
        // A colon (char 58) marks an IPv6 candidate, which is first limited to hex digits, colons
        // and dots and must then parse to an Inet6Address.
        if (trimmed.indexOf(58) >= 0) {
            if (!trimmed.matches("[0-9a-fA-F:.]+")) {
                return "";
            }
            try {
                InetAddress address = InetAddress.getByName(trimmed);
                if (address instanceof Inet6Address) {
                    return address.getHostAddress();
                }
            }
            catch (Exception exception) {
                // not a valid IPv6 literal
            }
            return "";
        }
        // The -1 limit keeps empty trailing parts, so "1.2.3." gives four parts and its empty last
        // part fails the digits check.
        String[] parts = trimmed.split("\\.", -1);
        if (parts.length != 4) {
            return "";
        }
        for (String part : parts) {
            // Each part needs 1 to 3 digits, no leading zero and a value up to 255: "0" passes,
            // while "01" and "256" fail.
            if (!DIGITS_PATTERN.matcher(part).matches() || part.length() > 3 || part.length() > 1 && part.startsWith("0")) {
                return "";
            }
            if (Integer.parseInt(part) > 255) {
                return "";
            }
        }
        return trimmed;
    }

    // Parses "id;name;url" (or "name;id;url" when swapped) into an entry with a positive id.
    public static BitSet64 parseEntry(String string, boolean swapped) {
        if (string != null) {
            String[] parts = string.trim().split(";", -1);
            if (parts.length == 3) {
                String idText = parts[swapped ? 1 : 0].trim();
                String name = parts[!swapped ? 1 : 0].trim();
                if (DIGITS_PATTERN.matcher(idText).matches() && !name.isEmpty() && name.length() <= 100 && isHttpUrl(parts[2].trim())) {
                    try {
                        // Null input, a field count other than three, a non-numeric id, an empty
                        // or over-100-character name, a third field that is not a URL, id 0, or an
                        // id beyond the long range all give null.
                        long id = Long.parseLong(idText);
                        if (id > 0L) {
                            return new BitSet64(id, name);
                        }
                    }
                    catch (NumberFormatException exception) {
                        // id too large
                    }
                }
            }
        }
        return null;
    }

    static {
        "YOUTUBEMUONNAM".getBytes(StandardCharsets.US_ASCII);
        VIDEO_ID_PATTERN = Pattern.compile("[A-Za-z0-9_-]{11}");
        DIGITS_PATTERN = Pattern.compile("[0-9]+");
    }
}
