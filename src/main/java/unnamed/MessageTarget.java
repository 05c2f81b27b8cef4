/*
 * Pairs a Handler with a one-byte message type so both travel as one value.
 */
package unnamed;

import android.os.Handler;

public final class MessageTarget {
  public final byte messageType;
  public final Handler handler;

  public MessageTarget(Handler handler, byte messageType) {
    this.messageType = messageType;
    this.handler = handler;
  }
}
