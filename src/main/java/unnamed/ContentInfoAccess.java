package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

/** Read side of received content (clip, flags, source) and the platform ContentInfo behind it. */
public interface ContentInfoAccess {
    ClipData getClip();

    int getFlags();

    int getSource();

    ContentInfo toContentInfo();
}
