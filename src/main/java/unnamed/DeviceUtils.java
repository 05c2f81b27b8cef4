/*
 * Static helpers for locales, storage space, drag-and-drop text input and, above all, finding
 * media folders on attached storage. The folder finders all start from listStorageRoots, which
 * builds a fresh list of candidate mount points from the app storage root, /proc/mounts,
 * /system/etc/vold.fstab and the /storage directory. Each finder then appends preference paths and
 * fixed mount points to its own copy and returns the first root that holds one of its folder
 * names. The only shared state is modifiedComparator, which promoteRecentFiles uses both reversed
 * for its bounded queue and unreversed for its final sort.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.res.Configuration;
import android.icu.text.DecimalFormatSymbols;
import android.os.Build;
import android.os.LocaleList;
import android.os.StatFs;
import android.os.storage.StorageVolume;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elverio.playerpro.KaraBoxService;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.stream.IntStream;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.PriorityQueue;
import java.util.Scanner;

/**
 * Abstract with only static members, so it acts as a namespace and is never instantiated directly.
 */
public abstract class DeviceUtils {
    /**
     * Single comparator built once in the static block with selector 5. promoteRecentFiles relies
     * on the same instance for the heap order (reversed) and the final ordering, so the two stay
     * consistent.
     */
    public static final SortComparator modifiedComparator;

    static {
        modifiedComparator = new SortComparator((byte) 5);
    }

    /**
     * Converts the compat list to a platform LocaleList by going through its language-tag string,
     * then stores it on the Configuration.
     */
    public static void setConfigLocales(Configuration conf, LocaleListCompat localesCompat) {
        conf.setLocales(LocaleList.forLanguageTags(localesCompat.impl.getTag()));
    }

    public static void setTextViewLocales(TextView textView, LocaleList localeList) {
        textView.setTextLocales(localeList);
    }

    /**
     * Flag 1 is Service.STOP_FOREGROUND_REMOVE, so the foreground notification is removed as well
     * as the foreground state dropped.
     */
    public static void stopServiceForeground(KaraBoxService service) {
        service.stopForeground(1);
    }

    /**
     * Returns free space in whole megabytes, or -1 when StatFs fails for any reason, such as a
     * missing or unmounted path; callers must treat -1 as unknown rather than full.
     */
    public static long getAvailableStorageMb(String path) {
        // API 18 and up offer the long-returning StatFs getters; older levels only have the int
        // versions.
        if (AppUtils.SDK_LEVEL > 17) {
            try {
                StatFs statFs = new StatFs(path);
                // Integer division truncates: a 4096-byte block size with 262144 free blocks gives
                // 1073741824 bytes, which divided by 1048576 is 1024 MB.
                return statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong() / 1048576L;
            } catch (Throwable th) {
                return -1L;
            }
        } else {
            try {
                StatFs statFs2 = new StatFs(path);
                // The cast to long before multiplying keeps the int block size times the int block
                // count from overflowing on large volumes.
                return (long) statFs2.getBlockSize() * statFs2.getAvailableBlocks() / 1048576L;
            } catch (Throwable th2) {
                return -1L;
            }
        }
    }

    public static IntStream codePoints(CharSequence charSequence) {
        return Logger2.codePoints(charSequence);
    }

    public static IntStream chars(CharSequence charSequence) {
        return Logger2.chars(charSequence);
    }

    /**
     * A device-protected storage context can be read before the user unlocks the device, unlike
     * the default credential-protected storage.
     */
    public static Context getDeviceProtectedContext(Context appContext) {
        return appContext.createDeviceProtectedStorageContext();
    }

