package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Content item with a URI, data, a description and an optional preview; requestPermission asks
 * for access to the content.
 */
public interface ClipItem {

    Uri getUri();

    Object getData();

    ClipDescription getDescription();

    Uri getPreviewUri();

    void requestPermission();
}
