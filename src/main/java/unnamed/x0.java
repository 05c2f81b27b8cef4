package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * The stand-alone item that ClickActionHandler hands the window callback when the toolbar's home
 * entry is clicked: it belongs to no menu, has the id android.R.id.home and shows title a.
 * e and g: numeric and alphabetic shortcut modifiers; i: context; l, m: icon tint list and mode
 * (n, o: whether each is set); p: flags (16 = enabled).
 */
public class x0 extends ActionMenuHost {
    public CharSequence a;
    public int e;
    public int g;
    public Context i;
    public ColorStateList l;
    public PorterDuff.Mode m;
    public boolean n;
    public boolean o;
    public int p;

    public x0() {
        super(null, 0, android.R.id.home, 0, 0, null);
    }

    @Override
    public CharSequence getTitle() {
        return this.a;
    }

    @Override
    public boolean isEnabled() {
        return (this.p & 16) != 0;
    }
}
