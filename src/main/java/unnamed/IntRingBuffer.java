/*
 * The same three fields serve two separate uses. addLast and get treat elements as a growable
 * int[], with head as the next write slot and mask as capacity minus one. updateBuffer instead
 * treats head as a mode and mask as a capacity, and keeps a SizedBuffer or null in elements.
 */
package unnamed;

public final class IntRingBuffer {

    public Object elements;

    public int head;

    public int mask;

    public final void addLast(int obj) {
        int[] iArr = (int[]) this.elements;
        int i = this.head;
        iArr[i] = obj;
        // The capacity must be a power of two with mask equal to length - 1. Example: length 4,
        // mask 3, head 3 writes slot 3, and head becomes 4 & 3 = 0.
        int i2 = (i + 1) & this.mask;
        this.head = i2;
        // A head that wraps to 0 means every slot is filled, so the array doubles and head moves
        // to the old length.
        if (i2 == 0) {
            int length = iArr.length;
            int i3 = length << 1;
            // A negative doubled length means the shift overflowed int.
            if (i3 >= 0) {
                int[] iArr2 = new int[i3];
                ArrayCopies.copyInts(0, iArr, 0, length, iArr2);
                ArrayCopies.copyInts(length, (int[]) this.elements, 0, 0, iArr2);
                this.elements = iArr2;
                this.head = length;
                this.mask = i3 - 1;
                return;
            }
            Logger2.fail("Max array capacity exceeded");
        }
    }

    public final void updateBuffer() {
        int i = this.head;
        Object obj = this.elements;
        if (i == 2) {
            int i2 = this.mask;
            if (i2 > 0) {
                SizedBuffer buffer = (SizedBuffer) obj;
                if (buffer != null) {
                    Object obj2 = buffer.lock;
                    synchronized (obj2) {
                        // An existing buffer is kept only when its capacity equals the requested
                        // one, checked under that buffer's lock.
                        if (buffer.capacity == i2) {
                            return;
                        }
                    }
                }
                this.elements = new SizedBuffer(i2);
                return;
            }
            RatingBundleCreator.throwIllegalArgument();
        } else if (i != 3 && i != 1) {
            this.elements = null;
        } else {
            SizedBuffer buffer2 = (SizedBuffer) obj;
            if (buffer2 == null || buffer2.limit() != Integer.MAX_VALUE) {
                this.elements = new SizedBuffer(Integer.MAX_VALUE);
            }
        }
    }

    public final int get(int i) {
        // head is already masked, so the valid indexes are 0 to head - 1. Example: head 5 accepts
        // 0 through 4.
        if (i < 0 || i >= (this.head & this.mask)) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return ((int[]) this.elements)[i & this.mask];
    }
}
