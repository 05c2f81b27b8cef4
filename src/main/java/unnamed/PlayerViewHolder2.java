/*
 * View holder keeping its presenter, animation property and mutable tag and binding; recycle has
 * an empty body, so those fields keep their values across recycling.
 */
package unnamed;

import android.view.View;

public final class PlayerViewHolder2 extends ViewHolderBase implements Recyclable {
    public Object tag;
    public final ImageCardPresenter host;
    public final AnimationProperty callbacks;
    public SlideAnimator binding;

    public PlayerViewHolder2(ImageCardPresenter host, View view, AnimationProperty callbacks) {
        super(view);
        this.host = host;
        this.callbacks = callbacks;
    }

    @Override
    public final void recycle() {
    }
}
