/*
 * Decides, for each LifecycleListener class, whether its callbacks run through a generated adapter
 * (2) or by reflection (1). The answer is memoized in callbackCountCache and the adapter
 * constructors in handlerCache. resolveCallbackType first looks for a sibling adapter class, then
 * for EventHandler-annotated methods, then recurses into the superclass and interfaces, merging
 * their adapter lists. A subtype's result depends on its supertypes' cached entries, which the
 * recursion fills before they are read.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * LifecycleListener 类型解析器
 * 用于确定某个 LifecycleListener 实现类使用的回调方式（生成的适配器 vs 反射调用）。
 */
public abstract class ClassInfoCache {

    // 缓存每个类解析出的回调类型
    public static final HashMap<Class<?>, Integer> callbackCountCache = new HashMap<>();

    // 缓存每个类对应的适配器构造函数列表
    public static final HashMap handlerCache = new HashMap<>();

    /**
     * 实例化生成的适配器类；结果不是可用的类型，因此总是抛出 ClassCastException
     */
    public static void instantiate(
            Constructor<?> constructor,
            LifecycleListener observer
    ) {
        try {
            constructor.newInstance(observer).getClass();
            throw new ClassCastException();
        } catch (IllegalAccessException e) {
            // Reflective failures are rethrown unchecked so callers need no throws clause. The
            // ClassCastException thrown after a successful construction is not caught by these
            // handlers.
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 解析指定类的回调类型
     *
     * @return 1: REFLECTION, 2: GENERATED_CALLBACK
     */
    public static int resolveCallbackType(Class<?> klass) {
        Integer cachedType = callbackCountCache.get(klass);
        if (cachedType != null) {
            // A cached result returns without touching handlerCache, so a cached 2 relies on the
            // adapter list stored during the first resolution.
            return cachedType;
        }

        int callbackType = 1;
        // 匿名类等没有规范名称的类直接使用反射模式
        if (klass.getCanonicalName() != null) {
            // 检查是否存在生成的适配器类 (LifecycleAdapter)
            Constructor<?> generated;
            try {
                Package pkg = klass.getPackage();
                String canonicalName = klass.getCanonicalName();
                String packageName = "";
                if (pkg != null) {
                    packageName = pkg.getName();
                }
                // The getClass() calls in this method serve only to throw NullPointerException
                // when the value is null.
                packageName.getClass();

                String newName;
                if (packageName.length() == 0) {
                    newName = canonicalName;
                } else {
                    canonicalName.getClass();
                    // Strips the package name plus its dot. For com.a.Outer.Inner in package
                    // com.a, newName is Outer.Inner and the class looked up is
                    // com.a.Outer_Inner_LifecycleAdapter.
                    int nameSubIndex = packageName.length() + 1;
                    newName = canonicalName.substring(nameSubIndex);
                }
                newName.getClass();
                // 生成适配器类名，例如 Outer_Inner_LifecycleAdapter
                String adapterName = newName.replace(".", "_").concat("_LifecycleAdapter");

                String fullLifecycleName;
                if (packageName.length() == 0) {
                    fullLifecycleName = adapterName;
                } else {
                    fullLifecycleName = packageName + '.' + adapterName;
                }
                // 加载适配器类
                Class<?> adapterClass = Class.forName(fullLifecycleName);

                // 适配器必须接收宿主对象的构造函数
                generated = adapterClass.getDeclaredConstructor(klass);

                // 确保构造函数可访问
                if (!generated.isAccessible()) {
                    generated.setAccessible(true);
                }
            } catch (ClassNotFoundException e) {
                // 适配器类未找到
                generated = null;
            } catch (NoSuchMethodException e) {
                // 找到类但找不到构造函数
                DrmFormatBundleHelper.throwAsRuntime(e);
                // Reached only if throwAsRuntime returns normally; 0 is then returned and nothing
                // is cached for klass.
                return 0;
            }

            if (generated != null) {
                // 找到了生成的适配器，直接使用它
                handlerCache.put(klass, ViewUtils.singletonList(generated));
                callbackType = 2;
            } else {
                // 检查类自身是否声明了带 @EventHandler 注解的方法，结果缓存在 ObserverMethodCache 中
                ObserverMethodCache methodCache = ObserverMethodCache.instance;
                HashMap hasMethodsCache = methodCache.hasAnnotatedMethods;
                // Only a FALSE result is stored in hasMethodsCache here. On a positive scan, the
                // whole declared-method array is handed to cacheMethods instead.
                Boolean cachedHasMethods = (Boolean) hasMethodsCache.get(klass);
                boolean hasLifecycleMethods;
                if (cachedHasMethods == null) {
                    Method[] declaredMethods;
                    try {
                        declaredMethods = klass.getDeclaredMethods();
                    } catch (NoClassDefFoundError e) {
                        throw new IllegalArgumentException("The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.",
                                e);
                    }
                    hasLifecycleMethods = false;
                    for (Method method : declaredMethods) {
                        if (method.getAnnotation(EventHandler.class) != null) {
                            methodCache.cacheMethods(klass, declaredMethods);
                            hasLifecycleMethods = true;
                            break;
                        }
                    }
                    if (!hasLifecycleMethods) {
                        hasMethodsCache.put(klass, Boolean.FALSE);
                    }
                } else {
                    hasLifecycleMethods = cachedHasMethods;
                }

                // 存在注解方法时保持反射模式
                if (!hasLifecycleMethods) {
                    // 递归检查父类和接口
                    List adapterCalls = null;

                    // 检查父类
                    Class<?> superclass = klass.getSuperclass();
                    // Only supertypes assignable to LifecycleListener are considered. If any of
                    // them resolves to reflection, klass is cached as reflection at once and the
                    // remaining interfaces are not visited.
                    if (superclass != null && LifecycleListener.class.isAssignableFrom(superclass)) {
                        superclass.getClass();
                        // 如果父类是反射模式，则当前类也使用反射模式
                        if (resolveCallbackType(superclass) == 1) {
                            callbackCountCache.put(klass, 1);
                            return 1;
                        }

                        // 父类是生成模式，继承父类的适配器列表
                        Object superList = handlerCache.get(superclass);
                        superList.getClass();
                        // The superclass list is copied, so the later addAll calls for interfaces
                        // never modify the superclass's cached entry.
                        adapterCalls = new ArrayList<>((Collection) superList);
                    }

                    // 检查接口
                    Class<?>[] interfaces = klass.getInterfaces();
                    interfaces.getClass();
                    int length = interfaces.length;
                    for (int i = 0; i < length; i++) {
                        Class<?> intf = interfaces[i];

                        if (intf != null && LifecycleListener.class.isAssignableFrom(intf)) {
                            intf.getClass();
                            // 接口是反射模式，当前类也使用反射模式
                            if (resolveCallbackType(intf) == 1) {
                                callbackCountCache.put(klass, 1);
                                return 1;
                            }

                            // 接口是生成模式，合并适配器列表
                            if (adapterCalls == null) {
                                adapterCalls = new ArrayList<>();
                            }
                            Object interfaceList = handlerCache.get(intf);
                            interfaceList.getClass();
                            // Adapter lists are concatenated superclass first, then interfaces in
                            // getInterfaces order; duplicates are kept.
                            adapterCalls.addAll((Collection) interfaceList);
                        }
                    }

                    // 缓存适配器列表并使用生成模式
                    if (adapterCalls != null) {
                        // adapterCalls stays null when no supertype is a LifecycleListener,
                        // leaving callbackType at 1. For example, a plain class with no adapter
                        // and no annotated methods resolves to reflection.
                        handlerCache.put(klass, adapterCalls);
                        callbackType = 2;
                    }
                }
            }
        }

        // Every path except the early supertype returns and the return 0 ends here, so each
        // resolved class is cached exactly once.
        callbackCountCache.put(klass, callbackType);
        return callbackType;
    }
}
