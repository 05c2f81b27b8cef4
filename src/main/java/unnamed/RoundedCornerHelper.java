/*
 * Converts a display's rounded corner at a given position into a RoundedCornerInfo holding
 * position, radius and center point. It returns null below API 31 or when the display reports no
 * corner there.
 */
package unnamed;

import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.RoundedCorner;

public abstract class RoundedCornerHelper {
  public static RoundedCornerInfo getRoundedCornerInfo(Display display, int position) {
    if (Build.VERSION.SDK_INT >= 31) {
      RoundedCorner corner = display.getRoundedCorner(position);
      if (corner != null) {
        final int battery;
        final int audio;

        int cornerPosition = corner.getPosition();
        // Positions 0 to 3 are copied unchanged. Any other value goes to
        // ObjectFactory.throwIllegalArgument with "Invalid position: ", and null is returned if
        // that call returns.
        switch (cornerPosition) {
          case 0:
            battery = 0;
            break;
          case 1:
            battery = 1;
            break;
          case 2:
            battery = 2;
            break;
          case 3:
            battery = 3;
            break;
          default:
            ObjectFactory.throwIllegalArgument(cornerPosition, "Invalid position: ");
            return null;
        }
        audio = corner.getRadius();
        Point point = corner.getCenter();
        return new RoundedCornerInfo(battery, audio, point);
      }
    }
    return null;
  }

}
