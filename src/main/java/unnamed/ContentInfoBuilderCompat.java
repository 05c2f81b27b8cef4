/*
 * Collects the parts of received content in public fields and setters, then build turns them into
 * a platform ContentInfo wrapped for the caller. setMode and setFlags both write flags, and setUri
 * and setLinkUri both write linkUri, so the last call of either pair wins.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/** Builder of received content (a clip with its source, flags, link and extras) filled field by field. */
public class ContentInfoBuilderCompat implements ContentInfoBuilder {
    public ClipData clip;
    public int source;
    public int flags;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public void setMode(int flags) {
        this.flags = flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public void setUri(Uri uri) {
        this.linkUri = uri;
    }

    public void setLinkUri(Uri uri) {
        this.linkUri = uri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public WrappedItem build() {
        // clip and source come from the public fields, which no setter here fills.
        ContentInfo info = new ContentInfo.Builder(this.clip, this.source)
                .setFlags(this.flags).setLinkUri(this.linkUri).setExtras(this.extras).build();
        return new WrappedItem(new ContentInfoWrapper(info));
    }
}
