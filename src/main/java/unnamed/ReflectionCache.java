/*
 * Shared static state: a cached reflected Method, its ready flag, and an API-27-or-later check
 * fixed once at class load.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.Method;

public abstract class ReflectionCache {
    public static boolean reflectionReady;
    public static Method cachedMethod;
    public static final boolean isOreoMr1OrLater = Build.VERSION.SDK_INT >= 27;
}
