/*
 * Draws a right-edge scroll bar as a RecyclerView decoration, made visible whenever the list
 * scrolls. A scroll calls setState(1), which starts a 500 ms fade-in animator from its current
 * value when the bar is hidden or fading out, and always moves the pending hide task 1.5 s ahead.
 * onDraw sizes and places the thumb from the adapter count and the first visible position.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list's scroll bar that fades in while the list scrolls and fades out 1.5 s after it stops:
 * primaryView is the thumb, secondaryView the track, both drawn along the right edge.
 * animationState: 0 hidden, 1 fading in, 2 shown, 3 fading out.
 */
public final class ScrollbarFader extends RecyclerView.ItemDecoration {
    public final RecyclerView hostView;
    public final RecyclerView containerView;
    public final StateListDrawable primaryView;
    public final Drawable secondaryView;
    public final int width;
    public final ValueAnimator showHideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    public final TaskRunnable3 hideTask = new TaskRunnable3(this, (byte) 10);
    public int animationState = 0;

    public ScrollbarFader(RecyclerView list, StateListDrawable thumb, Drawable track, int width) {
        this.hostView = list;
        this.containerView = list;
        this.primaryView = thumb;
        this.secondaryView = track;
        this.width = width;
        showHideAnimator.addListener(new FadeAnimatorListener(this));
        showHideAnimator.addUpdateListener(new SwitchAnimationListener(this, (byte) 0));
        list.addItemDecoration(this);
        // Every scroll change shows the bar and pushes the hide back.
        list.setOnScrollChangeListener((v, x, y, oldX, oldY) -> setState(1));
    }

    /** 1 shows the bar and restarts the hide delay; 0 only redraws, once it has faded out. */
    public void setState(int state) {
        if (state == 0) {
            hostView.invalidate();
            return;
        }
        // A fade-out in progress is cancelled and the fade-in starts from its current value, so
        // the bar doesn't jump back to zero.
        if (animationState == 3) {
            showHideAnimator.cancel();
        }
        if (animationState == 0 || animationState == 3) {
            animationState = 1;
            showHideAnimator.setFloatValues((Float) showHideAnimator.getAnimatedValue(), 1.0f);
            showHideAnimator.setDuration(500);
            showHideAnimator.start();
        }
        // Removing the old post first leaves at most one pending hide.
        hostView.removeCallbacks(hideTask);
        hostView.postDelayed(hideTask, 1500);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int shown = parent.getChildCount();
        // Nothing is drawn while hidden, with no adapter or children, or when every item already
        // fits on screen.
        if (animationState == 0 || adapter == null || shown == 0 || adapter.getItemCount() <= shown) {
            return;
        }
        int height = parent.getHeight();
        int left = parent.getWidth() - width;
        // The thumb's share of the height matches the share of items shown, but is never shorter
        // than the bar is wide.
        int thumbHeight = Math.max(width, height * shown / adapter.getItemCount());
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        // With height 1000, 10 shown of 50 and a thumb of 200, a first position of 20 gives 800 *
        // 20 / 40 = 400. The min keeps the thumb from running past the bottom.
        int top = (height - thumbHeight) * Math.min(first, adapter.getItemCount() - shown) / (adapter.getItemCount() - shown);
        secondaryView.setBounds(left, 0, left + width, height);
        secondaryView.draw(canvas);
        primaryView.setBounds(left, top, left + width, top + thumbHeight);
        primaryView.draw(canvas);
    }
}
