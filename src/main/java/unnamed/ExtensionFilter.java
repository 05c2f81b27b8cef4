/*
 * Filters directory listings by file name, with the kind byte chosen at construction selecting one
 * rule; the dir argument is never read. A rule either matches an extension or prefix, defers to
 * the AppUtils media or yts checks, or accepts only dot-free names outside a set of excluded cache
 * and download names. Several kinds share an identical rule. Any kind not listed falls through to
 * the default, which accepts offline index and ytns_ names.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class ExtensionFilter implements FilenameFilter {
    public final byte kind;

    public ExtensionFilter(byte b) {
        this.kind = b;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        switch (this.kind) {
            case 0:
                return AppUtils.isYtsFile(filename);
            case 1:
                // The suffix check is case-sensitive, so "x.TMP" is rejected.
                return filename.endsWith(".tmp");
            case 2:
                // Any name containing a dot is rejected, which already covers .nas_cache;
                // ThumbnailSync is matched in any case, while the two download names must match
                // exactly.
                return (filename.contains(".") || filename.equalsIgnoreCase(".nas_cache") || filename.equalsIgnoreCase("ThumbnailSync") ||
                        filename.equals("YouTubeDownload") || filename.equals("SoundCloudDownload")) ? false : true;
            case 3:
                return AppUtils.isMediaFile(filename);
            case 4:
                // Same rule as kind 2, except that a name exactly equal to Download is also
                // rejected.
                return (filename.contains(".") || filename.equalsIgnoreCase(".nas_cache") ||
                        filename.equalsIgnoreCase("ThumbnailSync") || filename.equals("Download") || filename.equals("YouTubeDownload") ||
                        filename.equals("SoundCloudDownload")) ? false : true;
            case 5:
                return AppUtils.isMediaFile(filename);
            case 6:
                return AppUtils.isYtsFile(filename);
            case 7:
                // Accepts only dot-free names of length 2 or 6: "ab" and "abcdef" pass, while
                // "abc" and "a.b" fail.
                return (filename.contains(".") || (filename.length() != 2 && filename.length() != 6)) ? false : true;
            case 8:
                // Dotted names are rejected unless they equal com.elverio in any case; dot-free
                // names pass except ThumbnailSync, so "Music" passes and "a.mp3" fails.
                return (filename.equalsIgnoreCase(".nas_cache") || filename.equalsIgnoreCase("ThumbnailSync") || (filename.contains(".") && !filename.equalsIgnoreCase("com.elverio"))) ? false : true;
            case 9:
                return AppUtils.isMediaFile(filename);
            case 10:
                // Lowercasing first makes the match case-insensitive, so "App.APK" is accepted.
                return filename.toLowerCase().endsWith(".apk");
            case 11:
                return AppUtils.isMediaFile(filename);
            case 12:
                return filename.startsWith("youtube_offline_index_");
            case 13:
                // Both the intro prefix and the extension ignore case: "Intro1.MP4" passes, while
                // "intro.avi" does not.
                return (filename.toLowerCase().startsWith("intro") && filename.toLowerCase().endsWith(".mkv")) || (filename.toLowerCase().startsWith("intro") && filename.toLowerCase().endsWith(".mp4"));
            case 14:
                return (filename.toLowerCase().startsWith("intro") && filename.toLowerCase().endsWith(".mkv")) || (filename.toLowerCase().startsWith("intro") && filename.toLowerCase().endsWith(".mp4"));
            case 15:
                // No dot is required, so any name ending in tbn, such as "xtbn", also matches.
                return filename.endsWith("tbn");
            case 16:
                return !filename.contains(".");
            case 17:
                return AppUtils.isMediaFile(filename);
            case 18:
                return (filename.contains(".") || filename.equals("Download") || filename.equals(
                        "YouTubeDownload") || filename.equals("SoundCloudDownload")) ? false : true;
            case 19:
                // Case-sensitive suffix check; kinds 19 through 25 all behave the same way.
                return filename.endsWith(".skk");
            case 20:
                return filename.endsWith(".skk");
            case 21:
                return filename.endsWith(".skk");
            case 22:
                return filename.endsWith(".skk");
            case 23:
                return filename.endsWith(".skk");
            case 24:
                return filename.endsWith(".skk");
            case 25:
                return filename.endsWith(".skk");
            case 26:
                return !filename.contains(".");
            case 27:
                return AppUtils.isMediaFile(filename);
            case 28:
                // Case-insensitive check for the mp3, m4a and wav suffixes.
                return filename.toLowerCase().endsWith(".mp3") || filename.toLowerCase().endsWith(".m4a") || filename.toLowerCase().endsWith(".wav");
            default:
                // Reached for kind 29, for any larger value and for negative bytes.
                return filename.startsWith("youtube_offline_index_") || filename.startsWith("ytns_");
        }
    }
}
