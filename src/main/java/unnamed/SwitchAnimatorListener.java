/*
 * Acts only when an animation ends on the SwitchButton, branching on the byte read from its J
 * field. 1 sets J to 2, zeroes lineColor in the PlayerParams G and copies viewRadius into its
 * radius; 3 resets J to 0; 4 resets J and calls broadcastEvent; 5 also flips isChecked first. Any
 * other value does nothing. Each branch that changes something calls postInvalidate.
 */
package unnamed;

import android.animation.Animator;

import com.suke.widget.SwitchButton;

public final class SwitchAnimatorListener implements Animator.AnimatorListener {
    public final SwitchButton button;

    public SwitchAnimatorListener(SwitchButton button) {
        this.button = button;
    }

    public void onAnimationEnd(Animator animation) {
        byte state = this.button.J;
        if (state != 1) {
            if (state != 3) {
                if (state != 4) {
                    // State 5 flips the checked flag, goes idle and then calls broadcastEvent(), so
                    // broadcastEvent() sees the new value.
                    if (state == 5) {
                        SwitchButton switchButton = this.button;
                        switchButton.isChecked = !switchButton.isChecked;
                        switchButton.J = 0;
                        switchButton.postInvalidate();
                        this.button.broadcastEvent();
                        return;
                    }
                    return;
                }
                this.button.J = 0;
                this.button.postInvalidate();
                this.button.broadcastEvent();
                return;
            }
            this.button.J = 0;
            this.button.postInvalidate();
            return;
        }
        SwitchButton switchButton2 = this.button;
        switchButton2.J = 2;
        switchButton2.G.lineColor = 0;
        PlayerParams playerParams = switchButton2.G;
        playerParams.radius = switchButton2.viewRadius;
        switchButton2.postInvalidate();
    }

    /**
     * Start, cancel and repeat callbacks have no effect; all handling happens in onAnimationEnd.
     */
    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }
}
