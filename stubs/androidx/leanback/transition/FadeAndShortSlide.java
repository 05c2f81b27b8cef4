// Stand-in for AndroidX leanback FadeAndShortSlide: a Visibility transition that fades views while sliding them a quarter of the scene.
package androidx.leanback.transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class FadeAndShortSlide extends Visibility {
    private final int mSlideEdge;
    private float mDistance = -1;

    public FadeAndShortSlide() {
        this(Gravity.START);
    }

    public FadeAndShortSlide(int slideEdge) {
        mSlideEdge = slideEdge;
    }

    public void setDistance(float distance) {
        mDistance = distance;
    }

    public float getHorizontalDistance(ViewGroup sceneRoot) {
        return mDistance >= 0 ? mDistance : sceneRoot.getWidth() / 4;
    }

    public float getVerticalDistance(ViewGroup sceneRoot) {
        return mDistance >= 0 ? mDistance : sceneRoot.getHeight() / 4;
    }

    private Animator animate(ViewGroup sceneRoot, View view, boolean appear) {
        boolean vertical = mSlideEdge == Gravity.TOP || mSlideEdge == Gravity.BOTTOM;
        float shift = vertical ? getVerticalDistance(sceneRoot) : getHorizontalDistance(sceneRoot);
        // START is treated as LEFT whatever the layout direction; leanback flips it for
        // right-to-left layouts.
        if (mSlideEdge == Gravity.START || mSlideEdge == Gravity.LEFT || mSlideEdge == Gravity.TOP) {
            shift = -shift;
        }
        String property = vertical ? "translationY" : "translationX";
        float rest = vertical ? view.getTranslationY() : view.getTranslationX();
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", appear ? 0f : 1f, appear ? 1f : 0f),
                ObjectAnimator.ofFloat(view, property, appear ? rest + shift : rest, appear ? rest : rest + shift));
        return set;
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return animate(sceneRoot, view, true);
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return animate(sceneRoot, view, false);
    }
}
