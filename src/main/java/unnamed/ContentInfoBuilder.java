/*
 * Builder contract: callers set the mode, URIs and extras, then build() yields a WrappedItem.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public interface ContentInfoBuilder {
    void setMode(int n);

    void setUri(Uri uri);

    void setExtras(Bundle bundle);

    void setLinkUri(Uri uri);

    WrappedItem build();
}
