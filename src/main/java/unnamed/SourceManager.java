package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;
import com.elverio.playerpro.ElveRioPlayerApplication;

import lombok.SneakyThrows;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class SourceManager {
    public final Context context;
    /**
     * Private preference file whose key_auto_path entry holds the automatic data folder's parent;
     * saveSource rewrites it and buildSettings reads it when no AutoSourceStore is current.
     */
    public final SharedPreferences preferences;

    public SourceManager(Context value) {
        context = value;
        preferences = value.getSharedPreferences("smart_karaoke_player", Context.MODE_PRIVATE);
    }

    /**
     * Called inside buildIndex's loops so a long scan aborts with LOCAL_ACTION_REQUIRED; the test
     * is >=, so reaching the deadline exactly already fails. elapsedRealtime is monotonic and does
     * not move with wall-clock changes.
     */
    public static void checkDeadline(long deadline) {
        ScanChecks.ensureActive();
        if (SystemClock.elapsedRealtime() >= deadline) {
            throw new StorageException("LOCAL_ACTION_REQUIRED",
                    "Thư mục cần quét lâu. Hãy cập nhật dữ liệu trực tiếp tại đầu trước khi thêm từ xa.");
        }
    }

    /**
     * An index counts as present if either the per-path file in the config directory
     * (hashString(path) + ".idx") or a songs.idx inside the folder exists; saveSource skips
     * building when this is true. appConfigDirectory throws if the config folder is missing.
     */
    public final boolean hasIndexFile(String path) {
        File appIndex = new File(appConfigDirectory(),
                StringUtils2.hashString(path) + ".idx");
        File legacyIndex = new File(path, "songs.idx");
        return appIndex.exists() || legacyIndex.exists();
    }

    @SneakyThrows
    public final IndexResult buildIndex(String root) {
        // One 15-second budget covers listing, writing every line and the fsync; sorting does not
        // check it.
        long deadline = SystemClock.elapsedRealtime() + 15_000L;
        ArrayList<File> directories = new ArrayList<>();
        File rootDirectory = new File(root);
        directories.add(rootDirectory);
        // Only the root and its direct children returned by DirFilter((byte) 1) are searched, with
        // no deeper recursion; if listFiles returns null, only the root is scanned.
        File[] nested = rootDirectory.listFiles(new DirFilter((byte) 1));
        if (nested != null) {
            directories.addAll(Arrays.asList(nested));
        }
        ArrayList<NameNormalizer> entries = new ArrayList<>();
        for (File directory : directories) {
            checkDeadline(deadline);
            // Each directory is checked again against the storage roots because its canonical
            // path, for example through a symlink, can lead outside them.
            if (!isAllowedPath(directory)) {
                continue;
            }
            File[] mediaFiles = directory.listFiles(new DirFilter((byte) 2));
            if (mediaFiles == null) {
                continue;
            }
            for (File source : mediaFiles) {
                checkDeadline(deadline);
                // Caps the index at 100000 files; the check runs before each add, so the 100001st
                // file throws.
                if (entries.size() >= 100000) {
                    throw new StorageException("LOCAL_ACTION_REQUIRED",
                            "Thư mục quá lớn; hãy tạo danh sách bài hát trực tiếp tại đầu trước khi thêm từ xa.");
                }
                NameNormalizer entry = new NameNormalizer();
                entry.sourceText = source.getName();
                entry.label = directory.getAbsolutePath();
                // normalizedKey and rawParts, read further down, are taken from the entry after
                // this call.
                entry.normalizeFirst();
                entries.add(entry);
            }
        }
        // Lines are written in normalizedKey order.
        entries.sort(Comparator.comparing(value -> value.normalizedKey));
        // The temp file lives in the config directory; on success the caller owns it and must
        // delete it, as saveSource does in its finally block.
        File temporary = File.createTempFile(
                "support-index-", ".tmp", appConfigDirectory());
        // published turns true only after the fsync and the last deadline check, so any failure
        // before then, including a timeout, deletes the temp file in the finally block.
        boolean published = false;
        try (FileOutputStream stream = new FileOutputStream(temporary);
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(stream, StandardCharsets.UTF_8))) {
            for (NameNormalizer entry : entries) {
                checkDeadline(deadline);
                IndexRecord song = new IndexRecord();
                song.name = entry.normalizedKey;
                song.fileName = entry.sourceText;
                StringUtils2.splitArtistTitle(song, entry.rawParts);
                StringUtils2.buildNameKeys(song);
                StringUtils2.buildSearchKeys(song);
                // filePath is the absolute directory path, a '/', and the file name, e.g.
                // /storage/usb/Songs + '/' + a.mp4.
                song.filePath = entry.label + '/' + entry.sourceText;
                writer.write(song.toLine());
            }
            writer.flush();
            checkDeadline(deadline);
            // flush pushes the buffered characters into the stream first; sync then forces the
            // bytes to storage before the file is handed to the caller.
            stream.getFD().sync();
            checkDeadline(deadline);
            published = true;
            // The return inside try still closes writer and stream first, and the finally block
            // sees published as true, so the file is kept.
            return new IndexResult(temporary, entries.size());
        } finally {
            if (!published) {
                //noinspection ResultOfMethodCallIgnored
                temporary.delete();
            }
        }
    }

    /**
     * NAS entries are left out when the device reports NAS unsupported. hasPassword shows only
     * whether a password is stored, never its text. id is the same hash that indexOfSource
     * compares.
     */
    public static JsonArray sourcesToJson(ArrayList<SourceEntry> entries) {
        JsonArray result = new JsonArray();
        for (SourceEntry entry : entries) {
            if (entry.nas && ElveRioPlayerApplication.nasUnsupported) {
                continue;
            }
            JsonObject object = new JsonObject();
            object.addProperty("id", StringUtils2.hashString(entry.path));
            object.addProperty("path", entry.path);
            object.addProperty("type", entry.nas ? "smb" : "local");
            object.addProperty("username", entry.username);
            object.addProperty("hasPassword", !entry.password.isEmpty());
            result.add(object);
        }
        return result;
    }

    /**
     * Lines are joined with '\n' and no trailing newline, so an empty list gives zero bytes;
     * readSources parses this form back.
     */
    public static byte[] sourcesToBytes(ArrayList<SourceEntry> entries) {
        StringBuilder result = new StringBuilder();
        for (SourceEntry entry : entries) {
            if (result.length() > 0) {
                result.append('\n');
            }
            result.append(entry.toConfigLine());
        }
        return result.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The label falls back to the full path when getName is empty, as for the root "/".
     */
    public static JsonObject describeFile(File path) {
        JsonObject object = new JsonObject();
        object.addProperty("path", path.getAbsolutePath());
        object.addProperty(
                "label", path.getName().isEmpty() ? path.getAbsolutePath() : path.getName());
        return object;
    }

    /**
     * Linear search that returns the first entry whose path hash equals id, or -1 when none
     * matches.
     */
    public static int indexOfSource(String id, ArrayList<SourceEntry> entries) {
        for (int index = 0; index < entries.size(); index++) {
            if (StringUtils2.hashString(entries.get(index).path).equals(id)) {
                return index;
            }
        }
        return -1;
    }

    public static URI parseSmbUri(String value) {
        if (value == null || !value.regionMatches(true, 0, "smb://", 0, 6)) {
            throw DrawableUtils.badRequest(
                    "Nhập thư mục chia sẻ NAS dạng smb://địa-chỉ/tên-chia-sẻ như trên đầu.");
        }
        String rest = value.substring(6);
        int separator = rest.indexOf('/');
        if (separator <= 0 || separator == rest.length() - 1) {
            throw DrawableUtils.badRequest(
                    "Nhập thư mục chia sẻ NAS dạng smb://địa-chỉ/tên-chia-sẻ như trên đầu.");
        }
        String host = rest.substring(0, separator);
        String share = rest.substring(separator + 1);
        if (share.contains("/") || share.contains("\\")
                || share.equals(".") || share.equals("..")) {
            throw DrawableUtils.badRequest(
                    "Nhập thư mục chia sẻ NAS dạng smb://địa-chỉ/tên-chia-sẻ như trên đầu.");
        }
        try {
            // The multi-argument URI constructor quotes illegal characters. getHost() is null when
            // the authority is not a valid server name (e.g. one containing '_'), so the regex
            // allows names of letters, digits, '_', '.' and '-' up to 253 characters. Any user
            // info ('@') or explicit port is rejected.
            URI result = new URI("smb", host, "/" + share, null, null);
            boolean validHost = host.matches("[A-Za-z0-9_][A-Za-z0-9_.-]{0,252}");
            if ((result.getHost() != null || validHost)
                    && result.getUserInfo() == null && result.getPort() == -1) {
                return result;
            }
        } catch (URISyntaxException ignored) {
            // Mọi dạng không phải chia sẻ gốc đều dùng cùng một thông báo bên dưới.
        }
        // Reached when the URI cannot be built or one of its checks fails.
        throw DrawableUtils.badRequest(
                "Nhập thư mục chia sẻ NAS dạng smb://địa-chỉ/tên-chia-sẻ như trên đầu.");
    }

    /**
     * Symlinks and ".." are resolved first. The raw input must be absolute, and the canonical
     * result must be a readable directory inside a storage root, so a relative path is rejected
     * even if it resolves correctly.
     */
    @SneakyThrows
    public final File canonicalDirectory(String value) {
        File candidate = new File(value).getCanonicalFile();
        if (new File(value).isAbsolute() && candidate.isDirectory()
                && candidate.canRead() && isAllowedPath(candidate)) {
            return candidate;
        }
        throw DrawableUtils.badRequest(
                "Chọn thư mục có thể đọc trong bộ nhớ trong, USB hoặc HDD của đầu.");
    }

    /**
     * Lists at most 200 readable, allowed children, sorted case-insensitively. It stops early once
     * the JSON no longer passes fitsLimit.
     */
    @SneakyThrows
    public final JsonObject browseDirectory(JsonObject request) {
        File source = canonicalDirectory(DrawableUtils.readString(
                2048, request.get("path")));
        JsonObject response = new JsonObject();
        response.addProperty("path", source.getAbsolutePath());
        File parent = source.getParentFile();
        // parent is empty at the filesystem root or when the parent lies outside every storage
        // root, so the browser cannot climb above a root.
        response.addProperty(
                "parent", parent == null || !isAllowedPath(parent)
                        ? "" : parent.getCanonicalPath());
        JsonArray entries = new JsonArray();
        response.add("entries", entries);
        File[] files = source.listFiles(new DirFilter((byte) 0));
        if (files == null) {
            throw new StorageException("STORAGE_ERROR",
                    "Không đọc được thư mục này trên đầu.");
        }
        Arrays.sort(files, Comparator.comparing(File::getName, String.CASE_INSENSITIVE_ORDER));
        // truncated starts from the raw child count, taken before unreadable or disallowed entries
        // are skipped.
        boolean truncated = files.length > 200;
        for (File value : files) {
            ScanChecks.ensureActive();
            if (entries.size() == 200) {
                break;
            }
            if (!value.canRead() || !isAllowedPath(value)) {
                continue;
            }
            entries.add(describeFile(value.getCanonicalFile()));
            // Each entry is added first and then removed if the whole response no longer fits, so
            // the response keeps only entries that fit.
            if (!DrawableUtils.fitsLimit(response)) {
                entries.remove(entries.size() - 1);
                truncated = true;
                break;
            }
        }
        response.addProperty("truncated", truncated);
        return response;
    }

    /**
     * The "com.elverio" folder under the storage root is never created here. If it is missing,
     * this throws STORAGE_ERROR, and readSources, hasIndexFile and buildIndex fail as well.
     */
    public final File appConfigDirectory() {
        File result = new File(StringUtils2.getStorageRoot(context), "com.elverio");
        if (!result.isDirectory()) {
            throw new StorageException("STORAGE_ERROR",
                    "Không tìm thấy thư mục cấu hình trên thiết bị.");
        }
        return result;
    }

    /**
     * Compares canonical path strings. Appending File.separator keeps "/storage2" from matching
     * the root "/storage", while the root itself matches through equals.
     */
    public final boolean isAllowedPath(File target) throws IOException {
        String selected = target.getCanonicalPath();
        for (File root : storageRoots()) {
            String rootPath = root.getCanonicalPath();
            if (selected.equals(rootPath) || selected.startsWith(rootPath + File.separator)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When AutoSourceStore is locked, roots stays empty and canEditSources is false. autoPath
     * comes from the current auto store if there is one, else from the preference.
     */
    public final JsonObject buildSettings() {
        JsonObject response = new JsonObject();
        boolean locked = AutoSourceStore.isLocked();
        AutoSourceStore auto = AutoSourceStore.current();
        JsonArray paths = sourcesToJson(readSources());
        JsonArray roots = new JsonArray();
        if (!locked) {
            for (File root : storageRoots()) {
                roots.add(describeFile(root));
            }
        }
        response.add("paths", paths);
        response.add("roots", roots);
        response.addProperty("nasSupported", !ElveRioPlayerApplication.nasUnsupported);
        response.addProperty("canEditSources", !locked);
        response.addProperty("autoPath",
                auto == null ? preferences.getString("key_auto_path", "") : auto.path);
        if (auto != null) {
            JsonObject automatic = new JsonObject();
            automatic.addProperty("id", auto.id());
            automatic.addProperty("path", auto.path);
            automatic.addProperty("type", "automatic");
            response.add("automatic", automatic);
        }
        response.addProperty("applyState", "saved_requires_reload");
        ScanService scanner = ScanService.INSTANCE;
        // Holding scanner.lock keeps activeScan from changing between the running check and
        // describeScan.
        synchronized (scanner.lock) {
            ScanJob active = scanner.activeScan;
            if (active != null && "running".equals(active.state)) {
                response.add("scan", scanner.describeScan(scanner.activeScan));
            }
        }
        ScanChecks.ensureActive();
        return response;
    }

    /**
     * Candidates are the app storage root, /storage and /mnt, in that order. Each is
     * canonicalized, dropped if missing or unreadable, and deduplicated by canonical path, with
     * the LinkedHashSet keeping first-seen order.
     */
    @SneakyThrows
    public final ArrayList<File> storageRoots() {
        ArrayList<File> roots = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (File candidate : new File[]{
                StringUtils2.getStorageRoot(context), new File("/storage"), new File("/mnt")}) {
            File canonical = candidate.getCanonicalFile();
            if (canonical.isDirectory() && canonical.canRead()
                    && seen.add(canonical.getAbsolutePath())) {
                roots.add(canonical);
            }
        }
        return roots;
    }

    /**
     * Network checks and index building run before the lock, and only the final compare-and-write
     * runs inside it.
     */
    public final JsonObject saveSource(JsonObject request) {
        ArrayList<SourceEntry> current = readSources();
        SourceEntry candidate = parseSource(request, current);
        // A missing or JSON-null id means adding a new source; any other id must name an existing
        // entry, or CONFLICT is thrown.
        String id = request.has("id") && !request.get("id").isJsonNull()
                ? DrawableUtils.readToken(64, request.get("id")) : "";
        boolean add = id.isEmpty();
        int index = indexOfSource(id, current);
        if (!add && index < 0) {
            throw new StorageException("CONFLICT",
                    "Đường dẫn đã thay đổi. Hãy tải lại danh sách.");
        }
        // The 100-source limit applies only to adds, so a full list can still be edited.
        if (add && current.size() >= 100) {
            throw DrawableUtils.badRequest("Danh sách đã đạt tối đa 100 nguồn dữ liệu.");
        }
        for (SourceEntry value : current) {
            // The entry being edited is skipped by its id, so saving it with an unchanged path
            // passes, while matching any other entry's path is rejected.
            if (!StringUtils2.hashString(value.path).equals(id) && value.path.equals(candidate.path)) {
                throw DrawableUtils.badRequest("Đường dẫn này đã có trong danh sách.");
            }
        }
        // For NAS sources this connects to the server, up to the 8-second timeouts, before any
        // lock is taken.
        verifySource(candidate);
        ArrayList<SourceEntry> next = new ArrayList<>(current);
        if (add) {
            next.add(candidate);
        } else {
            next.set(index, candidate);
        }
        JsonArray nextPayload = sourcesToJson(next);
        // The size limit applies to the JSON the settings screen would receive after the change.
        if (!DrawableUtils.fitsLimit(nextPayload)) {
            throw new StorageException("RESULT_TOO_LARGE",
                    "Danh sách cấu hình quá lớn để gửi từ xa. Hãy kiểm tra mục này trực tiếp tại đầu.");
        }
        boolean automatic;
        // A local folder whose last name is one of four fixed names counts as automatic. It only
        // sets key_auto_path; nothing is staged for it, so path.txt is not rewritten and the next
        // list is not saved.
        if (candidate.nas) {
            automatic = false;
        } else {
            String folderName = new File(candidate.path).getName();
            automatic = folderName.equals("skplayer.vn") || folderName.equals("elverio")
                    || folderName.equals("KaraokeAndroid") || folderName.equals("KaraokeAndroid4K");
        }
        IndexResult temporaryIndex = null;
        try {
            // Only local, non-automatic folders with no existing index are indexed here, which can
            // take up to 15 seconds outside the lock.
            if (!candidate.nas && !automatic && !hasIndexFile(candidate.path)) {
                temporaryIndex = buildIndex(candidate.path);
            }
            // The same lock as removeSource. path.txt is re-read and compared line by line with
            // the snapshot taken at the start, so any change in between raises CONFLICT instead of
            // being overwritten.
            synchronized (ElveRioPlayerApplication.class) {
                ScanChecks.ensureActive();
                ArrayList<SourceEntry> latest = readSources();
                if (current.size() != latest.size()) {
                    throw new StorageException("CONFLICT",
                            "Danh sách nguồn dữ liệu đã thay đổi. Hãy tải lại trước khi lưu.");
                }
                for (int position = 0; position < current.size(); position++) {
                    if (!current.get(position).toConfigLine().equals(latest.get(position).toConfigLine())) {
                        throw new StorageException("CONFLICT",
                                "Danh sách nguồn dữ liệu đã thay đổi. Hãy tải lại trước khi lưu.");
                    }
                }
                // Both whether the key existed and its old value are kept so a failed save can
                // restore the preference to its exact prior state.
                boolean previouslyHadAuto = preferences.contains("key_auto_path");
                String previousAuto = preferences.getString("key_auto_path", "");
                // Chỉ khôi phục key_auto_path khi lỗi xảy ra từ lúc bắt đầu ghi lựa chọn này.
                boolean verifierChanged = false;
                try (SafeFileWriter writer = new SafeFileWriter(new FileSink((byte) 1))) {
                    if (automatic) {
                        ScanChecks.ensureActive();
                        // Set before the preference write so that a failure in it or in the later
                        // commit restores the old value.
                        verifierChanged = true;
                        if (!preferences.edit().putString("key_auto_path",
                                new File(candidate.path).getParent()).commit()) {
                            throw new StorageException("SAVE_FAILED",
                                    "Không lưu được thư mục dữ liệu tự động.");
                        }
                    } else {
                        if (temporaryIndex != null) {
                            File index2 = new File(appConfigDirectory(),
                                    StringUtils2.hashString(candidate.path) + ".idx");
                            // An index that appeared since hasIndexFile was checked is treated as
                            // a conflict rather than overwritten.
                            if (index2.exists()) {
                                throw new StorageException("CONFLICT",
                                        "Danh sách bài hát đã được cập nhật. Hãy tải lại trước khi lưu.");
                            }
                            writer.stageFile(index2, temporaryIndex.file);
                            File count = new File(appConfigDirectory(),
                                    StringUtils2.hashString(candidate.path) + ".txt");
                            // The .txt next to the index holds the entry count as decimal text,
                            // e.g. "1532".
                            writer.stageBytes(count, String.valueOf(temporaryIndex.count)
                                    .getBytes(StandardCharsets.UTF_8));
                        }
                        writer.stageBytes(new File(appConfigDirectory(), "path.txt"),
                                sourcesToBytes(next));
                        if (!candidate.nas) {
                            ScanChecks.ensureActive();
                            verifierChanged = true;
                            // Saving an ordinary local source sets key_auto_path to "", leaving
                            // automatic mode while the key stays present; NAS saves leave the key
                            // alone.
                            if (!preferences.edit().putString("key_auto_path", "").commit()) {
                                throw new StorageException("SAVE_FAILED",
                                        "Không lưu được lựa chọn đường dẫn dữ liệu.");
                            }
                        }
                    }
                    // The files are committed after the preference write; if commit throws, the
                    // catch block restores the preference.
                    writer.commit();
                } catch (IOException | RuntimeException exception) {
                    if (verifierChanged) {
                        ScanChecks.restorePreference(preferences, "key_auto_path",
                                previouslyHadAuto, previousAuto);
                    }
                    throw ScanChecks.asRuntime(exception);
                }
                if (temporaryIndex != null) {
                    // Cleared only when a new index was staged, so a path-only change keeps the
                    // flag.
                    ElveRioPlayerApplication.indexUpToDate = false;
                }
            }
        } finally {
            // The temp index is deleted on every exit, after success or failure.
            if (temporaryIndex != null) {
                //noinspection ResultOfMethodCallIgnored
                temporaryIndex.file.delete();
            }
        }
        // Built after the lock is released; it re-reads path.txt.
        JsonObject result = buildSettings();
        result.addProperty("message",
                automatic ? "Đã chọn bộ dữ liệu tự động. Mở lại ứng dụng tại đầu để nhận dữ liệu."
                        : "Đã lưu nguồn bài hát. Mở lại ứng dụng tại đầu để tải nguồn dữ liệu mới.");
        return result;
    }

    /**
     * Lookup, checks and write all use a list read under the lock, so no snapshot comparison is
     * needed. Only the line in path.txt is removed, and any index files for that path are left in
     * place.
     */
    public final JsonObject removeSource(JsonObject request) {
        String id = DrawableUtils.readToken(64, request.get("id"));
        synchronized (ElveRioPlayerApplication.class) {
            ScanChecks.ensureActive();
            ArrayList<SourceEntry> updated = readSources();
            int index = indexOfSource(id, updated);
            if (index < 0) {
                throw new StorageException("CONFLICT",
                        "Không tìm thấy đường dẫn. Hãy tải lại danh sách.");
            }
            if (updated.get(index).nas && ElveRioPlayerApplication.nasUnsupported) {
                throw new StorageException("NOT_SUPPORTED", "Thiết bị này không hỗ trợ NAS.");
            }
            // Removal is refused while ScanService reports a scan for this id.
            if (ScanService.INSTANCE.isScanning(id)) {
                throw new StorageException("SCAN_BUSY",
                        "Đường dẫn này đang được quét lại danh sách bài hát. Hãy chờ hoàn tất rồi xóa.");
            }
            updated.remove(index);
            writeSources(updated);
        }
        JsonObject result = buildSettings();
        result.addProperty("message",
                "Đã xóa đường dẫn khỏi cấu hình. Dữ liệu gốc vẫn giữ nguyên; mở lại ứng dụng tại đầu để áp dụng.");
        return result;
    }

    public final JsonObject rescanSource(JsonObject request) {
        String id = DrawableUtils.readToken(64, request.get("id"));
        // While the auto store is locked, only the automatic source's id may be scanned, and any
        // other id gets CONFLICT.
        if (AutoSourceStore.isLocked()) {
            AutoSourceStore auto = AutoSourceStore.current();
            if (auto != null) {
                String autoPath = auto.path;
                if (auto.id().equals(id)) {
                    File folder = new File(autoPath);
                    if (folder.isDirectory() && folder.canRead()) {
                        ScanChecks.ensureActive();
                        ScanService scanner = ScanService.INSTANCE;
                        String autoId = auto.id();
                        return scanner.startScan(context, autoId, autoPath, "", "", false, auto);
                    }
                    // A missing or unreadable automatic folder goes to RemoteErrors.failStorage,
                    // and this branch then returns null.
                    RemoteErrors.failStorage(
                            "Không tìm thấy thư mục dữ liệu tự nhận. Kiểm tra ổ cứng/USB đã gắn chưa.");
                    return null;
                }
            }
            throw new StorageException("CONFLICT",
                    "Ổ cứng tự nhận đã thay đổi. Hãy tải lại danh sách rồi quét lại.");
        }
        ArrayList<SourceEntry> sources = readSources();
        int index = indexOfSource(id, sources);
        if (index < 0) {
            throw new StorageException("CONFLICT",
                    "Không tìm thấy đường dẫn. Hãy tải lại danh sách.");
        }
        SourceEntry entry = sources.get(index);
        if (entry.nas && ElveRioPlayerApplication.nasUnsupported) {
            throw new StorageException("NOT_SUPPORTED", "Thiết bị này không hỗ trợ NAS.");
        }
        // Only local folders are checked for presence here; NAS reachability is not tested before
        // starting the scan.
        if (!entry.nas && !new File(entry.path).isDirectory()) {
            throw new StorageException("STORAGE_ERROR",
                    TextJoin.join("Không tìm thấy thư mục \"", entry.path,
                            "\" trên đầu. Kiểm tra ổ cứng/USB đã gắn chưa."));
        }
        ScanChecks.ensureActive();
        return ScanService.INSTANCE.startScan(context, id, entry.path, entry.username,
                entry.password, entry.nas, null);
    }

    public final SourceEntry parseSource(JsonObject request, ArrayList<SourceEntry> current) {
        String path = DrawableUtils.readString(2048, request.get("path"));
        // Repeats while a path longer than one character ends in '/', so a lone "/" is left as is.
        while (path.length() > 1 && path.endsWith("/")) {
            path = ErrorCodes.trimChars(1, 0, path);
        }
        if (path.isEmpty()) {
            throw DrawableUtils.badRequest("Vui lòng nhập đường dẫn.");
        }
        boolean smb = path.regionMatches(true, 0, "smb://", 0, 6);
        String inferredKind = smb ? "smb" : "local";
        String kind = request.has("type") ? DrawableUtils.readToken(8, request.get("type")) : inferredKind;
        if (!inferredKind.equals(kind)) {
            throw DrawableUtils.badRequest("Loại nguồn dữ liệu không khớp với đường dẫn.");
        }
        if (!smb) {
            // Local paths are stored canonical, so the duplicate check in saveSource compares
            // resolved folders.
            return new SourceEntry(
                    canonicalDirectory(path).getAbsolutePath(), "", "", false);
        }
        if (ElveRioPlayerApplication.nasUnsupported) {
            throw new StorageException("NOT_SUPPORTED", "Thiết bị này không hỗ trợ NAS.");
        }
        path = "smb://" + path.substring(6);
        parseSmbUri(path);
        String username = request.has("username")
                ? DrawableUtils.readString(255, request.get("username")) : "";
        String password = request.has("password")
                ? DrawableUtils.readString(255, request.get("password")) : "";
        // When an existing NAS entry is edited with a blank password and the same host, the stored
        // password is kept. Clearing it therefore needs a non-empty replacement or removing the entry.
        if (password.isEmpty() && request.has("id") && !request.get("id").isJsonNull()) {
            int retained = indexOfSource(DrawableUtils.readToken(64, request.get("id")), current);
            int hostEnd = path.indexOf('/', 6) + 1;
            if (retained >= 0 && current.get(retained).nas
                    && current.get(retained).path.regionMatches(true, 0, path, 0, hostEnd)) {
                password = current.get(retained).password;
            }
        }
        return new SourceEntry(path, username, password, true);
    }

    @SneakyThrows
    public final void verifySource(SourceEntry entry) {
        ScanChecks.ensureActive();
        if (!entry.nas) {
            canonicalDirectory(entry.path);
            return;
        }
        URI value = parseSmbUri(entry.path);
        SmbConfig config = SmbConfig.builder()
                .withTimeout(8, TimeUnit.SECONDS)
                .withSoTimeout(8_000)
                .build();
        try (SMBClient client = new SMBClient(config);
                Connection connection = client.connect(value.getHost() == null
                        ? value.getAuthority() : value.getHost())) {
            ScanChecks.ensureActive();
            try (Session session = connection.authenticate(!entry.username.isEmpty() && !entry.password.isEmpty()
                        ? new AuthenticationContext(entry.username, entry.password.toCharArray(), null)
                        : AuthenticationContext.anonymous());
                    DiskShare share = (DiskShare) session.connectShare(value.getPath().substring(1))) {
                ScanChecks.ensureActive();
                if (!share.isConnected() || !share.folderExists("")) {
                    throw new StorageException("STORAGE_ERROR",
                            "Không truy cập được thư mục chia sẻ NAS.");
                }
            }
        }
    }

    /**
     * Stages path.txt alone and commits it; callers such as removeSource hold the
     * application-class lock around this.
     */
    public final void writeSources(ArrayList<SourceEntry> values) {
        File target = new File(appConfigDirectory(), "path.txt");
        byte[] data = sourcesToBytes(values);
        ScanChecks.ensureActive();
        try (SafeFileWriter writer = new SafeFileWriter(new FileSink((byte) 1))) {
            writer.stageBytes(target, data);
            writer.commit();
        } catch (IOException | RuntimeException exception) {
            throw ScanChecks.asRuntime(exception);
        }
    }

    @SneakyThrows
    public final ArrayList<SourceEntry> readSources() {
        File directory = appConfigDirectory();
        File file = new File(directory, "path.txt");
        ArrayList<SourceEntry> result = new ArrayList<>();
        if (!file.exists()) {
            return result;
        }
        if (file.length() > 524288L) {
            throw new StorageException("STORAGE_ERROR",
                    "Tập tin đường dẫn quá lớn để chỉnh từ xa.");
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                ScanChecks.ensureActive();
                if (line.isEmpty()) {
                    continue;
                }
                boolean nas = line.startsWith("smb://");
                String[] parts = nas ? line.split(";", -1) : new String[]{line};
                if (nas && parts.length != 3) {
                    throw new StorageException("STORAGE_ERROR",
                            "Có đường dẫn NAS sai định dạng trong cấu hình. Cần kiểm tra tại đầu.");
                }
                result.add(new SourceEntry(
                        parts[0], nas ? parts[1] : "", nas ? parts[2] : "", nas));
            }
        }
        return result;
    }
}
