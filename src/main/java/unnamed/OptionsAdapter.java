/*
 * List adapter for a settings option sheet: each option becomes a single-line, 40 dp tall text row
 * built with the owning screen's label factory and dp conversion, and the row whose position
 * equals selectedIndex gets the accent color, a check icon at the end and the selected background.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverio.playerpro.R;

public final class OptionsAdapter extends BaseAdapter {
    public final SettingsScreen owner;

    public final CharSequence[] items;

    public final int selectedIndex;

    public final boolean rawLabels;

    public OptionsAdapter(SettingsScreen settings, CharSequence[] options, int selectedIndex,
                   boolean rawLabels) {
        super();
        this.owner = settings;
        this.items = options;
        this.selectedIndex = selectedIndex;
        this.rawLabels = rawLabels;
    }

    @Override
    public final int getCount() {
        return items.length;
    }

    @Override
    public final Object getItem(int index) {
        // Items are handed out by position with no bounds check of their own, and getItemId uses
        // the position itself as the id.
        return items[index];
    }

    @Override
    public final long getItemId(int index) {
        return index;
    }

    @Override
    public final View getView(int index, View view, ViewGroup group) {
        // A recycled row is reused only when it is a TextView; otherwise a fresh label is made,
        // and every property below is set on each call so nothing from the row's previous position
        // survives.
        TextView textView = view instanceof TextView
            ? (TextView) view
            : owner.createLabel("", 13, SettingsScreen.colorTextPrimary, false);
        // A selectedIndex outside 0 to length minus 1, such as -1, leaves every row unselected.
        boolean selected = index == selectedIndex;
        // With rawLabels false each label first goes through stripDefaultSuffix.
        textView.setText(rawLabels ? items[index] : SettingsScreen.stripDefaultSuffix(items[index]));
        textView.setTextColor(selected ? SettingsScreen.colorAccent : SettingsScreen.colorTextPrimary);
        textView.setGravity(8388627);
        textView.setPadding(owner.dp(12.0f), 0, owner.dp(12.0f), 0);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, selected ? R.drawable.ic_settings_check : 0, 0
        );
        textView.setCompoundDrawablePadding(owner.dp(10.0f));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setBackgroundResource(
            selected
                ? R.drawable.bg_settings_sheet_option_selected
                : R.drawable.bg_settings_sheet_option
        );
        textView.setLayoutParams(
            new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                owner.dp(40.0f)
            )
        );
        return textView;
    }
}
