/*
 * Runs a one-argument callback whose behaviour depends on the kind byte, treating the shared
 * target as a different type in each case. Kinds other than 0, 1 and 2 fall to the default and
 * pass an Integer through an IntMapper.
 */
package unnamed;

import java.io.IOException;

import okhttp3.internal.cache.DiskLruCache;

import okio.ForwardingFileSystem;
import okio.Path;

public final class CallbackDispatcher
        implements InvokeFunction {

    public final byte kind;
    public final Object target;

    public CallbackDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
        case 1:
            return DiskLruCache.a((DiskLruCache) target, (IOException) obj);
        case 2:
            return ForwardingFileSystem.a((ForwardingFileSystem) target, (Path) obj);
        case 0:
            // An element that is the target collection itself becomes a fixed label instead of
            // being rendered through String.valueOf.
            return obj == (BaseCollection) target ? "(this Collection)" : String.valueOf(obj);
        default:
            return ((IntMapper) target).map((Integer) obj);
        }
    }
}
