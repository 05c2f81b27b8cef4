/*
 * Builds a Typeface from one font family by calling Typeface.createFromFamiliesWithDefault, which
 * is found and made accessible through reflection using a family-array parameter type.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class LegacyTypefaceFactory extends ReflectiveTypefaceFactory {
   @Override
   public final Typeface createTypefaceFromBuffer(Object family) {
      try {
         // The method takes an array, so the single family is wrapped in a one-element array of
         // fontFamilyClass. The other arguments are sans-serif and -1 for both int parameters.
         Object families = Array.newInstance(fontFamilyClass, 1);
         Array.set(families, 0, family);
         return (Typeface)createFromFamiliesMethod.invoke((Object)null, new Object[]{families, "sans-serif", Integer.valueOf(-1), Integer.valueOf(-1)});
      } catch (IllegalAccessException | InvocationTargetException e) {
         // Reflection failures are rethrown through throwAsRuntime; the null return is reached
         // only if that helper returns.
         DrmFormatBundleHelper.throwAsRuntime(e);
         return null;
      }
   }

   @Override
   public final Method findTypefaceFactoryMethod(Class familyClass) throws NoSuchMethodException {
      Class arrayClass = Array.newInstance(familyClass, 1).getClass();
      Method method = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", new Class[]{arrayClass, String.class, Integer.TYPE, Integer.TYPE});
      method.setAccessible(true);
      return method;
   }
}
