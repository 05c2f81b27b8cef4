/*
 * Closes out one item's move animation for RecyclerItemAnimator: on cancel it snaps the view back
 * on each axis that moved; on end it detaches itself, reports the holder finished and lets the
 * owner signal completion once nothing is left running.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ItemAnimatorListener extends AnimatorListenerAdapter {
    public final RecyclerItemAnimator owner;
    public final ViewHolderBase holder;
    public final int deltaX;
    public final View itemView;
    public final int deltaY;
    public final ViewPropertyAnimator animator;

    public ItemAnimatorListener(RecyclerItemAnimator owner, ViewHolderBase holder, int deltaX, View itemView, int deltaY, ViewPropertyAnimator animator) {
        this.owner = owner;
        this.holder = holder;
        this.deltaX = deltaX;
        this.itemView = itemView;
        this.deltaY = deltaY;
        this.animator = animator;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // An axis with zero delta was never translated, so only the axes that moved are reset to
        // 0.
        if (this.deltaX != 0) {
            this.itemView.setTranslationX(0.0F);
        }

        if (this.deltaY != 0) {
            this.itemView.setTranslationY(0.0F);
        }

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // A ViewPropertyAnimator belongs to its view and is reused, so clearing the listener keeps
        // this callback from firing for the view's later animations.
        this.animator.setListener(null);
        RecyclerItemAnimator owner = this.owner;
        ViewHolderBase holder = this.holder;
        owner.dispatchAnimationFinished(holder);
        // Removal precedes dispatchFinishedIfIdle so the running list no longer counts this
        // holder when the owner checks whether all animations are done.
        owner.pendingMovesDone.remove(holder);
        owner.dispatchFinishedIfIdle();
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.owner.getClass();
    }
}
