/*
 * Computes an offset along one axis relative to an anchor point. computePosition turns offset and
 * a percent of totalSize into that anchor coordinate. A negative offset counts back from the end,
 * and reverse measures from the other end. setBounds stores min and max and derives minOffset and
 * maxOffset from them. computeDelta returns position minus the anchor, unless a side picked by
 * gravity reaches its bound; then it returns that bound's offset, clamped by the other offset that
 * setBounds derived.
 */
package unnamed;

public final class AnchorPosition {
    public          int     endPadding;
    public          int     startPadding;
    /**
     * Integer.MAX_VALUE here and Integer.MIN_VALUE for min mean no bound; computeDelta and
     * setBounds skip a side whose bound still equals its sentinel.
     */
    public          int     max = Integer.MAX_VALUE;
    public          int     min = Integer.MIN_VALUE;
    public          boolean reverse;
    public          int     totalSize;
    public          int     minOffset;
    public          int     maxOffset;
    /**
     * Bits 1 and 2 are read only in the last step of setBounds, when both bounds are set, to pull
     * one offset toward a caller-supplied position.
     */
    public int            policy = 2;
    /**
     * Bit 1 turns on bound snapping for the start side and bit 2 for the end side; reverse swaps
     * which bit serves which side.
     */
    public int            gravity= 3;
    public int            offset =0;
    /**
     * A value of -1 turns the percent shift off; otherwise this percent of totalSize is added to
     * the start offset, or subtracted when reverse is set.
     */
    public float          percent=50.0F;

    public final int            computePosition() {
        int startOffset;
        int lOffset;
        if (!reverse) {
            startOffset=offset;
            if (startOffset<0) {
                // A negative offset counts back from the end: totalSize 200 with offset -20 gives
                // 180.
                startOffset+=totalSize;
            }
        } else {
            int offset=this.offset;
            if (offset>=0) {
                // Reversed, a non-negative offset is measured from the far end (offset 30 with
                // totalSize 200 gives 170), while a negative one is negated (-30 gives 30).
                startOffset=totalSize-offset;
            } else {
                startOffset=(-offset);
            }
        }
        float f=percent;
        if (f!=-1) {
            // Truncating cast: totalSize 200, percent 50 and offset 0 give 100 both ways, because
            // reverse starts at 200 and subtracts 100.
            int percentOffset=(int)(totalSize*f/100f);
            lOffset=reverse? startOffset-percentOffset : startOffset+percentOffset;
        } else { lOffset=startOffset; }
        return lOffset;
    }

    public final int    computeDelta(final int position) {
        final int  totalSize     =this.totalSize;
        final int  computePosition=computePosition();
        final int  min           =this.min;
        // Despite their names these flags are true when the bound is absent, that is, still equal
        // to its sentinel.
        final boolean minBound=min==Integer.MIN_VALUE, maxBound=max==Integer.MAX_VALUE;
        if (!minBound) {
            int overlap;
            if (reverse) {
                overlap=gravity&2;
            } else {
                overlap=gravity&1;
            }
            // Snaps to the start bound when that side's gravity bit is set and position - min is
            // no more than computePosition - startPadding.
            if (overlap!=0 && position-min<=computePosition-startPadding) {
                // The result min - startPadding is capped at maxOffset when a max bound is also
                // set.
                overlap=min-startPadding;
                if (!maxBound) {

                    int maxOffset=this.maxOffset;
                    if (overlap>maxOffset) {
                        return maxOffset;
                    }
                }

                return overlap;
            }
        }

        if (!maxBound) {
            int overlap;

            if (reverse) {
                overlap=gravity&1;
            } else {
                overlap=gravity&2;
            }
            // End-side snap: max - (totalSize - endPadding) equals max - startPadding - size from
            // setBounds, and is raised to minOffset when a min bound is also set.
            if (overlap!=0 && max-position<=totalSize-computePosition-endPadding) {
                overlap=max-(totalSize-endPadding);
                if (!minBound) {

                    int minOffset=this.minOffset;
                    if (overlap<minOffset) {
                        return minOffset;
                    }
                }
                return overlap;
            }
        }
        // No snap applies, so the result is the plain distance from the anchor: position 150 with
        // anchor 100 gives 50.
        return position-computePosition;
    }
    public final void setBounds(final int min, final int max,
                   final int minPosition, final int maxPosition
                  ) {
        // These locals shadow the fields: the local policy only holds one side's gravity bit,
        // while the field this.policy is read further down.
        int       policy, gravity;
        this.min=min;
        this.max=max;
        // size is the span between the paddings, so the max bound can be expressed relative to
        // startPadding.
        int                                              size=totalSize-startPadding-endPadding;
        int                                              position=computePosition();
        final int                                        smin=this.min;
        final boolean                                    minBound=smin==Integer.MIN_VALUE, maxBound=this.max==Integer.MAX_VALUE;
        if (!minBound) {
            gravity=this.gravity;
            policy=reverse? gravity&2 : gravity&1;
            if (policy!=0) {
                minOffset=smin-startPadding;
            } else {
                // Without the gravity bit, the offset comes from the caller's position rather than
                // from the bound.
                minOffset=minPosition-position;
            }
        }
        if (!maxBound) {
            gravity=this.gravity;
            policy=reverse? gravity&1 : gravity&2;
            if (policy!=0) {
                maxOffset=this.max-startPadding-size;
            } else {
                maxOffset=maxPosition-position;
            }
        }
        // The reconciliation below needs both bounds; if either is unset, the side offsets
        // computed so far are final.
        if (minBound || maxBound) {
            return;
        }
        gravity=this.gravity;
        if (!reverse) {
            // Each branch may pull one offset toward the other position when this.policy has the
            // matching bit, then keeps minOffset <= maxOffset; for example, minOffset 40 with
            // maxOffset 10 makes maxOffset 40.
            if ((gravity&1)!=0) {
                if ((this.policy&1)!=0) {
                    minOffset=Math.min(minOffset, maxPosition-position);
                }
                maxOffset=Math.max(minOffset, maxOffset);
            } else if ((gravity&2)!=0) {
                if ((this.policy&2)!=0) {
                    maxOffset=Math.max(maxOffset, minPosition-position);
                }
                minOffset=Math.min(minOffset, maxOffset);
            }
        } else if ((gravity&1)!=0) {
            if ((this.policy&1)!=0) {
                maxOffset=Math.max(maxOffset, minPosition-position);
            }
            minOffset=Math.min(minOffset, maxOffset);
        } else if ((gravity&2)!=0) {
            if ((this.policy&2)!=0) {
                minOffset=Math.min(minOffset, maxPosition-position);
            }
            maxOffset=Math.max(minOffset, maxOffset);
        }
    }


    @Override
    public final String toString() {
        return " min:"+min+" "+minOffset+" max:"+max+" "+maxOffset;
    }
}
