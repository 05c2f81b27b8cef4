/*
 * Serves two roles through one class. The executor-mode singleton from getInstance queues
 * diagnostics report uploads on one worker thread and uses two concurrent id sets to turn away ids
 * already sent or in progress. The list-mode singleton from getSecondaryInstance holds the three
 * USB lists that fillUsbLists refills. rebuildSongIndex finds the external app folder, copies its
 * songs.idx inside the app, gathers song counts, refreshes those lists and hands the totals to
 * native code. The static helpers report filtered playback errors on a new thread, read a saved
 * report with a size limit, write files through a temp file and rename, and prune old report
 * files.
 */
package unnamed;

import android.util.Log;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.elverio.playerpro.JNI;
import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.concurrent.ConcurrentHashMap;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DiagnosticsReporter {
	/**
	 * Executor-mode singleton, created lazily under the class lock by getInstance.
	 */
	public static DiagnosticsReporter instance;
	/**
	 * List-mode singleton, created by getSecondaryInstance without locking and refilled by
	 * fillUsbLists.
	 */
	public static DiagnosticsReporter secondaryInstance;
	/**
	 * The three fields are typed Object because what they hold depends on the mode, and each
	 * method casts them to one mode's types: submitReport and pruneOldReports need executor mode,
	 * and the release methods need list mode, or the cast throws ClassCastException.
	 */
	public final Object uploadExecutor;
	public final Object sendingIds;
	public final Object sentIds;

	// Mode 1 holds three plain lists; any other mode holds the upload executor and the report-id sets.
	public DiagnosticsReporter(byte mode) {
		switch (mode) {
			case 1:
				uploadExecutor = new ArrayList<>();
				sendingIds = new ArrayList<>();
				sentIds = new ArrayList<>();
				return;
			default:
				// A single worker thread runs uploads one at a time, in the order submitReport
				// queued them.
				uploadExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory((byte) 2));
				// Concurrent key sets let submitReport and pruneOldReports check and change ids
				// from any thread without a lock.
				sendingIds = ConcurrentHashMap.newKeySet();
				sentIds = ConcurrentHashMap.newKeySet();
				return;
		}
	}

	/**
	 * Synchronized, so two first callers racing still get one shared instance.
	 */
	public static synchronized DiagnosticsReporter getInstance() {
		DiagnosticsReporter secondaryInstance = instance;
		if (secondaryInstance == null) {
			secondaryInstance = new DiagnosticsReporter((byte) 0);
			instance = secondaryInstance;
		}
		return secondaryInstance;
	}

	public static  DiagnosticsReporter getSecondaryInstance() {
		DiagnosticsReporter secondaryInstance = DiagnosticsReporter.secondaryInstance;
		if (secondaryInstance == null) {
			secondaryInstance = new DiagnosticsReporter((byte) 1);
			DiagnosticsReporter.secondaryInstance = secondaryInstance;
		}
		return secondaryInstance;
	}

	/**
	 * Clears the shared count state and then looks for a root folder. If skipExternalStorage is
	 * set the path is empty and the external branch is skipped. If a folder is found, the method
	 * records its paths, copies its songs.idx into the internal folder and takes a count from
	 * count.txt or by counting lines. It then passes the total, the counts and the internal index
	 * path to the native ff61 call. With no folder the call gets a total of 0 and an empty array,
	 * and the USB lists are left as they were.
	 */
	public static void rebuildSongIndex() {
		ArrayList<Integer> songCounts = ElveRioPlayerApplication.songCounts;
		songCounts.clear();
		ElveRioPlayerApplication.totalSongCount = 0;
		StringBuilder idxBuilder = new StringBuilder();
		String appDir = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, idxBuilder, "/com.elverio");
		StorageManager storageManager = (StorageManager) ElveRioPlayerApplication.appContext.getSystemService(Context.STORAGE_SERVICE);
		// getStorageVolumes needs API 24, so older devices pass null to findAppFolder.
		List<StorageVolume> volumes = Build.VERSION.SDK_INT >= 24 ? storageManager.getStorageVolumes() : null;
		String rootPath = ElveRioPlayerApplication.skipExternalStorage ? "" : DeviceUtils.findAppFolder(volumes);

		if (!AppUtils.isNullOrEmpty(rootPath)) {
			new File(rootPath);
			ElveRioPlayerApplication.externalFolderFound = true;
			ElveRioPlayerApplication.externalFolderPath = StringUtils.joinStrings(rootPath, "/");
			ElveRioPlayerApplication.newSongsFolderPath = StringUtils.appendBoth(new StringBuilder(), ElveRioPlayerApplication.externalFolderPath, "NhacMoi");

			idxBuilder = new StringBuilder();
			String idxPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, idxBuilder, "/com.elverio/songs.idx");
			// Removes any earlier internal copy before appendFile is called with this path as its
			// destination.
			new File(idxPath).delete();
			String songsIdxPath = rootPath + "/songs.idx";
			File songsIdx = new File(songsIdxPath);
			File countFile = new File(StringUtils.joinStrings(rootPath, "/count.txt"));

			if (songsIdx.exists()) {
				try {
					AppUtils.appendFile(songsIdxPath, idxPath);
					int count;
					// count.txt caches the line count. For example, an index of 350 lines writes
					// "350" the first time, and later runs read that number instead of counting
					// again.
					if (countFile.exists()) {
						count = AppUtils.readIntFile(countFile, 0);
						songCounts.add(count);
						ElveRioPlayerApplication.totalSongCount += count;
					} else {
						count = AppUtils.countLines(songsIdx);
						songCounts.add(count);
						ElveRioPlayerApplication.totalSongCount += count;
						BufferedWriter writer = new BufferedWriter(new FileWriter(countFile, false));
						writer.write(String.valueOf(count));
						writer.flush();
						writer.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Also runs when songs.idx is missing. readAllLines then throws, the error is caught,
			// and every file in the NhacMoi folder ends up in the delete list.
			fillUsbLists(songsIdx);
		}

		// Holds at most one entry, because only one index is read.
		int[] counts = new int[songCounts.size()];
		for (int i = 0; i < counts.length; ++i)
			counts[i] = songCounts.get(i);

		JNI.getInstance().ff61(ElveRioPlayerApplication.totalSongCount, counts, counts.length, appDir.concat("/songs.idx"));
		ElveRioPlayerApplication.songCounts.clear();
		ElveRioPlayerApplication.totalSongCount = 0;
	}

	/**
	 * The USB screens' lists, from the USB index: its songs missing from the library's NhacMoi folder (add),
	 * there with another size (fix), and that folder's files that it no longer names (delete).
	 */
	static void fillUsbLists(File songsIdx) {
		// Clears all three shared lists first, so repeated calls don't pile up entries.
		DiagnosticsReporter lists = getSecondaryInstance();
		((ArrayList) lists.uploadExecutor).clear();
		((ArrayList) lists.sendingIds).clear();
		((ArrayList) lists.sentIds).clear();
		ArrayList<String> names = new ArrayList<>();
		try {
			for (String line : java.nio.file.Files.readAllLines(songsIdx.toPath())) {
				// The -1 limit keeps trailing empty fields, so a line with empty last columns
				// still counts 12 fields. Shorter lines are skipped, field 1 is the title and
				// field 11 is the source path.
				String[] fields = line.split("\t", -1);
				if (fields.length < 12)
					continue;
				TrackEntry song = new TrackEntry(line, fields[11]);
				song.title = fields[1];
				// File.length gives 0 for a missing source, so a missing source with a non-empty
				// local copy lands in the fix list.
				song.size = new File(fields[11]).length();
				// The local path is the NhacMoi folder plus the source file name, so two sources
				// with the same name map to one local file.
				song.path = ElveRioPlayerApplication.nhacMoiDir + "/" + new File(fields[11]).getName();
				names.add(new File(fields[11]).getName());
				File local = new File(song.path);
				// A missing local copy goes to the add list and a size mismatch to the fix list.
				// An equal size adds the song to neither.
				if (!local.exists())
					((ArrayList) lists.uploadExecutor).add(song);
				else if (local.length() != song.size)
					((ArrayList) lists.sendingIds).add(song);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// list() returns null if the folder is missing or unreadable, and the loop then adds
		// nothing.
		String[] local = new File(ElveRioPlayerApplication.nhacMoiDir).list();
		for (int i = 0; local != null && i < local.length; i++) {
			if (names.contains(local[i]))
				continue;
			// Delete entries have a null second argument and no size, only a title and a path.
			TrackEntry song = new TrackEntry(local[i], null);
			song.title = local[i];
			song.path = ElveRioPlayerApplication.nhacMoiDir + "/" + local[i];
			((ArrayList) lists.sentIds).add(song);
		}
	}

	public static void postToMainThread(ReportCallback callback, String message) {
		// Posts to the main looper, so callers on any thread get the callback run on the UI
		// thread.
		new Handler(Looper.getMainLooper()).post(new CallbackTask(callback, message, (byte) 8));
	}

	public static String readDiagnosticsFile(File file) throws IOException {
		// Rejects non-files, empty files and files over 2,000,000 bytes, which keeps the int cast
		// and the buffer small.
		if (!file.isFile() || file.length() <= 0L || file.length() > 2_000_000L) {
			DrmFormatBundleHelper.throwIoException("Saved diagnostics report unavailable");
			return null;
		}

		try (FileInputStream input = new FileInputStream(file)) {
			int length = (int) file.length();
			byte[] bytes = new byte[length];
			// read may return fewer bytes than asked, so the loop repeats until the buffer is
			// full. An early end of stream, as when the file shrinks after the length check,
			// throws.
			for (int offset = 0; offset < bytes.length; ) {
				int count = input.read(bytes, offset, bytes.length - offset);
				if (count < 0)
					throw new IOException("Incomplete diagnostics file");
				offset += count;
			}
			return new String(bytes, StandardCharsets.UTF_8);
		}
	}

	public static void reportPlaybackError(int errorCode, SongItem song, String errorMessage) {
		// Does nothing unless reporting is on and a report URL is set. After that, only the nine
		// codes named in the switch get through.
		if (!ElveRioPlayerApplication.errorReportEnabled || AppUtils.isNullOrEmpty(ElveRioPlayerApplication.reportErrorUrl))
			return;
		if (errorCode != 10005 && errorCode != 10009 && errorCode != 10006 && errorCode != 10008 && errorCode != 10010 && errorCode != 10012 && errorCode != 10013 && errorCode != 10014 && errorCode != 10015)
			return;

		try {
			String errorName;
			switch (errorCode) {
				case 10005:
					errorName = "PLAY_YOUTUBE_ERROR";
					break;
				case 10006:
					errorName = "PLAY_SOUNDCLOUD_ERROR";
					break;
				case 10008:
					errorName = "PLAY_ONLINE_ERROR";
					break;
				case 10009:
					errorName = "PLAY_MUSIC_PRO_ERROR";
					break;
				case 10010:
					errorName = "PLAY_YOUTUBE_DASH_ERROR";
					break;
				case 10012:
					errorName = "PLAY_YOUTUBE_EMBEDDED_ERROR";
					break;
				case 10013:
					errorName = "PLAY_YOUTUBE_403_ERROR";
					break;
				case 10014:
					errorName = "PLAY_YOUTUBE_429_ERROR";
					break;
				case 10015:
					errorName = "PLAY_YOUTUBE_SERVER_ERROR";
					break;
				default:
					errorName = null;
			}

			// Builds "source | title | artist", with an empty source written as ONLINE. For
			// example, code 10013 with no source gives "ONLINE | title | artist | detail | extra".
			// A null song throws here and is caught below.
			StringBuilder messageBuilder = new StringBuilder();
			messageBuilder.append(AppUtils.isNullOrEmpty(song.source) ? "ONLINE" : song.source);
			messageBuilder.append(" | ").append(song.title);
			messageBuilder.append(" | ").append(song.artist);

			// Only these four YouTube codes add the YouTube detail fields. Code 10012 adds none.
			if (errorCode == 10005 || errorCode == 10010 || errorCode == 10013 || errorCode == 10014) {
				messageBuilder.append(" | ").append(ElveRioPlayerApplication.youtubeErrorDetail);
				messageBuilder.append(" | ").append(ElveRioPlayerApplication.youtubeErrorExtra);
			}

			if (errorCode == 10015 && !AppUtils.isNullOrEmpty(errorMessage))
				messageBuilder.append(" | ").append(errorMessage);

			if (errorCode == 10008) {
				messageBuilder.append(" | ").append(ElveRioPlayerApplication.onlineErrorDetail);
				messageBuilder.append(" | ").append(ElveRioPlayerApplication.onlineErrorExtra);
			}

			String finalErrorMessage = messageBuilder.toString();
			// Sending runs on its own thread, so the caller isn't blocked on network work.
			new Thread(new BackgroundTask(song, errorName, finalErrorMessage, (byte) 0)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void writeFileAtomically(File target, String text) throws IOException {
		// Writes a sibling .tmp file and syncs it to disk before the rename, so the target holds
		// either its old content or the whole new text.
		File tmp = new File(target.getParentFile(), target.getName() + ".tmp");
		try (FileOutputStream out = new FileOutputStream(tmp)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
			out.getFD().sync();
		}
		if (!tmp.renameTo(target))
			DrmFormatBundleHelper.throwIoException("Cannot finalize diagnostics file");
	}

	public void submitReport(Context context, String reportId, String diagnostics, String description, ReportCallback callback) {
		Context appContext = context.getApplicationContext();
		// The id must be a lowercase 8-4-4-4-12 hex UUID. Uppercase letters or missing hyphens
		// fail here.
		if (reportId == null || !reportId.matches("[a-f0-9]{8}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{12}")) {
			postToMainThread(callback, appContext.getString(R.string.diag_report_failed));
			return;
		}
		if (((ConcurrentHashMap.KeySetView) sentIds).contains(reportId)) {
			postToMainThread(callback, appContext.getString(R.string.diag_report_already_sent));
			return;
		}
		// add returns false when the id is already in progress, so a second submit of the same id
		// is never queued. The sent check comes first, so a finished id gets the already-sent
		// message.
		if (!((ConcurrentHashMap.KeySetView) sendingIds).add(reportId)) {
			postToMainThread(callback, appContext.getString(R.string.diag_report_sending));
			return;
		}
		((ExecutorService) uploadExecutor).execute(new DiagnosticsUploadTask(this, appContext, reportId, description, diagnostics, callback));
	}

	private static void logIfNull(Object item) {
		if (item == null)
			Log.w("DiagnosticsReporter", "released item is null");
	}

	/**
	 * The release methods ignore out-of-range indexes and only log a warning when the entry is
	 * null.
	 */
	public void releaseSentItem(int index) {
		ArrayList sentIds = (ArrayList) this.sentIds;
		if (index < 0 || index >= sentIds.size())
			return;
		logIfNull(sentIds.get(index));
	}

	public void releaseSendingItem(int index) {
		ArrayList sendingIds = (ArrayList) this.sendingIds;
		if (index < 0 || index >= sendingIds.size())
			return;
		logIfNull(sendingIds.get(index));
	}

	public void releaseQueuedItem(int index) {
		ArrayList uploadExecutor = (ArrayList) this.uploadExecutor;
		if (index < 0 || index >= uploadExecutor.size())
			return;
		logIfNull(uploadExecutor.get(index));
	}

	/**
	 * Keeps the 20 newest report files by the sort below. For example, with 25 files, indexes 20
	 * to 24 are candidates. The first 36 characters of the name, the UUID length, give the id.
	 * keepId and ids still sending are skipped. A delete also removes the matching .upload.json
	 * and drops the id from sentIds, so that id can be submitted again.
	 */
	public void pruneOldReports(File folder, String keepId) {
		File[] files = folder.listFiles(new UuidJsonFilter());
		if (files == null || files.length <= 20)
			return;
		Arrays.sort(files, Comparator.comparingLong(new LastModifiedFunction()).reversed());
		for (int index = 20; index < files.length; ++index) {
			String reportId = files[index].getName().substring(0, 36);
			if (reportId.equals(keepId) || ((ConcurrentHashMap.KeySetView) sendingIds).contains(reportId))
				continue;
			if (files[index].delete()) {
				new File(folder, reportId + ".upload.json").delete();
				((ConcurrentHashMap.KeySetView<?, ?>) sentIds).remove(reportId);
			}
		}
	}

}
