/*
 * Wraps another ConstantState. Theme and configuration queries go straight to the wrapped state,
 * and each newDrawable overload returns a fresh VectorWrapperImpl holding a VectorDrawable built
 * by the wrapped state with the same arguments.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

public final class VectorConstantState extends Drawable.ConstantState {

    /**
     * Every call delegates here, so it must not be null.
     */
    public final Drawable.ConstantState wrappedState;

    public VectorConstantState(Drawable.ConstantState state) {

        this.wrappedState = state;
    }

    @Override
    public final boolean canApplyTheme() {

        return wrappedState.canApplyTheme();
    }

    @Override
    public int getChangingConfigurations() {

        return this.wrappedState.getChangingConfigurations();
    }

    @Override
    public final Drawable newDrawable() {

        VectorWrapper wrapper = new VectorWrapperImpl();

        // The wrapped state must produce a VectorDrawable; any other Drawable makes this cast
        // throw ClassCastException.
        wrapper.vectorDrawable = ((VectorDrawable) this.wrappedState.newDrawable());

        return wrapper;
    }

    @Override
    public final Drawable newDrawable(Resources resources) {

        VectorWrapper wrapper = new VectorWrapperImpl();

        // Passes resources through so the wrapped state builds its drawable against them.
        wrapper.vectorDrawable = ((VectorDrawable) this.wrappedState.newDrawable(
                resources
        ));

        return wrapper;
    }

    @Override
    public final Drawable newDrawable(Resources resources, Resources.Theme theme) {

        VectorWrapper wrapper = new VectorWrapperImpl();

        // Passes both resources and theme through, so theme attributes resolve the same way as in
        // the wrapped state.
        wrapper.vectorDrawable = ((VectorDrawable) this.wrappedState.newDrawable(
                resources,
                theme
        ));

        return wrapper;
    }
}
