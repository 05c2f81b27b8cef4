/*
 * Adapts one of three static HubConnection methods to an RxJava Consumer, picked by the kind byte
 * fixed at construction. Kind 0 pairs a ReplaySubject target with a Throwable event, kind 1 a
 * SingleSubject with a Throwable, and any other value an AtomicInteger with a Disposable.
 */
package unnamed;

import com.microsoft.signalr.HubConnection;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.subjects.ReplaySubject;
import io.reactivex.rxjava3.subjects.SingleSubject;

import java.util.concurrent.atomic.AtomicInteger;

public final class ErrorDispatchConsumer implements Consumer {
    public final byte kind;
    public final Object target;

    public ErrorDispatchConsumer(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object event) {
        byte kind = this.kind;
        Object s = this.target;
        // Target and event types must match the kind; a mismatch only fails with
        // ClassCastException when accept runs.
        switch (kind) {
            case 0:
                HubConnection.G((ReplaySubject) s, (Throwable) event);
                return;
            case 1:
                HubConnection.W((SingleSubject) s, (Throwable) event);
                return;
            default:
                HubConnection.c0((AtomicInteger) s, (Disposable) event);
                return;
        }
    }
}
