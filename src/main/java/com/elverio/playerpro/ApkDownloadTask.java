/*
 * Downloads an APK from a URL into the app's storage folder on a background thread while a
 * progress dialog with a cancel button is shown, then hands the saved file to the system installer
 * through an ACTION_VIEW intent. The target path is kept in a field so the cancellation callbacks
 * can delete it, and the OkHttp call is kept in a volatile field while the request runs. Execute
 * with exactly two arguments: the file name without extension, then the URL.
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

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.AppUtils;
import unnamed.HttpClientProvider;
import unnamed.BusyDialog;

public final class ApkDownloadTask extends AsyncTask<String, String, String>
{
	public String progressLabel;
	public BusyDialog progressDialog;

	public String filePath;
	/**
	 * Holds the HTTP call during doInBackground and is reset to null in its finally block;
	 * volatile so a thread other than the worker sees the current value.
	 */
	public volatile Call call;
	public final YouTubeSettingsActivity.YouTubeSettingsFragment fragment;

	public ApkDownloadTask(YouTubeSettingsActivity.YouTubeSettingsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onPreExecute()
	{
		progressLabel = fragment.getString(R.string.downloading);

		progressDialog = new BusyDialog(fragment.getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle(R.string.webview);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, fragment.getString(R.string.cancel), new CancelTaskListener(this));
		progressDialog.show();
	}

	@Override
	public String doInBackground(String... args)
	{
		String name, url, filePath = null;

		// Any argument count other than two yields null, so onPostExecute skips the install.
		if (args.length != 2) return null;
		name = args[0];
		url = args[1];

		byte[] buffer = new byte[8192];
		BufferedInputStream input = null;
		BufferedOutputStream output = null;
		Response response = null;
		boolean downloaded = false;

		try {
			// For example, name "player" gives <root>/com.elverio/player.apk; the output stream is
			// opened before the request, so the file exists even if the request then fails.
			filePath = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/"+name+".apk";
			this.filePath = filePath;

			output = new BufferedOutputStream(new FileOutputStream(filePath));
			call = HttpClientProvider.getInstance().getClient5s().newCall(new Request.Builder().url(url).build());
			// A cancel that arrives before the request starts aborts the call without executing
			// it, so the loop is never reached and null is returned.
			if (isCancelled()) {
				call.cancel();
			} else {
				response = call.execute();
				if (response.isSuccessful()) {
					int totalInKb = (int) response.body().contentLength();
					int bytesRead = 0;
					int lastProgress = 0;

					InputStream stream = response.body().byteStream();
					input = new BufferedInputStream(stream);
					while (true) {
						int readCount = input.read(buffer);
						// At end of stream the streams are flushed, closed and nulled so the
						// finally block does not close them again, and downloaded is set so
						// finally keeps the file.
						if (readCount == -1) {
							output.flush();
							output.close();
							output = null;
							input.close();
							input = null;
							if (response.body() != null) {
								response.body().close();
								response = null;
							}
							downloaded = true;
							return filePath;
						}

						// Cancellation is checked once per chunk of up to 8192 bytes; breaking out
						// returns null and the finally block deletes the partial file.
						if (isCancelled())
							break;
						output.write(buffer, 0, readCount);
						bytesRead += readCount;

						// Percent of the content length, e.g. 50000 of 200000 bytes gives 25; a
						// message is published only when the whole-number percent rises, not for
						// every chunk.
						int progress = (int) ((bytesRead * 1.0f / totalInKb) * 100);
						if (progress > lastProgress) {
							lastProgress = progress;
							publishProgress(String.format("%s %d%%", progressLabel, progress));
						}
					}
				}
			}
		} catch (Exception e) {
			if (!isCancelled()) e.printStackTrace();
		} finally {
			call = null;

			if (output != null)
				try {
					output.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			if (input != null)
				try {
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			if (response != null && response.body() != null)
				try {
					response.body().close();
				} catch (Exception e) {
				}

			// an unfinished download leaves no partial file behind
			if (!downloaded && filePath != null) {
				new File(filePath).delete();
			}
		}
		return null;
	}

	@Override
	public void onProgressUpdate(String... progress)
	{
		if (!this.isCancelled() && progressDialog != null && progressDialog.isShowing() && progress.length > 0)
			progressDialog.setMessage(progress[0]);
	}

	@Override
	public void onPostExecute(String filePath)
	{
		if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

		if (!AppUtils.isNullOrEmpty(filePath))
		{
			// Set for any non-empty path before the intent is tried, so it stays set even if
			// launching fails.
			fragment.pendingRefresh = true;
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);

				// From API 24 the file goes through a FileProvider content URI with a read grant
				// and is started from the application context, which needs FLAG_ACTIVITY_NEW_TASK;
				// older levels pass a plain file URI.
				if (AppUtils.SDK_LEVEL >= 24) {
					File apkFile = new File(filePath);
					Uri uriObj = FileProvider.getUriForFile(fragment.getActivity(), fragment.getActivity().getPackageName() + ".fileprovider", apkFile);
					intent.setDataAndType(uriObj, "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					ElveRioPlayerApplication.appContext.startActivity(intent);
				} else {
					intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					fragment.getActivity().startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.filePath = null;
	}

	@Override
	public void onCancelled(String filePath)
	{
		// Deletes whatever file this task recorded, whether partial or complete.
		if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

		if (!AppUtils.isNullOrEmpty(this.filePath)) // for case task cancelled after successful result
		{
			new File(this.filePath).delete();
			this.filePath = null;
		}
	}

	@Override
	public void onCancelled()
	{
		if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

		if (!AppUtils.isNullOrEmpty(this.filePath)) // for case task cancelled after successful result
		{
			new File(this.filePath).delete();
			this.filePath = null;
		}
	}
}
