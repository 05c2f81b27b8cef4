/*
 * Groups thin static wrappers around framework calls from newer Android releases, each passing its
 * arguments straight through. The two foreground helpers also mask the service-type value before
 * starting KaraBoxService in the foreground.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Trace;
import android.view.View;
import android.view.WindowInsets;
import android.widget.PopupWindow;

import com.elverio.playerpro.KaraBoxService;

public abstract class PlatformCompat
{
    public static void applySystemWindowInsets(View paramView, Rect paramRect1, Rect paramRect2)
    {
       // paramRect1 is both input and output: it supplies the starting system insets and is
       // overwritten with the insets the view leaves for its children. The view's own share is
       // written into paramRect2.
       WindowInsets mWindowInsets = paramView.computeSystemWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(paramRect1)).build(), paramRect2);
       Insets mInsets = mWindowInsets.getSystemWindowInsets();
       paramRect1.set(mInsets.left, mInsets.top, mInsets.right, mInsets.bottom);
    }

    public static String getOpPackageName(Context paramContext)
    {
        return paramContext.getOpPackageName();
    }

    public static boolean isTraceEnabled()
    {
        // Trace.isEnabled() Android SDK Q
        return Trace.isEnabled();
    }

    public static Insets insetsOf(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        // Insets.of(paramInt1, paramInt2, paramInt3, paramInt4) : paramInt1 - left, paramInt2 - top, paramInt3 - right and paramInt4 - bottom android SDK Q
        return Insets.of(paramInt1, paramInt2, paramInt3, paramInt4);
    }

    public static void rebaseTheme(Resources.Theme paramTheme)
    {
        paramTheme.rebase();
    }

    public static void allowSystemGeneratedActions(Notification.Builder paramBuilder)
    {
        paramBuilder.setAllowSystemGeneratedContextualActions(true);
    }

    public static void setEpicenterBounds(PopupHelper paramPopupHelper, Rect paramRect)
    {
        paramPopupHelper.setEpicenterBounds(paramRect);
    }

    public static void setClippedToScreen(PopupHelper paramPopupHelper)
    {
        paramPopupHelper.setIsClippedToScreen(true);
    }

    public static void clearBubbleMetadata(Notification.Builder paramBuilder)
    {
        paramBuilder.setBubbleMetadata(null);
    }

    public static void disableTouchModal(PopupWindow popupWindow)
    {
        popupWindow.setTouchModal(false);
    }

    public static void startForegroundWithServiceType(KaraBoxService karaBoxService, Notification notification, int n)
    {
        // Types other than 0 and -1 keep only their low 8 bits, so 0x102 becomes 0x02. Both paths
        // use notification id 9090.
        if(n != 0 && n != -1)
            karaBoxService.startForeground(9090, notification, n & 0xFF);
        else
            karaBoxService.startForeground(9090, notification, n);
    }

    public static void startForegroundWithMask(KaraBoxService karaBoxService, Notification notification, int n)
    {
        // Types other than 0 and -1 keep the low 12 bits and bit 30, so 0x40001002 becomes
        // 0x40000002.
        if(n != 0 && n != -1)
            n &= 0x40000FFF;
        karaBoxService.startForeground(9090, notification, n);
    }
}
