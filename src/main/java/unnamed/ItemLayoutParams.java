package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Layout params that carry row, column and flag fields per child; the constructors only pass
 * through to MarginParams.
 */
public final class ItemLayoutParams extends MarginParams {
    public boolean first;
    public int rowIndex;
    public int columnIndex;
    public boolean fixed;
    public boolean wrapped;
    public boolean dirty;

    public ItemLayoutParams(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public ItemLayoutParams(int width, int height) {
        super(width, height);
    }

    public ItemLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
