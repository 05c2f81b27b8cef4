package unnamed;

/**
 * One song of a library index file (songs.idx, online.idx, the per-folder .idx). A line is
 * tab-separated: code, title, artist, name, name key, name initials, folded title, title key,
 * title initials, folder key (column 9), file name, path. The key columns come from
 * AppUtils.buildNameKeys and buildSearchKeys.
 */
public class IndexRecord {
    public String code, songCode, numberPrefix, numberSuffix, songVersion;
    public String title, artist, artists;
    public String name, nameKey, nameInitials;
    public String titleNormalized, titleKey, titleInitials;
    public String key, path, filePath, fileName, videoUrl;

    public final String toLine() {
        String songCode = first(code, this.songCode, numberPrefix == null ? null : numberPrefix + numberSuffix);
        String folder = first(key, filePath, path);
        return String.join("\t", songCode, first(title), first(artist, artists), first(name), first(nameKey),
                first(nameInitials), first(titleNormalized), first(titleKey), first(titleInitials), folder, first(fileName),
                first(path, filePath, key)) + "\n";
    }

    public final String toIndexLine() {
        return toLine();
    }

    public final String toOnlineLine() {
        return toLine();
    }

    private static String first(String... values) {
        for (String v : values) {
            if (v != null) return v;
        }
        return "";
    }
}
