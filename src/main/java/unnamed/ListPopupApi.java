/*
 * Operations a list popup offers to callers: showing state and dismissal, horizontal and vertical
 * offsets, size, background, title, hint text and the adapter that supplies its rows.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

public interface ListPopupApi {

    boolean isShowing();

    int getVerticalOffset();

    void setVerticalOffset(int offset);

    void dismiss();

    CharSequence getHintText();

    Drawable getBackground();

    void setTitle(CharSequence charSequence);

    void setBackgroundDrawable(Drawable drawable);

    void setHorizontalOffset(int offset);

    void setHorizontalOriginalOffset(int offset);

    void setPopupSize(int i, int i2);

    int getHorizontalOffset();

    void setAdapter(ListAdapter listAdapter);
}
