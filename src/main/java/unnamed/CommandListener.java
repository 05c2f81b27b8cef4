package unnamed;

/** Hears the room controller's state changes. */
public interface CommandListener {
    default void onChanged() {
    }

    default void onLightingChanged() {
    }

    default void onScenesUpdated() {
    }
}
