/*
 * Wraps one deferred static call on an Http2Connection as an ActionCallback, chosen by type. Types
 * 0 and 1 cast payload to ErrorCode and any other type casts it to a List, each passed with the
 * connection and streamId. The payload must match the type, or invoke throws ClassCastException.
 */
package unnamed;

import java.util.List;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

public final class Http2ConnectionSupplier implements ActionCallback {
    public final byte type;

    public final Http2Connection connection;
    public final int             streamId;
    public final Object payload;

    public Http2ConnectionSupplier(final Http2Connection connection, final int mContext, final Object mListener, byte type) {
        super();
        this.type = type;
        this.connection = connection;
        streamId = mContext;
        payload = mListener;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0: {
                return Http2Connection.h(connection, streamId, (ErrorCode)payload);
            }
            case 1: {
                return Http2Connection.b(connection, streamId, (ErrorCode)payload);
            }
            default: {
                return Http2Connection.a(connection, streamId, (List)payload);
            }
        }
    }
}
