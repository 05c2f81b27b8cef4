/*
 * ExoPlayer data source factory for one URL. The offset and length are read from the URL's own
 * query parameters. Each createDataSource call builds a new source from the URL, those two values,
 * the provider's getClient15s client and an empty header map.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collections;
import java.util.Map;

public final class SourceDataSource implements DataSource.Factory {
    public final long length;
    public final long offset;
    public final String url;

    public SourceDataSource(String url) {
        // Both values are parsed once, here, so every source this factory creates uses the same
        // range.
        this(YtsHttpDataSource.parseLongQueryParameter(url, "offset"),
             YtsHttpDataSource.parseLongQueryParameter(url, "length"),
             url);
    }

    @Override
    public final DataSource createDataSource() {
        return new YtsHttpDataSource(this.url, this.offset, this.length, HttpClientProvider.getInstance().getClient15s(), this.headers);
    }

    public SourceDataSource(long offset, long length, String url) {
        this.url = url;
        this.offset = offset;
        this.length = length;
    }

    /**
     * A field initializer runs before either constructor body, so headers is already set to the
     * immutable empty map when a source is first created.
     */
    public final Map headers = Collections.EMPTY_MAP;
}
