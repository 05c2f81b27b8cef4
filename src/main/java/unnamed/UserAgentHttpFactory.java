/*
 * HTTP data source factory that builds each source with the current userAgent. At creation time it
 * sets the source's request properties from a snapshot of this factory's properties, so later
 * changes to userAgent or the properties only affect sources created afterwards.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.Map;

public final class UserAgentHttpFactory implements HttpDataSource.Factory {
    public String userAgent;
    public final HttpDataSource.RequestProperties requestProperties = new HttpDataSource.RequestProperties();

    @Override
    public final DataSource createDataSource() {
        YoutubeHttpDataSource youtubeHttpDataSource = new YoutubeHttpDataSource(this.userAgent);
        Map requestPropertiesSnapshot = this.requestProperties.getSnapshot();
        youtubeHttpDataSource.requestProperties.set(requestPropertiesSnapshot);
        return youtubeHttpDataSource;
    }
}
