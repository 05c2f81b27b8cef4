package unnamed;

/** Data class for a match group. */
public final class MatchGroup {
  /** Match value. */
  public final String value;

  /** Range of the match group inside the string. */
  public final IndexRange range;

  /**
   * Neither argument may be null; equals and hashCode dereference both.
   */
  public MatchGroup(String value, IndexRange range) {
    this.value = value;
    this.range = range;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof MatchGroup)) {
      return false;
    }
    MatchGroup matchGroup = (MatchGroup) other;
    return value.equals(matchGroup.value) && range.equals(matchGroup.range);
  }

  @Override
  public final int hashCode() {
    int hash = value.hashCode();
    // Combines the two hashes as 31 * value + range, which agrees with equals.
    return (hash * 31) + range.hashCode();
  }

  @Override
  public final String toString() {
    return "MatchGroup(value=" + value + ", range=" + range + ")";
  }
}
