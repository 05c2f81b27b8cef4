/*
 * Binder contract that takes session data and a lifecycle event together.
 */
package unnamed;

public interface ItemBinder extends BinderBase {
    public void bind(BaseSession sessionData, LifecycleEvent environmentData);
}
