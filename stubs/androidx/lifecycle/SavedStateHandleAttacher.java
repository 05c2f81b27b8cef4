// Stand-in for AndroidX lifecycle SavedStateHandleAttacher: the lifecycle observer that ties a saved-state-handles provider to its owner; it keeps the provider only.
package androidx.lifecycle;

public final class SavedStateHandleAttacher {
    private final Object provider;

    public SavedStateHandleAttacher(Object provider) {
        this.provider = provider;
    }
}
