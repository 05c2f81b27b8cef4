/*
 * Stops an ApkDownloadTask from a dialog button. It cancels the task with interruption and, when a
 * call is set, also cancels that OkHttp call so the request is aborted.
 */
package com.elverio.playerpro;

import android.content.DialogInterface;

import okhttp3.Call;

public final class CancelTaskListener implements DialogInterface.OnClickListener {
    public final ApkDownloadTask task;

    public CancelTaskListener(ApkDownloadTask apkDownloadTask) {
        this.task = apkDownloadTask;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        task.cancel(true);
        Call call = task.call;
        if (call != null) {
            call.cancel();
        }
    }
}
