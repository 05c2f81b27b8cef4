/*
 * Builds the song index for one library folder, either local or on an SMB share. Both entry points
 * collect files from the folder and its direct subfolders into NameNormalizer records through
 * song. writeIndex then sorts them and writes one index line per song and a count file, both under
 * com.elverio and named by a hash of the folder. It reports progress after each line and marks the
 * library as out of date.
 */
package unnamed;

import com.hierynomus.msfscc.FileAttributes;
import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;
import com.hierynomus.smbj.share.DiskShare;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

/** The song index of one library folder added in the settings. */
public final class CardUtils {

    /**
     * Scans folder and its direct subfolders for songs and writes the index that the library
     * reads for it: com.elverio/&lt;hash of folder&gt;.idx, one IndexRecord line a song, and
     * &lt;hash&gt;.txt holding the song count. Progress goes to the task through progress.
     */
    public static void buildIndex(String folder, MultiStringCallback progress) {
        ArrayList<NameNormalizer> songs = new ArrayList<>();
        File root = new File(folder);
        ArrayList<File> directories = new ArrayList<>();
        // The root is scanned first, then each entry that ExtensionFilter kind 2 returns; only one
        // level below the root is read.
        directories.add(root);
        String[] subFolders = root.list(new ExtensionFilter((byte) 2));
        // If root cannot be listed, only root stays in the list; its own listing below also fails
        // and is skipped, so an empty index with count 0 is still written.
        if (subFolders != null) {
            for (String name : subFolders) directories.add(new File(root, name));
        }
        for (File directory : directories) {
            String[] files = directory.list(new ExtensionFilter((byte) 3));
            if (files == null) continue;
            for (String file : files) songs.add(song(directory.getAbsolutePath(), file));
        }
        writeIndex(folder, songs, progress);
    }

    /**
     * The same index for a NAS folder "smb://host/share/dir" reached with user and password.
     * Returns the song count, or null when the share cannot be reached.
     */
    public static Integer addKaraokePath(String folder, String user, String password, boolean active, MultiStringCallback progress) {
        String root = StringUtils.trimTrailingSlashes(folder);
        RemoteStorage storage = RemoteStorage.getInstance();
        SmbConnectionInfo info = new SmbConnectionInfo();
        info.host = root;
        info.username = user;
        info.password = password;
        // The credentials go in at index 0, ahead of any entries already there, and they stay in
        // the list even when the connection fails and null is returned.
        storage.connections.add(0, info);
        ArrayList<NameNormalizer> songs = new ArrayList<>();
        try {
            DiskShare share = storage.connectShare(root);
            String base = RemoteStorage.remotePath(root);
            ArrayList<String> directories = new ArrayList<>();
            directories.add(base);
            for (FileIdBothDirectoryInformation entry : share.list(base)) {
                String name = entry.getFileName();
                // The directory bit is tested as a mask, and the dot-name check also drops the "."
                // and ".." entries that SMB listings return.
                if ((entry.getFileAttributes() & FileAttributes.FILE_ATTRIBUTE_DIRECTORY.getValue()) != 0 && !name.startsWith(".")) {
                    directories.add(base.isEmpty() ? name : base + "/" + name);
                }
            }
            String prefix = base.isEmpty() ? root + "/" : root.substring(0, root.length() - base.length());
            for (String directory : directories) {
                for (FileIdBothDirectoryInformation entry : share.list(directory)) {
                    // The empty directory is the share root; using root there avoids a trailing
                    // slash from prefix plus "".
                    if (AppUtils.isMediaFile(entry.getFileName())) songs.add(song(directory.isEmpty() ? root : prefix + directory, entry.getFileName()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // writeIndex sits outside the try, so its IndexingException reaches the caller instead of
        // becoming null.
        writeIndex(root, songs, progress);
        return songs.size();
    }

    public static NameNormalizer song(String directory, String file) {
        NameNormalizer song = new NameNormalizer();
        song.sourceText = file;
        song.label = directory;
        // writeIndex later reads normalizedKey and rawParts from this record, alongside sourceText
        // and label.
        song.normalizeSecond();
        return song;
    }

    public static void writeIndex(String folder, ArrayList<NameNormalizer> songs, MultiStringCallback progress) {
        // Sorting happens in place, so the caller's list is reordered and the index lines follow
        // FileSortComparator kind 0.
        Collections.sort(songs, new FileSortComparator((byte) 0));
        // The same folder string always hashes to the same base, so a rebuild overwrites the
        // earlier .idx and .txt files.
        String base = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/") + AppUtils.hashString(folder);
        String message = ElveRioPlayerApplication.appContext.getString(R.string.creating_index);
        try {
            try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(base + ".idx"), StandardCharsets.UTF_8))) {
                int done = 0;
                for (NameNormalizer song : songs) {
                    IndexRecord record = new IndexRecord();
                    record.name = song.normalizedKey;
                    record.fileName = song.sourceText;
                    // "123-Title-A-B" gives code 123, title "Title" and artists "A & B"; a name
                    // without '-' gets code "00000" and is the title.
                    String[] parts = AppUtils.splitTrimmed(song.rawParts, '-');
                    record.songCode = parts.length > 1 ? parts[0] : "00000";
                    record.title = parts.length > 1 ? parts[1] : parts[0];
                    record.artists = "";
                    for (int i = 2; i < parts.length; i++) {
                        record.artists += (i > 2 ? " & " : "") + parts[i];
                    }
                    // Keys are built only after code, title and artists are filled in.
                    AppUtils.buildNameKeys(record);
                    AppUtils.buildSearchKeys(record);
                    record.filePath = song.label + "/" + song.sourceText;
                    writer.write(record.toIndexLine());
                    done++;
                    // With 120 songs, the third call sends "3/120"; an empty list sends no
                    // progress at all.
                    progress.notifyValues(new String[]{message, done + "/" + songs.size()});
                }
            }
            // The count file is written only after the index has closed without error.
            try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(base + ".txt"), StandardCharsets.UTF_8))) {
                writer.write(String.valueOf(songs.size()));
            }
        } catch (IOException e) {
            // Only the message is carried over; the IOException itself is not attached.
            throw new IndexingException(e.getMessage());
        }
        // This flag is reached only on success, since any exception above skips it.
        ElveRioPlayerApplication.libraryUpToDate = false;
    }
}
