package unnamed;

import com.suke.widget.SwitchButton;

/**
 * Hears the landscape touch player's karaoke switch in its one-argument form, and the state
 * changes that refresh the screen.
 */
public interface SearchListener2 extends SwitchButton.OnCheckedChangeListener {
    void onStateChanged();

    void onReset();

    /** The karaoke switch was set (true) or cleared. */
    void onInputFinished(boolean result);

    @Override
    default void onCheckedChanged(SwitchButton view, boolean isChecked) {
        onInputFinished(isChecked);
    }
}
