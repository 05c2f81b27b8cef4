/*
 * Runnable that hands one load event to a MediaSourceEventListener when run. It passes the
 * dispatcher's window index and media period id together with the stored LoadEventInfo and
 * MediaLoadData, and the mode byte picks which listener callback receives them.
 */
package unnamed;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

public final class MediaEventRunnable implements Runnable {
  public final byte mode;
  public final MediaSourceEventListener.EventDispatcher dispatcher;
  public final MediaSourceEventListener listener;
  public final LoadEventInfo loadEventInfo;
  public final MediaLoadData mediaLoadData;

  public MediaEventRunnable(MediaSourceEventListener.EventDispatcher dispatcher, MediaSourceEventListener listener, LoadEventInfo info, MediaLoadData data, byte mode) {
    this.mode = mode;
    this.dispatcher = dispatcher;
    this.listener = listener;
    this.loadEventInfo = info;
    this.mediaLoadData = data;
  }
  @Override
  public final void run() {
    // Mode 0 calls e0 and mode 1 calls D; any other value falls to N. All three receive the same
    // four arguments.
    switch (this.mode) {
      case 0 -> this.listener.e0(this.dispatcher.windowIndex, this.dispatcher.mediaPeriodId, this.loadEventInfo, this.mediaLoadData);
      case 1 -> this.listener.D(this.dispatcher.windowIndex, this.dispatcher.mediaPeriodId, this.loadEventInfo, this.mediaLoadData);
      default -> this.listener.N(this.dispatcher.windowIndex, this.dispatcher.mediaPeriodId, this.loadEventInfo, this.mediaLoadData);
    }
  }
}