    /**
     * Creates the fixed subfolder under the given root if absent, then writes a marker file named
     * update.txt inside it through AppUtils.writeTextFile. Any exception is printed and swallowed,
     * so callers get no signal of failure.
     */
    public static void createSyncDirectory(String str) {
        try {
            String str2 = str.concat("/KaraokeAndroid4K");
            File file = new File(str2);
            if (!file.exists()) {
                // mkdir creates only the last path level, so the given root must already exist;
                // its boolean result is ignored and the write below then fails into the catch.
                file.mkdir();
            }
            AppUtils.writeTextFile("auto_sync_youtube_offline", str2.concat("/update.txt"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static LocaleList newLocaleList(Locale... localeArr) {
        return new LocaleList(localeArr);
    }

    public static LocaleList localeListFromTags(String str) {
        return LocaleList.forLanguageTags(str);
    }

    /**
     * Compares the locale lists of the first two configurations and, only when they differ, copies
     * the second one's list and its legacy locale field into the third. With equal lists the third
     * configuration is left untouched.
     */
    public static void copyChangedLocales(Configuration configuration, Configuration configuration2, Configuration configuration3) {
        LocaleList locales = configuration.getLocales();
        LocaleList locales2 = configuration2.getLocales();
        if (!locales.equals(locales2)) {
            configuration3.setLocales(locales2);
            configuration3.locale = configuration2.locale;
        }
    }

    /**
     * Returns a deduplicated list of storage root paths as Strings. Candidates come first from the
     * app storage root, then /proc/mounts, then vold.fstab; only existing, writable directories
     * are kept, compared without regard to case. Entries under /storage are added last, without
     * the writable check. Read errors in either mount file are printed and that source is skipped.
     */
    public static ArrayList listStorageRoots() {
        File file;
        String absolutePath;
        ArrayList arrayList = new ArrayList(10);
        // The app's own storage root always goes first, so it leads the list whenever it passes
        // the writable-directory filter below.
        arrayList.add(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath());
        try {
            file = new File("/proc/mounts");
            if (file.exists()) {
                Scanner scanner = new Scanner(file);
                while (scanner.hasNext()) {
                    String nextLine = scanner.nextLine();
                    // Only lines for vold-managed block devices are used; the second
                    // space-separated field is the mount point, e.g. "/dev/block/vold/179:1
                    // /mnt/sdcard vfat ..." yields "/mnt/sdcard".
                    if (nextLine.startsWith("/dev/block/vold/")) {
                        String str3 = nextLine.split(" ")[1];
                        if (!arrayList.contains(str3)) {
                            arrayList.add(str3);
                        }
                        // Above API 29 each /mnt/media_rw mount is also added under its /storage
                        // name, e.g. /mnt/media_rw/X also gives /storage/X.
                        if (Build.VERSION.SDK_INT > 29 && str3.startsWith("/mnt/media_rw/")) {
                            String replace = str3.replace("/mnt/media_rw", "/storage");
                            if (!arrayList.contains(replace)) {
                                arrayList.add(replace);
                            }
                        }
                    }
                }
                scanner.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Scanner scanner2 = null;
        try {
            file = new File("/system/etc/vold.fstab");
            if (file.exists()) {
                scanner2 = new Scanner(file);
                while (scanner2.hasNext()) {
                    String nextLine2 = scanner2.nextLine();
                    // For dev_mount lines the third field is the mount point; anything after a
                    // colon is cut, so "dev_mount sdcard /mnt/sdcard:auto" yields "/mnt/sdcard".
                    if (nextLine2.startsWith("dev_mount")) {
                        String str4 = nextLine2.split(" ")[2];
                        if (str4.contains(":")) {
                            absolutePath = str4.substring(0, str4.indexOf(":"));
                        } else {
                            absolutePath = str4;
                        }
                        if (!arrayList.contains(absolutePath)) {
                            arrayList.add(absolutePath);
                        }
                    }
                }
                scanner2.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (scanner2 != null) {
                scanner2.close();
            }
        }
        // Second pass filters the raw candidates: the earlier dedupe was case-sensitive, this one
        // ignores case, and paths that are missing, not directories or not writable are dropped.
        ArrayList arrayList2 = new ArrayList(20);
        for (int i = 0; i < arrayList.size(); i++) {
            String str5 = (String) arrayList.get(i);
            file = new File(str5);
            if (file.exists() && file.isDirectory() && file.canWrite() && !AppUtils.containsIgnoreCase(str5, arrayList2)) {
                arrayList2.add(str5);
            }
        }
        file = new File("/storage");
        if (!file.exists()) {
            return arrayList2;
        }
        int i2;
        File[] listFiles = file.listFiles();
        // With 1 to 19 entries in /storage, every directory there is added; with 20 or more, only
        // names ending in sda, sda1, sda2, sdb, sdb1 or sdb2 are. A null or empty listing adds
        // nothing.
        if (listFiles == null || listFiles.length <= 0 || listFiles.length >= 20) {
            if (listFiles != null && listFiles.length > 0) {
                for (i2 = 0; i2 < listFiles.length; i2++) {
                    String absolutePath2 = listFiles[i2].getAbsolutePath();
                    if (listFiles[i2].exists() && listFiles[i2].isDirectory() && !AppUtils.containsIgnoreCase(absolutePath2, arrayList2) && (absolutePath2.endsWith("sda") || absolutePath2.endsWith("sda1") || absolutePath2.endsWith("sda2") || absolutePath2.endsWith("sdb") || absolutePath2.endsWith("sdb1") || absolutePath2.endsWith("sdb2"))) {
                        arrayList2.add(absolutePath2);
                    }
                }
            }
            return arrayList2;
        }
        for (i2 = 0; i2 < listFiles.length; i2++) {
            String absolutePath3 = listFiles[i2].getAbsolutePath();
            if (listFiles[i2].exists() && listFiles[i2].isDirectory() && !AppUtils.containsIgnoreCase(absolutePath3, arrayList2)) {
                arrayList2.add(absolutePath3);
            }
        }
        return arrayList2;
    }

    /**
     * Same method and -1 failure value as getAvailableStorageMb, but counts all blocks, so it
     * gives the volume's total size in megabytes rather than its free space.
     */
    public static long getTotalStorageMb(String path) {
        if (AppUtils.SDK_LEVEL > 17) {
            try {
                StatFs statFs = new StatFs(path);
                return statFs.getBlockSizeLong() * statFs.getBlockCountLong() / 1048576L;
            } catch (Throwable th) {
                return -1L;
            }
        } else {
            try {
                StatFs statFs2 = new StatFs(path);
                return (long) statFs2.getBlockSize() * statFs2.getBlockCount() / 1048576L;
            } catch (Throwable th2) {
                return -1L;
            }
        }
    }

    /**
     * Returns the first cloud folder path found, or null. The search list is the discovered roots,
     * then the key_auto_path preference if set and not already present, then a fixed set of mount
     * points; each is added only when absent ignoring case.
     */
    public static String findCloudFolder() {
        ArrayList listStorageRoots = listStorageRoots();
        String stringPref = AppUtils.getStringPref(ElveRioPlayerApplication.appContext, "key_auto_path");
        if (!AppUtils.isNullOrEmpty(stringPref) && !AppUtils.containsIgnoreCase(stringPref, listStorageRoots)) {
            listStorageRoots.add(stringPref);
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usbhost1", listStorageRoots)) {
            listStorageRoots.add("/mnt/usbhost1");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usbhost2", listStorageRoots)) {
            listStorageRoots.add("/mnt/usbhost2");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usbhost3", listStorageRoots)) {
            listStorageRoots.add("/mnt/usbhost3");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/sda1", listStorageRoots)) {
            listStorageRoots.add("/mnt/sda1");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/sda2", listStorageRoots)) {
            listStorageRoots.add("/mnt/sda2");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/sda3", listStorageRoots)) {
            listStorageRoots.add("/mnt/sda3");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/sda4", listStorageRoots)) {
            listStorageRoots.add("/mnt/sda4");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usb/sda1", listStorageRoots)) {
            listStorageRoots.add("/mnt/usb/sda1");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usb/sda2", listStorageRoots)) {
            listStorageRoots.add("/mnt/usb/sda2");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usb/sda3", listStorageRoots)) {
            listStorageRoots.add("/mnt/usb/sda3");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/extsd", listStorageRoots)) {
            listStorageRoots.add("/mnt/extsd");
        }
        if (!AppUtils.containsIgnoreCase("/storage/external_storage/sda1", listStorageRoots)) {
            listStorageRoots.add("/storage/external_storage/sda1");
        }
        if (!AppUtils.containsIgnoreCase("/storage/external_storage/sda2", listStorageRoots)) {
            listStorageRoots.add("/storage/external_storage/sda2");
        }
        if (!AppUtils.containsIgnoreCase("/storage/external_storage/sdb1", listStorageRoots)) {
            listStorageRoots.add("/storage/external_storage/sdb1");
        }
        if (!AppUtils.containsIgnoreCase("/storage/external_storage/sdb2", listStorageRoots)) {
            listStorageRoots.add("/storage/external_storage/sdb2");
        }
        // Order decides the result: roots are tried in list order, and within one root the
        // SmartKCloud folder is checked before CloudKaraoke, so a root holding both yields
        // SmartKCloud.
        Iterator it = listStorageRoots.iterator();
        while (it.hasNext()) {
            String str2 = (String) it.next();
            if (new File(StringUtils.joinStrings(str2, "/SmartKCloud")).exists()) {
                return StringUtils.joinStrings(str2, "/SmartKCloud");
            }
            if (new File(StringUtils.joinStrings(str2, "/CloudKaraoke")).exists()) {
                return StringUtils.joinStrings(str2, "/CloudKaraoke");
            }
        }
        return null;
    }

    /**
     * Picks the first /storage/<name> root whose name is exactly 16 characters and unchanged by
     * upper-casing. Returns "" rather than null when none matches.
     */
    public static String findSdCardPath() {
        Iterator it = listStorageRoots().iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (str.startsWith("/storage/")) {
                String volumeName = str.replace("/storage/", "");
                // "/storage/ABCD1234EFGH5678" has a 16-character upper-case name and is returned;
                // "/storage/emulated" fails both the length and case tests.
                if (volumeName.length() == 16 && volumeName.equals(volumeName.toUpperCase())) {
                    return str;
                }
            }
        }
        return "";
    }

    /**
     * Returns the first root whose path contains usb_storage anywhere, or "" when none does.
     */
    public static String findUsbStoragePath() {
        Iterator it = listStorageRoots().iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (str.contains("usb_storage")) {
                return str;
            }
        }
        return "";
    }

    public static DecimalFormatSymbols getDecimalFormatSymbols(Locale locale) {
        return DecimalFormatSymbols.getInstance(locale);
    }

    /**
     * Like findCloudFolder, but also adds /storage/<uuid> for each given StorageVolume, and checks
     * four folder names per root. volumes may be null or empty, in which case that step is
     * skipped.
     */
    public static String findAppFolder(List volumes) {
        String uuid;
        ArrayList listStorageRoots = listStorageRoots();
        String stringPref = AppUtils.getStringPref(ElveRioPlayerApplication.appContext, "key_auto_path");
        if (!AppUtils.isNullOrEmpty(stringPref) && !AppUtils.containsIgnoreCase(stringPref, listStorageRoots)) {
            listStorageRoots.add(stringPref);
        }
        if (volumes != null && !volumes.isEmpty()) {
            Iterator it = volumes.iterator();
            while (it.hasNext()) {
                StorageVolume storageVolume = (StorageVolume) it.next();
                // getUuid needs API 24; below it uuid stays null and TextUtils.isEmpty skips the
                // volume, so older devices add no UUID paths.
                if (Build.VERSION.SDK_INT >= 24) {
                    uuid = storageVolume.getUuid();
                } else {
                    uuid = null;
                }
                if (!TextUtils.isEmpty(uuid)) {
                    // stringPref is reused as scratch here, so after this loop it no longer holds
                    // the preference value.
                    stringPref = StringUtils.joinStrings("/storage/", uuid);
                    if (!AppUtils.containsIgnoreCase(stringPref, listStorageRoots)) {
                        listStorageRoots.add(stringPref);
                    }
                }
            }
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usbhost1", listStorageRoots)) {
            listStorageRoots.add("/mnt/usbhost1");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usbhost2", listStorageRoots)) {
            listStorageRoots.add("/mnt/usbhost2");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usbhost3", listStorageRoots)) {
            listStorageRoots.add("/mnt/usbhost3");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/sda1", listStorageRoots)) {
            listStorageRoots.add("/mnt/sda1");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/sda2", listStorageRoots)) {
            listStorageRoots.add("/mnt/sda2");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/sda3", listStorageRoots)) {
            listStorageRoots.add("/mnt/sda3");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/sda4", listStorageRoots)) {
            listStorageRoots.add("/mnt/sda4");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usb/sda1", listStorageRoots)) {
            listStorageRoots.add("/mnt/usb/sda1");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usb/sda2", listStorageRoots)) {
            listStorageRoots.add("/mnt/usb/sda2");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usb/sda3", listStorageRoots)) {
            listStorageRoots.add("/mnt/usb/sda3");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/extsd", listStorageRoots)) {
            listStorageRoots.add("/mnt/extsd");
        }
        if (!AppUtils.containsIgnoreCase("/storage/external_storage/sda1", listStorageRoots)) {
            listStorageRoots.add("/storage/external_storage/sda1");
        }
        if (!AppUtils.containsIgnoreCase("/storage/external_storage/sda2", listStorageRoots)) {
            listStorageRoots.add("/storage/external_storage/sda2");
        }
        if (!AppUtils.containsIgnoreCase("/storage/external_storage/sdb1", listStorageRoots)) {
            listStorageRoots.add("/storage/external_storage/sdb1");
        }
        if (!AppUtils.containsIgnoreCase("/storage/external_storage/sdb2", listStorageRoots)) {
            listStorageRoots.add("/storage/external_storage/sdb2");
        }
        // Per root the folders are tried in the fixed order SKPLAYER, SmartK, KaraokeAndroid,
        // KaraokeAndroid4K; the first existing one wins and later roots are not checked.
        Iterator it2 = listStorageRoots.iterator();
        while (it2.hasNext()) {
            stringPref = (String) it2.next();
            if (new File(StringUtils.joinStrings(stringPref, "/SKPLAYER")).exists()) {
                return StringUtils.joinStrings(stringPref, "/SKPLAYER");
            } else if (new File(StringUtils.joinStrings(stringPref, "/SmartK")).exists()) {
                return StringUtils.joinStrings(stringPref, "/SmartK");
            } else if (new File(StringUtils.joinStrings(stringPref, "/KaraokeAndroid")).exists()) {
                return StringUtils.joinStrings(stringPref, "/KaraokeAndroid");
            } else if (new File(StringUtils.joinStrings(stringPref, "/KaraokeAndroid4K")).exists()) {
                return StringUtils.joinStrings(stringPref, "/KaraokeAndroid4K");
            }
        }
        return null;
    }

    public static LocaleListCompat getConfigLocale(Configuration config) {
        return LocaleListCompat.forLanguageTags(config.getLocales().toLanguageTags());
    }

    public static int getMaxAvailableHeight(PopupHelper popupHelper, View view, int i, boolean ignoreBottomDecorations) {
        return popupHelper.getMaxAvailableHeight(view, i, ignoreBottomDecorations);
    }

    /**
     * The first root containing a "elverio" folder wins. Returns null if none does.
     */
    public static String findElveRioFolder() {
        // Fixed mount points follow the preference path in the list, so discovered roots and the
        // preference are checked before them.
        ArrayList listStorageRoots = listStorageRoots();
        String stringPref = AppUtils.getStringPref(ElveRioPlayerApplication.appContext, "key_auto_path");
        if (!AppUtils.isNullOrEmpty(stringPref) && !AppUtils.containsIgnoreCase(stringPref, listStorageRoots)) {
            listStorageRoots.add(stringPref);
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usbhost1", listStorageRoots)) {
            listStorageRoots.add("/mnt/usbhost1");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usbhost2", listStorageRoots)) {
            listStorageRoots.add("/mnt/usbhost2");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usbhost3", listStorageRoots)) {
            listStorageRoots.add("/mnt/usbhost3");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/sda1", listStorageRoots)) {
            listStorageRoots.add("/mnt/sda1");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/sda2", listStorageRoots)) {
            listStorageRoots.add("/mnt/sda2");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/sda3", listStorageRoots)) {
            listStorageRoots.add("/mnt/sda3");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usb/sda1", listStorageRoots)) {
            listStorageRoots.add("/mnt/usb/sda1");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usb/sda2", listStorageRoots)) {
            listStorageRoots.add("/mnt/usb/sda2");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usb/sda3", listStorageRoots)) {
            listStorageRoots.add("/mnt/usb/sda3");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/extsd", listStorageRoots)) {
            listStorageRoots.add("/mnt/extsd");
        }
        if (!AppUtils.containsIgnoreCase("/storage/external_storage/sda1", listStorageRoots)) {
            listStorageRoots.add("/storage/external_storage/sda1");
        }
        if (!AppUtils.containsIgnoreCase("/storage/external_storage/sda2", listStorageRoots)) {
            listStorageRoots.add("/storage/external_storage/sda2");
        }
        if (!AppUtils.containsIgnoreCase("/storage/external_storage/sdb1", listStorageRoots)) {
            listStorageRoots.add("/storage/external_storage/sdb1");
        }
        if (!AppUtils.containsIgnoreCase("/storage/external_storage/sdb2", listStorageRoots)) {
            listStorageRoots.add("/storage/external_storage/sdb2");
        }
        Iterator it = listStorageRoots.iterator();
        while (it.hasNext()) {
            stringPref = (String) it.next();
            if (new File(StringUtils.joinStrings(stringPref, "/elverio")).exists()) {
                return StringUtils.joinStrings(stringPref, "/elverio");
            }
        }
        return null;
    }

    /**
     * Returns the first root's USER_MUSIC folder, or null, with the key_split_media_storage_path
     * preference given top priority.
     */
    public static String findUserMusicFolder() {
        Iterator it;
        ArrayList listStorageRoots = listStorageRoots();
        String stringPref = AppUtils.getStringPref(ElveRioPlayerApplication.appContext, "key_split_media_storage_path");
        if (!AppUtils.isNullOrEmpty(stringPref)) {
            // Walks backwards so removing an index does not shift entries not yet visited; every
            // case-insensitive copy of the preferred path is removed.
            for (int size = listStorageRoots.size() - 1; size >= 0; size--) {
                if (stringPref.equalsIgnoreCase((String) listStorageRoots.get(size))) {
                    listStorageRoots.remove(size);
                }
            }
            // Inserting at index 0 makes the preferred path the first root checked, even ahead of
            // the app storage root.
            listStorageRoots.add(0, stringPref);
        }
        // The key_auto_path preference is appended after the discovered roots, behind the
        // preferred path at the front.
        String stringPref2 = AppUtils.getStringPref(ElveRioPlayerApplication.appContext, "key_auto_path");
        if (!AppUtils.isNullOrEmpty(stringPref2) && !AppUtils.containsIgnoreCase(stringPref2, listStorageRoots)) {
            listStorageRoots.add(stringPref2);
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usbhost1", listStorageRoots)) {
            listStorageRoots.add("/mnt/usbhost1");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usbhost2", listStorageRoots)) {
            listStorageRoots.add("/mnt/usbhost2");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usbhost3", listStorageRoots)) {
            listStorageRoots.add("/mnt/usbhost3");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/sda1", listStorageRoots)) {
            listStorageRoots.add("/mnt/sda1");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/sda2", listStorageRoots)) {
            listStorageRoots.add("/mnt/sda2");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/sda3", listStorageRoots)) {
            listStorageRoots.add("/mnt/sda3");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/sda4", listStorageRoots)) {
            listStorageRoots.add("/mnt/sda4");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usb/sda1", listStorageRoots)) {
            listStorageRoots.add("/mnt/usb/sda1");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usb/sda2", listStorageRoots)) {
            listStorageRoots.add("/mnt/usb/sda2");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usb/sda3", listStorageRoots)) {
            listStorageRoots.add("/mnt/usb/sda3");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/extsd", listStorageRoots)) {
            listStorageRoots.add("/mnt/extsd");
        }
        if (!AppUtils.containsIgnoreCase("/storage/external_storage/sda1", listStorageRoots)) {
            listStorageRoots.add("/storage/external_storage/sda1");
        }
        if (!AppUtils.containsIgnoreCase("/storage/external_storage/sda2", listStorageRoots)) {
            listStorageRoots.add("/storage/external_storage/sda2");
        }
        if (!AppUtils.containsIgnoreCase("/storage/external_storage/sdb1", listStorageRoots)) {
            listStorageRoots.add("/storage/external_storage/sdb1");
        }
        if (!AppUtils.containsIgnoreCase("/storage/external_storage/sdb2", listStorageRoots)) {
            listStorageRoots.add("/storage/external_storage/sdb2");
        }
        it = listStorageRoots.iterator();
        while (it.hasNext()) {
            String str2 = (String) it.next();
            if (new File(StringUtils.joinStrings(str2, "/USER_MUSIC")).exists()) {
                return StringUtils.joinStrings(str2, "/USER_MUSIC");
            }
        }
        return null;
    }

    /**
     * Returns the first root starting with /mnt/usb_sata, or "" when none does.
     */
    public static String findUsbSataPath() {
        Iterator it = listStorageRoots().iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (str.startsWith("/mnt/usb_sata")) {
                return str;
            }
        }
        return "";
    }

    /**
     * Builds its search list from the discovered roots plus the fixed mount points only; no
     * preference path is added here, so a folder reachable only through key_auto_path is not
     * found.
     */
    public static String findYouTubeDownloadFolder() {
        ArrayList listStorageRoots = listStorageRoots();
        if (!AppUtils.containsIgnoreCase("/mnt/usbhost1", listStorageRoots)) {
            listStorageRoots.add("/mnt/usbhost1");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usbhost2", listStorageRoots)) {
            listStorageRoots.add("/mnt/usbhost2");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usbhost3", listStorageRoots)) {
            listStorageRoots.add("/mnt/usbhost3");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/sda1", listStorageRoots)) {
            listStorageRoots.add("/mnt/sda1");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/sda2", listStorageRoots)) {
            listStorageRoots.add("/mnt/sda2");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/sda3", listStorageRoots)) {
            listStorageRoots.add("/mnt/sda3");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/sda4", listStorageRoots)) {
            listStorageRoots.add("/mnt/sda4");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usb/sda1", listStorageRoots)) {
            listStorageRoots.add("/mnt/usb/sda1");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usb/sda2", listStorageRoots)) {
            listStorageRoots.add("/mnt/usb/sda2");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/usb/sda3", listStorageRoots)) {
            listStorageRoots.add("/mnt/usb/sda3");
        }
        if (!AppUtils.containsIgnoreCase("/mnt/extsd", listStorageRoots)) {
            listStorageRoots.add("/mnt/extsd");
        }
        if (!AppUtils.containsIgnoreCase("/storage/external_storage/sda1", listStorageRoots)) {
            listStorageRoots.add("/storage/external_storage/sda1");
        }
        if (!AppUtils.containsIgnoreCase("/storage/external_storage/sda2", listStorageRoots)) {
            listStorageRoots.add("/storage/external_storage/sda2");
        }
        if (!AppUtils.containsIgnoreCase("/storage/external_storage/sdb1", listStorageRoots)) {
            listStorageRoots.add("/storage/external_storage/sdb1");
        }
        if (!AppUtils.containsIgnoreCase("/storage/external_storage/sdb2", listStorageRoots)) {
            listStorageRoots.add("/storage/external_storage/sdb2");
        }
        Iterator it = listStorageRoots.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (new File(StringUtils.joinStrings(str, "/YouTubeDownload")).exists()) {
                return StringUtils.joinStrings(str, "/YouTubeDownload");
            }
        }
        return null;
    }

    public static LocaleList toLocaleList(String langTag) {
        return LocaleList.forLanguageTags(langTag);
    }

    /**
     * Inserts dropped content into the search field at the drop point as one batched edit. The
     * ClipData is wrapped in a content-info builder and handed to ContentReceiveCompat, so the
     * view's receive-content handling decides what is actually inserted.
     */
    public static void handleDrop(DragEvent event, SearchEditText2 searchEditText, Activity activity) {
        int offset;
        // Grants temporary access to content URIs carried in the drag's ClipData; without it,
        // reading dropped URIs from another app can fail.
        activity.requestDragAndDropPermissions(event);
        // Converts the drop coordinates to a text offset so the caret can be moved under the
        // pointer before insertion.
        offset = searchEditText.getOffsetForPosition(event.getX(), event.getY());
        // The batch groups the caret move and the insertion into one edit; the finally block ends
        // it even if receiving the content throws.
        searchEditText.beginBatchEdit();
        try {
            Selection.setSelection((Spannable) ((TextView) searchEditText).getText(), offset);
            ClipData clipData = event.getClipData();
            ContentInfoBuilder builder;
            // Source 3 is ContentInfo's drag-and-drop source. API 31 and up uses
            // ContentInfoWrapper; older levels fill the compat builder's clip and source fields
            // directly.
            if (Build.VERSION.SDK_INT >= 31) {
                builder = new ContentInfoWrapper(clipData, 3);
            } else {
                ContentInfoBuilderCompat builderCompat = new ContentInfoBuilderCompat();
                builder = builderCompat;
                builderCompat.clip = clipData;
                builderCompat.source = 3;
            }
            ContentReceiveCompat.performReceiveContent(searchEditText, builder.build());
        } finally {
            searchEditText.endBatchEdit();
        }
    }

    public static void provideKeyboardShortcuts(Window.Callback callback, List shortcuts, Menu menu, int deviceId) {
        callback.onProvideKeyboardShortcuts(shortcuts, menu, deviceId);
    }

    // Moves up to 200 of the most recently modified entries to the front of the list.
    public static void promoteRecentFiles(ArrayList arrayList, ArrayList arrayList2) {
        // An empty candidate list leaves the target list unchanged.
        if (!arrayList2.isEmpty()) {
            // The queue never holds more than this many items: 500 candidates give a bound of 200,
            // while 50 candidates give 50.
            int foo = Math.min(200, arrayList2.size());
            // The queue uses the reversed comparator, so its head is the item that is dropped
            // first once the bound is reached.
            PriorityQueue priorityQueue = new PriorityQueue(foo, modifiedComparator.reversed());
            for (int i = 0; i < arrayList2.size(); i++) {
                NameNormalizer nameNormalizer = (NameNormalizer) arrayList2.get(i);
                // The file is built from label as parent and sourceText as child; a missing file
                // reports lastModified 0, so it rarely displaces a real one.
                long lastModified = new File(nameNormalizer.label, nameNormalizer.sourceText).lastModified();
                PositionedItem positionedItem = new PositionedItem(nameNormalizer, lastModified, i);
                // Until the bound is reached every item is kept; after that a newcomer replaces
                // the head only if strictly newer, so ties keep the earlier item.
                if (priorityQueue.size() < foo) {
                    priorityQueue.offer(positionedItem);
                } else if (lastModified > ((PositionedItem) priorityQueue.peek()).timeMs) {
                    priorityQueue.poll();
                    priorityQueue.offer(positionedItem);
                }
            }
            ArrayList arrayList3 = new ArrayList(priorityQueue);
            // The queue's iteration order is arbitrary, so the survivors are copied out and sorted
            // with the unreversed comparator.
            Collections.sort(arrayList3, modifiedComparator);
            ArrayList arrayList4 = new ArrayList(arrayList3.size());
            HashSet hashSet = new HashSet(arrayList3.size());
            Iterator it = arrayList3.iterator();
            while (it.hasNext()) {
                PositionedItem item = (PositionedItem) it.next();
                arrayList4.add(item.source);
                hashSet.add(item.source);
            }
            // Removes every occurrence of the promoted items from the target list, matched by
            // equals and hashCode, so each appears only once after the insert.
            arrayList.removeAll(hashSet);
            // Promoted items go to the front in sorted order; the other items keep their relative
            // order after them.
            arrayList.addAll(0, arrayList4);
        }
    }

    /**
     * Sets the process-wide default LocaleList from the compat list's language-tag string.
     */
    public static void setDefaultLocale(LocaleListCompat localesCompat) {
        LocaleList.setDefault(LocaleList.forLanguageTags(localesCompat.impl.getTag()));
    }
}
