/*
 * Routes a finished FontResult to one of two places, chosen by kind. With kind 0 it passes the
 * result to an ImageLoader target. With any other kind it treats target as a String key: under
 * FontLoader.lock it takes that key's pending callback list out of FontLoader.resultHandler, then
 * calls each callback with the same result after the lock is released.
 */
package unnamed;

import java.util.ArrayList;

public final class CallbackAdapter2 implements ValueConsumer {

    /**
     * Fixed at construction; 0 selects the ImageLoader path and every other value selects the
     * keyed callback path, so target must be an ImageLoader or a String to match.
     */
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
                FontResult fetchResult = ((FontResult) result);

                // A null result becomes FontResult(-3), so deliver never receives null.
                if (fetchResult == null) {
                    fetchResult = new FontResult(-3);
                }

                ((ImageLoader) this.target).deliver(fetchResult);

                break;

            default:
                result = ((FontResult) result);

                Object lock = FontLoader.lock;

                ArrayList<ValueConsumer> callbacks;

                synchronized (lock) {

                    SongTitleMap pending = FontLoader.resultHandler;

                    String s = (String) this.target;

                    callbacks = (ArrayList<ValueConsumer>) pending.get(s);

                    // With no list for the key, break leaves both the synchronized block and the
                    // switch, so no callback runs.
                    if (callbacks == null) {
                        break;
                    }

                    String s1 = (String) this.target;

                    // Removing the key while still holding the lock means a second call for the
                    // same key finds no list, so each list is dispatched at most once.
                    pending.remove(s1);
                }

                // Callbacks run outside the lock
                for (int i = 0; i < callbacks.size(); i++) {

                    ValueConsumer callback = callbacks.get(i);

                    callback.accept((FontResult) result);
                }
        }
    }
}
