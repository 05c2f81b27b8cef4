/*
 * Applies one of three fixed conversions chosen by kind: 0 takes an InetAddress, while 1 and every
 * other kind take a ZipEntry, each handed to its own static call; any other input type throws
 * ClassCastException.
 */
package unnamed;

import java.net.InetAddress;

import okhttp3.Dns;

import okio.internal.ResourceFileSystem;
import okio.internal.ZipEntry;
import okio.internal.ZipFilesKt;

public final class MappingFunction implements Invokable {
    public final byte kind;

    public MappingFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0 -> {
                return Dns.Record.ServiceMetadata.a((InetAddress)value);
            }
            case 1 -> {
                return ResourceFileSystem.a((ZipEntry)value);
            }
            default -> {
                return ZipFilesKt.b((ZipEntry)value);
            }
        }
    }
}
