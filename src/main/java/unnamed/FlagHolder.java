/*
 * Wraps one boolean flag that is set in the constructor and never changes.
 */
package unnamed;

public final class FlagHolder {
    public final boolean enabled;

    public FlagHolder(final boolean enabled) {
        this.enabled = enabled;
    }

}
