/*
 * Wraps a target object and a kind byte into a no-argument callback whose invoke() acts on that
 * target. The back-press kinds treat the target as an OnBackPressedDispatcher and return
 * UnitValue.INSTANCE. Every other kind treats it as a StoreOwner and returns its
 * SavedStateHandlesHolder, creating and registering one when the owner's registry has none. Both
 * fields are final and set in the constructor, so a task's behaviour is fixed when it is created.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

public final class DispatchTask2 extends FunctionBase implements ActionCallback {
    /**
     * Selects the branch in invoke(): only 0, 1 and 2 have their own case, and every other value
     * takes the default path.
     */
    public final byte kind;
    /**
     * Cast in invoke() to whatever type the kind requires, so a target that does not match its
     * kind fails with ClassCastException at call time, not at construction.
     */
    public final Object target;

    public DispatchTask2(Object obj, byte kind) {
        super(0);
        this.kind = kind;
        this.target = obj;
    }

    /**
     * Dispatches on kind: 0 and 2 call onBackPressed() on the target, 1 scans the callbacks, and any other
     * kind gets or creates the saved-state-handles holder.
     */
    @Override
    public final Object invoke() {
        byte kind = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        SavedStateHandlesHolder handles = null;
        Object obj = this.target;
        switch (kind) {
            case 0:
                ((androidx.activity.OnBackPressedDispatcher) obj).onBackPressed();
                return unit;
            case 1:
                {
                    androidx.activity.OnBackPressedDispatcher dispatcher = (androidx.activity.OnBackPressedDispatcher) obj;
                    DequeList callbacks = dispatcher.b;
                    ListIterator listIterator = callbacks.listIterator(callbacks.count());
                    Object candidate;
                    do {
                        if (!listIterator.hasPrevious()) {
                            candidate = null;
                            break;
                        }
                        candidate = listIterator.previous();
                    } while (!((ListenerRegistry) candidate).active);
                    ListenerRegistry lastActive = (ListenerRegistry) candidate;
                    // The field mInProgressCallback is cleared whatever the scan finds; the result of the scan is
                    // not used.
                    dispatcher.mInProgressCallback = null;
                    return unit;
                }
            case 2:
                ((androidx.activity.OnBackPressedDispatcher) obj).onBackPressed();
                return unit;
            default:
                {
                    StoreOwner owner = (StoreOwner) obj;
                    ArrayList list = new ArrayList<>();
                    // Builds a one-entry initializer array naming SavedStateHandlesHolder; the
                    // loop further down creates a model only for an entry whose type equals that
                    // class.
                    ClassRef classRef = ClassRefs.of(SavedStateHandlesHolder.class);
                    list.add(new ClassHolder(Objects.requireNonNull(classRef.getJavaClass())));
                    int i = 0;
                    ClassHolder[] classHolderArr = (ClassHolder[]) list.toArray(new ClassHolder[0]);
                    ClassHolder[] initializers = Arrays.copyOf(classHolderArr, classHolderArr.length);
                    CloseableEntryRegistry registry = owner.getRegistry();
                    ExtrasMap extras;
                    // Owners that implement ProviderHolder supply their own extras; any other
                    // owner falls back to the shared SharedSingleton instance.
                    if (owner instanceof ProviderHolder) {
                        extras = ((ProviderHolder) owner).getProvider();
                    } else {
                        extras = SharedSingleton.INSTANCE;
                    }
                    LinkedHashMap entries = registry.entries;
                    Class<SavedStateHandlesHolder> modelClass = SavedStateHandlesHolder.class;
                    // Looks up the cached model under its fixed key. A missing entry or one of
                    // another type fails isInstance and leads to creation, so an existing holder
                    // is reused across calls.
                    ClearableModel model = (ClearableModel) entries.get("androidx.lifecycle.internal.SavedStateHandlesVM");
                    if (!modelClass.isInstance(model)) {
                        Map map = new LinkedHashMap<>();
                        map.putAll(extras.values);
                        map.put(ExtrasKeys.VIEW_MODEL_KEY, "androidx.lifecycle.internal.SavedStateHandlesVM");
                        try {
                            int length = initializers.length;
                            model = null;
                            // If an initializer names SavedStateHandlesHolder, a fresh instance is
                            // made; if none does, model stays null and the
                            // IllegalArgumentException below is thrown.
                            for (; i < length; i++) {
                                if (initializers[i].type.equals(SavedStateHandlesHolder.class)) {
                                    model = new SavedStateHandlesHolder();
                                }
                            }
                            if (model == null) {
                                throw new IllegalArgumentException("No initializer set for given class "
                                        .concat(SavedStateHandlesHolder.class.getName()));
                            }
                        } catch (AbstractMethodError e) {
                            ObjectFactory.throwUnsupported("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
                            return handles;
                        }
                        // put returns the entry it replaced, for instance one of another type
                        // under the same key, and that entry gets onCleared() before it is
                        // dropped.
                        ClearableModel previous = (ClearableModel) entries.put("androidx.lifecycle.internal.SavedStateHandlesVM", model);
                        if (previous != null) {
                            previous.onCleared();
                        }
                    }
                    handles = (SavedStateHandlesHolder) model;
                    return handles;
                }
        }
    }
}
