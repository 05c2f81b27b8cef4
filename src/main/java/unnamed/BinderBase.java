package unnamed;

/** Marks an object that a lifecycle registry (androidx.lifecycle.LifecycleRegistry) keeps as an observer; ItemBinder adds the event method. */
public interface BinderBase {
}
