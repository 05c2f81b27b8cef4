/*
 * Runs a contextual action mode for an ActionBarDelegate. The mode owns a MenuBuilder whose
 * callback points back here, while its title, subtitle and custom view live on the owner's
 * contextView. Item picks and menu-mode changes come in through the MenuCloseCallback methods and
 * go to the callback object, whose onPrepared, onFinished and target.onItemSelected do the work.
 * finish and invalidate act only while owner.activeMode is this mode. finish nulls callback, so
 * after it item selection returns false and menu-mode changes are ignored.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ActionModeImpl2 extends ActionModeBase implements MenuCloseCallback {
    public ImageLoader callback;
    public final Context context;
    public WeakReference customViewRef;
    public final MenuBuilder menu;
    public final ActionBarDelegate owner;

    public ActionModeImpl2(ActionBarDelegate actionBarDelegate, Context context, ImageLoader imageLoader) {
        this.owner = actionBarDelegate;
        this.context = context;
        this.callback = imageLoader;
        MenuBuilder menuBuilder = new MenuBuilder(context);
        menuBuilder.exclusive = true;
        this.menu = menuBuilder;
        // Set after construction so that the menu reports selections and mode changes to
        // onMenuItemSelected and onMenuModeChange below.
        menuBuilder.callback = this;
    }

    @Override // unnamed.ActionModeBase
    public final void finish() {
        ActionBarDelegate actionBarDelegate = this.owner;
        // Guards against a stale or repeated finish: once activeMode is cleared or another mode is
        // active, nothing is touched.
        if (actionBarDelegate.activeMode != this) {
            return;
        }
        // While the bar is hidden by the app or by the system, onFinished is not called now. The
        // mode and its callback are parked on the delegate as deferredMode and deferredCallback
        // instead.
        if (actionBarDelegate.hiddenByApp || actionBarDelegate.hiddenBySystem) {
            actionBarDelegate.deferredMode = this;
            actionBarDelegate.deferredCallback = this.callback;
        } else {
            this.callback.onFinished(this);
        }
        // Cleared in both branches, so any later menu callback sees null and does nothing.
        this.callback = null;
        actionBarDelegate.updateVisibility(false);
        ActionBarContextView actionBarContextView = actionBarDelegate.contextView;
        if (actionBarContextView.mClose == null) {
            actionBarContextView.killMode();
        }
        // Re-applies the delegate's own hideOnScroll choice to the overlay layout.
        actionBarDelegate.overlayLayout.setHideOnContentScrollEnabled(actionBarDelegate.hideOnScroll);
        // Cleared last, after the delegate has updated its views; from here on finish and
        // invalidate return at once.
        actionBarDelegate.activeMode = null;
    }

    @Override // unnamed.ActionModeBase
    public final View getCustomView() {
        // Held weakly, so the result is null both when no custom view was set and when the view
        // has since been collected.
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
        // Null after finish, so late clicks report false (not handled).
        ImageLoader imageLoader = this.callback;
        if (imageLoader != null) {
            return ((DisplayPlan) imageLoader.target).onItemSelected(this, menuItem);
        }
        return false;
    }

    @Override // unnamed.ActionModeBase
    public final MenuInflater getMenuInflater() {
        return new ActionMenuInflater(this.context);
    }

    @Override // unnamed.ActionModeBase
    public final CharSequence getSubtitle() {
        return this.owner.contextView.getSubtitle();
    }

    @Override // unnamed.ActionModeBase
    public final CharSequence getTitle() {
        return this.owner.contextView.getTitle();
    }

    @Override // unnamed.ActionModeBase
    public final void invalidate() {
        // This check also keeps a finished mode from reaching the nulled callback.
        if (this.owner.activeMode != this) {
            return;
        }
        MenuBuilder menuBuilder = this.menu;
        // Item-change dispatch is paused while the callback prepares the menu. The finally block
        // restarts it even if onPrepared throws, so the menu is never left paused.
        menuBuilder.stopDispatchingItemsChanged();
        try {
            this.callback.onPrepared(this, menuBuilder);
        } finally {
            menuBuilder.startDispatchingItemsChanged();
        }
    }

    @Override // unnamed.ActionModeBase
    public final boolean isTitleOptional() {
        // Answers from the context view's state, not from the titleOptionalHint written in
        // setTitleOptional.
        return this.owner.contextView.w;
    }

    @Override // unnamed.ActionModeBase
    public final void setCustomView(View view) {
        this.owner.contextView.setCustomView(view);
        this.customViewRef = new WeakReference(view);
    }

    @Override // unnamed.ActionModeBase
    public final void setSubtitle(int i) {
        // Resource ids are resolved through the owner's context, not the context this mode was
        // built with.
        setSubtitle(this.owner.context.getResources().getString(i));
    }

    @Override // unnamed.ActionModeBase
    public final void setSubtitle(CharSequence charSequence) {
        this.owner.contextView.setSubtitle(charSequence);
    }

    @Override // unnamed.ActionModeBase
    public final void setTitle(int i) {
        setTitle(this.owner.context.getResources().getString(i));
    }

    @Override // unnamed.ActionModeBase
    public final void setTitle(CharSequence charSequence) {
        this.owner.contextView.setTitle(charSequence);
    }

    @Override // unnamed.ActionModeBase
    public final void setTitleOptional(boolean z) {
        this.titleOptionalHint = z;
        this.owner.contextView.setTitleOptional(z);
    }

    @Override // unnamed.MenuCloseCallback
    public final void onMenuModeChange(MenuBuilder menuBuilder) {
        // Acts only while the mode is live: the menu is prepared again, then the presenter held by
        // the context view, if one exists, opens its overflow menu.
        if (this.callback != null) {
            invalidate();
            MenuPresenter menuPresenter = this.owner.contextView.d;
            if (menuPresenter != null) {
                menuPresenter.showOverflowMenu();
            }
        }
    }
}
