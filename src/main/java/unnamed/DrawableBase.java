/*
 * Abstract Drawable base that only holds shared constants: a zero default alpha and cos 45°.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class DrawableBase extends Drawable {
  
  public static final int DEFAULT_ALPHA = 0x00;
  
  /**
   * The cosine of 45 degrees.
   */
  public static final double COS_45_DEGREES = Math.cos(Math.toRadians(45.0D));
}
