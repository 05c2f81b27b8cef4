/*
 * OK handler for the WebView-updated alert shown by WebViewUpdateCheckRunnable. It only dismisses
 * the dialog.
 */
package com.elverio.playerpro;

import android.content.DialogInterface;

public final class WebViewUpdateDismissListener implements DialogInterface.OnClickListener {
    public WebViewUpdateDismissListener() {
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
