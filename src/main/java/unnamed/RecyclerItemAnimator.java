/*
 * Item animator that queues moves and change cross-fades for list items and can cut any or all of
 * them short. animateChange and animateMove set a view's starting translation and alpha, then
 * queue a record in pendingMoves or pendingChanges. endAnimation and endAnimations put views in
 * their final state (translation 0, alpha 1), report each stopped holder and drop it from the
 * pending, per-group and done lists. isRunning treats any non-empty list as activity. Both animate
 * methods call prepareAnimation first, which ends whatever was still running on that holder.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;

public final class RecyclerItemAnimator extends ItemAnimatorBase {
    /**
     * Shared by all instances. It is created on the first prepareAnimation from a fresh
     * ValueAnimator's default interpolator.
     */
    public static TimeInterpolator interpolator;

    /**
     * Holders queued for removal. Ending them resets alpha to 1 and reports them finished.
     */
    public ArrayList pendingRemovals;
    public ArrayList pendingAdditions;
    /**
     * PositionHolder records from animateMove: the source holder plus the start point (left, top)
     * and end point (right, bottom).
     */
    public ArrayList pendingMoves;
    /**
     * The four "Done" lists are only pruned by endAnimation and only have their view animators
     * cancelled by endAnimations; their views are not reset.
     */
    public ArrayList pendingMovesDone;
    public ArrayList pendingRemovalsDone;
    public ArrayList pendingAddsDone;
    /**
     * ChangeInfo records from animateChange, each linking an outgoing and an incoming holder.
     */
    public ArrayList pendingChanges;
    public ArrayList pendingAnimationsDone;

    /**
     * Lists of lists: each inner list is a group of move, addition or change records, and an
     * emptied inner group is removed.
     */
    public ArrayList movesPerGroup;
    public ArrayList additionsPerGroup;
    public ArrayList changesPerGroup;

    public boolean dispatchPending;

    @Override
    public final boolean animateChange(ViewHolderBase oldHolder, ViewHolderBase newHolder, ScreenDimensions oldInfo, ScreenDimensions newInfo) {
        int oldLeft = oldInfo.width;
        int oldTop = oldInfo.height;
        int newLeft;
        int newTop;
        // An ignored new holder gets its start point as its end point, so no slide is set up for
        // it.
        if (newHolder.shouldIgnore()) {
            newLeft = oldInfo.width;
            newTop = oldInfo.height;
        } else {
            newLeft = newInfo.width;
            newTop = newInfo.height;
        }

        // The same holder on both sides is a plain move; for example, going from top 0 to top 120
        // queues a 120-pixel vertical move.
        if (oldHolder == newHolder) {
            return this.animateMove(oldHolder, oldLeft, oldTop, newLeft, newTop);
        } else {
            // prepareAnimation ends any running animation, which can snap the view to rest. So the
            // old view's translation and alpha are read first and restored afterwards, and the
            // cross-fade starts from where the view currently appears.
            float prevTranslationX = oldHolder.itemView.getTranslationX();
            float prevTranslationY = oldHolder.itemView.getTranslationY();
            float prevAlpha = oldHolder.itemView.getAlpha();
            this.prepareAnimation(oldHolder);
            oldHolder.itemView.setTranslationX(prevTranslationX);
            oldHolder.itemView.setTranslationY(prevTranslationY);
            oldHolder.itemView.setAlpha(prevAlpha);
            this.prepareAnimation(newHolder);
            // The new view starts offset back toward the old spot, including the old view's
            // leftover translation: old left 0, new left 100 and old translation 10 give -(100 - 0
            // - 10) = -90.
            newHolder.itemView.setTranslationX(-((int)((float)(newLeft - oldLeft) - prevTranslationX)));
            newHolder.itemView.setTranslationY(-((int)((float)(newTop - oldTop) - prevTranslationY)));
            newHolder.itemView.setAlpha(0.0F);
            ArrayList pendingChanges = this.pendingChanges;
            ChangeInfo changeInfo = new ChangeInfo();
            changeInfo.oldHolder = oldHolder;
            changeInfo.newHolder = newHolder;
            changeInfo.oldLeft = oldLeft;
            changeInfo.oldTop = oldTop;
            changeInfo.newLeft = newLeft;
            changeInfo.newTop = newTop;
            pendingChanges.add(changeInfo);
            // Returns true because a change record was queued.
            return true;
        }
    }

    @Override
    public final void endAnimation(ViewHolderBase holder) {
        ArrayList usedAdditions = this.additionsPerGroup;
        ArrayList usedMoves = this.movesPerGroup;
        ArrayList usedChanges = this.changesPerGroup;
        View view = holder.itemView;
        // Cancels the view's property animator before cleaning up the lists.
        view.animate().cancel();
        int moveCnt = this.pendingMoves.size() - 1;

        int j;
        // Loops walk backwards so that removing an entry does not shift the indices still to be
        // visited.
        for(int additionsIdx = moveCnt; additionsIdx >= 0; --additionsIdx) {
            PositionHolder movesIdx = (PositionHolder)this.pendingMoves.get(additionsIdx);
            if (movesIdx.source == holder) {
                view.setTranslationY(0.0F);
                view.setTranslationX(0.0F);
                this.dispatchAnimationFinished(holder);
                this.pendingMoves.remove(additionsIdx);
            }
        }

        // Clears the holder from whichever side of a pending change it occupies. A record is
        // dropped only when both sides are empty.
        cancelListFor(this.pendingChanges, holder);
        if (this.pendingAdditions.remove(holder)) {
            view.setAlpha(1.0F);
            this.dispatchAnimationFinished(holder);
        }

        if (this.pendingRemovals.remove(holder)) {
            view.setAlpha(1.0F);
            this.dispatchAnimationFinished(holder);
        }

        int additionsListIdx;
        for(int idx = usedChanges.size() - 1; idx >= 0; --idx) {
            ArrayList additionsList = (ArrayList)usedChanges.get(idx);
            cancelListFor(additionsList, holder);
            if (additionsList.isEmpty()) {
                usedChanges.remove(idx);
            }
        }

        for(additionsListIdx = usedMoves.size() - 1; additionsListIdx >= 0; --additionsListIdx) {
            ArrayList moveList = (ArrayList)usedMoves.get(additionsListIdx);

            for(int moveIdx = moveList.size() - 1; moveIdx >= 0; --moveIdx) {
                // break stops at the first matching move in each group, and the group is removed
                // once it is empty.
                if (((PositionHolder)moveList.get(moveIdx)).source == holder) {
                    view.setTranslationY(0.0F);
                    view.setTranslationX(0.0F);
                    this.dispatchAnimationFinished(holder);
                    moveList.remove(moveIdx);
                    if (moveList.isEmpty()) {
                        usedMoves.remove(additionsListIdx);
                    }
                    break;
                }
            }
        }

        for(j = usedAdditions.size() - 1; j >= 0; --j) {
            ArrayList additions = (ArrayList)usedAdditions.get(j);
            if (additions.remove(holder)) {
                view.setAlpha(1.0F);
                this.dispatchAnimationFinished(holder);
                if (additions.isEmpty()) {
                    usedAdditions.remove(j);
                }
            }
        }

        // The holder's own animator was already cancelled above, so the done lists only need the
        // holder removed.
        this.pendingAddsDone.remove(holder);
        this.pendingAnimationsDone.remove(holder);
        this.pendingMovesDone.remove(holder);
        this.pendingRemovalsDone.remove(holder);
        // May report the whole animator finished if this holder was the last active one.
        this.dispatchFinishedIfIdle();
    }

    @Override
    public final void endAnimations() {
        ArrayList pendingChanges = this.pendingChanges;
        ArrayList usedChanges = this.changesPerGroup;
        ArrayList usedAdditions = this.additionsPerGroup;
        ArrayList usedMoves = this.movesPerGroup;
        ArrayList pendingRemovals = this.pendingRemovals;
        ArrayList pendingAdditions = this.pendingAdditions;
        ArrayList pendingMoves = this.pendingMoves;

        int i;
        int j;
        for(i = pendingMoves.size() - 1; i >= 0; --i) {
            PositionHolder holder = (PositionHolder)pendingMoves.get(i);
            View view = holder.source.itemView;
            view.setTranslationY(0.0F);
            view.setTranslationX(0.0F);
            this.dispatchAnimationFinished(holder.source);
            pendingMoves.remove(i);
        }

        for(i = pendingAdditions.size() - 1; i >= 0; --i) {
            ViewHolderBase holder1 = (ViewHolderBase)pendingAdditions.get(i);
            holder1.itemView.setAlpha(1.0F);
            this.dispatchAnimationFinished(holder1);
            pendingAdditions.remove(i);
        }

        for(i = pendingRemovals.size() - 1; i >= 0; --i) {
            ViewHolderBase holder2 = (ViewHolderBase)pendingRemovals.get(i);
            holder2.itemView.setAlpha(1.0F);
            this.dispatchAnimationFinished(holder2);
            pendingRemovals.remove(i);
        }

        // Each side of a change is finished separately, so a record with both holders produces two
        // finish reports.
        for(i = pendingChanges.size() - 1; i >= 0; --i) {
            ChangeInfo changeInfo = (ChangeInfo)pendingChanges.get(i);
            ViewHolderBase changeHolder;
            if (changeInfo.oldHolder != null) {
                changeHolder = changeInfo.oldHolder;
                this.endChangeFor(changeInfo, changeHolder);
            }

            if (changeInfo.newHolder != null) {
                changeHolder = changeInfo.newHolder;
                this.endChangeFor(changeInfo, changeHolder);
            }
        }

        // Cleared in one step, because endChangeFor only sets holders to null and never removes
        // the record.
        pendingChanges.clear();
        if (this.isRunning()) {
            for(i = usedMoves.size() - 1; i >= 0; --i) {
                ArrayList moveList = (ArrayList)usedMoves.get(i);

                for(j = moveList.size() - 1; j >= 0; --j) {
                    PositionHolder moveInfo = (PositionHolder)moveList.get(j);
                    View view = moveInfo.source.itemView;
                    view.setTranslationY(0.0F);
                    view.setTranslationX(0.0F);
                    this.dispatchAnimationFinished(moveInfo.source);
                    moveList.remove(j);
                    if (moveList.isEmpty()) {
                        usedMoves.remove(moveList);
                    }
                }
            }

            for(i = usedAdditions.size() - 1; i >= 0; --i) {
                ArrayList additionList = (ArrayList)usedAdditions.get(i);

                for(j = additionList.size() - 1; j >= 0; --j) {
                    ViewHolderBase holder = (ViewHolderBase)additionList.get(j);
                    View view = holder.itemView;
                    view.setAlpha(1.0F);
                    this.dispatchAnimationFinished(holder);
                    additionList.remove(j);
                    if (additionList.isEmpty()) {
                        usedAdditions.remove(additionList);
                    }
                }
            }

            for(i = usedChanges.size() - 1; i >= 0; --i) {
                ArrayList changeList = (ArrayList)usedChanges.get(i);

                for(j = changeList.size() - 1; j >= 0; --j) {
                    ChangeInfo changeInfo = (ChangeInfo)changeList.get(j);
                    ViewHolderBase changeHolder;
                    if (changeInfo.oldHolder != null) {
                        changeHolder = changeInfo.oldHolder;
                        this.endChangeFor(changeInfo, changeHolder);
                    }

                    if (changeInfo.newHolder != null) {
                        changeHolder = changeInfo.newHolder;
                        this.endChangeFor(changeInfo, changeHolder);
                    }

                    if (changeList.isEmpty()) {
                        usedChanges.remove(changeList);
                    }
                }
            }

            // Done lists only have their view animators cancelled here; their contents stay.
            cancelAll(this.pendingAddsDone);
            cancelAll(this.pendingRemovalsDone);
            cancelAll(this.pendingAnimationsDone);
            cancelAll(this.pendingMovesDone);
            if (super.finishedListeners.size() > 0) {
                super.finishedListeners.get(0).getClass();
                Logger2.d();
            } else {
                super.finishedListeners.clear();
            }

        }
    }

    @Override
    public final boolean isRunning() {
        return !this.pendingRemovals.isEmpty() ||
                !this.pendingChanges.isEmpty() ||
                !this.pendingMoves.isEmpty() ||
                !this.pendingAdditions.isEmpty() ||
                !this.pendingRemovalsDone.isEmpty() ||
                !this.pendingAddsDone.isEmpty() ||
                !this.pendingAnimationsDone.isEmpty() ||
                !this.pendingMovesDone.isEmpty() ||
                !this.movesPerGroup.isEmpty() ||
                !this.additionsPerGroup.isEmpty() ||
                !this.changesPerGroup.isEmpty();
    }

    /**
     * Adds the view's current translation to the start point, so an interrupted move continues
     * from where the view appears. For example, fromY 0 with translationY 30 and toY 100 gives
     * deltaY 70 and a starting translationY of -70.
     */
    public final boolean animateMove(ViewHolderBase holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        fromX += (int)holder.itemView.getTranslationX();
        fromY += (int)holder.itemView.getTranslationY();
        // Runs after the translation has been read, because endAnimation inside it may reset the
        // translation to 0.
        this.prepareAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // A move of zero distance finishes at once and returns false, so no record is queued.
        if (deltaX == 0 && deltaY == 0) {
            this.dispatchAnimationFinished(holder);
            return false;
        } else {
            // Only non-zero axes are written. The other axis keeps whatever prepareAnimation left.
            if (deltaX != 0) {
                view.setTranslationX((float)(-deltaX));
            }

            if (deltaY != 0) {
                view.setTranslationY((float)(-deltaY));
            }

            ArrayList pendingMoves = this.pendingMoves;
            PositionHolder moveInfo = new PositionHolder();
            moveInfo.source = holder;
            moveInfo.left = fromX;
            moveInfo.top = fromY;
            moveInfo.right = toX;
            moveInfo.bottom = toY;
            pendingMoves.add(moveInfo);
            return true;
        }
    }

    /**
     * Does nothing while any list is non-empty. Once idle, it null-checks the first finished
     * listener and logs when there are listeners; otherwise it clears the empty listener list.
     */
    public final void dispatchFinishedIfIdle() {
        if (!this.isRunning()) {
            if (super.finishedListeners.size() > 0) {
                super.finishedListeners.get(0).getClass();
                Logger2.d();
            } else {
                super.finishedListeners.clear();
            }

        }
    }

    /**
     * Walks a ChangeInfo list backwards, finishing whichever side matches the holder. A record is
     * removed only when neither side still holds a view.
     */
    public final void cancelListFor(ArrayList changes, ViewHolderBase holder) {
        for(int idx = changes.size() - 1; idx >= 0; --idx) {
            ChangeInfo changeInfo = (ChangeInfo)changes.get(idx);
            if (this.endChangeFor(changeInfo, holder) && changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                changes.remove(changeInfo);
            }
        }
    }

    /**
     * Returns false, changing nothing, when the item is on neither side. newHolder is checked
     * first, so if both sides are the same holder, one call clears only newHolder.
     */
    public final boolean endChangeFor(ChangeInfo changeInfo, ViewHolderBase item) {
        if (changeInfo.newHolder == item) {
            changeInfo.newHolder = null;
        } else {
            if (changeInfo.oldHolder != item) {
                return false;
            }

            changeInfo.oldHolder = null;
        }

        View view = item.itemView;
        // Resets the view before reporting, so a cut-short fade or slide does not leave the view
        // half-transparent or offset.
        view.setAlpha(1.0F);
        view.setTranslationX(0.0F);
        view.setTranslationY(0.0F);
        this.dispatchAnimationFinished(item);
        return true;
    }

    /**
     * Only cancels property animators. The list contents and view properties are left untouched.
     */
    public static void cancelAll(ArrayList viewHolders) {
        for(int i = viewHolders.size() - 1; i >= 0; --i) {
            View view = ((ViewHolderBase)viewHolders.get(i)).itemView;
            view.animate().cancel();
        }

    }

    /**
     * Installs the shared interpolator on the view's animator, then ends anything in progress for
     * the holder. This is why callers read translation and alpha before calling it.
     */
    public final void prepareAnimation(ViewHolderBase holder) {
        if (interpolator == null) {
            interpolator = (new ValueAnimator()).getInterpolator();
        }

        holder.itemView.animate().setInterpolator(interpolator);
        this.endAnimation(holder);
    }
}
