/*
 * Serves two roles, chosen by mode. In mode 0 it is the dialog-style popup of a Spinner: it shows
 * the adapter's items as a single-choice AlertDialog, and offset or background setters only log
 * that they are ignored. In mode 1 it handles a dialog click for KaraokePathActivity, with the
 * dialog, adapter and prompt fields holding three EditTexts. That input is saved as a path entry,
 * and a blank path asks the activity to finish.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;

import com.elverio.playerpro.KaraokePathActivity;

public final class SpinnerDialogPopup implements ListPopupApi, DialogInterface.OnClickListener
{
    /**
     * Mode 0: the AlertDialog currently built, or null. Mode 1: the EditText holding the path.
     */
    public KeyEvent.Callback dialog;
    /**
     * Mode 0: the ListAdapter shown in the dialog. Mode 1: the second EditText.
     */
    public Object adapter;
    /**
     * Mode 0: the dialog title. Mode 1: the third EditText.
     */
    public Object prompt;
    /**
     * The Spinner in mode 0, the KaraokePathActivity in mode 1.
     */
    public final KeyEvent.Callback spinner;
    public final byte mode;

    @Override
    public final boolean isShowing()
    {
        final AlertDialog d = (AlertDialog)dialog;
        return d != null ? d.isShowing() : false;
    }

    @Override
    public final int getHorizontalOffset()
    {
        return 0;
    }

    @Override
    public final void setHorizontalOriginalOffset(int paramInt)
    {
        Log.e("AppCompatSpinner", "Cannot set horizontal offset for MODE_DIALOG, ignoring");
    }

    @Override
    public final void dismiss()
    {
        final AlertDialog d = (AlertDialog)dialog;
        // Clearing the field lets isShowing report false, and the next setPopupSize builds a fresh
        // dialog.
        if(d != null)
        {
            d.dismiss();
            dialog = null;
        }
    }

    @Override
    public final CharSequence getHintText()
    {
        return (CharSequence)prompt;
    }

    @Override
    public final Drawable getBackground()
    {
        return null;
    }

    @Override
    public final void setTitle(CharSequence paramCharSequence)
    {
        prompt = paramCharSequence;
    }

    @Override
    public final void setBackgroundDrawable(Drawable paramDrawable)
    {
        Log.e("AppCompatSpinner", "Cannot set popup background for MODE_DIALOG, ignoring");
    }

    @Override
    public final void setHorizontalOffset(int paramInt)
    {
        Log.e("AppCompatSpinner", "Cannot set horizontal (original) offset for MODE_DIALOG, ignoring");
    }

    @Override
    public final int getVerticalOffset()
    {
        return 0;
    }

    @Override
    public final void setVerticalOffset(int paramInt)
    {
        Log.e("AppCompatSpinner", "Cannot set vertical offset for MODE_DIALOG, ignoring");
    }

    @Override
    public final void setAdapter(ListAdapter paramListAdapter)
    {
        this.adapter = paramListAdapter;
    }

    @Override
    public final void setPopupSize(int textDirection, int textAlignment)
    {
        Spinner mSpinnerView = (Spinner)spinner;
        // Without an adapter no dialog is shown. Each call builds a new dialog with the spinner's
        // current selection checked.
        if(adapter == null)
            return;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mSpinnerView.getPopupContext());
        if(prompt != null)
            dialogBuilder.setTitle((CharSequence)prompt);
        ListAdapter mAdapter = (ListAdapter)adapter;
        int selection = mSpinnerView.getSelectedItemPosition();
        dialogBuilder.setSingleChoiceItems(mAdapter, selection, this);
        AlertDialog popupDialog = dialogBuilder.create();
        dialog = popupDialog;
        // the dialog's list view takes the spinner's text direction and alignment
        View mListView = popupDialog.getListView();
        mListView.setTextDirection(textDirection);
        mListView.setTextAlignment(textAlignment);
        ((AlertDialog)dialog).show();
    }

    @Override
    public final void onClick(DialogInterface param, int pd2)
    {
        switch(mode)
        {
            case 0:
            {
                Spinner mSpinnerView = (Spinner)spinner;

                // pd2 is the chosen position. It becomes the selection, and any item-click
                // listener receives it with a null view and the adapter's item id before the
                // dialog closes.
                mSpinnerView.setSelection(pd2);
                if(mSpinnerView.getOnItemClickListener() != null)
                {
                    int position = pd2;
                    View selectedView = null;
                    long itemId = ((ListAdapter)adapter).getItemId(pd2);
                    mSpinnerView.performItemClick(selectedView, position, itemId);
                }
                SpinnerDialogPopup.this.dismiss();
                break;
            }
            default:
            {
                String path = ((EditText)dialog).getText().toString().trim();

                // strip trailing slashes
                if(!StringUtils2.isNullOrEmpty(path))
                    while(!path.isEmpty() && path.charAt(path.length() - 1) == '/')
                        path = StringUtils.substringTrimmed(1, 0, path);
                // A non-blank path is stored as the three trimmed texts joined by ";", so "/k",
                // "p" and "r" give "/k;p;r". The list is then saved and refreshed, and AddPathTask
                // runs with the same three values.
                if(!StringUtils2.isNullOrEmpty(path))
                {
                    String profile = ((EditText)adapter).getText().toString();
                    String resampleMode = ((EditText)prompt).getText().toString();
                    KaraokePathActivity mKaraokePathActivity = ((KaraokePathActivity)spinner);
                    if(!StringUtils2.isNullOrEmpty(path))
                    {
                        mKaraokePathActivity.paths.add(path.trim()+";"+profile.trim()+";"+resampleMode.trim());
                        mKaraokePathActivity.savePaths();
                        mKaraokePathActivity.pathAdapter.notifyDataSetChanged();
                        mKaraokePathActivity.active = false;
                        new AddPathTask(mKaraokePathActivity).execute(new String[]{path.trim(), profile.trim(), resampleMode.trim()});
                    }
                }
                else
                {
                    KaraokePathActivity mKaraokePathActivity = ((KaraokePathActivity)spinner);
                    // A blank path adds nothing and asks the activity to finish if it is in
                    // library mode; the dialog is dismissed in both branches.
                    mKaraokePathActivity.finishIfLibrary();
                }
                param.dismiss();
                break;
            }
        }
    }

    public SpinnerDialogPopup(KaraokePathActivity spinner1, EditText paramEditText1, EditText paramEditText2, EditText paramEditText3)
    {
        // Mode 1 fills all three loose fields with EditTexts at once.
        mode = 1;
        spinner = spinner1;
        dialog = paramEditText1;
        adapter = paramEditText2;
        prompt = paramEditText3;
    }

    public SpinnerDialogPopup(Spinner paramSpinner)
    {
        // Mode 0 starts with no dialog, adapter or prompt; setAdapter and setTitle supply the
        // latter two.
        mode = 0;
        spinner = paramSpinner;
    }
}
