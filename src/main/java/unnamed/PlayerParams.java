/*
 * Holds two floats and two ints; copyFrom overwrites all four with another instance's values.
 */
package unnamed;

public final class PlayerParams {
   public float buttonX;
   public int stateColor;
   public int lineColor;
   public float radius;

   public final void copyFrom(PlayerParams other) {
      this.buttonX = other.buttonX;
      this.stateColor = other.stateColor;
      this.lineColor = other.lineColor;
      this.radius = other.radius;
   }
}
