/*
 * Draws a focus highlight for whichever view inside a host view has focus. applyFocusHighlight
 * checks that the view lies under host and may switch to an enclosing tagged focus row that holds
 * a single focusable item. It then swaps that row's background, adds a GlowDrawable overlay sized
 * to the target and animates it. clearFocusHighlight undoes all of this from the saved fields, and
 * every apply starts by clearing, so at most one view carries the highlight. release unregisters
 * the listeners and blocks further highlights. The static helpers style buttons, animate a group's
 * entry and check whether animations are enabled.
 */
package unnamed;

import android.animation.AnimatorInflater;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.elverio.playerpro.R;

public final class DialogStyler {
    /**
     * View that currently carries the ring, either the focused view or its enclosing focus row;
     * null when nothing is highlighted.
     */
    public View highlightedView;
    /**
     * Row background taken before it was swapped for the focus background; meaningful only while
     * replacedBackground is true.
     */
    public Drawable savedBackground;
    public boolean replacedBackground;
    /**
     * While set, applyFocusHighlight draws nothing.
     */
    public boolean focusSuppressed;
    /**
     * Set by release and never cleared, so no highlight is drawn afterwards.
     */
    public boolean released;
    public GlowDrawable focusRing;
    public ValueAnimator focusAnimator;
    public final View host;
    public final FocusChangeForwarder globalFocusListener;
    public final WindowFocusForwarder windowFocusListener;
    public final ListenerAdapter layoutChangeListener;

