package unnamed;

import android.view.View;

/** Static shadow of a card: the two shadow views inflated from lb_shadow. */
public final class FocusShadowPair {
    public View normalShadow;
    public View focusedShadow;
}
