/*
 * Adapts ContentInfo through two roles, chosen by kind. Kind 0 wraps a ContentInfo.Builder and
 * serves the setter and build methods. Kind 1 wraps a finished ContentInfo and serves the getters,
 * toContentInfo and the descriptive toString. build() connects the two roles by producing a kind-1
 * wrapper from the builder's result.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public final class ContentInfoWrapper implements ContentInfoBuilder, ContentInfoAccess {
    public final Object wrapped;
    /**
     * 0 means wrapped holds a ContentInfo.Builder, 1 means a ContentInfo. The casts in each method
     * depend on it, so calling a getter on a kind-0 instance throws ClassCastException.
     */
    public final byte kind;

    public ContentInfoWrapper(ClipData clip, int source) {
        this.kind = 0;
        this.wrapped = new ContentInfo.Builder(clip, source);
    }

    @Override
    public WrappedItem build() {
        // Builds the platform ContentInfo and wraps it in a new kind-1 instance, then in a
        // WrappedItem.
        return new WrappedItem(new ContentInfoWrapper(((ContentInfo.Builder) this.wrapped).build()));
    }

    @Override
    public void setExtras(Bundle extras) {
        ((ContentInfo.Builder) this.wrapped).setExtras(extras);
    }

    @Override
    public void setMode(int flags) {
        ((ContentInfo.Builder) this.wrapped).setFlags(flags);
    }

    @Override
    public void setUri(Uri uri) {
        // Sets the same field as setLinkUri, because it only delegates to it.
        setLinkUri(uri);
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        ((ContentInfo.Builder) this.wrapped).setLinkUri(linkUri);
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.wrapped).getClip();
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.wrapped).getFlags();
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.wrapped).getSource();
    }

    @Override
    public ContentInfo toContentInfo() {
        return (ContentInfo) wrapped;
    }

    @Override
    public String toString() {
        // Only kind 1 prints the wrapped ContentInfo, for example "ContentInfoCompat{...}". A
        // builder-backed instance falls back to Object's default text.
        switch (this.kind) {
            case 1:
                String content = String.valueOf(this.wrapped);
                return "ContentInfoCompat{" + content + "}";
            default:
                return super.toString();
        }
    }

    public ContentInfoWrapper(ContentInfo wrapped) {
        this.kind = 1;
        // Rejects null so that the getters never dereference a missing ContentInfo.
        if (wrapped == null) {
            throw new NullPointerException();
        } else {
            this.wrapped = wrapped;
        }
    }
}
