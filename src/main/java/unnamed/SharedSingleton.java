/*
 * Provides one process-wide instance of this OrderedRegistry subclass, created when the class
 * loads.
 */
package unnamed;

public final class SharedSingleton extends OrderedRegistry {
    public static final SharedSingleton INSTANCE = new SharedSingleton();
}
