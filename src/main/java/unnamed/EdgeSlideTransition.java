/*
 * Supplies the start offset for a fade-and-short-slide transition: the stored mode chooses a
 * horizontal or vertical slide and adds the transition's slide distance to, or subtracts it from,
 * the view's current translation, while unknown modes defer to the base component.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.transition.FadeAndShortSlide;

public final class EdgeSlideTransition extends BaseComponent {
    public final byte slideMode;

    public EdgeSlideTransition(byte slideMode) {
        super(0);
        this.slideMode = slideMode;
    }

    @Override
    public float calculateTranslationX(FadeAndShortSlide fadeAndShortSlide, ViewGroup viewGroup, View view, int[] iArr) {
        // Modes 0 and 1 are mirror images, and each flips its sign when the parent's layout
        // direction is right to left (value 1).
        switch (this.slideMode) {
            case 0:
                return viewGroup.getLayoutDirection() == 1 ? view.getTranslationX() + fadeAndShortSlide.getHorizontalDistance(viewGroup) : view.getTranslationX() - fadeAndShortSlide.getHorizontalDistance(viewGroup);
            case 1:
                return viewGroup.getLayoutDirection() == 1 ? view.getTranslationX() - fadeAndShortSlide.getHorizontalDistance(viewGroup) : view.getTranslationX() + fadeAndShortSlide.getHorizontalDistance(viewGroup);
            case 2:
                // iArr arrives holding the view's screen position; its x is read before
                // getLocationOnScreen overwrites the array with the parent's position. Example:
                // view left 100 and width 200 give a center of 200; a parent at x 0 that is 1000
                // wide, with no epicenter, gives 500, so 200 < 500 and the view moves by minus the
                // distance.
                int viewLeft = iArr[0];
                int width = view.getWidth() / 2;
                viewGroup.getLocationOnScreen(iArr);
                Rect epicenter = fadeAndShortSlide.getEpicenter();
                int centerX;
                if (epicenter == null) {
                    centerX = iArr[0] + (viewGroup.getWidth() / 2);
                } else {
                    centerX = epicenter.centerX();
                }
                return viewLeft + width < centerX ? view.getTranslationX() - fadeAndShortSlide.getHorizontalDistance(viewGroup) : view.getTranslationX() + fadeAndShortSlide.getHorizontalDistance(viewGroup);
            default:
                return super.calculateTranslationX(fadeAndShortSlide, viewGroup, view, iArr);
        }
    }

    @Override
    public float calculateTranslationY(FadeAndShortSlide fadeAndShortSlide, ViewGroup viewGroup, View view, int[] iArr) {
        switch (this.slideMode) {
            case 3:
                return view.getTranslationY() + fadeAndShortSlide.getVerticalDistance(viewGroup);
            case 4:
                return view.getTranslationY() - fadeAndShortSlide.getVerticalDistance(viewGroup);
            default:
                return super.calculateTranslationY(fadeAndShortSlide, viewGroup, view, iArr);
        }
    }
}
