/*
 * Callback base for player view events: subclasses must implement onAttach, and every other hook
 * has an empty default, so a subclass need override only the events it uses.
 */
package unnamed;

public abstract class ViewListener {
    public abstract void onAttach(PlayerController playerController);

    public void onFloatChanged(PlayerController playerController, float f) {
    }

    public void onIndexChanged(int i) {
    }

    public void onIntChanged(PlayerController playerController, int i) {
    }

    public void onModeChanged(int i) {
    }

    public void onPropertyFloatChanged(PlayerController playerController, float f) {
    }

    public void onPropertyIntChanged(PlayerController playerController, int i) {
    }

    public void onTextChanged(String str) {
    }
}
