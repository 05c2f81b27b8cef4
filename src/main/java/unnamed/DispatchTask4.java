/*
 * Holds two arguments and defers one of three fixed static calls on them until invoke runs. The
 * kind field chooses the call: 0 and 1 go to Http2Connection.ReaderRunnable, and any other value
 * goes to StateMachineDnsCall.
 */
package unnamed;

import okhttp3.Dns;
import okhttp3.internal.dns.StateMachineDnsCall;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.http2.Http2Stream;

public final class DispatchTask4 implements ActionCallback {
    public final byte kind;
    public final Object first;
    public final Object second;

    public DispatchTask4(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        byte kind = this.kind;
        Object second = this.second;
        Object first = this.first;

        // The casts depend on kind. With kind 1, second must be a ValueHolder2, and with kind 0 it
        // must be an Http2Stream. For any other kind, first must be a Dns.Callback. A mismatch
        // throws ClassCastException.
        switch (kind) {
            default:
                return StateMachineDnsCall.a((Dns.Callback) first, (StateMachineDnsCall) second);
            case 1:
                return Http2Connection.ReaderRunnable.b((Http2Connection) first, (ValueHolder2) second);
            case 0:
                return Http2Connection.ReaderRunnable.d((Http2Connection) first, (Http2Stream) second);
        }
    }
}
