/*
 * Tracks a walk through EmojiNode trees: rootNode is fixed, currentNode moves, and reset returns
 * to the root with state 1 and depth 0. hasVariationSelector reads from currentNode, so
 * currentNode must be non-null when it is called.
 */
package unnamed;

public final class EmojiVariationSelectorMatcher {

    public final EmojiNode rootNode;

    public EmojiNode currentNode;

    public EmojiNode matchedNode;

    public int lastCodepoint;

    public byte state = 1;

    public int depth;

    public EmojiVariationSelectorMatcher(EmojiNode rootNode) {
        this.rootNode = rootNode;
        this.currentNode = rootNode;
    }

    public final void reset() {
        this.state = 1;
        this.currentNode = this.rootNode;
        this.depth = 0;
    }

    // True when the current node's metadata flag (slot 6) is set or the last codepoint is U+FE0F.
    public final boolean hasVariationSelector() {
        FlatBufferTable table = this.currentNode.key.getTable();
        int slot = table.readShortSlot(6);
        // A slot of 0 means the field is absent, so the flag counts only when the field is present
        // and its byte is non-zero.
        if (slot != 0 && ((int) (table.buffer.get(slot + table.bufferPosition) & 255)) != 0) {
            return true;
        }
        if (this.lastCodepoint == 65039) {
            return true;
        }
        return false;
    }
}
