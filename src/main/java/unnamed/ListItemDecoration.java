package unnamed;

public class ListItemDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
}
