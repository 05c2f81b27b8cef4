/*
 * Wraps one file as a TempFile: getName reports its absolute path, and delete removes the file
 * only when it exists, ignoring whether the removal succeeded.
 */
package unnamed;

import java.io.File;

public final class TempFileEntry implements TempFile {
    public final File file;

    public TempFileEntry(File file) {
        this.file = file;
    }

    @Override // unnamed.TempFile
    public final void delete() {
        File file = this.file;
        if (file.exists()) {
            file.delete();
        }
    }

    @Override // unnamed.TempFile
    public final String getName() {
        return this.file.getAbsolutePath();
    }
}
