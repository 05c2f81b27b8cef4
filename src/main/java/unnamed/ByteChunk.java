/*
 * Holds a byte array together with a long offset, both fixed at construction.
 */
package unnamed;

public final class ByteChunk {
   public final byte[] data;
   public final long offset;

   public ByteChunk(final byte[] data, final long offset) {
      this.data = data;
      this.offset = offset;
   }
}
