/*
 * Builds a two-button message dialog entirely in code: the app name as title, the given text, and
 * a centered row holding the confirm button and, after a 10 dp gap, the action button whose
 * listener receives the runnable. onStart sizes and dims the window, creates a DialogStyler for
 * the content, focuses the confirm button and starts the enter animation. onStop releases that
 * styler, so each start gets a fresh one.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverio.playerpro.R;

public final class MessageDialog extends Dialog {

    public final LinearLayout content;

    public final Button defaultButton;
    public DialogStyler styler;

    public MessageDialog(Activity activity, CharSequence charSequence, int actionTextRes, int confirmTextRes, Runnable runnable) {
        super(DrawableUtils.createScaledContext(activity), R.style.SettingsAlertTheme);
        setOwnerActivity(activity);
        // 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView.
        requestWindowFeature(1);
        Context context = getContext();
        this.content = new LinearLayout(context);
        this.content.setOrientation(1);
        this.content.setPadding(dp(22), dp(22), dp(22), dp(18));
        this.content.setBackgroundResource(R.drawable.bg_settings_panel);
        TextView textView = new TextView(context);
        textView.setText((int) R.string.app_name);
        BaseComponent.styleText(textView, context, 16, 1);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.bottomMargin = dp(14);
        this.content.addView(textView, layoutParams);
        TextView textView2 = new TextView(context);
        textView2.setText(charSequence);
        textView2.setTextColor(context.getColor(R.color.settings_text));
        textView2.setTextSize(15.0f);
        textView2.setTypeface(Typeface.create("sans-serif", 0));
        this.content.addView(textView2, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout linearLayout = new LinearLayout(context);
        // 17 is Gravity.CENTER.
        linearLayout.setGravity(17);
        Button button = new Button(getContext());
        BaseMenuItem.styleButton(button);
        button.setText(confirmTextRes);
        // Both minimum widths are cleared so that a theme minimum does not widen the fixed 88 dp
        // width set below.
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        this.defaultButton = button;
        this.defaultButton.setOnClickListener(new ClickAction2(this, (byte) 3));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(dp(88), dp(34));
        linearLayout.addView(this.defaultButton, layoutParams2);
        Button button2 = new Button(getContext());
        BaseMenuItem.styleButton(button2);
        button2.setText(actionTextRes);
        button2.setMinWidth(0);
        button2.setMinimumWidth(0);
        button2.setOnClickListener(new DispatchingClickListener(this, runnable, (byte) 2));
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(dp(88), dp(34));
        layoutParams3.leftMargin = dp(10);
        linearLayout.addView(button2, layoutParams3);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams4.topMargin = dp(22);
        this.content.addView(linearLayout, layoutParams4);
        setContentView(this.content);
        setCanceledOnTouchOutside(true);
        // Runs after setContentView, once every button is already in the content tree.
        DialogStyler.prepareButtons(this.content);
    }

    // converts dp to pixels
    public final int dp(int i) {
        // Scales by display density and rounds: at density 1.5, dp(22) is 33 px and dp(34) is 51
        // px.
        return Math.round(((float) i) * getContext().getResources().getDisplayMetrics().density);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the content's own panel background
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(17);
            // Width is 380 dp, capped by the screen width minus 40 dp: at density 2 on a 720 px
            // screen, min(760, 640) gives 640 px.
            window.setLayout(Math.min(dp(380), getContext().getResources().getDisplayMetrics().widthPixels - dp(40)), -2);
            window.setDimAmount(0.65f);
        }
        this.styler = new DialogStyler(this.content);
        this.defaultButton.requestFocus();
        DialogStyler.animateEnter(this.content);
    }

    @Override
    public final void onStop() {
        DialogStyler styler = this.styler;
        if (styler != null) {
            styler.release();
            this.styler = null;
        }
        super.onStop();
    }
}