    /**
     * Registers both listeners at once, so they stay on host's view tree until release removes
     * them.
     */
    public DialogStyler(View host) {
        this.host = host;
        globalFocusListener = new FocusChangeForwarder(this);
        windowFocusListener = new WindowFocusForwarder(this);
        layoutChangeListener = new ListenerAdapter(this, (byte) 2);
        host.getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusListener);
        host.getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusListener);
    }

    // Counts focusable items under the view, stopping once two have been found.
    public static int countFocusableItems(View view) {
        // Invisible, gone or disabled views count as zero, along with all their descendants.
        if (view.getVisibility() == View.VISIBLE && view.isEnabled()) {
            // A focusable view that is clickable, or a text field, counts as one item and its
            // children are not searched. A scroll view never counts itself, but its children can.
            if (!(view instanceof ScrollView) && view.isFocusable() && (view.isClickable() || view instanceof EditText)) {
                return 1;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                int count = 0;
                // Stops once the count reaches 2, since callers only test for exactly one; a child
                // adding 2 to an existing 1 can still give 3.
                for (int index = 0; index < group.getChildCount() && count < 2; index++) {
                    count += countFocusableItems(group.getChildAt(index));
                }
                return count;
            }
        }
        return 0;
    }

    // Fades the group in while sliding it up from slightly below.
    public static void animateEnter(ViewGroup group) {
        // Resets alpha and offset first, so a cancelled earlier run leaves no half-faded state and
        // the group stays fully shown when animations are off.
        group.animate().cancel();
        group.setAlpha(1.0F);
        group.setTranslationY(0.0F);
        if (!areAnimationsEnabled(group)) {
            return;
        }
        group.setAlpha(0.78F);
        // Starts 6 dp below its place, which is 12 pixels at density 2.0, and eases back to 0 over
        // 180 ms.
        group.setTranslationY(group.getResources().getDisplayMetrics().density * 6.0F);
        group.animate().alpha(1.0F).translationY(0.0F).setDuration(180L).setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * Before API 26 it reads the global animator duration scale, treating a missing value as 1 and
     * a scale of 0 as disabled.
     */
    public static boolean areAnimationsEnabled(View view) {
        if (Build.VERSION.SDK_INT >= 26) {
            return ValueAnimator.areAnimatorsEnabled();
        }
        return Settings.Global.getFloat(view.getContext().getContentResolver(), "animator_duration_scale", 1.0F) > 0.0F;
    }

    public static void prepareButtons(View view) {
        // The tag marks buttons that are already styled, so another call on the same tree neither
        // restyles them nor loads a second press animator; the walk still visits every child.
        if (view instanceof Button && view.getTag(R.id.settings_motion_prepared) == null) {
            BaseMenuItem.styleButton((Button) view);
            view.setTag(R.id.settings_motion_prepared, Boolean.TRUE);
            view.setElevation(0.0F);
            view.setStateListAnimator(AnimatorInflater.loadStateListAnimator(view.getContext(),
                    R.animator.settings_button_press));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                prepareButtons(group.getChildAt(i));
            }
        }
    }

    public final void clearFocusHighlight() {
        // Stops the animator, detaches the layout listener and the overlay, and puts back a
        // swapped background. Leaves focusSuppressed and released untouched.
        ValueAnimator animator = this.focusAnimator;
        if (animator != null) {
            animator.cancel();
            this.focusAnimator = null;
        }
        View view = this.highlightedView;
        if (view != null) {
            view.removeOnLayoutChangeListener(layoutChangeListener);
            if (focusRing != null) {
                this.highlightedView.getOverlay().remove(focusRing);
            }
            if (replacedBackground) {
                this.highlightedView.setBackground(savedBackground);
            }
        }
        this.highlightedView = null;
        focusRing = null;
        savedBackground = null;
        replacedBackground = false;
    }

    /**
     * Listeners can only be removed while the observer is alive, so a dead observer is skipped.
     */
    public final void release() {
        released = true;
        clearFocusHighlight();
        View host = this.host;
        if (host.getViewTreeObserver().isAlive()) {
            host.getViewTreeObserver().removeOnGlobalFocusChangeListener(globalFocusListener);
            host.getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
        }
    }

    public final void setFocusSuppressed(boolean suppressed) {
        this.focusSuppressed = suppressed;
        if (suppressed) {
            clearFocusHighlight();
            return;
        }
        // Highlights whatever view inside host has focus now; if there is none, no highlight
        // remains.
        applyFocusHighlight(host.findFocus());
    }

    public final void applyFocusHighlight(View focused) {
        // Clearing first keeps at most one highlighted view, even when this method returns early.
        clearFocusHighlight();
        if (released || focusSuppressed || focused == null || !focused.isEnabled() || focused instanceof ScrollView) {
            return;
        }
        View view = focused;
        // Climbs the parents of focused; only a view that reaches host is highlighted, and
        // otherwise the loop ends with nothing drawn.
        while (view != null) {
            View host = this.host;
            if (view == host) {
                this.highlightedView = focused;
                // Highlight the enclosing focus row instead when it holds a single focusable item.
                View row = focused;
                // Stops at the nearest ancestor tagged as a focus row; a row with two or more
                // focusable items keeps the focused view itself as the target.
                while (row != null && row != host) {
                    if (Boolean.TRUE.equals(row.getTag(R.id.settings_focus_row))) {
                        if (countFocusableItems(row) == 1) {
                            this.highlightedView = row;
                        }
                        break;
                    }
                    ViewParent rowParent = row.getParent();
                    row = rowParent instanceof View ? (View) rowParent : null;
                }
                View target = this.highlightedView;
                // The background is swapped only when the row, rather than the focused view, is
                // highlighted.
                replacedBackground = target != focused;
                Drawable background = target.getBackground();
                Drawable current;
                if (background == null) {
                    current = null;
                } else {
                    // getCurrent picks the drawable shown for the present state, for example from
                    // a state-list background.
                    current = background.getCurrent();
                }
                // Backgrounds that already draw their own focus ring get no overlay.
                if (current instanceof LayerDrawable
                        && ((LayerDrawable) current).findDrawableByLayerId(R.id.settings_button_focus_ring) != null) {
                    // Returns with no overlay and no listener added, so clearFocusHighlight has
                    // nothing to undo for this view.
                    this.highlightedView = null;
                    return;
                }
                if (replacedBackground) {
                    savedBackground = this.highlightedView.getBackground();
                    this.highlightedView.setBackgroundResource(R.drawable.bg_settings_remote_focus);
                }
                this.focusRing = new GlowDrawable(this.highlightedView.getResources().getDisplayMetrics().density);
                // The ring matches the target's current size; the layout listener added next is
                // removed again by clearFocusHighlight.
                this.focusRing.setBounds(0, 0, this.highlightedView.getWidth(), this.highlightedView.getHeight());
                this.highlightedView.getOverlay().add(this.focusRing);
                this.highlightedView.addOnLayoutChangeListener(layoutChangeListener);
                if (areAnimationsEnabled(this.highlightedView)) {
                    GlowDrawable ring = this.focusRing;
                    // Runs from 0.68 to 1.0 over 140 ms and passes each value to the ring through
                    // the update adapter. When animations are disabled it is skipped, and the ring
                    // stays as constructed.
                    focusAnimator = ValueAnimator.ofFloat(0.68F, 1.0F);
                    focusAnimator.setDuration(140L);
                    focusAnimator.setInterpolator(new DecelerateInterpolator());
                    focusAnimator.addUpdateListener(new AnimatorUpdateAdapter(ring, (byte) 2));
                    focusAnimator.start();
                }
                return;
            }
            // The walk ends at a parent that is not a View, such as the view root.
            ViewParent parent = view.getParent();
            if (parent instanceof View) {
                view = (View) parent;
                continue;
            }
            view = null;
        }
    }
}
