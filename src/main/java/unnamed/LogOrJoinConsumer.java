/*
 * A two-argument consumer that either logs a warning with a throwable under tag SONG_APP or
 * appends a value to a StringJoiner, depending on which constructor built it.
 */
package unnamed;

import android.util.Log;

import java.util.Objects;
import java.util.StringJoiner;

import java.util.function.BiConsumer;

public final class LogOrJoinConsumer implements BiConsumer {
   public final byte mode;

   public LogOrJoinConsumer() {
      this.mode = 0;
   }

   public LogOrJoinConsumer(KeyComparator comparator) {
      this.mode = 1;
   }

   @Override
   public final void accept(Object first, Object second) {
      switch(this.mode) {
      case 0:
         Log.w("SONG_APP", (String)first, (Throwable)second);
         break;
      // Null values are joined as empty strings.
      default:
         ((StringJoiner)first).add(Objects.toString(second, ""));
      }

   }

   public BiConsumer andThen(BiConsumer consumer) {
      byte mode = this.mode;
      return BiConsumer.super.andThen(consumer);
   }
}
