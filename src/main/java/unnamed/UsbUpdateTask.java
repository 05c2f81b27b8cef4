/*
 * Runs one of four background jobs for the held activity, selected by the mode byte. Mode 0 posts
 * device details to a server and reads license values from the reply. On the main thread it then
 * creates marker files and either starts SongLoaderTask or shows a license error. Modes 1, 2 and
 * others add, delete or re-copy the TrackEntry songs held in
 * DiagnosticsReporter.getSecondaryInstance() lists: uploadExecutor, sentIds or sendingIds. Each
 * song that succeeds gets selected set, and each index is published for the activity's list.
 * onPostExecute then keeps only the unselected entries in that shared list and shows a completion
 * dialog, unless the user asked to stop.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;

import com.google.common.io.Files;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.LoadingActivity;
import com.elverio.playerpro.R;
import com.elverio.playerpro.DismissClickListener;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.UpdateUSBAddSongsActivity;
import com.elverio.playerpro.UpdateUSBDeleteSongsActivity;
import com.elverio.playerpro.UpdateUSBFixSongsActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public final class UsbUpdateTask extends AsyncTask
{
    /**
     * Mode 0 is the license check, 1 adds songs, 2 deletes songs, and any other value runs the fix
     * job in doInBackground and onPostExecute, while onPreExecute and onProgressUpdate treat only
     * 3 as fix.
     */
    public final byte mode;
    /**
     * Must be the activity type that matches the mode, because every branch casts it:
     * LoadingActivity for 0, and the add, delete or fix activity otherwise. It is also used to
     * read string resources on the worker thread.
     */
    public final Activity activity;

    public UsbUpdateTask(Activity activity, byte mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Runs on a worker thread; the parameter array is cast to Void[] in each branch and never
     * read.
     */
    @Override
    public final Object doInBackground(Object[] objects)
    {
        byte mode = this.mode;
        Activity activity = this.activity;
        switch (mode)
        {
            case 0:
                Void checkParams[] = (Void[]) objects;
                // The server address comes from native ff22 and is kept in the application-wide
                // field that the POST below uses.
                ElveRioPlayerApplication.serverUrl = JNI.getInstance().ff22();
                DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();

                // Both fields start from native ff27, and the server reply can overwrite either
                // one. onPostExecute tests first with ff32 and passes second to showLicenseError.
                IntPair intPair = new IntPair();
                intPair.second = JNI.getInstance().ff27();
                int tempInt = JNI.getInstance().ff27();
                intPair.first = tempInt;

                OkHttpClient okHttpClient = HttpClientProvider.getInstance().getClient10s();
                FormBody.Builder builder = new FormBody.Builder();

                // Field names arrive from native ff28 as one space-separated string and pair with
                // the values below by index. The name count must not exceed the eleven values, and
                // values past the last name are not sent.
                String paramNames[] = JNI.getInstance().ff28().split(" ");
                String paramVals[] = new String[]{
                        String.valueOf(JNI.getInstance().ff27()),
                        deviceInfo.androidId, deviceInfo.serial, Build.BOARD, Build.PRODUCT, Build.HARDWARE, deviceInfo.manufacturer,
                        deviceInfo.ethAddress, deviceInfo.model, Build.BRAND, deviceInfo.wlanAddress};
                for (int i = 0; i < paramNames.length; i++)
                {
                    builder.add(paramNames[i], paramVals[i]);
                }

                // Reads the session text that an earlier successful check saved as
                // com.elverio/app_session.txt under the storage root.
                String appSession = StringUtils2.readTextFile(
                        StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/app_session.txt");

                // An empty or over-long session is sent as an empty value; for example, a
                // 60-character file still goes out as app_session with no text.
                if (StringUtils2.isNullOrEmpty(appSession) || ((appSession != null) && (appSession.length() > 50)))
                {
                    builder.add("app_session", "");
                }
                else
                {
                    builder.add("app_session", appSession);
                }

                builder.add("version_code", String.valueOf(426));
                builder.add("sdk_int", String.valueOf(StringUtils2.SDK_LEVEL));

                // The sig field is StringUtils.joinStrings applied to wlan address, eth address,
                // model, brand and android id concatenated in that order, together with native
                // ff125's value.
                builder.add("sig", StringUtils.joinStrings(
                        deviceInfo.wlanAddress+deviceInfo.ethAddress+deviceInfo.model+Build.BRAND+deviceInfo.androidId, JNI.getInstance().ff125()));

                // This is a blocking call on the 10-second client, and try-with-resources closes
                // the response. Any exception, whether from the network, JSON parsing or a
                // non-integer field, is swallowed below and leaves intPair with its starting
                // values.
                try (Response response = okHttpClient.newCall(new Request.Builder().
                        url(ElveRioPlayerApplication.serverUrl).post(builder.build()).build()).execute())
                {
                    if (response.isSuccessful())
                    {
                        String responseStr = response.body().string();
                        if (!StringUtils2.isNullOrEmpty(responseStr))
                        {
                            JSONObject jsonObject = new JSONObject(responseStr);
                            // Reply keys come from native ff29 as space-separated names. Index 0
                            // holds the status, 1 and 2 fill intPair.first and second, and 3 holds
                            // the expire date, so ff29 needs at least four names.
                            String licNames[] = JNI.getInstance().ff29().split(" ");

                            // The other fields are read only when the status equals SUCCESS,
                            // ignoring case; a missing or different status leaves everything as it
                            // was.
                            if (!jsonObject.isNull(licNames[0]) && jsonObject.getString(licNames[0]).equalsIgnoreCase("SUCCESS"))
                            {
                                if (!jsonObject.isNull(licNames[1]))
                                {
                                    tempInt = jsonObject.getInt(licNames[1]);
                                    intPair.first = tempInt;
                                }

                                if (!jsonObject.isNull(licNames[2]))
                                {
                                    tempInt = jsonObject.getInt(licNames[2]);
                                    intPair.second = tempInt;

                                    // A positive value is stored right away; the same write
                                    // repeats after the try block.
                                    if (tempInt > 0)
                                    {
                                        StringUtils2.setIntPref(tempInt, ElveRioPlayerApplication.appContext, "key_active_code");
                                    }
                                }

                                if (!jsonObject.isNull(licNames[3]))
                                {
                                    String expDate = jsonObject.getString(licNames[3]);
                                    StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_expire_date", expDate);
                                }

                                if (!jsonObject.isNull("app_session"))
                                {
                                    String session = jsonObject.getString("app_session");

                                    // The session file is rewritten only when the server sends a
                                    // non-empty session that differs from the one read, so an
                                    // unchanged session causes no write.
                                    if (!StringUtils2.isNullOrEmpty(session) && !session.equals(appSession))
                                    {
                                        StringUtils2.writeTextFile(session,
                                                StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/app_session.txt");
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception ignored) { }

                // This runs even when the request failed, so a positive starting value from ff27
                // is also stored as key_active_code.
                tempInt = intPair.second;
                if (tempInt > 0)
                {
                    StringUtils2.setIntPref(tempInt, ElveRioPlayerApplication.appContext, "key_active_code");
                }

                // Passed to onPostExecute on the main thread.
                return intPair;
            case 1:
                Void addParams[] = (Void[]) objects;
                BufferedWriter bufferedWriter = null;

                try
                {
                    // uploadExecutor is read as the list of TrackEntry songs to add; an empty list
                    // skips all file work, including the songs.idx merge.
                    int result = ((Collection) DiagnosticsReporter.getSecondaryInstance().uploadExecutor).size();

                    if (result > 0)
                    {
                        // download.idx is deleted and rebuilt on each run, so it holds index lines
                        // only for songs copied in this run.
                        String path = StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/download.idx";
                        File songs_file = new File(path);
                        if (songs_file.exists())
                        {
                            songs_file.delete();
                        }
                        bufferedWriter = new BufferedWriter(new FileWriter(songs_file, false));
                        // The target folder is created if missing; mkdir creates a single level
                        // and its result is not checked.
                        File songsDir = new File(ElveRioPlayerApplication.nhacMoiDir);
                        if (!songsDir.exists())
                            songsDir.mkdir();

                        if (result > 0)
                        {
                            ArrayList songs = (ArrayList) DiagnosticsReporter.getSecondaryInstance().uploadExecutor;
                            // Each song is copied into the library's NhacMoi folder and its USB index line,
                            // pointed at the copy, goes to download.idx; a failed copy keeps its
                            // row with "Copy error".
                            for (int i = 0; i < songs.size() && !((UpdateUSBAddSongsActivity) activity).stopRequested; i++)
                            {
                                // Publishes the song's index to onProgressUpdate, which updates
                                // the title, checks the row and scrolls the list.
                                publishProgress(new Integer[]{i});
                                TrackEntry song = (TrackEntry) songs.get(i);
                                try
                                {
                                    // song.url is the source and song.path the destination;
                                    // Guava's Files.copy overwrites a destination that already
                                    // exists.
                                    Files.copy(new File(song.url), new File(song.path));
                                    // The index line is written only after a successful copy;
                                    // replacing the source path inside song.id points the line at
                                    // the copied file.
                                    bufferedWriter.write(song.id.replace(song.url, song.path) + "\n");
                                    // selected marks success, and onPostExecute removes selected
                                    // entries from the shared list.
                                    song.selected = true;
                                }
                                catch (Exception e)
                                {
                                    song.subtitle = activity.getString(R.string.update_usb_copy_error);
                                }
                            }
                        }
                        // The writer is closed and set to null so that the finally block does not
                        // close it a second time.
                        bufferedWriter.flush();
                        bufferedWriter.close();

                        bufferedWriter = null;
                        String songIdxPath = ElveRioPlayerApplication.songRootDir + "songs.idx";
                        File songs_file2 = new File(songIdxPath);
                        File countFile = new File(ElveRioPlayerApplication.songRootDir + "count.txt");
                        // The merge runs only when songs.idx exists and download.idx is non-empty.
                        // After appendFile, songs.idx is deleted and replaced by a copy of
                        // download.idx, so whatever download.idx holds at that point becomes the
                        // new songs.idx.
                        if (songs_file2.exists() && songs_file.exists() && (songs_file.length() > 0))
                        {
                            StringUtils2.appendFile(songIdxPath, path);
                            countFile.delete();
                            songs_file2.delete();
                            Files.copy(songs_file, songs_file2);
                            songs_file.delete();
                            // result is reused to hold the line count of the new songs.idx, which
                            // count.txt then receives in place of the deleted old count.
                            result = StringUtils2.countLines(songs_file2);

                            BufferedWriter writer = new BufferedWriter(new FileWriter(countFile, false));
                            writer.write(String.valueOf(result));
                            writer.flush();
                            writer.close();
                        }
                    }
                }
                catch (Exception e)
                {
                    // Errors are only printed; songs already copied keep selected set and are
                    // still removed from the list afterwards.
                    e.printStackTrace();
                }
                finally
                {
                    // The writer is non-null here only when an exception skipped the normal close
                    // above.
                    if (bufferedWriter != null)
                    {
                        try
                        {
                            bufferedWriter.close();
                        }
                        catch (Exception exception)
                        {
                            exception.printStackTrace();
                        }
                    }
                }

                return null;
            case 2:
                Void deleteParams[] = (Void[]) objects;

                try
                {
                    // sentIds is read as the list of TrackEntry songs whose files are to be
                    // deleted.
                    int size = ((Collection) DiagnosticsReporter.getSecondaryInstance().sentIds).size();

                    if (size > 0)
                    {
                        if (size > 0)
                        {
                            ArrayList songs = (ArrayList) DiagnosticsReporter.getSecondaryInstance().sentIds;
                            // stopRequested is checked before each song, so a stop leaves the rest
                            // of the files in place.
                            for (int i = 0; i < songs.size() && !((UpdateUSBDeleteSongsActivity) activity).stopRequested; i++)
                            {
                                publishProgress(new Integer[]{i});
                                TrackEntry song = (TrackEntry) songs.get(i);
                                // selected takes File.delete's result, so a file that could not be
                                // deleted stays listed after onPostExecute.
                                song.selected = new File(song.path).delete();
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                return null;
            default:
                Void fixParams[] = (Void[]) objects;

                try
                {
                    // sendingIds holds the songs to repair; every mode value other than 0, 1 and 2
                    // runs this branch.
                    int size = ((Collection) DiagnosticsReporter.getSecondaryInstance().sendingIds).size();

                    if (size > 0)
                    {
                        if (size > 0)
                        {
                            ArrayList songs = (ArrayList) DiagnosticsReporter.getSecondaryInstance().sendingIds;
                            // A song whose copy differs from the USB's is copied again.
                            for (int i = 0; i < songs.size() && !((UpdateUSBFixSongsActivity) activity).stopRequested; i++)
                            {
                                publishProgress(new Integer[]{i});
                                TrackEntry song = (TrackEntry) songs.get(i);
                                try
                                {
                                    // The USB file at song.url is copied over song.path again; no
                                    // index file is touched in this mode.
                                    Files.copy(new File(song.url), new File(song.path));
                                    song.selected = true;
                                }
                                catch (Exception e)
                                {
                                    // The error text goes into subtitle and selected stays false,
                                    // so the song remains in the list with that message.
                                    song.subtitle = activity.getString(R.string.update_usb_copy_error);
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                return null;
        }
    }

    /**
     * Runs on the main thread with doInBackground's result, which is the IntPair for mode 0 and
     * null for the other modes.
     */
    @Override
    public final void onPostExecute(Object o)
    {
        byte mode = this.mode;
        Activity activity = this.activity;
        switch (mode)
        {
            case 0:
                IntPair intPair = (IntPair) o;
                LoadingActivity loadingActivity = (LoadingActivity) activity;

                // Native ff32 is given first and must return the same value; any other result goes
                // straight to showLicenseError with second.
                if (intPair.first == JNI.getInstance().ff32(intPair.first))
                {
                    boolean updateReady = false;
                    // The flag is cleared before the marker writes, so only a marker attempted in
                    // this run can set it again.
                    ElveRioPlayerApplication.updateReady = false;

                    // An identifier other than unknown, in any letter case, goes through native
                    // ff53 and then MD5 and becomes a hex string that names a marker file. The
                    // unknown case sets the value to null and skips that marker.
                    String wlanMd5 = DeviceInfo2.getInstance().wlanAddress;
                    if (!"unknown".equalsIgnoreCase(wlanMd5))
                    {
                        byte buf[] = wlanMd5.getBytes();
                        byte buf2[] = JNI.getInstance().ff53(buf, buf.length);
                        try
                        {
                            MessageDigest digest = MessageDigest.getInstance("MD5");
                            digest.update(buf2);
                            wlanMd5 = StringUtils2.toHex(digest.digest());
                        }
                        catch (NoSuchAlgorithmException e)
                        {
                            e.printStackTrace();
                            wlanMd5 = null;
                        }
                    }
                    else
                    {
                        wlanMd5 = null;
                    }

                    String ethMd5 = DeviceInfo2.getInstance().ethAddress;
                    if (!"unknown".equalsIgnoreCase(ethMd5))
                    {
                        byte buf[] = ethMd5.getBytes();
                        byte buf2[] = JNI.getInstance().ff53(buf, buf.length);
                        try
                        {
                            MessageDigest digest = MessageDigest.getInstance("MD5");
                            digest.update(buf2);
                            ethMd5 = StringUtils2.toHex(digest.digest());
                        }
                        catch (NoSuchAlgorithmException e)
                        {
                            e.printStackTrace();
                            ethMd5 = null;
                        }
                    }
                    else
                    {
                        ethMd5 = null;
                    }

                    // This digest has no unknown check, so it is always built from android id,
                    // serial, model and brand.
                    String androidIdSnMd5 = DeviceInfo2.getInstance().androidId + DeviceInfo2.getInstance().serial + DeviceInfo2.getInstance().model
                            + Build.BRAND;
                    byte buf11[] = androidIdSnMd5.getBytes();
                    byte buf2[] = JNI.getInstance().ff53(buf11, buf11.length);
                    try
                    {
                        MessageDigest digest = MessageDigest.getInstance("MD5");
                        digest.update(buf2);
                        androidIdSnMd5 = StringUtils2.toHex(digest.digest());
                    }
                    catch (NoSuchAlgorithmException e)
                    {
                        e.printStackTrace();
                        androidIdSnMd5 = null;
                    }

                    if (!StringUtils2.isNullOrEmpty(wlanMd5))
                    {
                        // The marker path is the storage root, then ff40, the digest and ff43.
                        // createNewFile returns false without throwing when the file already
                        // exists, so an existing marker still sets the flags, while an IOException
                        // leaves them unset.
                        File file = new File(
                                StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + JNI.getInstance().ff40() + wlanMd5 + JNI.getInstance().ff43());
                        try
                        {
                            file.createNewFile();
                            updateReady = true;
                            ElveRioPlayerApplication.updateReady = true;
                            // The marker's absolute path is handed to native ff59 after each
                            // successful createNewFile call.
                            JNI.getInstance().ff59(file.getAbsolutePath());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    if (!StringUtils2.isNullOrEmpty(ethMd5))
                    {
                        File file = new File(StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + JNI.getInstance().ff40() + ethMd5 + JNI.getInstance().ff43());

                        try
                        {
                            file.createNewFile();
                            updateReady = true;
                            ElveRioPlayerApplication.updateReady = true;
                            JNI.getInstance().ff59(file.getAbsolutePath());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    if (!StringUtils2.isNullOrEmpty(androidIdSnMd5))
                    {
                        File file = new File(StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + JNI.getInstance().ff40() + androidIdSnMd5 + JNI.getInstance().ff43());

                        try
                        {
                            file.createNewFile();
                            updateReady = true;
                            ElveRioPlayerApplication.updateReady = true;
                            JNI.getInstance().ff59(file.getAbsolutePath());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // SongLoaderTask starts only if at least one marker step finished and native
                    // ff24 accepts the marker folder built from the storage root and ff40.
                    // Otherwise the license error is shown with second.
                    if (!updateReady || !ElveRioPlayerApplication.updateReady || !JNI.getInstance().ff24(
                            StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + JNI.getInstance().ff40()))
                    {
                        loadingActivity.showLicenseError(intPair.second);
                        return;
                    }
                    else
                    {
                        new SongLoaderTask(loadingActivity).execute(new Void[0]);
                        return;
                    }
                }
                else
                {
                    loadingActivity.showLicenseError(intPair.second);
                }
                return;
            case 1:
                Void addResult = (Void) o;
                UpdateUSBAddSongsActivity addSongsActivity = (UpdateUSBAddSongsActivity) activity;
                // busy is cleared before the stop check, so a stopped run also frees the activity.
                addSongsActivity.busy = false;
                boolean addStopped = addSongsActivity.stopRequested;

                // When the user asked to stop, the list, title and dialog are left unchanged, even
                // though finished songs remain listed.
                if (!addStopped)
                {
                    DiagnosticsReporter reporter = DiagnosticsReporter.getSecondaryInstance();
                    ArrayList remaining = new ArrayList<>();
                    ArrayList queued = (ArrayList) reporter.uploadExecutor;
                    // The songs left undone stay listed.
                    for (Object song : queued)
                        if (!((TrackEntry) song).selected)
                            remaining.add(song);
                    {
                        // The same list object is refilled in place with the unfinished songs
                        // rather than replaced, and then the adapter is told to redraw.
                        queued.clear();
                        queued.addAll(remaining);
                        addSongsActivity.adapter.notifyDataSetChanged();
                        // The title shows how many songs remain; for example, 3 failed copies out
                        // of 10 give a count of 3.
                        addSongsActivity.setTitle(addSongsActivity.getString(R.string.update_usb_add_songs) + " (" + ((Collection) DiagnosticsReporter.getSecondaryInstance().uploadExecutor).size() + ")");
                        AlertDialogBuilder builder = new AlertDialogBuilder(addSongsActivity);
                        builder.setCancelable(true);
                        builder.setTitle(R.string.usb_update);
                        builder.setMessage(addSongsActivity.getString(R.string.update_usb_complete));
                        builder.setPositiveButton(R.string.ok, new DismissClickListener());

                        Dialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                }
                return;
            case 2:
                Void deleteResult = (Void) o;
                UpdateUSBDeleteSongsActivity deleteSongsActivity = (UpdateUSBDeleteSongsActivity) activity;
                deleteSongsActivity.busy = false;
                boolean deleteStopped = deleteSongsActivity.stopRequested;

                if (!deleteStopped)
                {
                    // The count taken before finished deletions are removed is passed to
                    // DeleteSongsDialogListener, which receives the original number of songs.
                    int checkSize = ((Collection) DiagnosticsReporter.getSecondaryInstance().sentIds).size();
                    DiagnosticsReporter reporter = DiagnosticsReporter.getSecondaryInstance();
                    ArrayList remaining = new ArrayList<>();
                    ArrayList sent = (ArrayList) reporter.sentIds;
                    // The songs left undone stay listed.
                    for (Object song : sent)
                        if (!((TrackEntry) song).selected)
                            remaining.add(song);
                    {
                        sent.clear();
                        sent.addAll(remaining);
                        deleteSongsActivity.adapter.notifyDataSetChanged();
                        deleteSongsActivity.setTitle(deleteSongsActivity.getString(R.string.update_usb_delete_songs) + " (" + ((Collection) DiagnosticsReporter.getSecondaryInstance().sentIds).size() + ")");
                        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(deleteSongsActivity);
                        alertDialogBuilder.setCancelable(true);
                        alertDialogBuilder.setTitle(R.string.usb_update);
                        alertDialogBuilder.setMessage(deleteSongsActivity.getString(R.string.update_usb_delete_songs_complete));

                        alertDialogBuilder.setPositiveButton(R.string.ok, new DeleteSongsDialogListener(this, checkSize));

                        Dialog dialog = alertDialogBuilder.create();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                }
                return;
            default:
                Void fixResult = (Void) o;
                UpdateUSBFixSongsActivity fixActivity = (UpdateUSBFixSongsActivity) activity;
                // As in the other modes, busy is cleared whether or not a stop was requested.
                fixActivity.busy = false;
                boolean fixStopped = fixActivity.stopRequested;

                if (!fixStopped)
                {
                    DiagnosticsReporter reporter = DiagnosticsReporter.getSecondaryInstance();
                    ArrayList remaining = new ArrayList<>();
                    ArrayList sending = (ArrayList) reporter.sendingIds;
                    // The songs left undone stay listed.
                    for (Object song : sending)
                        if (!((TrackEntry) song).selected)
                            remaining.add(song);
                    {
                        // The list is refilled with only the songs whose re-copy failed, and the
                        // title then shows that count.
                        sending.clear();
                        sending.addAll(remaining);
                        fixActivity.adapter.notifyDataSetChanged();
                        fixActivity.setTitle(fixActivity.getString(R.string.update_usb_fix_songs) + " (" + ((Collection) DiagnosticsReporter.getSecondaryInstance().sendingIds).size() + ")");
                        AlertDialogBuilder builder = new AlertDialogBuilder(fixActivity);
                        builder.setCancelable(true);
                        builder.setTitle(R.string.usb_update);
                        builder.setMessage(fixActivity.getString(R.string.update_usb_fix_songs_complete));
                        builder.setPositiveButton(R.string.ok, new DismissClickListener());

                        Dialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                }
                return;
        }
    }

    /**
     * Marks the matching activity busy before work starts; mode 0 and modes above 3 only call the
     * base method.
     */
    @Override
    public void onPreExecute()
    {
        byte mode = this.mode;
        Activity activity = this.activity;
        switch (mode)
        {
            case 1:
                ((UpdateUSBAddSongsActivity) activity).busy = true;
                return;
            case 2:
                ((UpdateUSBDeleteSongsActivity) activity).busy = true;
                return;
            // The fix activity is marked busy only for mode 3, although doInBackground runs the
            // fix job for any mode above 2.
            case 3:
                ((UpdateUSBFixSongsActivity) activity).busy = true;
                return;
            default:
                super.onPreExecute();
                return;
        }
    }

    /**
     * Runs on the main thread for each index published by doInBackground. Index i is shown in the
     * title as i+1 out of the list size, row i is checked, and the list scrolls to keep that row
     * in view.
     */
    @Override
    public void onProgressUpdate(Object[] objects)
    {
        byte mode = this.mode;
        Activity activity = this.activity;
        switch (mode)
        {
            case 1:
                Integer integer[] = (Integer[]) objects;
                UpdateUSBAddSongsActivity addSongsActivity = (UpdateUSBAddSongsActivity) activity;

                // The title and scrolling are skipped when the array is null or does not hold
                // exactly one value, but the adapter still refreshes.
                if ((integer != null) && (integer.length == 1))
                {
                    addSongsActivity.setTitle(addSongsActivity.getString(R.string.update_usb_add_songs) + " (" + String.valueOf(
                            integer[0].intValue() + 1) + "/" + ((Collection) DiagnosticsReporter.getSecondaryInstance().uploadExecutor).size() + ")");
                    addSongsActivity.listView.setItemChecked(integer[0].intValue(), true);

                    int firstVisiblePosition = addSongsActivity.listView.getFirstVisiblePosition();
                    int lastVisiblePosition = addSongsActivity.listView.getLastVisiblePosition();

                    // Scrolls only when the row is within two rows of the last visible one.
                    if (integer[0].intValue() > lastVisiblePosition - 2)
                    {
                        // The final row of the list is selected directly, so the list scrolls to
                        // it.
                        if (integer[0].intValue() == addSongsActivity.listView.getCount() - 1)
                        {
                            addSongsActivity.listView.setSelection(integer[0].intValue());
                        }
                        else
                        {
                            // Otherwise the new top row keeps the current row two rows above the
                            // bottom. For example, with first 10, last 19 and index 18, the top
                            // becomes 18 - 9 + 2 = 11, so rows 11 to 20 are visible.
                            int targetPosition = integer[0].intValue() - (lastVisiblePosition - firstVisiblePosition) + 2;
                            // A target outside the list's range is skipped, and the view does not
                            // move.
                            if ((targetPosition >= 0) && (targetPosition < addSongsActivity.listView.getCount()))
                            {
                                addSongsActivity.listView.setSelection(integer[0].intValue() - (lastVisiblePosition - firstVisiblePosition) + 2);
                            }
                        }
                    }
                }
                addSongsActivity.adapter.notifyDataSetChanged();
                return;
            case 2:
                Integer deleteProgress[] = (Integer[]) objects;
                UpdateUSBDeleteSongsActivity deleteSongsActivity = (UpdateUSBDeleteSongsActivity) activity;

                if ((deleteProgress != null) && (deleteProgress.length == 1))
                {
                    deleteSongsActivity.setTitle(deleteSongsActivity.getString(R.string.update_usb_delete_songs) + " (" + String.valueOf(
                            deleteProgress[0].intValue() + 1) + "/" + ((Collection) DiagnosticsReporter.getSecondaryInstance().sentIds).size() + ")");
                    deleteSongsActivity.listView.setItemChecked(deleteProgress[0].intValue(), true);

                    int firstVisiblePosition = deleteSongsActivity.listView.getFirstVisiblePosition();
                    int lastVisiblePosition = deleteSongsActivity.listView.getLastVisiblePosition();

                    // Uses the same near-bottom rule and target arithmetic as the add mode,
                    // applied to the delete list.
                    if (deleteProgress[0].intValue() > lastVisiblePosition - 2)
                    {
                        if (deleteProgress[0].intValue() == deleteSongsActivity.listView.getCount() - 1)
                        {
                            deleteSongsActivity.listView.setSelection(deleteProgress[0].intValue());
                        }
                        else
                        {
                            int targetPosition = deleteProgress[0].intValue() - (lastVisiblePosition - firstVisiblePosition) + 2;
                            if ((targetPosition >= 0) && (targetPosition < deleteSongsActivity.listView.getCount()))
                            {
                                deleteSongsActivity.listView.setSelection(deleteProgress[0].intValue() - (lastVisiblePosition - firstVisiblePosition) + 2);
                            }
                        }
                    }
                }
                deleteSongsActivity.adapter.notifyDataSetChanged();
                return;
            case 3:
                Integer fixProgress[] = (Integer[]) objects;
                UpdateUSBFixSongsActivity fixSongsActivity = (UpdateUSBFixSongsActivity) activity;

                if ((fixProgress != null) && (fixProgress.length == 1))
                {
                    fixSongsActivity.setTitle(fixSongsActivity.getString(R.string.update_usb_fix_songs) + " (" + String.valueOf(
                            fixProgress[0].intValue() + 1) + "/" + ((Collection) DiagnosticsReporter.getSecondaryInstance().sendingIds).size() + ")");
                    fixSongsActivity.listView.setItemChecked(fixProgress[0].intValue(), true);

                    int firstVisiblePosition = fixSongsActivity.listView.getFirstVisiblePosition();
                    int lastVisiblePosition = fixSongsActivity.listView.getLastVisiblePosition();

                    // Uses the same scrolling rule for the fix list; this branch runs only when
                    // the mode is exactly 3.
                    if (fixProgress[0].intValue() > lastVisiblePosition - 2)
                    {
                        if (fixProgress[0].intValue() == fixSongsActivity.listView.getCount() - 1)
                        {
                            fixSongsActivity.listView.setSelection(fixProgress[0].intValue());
                        }
                        else
                        {
                            int targetPosition = fixProgress[0].intValue() - (lastVisiblePosition - firstVisiblePosition) + 2;
                            if ((targetPosition >= 0) && (targetPosition < fixSongsActivity.listView.getCount()))
                            {
                                fixSongsActivity.listView.setSelection(fixProgress[0].intValue() - (lastVisiblePosition - firstVisiblePosition) + 2);
                            }
                        }
                    }
                }
                fixSongsActivity.adapter.notifyDataSetChanged();
                return;
            default:
                // Mode 0 and modes above 3 pass to the base method, so no title or list update
                // happens for them.
                super.onProgressUpdate(objects);
                return;
        }
    }
}
