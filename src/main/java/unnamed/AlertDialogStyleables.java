package unnamed;

import com.elverio.playerpro.R;

/**
 * Attribute arrays of the AppCompat text views, in ascending id order as obtainStyledAttributes
 * wants them. TEXT_VIEW_ATTRS: 0 textAppearance, 1-13 the compound drawables, their tint and the
 * auto-size settings, 14 emojiCompatEnabled. attrs (the alert dialog's layouts, read by
 * DialogController): 0 layout, 1 buttonIconDimen, 2 buttonPanelSideLayout, 3 listItemLayout,
 * 4 listLayout, 5 multiChoiceItemLayout, 6 showTitle, 7 singleChoiceItemLayout.
 */
public final class AlertDialogStyleables {
    public static final int[] attrs = {
            android.R.attr.layout,
            R.attr.buttonIconDimen,
            R.attr.buttonPanelSideLayout,
            R.attr.listItemLayout,
            R.attr.listLayout,
            R.attr.multiChoiceItemLayout,
            R.attr.showTitle,
            R.attr.singleChoiceItemLayout,
    };

    public static final int[] TEXT_VIEW_ATTRS = {
            android.R.attr.textAppearance,
            android.R.attr.drawableTop,
            android.R.attr.drawableBottom,
            android.R.attr.drawableLeft,
            android.R.attr.drawableRight,
            android.R.attr.drawableStart,
            android.R.attr.drawableEnd,
            android.R.attr.drawableTint,
            android.R.attr.drawableTintMode,
            android.R.attr.autoSizeTextType,
            android.R.attr.autoSizeStepGranularity,
            android.R.attr.autoSizePresetSizes,
            android.R.attr.autoSizeMinTextSize,
            android.R.attr.autoSizeMaxTextSize,
            R.attr.emojiCompatEnabled,
    };

    private AlertDialogStyleables() {
    }
}
