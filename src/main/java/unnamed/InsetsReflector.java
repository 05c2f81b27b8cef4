/*
 * Looks up Drawable.getOpticalInsets and the public left, top, right and bottom fields of
 * android.graphics.Insets by reflection, once, when the class is initialized. It publishes them in
 * static fields guarded by the available flag.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class InsetsReflector {

    public static Method opticalInsetsMethod;
    public static Field leftField;
    public static Field topField;
    public static Field rightField;
    public static Field bottomField;
    /**
     * True only when the method and all four fields were found; callers should check it before
     * using the others, which are null otherwise.
     */
    public static boolean available;

    static {

        Method method;

        Field left;
        Field top;
        Field right;
        Field bottom;

        // This local shadows the static flag, which is why the writes below use the qualified
        // InsetsReflector.available.
        boolean available = false;

        try {

            Class<?> insetsClass = Class.forName("android.graphics.Insets");

            method = Drawable.class.getMethod("getOpticalInsets");

            left = insetsClass.getField("left");

            top = insetsClass.getField("top");

            right = insetsClass.getField("right");

            bottom = insetsClass.getField("bottom");

            available = true;

        } catch (NoSuchMethodException ignored) {

            // Each catch nulls every local, because the single assignment block after the try
            // needs all of them definitely assigned.
            method = null;
            left = null;
            top = null;
            right = null;
            bottom = null;

        } catch (ClassNotFoundException ignored) {

            method = null;
            left = null;
            top = null;
            right = null;

            bottom = null;

        } catch (NoSuchFieldException ignored) {

            method = null;
            left = null;
            top = null;
            right = null;

            bottom = null;
        }

        // The static fields are set all together in one branch, so they are either all found or
        // all null.
        if (!available) {

            opticalInsetsMethod = null;
            leftField = null;
            topField = null;
            rightField = null;
            bottomField = null;

            InsetsReflector.available = false;

        } else {

            opticalInsetsMethod = method;

            leftField = left;

            topField = top;

            rightField = right;

            bottomField = bottom;

            InsetsReflector.available = true;
        }
    }
}
