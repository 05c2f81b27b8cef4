package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;

/** Opens YouTube "videoplayback" stream addresses through YoutubeHttpDataSource. */
public final class PlaybackHttpFactory implements DataSource.Factory {
    /** Agent of the player that asked; the data source sends the agent the stream's client needs. */
    public String userAgent;

    @Override
    public DataSource createDataSource() {
        return new YoutubeHttpDataSource(null);
    }
}
