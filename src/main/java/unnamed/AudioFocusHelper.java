/*
 * Static factories for AudioFocusRequest.Builder. One starts from a focus gain value, the other
 * copies an existing request; noop does nothing.
 */
package unnamed;

import android.media.AudioFocusRequest;

public abstract class AudioFocusHelper {
   public static void noop() {
   }

   public static AudioFocusRequest.Builder builderForGain(int focusGain) {
      return new AudioFocusRequest.Builder(focusGain);
   }

   public static AudioFocusRequest.Builder builderFrom(AudioFocusRequest request) {
      return new AudioFocusRequest.Builder(request);
   }
}
