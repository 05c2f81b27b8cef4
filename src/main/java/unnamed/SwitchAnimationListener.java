package unnamed;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import com.suke.widget.SwitchButton;

public final class SwitchAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final byte type;
    public final Object target;
    
    public SwitchAnimationListener(final Object target, byte type) {
        super();
        this.type = type;
        this.target = target;
    }
    
    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        switch (type) {
            case 0: {
                final float floatValue = (Float)animation.getAnimatedValue();
                final ScrollbarFader itemViewHolder3 = (ScrollbarFader)target;
                // The cast truncates: a value of 0.5 gives alpha 127.
                final int n = (int)(floatValue * 255.0f);
                itemViewHolder3.primaryView.setAlpha(n);
                itemViewHolder3.secondaryView.setAlpha(n);
                itemViewHolder3.containerView.invalidate();
                return;
            }
            default: {
                final float n2 = (Float)animation.getAnimatedValue();
                final SwitchButton switchButton = (SwitchButton)target;
                final ArgbEvaluator l = switchButton.argbEvaluator;
                final byte j = switchButton.J;
                // For J of 1, 3 or 4, line color, radius and state color are interpolated, and
                // buttonX as well unless J is 1; J 5 moves buttonX; other values only trigger the
                // redraw.
                if (j == 1 || j == 3 || j == 4) {
                    switchButton.G.lineColor = ((Integer)l.evaluate(n2, (Object)switchButton.H.lineColor, (Object)switchButton.I.lineColor));
                    final PlayerParams g = switchButton.G;
                    final PlayerParams h = switchButton.H;
                    // Linear interpolation start + (end - start) * t: H.radius 10, I.radius 20 and
                    // t 0.25 give 12.5.
                    g.radius = (switchButton.I.radius - h.radius) * n2 + h.radius;
                    if (switchButton.J != 1) {
                        final PlayerParams h2 = switchButton.G;
                        final PlayerParams h3 = switchButton.H;
                        h2.buttonX = (switchButton.I.buttonX - h3.buttonX) * n2 + h3.buttonX;
                    }
                    switchButton.G.stateColor = ((Integer)l.evaluate(n2, (Object)switchButton.H.stateColor, (Object)switchButton.I.stateColor));
                }
                else if (j == 5) {
                    final PlayerParams g2 = switchButton.G;
                    final PlayerParams h4 = switchButton.H;
                    final float a = h4.buttonX;
                    g2.buttonX = (switchButton.I.buttonX - a) * n2 + a;
                    final float b = switchButton.buttonMinX;
                    // Knob travel as a 0..1 fraction; if buttonMaxX equals buttonMinX this divides by
                    // zero.
                    final float n3 = (switchButton.G.buttonX - b) / (switchButton.buttonMaxX - b);
                    final PlayerParams g3 = switchButton.G;
                    // The colors follow the knob's position fraction rather than the animation
                    // fraction: buttonMinX 0, buttonMaxX 40 and buttonX 10 give 0.25.
                    g3.stateColor = (Integer)l.evaluate(n3, (Object)switchButton.uncheckColor, (Object)switchButton.checkedColor);
                    switchButton.G.radius = switchButton.viewRadius * n3;
                    // The line color fades from 0, which is fully transparent in ARGB, to
                    // checkLineColor.
                    switchButton.G.lineColor = (Integer)l.evaluate(n3, (Object)0, (Object)switchButton.checkLineColor);
                }
                switchButton.postInvalidate();
                return;
            }
        }
    }
}
