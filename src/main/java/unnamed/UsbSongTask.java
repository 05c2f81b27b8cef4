/*
 * Runs one of three jobs off the UI thread for a host screen; the host must be the activity class
 * that the mode casts it to. onPreExecute prepares the screen on the UI thread, doInBackground
 * does the slow work, and onPostExecute applies the outcome. The result field carries state
 * between these phases: in mode 0 it is the SongItem array parsed in the background, and in the
 * other modes it is the BusyDialog shown in onPreExecute, so that onPostExecute can dismiss it.
 * The other modes rebuild a shared song list in DiagnosticsReporter and return an Integer status
 * that picks a dialog or a list refresh.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.elverio.playerpro.JNI;
import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;
import com.elverio.playerpro.UpdateUSBAddSongsActivity;
import com.elverio.playerpro.UpdateUSBFixSongsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

// mode 0: load the song list and its thumbnails; 1: filter new USB songs; other: filter broken USB songs
public final class UsbSongTask extends AsyncTask {
    public Object result;
    public final byte mode;
    public final BaseActivity host;

    public UsbSongTask(BaseActivity host, byte mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public Object doInBackground(Object[] args) {
        switch (this.mode) {
            case 0: {
                // Mode 0 uses only args[0], which it passes to FileStore.search.
                String[] urls = (String[]) args;
                // Priority 10 is Process.THREAD_PRIORITY_BACKGROUND, so this worker yields to the
                // UI thread.
                android.os.Process.setThreadPriority(10);

                try {
                    String text = FileStore.getInstance().search(urls[0], 1, true);
                    // A null or empty search result returns with result still null, so
                    // onPostExecute leaves the list empty.
                    if (AppUtils.isNullOrEmpty(text)) {
                        return null;
                    }

                    // Each trimmed line becomes one SongItem at the same index, and the thumbnail
                    // cache below is filled by that same index.
                    String[] lines = AppUtils.splitTrimmed(text, '\n');
                    this.result = new SongItem[lines.length];

                    int index;
                    for (index = 0; index < lines.length; ++index) {
                        String line = lines[index];
                        ((SongItem[]) this.result)[index] = new SongItem(line);
                    }

                    index = 0;
                    // Thumbnails are preloaded for at most the first nine songs; with 20 songs the
                    // loop covers indices 0 to 8, or stops sooner on the third failure.
                    int limit = Math.min(((SongItem[]) this.result).length, 9);
                    int failures = 0;

                    // Preload thumbnails of the first songs; give up after three failed downloads
                    while (index < limit && failures < 3) {
                        byte[] bytes;
                        // A thumbId from 0 to 999999 takes the ThumbnailCache path, which never
                        // counts a failure; any other thumbId goes through the videoId and
                        // thumbnailKey sources below.
                        if (((SongItem[]) this.result)[index].thumbId >= 0 && ((SongItem[]) this.result)[index].thumbId < 1000000) {
                            bytes = ThumbnailCache.getThumbnailBytes(((SongItem[]) this.result)[index].thumbId, ElveRioPlayerApplication.thumbnailSource);
                            // Only payloads of 1 to 102399 bytes are decoded; empty or larger ones
                            // are skipped without any log.
                            if (bytes != null && bytes.length > 0 && bytes.length < 102400) {
                                BitmapCache cache = BitmapCache.INSTANCE;

                                Bitmap bitmap = null;
                                // Decode errors, including OutOfMemoryError, are logged, and
                                // setSecondary still receives null for that index.
                                try {
                                    bitmap = ViewUtils.decodeSampledBitmap(320, bytes, 180, 2);
                                } catch (RuntimeException e) {
                                    Log.w("ThumbnailBitmap", "Unable to decode thumbnail", e);
                                } catch (OutOfMemoryError e) {
                                    Log.w("ThumbnailBitmap", "Unable to decode thumbnail", e);
                                }

                                cache.setSecondary(index, bitmap);
                            }
                        } else {
                            // If JNI.ff191 accepts the videoId, the bytes come from JNI.ff190
                            // while ImageLoader.lock is held. Otherwise CacheManager, then the
                            // disk cache by thumbnailKey, then a network fetch are tried in that
                            // order.
                            if (JNI.getInstance().ff191(((SongItem[]) this.result)[index].videoId)) {
                                synchronized (ImageLoader.lock) {
                                    bytes = JNI.getInstance().ff190(((SongItem[]) this.result)[index].videoId);
                                }
                            } else {
                                if (CacheManager.getInstance().containsEntry(((SongItem[]) this.result)[index].videoId)) {
                                    bytes = CacheManager.loadCachedThumbnail(((SongItem[]) this.result)[index].videoId);
                                } else {
                                    bytes = null;
                                }

                                if (bytes == null) {
                                    bytes = FeatureFlags.diskCache.load(((SongItem[]) this.result)[index].thumbnailKey);
                                    if (bytes == null) {
                                        bytes = AppUtils.fetchBytesLimited(((SongItem[]) this.result)[index].thumbnailKey, HttpClientProvider.getInstance().getClient3s());
                                        // Only a failed network fetch counts toward the limit of
                                        // three, so misses in the local caches cost nothing.
                                        if (bytes == null) {
                                            ++failures;
                                        }
                                    }
                                }
                            }

                            if (bytes != null && bytes.length > 0 && bytes.length < 102400) {
                                // Bytes that pass the size check are stored in the disk cache
                                // whatever their source, including the disk cache itself.
                                FeatureFlags.diskCache.store(((SongItem[]) this.result)[index].thumbnailKey, bytes);

                                BitmapCache cache = BitmapCache.INSTANCE;
                                Bitmap bitmap = null;

                                try {
                                    bitmap = ViewUtils.decodeSampledBitmap(320, bytes, 180, 1);
                                } catch (RuntimeException e) {
                                    Log.w("ThumbnailBitmap", "Unable to decode thumbnail", e);
                                } catch (OutOfMemoryError e) {
                                    Log.w("ThumbnailBitmap", "Unable to decode thumbnail", e);
                                }

                                cache.setSecondary(index, bitmap);
                            }
                        }

                        ++index;
                    }
                } catch (Exception e) {
                    // Any exception ends the preload; result keeps whatever was assigned before
                    // it, and the method still returns null.
                    e.printStackTrace();
                }

                return null;
            }
            case 1: {
                Void[] ignored = (Void[]) args;
                ArrayList songs = (ArrayList) DiagnosticsReporter.getSecondaryInstance().uploadExecutor;
                // Clears the list, then rebuilds it. The status is 1 for no songs and 0 when the
                // songs fit in the free space, else 2.
                songs.clear();
                DiagnosticsReporter.rebuildSongIndex();
                if (songs.size() == 0) {
                    return 1;
                } else {
                    long size = 0L;
                    for (Object song : songs)
                        size += ((TrackEntry) song).size;
                    ElveRioPlayerApplication.availableStorage = new File(ElveRioPlayerApplication.songRootDir).getUsableSpace();
                    // Example: songs of 4000 and 6000 give a size of 10000. With 25000 usable,
                    // 10000 < 15000 returns 0; with 20000 usable, 10000 < 10000 fails and returns
                    // 2.
                    return size < ElveRioPlayerApplication.availableStorage - 10000L ? 0 : 2;
                }
            }
            default: {
                Void[] ignored = (Void[]) args;
                // This mode works on the sendingIds list and returns 1 for an empty list or 0
                // otherwise, never 2.
                ArrayList songs = (ArrayList) DiagnosticsReporter.getSecondaryInstance().sendingIds;
                songs.clear();
                DiagnosticsReporter.rebuildSongIndex();
                return songs.size() == 0 ? 1 : 0;
            }
        }
    }


    /**
     * Mode 0 re-enables the search controls, drops queued uiHandler messages with what 30, and
     * replaces items with the parsed songs before notifying displayController.
     */
    @Override
    public void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0: {
                Void ignored = (Void) obj;
                if (!((TouchScreenSplitPortraitActivity) this.host).karaokeSwitch.isEnabled()) {
                    ((TouchScreenSplitPortraitActivity) this.host).karaokeSwitch.setEnabled(true);
                }

                if (((TouchScreenSplitPortraitActivity) this.host).searchProgressBar.getVisibility() == View.VISIBLE) {
                    ((TouchScreenSplitPortraitActivity) this.host).searchProgressBar.setVisibility(View.INVISIBLE);
                }

                if (((TouchScreenSplitPortraitActivity) this.host).uiHandler != null) {
                    ((TouchScreenSplitPortraitActivity) this.host).uiHandler.removeMessages(30);
                }

                ((TouchScreenSplitPortraitActivity) this.host).items.clear();
                // A null or empty result leaves items cleared, so the list shows nothing.
                if (this.result != null && ((SongItem[]) this.result).length > 0) {
                    // defaultItems is assigned only while it is null, so it keeps the first
                    // non-empty list produced by any run.
                    if (((TouchScreenSplitPortraitActivity) this.host).defaultItems == null) {
                        ((TouchScreenSplitPortraitActivity) this.host).defaultItems = (SongItem[]) this.result;
                    }

                    Collections.addAll(((TouchScreenSplitPortraitActivity) this.host).items, (SongItem[]) this.result);
                }


                ((TouchScreenSplitPortraitActivity) this.host).displayController.notifyDataSetChanged();
                return;
            }
            case 1: {
                Integer status = (Integer) obj;
                ((BusyDialog) this.result).dismiss();
                // result holds the progress dialog created in onPreExecute.
                if (status == 1) {
                    // Status 1 and status 2 each show an OK dialog that differs only in its
                    // message and in the listener byte, 0 or 1. Status 0 puts the song count in
                    // the title and refreshes the adapter.
                    AlertDialogBuilder builder = new AlertDialogBuilder((Context) this.host);
                    builder.setCancelable(true);
                    builder.setTitle(R.string.usb_update).setMessage(((UpdateUSBAddSongsActivity) this.host).getString(R.string.new_songs_not_found));
                    builder.setPositiveButton(R.string.ok, new AddSongsDialogListener(this, (byte) 0));
                    Dialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                } else if (status == 2) {
                    AlertDialogBuilder builder = new AlertDialogBuilder((Context) this.host);
                    builder.setCancelable(true);
                    builder.setTitle(R.string.usb_update).setMessage(((UpdateUSBAddSongsActivity) this.host).getString(R.string.update_usb_storage_full));
                    builder.setPositiveButton(R.string.ok, new AddSongsDialogListener(this, (byte) 1));
                    Dialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                } else {
                    ((UpdateUSBAddSongsActivity) this.host).setTitle(((UpdateUSBAddSongsActivity) this.host).getString(R.string.update_usb_add_songs) + " (" + ((ArrayList) DiagnosticsReporter.getSecondaryInstance().uploadExecutor).size() + ')');
                    ((UpdateUSBAddSongsActivity) this.host).adapter.notifyDataSetChanged();
                }

                return;
            }
            default: {
                Integer status = (Integer) obj;
                ((BusyDialog) this.result).dismiss();
                // Status 1 shows the fix_songs_not_found dialog with listener byte 9; otherwise
                // the title shows the sendingIds count and the adapter refreshes.
                if (status == 1) {
                    AlertDialogBuilder builder = new AlertDialogBuilder((Context) this.host);
                    builder.setCancelable(true);
                    builder.setTitle(R.string.usb_update).setMessage(((UpdateUSBFixSongsActivity) this.host).getString(R.string.fix_songs_not_found));
                    builder.setPositiveButton(R.string.ok, new DownloadDialogListener(this, (byte) 9));
                    Dialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                } else {
                    ((UpdateUSBFixSongsActivity) this.host).setTitle(((UpdateUSBFixSongsActivity) this.host).getString(R.string.update_usb_fix_songs) + " (" + ((ArrayList) DiagnosticsReporter.getSecondaryInstance().sendingIds).size() + ')');
                    ((UpdateUSBFixSongsActivity) this.host).adapter.notifyDataSetChanged();
                }

                return;
            }
        }
    }

    /**
     * Mode 0 trims the visible list and clears both bitmap caches before doInBackground refills
     * their slots by index. The other modes create the BusyDialog that onPostExecute dismisses.
     */
    @Override
    public void onPreExecute() {
        switch (this.mode) {
            case 0: {
                if (((TouchScreenSplitPortraitActivity) this.host).items.size() > 0) {
                    SongItem first = (SongItem) ((TouchScreenSplitPortraitActivity) this.host).items.get(0);
                    // The first item stays, with its thumbnailKey set to HIDE, while the rest are
                    // removed until new results arrive.
                    first.thumbnailKey = "HIDE";
                    ((TouchScreenSplitPortraitActivity) this.host).items.clear();
                    ((TouchScreenSplitPortraitActivity) this.host).items.add(first);
                    ((TouchScreenSplitPortraitActivity) this.host).displayController.notifyDataSetChanged();
                }

                BitmapCache cache = BitmapCache.INSTANCE;
                cache.clearSecondary();
                cache.clear();
                return;
            }
            case 1: {
                // The dialog cannot be cancelled by back or by an outside touch, so the screen
                // stays blocked until onPostExecute dismisses it.
                this.result = new BusyDialog((Context) this.host);
                ((BusyDialog) this.result).setMessage(((UpdateUSBAddSongsActivity) this.host).getString(R.string.filtering_new_songs));
                ((BusyDialog) this.result).setCanceledOnTouchOutside(false);
                ((BusyDialog) this.result).setCancelable(false);
                ((BusyDialog) this.result).show();
                return;
            }
            default: {
                this.result = new BusyDialog((Context) this.host);
                ((BusyDialog) this.result).setMessage(((UpdateUSBFixSongsActivity) this.host).getString(R.string.filtering_error_songs));
                ((BusyDialog) this.result).setCanceledOnTouchOutside(false);
                ((BusyDialog) this.result).setCancelable(false);
                ((BusyDialog) this.result).show();
            }
        }
    }
}
