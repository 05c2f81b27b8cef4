/*
 * Handles a tap on a dialog list row by passing the dialog and the row position to the presenter's
 * onClickListener, then dismissing the dialog unless the presenter is in single-choice mode, in
 * which case it stays open.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {

    public final DialogPresenter params;

    public final DialogController controller;

    public DialogItemClickListener(DialogPresenter dialogPresenter, DialogController alertController) {
        this.params = dialogPresenter;
        this.controller = alertController;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        DialogPresenter dialogPresenter = this.params;
        dialogPresenter.onClickListener.onClick(this.controller.dialog, i);
        if (!dialogPresenter.singleChoice) {
            this.controller.dialog.dismiss();
        }
    }
}
