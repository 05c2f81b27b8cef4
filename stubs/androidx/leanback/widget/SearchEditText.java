// Stand-in for AndroidX leanback SearchEditText: a plain EditText.
package androidx.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Back key signals no keyboard dismissal, unlike leanback's.
 */
public class SearchEditText extends android.widget.EditText {
    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
