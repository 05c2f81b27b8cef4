// Stand-in for AndroidX savedstate Recreator: the lifecycle observer that recreates saved components; it keeps its owner only, as the project's registry restores its own providers.
package androidx.savedstate;

public final class Recreator {
    private final Object owner;

    public Recreator(Object owner) {
        this.owner = owner;
    }
}
