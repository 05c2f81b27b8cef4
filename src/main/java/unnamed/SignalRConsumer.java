/*
 * RxJava consumer that passes each value it receives to one of two static HubConnection calls,
 * together with a fixed connection and method name. The kind byte picks the call: kind 0 uses e,
 * and any other kind uses l.
 */
package unnamed;

import com.microsoft.signalr.HubConnection;

import io.reactivex.rxjava3.functions.Consumer;

public final class SignalRConsumer implements Consumer {
    public final byte kind;
    public final HubConnection connection;
    public final String methodName;

    public SignalRConsumer(HubConnection connection, String methodName, byte kind) {
        this.kind = kind;
        this.connection = connection;
        this.methodName = methodName;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                HubConnection.e(this.connection, this.methodName, obj);
                return;
            default:
                HubConnection.l(this.connection, this.methodName, obj);
                return;
        }
    }
}
