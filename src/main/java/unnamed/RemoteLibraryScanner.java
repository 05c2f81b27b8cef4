/*
 * A process-wide singleton that holds the latest library scan job. startScan registers the job
 * under the lock and runs it on a daemon thread, while isScanningId, getStatus and describeTask
 * read that same job. This class reads and writes currentTask only under lock. Results come back
 * as JSON objects, and conflicts or expired lookups throw coded exceptions.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;

public final class RemoteLibraryScanner {
   public static final RemoteLibraryScanner INSTANCE = new RemoteLibraryScanner();
   public final Object lock = new Object();
   public ScanJob currentTask;

   /**
    * A finished job for the same id yields false.
    */
   public final boolean isScanningId(String id) {
      synchronized(this.lock) {
         return this.currentTask != null && "running".equals(this.currentTask.state) && this.currentTask.sourceId.equals(id);
      }
   }

   public final JsonObject startScan(
      Context context,
      String id,
      String path,
      String username,
      String password,
      boolean isSmb,
      TaskCallback storageLocation
   ) {
      Context appCtx = context.getApplicationContext();
      ScanJob task;
      // Code that synchronizes on the application class is held off while a scan is registered.
      synchronized(ElveRioPlayerApplication.class) {
         DisplayPlan.prepare();
         synchronized(this.lock) {
            if (this.currentTask != null && "running".equals(this.currentTask.state)) {
               // Asking again for the source that is already scanning returns the running job's
               // description and does not start a second scan.
               if (this.currentTask.sourceId.equals(id)) {
                  return this.describeTask(this.currentTask);
               }

               throw new CodedException(
                  "SCAN_BUSY", "Đầu đang quét lại danh sách bài hát của \"" + this.currentTask.path + "\". Vui lòng chờ hoàn tất."
               );
            }

            // Starts are also refused while the library updater's flag is set, even if no scan job
            // exists.
            if (LibraryUpdater.updateRunning.get()) {
               throw new CodedException("SCAN_BUSY", "Đầu đang quét lại danh sách bài hát. Vui lòng chờ hoàn tất.");
            }

            task = new ScanJob(id, path, username, password, isSmb, storageLocation);
            task.message = appCtx.getString(storageLocation == null ? R.string.creating_index : R.string.updating_data);
            // The job is published before its thread starts, so a status query made right after
            // the return already finds it.
            this.currentTask = task;
         }
      }

      // The thread starts outside both locks, so the scan does not block other callers. As a
      // daemon thread, it does not keep the process alive.
      Thread worker = new Thread(new TaskRunnable2(this, appCtx, task, (byte)8), "RemoteLibraryScan");
      worker.setDaemon(true);
      worker.start();
      return this.describeTask(task);
   }

   /**
    * A job that finished at updatedAt 1,000,000 ms is still returned at 2,800,000 ms but not at
    * 2,800,001 ms. A running job is returned at any age.
    */
   public final JsonObject getStatus(String taskId) {
      synchronized(this.lock) {
         // A finished scan stays queryable for 30 minutes.
         if (this.currentTask != null
            && this.currentTask.id.equals(taskId)
            && ("running".equals(this.currentTask.state) || SystemClock.elapsedRealtime() - this.currentTask.updatedAt <= 1800000L)) {
            return this.describeTask(this.currentTask);
         } else {
            throw new CodedException("SCAN_NOT_FOUND", "Đầu không còn thông tin về lần quét này. Hãy tải lại danh sách và quét lại nếu cần.");
         }
      }
   }

   public final JsonObject describeTask(ScanJob task) {
      JsonObject value = new JsonObject();
      synchronized(this.lock) {
         value.addProperty("taskId", task.id);
         value.addProperty("id", task.sourceId);
         value.addProperty("path", task.path);
         String type;
         // The automatic library root takes precedence over the SMB flag.
         if (task.storageLocation != null) {
            type = "automatic";
         } else if (task.isSmb) {
            type = "smb";
         } else {
            type = "local";
         }

         value.addProperty("type", type);
         value.addProperty("state", task.state);
         value.addProperty("message", task.message);
         // Example: a job started at 5,000 ms and last updated at 12,000 ms reports 7,000 ms once
         // it is no longer running.
         long finish = "running".equals(task.state) ? SystemClock.elapsedRealtime() : task.updatedAt;
         value.addProperty("elapsedMs", finish - task.startTime);
         return value;
      }
   }
}
