package unnamed;

import android.view.View;

/** Dynamic shadow of a card: the view's Z goes from elevation (normal) to zOffset (focused). */
public final class ShadowBinder {
    public View view;
    public float elevation;
    public float zOffset;
}
