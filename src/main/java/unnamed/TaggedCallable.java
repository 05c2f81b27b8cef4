/*
 * Defers one of several fixed calls on a stored target until invoke runs, choosing the call by a
 * tag byte. Each case casts the target to the type that case expects and returns that call's
 * result. A target of the wrong type for its tag throws ClassCastException.
 */
package unnamed;

import okhttp3.Handshake;
import okhttp3.internal.connection.ConnectPlan;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.ws.RealWebSocket;
import okhttp3.internal.ws.WebSocketWriter;

import okio.internal.ResourceFileSystem;

public final class TaggedCallable implements ActionCallback {
    /**
     * Set once in the constructor, so each instance always makes the same call.
     */
    public final byte tag;
    public final Object target;

    public TaggedCallable(Object target, byte tag) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.tag) {
            // This case only has an effect and always yields null.
            case 0:
                ((ActivityHost) this.target).reportFullyDrawn();
                return null;
            case 1:
                return ConnectPlan.b((Handshake) this.target);
            case 2:
                return Handshake.a((ActionCallback) this.target);
            case 3:
                return Http2Connection.g((Http2Connection) this.target);
            case 4:
                return RealWebSocket.b((RealWebSocket) this.target);
            case 5:
                return RealWebSocket.a((WebSocketWriter) this.target);
            case 6:
                return RealWebSocket.c((MessageSink) this.target);
            case 7:
                return ResourceFileSystem.b((ResourceFileSystem) this.target);
            // Unknown tags make no call and return the target itself.
            default:
                return this.target;
        }
    }
}
