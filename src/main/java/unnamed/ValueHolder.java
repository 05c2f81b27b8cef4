/*
 * Holds one mutable CloseableEntryRegistry reference, null until assigned.
 */
package unnamed;

public final class ValueHolder {

    public CloseableEntryRegistry registry;
}
