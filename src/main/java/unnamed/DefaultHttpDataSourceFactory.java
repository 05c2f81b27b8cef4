/*
 * Builds ExoPlayer HTTP data sources: each createDataSource call makes a new HttpStream with the
 * current userAgent and loads it with a snapshot of defaultRequestProperties taken at that call.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.Map;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    public final HttpDataSource.RequestProperties defaultRequestProperties = new HttpDataSource.RequestProperties();

    public String userAgent;

    @Override
    public final DataSource createDataSource() {
        HttpStream dataSource = new HttpStream(userAgent);
        Map map = defaultRequestProperties.getSnapshot();
        dataSource.requestProperties.set(map);
        return dataSource;
    }
}
