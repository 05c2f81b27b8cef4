/*
 * Holds the state of an alert dialog being built: title, icon, message and list views, plus the
 * text and click message for the positive, negative and neutral buttons. The constructor reads
 * layout resources from the alert dialog style and creates a message handler that refers to the
 * dialog weakly. setButton fills the button fields through that handler. The two static helpers
 * work on view trees: one searches for a text editor, the other picks which of two views becomes
 * the content container.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;
import androidx.core.widget.NestedScrollView;

import com.elverio.playerpro.R;

import java.lang.ref.WeakReference;

public final class DialogController {

    public CharSequence title;
    public AlertController$RecycleListView listView;
    public View customView;
    public Button positiveButton;
    public CharSequence positiveButtonText;
    public Message positiveButtonMessage;
    public Button negativeButton;
    public CharSequence negativeButtonText;
    public Message negativeButtonMessage;
    public Button neutralButton;
    public CharSequence neutralButtonText;
    public Message neutralButtonMessage;
    public NestedScrollView scrollView;
    public Drawable icon;
    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;
    public View headerView;
    public ListAdapter adapter;
    public boolean forceInverseBackground = false;
    public int checkedItem = -1;

    public final DialogHandler clickHandler = new DialogHandler(this, (byte) 1);

    public final Context context;
    public final DialogHost dialog;
    public final Window window;

    public final ActivityMessageHandler handler;

    public final int layoutResId;
    public final int listLayoutResId;
    public final int listItemLayoutResId;
    public final int choiceItemLayoutResId;
    public final boolean showTitle;

    public DialogController(Context context, DialogHost dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        // The handler reaches the dialog only through a WeakReference, so messages it builds do
        // not by themselves keep the dialog reachable.
        ActivityMessageHandler dialogInterfaceMessageHandler = new ActivityMessageHandler();
        dialogInterfaceMessageHandler.activity = new WeakReference<>(dialog);
        this.handler = dialogInterfaceMessageHandler;
        // Attributes are read by position in AlertDialogStyleables.attrs. Each getter falls back
        // to its default when the style leaves that attribute unset: 0 for resource ids and true
        // for showTitle.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, AlertDialogStyleables.attrs, R.attr.alertDialogStyle, 0);
        this.layoutResId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.getResourceId(2, 0);
        this.listLayoutResId = obtainStyledAttributes.getResourceId(4, 0);
        obtainStyledAttributes.getResourceId(5, 0);
        this.listItemLayoutResId = obtainStyledAttributes.getResourceId(7, 0);
        this.choiceItemLayoutResId = obtainStyledAttributes.getResourceId(3, 0);
        this.showTitle = obtainStyledAttributes.getBoolean(6, true);
        obtainStyledAttributes.getDimensionPixelSize(1, 0);
        obtainStyledAttributes.recycle();
        // Requests window feature 1 on the host window; window features must be requested before
        // content is added to that window.
        dialog.getHostWindow().requestFeature(1);
    }

    /**
     * Depth-first search that returns true as soon as the view itself or any descendant reports
     * onCheckIsTextEditor. Children are visited from the last index down to the first, and a
     * non-group view without the flag gives false.
     */
    public static boolean containsTextEditor(View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        while (childCount > 0) {
            childCount--;
            if (containsTextEditor(viewGroup.getChildAt(childCount))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses the content container. When view is null, view2 is used; otherwise view2 is detached
     * from its parent and view is used. A ViewStub in the chosen slot is inflated and the inflated
     * view returned. A non-group result throws ClassCastException, and two nulls give null.
     */
    public static ViewGroup resolveViewGroup(View view, View view2) {
        if (view == null) {
            if (view2 instanceof ViewStub) {
                view2 = ((ViewStub) view2).inflate();
            }
            return (ViewGroup) view2;
        }
        if (view2 != null) {
            ViewParent parent = view2.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view2);
            }
        }
        if (view instanceof ViewStub) {
            view = ((ViewStub) view).inflate();
        }
        return (ViewGroup) view;
    }

    /**
     * whichButton selects the slot: -1 positive, -2 negative, -3 neutral. For example
     * setButton(-2, text, listener) stores text in negativeButtonText and a message carrying the
     * listener in negativeButtonMessage.
     */
    public final void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        ActivityMessageHandler dialogInterfaceMessageHandler = this.handler;
        // With no listener the stored message is null, so only the text is recorded for that
        // button.
        Message obtainMessage = listener != null ? dialogInterfaceMessageHandler.obtainMessage(whichButton, listener) : null;
        if (whichButton == -3) {
            this.neutralButtonText = text;
            this.neutralButtonMessage = obtainMessage;
        } else if (whichButton == -2) {
            this.negativeButtonText = text;
            this.negativeButtonMessage = obtainMessage;
        } else if (whichButton == -1) {
            this.positiveButtonText = text;
            this.positiveButtonMessage = obtainMessage;
        } else {
            // Any other value goes to ObjectFactory.throwIllegalArgument, and no button field is
            // touched.
            ObjectFactory.throwIllegalArgument("Button does not exist");
        }
    }
}
