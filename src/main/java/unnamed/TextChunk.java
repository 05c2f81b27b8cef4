package unnamed;

/**
 * Plain mutable holder with no checks, so start and end are never validated against each other.
 */
public final class TextChunk {
  public String label;
  public int start;
  public int end;
  public CharSequence[] segments;
  public int spanFlags;
}
