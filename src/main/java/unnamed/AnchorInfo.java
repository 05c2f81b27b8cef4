/*
 * Holds an anchor made of a position, a coordinate, a direction flag and a valid flag, with the
 * coordinate measured through an OrientationHelper. assignCoordinateFromPadding sets the
 * coordinate to the padded start or end edge. assignFromView sets the position and takes the
 * coordinate from a child view's edges, correcting it when the helper's lastLayoutEnd leaves a
 * negative offset. reset restores the unset markers but leaves orientationHelper alone.
 */
package unnamed;

import android.view.View;

public final class AnchorInfo {
    /**
     * After reset, -1 means no position has been set.
     */
    public int position;
    /**
     * After reset, Integer.MIN_VALUE means no coordinate has been set.
     */
    public int coordinate;
    public boolean layoutFromEnd;
    public boolean valid;
    /**
     * reset does not clear this field, and both assign methods dereference it, so it must be
     * non-null before either runs.
     */
    public OrientationHelper orientationHelper;

    public AnchorInfo() {
        reset();
    }

    public final void assignCoordinateFromPadding() {
        coordinate = this.layoutFromEnd
                ? this.orientationHelper.getEndAfterPadding()
                : this.orientationHelper.getStartAfterPadding();
    }

    public final void assignFromView(View view, int pos) {
        OrientationHelper helper = this.orientationHelper;
        final int lastEnd;
        // When helper.lastLayoutEnd is Integer.MIN_VALUE the offset counts as 0, which takes the first branch.
        lastEnd = Integer.MIN_VALUE == helper.lastLayoutEnd ? 0 : helper.getTotalSpace() - helper.lastLayoutEnd;
        // An offset of zero or more takes the view's edge as is. When layoutFromEnd is set, the
        // same offset is computed again and added to the view's end.
        if (lastEnd >= 0) {
            this.position = pos;
            if (this.layoutFromEnd) {
                int startWithMargins = helper.getEndWithMargins(view);
                OrientationHelper mainHelper = this.orientationHelper;
                int layoutEnd = Integer.MIN_VALUE == mainHelper.lastLayoutEnd ? 0 : mainHelper.getTotalSpace() - mainHelper.lastLayoutEnd;
                this.coordinate = startWithMargins + layoutEnd;
            } else {
                this.coordinate = this.orientationHelper.getStartWithMargins(view);
            }
        } else {
            this.position = pos;
            int endWithMargins;
            int mLayoutEnd;
            if (this.layoutFromEnd) {
                // Example: an end after padding of 1000, lastEnd of -50 and a view end of 900 give
                // 150 here and a coordinate of 850, which is the view end plus lastEnd.
                endWithMargins = this.orientationHelper.getEndAfterPadding() - lastEnd
                        - this.orientationHelper.getEndWithMargins(view);
                this.coordinate = this.orientationHelper.getEndAfterPadding() - endWithMargins;
                if (endWithMargins > 0) {
                    mLayoutEnd = this.coordinate - this.orientationHelper
                            .getMeasurementWithMargins(view);
                    int startMargin = this.orientationHelper.getStartAfterPadding();
                    int startAfterPadding = mLayoutEnd - (startMargin + Math.min(
                            this.orientationHelper.getStartWithMargins(view)
                                    - startMargin, 0));
                    // A negative value means the view's start would fall before the padded start,
                    // so the coordinate moves forward by that gap, capped at endWithMargins.
                    if (startAfterPadding < 0) {
                        this.coordinate += Math.min(endWithMargins, -startAfterPadding);
                    }
                }
            } else {
                int startWithMargins = this.orientationHelper.getStartWithMargins(view);
                int startAfterPadding = startWithMargins - this.orientationHelper.getStartAfterPadding();
                this.coordinate = startWithMargins;
                if (startAfterPadding > 0) {
                    mLayoutEnd = startWithMargins
                            + this.orientationHelper.getMeasurementWithMargins(view);
                    endWithMargins = this.orientationHelper.getEndAfterPadding() - lastEnd;
                    int mEndWithMargins = this.orientationHelper
                            .getEndWithMargins(view);
                    // Example: padded start 0, view start 100, size 950, end after padding 1000,
                    // lastEnd -20 and view end 1050 give -20 here, so the coordinate drops from
                    // 100 to 80.
                    endWithMargins = this.orientationHelper.getEndAfterPadding()
                            - (mLayoutEnd + Math.min(endWithMargins - mEndWithMargins, 0));
                    if (endWithMargins < 0) {
                        this.coordinate -= Math.min(startAfterPadding, -endWithMargins);
                    }
                }
            }
        }
    }

    public final void reset() {
        position = -1;
        coordinate = Integer.MIN_VALUE;
        layoutFromEnd = false;
        valid = false;
    }

    @Override
    public final String toString() {
        return "AnchorInfo{mPosition=" + position + ", mCoordinate=" + coordinate + ", mLayoutFromEnd=" + layoutFromEnd + ", mValid=" + valid + '}';
    }

}
