/*
 * An activity result registry subclass that adds no members of its own.
 */
package unnamed;

public final class BackNavigationAdapter extends androidx.activity.result.ActivityResultRegistry {}
