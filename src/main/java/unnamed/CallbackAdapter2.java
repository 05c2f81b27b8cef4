package unnamed;

import java.util.ArrayList;

/**
 * Kind 0 delivers to an ImageLoader target. Any other kind treats target as a String key in
 * FontLoader.resultHandler.
 */
public final class CallbackAdapter2 implements ResultCallback {

    public final byte kind;

    public final Object target;

    public CallbackAdapter2(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object result) {

        byte flag = this.kind;

        switch (flag) {

            case 0:
                FetchResult fetchResult = ((FetchResult) result);

                // A null result becomes FetchResult(-3), so deliver never receives null.
                if (fetchResult == null) {
                    fetchResult = new FetchResult(-3);
                }

                ((ImageLoader) this.target).deliver(fetchResult);

                break;

            default:
                result = ((FetchResult) result);

                Object lock = FontLoader.lock;

                ArrayList<ResultCallback> callbacks;

                synchronized (lock) {

                    SongTitleMap pending = FontLoader.resultHandler;

                    String s = (String) this.target;

                    callbacks = (ArrayList<ResultCallback>) pending.get(s);

                    if (callbacks == null) {
                        // This break leaves the switch and releases the lock; with no pending list
                        // there is nothing to run.
                        break;
                    }

                    String s1 = (String) this.target;

                    // The list is removed under the lock, so each waiting list is delivered at
                    // most once.
                    pending.remove(s1);
                }

                // Callbacks run outside the lock
                for (int i = 0; i < callbacks.size(); i++) {

                    ResultCallback callback = callbacks.get(i);

                    callback.accept((FetchResult) result);
                }
        }
    }
}
