/*
 * Acts as a class key for one fixed class: getJavaClass, hashCode and toString all derive from the
 * same class literal, so every instance behaves identically.
 */
package unnamed;

/**
 * Class key for androidx.activity.OnBackPressedDispatcher; every instance is equal to any other and hashes the same.
 */
public final class ActivityClassKey
implements JavaClassProvider {

    @Override
    public final Class getJavaClass() {
        return androidx.activity.OnBackPressedDispatcher.class;
    }

    @Override
    public final boolean equals(final Object other) {
        // The right-hand comparison checks the class against itself and is always true, so
        // equality rests on the instanceof test alone; null yields false.
        return (other instanceof ActivityClassKey) && androidx.activity.OnBackPressedDispatcher.class.equals(androidx.activity.OnBackPressedDispatcher.class);
    }

    @Override
    public final int hashCode() {
        return androidx.activity.OnBackPressedDispatcher.class.hashCode();
    }

    @Override
    public final String toString() {
        // Class.toString gives "class " plus the name, so the result reads "class
        // androidx.activity.OnBackPressedDispatcher (Kotlin reflection is not available)".
        return androidx.activity.OnBackPressedDispatcher.class.toString() + " (Kotlin reflection is not available)";
    }
}
