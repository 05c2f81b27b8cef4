/*
 * On each get(), builds a value by passing the stored class and data source factory to
 * DefaultMediaSourceFactory.newInstance. The kind byte is stored, but get() does not read it.
 */
package unnamed;

import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.common.base.Supplier;

public final class MediaSourceSupplier implements Supplier {
    public final byte kind;
    public final Class sourceClass;
    public final DataSource.Factory dataSourceFactory;

    public MediaSourceSupplier(Class cls, DefaultDataSource.Factory factory, byte kind) {
        this.kind = kind;
        this.sourceClass = cls;
        this.dataSourceFactory = factory;
    }

    @Override
    public final Object get() {
        return DefaultMediaSourceFactory.newInstance(this.sourceClass, this.dataSourceFactory);
    }
}
