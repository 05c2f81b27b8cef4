/*
 * A registry that, when built, is filled with a copy of the shared singleton's entries.
 */
package unnamed;

public final class DefaultSettings extends OrderedRegistry {

    public DefaultSettings() {
        entries.putAll(SharedSingleton.INSTANCE.entries);
    }
}
