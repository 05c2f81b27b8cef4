/*
 * Holds one instance, created once in the static initializer when the class loads.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class SingletonHolder {
    public static final SingletonHolder INSTANCE;

    static {
        SingletonHolder holder = new SingletonHolder();
        new LinkedHashMap<>();
        INSTANCE = holder;
    }
}
