package unnamed;

/** A presenter of whole rows of the TV player's result grid; its holders are PageHolders. */
public abstract class AnimationTarget extends ImageCardPresenter {
    /** The row holder behind a view holder: the holder itself or the one its container wraps. */
    public final PageHolder rowHolderOf(AnimationProperty viewHolder) {
        return viewHolder instanceof ContainerViewHolder ? ((ContainerViewHolder) viewHolder).holder : (PageHolder) viewHolder;
    }

    /** The row became selected or unselected. */
    public void onRowViewSelected(PageHolder holder, boolean selected) {
    }

    /** The row was expanded or collapsed. */
    public void onRowViewExpanded(PageHolder holder, boolean expanded) {
    }
}
