package unnamed;

public final class PlayerParams {
   public float scale;
   public int rows;
   public int cols;
   public float alpha;

   /**
    * Copies all four fields so this instance matches other; other must be non-null.
    */
   public final void copyFrom(PlayerParams other) {
      this.scale = other.scale;
      this.rows = other.rows;
      this.cols = other.cols;
      this.alpha = other.alpha;
   }
}
