/*
 * Adds a library path by indexing it off the UI thread and reports the outcome to
 * KaraokePathActivity. onPreExecute stamps the start time and shows a busy dialog that cannot be
 * cancelled. doInBackground runs CardUtils.addKaraokePath with three string arguments and the
 * activity's active flag, and onProgressUpdate rewrites the dialog text. onPostExecute dismisses
 * the dialog and picks one of three outcomes. The dialog field is set in onPreExecute and used by
 * the later callbacks, so the task must be started through execute.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.elverio.playerpro.KaraokePathActivity;
import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;

public final class AddPathTask extends AsyncTask
{
  public final KaraokePathActivity activity;
  public String errorMessage;
  public BusyDialog progressDialog;
  public long startTime;
  public String path;
  
  public AddPathTask(final KaraokePathActivity activity) {
    this.path = "";
    this.activity = activity;
  }
  
  /**
   * publishProgress is protected in AsyncTask; this static hook lets other code, such as the
   * ConfigStore built with this task, push messages that arrive in onProgressUpdate on the UI
   * thread.
   */
  public static void postProgress(final AddPathTask task, final Object[] values) {
    task.publishProgress(values);
  }
  
  @Override
  public final Object doInBackground(final Object[] params) {
    // execute must receive at least three strings; args[0] is the path and goes to indexing
    // untrimmed.
    final String[] args = (String[])params;
    String trimmed;
    // Strip trailing slashes from the path shown in error messages
    for (trimmed = args[0].trim(); trimmed.length() > 0 && trimmed.charAt(trimmed.length() - 1) == '/'; trimmed = StringUtils.substringTrimmed(1, 0, trimmed)) {}
    // The trimmed path is used only to fill the error dialog text.
    this.path = trimmed;
    try {
      return CardUtils.addKaraokePath(args[0], args[1], args[2], this.activity.active, new ConfigStore(this, (byte)13));
    }
    catch (IndexingException ex) {
      this.errorMessage = ex.getMessage();
      return null;
    }
  }
  
  @Override
  public final void onPostExecute(final Object o) {
    final Integer result = (Integer)o;
    this.progressDialog.dismiss();
    final String errorMessage = this.errorMessage;
    final KaraokePathActivity activity = this.activity;
    // A message means the indexer threw; this case takes precedence over the null-result dialog
    // below.
    if (errorMessage != null) {
      Toast.makeText(activity, errorMessage, 1).show();
      int ignored = KaraokePathActivity.INITIAL_INDEX;
      activity.finishIfLibrary();
      return;
    }
    activity.pathAdapter.notifyDataSetChanged();
    final StringBuilder sb = new StringBuilder();
    sb.append("AddPath task postExecute result=");
    sb.append(result);
    sb.append(" totalMs=");
    sb.append(System.currentTimeMillis() - this.startTime);
    BaseComponent.log(sb.toString());
    // A null result with no error message shows the error dialog with the quoted path in place of
    // #SMB#; AddPathDismissListener handles what follows its closing.
    if (result == null) {
      final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
      alertDialogBuilder.setTitle(R.string.update_usb_copy_error);
      alertDialogBuilder.setMessage(activity.getString(R.string.smb_connect_error).replace("#SMB#", "\"" + this.path + "\""));
      alertDialogBuilder.setPositiveButton(R.string.yes, new DialogButtonAction((byte)4));
      alertDialogBuilder.setOnDismissListener(new AddPathDismissListener(this));
      alertDialogBuilder.create().show();
      return;
    }
    // Only a successful run clears the application's indexRequired flag.
    ElveRioPlayerApplication.indexRequired = false;
    activity.finishIfLibrary();
  }
  
  @Override
  public final void onPreExecute() {
    this.startTime = System.currentTimeMillis();
    final KaraokePathActivity activity = this.activity;
    final StringBuilder sb = new StringBuilder();
    sb.append("AddPath task preExecute isUpdate=");
    sb.append(activity.active);
    BaseComponent.log(sb.toString());
    (this.progressDialog = new BusyDialog(activity)).setMessage(activity.getResources().getString(R.string.creating_index));
    this.progressDialog.setCanceledOnTouchOutside(false);
    this.progressDialog.setCancelable(false);
    this.progressDialog.show();
  }
  
  @Override
  public final void onProgressUpdate(final Object[] values) {
    final String[] messages = (String[])values;
    // An empty progress array leaves the current message in place.
    if (messages.length > 0) {
      this.progressDialog.setMessage(BaseComponent.formatProgress(this.activity.getResources(), messages));
    }
  }
}
