/*
 * Builds the stacked views of one pane and then toggles their visibility. init() must run once
 * before any other instance method, since those methods use the fields it fills, such as animator
 * and loadingView. Views are added to the root in order, so the later ones draw above the photos:
 * texts, spinner and progress bar. Most views start invisible. The visibility helpers report
 * whether a view actually changed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.elverio.photo.PhotoView;

/**
 * The views of one side pane of the split presentation, built into the pane's root by init(): a
 * background, two photos in an animator (one shown while the other loads), an overlay with the
 * page title, top and bottom bars, and loading, message, notice and caption texts.
 */
public final class PanelViews {
    public final View root;
    public final int minSize;
    public View backgroundView;
    public ViewAnimator animator;
    public ViewAnimator switcher;
    public View photoContainer;
    public PhotoView primaryPhoto;
    public PhotoView secondaryPhoto;
    public View overlay;
    public TextView titleView;
    public View topBar;
    public View bottomBar;
    public ProgressBar loadingView;
    public ProgressBar progressView;
    public TextView messageView;
    public TextView noticeView;
    public TextView captionText;
    public int backgroundRes;
    public String currentTitle;
    public String pendingUrl;
    public int pending;

    public PanelViews(View root, int minSize) {
        this.root = root;
        this.minSize = minSize;
    }

    public final void init() {
        Context context = root.getContext();
        // root must be a ViewGroup, or this cast throws ClassCastException. Every child gets
        // FrameLayout params, and their gravity only takes effect inside a FrameLayout root.
        ViewGroup group = (ViewGroup) root;
        backgroundView = new View(context);
        backgroundView.setVisibility(View.INVISIBLE);
        // Here and below, -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        group.addView(backgroundView, new FrameLayout.LayoutParams(-1, -1));

        animator = new ViewAnimator(context);
        // Changing the displayed photo cross-fades it with the platform fade animations.
        animator.setInAnimation(context, android.R.anim.fade_in);
        animator.setOutAnimation(context, android.R.anim.fade_out);
        primaryPhoto = new PhotoView(context);
        secondaryPhoto = new PhotoView(context);
        animator.addView(primaryPhoto, new FrameLayout.LayoutParams(-1, -1));
        animator.addView(secondaryPhoto, new FrameLayout.LayoutParams(-1, -1));
        animator.setVisibility(View.INVISIBLE);
        // switcher and photoContainer alias the same animator, so hiding or swapping through any
        // of the three fields affects this one view.
        switcher = animator;
        photoContainer = animator;
        group.addView(animator, new FrameLayout.LayoutParams(-1, -1));

        FrameLayout overlayLayout = new FrameLayout(context);
        titleView = text(context, 24);
        overlayLayout.addView(titleView, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        overlayLayout.setVisibility(View.INVISIBLE);
        overlay = overlayLayout;
        group.addView(overlay, new FrameLayout.LayoutParams(-1, -1));

        topBar = new View(context);
        // The bars are half-transparent black (alpha 0x80), minSize tall, and sit at the top and
        // bottom edges.
        topBar.setBackgroundColor(0x80000000);
        topBar.setVisibility(View.INVISIBLE);
        group.addView(topBar, new FrameLayout.LayoutParams(-1, minSize, Gravity.TOP));
        bottomBar = new View(context);
        bottomBar.setBackgroundColor(0x80000000);
        bottomBar.setVisibility(View.INVISIBLE);
        group.addView(bottomBar, new FrameLayout.LayoutParams(-1, minSize, Gravity.BOTTOM));

        captionText = text(context, 18);
        group.addView(captionText, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        noticeView = text(context, 20);
        group.addView(noticeView, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
        messageView = text(context, 22);
        messageView.setVisibility(View.INVISIBLE);
        group.addView(messageView, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.INVISIBLE);
        // The spinner is a minSize square in the centre. The horizontal progress bar added next is
        // visible from the start.
        group.addView(loadingView, new FrameLayout.LayoutParams(minSize, minSize, Gravity.CENTER));
        progressView = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        group.addView(progressView, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
    }

    /**
     * Shared style for every text view of the pane: white, centred, with the size given in sp.
     */
    public static TextView text(Context context, int sizeSp) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** Sets the view's visibility; true when it changed. */
    public static boolean applyVisibility(View view, int visibility) {
        // A null view, or one already at the wanted visibility, is left alone and reports false.
        // For example, hiding an INVISIBLE view returns false.
        if (view == null || view.getVisibility() == visibility) return false;
        view.setVisibility(visibility);
        return true;
    }

    public static boolean updateVisibility(View view, int visibility) {
        return applyVisibility(view, visibility);
    }

    /**
     * Unlike applyVisibility, this sets the visibility even when it is unchanged, and it reports
     * nothing.
     */
    public static void setContainerVisibility(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    public static void setProgressLevel(View view, int level) {
        // instanceof is false for null and for other view types, so those are ignored.
        if (view instanceof ProgressBar) ((ProgressBar) view).setProgress(level);
    }

    /** Shows or hides the photos; true when anything changed. */
    public final boolean updateViews(boolean showPhotos) {
        // Hiding touches only the animator. The spinner is hidden only when photos are shown, so a
        // visible spinner stays up while the photos are hidden.
        boolean changed = applyVisibility(animator, showPhotos ? View.VISIBLE : View.INVISIBLE);
        // |= keeps the result true if either step changed a view. For example, showing a hidden
        // animator while the spinner is already hidden still returns true.
        if (showPhotos) changed |= applyVisibility(loadingView, View.INVISIBLE);
        return changed;
    }

    public final boolean showPhoto(boolean show) {
        return updateViews(show);
    }

    public final void setLoading(boolean loading) {
        applyVisibility(loadingView, loading ? View.VISIBLE : View.INVISIBLE);
        // The root is invalidated on every call, whether or not the spinner changed.
        root.invalidate();
    }

    /** Drops the photo being loaded and goes back to the first photo. */
    public final void resetSlideshow(boolean hide) {
        pendingUrl = null;
        pending = 0;
        // Child 0 is primaryPhoto, so it becomes the shown photo again.
        if (animator.getDisplayedChild() != 0) animator.setDisplayedChild(0);
        // Hiding goes through updateViews, so the spinner's visibility is left as it is.
        if (hide) updateViews(false);
    }
}
