/*
 * ArrayAdapter for settings choices whose behaviour depends on the constructor. The four-argument
 * form (layoutMode 0) keeps ArrayAdapter's views but reports stable ids equal to positions. The
 * three-argument form (layoutMode 1) keeps the default ids and builds its own styled TextView
 * rows.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.elverio.playerpro.R;

/** Adapter cho các lựa chọn trong bảng cài đặt. */
public final class SettingsOptionAdapter extends ArrayAdapter {
    public final byte layoutMode;

    @Override
    public final boolean hasStableIds() {
        switch (layoutMode) {
            case 0:
                return true;
            default:
                return super.hasStableIds();
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (layoutMode) {
            case 0:
                // The position itself is the id, which is why hasStableIds can return true in mode
                // 0.
                return position;
            default:
                return super.getItemId(position);
        }
    }

    public SettingsOptionAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
            super(context, resource, textViewResourceId, objects);
            this.layoutMode = 0;
    }

    public SettingsOptionAdapter(Context context, int resource, Object[] objects) {
            super(context, resource, objects);
            this.layoutMode = 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (layoutMode) {
            case 1: {
                TextView tv;
                    // A recycled TextView is reused as it is; only its text is replaced below.
                    if (convertView instanceof TextView) {
                        tv = (TextView) convertView;
                    } else {
                        Context context = getContext();
                        Context settingsThemedContext =
                                ViewUtils.createSettingsThemeWrapper(context);
                        tv = new AppCompatTextView(settingsThemedContext, null);
                        // Both minimums are set: setMinimumHeight is the View minimum and
                        // setMinHeight is the TextView one.
                        tv.setMinimumHeight(ViewUtils.themedDpToPx(settingsThemedContext, 44));
                        tv.setMinHeight(ViewUtils.themedDpToPx(settingsThemedContext, 44));
                        tv.setGravity(Gravity.CENTER_VERTICAL);
                        // The size in pixels is 14 times scaledDensity, rounded; for example,
                        // scaledDensity 2.5 gives 35 px.
                        tv.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                Math.round(
                                        settingsThemedContext.getResources().getDisplayMetrics().scaledDensity * 14.0F));
                        tv.setTextColor(settingsThemedContext.getColor(R.color.settings_text));
                        // Padding is cleared before the background is set and written again after
                        // it, so the final padding is themedDpToPx of 10 at top and bottom and of
                        // 20 at start and end, whatever the background supplies.
                        tv.setPadding(0, 0, 0, 0);
                        tv.setBackgroundResource(R.drawable.bg_settings_sheet_option);
                        tv.setPadding(tv.getPaddingLeft(), ViewUtils.themedDpToPx(settingsThemedContext, 10), tv.getPaddingRight(), ViewUtils.themedDpToPx(settingsThemedContext, 10));
                        tv.setPaddingRelative(ViewUtils.themedDpToPx(settingsThemedContext, 20), tv.getPaddingTop(), ViewUtils.themedDpToPx(settingsThemedContext, 20), tv.getPaddingBottom());
                        // The row matches the list width and wraps its text height.
                        tv.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
                    }

                    // In this mode getItem must return a CharSequence, or the cast fails.
                    tv.setText((CharSequence) getItem(position));
                    return tv;
            }

            default:
                return super.getView(position, convertView, parent);
        }
    }
}
