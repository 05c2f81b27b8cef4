package unnamed;

/** Hands out the view holder for an adapter position, reusing a scrapped or cached one when it can. */
public abstract class ViewRecycler {
    /** The holder for position, bound by the deadline (ns) when a new one must be made. */
    public abstract ViewHolderBase obtainViewHolder(int position, long deadlineNs);
}
