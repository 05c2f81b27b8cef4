/*
 * Callbacks for a Reactive Streams consumer: subscription, each value, an error and completion.
 */
package unnamed;

import org.reactivestreams.Subscription;

public interface ReactiveObserver {
    void onNext(Object value);

    void onError(Throwable error);

    void onComplete();

    void onSubscribe(Subscription subscription);
}
