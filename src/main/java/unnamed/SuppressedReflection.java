/*
 * Once, at class load, scans Throwable's public methods for one named addSuppressed that takes
 * exactly one Throwable parameter. It stores that method in addSuppressedMethod, or null when none
 * matches.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class SuppressedReflection {
  public static final Method addSuppressedMethod;

  static {
    Method[] methods = Throwable.class.getMethods();
    Method found = null;
    // Look up Throwable.addSuppressed(Throwable) by reflection
    for (Method method : methods) {
      if (ViewUtils.equalsNullSafe(method.getName(), "addSuppressed")) {
        Class[] parameterTypes = method.getParameterTypes();
        // A method with any other parameter count yields null here and so can never match
        // Throwable.class.
        Object parameterType = parameterTypes.length == 1 ? parameterTypes[0] : null;
        if (ViewUtils.equalsNullSafe(parameterType, Throwable.class)) {
          found = method;
          break;
        }
      }
    }
    addSuppressedMethod = found;
    for (Method method : methods) {
      if (ViewUtils.equalsNullSafe(method.getName(), "getSuppressed")) {
        break;
      }
    }
  }
}
