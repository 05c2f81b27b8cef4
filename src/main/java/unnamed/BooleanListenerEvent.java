/*
 * Wraps one boolean as a ListenerSet event; when invoked, the target is cast to Player.Listener
 * and its b method receives the stored value.
 */
package unnamed;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

public final class BooleanListenerEvent implements ListenerSet.Event {

    public final boolean param;

    public BooleanListenerEvent(boolean boolValue) {
        this.param = boolValue;
    }

    @Override
    public final void invoke(Object target) {
        boolean value = this.param;
        ((Player.Listener) target).b(value);
    }
}
