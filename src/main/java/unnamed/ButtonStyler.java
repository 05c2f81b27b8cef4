/*
 * Styles a TextView as a rounded button: each accept builds a fresh three-state background from
 * ImageLoader.roundedRect, sized through the styleProvider's dp conversion, and sets it with 12 by
 * 4 dp padding.
 */
package unnamed;

import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;


import java.util.function.Consumer;

public final class ButtonStyler implements Consumer {
    public final boolean isDark;
    public final TextView button;

    public final ProgressDialog2 styleProvider;

    public ButtonStyler(ProgressDialog2 styleProvider, boolean isDark, TextView button) {
        this.styleProvider = styleProvider;
        this.isDark = isDark;
        this.button = button;
    }

    @Override
    public final void accept(Object obj) {
        // Any argument other than a Float throws ClassCastException here.
        Float value = (Float) obj;
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable picks the first matching state set, so the empty set, which matches
        // every state, must stay last as the fallback.
        stateListDrawable.addState(new int[]{16842919}, ImageLoader.roundedRect(-12102295, this.styleProvider.dp(16), 0, 0));
        stateListDrawable.addState(new int[]{16842908}, ImageLoader.roundedRect(-13418155, this.styleProvider.dp(16), this.styleProvider.dp(2), -9967367));
        // isDark changes only the first argument of the fallback shape.
        stateListDrawable.addState(new int[0], ImageLoader.roundedRect(this.isDark ? -15376779 : -14406856, this.styleProvider.dp(16), this.styleProvider.dp(1), -12102295));
        TextView textView = this.button;
        textView.setBackground(stateListDrawable);
        textView.setPadding(this.styleProvider.dp(12), this.styleProvider.dp(4), this.styleProvider.dp(12), this.styleProvider.dp(4));
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
