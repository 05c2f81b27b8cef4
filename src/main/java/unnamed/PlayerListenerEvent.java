/*
 * Carries an int and a boolean captured at construction and passes them to each Player.Listener's
 * W method when a ListenerSet dispatches this event.
 */
package unnamed;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

public final class PlayerListenerEvent implements ListenerSet.Event {

    public final int state;
    public final boolean flag;

    public PlayerListenerEvent(int state, boolean flag) {

        this.state = state;

        this.flag = flag;
    }

    @Override
    public final void invoke(Object object) {

        // Both values are read from final fields, so every listener receives the same pair.
        int state = this.state;

        boolean flag = this.flag;

        ((Player.Listener) object).W(state, flag);
    }
}
