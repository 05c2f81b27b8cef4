// Stand-in for AndroidX leanback BaseGridView.OnUnhandledKeyListener.
package androidx.leanback.widget;

import android.view.KeyEvent;

public interface OnUnhandledKeyListener {
    boolean onUnhandledKey(KeyEvent event);
}
