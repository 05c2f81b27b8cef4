package unnamed;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Per class, whether it declares EventHandler methods and the ObserverRegistry built from them
 * (ClassInfoCache fills it).
 */
public final class ObserverMethodCache {
    public static final ObserverMethodCache instance = new ObserverMethodCache();

    public final HashMap<Class<?>, ObserverRegistry> registries = new HashMap<>();
    public final HashMap<Class<?>, Boolean> hasAnnotatedMethods = new HashMap<>();

    /**
     * Indexes the annotated methods of klass; a method's slot is its parameter count (none, the
     * owner, the owner and the event), as ObserverRegistry.dispatchEvent calls it.
     */
    public ObserverRegistry cacheMethods(Class<?> klass, Method[] declaredMethods) {
        HashMap<MethodKey, LifecycleEvent> handlers = new HashMap<>();
        boolean found = false;
        for (Method method : declaredMethods) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null) {
                continue;
            }
            found = true;
            int params = method.getParameterTypes().length;
            if (params > 2) {
                throw new IllegalArgumentException("cannot have more than 2 params");
            }
            handlers.put(new MethodKey(method, params), annotation.value());
        }
        ObserverRegistry registry = new ObserverRegistry(handlers);
        registries.put(klass, registry);
        hasAnnotatedMethods.put(klass, found);
        return registry;
    }
}
