/*
 * Supplies a view Property plus the start and end float values for a given view.
 */
package unnamed;

import android.util.Property;
import android.view.View;

public interface ViewPropertyAccessor {

    float getStartValue(View view);

    float getEndValue(View view);

    Property getProperty();

}
