/*
 * Static one-line helpers that call framework APIs on Configuration, ViewConfiguration, TextView,
 * Window.Callback, MenuItem, View and Context. The class holds no state, so each helper can be
 * called on its own and in any order. Only two helpers do more than forward their arguments:
 * mergeLayoutFlags compares bit groups of two configurations before changing a third, and
 * getTextClassifier falls back when the system service is missing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

public abstract class CompatMenuHelper
{
    public static void mergeLayoutFlags(Configuration oldConf, Configuration newConf, Configuration target)
    {
        // Copies the 0x3 and 0xC bit groups of newConf into target where they differ from oldConf
        int oldSize = (oldConf.colorMode & 0x3);
        int newSize = (newConf.colorMode & 0x3);
        int oldDir = (oldConf.colorMode & 0xC);
        int newDir = (newConf.colorMode & 0xC);

        // The bits are ORed in and never cleared, so any bit already set in target stays set.
        // Example: old low group 0x1, new 0x2, target starting at 0x1 ends at 0x3.
        if (oldSize != newSize) {
            target.colorMode |= newSize;
        }

        if (oldDir != newDir) {
            target.colorMode |= newDir;
        }
    }
    public static float getHorizontalScrollFactor(ViewConfiguration vc)
    {
        return vc.getScaledHorizontalScrollFactor();
    }

    public static float getVerticalScrollFactor(ViewConfiguration vc)
    {
        return vc.getScaledVerticalScrollFactor();
    }

    public static TextClassifier getTextClassifier(TextView textView)
    {
        // Get the TextClassificationManager system service
        TextClassificationManager tcm =
                textView.getContext().getSystemService(TextClassificationManager.class);

        // getSystemService(Class) returns null when the service is not available on the device,
        // and that case is sent to the NO_OP classifier below.
        if (tcm != null) {
            // System provides a manager: get the text classifier from it
            TextClassifier classifier = tcm.getTextClassifier();
            return classifier;
        }

        // No manager available: return the NO_OP instance
        return TextClassifier.NO_OP;
    }

    /**
     * Only notifies the callback through onPointerCaptureChanged; nothing here asks a view to
     * acquire or release pointer capture.
     */
    public static void setPointerCapture(Window.Callback callback, boolean capture)
    {
        callback.onPointerCaptureChanged(capture);
    }

    public static void setMenuAlphaShortcut(MenuItem menuItem, char alphaChar, int metaModifiers)
    {
        menuItem.setAlphabeticShortcut(alphaChar, metaModifiers);
    }

    public static void setMenuDescription(MenuItem menuItem, CharSequence contentDescription)
    {
        menuItem.setContentDescription(contentDescription);
    }

    public static void setMenuIconTint(MenuItem menuItem, ColorStateList tint)
    {
        menuItem.setIconTintList(tint);
    }

    public static void setMenuIconTintMode(MenuItem menuItem, PorterDuff.Mode tintMode)
    {
        menuItem.setIconTintMode(tintMode);
    }

    public static void setMenuNumericShortcut(MenuItem menuItem, char numericChar, int metaModifiers)
    {
        menuItem.setNumericShortcut(numericChar, metaModifiers);
    }

    public static void setMenuTooltip(MenuItem menuItem, CharSequence tooltipText)
    {
        menuItem.setTooltipText(tooltipText);
    }

    public static void setViewTooltip(View view, CharSequence contentDescription)
    {
        view.setTooltipText(contentDescription);
    }

    /**
     * Android requires a service started this way to call startForeground shortly after it starts.
     */
    public static void startForegroundCompat(Context context, Intent intent)
    {
        context.startForegroundService(intent);
    }
}
