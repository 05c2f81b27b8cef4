/*
 * Lets a wrapped drawable be recreated from shared constant state. Each newDrawable variant builds
 * a fresh WrappedDrawable, fills it with a drawable created by the delegate state and sets the
 * wrapper's callback on that inner drawable. Theme and configuration queries pass straight to the
 * delegate.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class WrappedConstantState extends Drawable.ConstantState {
    public final Drawable.ConstantState delegate;

    public WrappedConstantState(Drawable.ConstantState constantState) {
        this.delegate = constantState;
    }

    @Override
    public final boolean canApplyTheme() {
        return this.delegate.canApplyTheme();
    }

    @Override
    public final int getChangingConfigurations() {
        return this.delegate.getChangingConfigurations();
    }

    @Override
    public final Drawable newDrawable() {
        WrappedDrawable wrappedDrawable = new WrappedDrawable(null);
        wrappedDrawable.drawable = this.delegate.newDrawable();
        // Setting the callback routes the inner drawable's invalidation and scheduling calls
        // through the wrapper's callback.
        wrappedDrawable.drawable.setCallback(wrappedDrawable.callback);
        return wrappedDrawable;
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        WrappedDrawable wrappedDrawable = new WrappedDrawable(null);
        wrappedDrawable.drawable = this.delegate.newDrawable(resources);
        wrappedDrawable.drawable.setCallback(wrappedDrawable.callback);
        return wrappedDrawable;
    }

    @Override
    public final Drawable newDrawable(Resources resources, Resources.Theme theme) {
        WrappedDrawable wrappedDrawable = new WrappedDrawable(null);
        // Resources and theme are both passed through, so themed attributes resolve in the new
        // inner drawable.
        wrappedDrawable.drawable = this.delegate.newDrawable(resources, theme);
        wrappedDrawable.drawable.setCallback(wrappedDrawable.callback);
        return wrappedDrawable;
    }
}
