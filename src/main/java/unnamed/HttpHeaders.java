package unnamed;

import java.util.LinkedHashMap;

/** Request headers by name, in the order given, as a request builder takes them. */
public final class HttpHeaders extends LinkedHashMap<String, String> {
    /** Headers from alternating names and values: of("User-Agent", agent, "Range", range). */
    public static HttpHeaders of(String... namesAndValues) {
        HttpHeaders headers = new HttpHeaders();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            headers.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return headers;
    }
}
