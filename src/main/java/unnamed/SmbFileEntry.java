package unnamed;

import com.thegrizzlylabs.sardineandroid.model.Propstat;
import com.thegrizzlylabs.sardineandroid.model.Response;

import java.net.URI;
import java.net.URISyntaxException;

/** One resource of a WebDAV listing: its address and its size in bytes (-1 when not given). */
public final class SmbFileEntry {
    public final URI href;
    public final long size;

    public SmbFileEntry(Response response) throws URISyntaxException {
        href = new URI(response.getHref());
        long length = -1L;
        for (Propstat propstat : response.getPropstat()) {
            String value = propstat.getProp().getGetcontentlength();
            if (value == null) continue;
            try {
                length = Long.parseLong(value.trim());
                break;
            } catch (NumberFormatException e) {
                // A size that is not a number counts as unknown.
            }
        }
        size = length;
    }

    public long getSize() {
        return size;
    }
}
