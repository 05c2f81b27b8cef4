/*
 * Wraps a Java class so that two references to the same class compare equal and hash alike, which
 * lets them serve as map keys.
 */
package unnamed;

/** Refers to a Java class (ReflectionHelper.getOrCreateKotlinClass). */
public final class ClassReference implements JavaClassProvider {
    public final Class jClass;

    public ClassReference(Class jClass) {
        this.jClass = jClass;
    }

    @Override
    public Class getJavaClass() {
        return jClass;
    }

    @Override
    public boolean equals(Object other) {
        // Equality follows the wrapped class only, matching hashCode.
        return other instanceof ClassReference && jClass.equals(((ClassReference) other).jClass);
    }

    @Override
    public int hashCode() {
        return jClass.hashCode();
    }

    @Override
    public String toString() {
        return jClass.toString() + " (Kotlin reflection is not available)";
    }
}
