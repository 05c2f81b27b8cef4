package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** A list waiting for work: holders with a list come first, then pinned ones, higher priority, lower order. */
public class ViewHolderItem {
    public RecyclerView view;
    public boolean pinned;
    public int priority;
    public int order;
}
