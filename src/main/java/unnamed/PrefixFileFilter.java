package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.List;

/**
 * Kind 0 picks the files whose names are not in the wanted list (the stale ones); kind 1 picks
 * the names that start with the prefix.
 */
public final class PrefixFileFilter implements FileFilter, FilenameFilter {
    public final Object match;
    public final byte kind;

    public PrefixFileFilter(Object match, byte kind) {
        this.match = match;
        this.kind = kind;
    }

    @Override
    public boolean accept(File file) {
        return accept(file.getParentFile(), file.getName());
    }

    @Override
    public boolean accept(File dir, String name) {
        return kind == 0 ? !((List) match).contains(name) : name.startsWith((String) match);
    }
}
