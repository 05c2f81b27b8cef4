/*
 * Recreation callback that re-attaches and re-creates an activity's delegate and consumes its
 * saved appcompat state.
 */
package unnamed;

public final class SavedStateCallback implements OnRecreateCallback {
    public final BaseActivity owner;

    public SavedStateCallback(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onRecreate() {
        BaseActivity owner = this.owner;
        ActivityDelegate delegate = owner.getActivityDelegate();
        // The delegate is attached before the state under "androidx:appcompat" is consumed, and
        // create runs last.
        delegate.attach();
        ((StateRegistry) owner.savedStateController.registry).consumeRestoredState("androidx:appcompat");
        delegate.create();
    }
}
