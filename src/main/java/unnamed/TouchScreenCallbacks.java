/*
 * Forwards the on-screen keyboard, cancel and switch callbacks to a TouchScreenV2PortraitActivity.
 * Keyboard text goes through insertTextAtCursor. Cancel and each switch change reset the
 * activity's idle timer first, except that the theme switch does nothing while switch events are
 * ignored.
 */
package unnamed;

import com.suke.widget.SwitchButton;

import android.os.Handler;

import com.elverio.playerpro.TouchScreenV2PortraitActivity;

/**
 * Adapter for several activity listeners. Only onCheckedChanged reads mode: 0 handles the karaoke search switch,
 * and any other value the random theme switch.
 */
public final class TouchScreenCallbacks implements SwitchButton.OnCheckedChangeListener, SearchKeyboardListener, FogListener {
    public final byte mode;
    public final TouchScreenV2PortraitActivity activity;

    public TouchScreenCallbacks(TouchScreenV2PortraitActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void backspace() {
        // Backspace passes an empty string with the flag set to true, while a space and committed
        // text pass false.
        activity.insertTextAtCursor("", true);
    }

    @Override
    public void insertSpace() {
        activity.insertTextAtCursor(" ", false);
    }

    @Override
    public void commitText(final String text) {
        activity.insertTextAtCursor(text, false);
    }

    @Override
    public void onCancel() {
        final TouchScreenV2PortraitActivity activity = this.activity;
        activity.resetIdleTimer();
    }

    @Override
    public void submit() {
        final TouchScreenV2PortraitActivity activity = this.activity;
        if (activity.activeInputEdit != null) {
            // The editor action runs only when a field is active, but hideKeyboard is called even
            // when activeInputEdit is null.
            activity.onEditorAction(activity.activeInputEdit, 3, null);
        }
        activity.hideKeyboard(activity.activeInputEdit);
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean initialLoad) {
        final int mode = this.mode;
        final TouchScreenV2PortraitActivity activity = this.activity;
        switch (mode) {
            case 0: {
                activity.resetIdleTimer();

                {
                    Handler handler = activity.messageHandler;
                    // Removing message 33 first makes each toggle restart the 60-second delay.
                    // When the argument is true, the pending message is cancelled and not sent
                    // again.
                    handler.removeMessages(33);
                    if (!initialLoad) {
                        handler.sendMessageDelayed(handler.obtainMessage(33), 60000L);
                    }
                }
                // The search runs only when isEnabledFlag was already set and the field has text.
                // A call made while the flag is false only sets the flag, so that change never
                // searches.
                if (activity.isEnabledFlag && activity.etSearchSong.getText().length() > 0) {
                    activity.autoPlaySwitch.setEnabled(false);
                    activity.hideKeyboard(activity.etSearchSong);
                    activity.searchQuery();
                }
                activity.isEnabledFlag = true;
                break;
            }

            default: {
                if (!activity.ignoreSwitchEvents) {
                    activity.resetIdleTimer();
                    if (initialLoad != false) {
                        activity.enableRandomMode();
                    } else {
                        VjTheme2 theme;
                        // Themes are tried in this order: the current adController theme if it is
                        // set and available, then the theme saved under key_vj_theme_id unless the
                        // value is empty or the random marker, then a random available theme. When
                        // none qualifies, refreshControls runs instead.
                        if ((theme = activity.adController) == null || !ThemeRepository.isAvailable(theme)) {
                            String uuid = AppUtils.getStringPref(activity, "key_vj_theme_id");
                            if (!AppUtils.isNullOrEmpty(uuid) && !"__random__".equals(uuid) && (theme = ThemeRepository.findById(uuid)) != null && ThemeRepository.isAvailable(theme)) {
                                activity.applyVjTheme(theme);
                                break;
                            }
                            if ((theme = ThemeRepository.randomTheme()) != null && ThemeRepository.isAvailable(theme)) {
                                activity.applyVjTheme(theme);
                            } else {
                                activity.refreshControls();
                            }
                            break;
                        }
                        activity.applyVjTheme(activity.adController);
                    }
                }
                break;
            }
        }
    }
}
