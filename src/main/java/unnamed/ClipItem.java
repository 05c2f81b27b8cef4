package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Content item with a URI, data, a description and an optional preview; releaseResources frees
 * what it holds.
 */
public interface ClipItem {

    Uri getUri();

    Object getData();

    ClipDescription getDescription();

    Uri getPreviewUri();

    void releaseResources();
}
