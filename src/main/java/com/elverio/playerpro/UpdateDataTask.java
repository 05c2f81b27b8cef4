/*
 * Rescans the library in the background behind a non-cancelable busy dialog, then reports the
 * outcome in an alert. onPreExecute records the start time and shows the dialog. doInBackground
 * runs LibraryUpdater, handing it a ConfigStore built around this task, and publishMessage lets
 * outside code push progress text into the dialog. onPostExecute dismisses the dialog, logs the
 * elapsed time, and shows either the success string or errorMessage.
 */
package com.elverio.playerpro;

import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;

import unnamed.AlertDialogBuilder;
import unnamed.ConfigStore;
import unnamed.BusyDialog;
import unnamed.IndexingException;
import unnamed.LibraryUpdater;
import unnamed.TaskCallback;

public final class UpdateDataTask extends AsyncTask<Void, String, Void> {
    public BusyDialog dialog;
    /**
     * A null value means success. The field is only set in doInBackground, and onPostExecute reads
     * it.
     */
    public String errorMessage;
    public final SettingsActivity.SettingsFragment fragment;
    public long startTime;

    public UpdateDataTask(SettingsActivity.SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    public final void publishMessage(String message) {
        publishProgress(message);
    }

    @Override
    public final Void doInBackground(Void... voids) {
        try {
            LibraryUpdater.updateLibrary(ElveRioPlayerApplication.appContext, TaskCallback.getInstance(), new ConfigStore(this, (byte) 16));
            return null;
        } catch (IndexingException e) {
            errorMessage = e.getMessage();
            return null;
        } catch (Exception e2) {
            // Any other exception is logged with its stack trace, and the user sees a fixed
            // message instead of the exception text.
            Log.w("SMART_KARAOKE_PLAYER", "Automatic library rescan failed", e2);
            errorMessage = "Không quét xong danh sách bài hát. Kiểm tra ổ cứng/USB rồi thử lại.";
            return null;
        }
    }

    @Override
    public final void onPostExecute(Void result) {
        dialog.dismiss();
        // Elapsed time is now minus startTime; for example, a task started at 1,000 ms that ends
        // at 4,500 ms logs totalMs=3500.
        SettingsActivity.SettingsFragment.logPerfMessage("UpdateData task postExecute totalMs=" + (System.currentTimeMillis() - startTime));
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(fragment.getActivity());
        alertDialogBuilder.setCancelable(true);
        if (errorMessage == null) {
            alertDialogBuilder.setMessage(fragment.getString(R.string.update_data_success));
        } else {
            alertDialogBuilder.setMessage(errorMessage);
        }
        alertDialogBuilder.setPositiveButton(R.string.ok, new DataUpdateDismissListener());
        Dialog create = alertDialogBuilder.create();
        // These calls are made on the created dialog after create(), so they take precedence over
        // the builder's setCancelable(true).
        create.setCancelable(false);
        create.setCanceledOnTouchOutside(true);
        create.show();
    }

    @Override
    public final void onPreExecute() {
        startTime = System.currentTimeMillis();
        SettingsActivity.SettingsFragment.logPerfMessage("UpdateData task preExecute");
        dialog = new BusyDialog(fragment.getActivity());
        dialog.setMessage(fragment.getResources().getString(R.string.updating_data));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public final void onProgressUpdate(String... values) {
        dialog.setMessage(values[0]);
    }
}
