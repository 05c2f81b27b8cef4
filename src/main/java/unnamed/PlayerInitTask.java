/*
 * Initializes one of two BitmapUtils thumbnail loaders with its default thumbnail URL, chosen by
 * variant. Variant 0 picks the primary loader with the app default, and any other value picks the
 * secondary loader with the YouTube default. The latch is counted down in a finally block, so a
 * thread waiting on it is released even when initialization throws.
 */
package unnamed;

import android.content.Context;

import com.elverio.playerpro.LoadingActivity;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.concurrent.CountDownLatch;

public final class PlayerInitTask implements Runnable {
  public final byte variant;
  public final Context context;
  public final CountDownLatch latch;

  public PlayerInitTask(Context context, CountDownLatch latch, byte variant) {
    this.variant = variant;
    this.context = context;
    this.latch = latch;
  }

  @Override
  public final void run() {
    byte v = variant;
    CountDownLatch latch = this.latch;
    Context context = this.context;
    switch (v) {
      case 0 -> {
        // touches LoadingActivity so its class is initialized first
        int loadingFlag = LoadingActivity.NO_FLAG;
        try {
          BitmapUtils.primary.initialize(context, ElveRioPlayerApplication.appDefaultThumbnailUrl);
        } finally {
          latch.countDown();
        }
        return;
      }
      default -> {
        int loadingFlag = LoadingActivity.NO_FLAG;
        try {
          BitmapUtils.secondary.initialize(context, ElveRioPlayerApplication.youtubeDefaultThumbnailUrl);
        } finally {
          latch.countDown();
        }
      }
    }
  }
}
