/*
 * Downloads a thumbnail for each IndexRecord in the list and writes it into the photo directory.
 * It skips records whose video URL OnlineSongState already holds. Failures on one record are
 * logged and the loop moves on. When the loop ends, or the task throws, it decrements the
 * ImageLoader's pending count under its lock and signals its condition, so whoever waits there can
 * count finished tasks.
 */
package unnamed;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class ThumbnailDownloadTask implements Runnable {
   public final ImageLoader syncState;
   public final ArrayList items;

   public ThumbnailDownloadTask(ImageLoader syncState, ArrayList items) {
      this.syncState = syncState;
      this.items = items;
   }

   @Override
   public final void run() {
      try {
         Iterator iterator = this.items.iterator();

         while(true) {
            while(true) {
               IndexRecord record;
               OnlineSongState state;
               // Skips records whose non-null videoUrl is already listed in OnlineSongState,
               // without any network call.
               do {
                  if (!iterator.hasNext()) {
                     return;
                  }

                  record = (IndexRecord)iterator.next();
                  state = OnlineSongState.getInstance();
               } while(record.videoUrl != null && state.items.contains(record.videoUrl));

               Response response = null;

               try {
                  // The file name joins the song code and version with a hyphen, for example code
                  // 12 and version 3 give "12-3.tbn".
                  String path = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/photo/" + record.songCode + "-" + record.songVersion + ".tbn";
                  OkHttpClient client = HttpClientProvider.getInstance().getClient3s();
                  // The image URL is the video URL with every ".mp4" replaced by ".jpg", so
                  // "v/a.mp4" becomes "v/a.jpg".
                  String imageUrl = record.videoUrl.replace(".mp4", ".jpg");
                  Request request = (new Request.Builder()).url(imageUrl).build();
                  response = client.newCall(request).execute();
                  // An unsuccessful response writes nothing, and any file already at the path is
                  // left as it was.
                  if (response.isSuccessful()) {
                     InputStream body = response.body().byteStream();
                     BufferedInputStream input = new BufferedInputStream(body);
                     BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(path));
                     // Becomes true only after every chunk is written and flushed. If the copy is
                     // interrupted, the finally block deletes the partial file.
                     boolean complete = false;

                     try {
                        int read;
                        byte[] buffer;
                        // Copies the body in 8192-byte chunks until read returns -1.
                        for(buffer = new byte[8192]; (read = input.read(buffer)) != -1; output.write(buffer, 0, read)) {
                           ;
                        }

                        output.flush();
                        complete = true;
                     } finally {
                        try {
                           output.close();
                           input.close();
                        } finally {
                           if (!complete) {
                              new File(path).delete();
                           }
                        }
                     }
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               } finally {
                  // Closing the body releases the connection even when the status was unsuccessful
                  // or the copy threw.
                  if (response != null && response.body() != null) {
                     response.body().close();
                  }

               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         ((ReentrantLock) this.syncState.lock).lock();

         try {
            // Runs exactly once per task, on return and on exceptions. The decrement and signal
            // happen under the lock, so a waiter checking pending cannot miss the update.
            this.syncState.pending--;
            ((Condition) this.syncState.condition).signal();
         } finally {
            ((ReentrantLock) this.syncState.lock).unlock();
         }

      }

   }
}
