/*
 * Builds a trie of EmojiNode children keyed by the int values a FlatTableAccessor returns at
 * successive indexes, storing the accessor at the node where its path ends.
 */
package unnamed;

import android.util.SparseArray;

public final class EmojiNode {
        public final SparseArray<EmojiNode> children;
        public FlatTableAccessor key;

        public EmojiNode(int initialCapacity) {
            children = new SparseArray<EmojiNode>(initialCapacity);

        }

        /**
         * Descends one level per index from keyBeginIndex through keyEndIndexExclusive inclusive:
         * begin 0 and end 1 create children for the values at indexes 0 and 1, and the key lands
         * on the second.
         */
        public final void insert(FlatTableAccessor key, int keyBeginIndex, int keyEndIndexExclusive) {
            int val = key.getIntAt(keyBeginIndex);
            EmojiNode node = children.get(val);
            if (node == null) {
                node = new EmojiNode(1);
                children.put(key.getIntAt(keyBeginIndex), node);
            }
            if (keyEndIndexExclusive > keyBeginIndex) {
                node.insert(key, keyBeginIndex + 1, keyEndIndexExclusive);
            } else {
                node.key = key;
            }
        }
    }
