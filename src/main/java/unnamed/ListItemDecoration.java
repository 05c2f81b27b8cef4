package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** Decoration drawn around the items of a list (dividers). */
public abstract class ListItemDecoration extends RecyclerView.ItemDecoration {
}
