package unnamed;

import android.animation.ValueAnimator;

/** Drives the focus ring's fade-in (kind 2): the animated value scales the ring's alpha. */
public final class AnimatorUpdateAdapter implements ValueAnimator.AnimatorUpdateListener {
    public final GlowDrawable ring;
    public final byte kind;

    public AnimatorUpdateAdapter(GlowDrawable ring, byte kind) {
        this.ring = ring;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ring.alphaScale = (Float) animation.getAnimatedValue();
        ring.invalidateSelf();
    }
}
