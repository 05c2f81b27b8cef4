/*
 * Immutable lyric entry: a millisecond timestamp with its text and a translation.
 */
package unnamed;

public final class LyricLine {
   public final String text;
   public final long timeMillis;
   public final String translation;

   public LyricLine(long timeMillis, String text, String translation) {
      this.timeMillis = timeMillis;
      this.text = text;
      this.translation = translation;
   }
}
