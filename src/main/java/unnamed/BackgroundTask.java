/*
 * Runs one of three background jobs picked by mode: reporting an error for a song, running a
 * callable and posting its result through a handler, or running a search and handing its string
 * back through a latch. The Object fields are cast differently for each mode, so the constructor
 * arguments must match the mode used.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

public final class BackgroundTask implements Runnable {
   public Object handler;
   public final byte mode;
   public Object payload;
   public Object secondary;

   /**
    * This form picks mode 1 but leaves every field null, so they must be set before run.
    */
   public BackgroundTask() {
      this.mode = 1;
   }

   public BackgroundTask(Object payload, Object secondary, Object handler, byte mode) {
      this.mode = mode;
      this.payload = payload;
      this.secondary = secondary;
      this.handler = handler;
   }

   @Override
   public final void run() {
      switch(this.mode) {
      case 0:
         SongItem song = (SongItem)this.payload;
         String source;
         // A song with a null or empty source is reported under ONLINE.
         if(AppUtils.isNullOrEmpty(song.source)) {
            source = "ONLINE";
         } else {
            source = song.source;
         }

         RemoteConfig.reportError(source, (String)this.secondary, (String)this.handler);
         break;
      case 1:
         Object result = null;

         try {
            result = ((ContextCallable)this.payload).call();
         } catch (Exception e) {
            // the consumer receives null on failure
         }

         // A failed call leaves result null, and the consumer is still posted, so it hears back
         // with null.
         ResultConsumer consumer = (ResultConsumer)this.secondary;
         ((Handler)this.handler).post(new DispatchTask(consumer, result, (byte)13, false));
         break;
      default:
         // The result goes into slot 0 of the caller's array. countDown sits in finally so the
         // waiter is released even when execute2 throws, which leaves the slot unchanged.
         CountDownLatch latch = (CountDownLatch)this.handler;

         try {
            ((String[])this.payload)[0] = ((SearchTask)this.secondary).execute2();
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            latch.countDown();
         }

         return;
      }

   }
}
