/*
 * Holds a lifecycle state and forwards each lifecycle event to an ItemBinder.
 */
package unnamed;

public final class StateTracker {
    public LifecycleState state;
    public ItemBinder binder;

    public final void dispatchEvent(BaseSession context, LifecycleEvent eventType) {
        LifecycleState targetState = eventType.getTargetState();
        LifecycleState lifecycleState = this.state;
        // While the binder runs, state holds whichever of target and current comes earlier in
        // LifecycleState's order; afterwards it becomes the target.
        this.state = targetState.compareTo(lifecycleState) < 0 ? targetState : lifecycleState;
        this.binder.bind(context, eventType);
        this.state = targetState;
    }
}
