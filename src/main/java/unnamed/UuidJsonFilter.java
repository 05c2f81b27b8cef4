/*
 * Accepts only names that are exactly 36 lowercase hex digits or hyphens, followed by .json.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class UuidJsonFilter implements FilenameFilter {
    @Override
    public final boolean accept(File file, String name) {
        return name.matches("[a-f0-9-]{36}\\.json");
    }
}
