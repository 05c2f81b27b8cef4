/*
 * Downloads an update package in the background, shows its progress in a modal dialog, and then
 * passes the saved file to the system package installer. The activity given to the constructor
 * owns the dialog and receives the result. onPreExecute builds the dialog and status text, and
 * doInBackground streams the file to storage and publishes percentage messages. onProgressUpdate
 * writes those messages into the dialog, and onPostExecute dismisses it and either starts the
 * installer or asks the activity to retry. AsyncTask runs these steps in that order, so the dialog
 * and status text exist before any later step reads them.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import com.elverio.playerpro.LoadingActivity;
import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

public final class AppUpdateTask extends AsyncTask<String, String, String> {
    public final LoadingActivity loadingActivity;
    public ProgressDialog progressDialog;
    /**
     * Localized downloading prefix set in onPreExecute; each progress message is this text
     * followed by a percentage.
     */
    public String statusText;

    public AppUpdateTask(LoadingActivity app) {
        this.loadingActivity = app;
    }

    @Override
    public final String doInBackground(String... params) {
        // Expects exactly two arguments: the version, used as the file name, and the download URL.
        // Any other count returns null, which onPostExecute treats as a failed download.
        if (params.length == 2) {
            String version = params[0];
            String link = params[1];
            byte[] buffer = new byte[8192];
            InputStream inputStream = null;
            Response networkResponse = null;
            BufferedOutputStream outputStream = null;

            try {
                String baseDir = StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/";
                String path = baseDir + version + ".apk";
                // Both paths are resolved canonically, so a version containing segments such as
                // "../" cannot place the file outside the base folder; if the file path does not
                // start with the base folder plus a separator, nothing is downloaded.
                String basePath = new File(baseDir).getCanonicalPath() + File.separator;
                if (!new File(path).getCanonicalPath().startsWith(basePath)) {
                    return null;
                }

                // The output file is opened before the request is made, so an existing file with
                // the same version name is truncated even if the download later fails.
                outputStream = new BufferedOutputStream(new FileOutputStream(path));

                Request request = new Request.Builder().url(link).build();
                networkResponse =
                        HttpClientProvider.getInstance().getClient5s().newCall(request).execute();

                // A non-success status falls through to the final return null, and the finally
                // block closes the output file.
                if (networkResponse.isSuccessful()) {
                    // An unknown length arrives as -1; the ratio below is then negative, so no
                    // progress message is published.
                    int length = (int) networkResponse.body().contentLength();
                    inputStream = new BufferedInputStream(networkResponse.body().byteStream());

                    int total = 0;
                    int progress = 0;

                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                        total += len;
                        // Percentage of bytes written. For a 1,000,000-byte body after 15,000
                        // bytes this is 1. A message is published only when the whole percent
                        // rises, so at most about one hundred updates reach the dialog.
                        int progress2 = (int) (((total * 1.0f) / length) * 100);
                        if (progress2 > progress) {
                            progress = progress2;
                            publishProgress(String.format("%s %d%%", this.statusText, progress));
                        }
                    }

                    // Flushes and closes before returning the path so the installer sees the
                    // complete file; the streams are set to null so the finally block does not
                    // close them again.
                    outputStream.flush();
                    outputStream.close();
                    outputStream = null;
                    inputStream.close();
                    inputStream = null;

                    return path;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception closeError) {
                        closeError.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception closeError) {
                        closeError.printStackTrace();
                    }
                }
                if (networkResponse != null && networkResponse.body() != null) {
                    try {
                        networkResponse.body().close();
                    } catch (Exception ignored) {
                    }
                }
            } finally {
                // Runs on every exit, including the early null return and non-success responses,
                // and releases whatever was opened.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception closeError) {
                        closeError.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception closeError) {
                        closeError.printStackTrace();
                    }
                }
                if (networkResponse != null && networkResponse.body() != null) {
                    try {
                        networkResponse.body().close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(String apkPath) {
        boolean installStarted = false;
        // Dismissed first so the dialog closes whether or not the install starts.
        this.progressDialog.dismiss();

        if (!StringUtils2.isNullOrEmpty(apkPath)) {
            try {
                // From API 24 a file path cannot be shared in an intent, so a content URI from the
                // app's FileProvider authority is sent with a read grant; older versions pass the
                // file URI directly.
                if (StringUtils2.SDK_LEVEL >= 24) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(FileProvider.getUriForFile(this.loadingActivity, this.loadingActivity.getPackageName() + ".fileprovider", new File(apkPath)), "application/vnd.android.package-archive");
                    // NEW_TASK is required because the intent is started from the application
                    // context rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    ElveRioPlayerApplication.appContext.startActivity(intent);
                } else {
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ElveRioPlayerApplication.appContext.startActivity(intent2);
                }
                installStarted = true;
                // The loading screen closes only after the installer intent was started without an
                // exception.
                this.loadingActivity.finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // An empty path and an intent failure both leave installStarted false, so the activity
        // runs its install check again.
        if (!installStarted) {
            int flag = LoadingActivity.NO_FLAG;
            this.loadingActivity.retryInstallCheck();
        }
    }

    @Override
    public final void onPreExecute() {
        LoadingActivity loadingActivity = this.loadingActivity;
        this.statusText = loadingActivity.getString(R.string.downloading);
        ProgressDialog progressDialog = new ProgressDialog(loadingActivity);
        this.progressDialog = progressDialog;
        // Back presses and outside touches cannot dismiss the dialog; the negative button (-2) is
        // the only way out, and DownloadDialogListener handles it with type 2.
        progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setTitle(R.string.update_app);
        this.progressDialog.setButton(-2, loadingActivity.getString(R.string.cancel), new DownloadDialogListener(this, (byte) 2));
        this.progressDialog.show();
    }

    @Override
    public final void onProgressUpdate(String[] values) {
        this.progressDialog.setMessage(values[0]);
    }
}
