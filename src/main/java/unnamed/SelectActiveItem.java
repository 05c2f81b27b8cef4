/*
 * A one-argument callable bound to an OnBackPressedDispatcher. It walks the dispatcher's callback
 * deque from its end towards its start and takes the last ListenerRegistry whose enabled flag is
 * set. In mode 0 that entry, or null when none is enabled, becomes the dispatcher's in-progress
 * callback. Every mode returns NoResult.INSTANCE.
 */
package unnamed;

import java.util.ListIterator;

public final class SelectActiveItem extends BaseLambda implements Invokable {
    public final byte mode;
    public final androidx.activity.OnBackPressedDispatcher holder;

    public SelectActiveItem(androidx.activity.OnBackPressedDispatcher helper, byte mode) {
        super(1);
        this.mode = mode;
        this.holder = helper;
    }

    @Override
    public final Object invoke(Object obj) {
        final byte mode = this.mode;
        NoResult result = NoResult.INSTANCE;
        Object found = null;
        final androidx.activity.OnBackPressedDispatcher helper = this.holder;
        switch (mode) {
            case 0: {
                ((BackEvent) obj).getClass();
                ItemDeque callbacks = helper.b;
                // Starting the iterator at the size places it after the last element, so
                // hasPrevious walks the entries newest first.
                ListIterator iterator = callbacks.listIterator(callbacks.getSize());
                // Find the last enabled entry.
                while (iterator.hasPrevious()) {
                    Object previous = iterator.previous();
                    // For entries [A enabled, B disabled, C disabled], the walk checks C and then
                    // B, then stops at A.
                    if (((ListenerRegistry) previous).enabled) {
                        found = previous;
                        break;
                    }
                }
                // This is set to null when no entry is enabled.
                helper.mInProgressCallback = (ListenerRegistry) found;
                break;
            }
            default: {
                ((BackEvent) obj).getClass();
                ItemDeque callbacks = helper.b;
                ListIterator iterator = callbacks.listIterator(callbacks.getSize());
                while (iterator.hasPrevious()) {
                    Object previous = iterator.previous();
                    if (((ListenerRegistry) previous).enabled) {
                        found = previous;
                        break;
                    }
                }
                ListenerRegistry registry = (ListenerRegistry) found;
                break;
            }
        }
        return result;
    }
}
