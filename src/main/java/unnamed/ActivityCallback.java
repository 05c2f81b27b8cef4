package unnamed;

/** A screen that follows the room controller's music volume steps. */
public interface ActivityCallback {
    default void onMusicVolumeUp() {
    }

    default void onMusicVolumeDown() {
    }
}
