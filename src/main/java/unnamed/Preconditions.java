/*
 * Checks indices against a size and hands a violation to a reporting helper. A from-to range
 * beyond the bounds throws IndexOutOfBoundsException directly.
 */
package unnamed;

public final class Preconditions {
    public static void checkElementIndex(int index, int size) {
        // An element index must lie in [0, size), so size 3 accepts 0 to 2.
        if (index < 0 || index >= size) {
            DrmFormatBundleHelper.throwIndexOutOfBounds("index: ", index, size, ", size: ");
        }
    }

    public static void checkPositionIndex(int index, int size) {
        // A position index may equal size, so size 3 accepts 0 to 3.
        if (index < 0 || index > size) {
            DrmFormatBundleHelper.throwIndexOutOfBounds("index: ", index, size, ", size: ");
        }
    }

    public static void checkFromToIndex(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        } else if (fromIndex > toIndex) {
            Logger2.throwFromToIndex("fromIndex: ", fromIndex, toIndex, " > toIndex: ");
        }
    }
}
