package unnamed;

import java.util.Set;

/** Helpers for {@code Set<int[]>}. */
public abstract class IntArraySets {

  /**
   * Returns whatever set EvoHomeClient provides.
   */
  public static Set<int[]> getEmptyIntArraySet() {
    return EvoHomeClient.getIntArraySet();
  }
}
