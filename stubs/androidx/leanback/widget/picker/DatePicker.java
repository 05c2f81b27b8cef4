// Stand-in for AndroidX leanback DatePicker: day, month and year columns, each a VerticalGridView, over a current date kept between a minimum and a maximum.
package androidx.leanback.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.leanback.widget.VerticalGridView;

import java.util.Calendar;

public class DatePicker extends Picker {
    /** The Calendar field of each column index in the order day, month, year. */
    public static final int[] H = {Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.YEAR};

    /** Column index of the month. */
    public int x = 1;
    /** Column index of the day. */
    public int y = 0;
    /** Column index of the year. */
    public int z = 2;
    /** mMinDate. */
    public final Calendar C = Calendar.getInstance();
    /** mMaxDate. */
    public final Calendar E = Calendar.getInstance();
    /** mCurrentDate. */
    public final Calendar F = Calendar.getInstance();
    /** mTempDate. */
    public final Calendar G = Calendar.getInstance();

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        C.set(1900, Calendar.JANUARY, 1);
        E.set(2100, Calendar.DECEMBER, 31);
        LinearLayout row = new LinearLayout(context);
        addView(row);
        for (int i = 0; i < 3; i++) {
            VerticalGridView column = new VerticalGridView(context);
            row.addView(column, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            columnViews.add(column);
            columns.add(null);
        }
    }

    public void setColumnAt(int index, Object column) {
        columns.set(index, column);
        ((VerticalGridView) columnViews.get(index)).requestLayout();
    }

    /** updateDate(year, month, dayOfMonth), kept within the minimum and maximum. */
    public void h(int year, int month, int dayOfMonth) {
        F.set(year, month, dayOfMonth);
        if (F.before(C)) {
            F.setTimeInMillis(C.getTimeInMillis());
        } else if (F.after(E)) {
            F.setTimeInMillis(E.getTimeInMillis());
        }
    }

    public long getDate() {
        return F.getTimeInMillis();
    }
}
