/*
 * Starts a job for the given callback on a new single-thread executor whose thread runs at minimum
 * priority and is named EmojiCompatInitializer.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class EmojiCompatExecutor implements ResultCallback {
   public final Context context;

   /**
    * Mode 1 keeps the given context; any other mode stores its application context instead.
    */
   public EmojiCompatExecutor(Context context, byte mode) {
      switch(mode) {
      case 1:
         this.context = context;
         break;
      default:
         this.context = context.getApplicationContext();
      }

   }

   @Override
   public void onResult(BaseComponent callback) {
      ThreadFactory threadFactory = r -> {
         Thread t = new Thread(r, "EmojiCompatInitializer");
         t.setPriority(Thread.MIN_PRIORITY);
         return t;
      };
      // Zero core threads plus allowCoreThreadTimeOut let the only worker end after 15 idle
      // seconds.
      ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
      executor.allowCoreThreadTimeOut(true);
      executor.execute(new TaskRunnable2(this, callback, executor, (byte)3));
   }
}
