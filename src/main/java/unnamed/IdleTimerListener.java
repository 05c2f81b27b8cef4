package unnamed;

import com.suke.widget.SwitchButton;

/** A switch's checked-change listener in its one-argument form (AppBridge on the karaoke switch). */
public interface IdleTimerListener extends SwitchButton.OnCheckedChangeListener {
    void resetIdleTimer(boolean checked);

    @Override
    default void onCheckedChanged(SwitchButton view, boolean isChecked) {
        resetIdleTimer(isChecked);
    }
}
