package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * The stand-alone item that ClickActionHandler hands the window callback when the toolbar's home
 * entry is clicked: it belongs to no menu, has the id android.R.id.home and shows mTitle.
 * mShortcutNumericModifiers and mShortcutAlphabeticModifiers: shortcut modifiers; mIconTintList,
 * mIconTintMode: icon tint (mHasIconTint, mHasIconTintMode: whether each is set); mFlags: flags
 * (16 = enabled).
 */
public class ActionMenuItem extends ActionMenuHost {
    public CharSequence mTitle;
    public int mShortcutNumericModifiers;
    public int mShortcutAlphabeticModifiers;
    public Context mContext;
    public ColorStateList mIconTintList;
    public PorterDuff.Mode mIconTintMode;
    public boolean mHasIconTint;
    public boolean mHasIconTintMode;
    public int mFlags;

    public ActionMenuItem() {
        super(null, 0, android.R.id.home, 0, 0, null);
    }

    @Override
    public CharSequence getTitle() {
        return this.mTitle;
    }

    @Override
    public boolean isEnabled() {
        return (this.mFlags & 16) != 0;
    }
}
