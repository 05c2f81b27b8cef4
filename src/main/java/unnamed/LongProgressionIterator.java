/*
 * Iterates longs from start to end inclusive, moving by step: upward for a positive step,
 * otherwise downward.
 */
package unnamed;

import java.util.Iterator;

public final class LongProgressionIterator implements Iterator, ItemCollection {
    public final long step;
    public final long end;
    public boolean hasRemaining;
    public long next;

    public LongProgressionIterator(long start, long end, long step) {
        super();
        this.step = step;
        this.end = end;
        boolean canRun;
        if (step > 0) {
            canRun = start <= end;
        } else {
            canRun = start >= end;
        }
        hasRemaining = canRun;
        // An empty range parks next on end with hasRemaining false, so the first next() call goes
        // to throwNoSuchElement. For example, start 5, end 1, step 1 is empty.
        next = canRun ? start : end;
    }

    @Override
    public final boolean hasNext() {
        return hasRemaining;
    }

    /**
     * 获取下一个元素并更新迭代器状态
     */
    @Override
    public final Object next() {
        long value = next;
        // Reaching end is what stops iteration. Start 1, end 5, step 2 yields 1, 3, 5, and the
        // call that returns 5 clears hasRemaining.
        if (value == end) {
            if (!this.hasRemaining) {
                ObjectFactory.throwNoSuchElement();
                return null;
            }
            this.hasRemaining = false;
            return value;
        }
        next = value + step;
        return value;
    }

    /**
     * 不支持删除操作
     */
    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
