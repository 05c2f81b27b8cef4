/*
 * Adapts the platform InputContentInfo, which describes content sent by an input method, to the
 * ClipItem interface by forwarding each call. It either builds a new InputContentInfo from a
 * content URI, a description and a link URI, or wraps an existing one passed as an Object. In the
 * second case the object must be an InputContentInfo, or the cast fails.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentWrapper implements ClipItem {
    public final InputContentInfo info;

    public InputContentWrapper(Uri contentUri, ClipDescription clipDescription, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, clipDescription, linkUri);
    }

    @Override // unnamed.ClipItem
    public final Uri getUri() {
        return this.info.getContentUri();
    }

    @Override // unnamed.ClipItem
    public final void requestPermission() {
        this.info.requestPermission();
    }

    @Override // unnamed.ClipItem
    public final Uri getPreviewUri() {
        return this.info.getLinkUri();
    }

    @Override // unnamed.ClipItem
    public final Object getData() {
        return this.info;
    }

    @Override // unnamed.ClipItem
    public final ClipDescription getDescription() {
        return this.info.getDescription();
    }

    public InputContentWrapper(Object obj) {
        this.info = (InputContentInfo) obj;
    }
}
