/*
 * Background task for the USB song screen, working in one of two modes. Mode 0 clears and rebuilds
 * the shared list that the screen's adapter shows, then reports through a status value whether the
 * list ended empty. Any other mode rebuilds the song index. It scans the filtered entries under
 * the song root, builds one record per song file and moves up to 500 of the newest NhacMoi songs
 * to the top. It then writes songs.idx, count.txt and date.txt, returning null on success or the
 * caught exception. A modal busy dialog covers the work, and the result shows in a dialog or in
 * the screen title.
 */
package unnamed;

import android.app.Dialog;
import android.os.AsyncTask;

import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.UpdateUSBDeleteSongsActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class UsbSongsUpdateTask extends AsyncTask {
    public final UpdateUSBDeleteSongsActivity activity;
    /**
     * Created in onPreExecute on the UI thread, updated by progress and dismissed in
     * onPostExecute, so it is set before any other use.
     */
    public BusyDialog progressDialog;

    @Override
    public void onProgressUpdate(Object[] values) {
        switch (this.mode) {
        // Only mode 1 shows progress text; messages[0] is the first string published, such as the
        // index message followed by 3/120.
        case 1: {
            String[] messages = (String[]) values;
            this.progressDialog.setMessage(messages[0]);
            return;
        }
        default:
            super.onProgressUpdate(values);
            return;
        }
    }

    public UsbSongsUpdateTask(UpdateUSBDeleteSongsActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * 0 selects the delete-list refresh; any other value selects the index rebuild.
     */
    public final byte mode;

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0: {
                // The list is cleared in place, so the rebuild starts from an empty shared list.
                ArrayList songs = (ArrayList) DiagnosticsReporter.getSecondaryInstance().sentIds;
                songs.clear();
                DiagnosticsReporter.rebuildSongIndex();
                // 1 tells onPostExecute that nothing was found; 0 tells it that the list has
                // entries.
                return songs.size() == 0 ? Integer.valueOf(1) : Integer.valueOf(0);
            }
            default: {
                String rootPath = StringUtils.substringTrimmed(1, 0, ElveRioPlayerApplication.songRootDir);
                File countFile = new File(rootPath.concat("/count.txt"));
                // Set before any file work and cleared only at the end of a successful run, so a
                // failed rebuild leaves the flag set.
                AppUtils.setBooleanPref(ElveRioPlayerApplication.appContext, "key_recreate_index", true);
                AppUtils.setBooleanPref(ElveRioPlayerApplication.appContext, "key_fast_connect_flag", false);

                try {
                    String downloadIndexPath = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath()
                            + "/com.elverio/download.idx";
                    File downloadIndex = new File(downloadIndexPath);
                    // The download index is removed before the scan, whether or not the rebuild
                    // succeeds.
                    if (downloadIndex.exists()) {
                        downloadIndex.delete();
                    }

                    AppUtils.hashString(rootPath);
                    ArrayList<String> folders = new ArrayList<>();
                    File rootDir = new File(rootPath);
                    String[] folderNames = rootDir.list(new ExtensionFilter((byte) 26));
                    // File.list returns null when the root is not a readable directory; the
                    // rebuild then finds no songs and takes the empty path.
                    if (folderNames != null) {
                        for (String folderName : folderNames) {
                            folders.add(rootPath + "/" + folderName);
                        }
                    }

                    ArrayList<NameNormalizer> newSongs = new ArrayList<>();
                    ArrayList<NameNormalizer> allSongs = new ArrayList<>();
                    for (String folder : folders) {
                        File folderFile = new File(folder);
                        // Skips folders that have disappeared since the listing.
                        if (!folderFile.exists()) {
                            continue;
                        }

                        String[] fileNames;
                        try {
                            fileNames = folderFile.list(new ExtensionFilter((byte) 27));
                        } catch (Exception e) {
                            e.printStackTrace();
                            fileNames = null;
                        }

                        if (fileNames != null && fileNames.length > 0) {
                            // Songs here go into both lists as the same objects, which lets the
                            // later remove find them in allSongs.
                            if (folder.endsWith("/NhacMoi")) {
                                for (String fileName : fileNames) {
                                    NameNormalizer song = new NameNormalizer();
                                    song.sourceText = fileName;
                                    song.label = folder;
                                    song.normalizeFirst();
                                    allSongs.add(song);
                                    newSongs.add(song);
                                }
                            } else {
                                for (String fileName : fileNames) {
                                    NameNormalizer song = new NameNormalizer();
                                    song.sourceText = fileName;
                                    song.label = folder;
                                    song.normalizeFirst();
                                    allSongs.add(song);
                                }
                            }
                        }
                    }

                    // Sorted first, so songs that are not moved to the top keep this order.
                    Collections.sort(allSongs, new FileSortComparator((byte) 14));
                    int newCount = newSongs.size();
                    if (newCount > 0) {
                        // Modification times are kept in a parallel array, and each swap below
                        // moves a time together with its song.
                        long[] modified = new long[newCount];
                        for (int i = 0; i < newCount; i++) {
                            NameNormalizer song = newSongs.get(i);
                            modified[i] = new File(song.label + "/" + song.sourceText).lastModified();
                        }

                        // Newest files first
                        for (int i = 0; i < newCount; i++) {
                            // Exchange sort, descending: times 5, 9, 7 become 9, 5, 7 after the
                            // first pair is compared, then 9, 7, 5.
                            for (int j = i + 1; j < newCount; j++) {
                                if (modified[j] > modified[i]) {
                                    Collections.swap(newSongs, i, j);
                                    long swap = modified[i];
                                    modified[i] = modified[j];
                                    modified[j] = swap;
                                }
                            }
                        }

                        // Up to 500 of the newest songs are moved to the top of the index
                        if (500 <= newCount) {
                            // With 620 new songs, the 500 newest move to the top and the other 120
                            // keep their sorted places.
                            newCount = 500;
                        }

                        for (int i = 0; i < newCount; i++) {
                            allSongs.remove(newSongs.get(i));
                        }

                        // Inserting at index 0 from the last back to the first leaves the newest
                        // song first: for X, Y, Z, inserting Z, then Y, then X gives X, Y, Z at
                        // the top.
                        for (int i = newCount - 1; i >= 0; i--) {
                            allSongs.add(0, newSongs.get(i));
                        }
                    }

                    int total = allSongs.size();
                    if (total > 0) {
                        String message = this.activity.getResources().getString(R.string.creating_index);
                        File indexFile = new File(rootPath + "/songs.idx");
                        // FileWriter without append truncates any existing index.
                        BufferedWriter indexWriter = new BufferedWriter(new FileWriter(indexFile));
                        File dateFile = new File(rootPath + "/date.txt");
                        Iterator iterator = allSongs.iterator();

                        // Counts the lines written; the same number goes into count.txt.
                        int written = 0;

                        try {
                        while (iterator.hasNext()) {
                            NameNormalizer song = (NameNormalizer) iterator.next();
                            IndexRecord record = new IndexRecord();
                            record.name = song.normalizedKey;
                            record.fileName = song.sourceText;
                            AppUtils.splitArtistTitle(record, song.rawParts);
                            AppUtils.buildNameKeys(record);
                            AppUtils.buildSearchKeys(record);
                            record.path = song.label + "/" + song.sourceText;
                            indexWriter.write(record.toLine());
                            ++written;
                            // One progress update per record, shown through onProgressUpdate as
                            // the index message plus a count like 3/120.
                            publishProgress(new String[]{String.format("%s %d/%d", message, Integer.valueOf(written),
                                    Integer.valueOf(total))});
                        }

                            indexWriter.flush();
                        } finally {
                            // A failed write still closes the file and then jumps to the outer
                            // catch, so count.txt and date.txt are not rewritten.
                            indexWriter.close();
                        }

                        // The count and date files are written only after the index has been
                        // flushed and closed.
                        BufferedWriter countWriter = new BufferedWriter(new FileWriter(countFile, false));
                        try {
                            countWriter.write(String.valueOf(written));
                            countWriter.flush();
                        } finally {
                            countWriter.close();
                        }
                        BufferedWriter dateWriter = new BufferedWriter(new FileWriter(dateFile, false));
                        try {
                            // Stores the song root's last-modified time in milliseconds.
                            dateWriter.write(String.valueOf(rootDir.lastModified()));
                            dateWriter.flush();
                        } finally {
                            dateWriter.close();
                        }
                    } else {
                        // With no songs found, the old index and count are deleted so that no
                        // stale index remains; date.txt is left as it is.
                        File indexFile = new File(rootPath + "/songs.idx");
                        if (indexFile.exists()) {
                            indexFile.delete();
                        }

                        if (countFile.exists()) {
                            countFile.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception becomes the result, and onPostExecute shows its string form.
                    return e;
                }

                // Reached only after a full run.
                AppUtils.setBooleanPref(ElveRioPlayerApplication.appContext, "key_recreate_index", false);
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.mode) {
            case 0: {
                // The cast holds because mode 0 always returns an Integer.
                Integer status = (Integer) result;
                this.progressDialog.dismiss();
                // Status 1 means an empty list, so a dialog reports that no songs were found
                // instead of updating the screen.
                if (status.intValue() == 1) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(this.activity);
                    builder.setCancelable(true);
                    builder.setTitle(R.string.usb_update).setMessage(this.activity.getString(R.string.delete_songs_not_found));
                    builder.setPositiveButton(R.string.ok, new DownloadDialogListener(this, (byte) 7));
                    Dialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                } else {
                    // Otherwise the title shows the list size and the adapter redraws.
                    int count = ((ArrayList) DiagnosticsReporter.getSecondaryInstance().sentIds).size();
                    this.activity.setTitle(this.activity.getString(R.string.update_usb_delete_songs) + " (" + count + ")");
                    this.activity.adapter.notifyDataSetChanged();
                }
                return;
            }
            default: {
                this.progressDialog.dismiss();
                AlertDialogBuilder builder = new AlertDialogBuilder(this.activity);
                builder.setCancelable(true);
                // Null means success; an exception shows as its toString text.
                builder.setMessage(result == null ? this.activity.getString(R.string.update_data_success) : String.valueOf(result));
                builder.setPositiveButton(R.string.ok, new DownloadDialogListener(this, (byte) 8));
                Dialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                return;
            }
        }
    }

    @Override
    public final void onPreExecute() {
        // Both modes show a busy dialog that neither touch nor back can dismiss, and it stays
        // until onPostExecute.
        switch (this.mode) {
            case 0:
                this.progressDialog = new BusyDialog(this.activity);
                this.progressDialog.setMessage(this.activity.getString(R.string.filtering_delete_songs));
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
                return;
            default: {
                this.progressDialog = new BusyDialog(this.activity);
                String message = this.activity.getResources().getString(R.string.updating_data);
                this.progressDialog.setMessage(message);
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
                return;
            }
        }
    }
}
