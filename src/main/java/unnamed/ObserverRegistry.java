/*
 * Holds the lifecycle observer methods of one observer class, keyed by method and, inverted by the
 * constructor, grouped by the event each handles. dispatchEvent takes one group and calls each
 * method on the observer by reflection, passing as many of owner and event as the method declares.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ObserverRegistry {
    public final HashMap<MethodKey, LifecycleEvent> observersByMethod;
    public final HashMap<LifecycleEvent, List<MethodKey>> observersByEvent = new HashMap<>();

    /**
     * Calls run from the end of the list to the start; a null list does nothing, and a method
     * whose slot is not 0, 1 or 2 is skipped.
     */
    public static void dispatchEvent(List<MethodKey> list, BaseSession baseSession, LifecycleEvent lifecycleEvent, LifecycleListener lifecycleObserver) {
        if (list != null) {
            for (int size = list.size() - 1; size >= 0; size--) {
                MethodKey methodKey = list.get(size);
                Method method = methodKey.method;
                try {
                    // callType is the number of arguments the observer method takes
                    int callType = methodKey.slot;
                    if (callType == 0) {
                        method.invoke(lifecycleObserver, (Object[]) null);
                    } else if (callType == 1) {
                        method.invoke(lifecycleObserver, baseSession);
                    } else if (callType == 2) {
                        method.invoke(lifecycleObserver, baseSession, lifecycleEvent);
                    }
                } catch (InvocationTargetException e) {
                    // A failing observer method stops the loop: its cause, not the reflection
                    // wrapper, goes to throwRuntime, and the remaining methods in the list are not
                    // called.
                    RatingBundleCreator.throwRuntime("Failed to call observer method", e.getCause());
                    return;
                } catch (IllegalAccessException e) {
                    DrmFormatBundleHelper.throwAsRuntime(e);
                    return;
                }
            }
        }
    }

    public ObserverRegistry(HashMap<MethodKey, LifecycleEvent> hashMap) {
        this.observersByMethod = hashMap;
        // List order follows HashMap iteration, which is unspecified, so the dispatch order among
        // methods of one event is unspecified too.
        for (Map.Entry<MethodKey, LifecycleEvent> entry : hashMap.entrySet()) {
            LifecycleEvent value = entry.getValue();
            List<MethodKey> list = this.observersByEvent.get(value);
            if (list == null) {
                list = new ArrayList<>();
                this.observersByEvent.put(value, list);
            }
            list.add(entry.getKey());
        }
    }
}
