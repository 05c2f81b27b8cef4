/*
 * Identifies a reflected method by its name and an integer slot, for use as a map or set key, and
 * makes the method accessible when created.
 */
package unnamed;

import java.lang.reflect.Method;

public final class MethodKey {
    public final int slot;
    public final Method method;

    public MethodKey(Method method, int slot) {
        this.slot = slot;
        this.method = method;
        method.setAccessible(true);
    }

    @Override
    public final boolean equals(Object o) {
        MethodKey methodKey;

        if (this == o) {
            return true;
        }

        if (!(o instanceof MethodKey)) {
            return false;
        }

        methodKey = (MethodKey) o;

        // Only name and slot are compared, not parameter types, so two overloads with the same
        // name and slot count as equal keys.
        return this.slot == methodKey.slot &&
                methodKey.method.getName().equals(this.method.getName());
    }

    @Override
    public final int hashCode() {
        // Built from the same two values that equals uses, which keeps equal keys in the same
        // bucket; for example slot 2 adds 62 to the name's hash.
        int slotHash = this.slot * 31;
        int nameHash = this.method.getName().hashCode();
        return nameHash + slotHash;
    }
}
