package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** Layout params of a list row inside a RecyclerView: its margins and the holder bound to the row. */
public class MarginParams extends RecyclerView.LayoutParams {
    public ViewHolderBase viewHolder;

    public MarginParams(int width, int height) {
        super(width, height);
    }

    public MarginParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarginParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public MarginParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public MarginParams(MarginParams source) {
        super((ViewGroup.MarginLayoutParams) source);
    }
}
