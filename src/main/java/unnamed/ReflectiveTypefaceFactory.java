package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Method;

/**
 * Builds typefaces through the hidden android.graphics.FontFamily class, found by reflection once;
 * when the platform lacks it both fields stay null (LegacyTypefaceFactory).
 */
public abstract class ReflectiveTypefaceFactory {
    public final Class fontFamilyClass;
    public final Method createFromFamiliesMethod;

    public ReflectiveTypefaceFactory() {
        Class familyClass;
        Method factoryMethod;
        try {
            familyClass = Class.forName("android.graphics.FontFamily");
            factoryMethod = findTypefaceFactoryMethod(familyClass);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            familyClass = null;
            factoryMethod = null;
        }
        this.fontFamilyClass = familyClass;
        this.createFromFamiliesMethod = factoryMethod;
    }

    /** The typeface made from one font family object. */
    public abstract Typeface createTypefaceFromBuffer(Object family);

    /** The platform method that makes a typeface from an array of families. */
    public abstract Method findTypefaceFactoryMethod(Class familyClass) throws NoSuchMethodException;
}
