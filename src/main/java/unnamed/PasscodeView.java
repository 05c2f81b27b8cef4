/*
 * Builds a numeric passcode panel in code: a title, a row of four indicator dots, a hidden error
 * line and a four-by-three keypad whose digit, cancel and delete keys each get their own click
 * action. Nothing is sized at construction; applySpec derives every size and margin from the
 * screen dimensions and re-runs only when they change. updateDots redraws the dots from the length
 * of the passcode buffer, caching the count and stroke width it last drew so repeated calls only
 * touch dots that changed.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverio.playerpro.R;

import java.util.function.Consumer;

public final class PasscodeView extends LinearLayout {
    /**
     * Parallel to dotBackgrounds: dot i shows the drawable at index i.
     */
    public final TextView[] dots = new TextView[4];
    public final GradientDrawable[] dotBackgrounds = new GradientDrawable[4];
    public final LinearLayout dotsRow;
    public final TextView errorView;
    public final LinearLayout keypad;
    /**
     * Indexed row * 3 + column, so 0 to 8 are digits 1 to 9, 9 is cancel, 10 is 0 and 11 is
     * delete.
     */
    public final TextView[] keyViews = new TextView[12];
    /**
     * The full-screen size applySpec last laid out for; both start at 0, so the first call always
     * lays out.
     */
    public int lastHeight;
    public int lastWidth;
    public final StringBuilder passcode = new StringBuilder();
    /**
     * -1 means no dots drawn yet, which makes the next updateDots repaint every dot.
     */
    public int shownCount = -1;
    public int shownStroke = -1;
    /**
     * Set by applySpec and never below 1; updateDots uses it as the outline width of empty dots.
     */
    public int strokeWidth;
    public final TextView titleView;

    public PasscodeView(Context ctx, Consumer consumer, Runnable onCancel) {
        super(ctx);
        setOrientation(1);
        setGravity(1);
        TextView createText = createText(ctx.getString(R.string.enter_password));
        this.titleView = createText;
        addView(createText);
        LinearLayout linearLayout = new LinearLayout(ctx);
        this.dotsRow = linearLayout;
        linearLayout.setGravity(17);
        // The row is the accessibility node and each dot below is hidden from it; updateDots
        // writes the count into the row's content description.
        linearLayout.setImportantForAccessibility(1);
        linearLayout.setTag("passcode-dots");
        addView(linearLayout);
        for (int i = 0; i < this.dots.length; i++) {
            this.dots[i] = new TextView(ctx);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(1);
            gradientDrawable.setColor(0);
            this.dotBackgrounds[i] = gradientDrawable;
            this.dots[i].setBackground(this.dotBackgrounds[i]);
            this.dots[i].setImportantForAccessibility(2);
            linearLayout.addView(this.dots[i]);
        }
        TextView createText2 = createText("");
        this.errorView = createText2;
        createText2.setTag("passcode-error");
        createText2.setTextColor(-219739);
        // Starts hidden; as a live region, changes to its text are announced.
        createText2.setVisibility(View.GONE);
        createText2.setAccessibilityLiveRegion(1);
        addView(createText2);
        LinearLayout linearLayout2 = new LinearLayout(ctx);
        this.keypad = linearLayout2;
        linearLayout2.setOrientation(1);
        addView(linearLayout2);
        String[] strArr = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ctx.getString(R.string.passcode_cancel), "0", ctx.getString(R.string.key_delete_text)};
        for (int i2 = 0; i2 < 4; i2++) {
            LinearLayout linearLayout3 = new LinearLayout(ctx);
            linearLayout3.setGravity(17);
            linearLayout2.addView(linearLayout3, new LinearLayout.LayoutParams(-1, -2));
            for (int i3 = 0; i3 < 3; i3++) {
                int i4 = (i2 * 3) + i3;
                TextView createText3 = createText(strArr[i4]);
                this.keyViews[i4] = createText3;
                createText3.setTag(i4 == 9 ? "cancel" : i4 == 11 ? "delete" : "key-" + strArr[i4]);
                createText3.setClickable(true);
                createText3.setFocusable(true);
                // Only digit keys get a filled circle; cancel and delete keep a transparent
                // background.
                int i5 = (i4 < 9 || i4 == 10) ? -14406856 : 0;
                GradientDrawable gradientDrawable2 = new GradientDrawable();
                gradientDrawable2.setShape(1);
                gradientDrawable2.setColor(i5);
                createText3.setBackground(gradientDrawable2);
                // Cancel runs the caller's onCancel, delete acts on this view, and every digit key
                // gets an action holding this view, its own key and the consumer.
                if (i4 == 9) {
                    createText3.setOnClickListener(new RunnableClickListener(onCancel, (byte) 0));
                } else if (i4 == 11) {
                    createText3.setOnClickListener(new ViewClickAction(this, (byte) 1));
                } else {
                    createText3.setOnClickListener(new KeyClickAction(this, createText3, consumer, (byte) 0));
                }
                linearLayout3.addView(createText3);
            }
        }
    }

    /**
     * Shared styling for the title, error line and keys; text size is left to applySpec.
     */
    public final TextView createText(String str) {
        TextView textView = new TextView(getContext());
        textView.setText(str);
        textView.setTextColor(-460036);
        textView.setGravity(17);
        textView.setIncludeFontPadding(false);
        textView.setSingleLine(true);
        return textView;
    }

    public final void updateDots() {
        int length = this.passcode.length();
        // Nothing is redrawn when neither the typed length nor the stroke width changed since the
        // last draw.
        if (this.shownCount == length && this.shownStroke == this.strokeWidth) {
            return;
        }
        for (int i = 0; i < this.dots.length; i++) {
            boolean filled = i < length;
            GradientDrawable gradientDrawable = this.dotBackgrounds[i];
            // Example: going from 3 typed digits to 2, dots 0 and 1 stay filled and are skipped,
            // dot 2 switches to empty with an outline, and dot 3 stays empty and only gets a new
            // stroke if the width changed.
            if (this.shownCount >= 0) {
                boolean wasFilled = i < this.shownCount;
                if (filled == wasFilled) {
                    // Unchanged dot: only an empty one needs its stroke width refreshed
                    if (!filled && this.shownStroke != this.strokeWidth) {
                        gradientDrawable.setStroke(this.strokeWidth, -10193781);
                    }
                    continue;
                }
            }
            gradientDrawable.setColor(filled ? -460036 : 0);
            // Filled dots take the text color with no outline; empty dots are transparent with a
            // stroke of strokeWidth.
            gradientDrawable.setStroke(filled ? 0 : this.strokeWidth, -10193781);
        }
        if (this.shownCount != length) {
            this.dotsRow.setContentDescription(length + "/4");
        }
        this.shownCount = length;
        this.shownStroke = this.strokeWidth;
    }

    /**
     * All sizes are percentages of the screen; the work runs only when the full-screen width or
     * height differs from the last call.
     */
    public final void applySpec(ScreenDimensions screenDimensions) {
        int percentOfWidth = screenDimensions.percentOfWidth(100.0f);
        int percentOfHeight = screenDimensions.percentOfHeight(100.0f);
        if (this.lastWidth != percentOfWidth || this.lastHeight != percentOfHeight) {
            this.lastWidth = percentOfWidth;
            this.lastHeight = percentOfHeight;
            int percentOfWidth2 = screenDimensions.percentOfWidth(1.5f);
            // Example: on a 2000-pixel-wide screen the side padding is 30 and content width is 600
            // - 60 = 540.
            int contentWidth = screenDimensions.percentOfWidth(30.0f) - (percentOfWidth2 * 2);
            setPadding(percentOfWidth2, screenDimensions.percentOfHeight(3.0f), percentOfWidth2, screenDimensions.percentOfHeight(2.0f));
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(-15459804);
            gradientDrawable.setCornerRadius(screenDimensions.percentOfHeight(2.4f));
            setBackground(gradientDrawable);
            this.titleView.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, screenDimensions.percentOfHeight(4.0f)));
            this.titleView.setTextSize(0, (float) screenDimensions.percentOfHeight(2.6f));
            int percentOfHeight3 = screenDimensions.percentOfHeight(2.5f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(contentWidth, screenDimensions.percentOfHeight(1.5f));
            layoutParams.topMargin = percentOfHeight3;
            this.dotsRow.setLayoutParams(layoutParams);
            for (TextView dot : this.dots) {
                int dotSize = screenDimensions.percentOfHeight(1.5f);
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(dotSize, dotSize);
                int percentOfWidth3 = screenDimensions.percentOfWidth(0.6f);
                layoutParams3.rightMargin = percentOfWidth3;
                layoutParams3.leftMargin = percentOfWidth3;
                dot.setLayoutParams(layoutParams3);
            }
            // A tiny screen height can make this come out under 1, so it is raised to 1 to keep
            // empty dots outlined.
            this.strokeWidth = screenDimensions.percentOfHeight(0.1f);
            if (this.strokeWidth < 1) {
                this.strokeWidth = 1;
            }
            // Called after the new stroke width is set so empty dots pick it up.
            updateDots();
            this.errorView.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, screenDimensions.percentOfHeight(4.0f)));
            this.errorView.setTextSize(0, (float) screenDimensions.percentOfHeight(1.9f));
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(contentWidth, -2);
            layoutParams4.topMargin = percentOfHeight3;
            this.keypad.setLayoutParams(layoutParams4);
            for (int i2 = 0; i2 < this.keyViews.length; i2++) {
                int keySize = screenDimensions.percentOfHeight(9.5f);
                LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(keySize, keySize);
                int percentOfWidth4 = screenDimensions.percentOfWidth(0.7f);
                layoutParams5.rightMargin = percentOfWidth4;
                layoutParams5.leftMargin = percentOfWidth4;
                int percentOfHeight4 = screenDimensions.percentOfHeight(0.8f);
                layoutParams5.bottomMargin = percentOfHeight4;
                layoutParams5.topMargin = percentOfHeight4;
                this.keyViews[i2].setLayoutParams(layoutParams5);
                // Text sizes are in pixels: digit keys use 3.2% of height, cancel and delete 1.9%.
                this.keyViews[i2].setTextSize(0, (float) screenDimensions.percentOfHeight((i2 < 9 || i2 == 10) ? 3.2f : 1.9f));
            }
        }
    }
}
