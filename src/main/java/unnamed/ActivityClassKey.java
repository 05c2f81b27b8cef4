package unnamed;

/**
 * Class key for androidx.activity.b; every instance is equal to any other and hashes the same.
 */
public final class ActivityClassKey
implements JavaClassProvider {

    @Override
    public final Class getJavaClass() {
        return androidx.activity.b.class;
    }

    @Override
    public final boolean equals(final Object other) {
        // The second operand always compares the class with itself, so the result depends only on
        // the type of other.
        return (other instanceof ActivityClassKey) && androidx.activity.b.class.equals(androidx.activity.b.class);
    }

    @Override
    public final int hashCode() {
        return androidx.activity.b.class.hashCode();
    }

    @Override
    public final String toString() {
        return androidx.activity.b.class.toString() + " (Kotlin reflection is not available)";
    }
}
