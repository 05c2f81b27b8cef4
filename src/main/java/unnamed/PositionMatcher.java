/*
 * Tests a child range against a bound range using four comparisons, with the allowed results for
 * each comparison set in flags. The comparisons and their bits are: childStart against boundStart
 * (bits 0-2), childStart against boundEnd (bits 4-6), childEnd against boundStart (bits 8-10) and
 * childEnd against boundEnd (bits 12-14). A group with no bits set is skipped. matches is true
 * only if every enabled group contains the actual result.
 */
package unnamed;

public final class PositionMatcher {
    public int flags;
    public int boundStart;
    public int boundEnd;
    public int childStart;
    public int childEnd;

    // Each 3-bit group of flags allows greater (1), equal (2) or less (4) for one of the four comparisons.
    public final boolean matches() {
        int flags = this.flags;
        int result = 2;
        if ((flags & 7) != 0) {
            int childStart = this.childStart;
            int boundStart = this.boundStart;
            if ((flags & (childStart > boundStart ? 1 : childStart == boundStart ? 2 : 4)) == 0) {
                return false;
            }
        }
        if ((flags & 112) != 0) {
            int childStart = this.childStart;
            int boundEnd = this.boundEnd;
            if ((flags & ((childStart > boundEnd ? 1 : childStart == boundEnd ? 2 : 4) << 4)) == 0) {
                return false;
            }
        }
        if ((flags & 1792) != 0) {
            int childEnd = this.childEnd;
            int boundStart = this.boundStart;
            if ((flags & ((childEnd > boundStart ? 1 : childEnd == boundStart ? 2 : 4) << 8)) == 0) {
                return false;
            }
        }
        // For example, flags 0x4001 with childStart 5, boundStart 3, childEnd 8 and boundEnd 10
        // pass. Bit 0 allows "greater", and bit 14 allows "less".
        if ((flags & 28672) == 0) {
            return true;
        }
        int childEnd = this.childEnd;
        int boundEnd = this.boundEnd;
        if (childEnd > boundEnd) {
            result = 1;
        } else if (childEnd != boundEnd) {
            result = 4;
        }
        return (flags & (result << 12)) != 0;
    }
}
