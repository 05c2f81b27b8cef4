/*
 * Tests a string input with one of two checks chosen by kind. Kind 0 reads the query parameter
 * named by the input from the held Uri and compares it with a fixed value. Any other kind treats
 * the input as a password for the held activity. A match opens settings and a mismatch clears the
 * activity's chat-open flag, so test has side effects and is not a pure check.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import com.elverio.playerpro.TouchScreenV2PortraitActivity;


import java.util.function.Predicate;

public final class ConditionPredicate implements Predicate {

    public final byte kind;
    public final Object target;

    public ConditionPredicate(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    public Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    public Predicate negate() {
        return Predicate.super.negate();
    }

    public Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    @Override
    public final boolean test(Object obj) {
        String string;
        byte b = this.kind;
        Object obj2 = this.target;
        switch (b) {
            case 0:
                // getQueryParameter returns null for an absent parameter, and the equals call then
                // yields false.
                string = ((Uri) obj2).getQueryParameter((String) obj);
                return "abcdefghijk".equals(string);
            default:
                TouchScreenV2PortraitActivity activity = (TouchScreenV2PortraitActivity) obj2;
                String str = (String) obj;
                Object obj3 = TouchScreenV2PortraitActivity.lock;
                // The input is hashed before comparing because the stored preference and the
                // default are both hashed forms.
                String passMd5 = AppUtils.hashStringLowerCase(str);
                // The password set in the settings, or the default code's hash while none is set.
                String stored = AppUtils.getStringPref(activity, "key_settings_password");
                if (AppUtils.isNullOrEmpty(stored)) {
                    stored = AppUtils.hashStringLowerCase("2222");
                }
                boolean valid = passMd5.equals(stored);
                if (valid) {
                    View btnFullscreen = activity.btnFullscreen;
                    // The button field can be null, so it is checked before being deselected.
                    if (btnFullscreen != null) {
                        btnFullscreen.setSelected(false);
                    }
                    activity.openSettingsIfAllowed();
                    return true;
                } else {
                    activity.isChatOpen = false;
                    return false;
                }
        }
    }
}
