/*
 * Downloads an APK over HTTP into the app's storage root and then opens the system installer on
 * it, with a modal progress dialog shown meanwhile. onPreExecute builds the dialog and the message
 * prefix on the UI thread. doInBackground streams the response body to
 * <root>/com.elverio/<name>.apk and publishes percentages, which onProgressUpdate shows.
 * onPostExecute dismisses the dialog and starts the install intent only when a path came back. A
 * null result skips the install, whether it comes from a wrong argument count, a non-2xx response
 * or any exception.
 */
package com.elverio.playerpro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

import unnamed.AppUtils;
import unnamed.HttpClientProvider;
import unnamed.BusyDialog;

public final class DownloadApkTask extends AsyncTask<String, String, String> {
    public final SettingsActivity.SettingsFragment fragment;
    /**
     * Both fields are set in onPreExecute, which AsyncTask runs before doInBackground, so the
     * worker and the progress callbacks can rely on them.
     */
    public BusyDialog progressDialog;
    public String progressPrefix;

    public DownloadApkTask(SettingsActivity.SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final String doInBackground(String... params) {
        // Any other argument count returns null, which onPostExecute treats as a failed download.
        if (params.length != 2) {
            return null;
        }
        // SettingsActivity passes the update's URL, then the .apk's file name.
        String apkName = params[1];
        String url = params[0];
        byte[] buffer = new byte[8192];
        BufferedOutputStream bufferedOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        Response response = null;
        try {
            // Opening the FileOutputStream creates or truncates the file before the request is
            // sent. If the com.elverio folder does not exist, the constructor throws and the catch
            // below returns null.
            String apkPath = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/" + apkName + ".apk";
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(apkPath));
            // execute() blocks until the headers arrive, which is allowed here because
            // doInBackground runs off the UI thread.
            response = HttpClientProvider.getInstance().getClient5s().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Nulling the reference stops the finally block from closing the stream a second
                // time.
                bufferedOutputStream = null;
                return null;
            }
            // If the server sends no length, contentLength is -1, so every computed percent is
            // negative and no progress is published.
            int contentLength = (int) response.body().contentLength();
            InputStream byteStream = response.body().byteStream();
            bufferedInputStream = new BufferedInputStream(byteStream);
            int downloaded = 0;
            int lastPercent = 0;
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
                downloaded += read;
                // Worked example: with 1,000,000 bytes expected, after 10,000 bytes it is 10000 /
                // 1000000 * 100 = 1, so the dialog shows the prefix followed by " 1%".
                int percent = (int) (((downloaded * 1.0f) / contentLength) * 100.0f);
                // Progress is published only when the whole percent rises, which keeps UI updates
                // to about one per percent rather than one per 8 KB chunk.
                if (percent > lastPercent) {
                    publishProgress(String.format("%s %d%%", progressPrefix, percent));
                    lastPercent = percent;
                }
            }
            // On the success path each resource is closed here and its reference set to null, so
            // the finally block skips it.
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            bufferedOutputStream = null;
            bufferedInputStream.close();
            bufferedInputStream = null;
            if (response.body() != null) {
                response.body().close();
            }
            response = null;
            return apkPath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (response != null && response.body() != null) {
                try {
                    response.body().close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public final void onPostExecute(String apkPath) {
        // The dialog is dismissed on every outcome, before the path is checked.
        progressDialog.dismiss();
        if (!AppUtils.isNullOrEmpty(apkPath)) {
            try {
                if (AppUtils.SDK_LEVEL >= 24) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(FileProvider.getUriForFile(fragment.getActivity(), fragment.getActivity().getPackageName() + ".fileprovider", new File(apkPath)), "application/vnd.android.package-archive");
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Without this grant, the installer could not read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    ElveRioPlayerApplication.appContext.startActivity(intent);
                    return;
                }
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ElveRioPlayerApplication.appContext.startActivity(intent2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPreExecute() {
        SettingsActivity.SettingsFragment settingsFragment = fragment;
        progressPrefix = fragment.getString(R.string.downloading);
        progressDialog = new BusyDialog(settingsFragment.getActivity());
        // The back key and outside touches cannot close the dialog, so the Cancel button is the
        // only way the user can stop the download.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(R.string.update_app);
        // cancel(true) interrupts the worker thread. AsyncTask then calls onCancelled instead of
        // onPostExecute.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, settingsFragment.getString(R.string.cancel), (dialog, which) -> cancel(true));
        progressDialog.show();
    }

    @Override
    public final void onProgressUpdate(String... values) {
        // values[0] is the prefix-plus-percent text built in doInBackground.
        progressDialog.setMessage(values[0]);
    }
}
