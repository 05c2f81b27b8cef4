package unnamed;

/** Something walking a ListNode list that must be told when a node is taken out (NodeIterator). */
public abstract class BaseListNodeIterable {
    public abstract void onNodeRemoved(ListNode node);
}
