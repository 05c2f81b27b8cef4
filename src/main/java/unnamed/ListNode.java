package unnamed;

/** An entry of a doubly linked key-value list that NodeIterator walks either way. */
public class ListNode {
    public final Object key;
    public final Object value;
    public ListNode next;
    public ListNode previous;

    public ListNode(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
