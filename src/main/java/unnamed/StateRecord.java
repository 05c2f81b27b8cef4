/*
 * Plain record of a command aimed at a fragment, holding four int values and a current and
 * previous lifecycle state.
 */
package unnamed;

import android.app.Fragment;

public final class StateRecord {
    public int command;
    public int inValue;
    public int outValue;
    public int reverseInValue;
    public int reverseOutValue;
    public Fragment target;
    // Set only by the three-argument constructor
    public boolean marked;
    public LifecycleState state;
    public LifecycleState previousState;

    /**
     * Leaves target and both states null, the numbers at zero and marked false.
     */
    public StateRecord() {
    }

    public StateRecord(int command, Fragment target) {
        this.command = command;
        this.target = target;
        this.marked = false;
        // Both states start equal at RESUMED.
        this.state = LifecycleState.RESUMED;
        this.previousState = this.state;
    }

    public StateRecord(int command, Fragment target, int extra) {
        this.command = command;
        this.target = target;
        this.marked = true;
        this.state = LifecycleState.RESUMED;
        this.previousState = this.state;
    }
}
