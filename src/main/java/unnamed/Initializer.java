/*
 * Contract: create builds an object from a Context, dependencies returns a List.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public interface Initializer {
    Object create(Context context);

    List dependencies();
}
