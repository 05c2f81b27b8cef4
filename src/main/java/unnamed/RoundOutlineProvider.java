/*
 * Outline provider that gives the view a rounded rectangle covering its full width and height. The
 * corner radius comes from the source object chosen by kind: 0 reads a RoundedThumbnailView2's
 * cornerRadius, and any other kind scales a ViewHostContext's lastFrameTime by 1.1.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundOutlineProvider extends ViewOutlineProvider {
    public final byte kind;
    public final Object source;

    public RoundOutlineProvider(Object obj, byte n) {
        kind = n;
        source = obj;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        byte kind = this.kind;
        Object obj = this.source;
        switch (kind) {
            case 0:
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ((RoundedThumbnailView2) obj).cornerRadius);
                break;
            default:
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ((ViewHostContext) obj).lastFrameTime.scale(1.1F));
                break;
        }
    }
}
