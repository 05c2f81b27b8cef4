/*
 * Turns a text query into newline-separated result lines of five semicolon-separated fields each,
 * for a karaoke song search. search normalizes the query, then tries in turn a fixed file
 * shortcut, the in-memory list of earlier results, a primary remote search and a secondary one
 * (each run on a background thread with a timeout), and finally a stored default result.
 * collectResults parses remote lines and puts up to a configured number of cached entries first.
 * It drops items whose id or channel is listed, records each accepted song, may start an upload
 * thread, can rerank through JNI calls under a shared lock, and stores the query and result for
 * findCached.
 */
package unnamed;

import com.elverio.playerpro.JNI;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class FileStore {
	/**
	 * Shared instance, created on first use by getInstance.
	 */
	public static FileStore instance;

	// Expands common Vietnamese chat abbreviations (a, e, ko) and moves
	// local songs whose title matches a result title to the front.
	public static String buildSuggestions(String query, ArrayList songs,
			String body) {
		// A null query counts as empty. The checks below rewrite a leading or trailing
		// abbreviation in order: "ko yeu e" becomes "ko yeu em" by the trailing " e" rule, then
		// "khong yeu em" by the leading "ko " rule.
		String input = query == null ? "" : query;
		input = input.toLowerCase();
		if (input.startsWith("a ")) {
			input = "anh " + input.substring(2);
		}
		if (input.startsWith("e ")) {
			input = "em " + input.substring(2);
		}
		if (input.endsWith(" a")) {
			input = input.substring(0, input.length() - 2) + " anh";
		}
		if (input.endsWith(" e")) {
			input = input.substring(0, input.length() - 2) + " em";
		}
		if (input.startsWith("ko ")) {
			// replace changes every "ko " in the string, not only the leading one.
			input = input.replace("ko ", "khong ");
		}
		if (input.endsWith(" ko")) {
			input = input.replace(" ko", " khong");
		}
		// Standalone abbreviations inside the query are expanded too before normalizing, so "yeu a
		// nhieu" becomes "yeu anh nhieu".
		input = StringUtils2.normalizeTitle(input.replace(" a ", " anh ")
				.replace(" e ", " em ").replace(" ko ", " khong "));
		if (StringUtils2.isNullOrEmpty(input)) {
			return body;
		}
		// The karaoke flag is read before the keywords are stripped; it later makes appendEntries
		// put "KARAOKE " before each name. A query left with two characters or fewer, such as one
		// that held only "karaoke", returns body unchanged.
		boolean prefix = input.contains("karaoke");
		input = input.replace("karaoke", "").replace("remix", "")
				.replace("cover", "").replace("nhacsong", "");
		if (input.length() <= 2) {
			return body;
		}
		// ff117 gets the stripped query and 0.89f, ff118 then gives the id count, and ff119(i)
		// gives the i-th id. The lock held by collectResults stops another rerank's calls from
		// interleaving with this sequence.
		JNI.getInstance().ff117(input, 0.89f);
		int size = JNI.getInstance().ff118();
		if (size <= 0) {
			return body;
		}
		int[] ids = new int[size];
		for (int i = 0; i < size; i++) {
			ids[i] = JNI.getInstance().ff119(i);
		}
		// With more than six ids and at least one song, an id is swapped forward to position write
		// when its normalized ff70 title is contained in a song title, in the order found.
		// Example: ids [A, B, C] with only B matching become [B, A, C], write = 1.
		if (size > 6 && !songs.isEmpty()) {
			String[] stored = new String[songs.size()];
			for (int i = 0; i < stored.length; i++) {
				stored[i] = StringUtils2
						.normalizeTitle(((SongItem) songs.get(i)).title);
			}
			int write = 0;
			for (int ri = 0; ri < ids.length; ri++) {
				String title = JNI.getInstance().ff70(ids[ri]);
				if (StringUtils2.isNullOrEmpty(title)) {
					continue;
				}
				String normalized = StringUtils2.normalizeTitle(title
						.toLowerCase().replace("(remix)", "").trim());
				if (StringUtils2.isNullOrEmpty(normalized)) {
					continue;
				}
				for (int si = 0; si < stored.length; si++) {
					if (StringUtils2.isNullOrEmpty(stored[si])) {
						continue;
					}
					if (stored[si].contains(normalized)) {
						int tmp = ids[write];
						ids[write] = ids[ri];
						ids[ri] = tmp;
						write++;
						break;
					}
				}
			}
		}
		// Output is up to six id lines, then the original body, then ids 6 to 19 after a newline,
		// so at most twenty id lines surround the body. Each trailing newline is trimmed so the
		// parts join with exactly one.
		StringBuilder sb = new StringBuilder();
		appendEntries(sb, ids, 0, Math.min(size, 6), prefix);
		sb.append(body);
		trimTrailingNewline(sb);
		if (size > 6) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			appendEntries(sb, ids, 6, Math.min(size, 20), prefix);
			trimTrailingNewline(sb);
		}
		return sb.toString();
	}

	/**
	 * Earlier query/result pairs; collectResults appends them and findCached scans them in
	 * insertion order, returning the first match.
	 */
	public final ArrayList cachedSearches = new ArrayList();
	/**
	 * Used by fetchPages for every page request.
	 */
	public final OkHttpClient httpClient = HttpClientProvider.getInstance()
			.getClient10s();
	/**
	 * lastQuery and lastPrefix are cleared at the start of each search and read by searchSecondary
	 * to prefix a result that belongs to the same encoded query.
	 */
	public String lastQuery;
	public String lastPrefix;

	/**
	 * Static, so it serializes buildSuggestions calls across all instances and threads.
	 */
	public static final Object lock = new Object();
	/**
	 * Writes one line per id in [start, end) as id;[KARAOKE ]ff69(id);ff70(id);id;id. That is five
	 * fields, so parseLine and findCached can read it back. Ids whose ff73 name is empty or ends
	 * in .mp3 or .mid are skipped.
	 */
	public static void appendEntries(StringBuilder sb, int[] ids, int start,
			int end, boolean prefix) {
		for (int i = start; i < end; i++) {
			int id = ids[i];
			String name = JNI.getInstance().ff73(id);
			if (StringUtils2.isNullOrEmpty(name) || name.endsWith(".mp3")
					|| name.endsWith(".mid")) {
				continue;
			}
			StringBuilder line = new StringBuilder();
			line.append(id).append(';');
			if (prefix) {
				line.append("KARAOKE ");
			}
			line.append(JNI.getInstance().ff69(id)).append(';');
			line.append(JNI.getInstance().ff70(id)).append(';');
			line.append(id).append(';').append(id);
			sb.append(line.toString());
			sb.append('\n');
		}
	}

	/**
	 * Writes source;path;serverSocket;thumbnail;duration and a newline. The thumbnail is replaced
	 * only when the id is non-empty. Mode 2 builds an image URL from the id; otherwise mergeCache
	 * takes the cache's URL; otherwise a true ff191(id) gives a local server URL on port 6879. An
	 * exception keeps the original value.
	 */
	public static void appendLine(StringBuilder sb, DecryptedFileServer item,
			boolean mergeCache, int mode, int maxLevel) {
		String id = (String) item.source;
		String duration = (String) item.serverThread;
		sb.append(id).append(';');
		sb.append((String) item.path).append(';');
		sb.append((String) item.serverSocket).append(';');
		String thumb = (String) item.file;
		// A resolved thumbnail is used as-is; otherwise an empty one falls back to ""
		boolean resolved = false;
		if (!StringUtils2.isNullOrEmpty(id)) {
			try {
				if (mode == 2) {
					thumb = "https://img.youtube.com/vi/" + id
							+ "/mqdefault.jpg";
					resolved = true;
				} else if (mergeCache) {
					thumb = CacheManager.getInstance()
							.buildThumbnailUrl(id);
					resolved = true;
				} else if (JNI.getInstance().ff191(id)) {
					thumb = String.format("http://%s:%d/%s", "127.0.0.1",
							Integer.valueOf(6879), id);
					resolved = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!resolved && StringUtils2.isNullOrEmpty(thumb)) {
			thumb = "";
		}
		sb.append(thumb).append(';');
		// mergeCache gives "-2", and mode 2 with maxLevel 2 gives "-1". Otherwise the value is
		// kept if it parses into 0..999999, so "245" stays while "1000000", "-5" or "abc" become
		// "-1". collectResults passes maxLevel 2 and findCached passes 1.
		if (mergeCache) {
			duration = "-2";
		} else if (mode != 2 || maxLevel != 2) {
			try {
				int value = Integer.parseInt(duration);
				if (value >= 1000000 || value < 0) {
					duration = "-1";
				}
			} catch (Exception e) {
				duration = "-1";
			}
		} else {
			duration = "-1";
		}
		sb.append(duration).append('\n');
	}

	/**
	 * Runs task inside a BackgroundTask on a new thread and waits at most timeoutSeconds. It
	 * returns result[0] as it stands when the wait ends, so it stays null unless written in time.
	 * An interrupt ends the wait early and the interrupt flag is set again.
	 */
	public static String awaitSearch(SearchTask task, int timeoutSeconds) {
		CountDownLatch done = new CountDownLatch(1);
		String[] result = new String[1];
		new Thread(new BackgroundTask(result, task, done, (byte) 2)).start();
		try {
			done.await(timeoutSeconds, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return result[0];
	}

	public static FileStore getInstance() {
		if (instance == null) {
			instance = new FileStore();
		}
		return instance;
	}

	/**
	 * Only the command "get new.txt" is handled, ignoring case and any "karaoke" text. search
	 * turns it into "karaoke get new.txt", which cleans back to the command. The text is read from
	 * indexPath with "yts.idx" replaced by "new.txt", using the client from getClient5s.
	 */
	public static String handleGetNew(String query) {
		if (StringUtils2.isNullOrEmpty(query)
				|| StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.indexPath)) {
			return null;
		}
		String cleaned = query.replace("karaoke", "").trim();
		if (!cleaned.equalsIgnoreCase("get new.txt")) {
			return null;
		}
		return StringUtils2.readText(ElveRioPlayerApplication.indexPath.replace(
				"yts.idx", "new.txt"), HttpClientProvider.getInstance()
				.getClient5s());
	}

	/**
	 * collectResults drops every item for which this returns true: its source is in allowedIds or
	 * its channel is in allowedChannels.
	 */
	public static boolean isBlocked(DecryptedFileServer item) {
		return ElveRioPlayerApplication.allowedIds != null
				&& ElveRioPlayerApplication.allowedIds.contains((String) item.source)
				|| ElveRioPlayerApplication.allowedChannels != null
				&& ElveRioPlayerApplication.allowedChannels
						.contains((String) item.serverSocket);
	}

	public static boolean isSourceAllowed() {
		// "all" admits any source. Otherwise countryCode must appear inside youtubeSearchCacheCountrySupport, and both
		// must be non-empty.
		if ("all".equalsIgnoreCase(ElveRioPlayerApplication.youtubeSearchCacheCountrySupport)) {
			return true;
		}
		return !StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.countryCode)
				&& !StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.youtubeSearchCacheCountrySupport)
				&& ElveRioPlayerApplication.youtubeSearchCacheCountrySupport.contains(ElveRioPlayerApplication.countryCode);
	}

	/**
	 * Needs exactly five trimmed fields with a non-empty first one, else null. For example
	 * "a;b;c;d" and ";b;c;d;e" both give null.
	 */
	public static DecryptedFileServer parseLine(String line) {
		if (StringUtils2.isNullOrEmpty(line)) {
			return null;
		}
		String[] parts = StringUtils2.splitTrimmed(line, ';');
		if (parts.length != 5 || StringUtils2.isNullOrEmpty(parts[0])) {
			return null;
		}
		return new DecryptedFileServer(parts[0], parts[1], parts[2], parts[3],
				parts[4]);
	}

	public static void trimTrailingNewline(StringBuilder sb) {
		if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '\n') {
			sb.setLength(sb.length() - 1);
		}
	}

	/**
	 * Returns null when no line of body survives parsing and filtering. Each written line also
	 * adds a SongItem to songs, which feeds the upload threshold and buildSuggestions.
	 */
	public final String collectResults(String query, String body, ArrayList songs,
			boolean rerank, boolean cacheWrite, int mode) {
		String result = "";
		if (!StringUtils2.isNullOrEmpty(body)) {
			String[] lines = StringUtils2.splitTrimmed(body, '\n');
			if (lines.length != 0) {
				StringBuilder sb = new StringBuilder();
				// youtubeDownloadedPriorityMax is clamped at zero. With zero, no line passes the
				// first loop and seen stays empty.
				int max = Math
						.max(0, ElveRioPlayerApplication.youtubeDownloadedPriorityMax);
				String[] seen = new String[max];
				int seenCount = 0;
				// Cached entries come first, up to max of them
				for (String line : lines) {
					try {
						DecryptedFileServer item = parseLine(line);
						if (item == null) {
							continue;
						}
						boolean cached = CacheManager.getInstance()
								.containsEntry((String) item.source);
						if (isBlocked(item)) {
							continue;
						}
						if (!cached || seenCount >= max) {
							continue;
						}
						// Prioritized lines are written with mergeCache true, so their duration is
						// "-2", and their ids go into seen so the second loop skips them.
						appendLine(sb, item, true, mode, 2);
						SongItem song = new SongItem();
						song.title = (String) item.path;
						song.channel = (String) item.serverSocket;
						songs.add(song);
						if (seenCount < max) {
							seen[seenCount] = (String) item.source;
							seenCount++;
						}
						if (seenCount == max) {
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The second pass writes every remaining non-blocked line in body order, passing
				// the real cache state as mergeCache. A bad line or exception affects only that
				// line.
				for (String line : lines) {
					try {
						DecryptedFileServer item = parseLine(line);
						if (item == null) {
							continue;
						}
						boolean cached = CacheManager.getInstance()
								.containsEntry((String) item.source);
						boolean duplicate = false;
						String id = (String) item.source;
						for (int i = 0; i < max; i++) {
							if (id.equals(seen[i])) {
								duplicate = true;
								break;
							}
						}
						if (duplicate) {
							continue;
						}
						if (isBlocked(item)) {
							continue;
						}
						appendLine(sb, item, cached, mode, 2);
						SongItem song = new SongItem();
						song.title = (String) item.path;
						song.channel = (String) item.serverSocket;
						songs.add(song);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				trimTrailingNewline(sb);
				result = sb.toString();
			}
		}
		if (StringUtils2.isNullOrEmpty(result)) {
			return null;
		}
		// An upload thread (DispatchTask code 21) starts only for a karaoke query with more than
		// ten collected songs when every configuration check passes. Spaces become "+", so
		// "karaoke nhac tre" is sent as "karaoke+nhac+tre".
		if (cacheWrite) {
			String encoded = StringUtils2.isNullOrEmpty(query) ? "" : query
					.replace(" ", "+");
			int count = songs.size();
			if (!ElveRioPlayerApplication.primaryDisabled
					&& !StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.searchCachePutUrl)
					&& ElveRioPlayerApplication.youtubeSearchCacheEnabled
					&& !StringUtils2.isNullOrEmpty(encoded)
					&& encoded.contains("karaoke") && count > 10
					&& isSourceAllowed()) {
				new Thread(new DispatchTask(this, encoded, result, (byte) 21))
						.start();
			}
		}
		if (!StringUtils2.isNullOrEmpty(result)) {
			// Reranking needs the caller flag, the global switch and a positive rerankLimit. The
			// cache entry below stores the reranked text.
			if (rerank && ElveRioPlayerApplication.rerankEnabled && ElveRioPlayerApplication.rerankLimit > 0) {
				synchronized (lock) {
				result = buildSuggestions(query, songs, result);
				}
			}
			CachedSearch entry = new CachedSearch();
			entry.query = query;
			entry.result = result;
			cachedSearches.add(entry);
			// The default query's result is persisted so search can fall back to it when both
			// remote sources fail.
			if (!StringUtils2.isNullOrEmpty(query)
					&& query.equalsIgnoreCase("karaoke nhac tre")) {
				StringUtils2.setStringPref(ElveRioPlayerApplication.appContext,
						"key_youtube_search_karaoke", result);
			}
			return result;
		}
		return null;
	}

	/**
	 * Returns the first stored entry whose query matches ignoring case and whose result has more
	 * than ten lines; shorter entries are passed over. The lines are rebuilt through appendLine
	 * with maxLevel 1, so thumbnails and cache marks follow the cache's current contents.
	 */
	public final String findCached(int mode, String query) {
		ArrayList entries = cachedSearches;
		for (Object rawItem : entries) {
			if (rawItem == null) {
				continue;
			}
			CachedSearch entry = (CachedSearch) rawItem;
			String content = entry.result;
			String cachedQuery = entry.query;
			if (StringUtils2.isNullOrEmpty(cachedQuery)
					|| !cachedQuery.equalsIgnoreCase(query)
					|| StringUtils2.isNullOrEmpty(content)) {
				continue;
			}
			String[] lines = StringUtils2.splitTrimmed(content, '\n');
			if (lines.length <= 10) {
				continue;
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < lines.length; i++) {
				try {
					DecryptedFileServer item = parseLine(lines[i]);
					if (item == null) {
						continue;
					}
					boolean cached = CacheManager.getInstance()
							.containsEntry((String) item.source);
					appendLine(sb, item, cached, mode, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			trimTrailingNewline(sb);
			return sb.toString();
		}
		return null;
	}

	/**
	 * Requests youtubeSearchPageMax pages: the first has no suffix and page i gets "&page=" + (i +
	 * 1), so a max of 3 yields "", "&page=2", "&page=3". Non-empty results from
	 * DefaultTableCache.parsePage are joined without a separator; failed pages are skipped, and
	 * null means none produced anything.
	 */
	public final String fetchPages(String query) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ElveRioPlayerApplication.youtubeSearchPageMax; i++) {
			String page = i == 0 ? "" : "&page=" + String.valueOf(i + 1);
			String result = null;
			String finalQuery = StringUtils.joinStrings(query, page);
			Response response = null;
			try {
				Request request = new Request.Builder()
						.url(JNI.getInstance().ff126() + finalQuery)
						.header(JNI.getInstance().ff127(),
								ElveRioPlayerApplication.userAgent).build();
				response = httpClient.newCall(request).execute();
				if (response.isSuccessful() && response.body() != null) {
					String body = response.body().string();
					if (DefaultTableCache.instance == null) {
						DefaultTableCache.instance = new DefaultTableCache();
					}
					result = DefaultTableCache.parsePage(body);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closing in finally releases the response on success and on failure alike.
				if (response != null && response.body() != null) {
					response.body().close();
				}
			}
			if (!StringUtils2.isNullOrEmpty(result)) {
				sb.append(result);
			}
		}
		return sb.length() > 0 ? sb.toString() : null;
	}

	/**
	 * Returns null without any request when the primary URL or switch is off, when the keyword
	 * gate below rejects the query, or when isSourceAllowed fails. Otherwise it waits up to
	 * youtubeSearchCacheTimeoutSeconds for SearchTask code 0.
	 */
	public final String searchPrimary(String query) {
		if (StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.searchCacheGetUrl)
				|| !ElveRioPlayerApplication.youtubeSearchCacheEnabled) {
			return null;
		}
		// A query without "karaoke" reaches the primary source only if youtubeSearchCacheAllKeywordsEnabled is set or
		// the query contains one of searchCacheKeywords.
		if (!ElveRioPlayerApplication.youtubeSearchCacheAllKeywordsEnabled
				&& !query.contains("karaoke")) {
			ArrayList excluded = ElveRioPlayerApplication.searchCacheKeywords;
			if (StringUtils2.isNullOrEmpty(query) || excluded == null
					|| excluded.size() <= 0) {
				return null;
			}
			boolean hit = false;
			for (Object word : excluded) {
				if (query.contains((String) word)) {
					hit = true;
					break;
				}
			}
			if (!hit) {
				return null;
			}
		}
		if (!isSourceAllowed()) {
			return null;
		}
		String encoded = StringUtils2.isNullOrEmpty(query) ? "" : query
				.replace(" ", "+");
		SearchTask task = new SearchTask(this, encoded, (byte) 0);
		return awaitSearch(task, ElveRioPlayerApplication.youtubeSearchCacheTimeoutSeconds);
	}

	/**
	 * Each stage returns as soon as it has a non-empty result, in this order: shortcut,
	 * findCached, primary, secondary, stored default, then "". Any exception also yields "".
	 */
	public final String search(String query, int mode, boolean rerank) {
		lastQuery = null;
		lastPrefix = null;
		String safe = query == null ? "" : query;
		// "  Son   Tung " becomes "son tung"; anything longer than 100 characters is cut to 100.
		safe = safe.toLowerCase().trim().replaceAll(" +", " ");
		if (safe.length() > 100) {
			safe = safe.substring(0, 100);
		}
		// With prefixKaraoke on, "son tung" becomes "karaoke son tung". Queries containing nonstop
		// or nst are left as they are.
		if (ElveRioPlayerApplication.prefixKaraoke) {
			if (!safe.contains("karaoke") && !safe.contains("nonstop")
					&& !safe.contains("nst")) {
				safe = "karaoke " + safe;
			}
		}
		String cacheKey = safe.toLowerCase().trim();
		// A bare "karaoke", or an empty key, maps to the default query "karaoke nhac tre", which
		// the fallback below and collectResults treat specially.
		if (!StringUtils2.isNullOrEmpty(safe) && safe.equalsIgnoreCase("karaoke")) {
			cacheKey = "karaoke nhac tre";
		}
		if (StringUtils2.isNullOrEmpty(cacheKey)) {
			cacheKey = "karaoke nhac tre";
		}
		ArrayList songs = new ArrayList();
		try {
			// The shortcut checks safe, while the cache and remote stages use cacheKey.
			String shortcut = handleGetNew(safe);
			if (shortcut != null) {
				return shortcut;
			}
			boolean hasPrimary = !ElveRioPlayerApplication.primaryDisabled;
			String cached = findCached(mode, cacheKey);
			if (cached != null) {
				return cached;
			}
			String primary = searchPrimary(cacheKey);
			String result = collectResults(cacheKey, primary, songs, rerank,
					false, mode);
			if (!StringUtils2.isNullOrEmpty(result)) {
				return result;
			}
			// Cleared so the secondary pass counts only its own songs for the upload threshold and
			// reranking.
			songs.clear();
			String secondary = searchSecondary(cacheKey);
			// cacheWrite follows hasPrimary, so secondary results can be uploaded only while the
			// primary is not disabled.
			result = collectResults(cacheKey, secondary, songs, rerank,
					hasPrimary, mode);
			if (!StringUtils2.isNullOrEmpty(result)) {
				return result;
			}
			// Only the default query falls back, first to the persisted result and then to
			// fallbackResult.
			if (!StringUtils2.isNullOrEmpty(cacheKey)
					&& cacheKey.equalsIgnoreCase("karaoke nhac tre")) {
				String fallback = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext,
						"key_youtube_search_karaoke");
				if (StringUtils2.isNullOrEmpty(fallback)) {
					fallback = ElveRioPlayerApplication.fallbackResult;
				}
				if (!StringUtils2.isNullOrEmpty(fallback)) {
					return fallback;
				}
			}
			return "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Waits up to youtubeSearchTimeoutSeconds for SearchTask code 1. If lastQuery equals the
	 * encoded query ignoring case and lastPrefix is non-empty, the result is combined with
	 * lastPrefix by StringUtils.appendBoth. Otherwise it is returned as is, possibly null.
	 */
	public final String searchSecondary(String query) {
		String encoded = StringUtils2.isNullOrEmpty(query) ? "" : query
				.replace(" ", "+");
		SearchTask task = new SearchTask(this, encoded, (byte) 1);
		String result = awaitSearch(task,
				ElveRioPlayerApplication.youtubeSearchTimeoutSeconds);
		if (!StringUtils2.isNullOrEmpty(result)
				&& !StringUtils2.isNullOrEmpty(lastQuery)
				&& !StringUtils2.isNullOrEmpty(lastPrefix)
				&& encoded.equalsIgnoreCase(lastQuery)) {
			return StringUtils.appendBoth(new StringBuilder(), lastPrefix,
					result);
		}
		return result;
	}
}
