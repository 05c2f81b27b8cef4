/*
 * DataSource factory that gives each createDataSource call a new SmbDataSource. Each one is built
 * from the same offset, length and cache key that were passed to the constructor.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CustomDataSourceFactory implements DataSource.Factory {

	public final String cacheKey;
	public final long offset;
	public final long length;

	public CustomDataSourceFactory(long offset, long length, String cacheKey) {
		this.cacheKey = cacheKey;
		this.offset = offset;
		this.length = length;
	}

	@Override
	public final DataSource createDataSource() {
		return new SmbDataSource(this.offset, this.length, this.cacheKey);
	}
}
