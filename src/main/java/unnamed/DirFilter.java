/*
 * Filters files by mode: 0 accepts every directory. 1 accepts directories except two cache names
 * and dotted names other than one allowed name, all compared without case. Any other mode accepts
 * media files.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class DirFilter implements FileFilter {
    public final byte mode;

    public DirFilter(byte mode) {
        this.mode = mode;
    }

    @Override
    public final boolean accept(File file) {
        switch (mode) {
        case 0:
            return file.isDirectory();

        case 1:
            return file.isDirectory()
                    && !file.getName().equalsIgnoreCase(".nas_cache")
                    && !file.getName().equalsIgnoreCase("ThumbnailSync")
                    && (!file.getName().contains(".") || file.getName().equalsIgnoreCase("com.elverio"));

        default:
            return file.isFile() && AppUtils.isMediaFile(file.getName());
        }
    }
}
