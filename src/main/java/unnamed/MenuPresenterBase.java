package unnamed;

import android.content.Context;

/** Shows a menu somewhere; its callback hears when the menu closes or a submenu opens. */
public class MenuPresenterBase {
    public Context context;
    public MenuBuilder menu;
    public MenuPresenterCallback callback;

    public void initForMenu(Context context, MenuBuilder menu) {
        this.context = context;
        this.menu = menu;
    }
}
