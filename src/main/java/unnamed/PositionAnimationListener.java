/*
 * Works as both an animator listener and a transition listener for the same translation move. The
 * constructor stores the start with the current translation removed, so that start plus any later
 * translation gives where the view is on screen. A cancel saves that position as a tag on the
 * hierarchy view. A pause and a resume switch the view between its terminal offset and the live
 * one. The end of the transition settles the terminal values and detaches the listener.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.transition.Transition;
import android.view.View;

import com.elverio.playerpro.R;

/**
 * Keeps a moving view's translation right across a translation transition: a pause remembers the
 * current offset, a resume puts it back, and the end restores the translation the view had.
 */
public final class PositionAnimationListener extends AnimatorListenerAdapter implements Transition.TransitionListener {
    public final View movingView;
    public final View viewInHierarchy;
    public final int startX;
    public final int startY;
    public final float terminalX;
    public final float terminalY;
    public int[] transitionPosition;
    public float pausedX;
    public float pausedY;

    public PositionAnimationListener(View movingView, View viewInHierarchy, int startX, int startY, float terminalX, float terminalY) {
        this.movingView = movingView;
        this.viewInHierarchy = viewInHierarchy;
        // Example: a start of 100 with a translation of 20 stores 80, so a translation of 35 at a
        // cancel records 80 + 35 = 115.
        this.startX = startX - Math.round(movingView.getTranslationX());
        this.startY = startY - Math.round(movingView.getTranslationY());
        this.terminalX = terminalX;
        this.terminalY = terminalY;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // The array is made on the first cancel and reused after that, and the same array object
        // is what gets stored as the tag.
        if (transitionPosition == null) transitionPosition = new int[2];
        transitionPosition[0] = Math.round(startX + movingView.getTranslationX());
        transitionPosition[1] = Math.round(startY + movingView.getTranslationY());
        // The next transition of this view starts from where this one was cut off.
        viewInHierarchy.setTag(R.id.transitionPosition, transitionPosition);
    }

    @Override
    public void onAnimationPause(Animator animator) {
        // The live offset is saved here because the view shows the terminal translation while it
        // is paused.
        pausedX = movingView.getTranslationX();
        pausedY = movingView.getTranslationY();
        movingView.setTranslationX(terminalX);
        movingView.setTranslationY(terminalY);
    }

    @Override
    public void onAnimationResume(Animator animator) {
        movingView.setTranslationX(pausedX);
        movingView.setTranslationY(pausedY);
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        movingView.setTranslationX(terminalX);
        movingView.setTranslationY(terminalY);
        // Once removed, this transition calls the listener no more.
        transition.removeListener(this);
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
