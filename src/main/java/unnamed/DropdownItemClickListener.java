/*
 * Handles a click in a dropdown popup by returning focus to the anchor view, closing the popup and
 * reporting the chosen position through an IntWriter. The position that was selected when the
 * popup opened is passed at construction, so choosing it again is not reported.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class DropdownItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public DropdownItemClickListener(View view, DropDownPopup dropdownpopup, int i, IntWriter intwriter)
    {
        anchorView = view;
        popup = dropdownpopup;
        initialPosition = i;
        output = intwriter;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        anchorView.requestFocus();
        popup.dismiss();
        // Example: with initialPosition 2, clicking row 2 only closes the popup, while clicking
        // row 5 writes 5.
        if(i != initialPosition)
            output.write(i);
    }

    public final View anchorView;
    public final int initialPosition;
    public final DropDownPopup popup;
    public final IntWriter output;
}
