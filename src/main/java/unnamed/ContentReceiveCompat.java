/*
 * Passes a content item to a view's content-receiving handling and maps the result back into the
 * wrapper types. The item's wrapper is converted to a platform ContentInfo, the view consumes some
 * or all of it, and whatever is left is wrapped again, reusing the caller's wrapper when nothing
 * changed.
 */
package unnamed;

import android.view.ContentInfo;
import android.view.View;

import java.util.Objects;

public abstract class ContentReceiveCompat
{

    public static String[] getReceiveContentMimeTypes(View view)
    {
        return view.getReceiveContentMimeTypes();
    }

    /**
     * Returns null when the view consumed everything, the same wrapper when the view returned the
     * exact instance it was given, and otherwise a new wrapper around the remainder.
     */
    public static WrappedItem performReceiveContent(View view, WrappedItem wrappedItem)
    {
        ContentInfo contentinfo = wrappedItem.item.toContentInfo();
        Objects.requireNonNull(contentinfo);
        ContentInfo contentinfo1 = view.performReceiveContent(contentinfo);
        if(contentinfo1 == null)
            return null;
        if(contentinfo1 == contentinfo)
            return wrappedItem;
        else
            return new WrappedItem(new ContentInfoWrapper(contentinfo1));
    }
}
