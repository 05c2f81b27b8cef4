/*
 * Keeps a Toolbar in step with a displayOptions bit mask: 1 prefers logoAlt, 2 shows a logo, 4
 * shows the navigation icon and its description, 8 shows title and subtitle, 16 attaches
 * customView. updateDisplayOptions compares the old and new masks and updates only the parts whose
 * bits flipped, reading the icon, title and view fields at that moment, so those fields need
 * setting before the options change. updateLogo and updateNavigationDescription also read the
 * stored mask and can be called alone after a field changes.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarDecor implements DecorToolbar {
    public Toolbar toolbar;
    public int displayOptions;
    public Drawable defaultNavigationIcon;
    public int navigationDescriptionRes;
    public CharSequence title;
    public CharSequence subtitle;
    public Drawable logo;
    public Drawable logoAlt;
    public Drawable navigationIcon;
    public CharSequence navigationDescription;
    public MenuPresenter menuPresenter;
    public boolean menuPrepared;
    public View customView;
    public boolean titleSet;
    public Window.Callback windowCallback;

    public void updateDisplayOptions(int options) {
        // Example: old mask 10 (8+2) and new mask 6 (4+2) give changed 12, so navigation and title
        // are updated while logo and custom view stay untouched.
        int changed = this.displayOptions ^ options;
        this.displayOptions = options;
        if (changed != 0) {
            if ((changed & 4) != 0) {
                // The description is pushed only when navigation turns on, not when it turns off.
                if ((options & 4) != 0) {
                    this.updateNavigationDescription();
                }
                if ((this.displayOptions & 4) != 0) {
                    Drawable navigationIcon = this.navigationIcon;
                    this.toolbar.setNavigationIcon(navigationIcon != null ? navigationIcon : this.defaultNavigationIcon);
                } else {
                    this.toolbar.setNavigationIcon((Drawable) null);
                }
            }
            // Either logo bit flipping triggers a recompute, since bit 1 only matters while bit 2
            // is set.
            if ((changed & 3) != 0) {
                this.updateLogo();
            }
            if ((changed & 8) != 0) {
                if ((options & 8) != 0) {
                    this.toolbar.setTitle(this.title);
                    this.toolbar.setSubtitle(this.subtitle);
                } else {
                    this.toolbar.setTitle((CharSequence) null);
                    this.toolbar.setSubtitle((CharSequence) null);
                }
            }
            // Adds or removes the view only when one is set and bit 16 actually flipped.
            if ((changed & 16) != 0 && this.customView != null) {
                if ((options & 16) != 0) {
                    this.toolbar.addView(this.customView);
                } else {
                    this.toolbar.removeView(this.customView);
                }
            }
        }
    }

    public void updateNavigationDescription() {
        if ((this.displayOptions & 4) != 0) {
            // An empty or null description falls back to the resource id.
            if (TextUtils.isEmpty(this.navigationDescription)) {
                this.toolbar.setNavigationContentDescription(this.navigationDescriptionRes);
            } else {
                this.toolbar.setNavigationContentDescription(this.navigationDescription);
            }
        }
    }

    public void updateLogo() {
        Drawable logo2;
        // Bit 2 off means no logo; with bit 1 on logoAlt is used, falling back to logo when null.
        if ((this.displayOptions & 2) == 0) {
            logo2 = null;
        } else if ((this.displayOptions & 1) != 0) {
            logo2 = this.logoAlt != null ? this.logoAlt : this.logo;
        } else {
            logo2 = this.logo;
        }
        this.toolbar.setLogo(logo2);
    }
}
