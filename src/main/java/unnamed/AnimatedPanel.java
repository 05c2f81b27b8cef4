package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * A panel whose fading, overlay and control views are faded by SizeAnimation, and hidden by
 * VisibilityHidingListener once their alpha has reached zero; the two progress values size its
 * layout.
 */
public class AnimatedPanel extends FrameLayout {
    public final ArrayList<View> fadingViews = new ArrayList<>();
    public final ArrayList<View> overlayViews = new ArrayList<>();
    public final ArrayList<View> controlViews = new ArrayList<>();
    public float childAlpha = 1.0f;
    public float overlayAlpha = 1.0f;
    public float controlsAlpha = 1.0f;
    public float controlsProgress = 1.0f;
    public float primaryProgress;
    public float secondaryProgress;

    public AnimatedPanel(Context context) {
        super(context);
    }
}
