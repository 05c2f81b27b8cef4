// Stand-in for AndroidX appcompat ActionBarContextView: the action-mode bar, showing a title and subtitle or a custom view.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionBarContextView extends LinearLayout {
    /** mVisibilityAnim. */
    public ViewPropertyAnimator f;
    /** mTitleOptional. */
    public boolean w;
    /** mActionMenuPresenter: the presenter of the mode's overflow menu, when there is one. */
    public unnamed.MenuPresenter d;
    public View mClose;
    private final TextView mTitleView;
    private final TextView mSubtitleView;
    private View mCustomView;

    public ActionBarContextView(Context context) {
        this(context, null);
    }

    public ActionBarContextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitleView = new TextView(context);
        mSubtitleView = new TextView(context);
        addView(mTitleView);
        addView(mSubtitleView);
    }

    /** The visibility animation started: the bar shows. */
    public static void a(ActionBarContextView view) {
        view.setVisibility(VISIBLE);
    }

    /** The visibility animation ended: the bar takes its final visibility. */
    public static void b(ActionBarContextView view, byte finalVisibility) {
        view.setVisibility(finalVisibility);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public void setSubtitle(CharSequence subtitle) {
        mSubtitleView.setText(subtitle);
        mSubtitleView.setVisibility(subtitle == null || subtitle.length() == 0 ? GONE : VISIBLE);
    }

    public CharSequence getSubtitle() {
        return mSubtitleView.getText();
    }

    public void setTitleOptional(boolean titleOptional) {
        w = titleOptional;
        requestLayout();
    }

    public void setCustomView(View view) {
        if (mCustomView != null) {
            removeView(mCustomView);
        }
        mCustomView = view;
        mTitleView.setVisibility(view == null ? VISIBLE : GONE);
        mSubtitleView.setVisibility(view == null && mSubtitleView.length() > 0 ? VISIBLE : GONE);
        if (view != null) {
            addView(view);
        }
    }

    public void killMode() {
        setCustomView(null);
        setTitle(null);
        setSubtitle(null);
    }
}
