/*
 * Wraps a single Class reference in an immutable field so it can be passed around.
 */
package unnamed;

public final class ClassHolder {
    public final Class type;

    public ClassHolder(Class type){
        this.type = type;
    }
}
