/*
 * Contract for objects that return their saved state packed into an Android Bundle.
 */
package unnamed;

import android.os.Bundle;

public interface StateProvider {
    Bundle saveState();
}
