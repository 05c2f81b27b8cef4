package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Response headers as the data sources hand them out: each header's values by name. The null key
 * that HttpURLConnection uses for the status line is left out. source tells which data source made
 * it (0 HttpStream, 1 HttpStreamDataSource, 2 YoutubeHttpDataSource).
 */
public final class HeaderMap extends HashMap<String, List<String>> {
    public final byte source;

    public HeaderMap(Map<String, List<String>> headers, byte source) {
        this.source = source;
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (header.getKey() != null) put(header.getKey(), header.getValue());
        }
    }
}
