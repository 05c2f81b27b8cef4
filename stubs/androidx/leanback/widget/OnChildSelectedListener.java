// Stand-in for AndroidX leanback OnChildSelectedListener.
package androidx.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

public interface OnChildSelectedListener {
    void onChildSelected(ViewGroup parent, View view, int position, long id);
}
