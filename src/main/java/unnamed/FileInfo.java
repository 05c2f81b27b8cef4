/*
 * Immutable record of a file with its index, hidden and read-only flags and a display label. The
 * label is passed through StringUtils.trimTrailingSlashes before it is stored.
 */
package unnamed;

import java.io.File;

public final class FileInfo {
    public final boolean hidden;
    public final File file;
    public final int index;
    public final String label;
    public final boolean readOnly;

    public FileInfo(final File file, final int index, String label, final boolean hidden, final boolean readOnly) {
        super();
        this.hidden = hidden;
        this.file = file;
        this.index = index;
        label = StringUtils.trimTrailingSlashes(label);
        this.label = label;
        this.readOnly = readOnly;
    }
}
