/*
 * A value key that combines a Typeface, a text string and a style int, comparing all three so it
 * works as a key in hash-based collections.
 */
package unnamed;

import android.graphics.Typeface;

import java.util.Objects;

public final class TypefaceCacheKey {
  public final int style;
  public final Typeface typeface;
  public final String text;

  public TypefaceCacheKey(Typeface typeface, String text, int style) {
    this.typeface = typeface;
    this.text = text;
    this.style = style;
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof TypefaceCacheKey)) {
      return false;
    }

    TypefaceCacheKey otherKey = (TypefaceCacheKey) o;

    // Objects.equals lets typeface or text be null; two keys that both hold null in the same field
    // count as equal there.
    return this.style == otherKey.style &&
            Objects.equals(this.typeface, otherKey.typeface) &&
            Objects.equals(this.text, otherKey.text);
  }

  @Override
  public final int hashCode() {
    // Hashes the same three fields that equals compares, so equal keys always share a hash.
    Integer style = this.style;
    return Objects.hash(typeface, text, style);
  }
}
