package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Full-screen option dialog of the portrait touch screen: a header and a column of options (or
 * a password pane) in a panel drawn for a 600 by 740 design box. Sizes wait for the first
 * layout: the queued consumers in pending get the scale that fits the box to the screen.
 */
public class ProgressDialog2 extends Dialog {

    /** Told the screen size that the panel is drawn for, when the dialog sizes itself to it. */
    public interface SizeListener {
        void onScreenSize(ScreenDimensions dimensions);
    }

    public final ImageLoader manager;
    public final boolean dark;
    public final FrameLayout root;
    public final LinearLayout content;
    public final LinearLayout container;
    public final ArrayList pending = new ArrayList();
    public SizeListener sizeListener;
    public PasswordPane passwordPane;
    public TextView header;
    public boolean sized;
    public float scale;

    public ProgressDialog2(ImageLoader manager, boolean dark) {
        super((Context) manager.activity);
        this.manager = manager;
        this.dark = dark;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        this.scale = context.getResources().getDisplayMetrics().density;
        this.root = new FrameLayout(context);
        this.content = new LinearLayout(context);
        this.content.setOrientation(LinearLayout.VERTICAL);
        this.container = this.content;
        this.root.addView(this.content, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        // Kind 1 is the sizing branch of LayoutChangeListener.
        this.root.addOnLayoutChangeListener(new LayoutChangeListener(this, (byte) 1));
        this.root.setOnClickListener(new DialogCancelClickListener(this, (byte) 1));
        this.content.setClickable(true);
        setContentView(this.root, new ViewGroup.LayoutParams(-1, -1));
        setCanceledOnTouchOutside(true);
    }

    // Design units to pixels at the current scale.
    public final int dp(int value) {
        return Math.round(((float) value) * this.scale);
    }

    public final int dpToPx(int value) {
        return dp(value);
    }

    public final void setHeader(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(-1);
        textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        this.header = textView;
        this.content.addView(textView, 0, params);
        this.pending.add(new LayoutMarginApplier(this, params, -2, 0, 16));
        this.pending.add(new TextSizer(this, textView, 26));
        applyIfSized();
    }

    /** Adds a focusable option row; the selected one starts focused. */
    public final View addOption(String text, boolean selected) {
        TextView option = new TextView(getContext());
        option.setText(text);
        option.setTextColor(-1);
        option.setGravity(Gravity.CENTER_VERTICAL);
        option.setFocusable(true);
        option.setClickable(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        this.content.addView(option, params);
        this.pending.add(new LayoutMarginApplier(this, params, 64, 4, 4));
        this.pending.add(new ButtonStyler(this, this.dark, option));
        this.pending.add(new TextSizer(this, option, 22));
        if (selected) {
            option.requestFocus();
        }
        applyIfSized();
        return option;
    }

    // Items added after sizing are styled at once.
    private void applyIfSized() {
        if (this.sized) {
            for (Object consumer : this.pending) {
                ((java.util.function.Consumer) consumer).accept(Float.valueOf(this.scale));
            }
            this.pending.clear();
            this.content.requestLayout();
        }
    }

    /** Lays the panel out at its design width, centred on the screen. */
    public final void relayout() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.content.getLayoutParams();
        params.width = dp(600);
        params.gravity = Gravity.CENTER;
        this.content.setLayoutParams(params);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(-1, -1);
            window.setDimAmount(0.65f);
        }
    }

    /** Sets a text size in design units once the scale is known. */
    static final class TextSizer implements java.util.function.Consumer {
        final ProgressDialog2 dialog;
        final TextView view;
        final int size;

        TextSizer(ProgressDialog2 dialog, TextView view, int size) {
            this.dialog = dialog;
            this.view = view;
            this.size = size;
        }

        @Override
        public void accept(Object scale) {
            this.view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, this.dialog.dp(this.size));
        }
    }
}
