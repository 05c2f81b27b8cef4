/*
 * Holds a ReflectionFactory chosen once when the class loads. It uses Kotlin's full reflection
 * implementation when that class can be found, instantiated and cast, and otherwise a plain
 * ReflectionFactory.
 */
package unnamed;

public abstract class ReflectionHelper {
	public static final ReflectionFactory factory;

	static {
		ReflectionFactory reflectionFactory2;
		try {
			final Class<?> reflectionFactoryClass = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl");
			reflectionFactory2 = (ReflectionFactory) reflectionFactoryClass.newInstance();
		} catch (ClassCastException ex) {
			reflectionFactory2 = null;
		} catch (ClassNotFoundException ex) {
			reflectionFactory2 = null;
		} catch (InstantiationException ex) {
			reflectionFactory2 = null;
		} catch (IllegalAccessException ex2) {
			reflectionFactory2 = null;
		}
		factory = ((reflectionFactory2 != null) ? reflectionFactory2 : new ReflectionFactory());
	}

	/**
	 * Builds a new ClassReference on every call; nothing is cached.
	 */
	public static ClassReference getOrCreateKotlinClass(Class clazz) {
		return new ClassReference(clazz);
	}
}
