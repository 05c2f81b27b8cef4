/*
 * Stores uploaded media in per-category folders (ads, vj, and USER_MUSIC for every other category)
 * under a storage root chosen from a saved preference, and lists them back as MediaItem2 values. A
 * media file may have a cover image and a .txt description that share its base name, and
 * .order.txt in each folder keeps the display order. importFile checks an upload, picks an unused
 * base name, moves the file in, attaches an optional cover through saveUpload and appends the name
 * to the order. listMediaItems reads the folder, sorts it by that order and rewrites .order.txt
 * when it has drifted.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public final class MediaFileHelper {
    /**
     * Fallback list for any category other than vj and user_music; entries are lowercase with the
     * dot, the same form getExtension returns.
     */
    public static final List VIDEO_EXTENSIONS = Arrays.asList(".mp4", ".mkv", ".skp", ".mov");
    public static final List VJ_EXTENSIONS = Arrays.asList(".mp4", ".mkv", ".skp", ".mov");
    public static final List AUDIO_EXTENSIONS = Arrays.asList(".mp3", ".m4a", ".wav");
    public static final List IMAGE_EXTENSIONS = Arrays.asList(".jpg", ".jpeg", ".png", ".webp");

    /**
     * Application context, used for the storage path preference, the app storage root and the
     * storage system service.
     */
    public final Context appContext;

    public MediaFileHelper(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Streams source into target in 64 KiB chunks; FileOutputStream creates or truncates target,
     * and both streams are closed in finally even when a read or write throws, with the exception
     * passed on.
     */
    public static void copyFile(File source, File target) throws IOException {
        FileInputStream input = null;
        FileOutputStream outputStream;
        outputStream = null;
        try {
            input = new FileInputStream(source);
            outputStream = new FileOutputStream(target);
            final int bufferSize = 64 * 1024;
            byte[] buffer = new byte[bufferSize];
            int bytesRead;
            while ((bytesRead = input.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } finally {
            if (input != null) {
                input.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    /**
     * Installs uploadFile as the cover of media file `file`, named <media base name><image
     * extension> in targetDir. The extension comes from originalName, or else from the upload's
     * first bytes; for categories other than ads and vj the image check always fails.
     */
    public static void saveUpload(String category, File targetDir, File file, File uploadFile, String originalName) throws IOException {
        String extension = getExtension(originalName);
        if (!isImageExtension(category, extension)) {
            extension = "";
            if (uploadFile != null && uploadFile.exists() && uploadFile.isFile()) {
                FileInputStream input;
                input = null;
                try {
                    // nhận dạng định dạng ảnh theo các byte đầu file
                    byte[] header = new byte[12];
                    input = new FileInputStream(uploadFile);
                    // A single read may return fewer than 12 bytes, so each signature test first
                    // requires enough bytes read (3, 8 and 12); an empty file reads -1 and matches
                    // nothing.
                    int read = input.read(header);
                    if (read >= 3 && (header[0] & 0xFF) == 0xFF && (header[1] & 0xFF) == 0xD8 && (header[2] & 0xFF) == 0xFF) {
                        extension = ".jpg";
                    } else if (read >= 8 && (header[0] & 0xFF) == 0x89 && header[1] == 'P' && header[2] == 'N' && header[3] == 'G' && (header[4] & 0xFF) == 0x0D && (header[5] & 0xFF) == 0x0A && (header[6] & 0xFF) == 0x1A && (header[7] & 0xFF) == 0x0A) {
                        extension = ".png";
                    } else if (read >= 12 && header[0] == 'R' && header[1] == 'I' && header[2] == 'F' && header[3] == 'F' && header[8] == 'W' && header[9] == 'E' && header[10] == 'B' && header[11] == 'P') {
                        extension = ".webp";
                    }
                } finally {
                    if (input != null) {
                        input.close();
                    }
                }
            }
        }

        // Reached with an empty extension when neither the name nor the header matched; the
        // message lists the image types with dots removed, e.g. "jpg,jpeg,png,webp".
        if (!isImageExtension(category, extension)) {
            Logger2.fail("Chỉ hỗ trợ ảnh " + getImageExtensionsHint(category).replace(".", ""));
            return;
        }

        File baseName = getCoverFile(file);
        File itemName = new File(targetDir, stripExtension(file.getName()) + extension);
        String coverPath = stripExtension(file.getName());
        // The upload is first moved or copied to <base><ext>.upload beside the target, so a copy
        // failure throws before the existing cover is deleted.
        File newItem = new File(targetDir, StringConcat.concatThree(coverPath, extension, ".upload"));
        if (!uploadFile.renameTo(newItem)) {
            copyFile(uploadFile, newItem);
            if (!uploadFile.delete()) {
                uploadFile.deleteOnExit();
            }
        }

        // Removes the current cover whatever its image type, e.g. replacing clip.png with a JPEG
        // deletes clip.png and leaves clip.jpg.
        if (baseName != null && baseName.exists()) {
            baseName.delete();
        }
        if (itemName.exists()) {
            itemName.delete();
        }
        // Falls back to copy and delete when the rename is refused.
        if (!newItem.renameTo(itemName)) {
            copyFile(newItem, itemName);
            newItem.delete();
        }
    }

    /**
     * Returns <name><ext> when isNameAvailable, else tries name_2, name_3 and so on. Example: in
     * ads with clip.mp4 and clip_2.jpg present, "clip" gives clip_3.mp4, because image and .txt
     * names also count as taken, so a new file never picks up an old cover or description.
     */
    public static File uniqueFile(String category, File parent, String name, String ext) {
        File candidate = new File(parent, StringConcat.concat(name, ext));
        if (isNameAvailable(category, parent, name)) return candidate;
        for (int i = 2; ; i++) {
            String uniqueName = name + "_" + i;
            candidate = new File(parent, StringConcat.concat(uniqueName, ext));
            if (isNameAvailable(category, parent, uniqueName)) {
                return candidate;
            }
        }
    }

    public static void ensureDir(File dir) {
        if (dir.exists()) return;
        dir.mkdirs();
    }

    /**
     * Creates the root and the three category folders, named as getTypeDir expects.
     */
    public static void ensureMediaDirs(String storageRoot) {
        ensureDir(new File(storageRoot));
        ensureDir(new File(storageRoot, "ads"));
        ensureDir(new File(storageRoot, "vj"));
        ensureDir(new File(storageRoot, "USER_MUSIC"));
    }

    /**
     * Returns the last dot and what follows, lowercased: "Clip.MP4" gives ".mp4", while "notes",
     * "clip." and null or empty give "".
     */
    public static String getExtension(String value) {
        if (AppUtils.isNullOrEmpty(value)) return "";
        int index = value.lastIndexOf('.');
        if (index < 0 || index >= value.length() - 1) return "";
        return value.substring(index).toLowerCase(Locale.US);
    }

    /**
     * Tries <base>.jpg, .jpeg, .png and .webp beside the media file in that order and returns the
     * first regular file found, or null.
     */
    public static File getCoverFile(File mediaFile) {
        if (mediaFile == null) return null;
        File parent = mediaFile.getParentFile();
        if (parent == null) return null;
        String baseName = stripExtension(mediaFile.getName());
        for (Object s : IMAGE_EXTENSIONS) {
            String ext = (String) s;
            File cover = new File(parent, StringConcat.concat(baseName, ext));
            if (cover.exists() && cover.isFile()) return cover;
        }
        return null;
    }

    /**
     * E.g. /dir/clip.mp4 maps to /dir/clip.txt; null when the file has no parent.
     */
    public static File getInfoFile(File file) {
        File parent = file.getParentFile();
        if (parent == null) return null;
        String stripped = stripExtension(file.getName());
        return new File(parent, stripped.concat(".txt"));
    }

    /**
     * Uses the trimmed first line of the .txt; a missing file, an empty first line or a read error
     * falls back to the base name.
     */
    public static String readDescription(File file) {
        String description = "";
        File infoFile = getInfoFile(file);
        if (infoFile != null && infoFile.exists() && infoFile.isFile()) {
            BufferedReader reader = null;
            try {
                reader = new java.io.BufferedReader(new InputStreamReader(new FileInputStream(infoFile), "UTF-8"));
                String firstLine = reader.readLine();
                if (firstLine != null) {
                    description = firstLine.trim();
                }
            } catch (IOException e) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        if (!AppUtils.isNullOrEmpty(description)) return description;
        return stripExtension(file.getName());
    }

    /**
     * Categories are matched exactly and case-sensitively; anything else, null included, gets the
     * video list.
     */
    public static List getAllowedExtensions(String category) {
        if ("vj".equals(category)) return VJ_EXTENSIONS;
        if ("user_music".equals(category)) return AUDIO_EXTENSIONS;
        return VIDEO_EXTENSIONS;
    }

    /**
     * Only ads and vj take cover images; other categories get "".
     */
    public static String getImageExtensionsHint(String category) {
        if (!"ads".equals(category) && !"vj".equals(category)) return "";
        return join(",", IMAGE_EXTENSIONS);
    }

    // true khi chưa có file media, ảnh bìa hay file .txt nào trùng tên
    public static boolean isNameAvailable(String category, File dir, String name) {
        // For user_music, only media extensions are checked: the image loop skips every entry and
        // the .txt check is not made.
        for (Object v : getAllowedExtensions(category)) {
            String ext = (String) v;
            File f = new File(dir, StringConcat.concat(name, ext));
            if (f.exists()) return false;
        }
        for (Object i : IMAGE_EXTENSIONS) {
            String ext = (String) i;
            if ("user_music".equals(category)) continue;
            File f = new File(dir, StringConcat.concat(name, ext));
            if (f.exists()) return false;
        }
        if (!"user_music".equals(category)) {
            File f = new File(dir, StringConcat.concat(name, ".txt"));
            return !f.exists();
        }
        return true;
    }

    /**
     * Case-insensitive, so ".MP3" passes for user_music; null or empty gives false.
     */
    public static boolean isAllowedExtension(String category, String extension) {
        if (AppUtils.isNullOrEmpty(extension)) return false;
        return getAllowedExtensions(category).contains(extension.toLowerCase(Locale.US));
    }

    public static boolean isImageExtension(String category, String extension) {
        if (!"ads".equals(category) && !"vj".equals(category)) return false;
        if (AppUtils.isNullOrEmpty(extension)) return false;
        String lowerExt = extension.toLowerCase(Locale.US);
        return IMAGE_EXTENSIONS.contains(lowerExt);
    }

    /**
     * The separator goes before each item after the first; an empty list gives "".
     */
    public static String join(String separator, List items) {
        StringBuilder result = new StringBuilder();
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            String item = (String) iterator.next();
            if (result.length() > 0) result.append(separator);
            result.append(item);
        }
        return result.toString();
    }

    /**
     * Trims whitespace and then trailing slashes, keeping a lone "/": "/mnt/sd//" gives "/mnt/sd".
     */
    public static String trimTrailingSlashes(String value) {
        if (AppUtils.isNullOrEmpty(value)) return "";
        String result = value.trim();
        while (result.endsWith("/") && result.length() > 1) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Replaces each of \ / : * ? " < > | with _ and collapses whitespace runs, e.g. " My: clip?  1
     * " gives "My_ clip_ 1".
     */
    public static String sanitizeFileName(String value) {
        if (AppUtils.isNullOrEmpty(value)) return "";
        String result = value.trim();
        result = result.replace('\\', '_')
                .replace('/', '_')
                .replace(':', '_')
                .replace('*', '_')
                .replace('?', '_')
                .replace('"', '_')
                .replace('<', '_')
                .replace('>', '_')
                .replace('|', '_');
        result = result.replaceAll("\\s+", " ");
        return result.trim();
    }

    /**
     * A dot only at index 0 keeps the whole name, so ".hidden" stays as is, while "a.b.mp4" gives
     * "a.b".
     */
    public static String stripExtension(String fileName) {
        if (AppUtils.isNullOrEmpty(fileName)) return "";
        int dot = fileName.lastIndexOf('.');
        if (dot <= 0) return fileName;
        return fileName.substring(0, dot);
    }

    /**
     * The final -1 is replaced with the sorted position by listMediaItems; with no cover, the
     * cover path is "" and its time 0.
     */
    public static MediaItem2 toMediaItem(File file, String category) {
        File coverFile = getCoverFile(file);
        return new MediaItem2(
                category,
                file.getName(),
                readDescription(file),
                file.getAbsolutePath(),
                coverFile == null ? "" : coverFile.getAbsolutePath(),
                coverFile == null ? 0L : coverFile.lastModified(),
                file.length(),
                file.lastModified(),
                -1
        );
    }

    // thứ tự hiển thị được lưu trong .order.txt, mỗi dòng một tên file
    public final void saveOrder(String category, ArrayList fileNames) throws IOException {
        // Overwrites .order.txt in UTF-8, one name per line, skipping null or empty names;
        // getTypeDir creates the folders through getStorageRoot.
        File categoryDir = getTypeDir(category);
        File orderFile = new java.io.File(categoryDir, ".order.txt");
        BufferedWriter writer = null;
        try {
            writer = new java.io.BufferedWriter(new OutputStreamWriter(new FileOutputStream(orderFile), "UTF-8"));
            Iterator iterator = fileNames.iterator();
            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                if (!AppUtils.isNullOrEmpty(name)) {
                    writer.write(name);
                    writer.newLine();
                }
            }
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * Maps a client-supplied name to a file in the category folder, or null when the category is
     * unknown, the name is empty or its extension is not allowed there.
     */
    public final File resolveFile(String category, String fileName) {
        if (!"ads".equals(category) && !"vj".equals(category) && !"user_music".equals(category)) {
            return null;
        }
        if (AppUtils.isNullOrEmpty(fileName)) return null;
        if (!isAllowedExtension(category, getExtension(fileName))) return null;
        File dir = getTypeDir(category);
        ensureDir(dir);
        File file = new File(dir, fileName);
        try {
            // chặn đường dẫn thoát ra ngoài thư mục danh mục
            String canonicalDir = dir.getCanonicalPath();
            String canonicalFile = file.getCanonicalPath();
            // The appended separator keeps a sibling such as .../ads2/x.mp4 from passing as inside
            // .../ads; a name like "../vj/x.mp4" resolves outside and gives null, as does an
            // IOException.
            if (canonicalFile.equals(canonicalDir) || canonicalFile.startsWith(canonicalDir + java.io.File.separator)) {
                return file;
            }
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Each call resolves the storage root again, which may write the preference and create
     * folders.
     */
    public final File getTypeDir(String type) {
        String storageRoot = getStorageRoot();
        File root = new File(storageRoot);
        if ("ads".equals(type)) {
            return new File(root, "ads");
        } else if ("vj".equals(type)) {
            return new File(root, "vj");
        }
        // các loại còn lại dùng thư mục USER_MUSIC
        return new File(root, "USER_MUSIC");
    }

    /**
     * Names in display order; since this goes through listMediaItems, it may rewrite .order.txt.
     */
    public final ArrayList listFileNames(String category) {
        List items = listMediaItems(category);
        ArrayList result = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            MediaItem2 item = (MediaItem2) items.get(i);
            result.add(item.fileName);
        }
        return result;
    }

    /**
     * Uses the saved path when it matches a listed root case-insensitively; otherwise the first
     * listed root, or the app storage root when none is listed, saving that choice. Returns ""
     * only when nothing is found; otherwise the category folders exist on return.
     */
    public final String getStorageRoot() {
        List roots = listStorageRoots();
        StorageEntry selected = null;
        String saved = trimTrailingSlashes(AppUtils.getStringPref(appContext, "key_split_media_storage_path"));
        if (!AppUtils.isNullOrEmpty(saved)) {
            Iterator iterator = roots.iterator();
            while (iterator.hasNext()) {
                StorageEntry item = (StorageEntry) iterator.next();
                if (item.path.equalsIgnoreCase(saved)) {
                    selected = item;
                    break;
                }
            }
        }
        if (selected == null) {
            if (!roots.isEmpty()) {
                selected = (StorageEntry) roots.get(0);
                // Saving the fallback keeps later calls on this root even if the root order
                // changes.
                AppUtils.setStringPref(appContext, "key_split_media_storage_path", selected.path);
            } else {
                String storagePath = trimTrailingSlashes(AppUtils.getStorageRoot(appContext).getAbsolutePath());
                if (!AppUtils.isNullOrEmpty(storagePath)) {
                    AppUtils.setStringPref(appContext, "key_split_media_storage_path", storagePath);
                    String storageLabel = AppUtils.isNullOrEmpty(storagePath) ? "Bộ nhớ" : storagePath;
                    selected = new StorageEntry(storagePath, storageLabel);
                }
            }
        }
        if (selected == null) {
            return "";
        }
        String selectedPath = selected.path;
        ensureMediaDirs(selectedPath);
        return selectedPath;
    }

    /**
     * Collects roots from DeviceUtils, the app storage root and, on API 24+, /storage/<uuid> for
     * each volume with a UUID, adding a path only when containsIgnoreCase does not report it
     * present. Only existing directories are returned, trimmed of trailing slashes, labelled and
     * sorted with FileSortComparator.
     */
    public final ArrayList listStorageRoots() {
        ArrayList roots = new ArrayList();
        List androidRoots = DeviceUtils.listStorageRoots();
        roots.addAll(androidRoots);
        LinkedHashMap labels = new LinkedHashMap();
        File internalFile = AppUtils.getStorageRoot(appContext);
        String internalPath = internalFile.getAbsolutePath();
        if (!AppUtils.containsIgnoreCase(internalPath, roots)) {
            roots.add(internalPath);
        }
        // Labels are keyed by trimmed path, matching the trimmed root looked up below.
        labels.put(trimTrailingSlashes(internalPath), AppUtils.isNullOrEmpty(internalPath) ? "Bộ nhớ" : internalPath);
        StorageManager sm = (StorageManager) appContext.getSystemService("storage");
        if (sm != null && Build.VERSION.SDK_INT >= 24) {
            List volumes = sm.getStorageVolumes();
            if (volumes != null && !volumes.isEmpty()) {
                for (StorageVolume storageVolume : (List<StorageVolume>) volumes) {
                    String uuid = storageVolume.getUuid();
                    // Volumes without a UUID get no /storage/ path or label.
                    if (TextUtils.isEmpty(uuid)) continue;
                    String path = StringConcat.concat("/storage/", uuid);
                    if (!AppUtils.containsIgnoreCase(path, roots)) {
                        roots.add(path);
                    }
                    String trimmed = trimTrailingSlashes(path);
                    String label = storageVolume.getDescription(appContext);
                    if (AppUtils.isNullOrEmpty(label)) {
                        label = "Bộ nhớ";
                    }
                    labels.put(trimmed, label);
                }
            }
        }
        ArrayList storageEntries = new ArrayList();
        Iterator iterator = roots.iterator();
        while (iterator.hasNext()) {
            String root = (String) iterator.next();
            root = trimTrailingSlashes(root);
            if (AppUtils.isNullOrEmpty(root)) continue;
            File rootFile = new File(root);
            if (!rootFile.exists() || !rootFile.isDirectory()) continue;
            // Roots with no recorded label use their own path.
            String label = (String) labels.get(root);
            if (AppUtils.isNullOrEmpty(label)) {
                label = AppUtils.isNullOrEmpty(root) ? "Bộ nhớ" : root;
            }
            storageEntries.add(new StorageEntry(root, label));
        }
        Collections.sort(storageEntries, new FileSortComparator((byte) 13));
        return storageEntries;
    }

    /**
     * Lists the allowed files of a category, sorted by .order.txt, each carrying its position, and
     * rewrites .order.txt when it does not match the result.
     */
    public final ArrayList listMediaItems(String category) {
        File categoryDir = getTypeDir(category);
        ensureDir(categoryDir);
        File[] files = categoryDir.listFiles();
        ArrayList mediaItems = new ArrayList();
        // With an empty or unreadable folder, the list is empty and .order.txt is neither read nor
        // rewritten.
        if (files != null && files.length != 0) {
            for (java.io.File file : files) {
                if (file != null && file.isFile() && isAllowedExtension(category, getExtension(file.getName()))) {
                    mediaItems.add(toMediaItem(file, category));
                }
            }
            LinkedHashMap orderIndex = new LinkedHashMap();
            ArrayList savedOrder = new ArrayList();
            File categoryDir2 = getTypeDir(category);
            File orderFile = new java.io.File(categoryDir2, ".order.txt");
            if (orderFile.exists() && orderFile.isFile()) {
                BufferedReader reader = null;
                try {
                    reader = new java.io.BufferedReader(new InputStreamReader(new FileInputStream(orderFile), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String name = line.trim();
                        // Blank and repeated lines are dropped, so each name appears once.
                        if (!AppUtils.isNullOrEmpty(name) && !savedOrder.contains(name)) {
                            savedOrder.add(name);
                        }
                    }
                } catch (IOException e) {
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            // Maps each saved name to its line position for SortOrderComparator.
            for (int i = 0; i < savedOrder.size(); i++) {
                if (!orderIndex.containsKey(savedOrder.get(i))) {
                    orderIndex.put(savedOrder.get(i), i);
                }
            }
            Collections.sort(mediaItems, new SortOrderComparator(orderIndex));
            // ghi lại thứ tự khi danh sách thực tế khác với file .order.txt
            boolean needSave = savedOrder.size() != mediaItems.size();
            ArrayList fileNames = new ArrayList();
            for (int i = 0; i < mediaItems.size(); i++) {
                MediaItem2 item = (MediaItem2) mediaItems.get(i);
                fileNames.add(item.fileName);
                // Each item is rebuilt with its sorted position i in place of the -1 from
                // toMediaItem.
                mediaItems.set(i, new MediaItem2(item.type, item.fileName, item.displayName, item.mediaPath, item.thumbnailPath, item.thumbnailLastModified, item.size, item.lastModified, i));
                // Compares position by position, so a list of the same size in a different order
                // also triggers a rewrite.
                if (!needSave && (i >= savedOrder.size() || !item.fileName.equals(savedOrder.get(i)))) {
                    needSave = true;
                }
            }
            if (needSave) {
                try {
                    saveOrder(category, fileNames);
                } catch (IOException e) {
                }
            }
        }
        return mediaItems;
    }

    /**
     * Chuyển file tải lên vào thư mục của danh mục, kèm ảnh bìa nếu có.
     * @param category danh mục: "ads", "vj" hoặc "user_music"
     * @param displayName tên do người dùng nhập
     * @param uploadFile file tải lên
     * @param sourceFileName tên gốc của file tải lên, dùng để lấy đuôi file
     * @param coverImage ảnh bìa tải lên, có thể null
     * @param coverOriginalName tên gốc của ảnh bìa
     * @return file media vừa thêm, hoặc null nếu dữ liệu không hợp lệ
     * @throws IOException lỗi khi sao chép file
     */
    public final MediaItem2 importFile(String category, String displayName, File uploadFile, String sourceFileName, File coverImage, String coverOriginalName) throws IOException {
        // Checks run in order: known category, the upload exists, size at most 1610612736 bytes
        // (1.5 × 1024³, so exactly that size passes), non-empty name, allowed extension.
        if (!"ads".equals(category) && !"vj".equals(category) && !"user_music".equals(category)) {
            DrmFormatBundleHelper.throwIoException("Loại file không hợp lệ");
            return null;
        }
        if (!uploadFile.exists() || !uploadFile.isFile()) {
            DrmFormatBundleHelper.throwIoException("Không tìm thấy file tải lên");
            return null;
        }
        if (uploadFile.length() > 1610612736L) {
            DrmFormatBundleHelper.throwIoException("Video tối đa 1.5GB");
            return null;
        }
        String baseName = sanitizeFileName(displayName);
        // Only user_music falls back to the source name when the typed name sanitizes to empty;
        // e.g. "  " with song.mp3 gives "song".
        if (AppUtils.isNullOrEmpty(baseName) && "user_music".equals(category)) {
            baseName = stripExtension(sourceFileName);
            baseName = sanitizeFileName(baseName);
        }
        if (AppUtils.isNullOrEmpty(baseName)) {
            DrmFormatBundleHelper.throwIoException("Vui lòng nhập tên");
            return null;
        }
        String extension = getExtension(sourceFileName);
        // The extension comes from sourceFileName, not from the typed name or the upload's path.
        if (!isAllowedExtension(category, extension)) {
            Logger2.fail("Chỉ hỗ trợ " + join(", ", getAllowedExtensions(category)).replace(".", ""));
            return null;
        }
        File targetDir = getTypeDir(category);
        ensureDir(targetDir);
        File target = null;
        try {
            // uniqueFile may add _2, _3 and so on; target's name is the one stored and listed.
            target = uniqueFile(category, targetDir, baseName, extension);
            if (!uploadFile.renameTo(target)) {
                copyFile(uploadFile, target);
                // When the moved-from upload cannot be deleted, it is marked for deletion at exit.
                if (!uploadFile.delete()) {
                    uploadFile.deleteOnExit();
                }
            }
            if (coverImage != null) {
                if (coverImage.exists()) {
                    if (coverImage.isFile()) {
                        // An IOException from saveUpload reaches the catch below, which also
                        // removes the stored media.
                        saveUpload(category, targetDir, target, coverImage, coverOriginalName);
                    }
                }
            }
            String newName = target.getName();
            // listMediaItems already rewrites .order.txt when the new file changes the count, so
            // the name is usually present; the check avoids listing it twice.
            ArrayList orderedNames = listFileNames(category);
            if (!orderedNames.contains(newName)) {
                orderedNames.add(newName);
                saveOrder(category, orderedNames);
            }
            return toMediaItem(target, category);
        } catch (IOException e) {
            // Deletes the target and any cover with its base name, then rethrows the same
            // exception.
            if (target != null) {
                target.delete();
                File cover = getCoverFile(target);
                if (cover != null && cover.exists()) {
                    cover.delete();
                }
            }
            throw e;
        }
    }

}
