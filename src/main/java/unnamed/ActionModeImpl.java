/*
 * Implements an action mode on top of an ActionBarContextView. Title, subtitle, custom view and
 * title-optional calls are forwarded to contextView. finish, invalidate and menu item selection go
 * to delegate, and item selection reaches delegate.callback cast to DisplayPlan. As a
 * MenuCloseCallback it also receives menu events, and a mode change invalidates the menu before
 * opening the overflow. The public fields context, contextView, delegate and menu are read without
 * null checks, so they must be assigned before any method runs.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ActionModeImpl extends ActionModeBase implements MenuCloseCallback {
    public Context context;
    public ActionBarContextView contextView;
    public ImageLoader delegate;
    public WeakReference customViewRef;
    public boolean finished;
    public MenuBuilder menu;

    @Override // unnamed.ActionModeBase
    public final void finish() {
        // finished makes finish idempotent: the delegate hears onActionModeFinished only on the
        // first call.
        if (this.finished) {
            return;
        }
        this.finished = true;
        this.delegate.onActionModeFinished(this);
    }

    @Override // unnamed.ActionModeBase
    public final View getCustomView() {
        // The custom view is held weakly, so this returns null if none was set, if it was cleared
        // with null, or if the view has been collected.
        WeakReference weakReference = this.customViewRef;
        if (weakReference != null) {
            return (View) weakReference.get();
        }
        return null;
    }

    @Override // unnamed.ActionModeBase
    public final MenuBuilder getMenu() {
        return this.menu;
    }

    @Override // unnamed.MenuCloseCallback
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        // delegate.callback is cast to DisplayPlan, so any other callback type throws
        // ClassCastException.
        return ((DisplayPlan) this.delegate.callback).onItemSelected(this, menuItem);
    }

    @Override // unnamed.ActionModeBase
    public final MenuInflater getMenuInflater() {
        // A new inflater is built on each call, from the context view's own context rather than
        // from the context field.
        return new ActionMenuInflater(this.contextView.getContext());
    }

    @Override // unnamed.ActionModeBase
    public final CharSequence getSubtitle() {
        return this.contextView.getSubtitle();
    }

    @Override // unnamed.ActionModeBase
    public final CharSequence getTitle() {
        return this.contextView.getTitle();
    }

    @Override // unnamed.ActionModeBase
    public final void invalidate() {
        this.delegate.onActionModeInvalidate(this, this.menu);
    }

    @Override // unnamed.ActionModeBase
    public final boolean isTitleOptional() {
        return this.contextView.w;
    }

    @Override // unnamed.ActionModeBase
    public final void setCustomView(View view) {
        this.contextView.setCustomView(view);
        // Passing null clears the context view's custom view and also drops the reference, so
        // getCustomView then returns null.
        this.customViewRef = view != null ? new WeakReference(view) : null;
    }

    @Override // unnamed.ActionModeBase
    public final void setSubtitle(int i) {
        // Resource ids are resolved through the context field and then passed to the CharSequence
        // overload, and setTitle(int) below works the same way.
        setSubtitle(this.context.getString(i));
    }

    @Override // unnamed.ActionModeBase
    public final void setSubtitle(CharSequence charSequence) {
        this.contextView.setSubtitle(charSequence);
    }

    @Override // unnamed.ActionModeBase
    public final void setTitle(int i) {
        setTitle(this.context.getString(i));
    }

    @Override // unnamed.ActionModeBase
    public final void setTitle(CharSequence charSequence) {
        this.contextView.setTitle(charSequence);
    }

    @Override // unnamed.ActionModeBase
    public final void setTitleOptional(boolean z) {
        // The flag is kept in the inherited titleOptionalHint as well as pushed to the view.
        this.titleOptionalHint = z;
        this.contextView.setTitleOptional(z);
    }

    @Override // unnamed.MenuCloseCallback
    public final void onMenuModeChange(MenuBuilder menuBuilder) {
        // The menu is invalidated first so the delegate can refresh it before the overflow opens.
        // The overflow is opened only when the context view's presenter field is non-null.
        invalidate();
        MenuPresenter menuPresenter = this.contextView.d;
        if (menuPresenter != null) {
            menuPresenter.showOverflowMenu();
        }
    }
}
