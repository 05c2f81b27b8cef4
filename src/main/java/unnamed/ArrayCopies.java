package unnamed;

import java.util.Arrays;

/**
 * Range copies between arrays: src[start, end) goes to dest from destOffset on; source and
 * destination may be the same array.
 */
public final class ArrayCopies {
    public static void copyInts(int destOffset, int[] src, int start, int end, int[] dest) {
        System.arraycopy(src, start, dest, destOffset, end - start);
    }

    public static void copyObjects(int destOffset, int start, int end, Object[] src, Object[] dest) {
        System.arraycopy(src, start, dest, destOffset, end - start);
    }

    /** src[0, end) to dest from destOffset on; defaults names the arguments the caller left at 0. */
    public static void copyObjectsFromStart(int destOffset, int end, int defaults, Object[] src, Object[] dest) {
        System.arraycopy(src, 0, dest, destOffset, end);
    }

    public static Object[] copyRange(int start, Object[] src, int end) {
        return Arrays.copyOfRange(src, start, end);
    }
}
