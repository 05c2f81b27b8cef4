/*
 * Runs an embedded HTTP server that lets a browser manage three media categories, ads, vj and
 * user_music, kept under a selectable storage root. serve routes each request by method code and
 * path: the root path returns a single-page manager built by buildPage, and its script calls the
 * /api endpoints. Handlers that change files first call parseBody so that form fields reach
 * session.parameters, then read them through getParam and its Base64 variants, act on disk through
 * MediaFileHelper, call refreshUi to notify the Android activity, and answer with buildResponseMap
 * serialized to JSON. Media and thumbnail reads stream files directly, with byte-range support for
 * playback.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SplitMediaServer extends HttpServer
{
    /**
     * Shared charset used to turn decoded Base64 parameter bytes into text in getBase64Param. The
     * page's utf8ToBase64 encodes names as UTF-8 bytes before Base64, so both sides must use this
     * charset for non-ASCII names to arrive unchanged.
     */
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Single Gson instance reused by jsonResponse to serialize the response maps. The maps are
     * insertion-ordered LinkedHashMaps, so JSON keys come out in the order that buildResponseMap
     * and toMap put them.
     */
    public final Gson gson;
    /**
     * File-system helper that the handlers go through: it supplies the storage root, lists roots
     * and items, resolves a type plus file name to a File, imports uploads and persists item
     * order.
     */
    public final MediaFileHelper storage;
    /**
     * Handle on the host activity, read only by refreshUi. It may be null, in which case changes
     * are still saved but no UI refresh is posted.
     */
    public final ActivityRef activity;

    /**
     * Builds the server, wires its collaborators and calls start as its last step. Because start
     * is called only after every field is assigned, a request handled once start takes effect
     * already sees gson, storage and activity set. An IOException from the base constructor or
     * from start propagates to whoever creates the server.
     */
    public SplitMediaServer(final MediaFileHelper storage, final ActivityRef activity) throws IOException
    {
        // Passes 8686 to the HttpServer constructor. The page it serves calls relative /api paths,
        // so its script works through whatever host and port the browser used to load it.
        super(8686);
        this.gson = new Gson();
        this.storage = storage;
        this.activity = activity;
        // Creates an AppBridge bound to the same MediaFileHelper instance that the HTTP handlers
        // below use.
        appBridge = new AppBridge(storage);
        start();
    }

    /**
     * Dispatches one request. Each branch pairs a method code from RequestMethods with an exact
     * path, except /favicon.ico, which matches any method. The same path can map to different
     * handlers by method code, as /api/media/thumbnail does for replacing a cover versus fetching
     * one. Unknown paths get a JSON error with success=false. An exception thrown by a handler,
     * including ErrorCodeException from parseBody and I/O errors, is logged and turned into a JSON
     * error that carries the exception message.
     */
    @Override
    public final HttpResponse serve(final HttpRequest session)
    {
        try
        {
            // Paths are compared with equals, so a trailing slash or a change in letter case falls
            // through to the not-found response; /api/state/ is not matched, for example.
            final String path = session.uri;
            if (RequestMethods.matches(1, session.method) && "/".equals(path))
            {
                // The manager page is rebuilt on every request by buildPage, which reads the
                // allowed extensions again each time, and is sent as UTF-8 HTML with status code
                // 2.
                final HttpResponse response = HttpServer.newFixedLengthResponse("text/html; charset=utf-8", 2, buildPage());
                // no-store keeps browsers from serving an old copy of the page, so edits to
                // buildPage or to the allowed extensions show up on the next load.
                response.addHeader("Cache-Control", "no-store");
                return response;
            }
            // /api/state is the read-only snapshot the page loads at startup and on reload.
            // buildResponseMap(null, true) yields success=true with an empty message.
            if (RequestMethods.matches(1, session.method) && "/api/state".equals(path))
            {
                return jsonResponse(2, buildResponseMap(null, true));
            }
            // Endpoints that change files or settings share method code 3, while reads of state,
            // thumbnails and media use method code 1.
            if (RequestMethods.matches(3, session.method) && "/api/storage/select".equals(path))
            {
                return selectStorage(session);
            }
            if (RequestMethods.matches(3, session.method) && "/api/media/upload".equals(path))
            {
                // A single upload handler serves all three categories; the type parameter selects
                // the category.
                return uploadMedia2(session);
            }
            if (RequestMethods.matches(3, session.method) && "/api/media/rename".equals(path))
            {
                return renameMedia(session);
            }
            // /api/media/thumbnail is routed twice: with method code 3 it replaces an item's cover
            // image, and with code 1, a few branches below, it streams the current cover.
            if (RequestMethods.matches(3, session.method) && "/api/media/thumbnail".equals(path))
            {
                return replaceThumbnail(session);
            }
            if (RequestMethods.matches(3, session.method) && "/api/media/move".equals(path))
            {
                return moveMedia(session);
            }
            if (RequestMethods.matches(1, session.method) && "/api/media/thumbnail".equals(path))
            {
                return serveThumbnail(session);
            }
            if (RequestMethods.matches(1, session.method) && "/api/media/file".equals(path))
            {
                return serveMediaFile(session);
            }
            if (RequestMethods.matches(3, session.method) && "/api/media/delete".equals(path))
            {
                return deleteMedia(session);
            }
            // Answered for any method with an empty plain-text body and status code 5, so a
            // browser's automatic icon request does not produce the JSON not-found error.
            if ("/favicon.ico".equals(path))
            {
                return HttpServer.newFixedLengthResponse("text/plain", 5, "");
            }
            // Fallback for every unmatched pair of method and path, including a known path used
            // with the wrong method code. The body is the full state map with success=false, so
            // the client still receives the current lists.
            return jsonResponse(16, buildResponseMap("Không tìm thấy API", false));
        }
        catch (Exception e)
        {
            // Handlers throw rather than return on I/O and parse errors. The exception message is
            // logged under the SMART_KARAOKE_PLAYER tag and sent back with status code 29. A null
            // message becomes an empty message in buildResponseMap.
            Log.d("SMART_KARAOKE_PLAYER", "Split media manager error: " + e.getMessage());
            return jsonResponse(29, buildResponseMap(e.getMessage(), false));
        }
    }

    /**
     * Assembles the JSON state that every API response carries: the success flag, the message, the
     * selected storage path with its total and usable bytes, each non-null storage root, and the
     * three item lists. It reads storage again on each call, so a handler that calls it after
     * changing files returns the updated lists. Callers may add keys afterwards, as the upload,
     * rename and thumbnail handlers do with item.
     */
    public final LinkedHashMap buildResponseMap(final String message, final boolean success)
    {
        LinkedHashMap responseData = new LinkedHashMap();
        final MediaFileHelper storage = this.storage;
        // The root may be null or empty when no storage has been chosen. The space figures then
        // stay 0, and the page shows its fallback text because totalBytes is not above 0.
        final String selectedStoragePath = storage.getStorageRoot();

        responseData.put("success", success);
        responseData.put("message", message == null ? "" : message);

        responseData.put("selectedStoragePath", selectedStoragePath);

        Map selectedStorageSpace = new LinkedHashMap();
        long totalBytes = 0;
        long freeBytes = 0;
        if (!AppUtils.isNullOrEmpty(selectedStoragePath))
        {
            final File selectedStorageDir = new File(selectedStoragePath);
            // getTotalSpace and getUsableSpace return 0 for a path that does not exist, and
            // Math.max keeps both figures from going below 0. freeBytes reports usable space,
            // which counts only the bytes this process may write.
            totalBytes = Math.max(0L, selectedStorageDir.getTotalSpace());
            freeBytes = Math.max(0L, selectedStorageDir.getUsableSpace());
        }
        selectedStorageSpace.put("totalBytes", Long.valueOf(totalBytes));
        selectedStorageSpace.put("freeBytes", Long.valueOf(freeBytes));
        responseData.put("selectedStorageSpace", selectedStorageSpace);

        final ArrayList<StorageEntry> storages = storage.listStorageRoots();
        final ArrayList<Map> storageMaps = new ArrayList<Map>();

        for (final StorageEntry entry : storages)
        {
            // Null entries from listStorageRoots are skipped. A null label is sent as an empty
            // string, while path is sent as it is and becomes the option value the page posts back
            // as storagePath.
            if (entry == null)
            {
                continue;
            }
            final Map storageMap = new LinkedHashMap();
            storageMap.put("path", entry.path);
            storageMap.put("label", entry.label == null ? "" : entry.label);
            storageMaps.add(storageMap);
        }

        responseData.put("storages", storageMaps);
        // These category strings are the same type values the page sends back in its requests, so
        // adsItems, vjItems and userMusicItems line up with the page's renderList calls for 'ads',
        // 'vj' and 'user_music'.
        responseData.put("adsItems", toMapList(storage.listMediaItems("ads")));
        responseData.put("vjItems", toMapList(storage.listMediaItems("vj")));
        responseData.put("userMusicItems", toMapList(storage.listMediaItems("user_music")));

        return responseData;
    }

    /**
     * Converts a list of MediaItem2 into JSON-ready maps and keeps their order; the page treats
     * list position as the display order that its up and down buttons act on. Entries for which
     * toMap returns an empty map are dropped. Because of the unchecked cast, an element of another
     * type fails with ClassCastException during iteration, which serve turns into a JSON error.
     */
    public static ArrayList toMapList(ArrayList items)
    {
        final ArrayList itemMaps = new ArrayList();

        for (final MediaItem2 item : (ArrayList<MediaItem2>) items)
        {
            final Map itemMap = toMap(item);
            if (!itemMap.isEmpty())
            {
                itemMaps.add(itemMap);
            }
        }
        return itemMaps;
    }

    public static LinkedHashMap toMap(final MediaItem2 item)
    {
        final LinkedHashMap map = new LinkedHashMap();
        // Later requests identify an item by type plus file name, so an item without a file name
        // cannot be addressed. It yields an empty map, and toMapList leaves it out.
        if (item == null || AppUtils.isNullOrEmpty(item.fileName))
        {
            return map;
        }

        // Nullable strings are sent as empty strings so the page's typeof checks see strings;
        // numeric fields are sent as they are.
        map.put("type", item.type == null ? "" : item.type);
        map.put("fileName", item.fileName);
        map.put("displayName", item.displayName == null ? "" : item.displayName);
        map.put("mediaPath", item.mediaPath == null ? "" : item.mediaPath);
        map.put("thumbnailPath", item.thumbnailPath == null ? "" : item.thumbnailPath);
        // thumbnailLastModified feeds the t parameter of the page's thumbnailUrl, so the URL
        // changes after a cover is replaced and the one-day cache set by serveThumbnail does not
        // serve the old image.
        map.put("thumbnailLastModified", item.thumbnailLastModified);
        map.put("size", item.size);
        map.put("lastModified", item.lastModified);
        map.put("orderIndex", item.orderIndex);
        return map;
    }

    /**
     * Returns the first value for key, trimmed, or the empty string when the parameter map, the
     * key's list or its first value is missing, so callers test with isNullOrEmpty instead of
     * null. A value of ' vj ' yields 'vj'. If a key repeats, only its first value counts.
     */
    public static String getParam(final HttpRequest session, final String key)
    {
        final HashMap hashMap = session.parameters;
        if (hashMap != null)
        {
            final List values = (List)hashMap.get(key);
            if (values != null && !values.isEmpty())
            {
                final String value = (String)values.get(0);
                if (value != null)
                {
                    return value.trim();
                }
            }
        }
        return "";
    }

    /**
     * Reads key + 'Base64' first, decodes it with flags 0 (DEFAULT) into UTF-8 text, and falls
     * back to the plain key when that parameter is absent, decodes to zero bytes or is malformed.
     * getBase64Param(s, 'fileName') tries fileNameBase64 and then fileName. The page sends both
     * forms for names, so the encoded copy carries non-ASCII characters through form encoding
     * unchanged.
     */
    public static String getBase64Param(final HttpRequest session, final String key)
    {
        final String base64 = getParam(session, key + "Base64");
        if (!AppUtils.isNullOrEmpty(base64))
        {
            try
            {
                // Bad Base64 makes decode throw IllegalArgumentException, which is swallowed so
                // the plain parameter is used instead. A value that decodes to whitespace alone
                // returns '' without the fallback, because only an empty byte array triggers it.
                final byte[] bytes = Base64.decode(base64, 0);
                if (bytes != null && bytes.length > 0)
                {
                    return new String(bytes, UTF8).trim();
                }
            }
            catch (IllegalArgumentException illegalArgumentException)
            {
            }
        }
        return getParam(session, key);
    }

    /**
     * Looks up an original client-side file name: tries the '<key>Name' pair first and then
     * '<key>' itself, each through getBase64Param. For 'mediaFile' the lookup order is
     * mediaFileNameBase64, mediaFileName, mediaFileBase64, mediaFile; the page's upload form sets
     * the first two.
     */
    public static String getNamedParam(final HttpRequest session, final String key)
    {
        final String named = getBase64Param(session, key + "Name");
        if (!AppUtils.isNullOrEmpty(named))
        {
            return named;
        }
        return getBase64Param(session, key);
    }

    /**
     * Reads the request body into memory or a temp file, then decodes it by method code and
     * content type. For code 3, multipart data is decoded into session.parameters and the returned
     * map, urlencoded fields into session.parameters, and any other non-empty text is returned
     * under postData; for code 2 the body is saved and stored under content. Handlers must call it
     * before getParam, because getParam only sees what this fills in. The temporary
     * RandomAccessFile is closed on every exit.
     */
    public static HashMap parseBody(final HttpRequest session) throws IOException, ErrorCodeException
    {
        final HashMap files = new HashMap();
        RandomAccessFile randomAccessFile = null;
        try
        {
            long remaining;
            // The declared content-length sets how many bytes to read; a non-numeric value throws
            // NumberFormatException, which reaches serve. Without that header, only the bytes
            // already buffered past bodyOffset are counted, e.g. bodyOffset 300 and readLength 820
            // give 520. Headers are looked up by lower-case key.
            if (session.headers.containsKey("content-length"))
            {
                remaining = Long.parseLong((String)session.headers.get("content-length"));
            }
            else
            {
                final int bodyOffset = session.bodyOffset;
                final int readLength = session.readLength;
                if (bodyOffset < readLength)
                {
                    remaining = readLength - bodyOffset;
                }
                else
                {
                    remaining = 0L;
                }
            }
            // Small bodies are buffered in memory, larger ones go to a temp file
            ByteArrayOutputStream outputStream;
            DataOutput dataOutput;
            // The threshold is strict: a 1023-byte body stays in memory and a 1024-byte body goes
            // to a temp file. A missing length gives remaining 0, which takes the in-memory branch
            // and reads nothing.
            if (remaining < 1024L)
            {
                outputStream = new ByteArrayOutputStream();
                dataOutput = new DataOutputStream(outputStream);
            }
            else
            {
                try
                {
                    // The temp file comes from the session's temp file manager and is opened
                    // read-write by name. The RandomAccessFile itself is the DataOutput, so writes
                    // go straight into the file.
                    final TempFile tempFile = session.tempFileManager.createTempFile();
                    randomAccessFile = new RandomAccessFile(tempFile.getName(), "rw");
                    outputStream = null;
                    dataOutput = randomAccessFile;
                }
                catch (Exception inner)
                {
                    // A failure while creating or opening the temp file is rethrown as an Error,
                    // not an Exception, so serve's catch (Exception) does not turn it into a JSON
                    // reply.
                    throw new Error(inner);
                }
            }
            final byte[] array = new byte[512];
            // Copies in chunks of at most 512 bytes and never asks for more than remaining, so
            // reading stops at the declared length even if the connection holds more data.
            // readLength is overwritten with each read's count; a read of -1 at end of stream
            // makes it negative, which ends the loop at the next check.
            while (session.readLength >= 0 && remaining > 0L)
            {
                final int read = session.inputStream.read(array, 0, (int)Math.min(remaining, 512L));
                session.readLength = read;
                remaining -= read;
                if (read > 0)
                {
                    dataOutput.write(array, 0, read);
                }
            }
            final ByteBuffer order;
            // The ByteBuffer covers exactly the bytes written: in memory the array is wrapped up
            // to size(), and on disk the file is mapped read-only over its full length. The seek
            // then puts the file pointer back at the start after writing.
            if (outputStream != null)
            {
                order = ByteBuffer.wrap(outputStream.toByteArray(), 0, outputStream.size());
            }
            else
            {
                order = randomAccessFile.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, randomAccessFile.length());
                randomAccessFile.seek(0L);
            }
            // How the body is decoded depends on the method code: code 3 parses by content type,
            // code 2 keeps the raw body in a temp file, and other methods read the body but decode
            // nothing.
            if (RequestMethods.matches(3, session.method))
            {
                final ContentType contentType = new ContentType((String)session.headers.get("content-type"));
                final String mimeType = contentType.mimeType;
                if ("multipart/form-data".equalsIgnoreCase(mimeType))
                {
                    // A multipart type without a boundary parameter cannot be split into parts, so
                    // the request is rejected with ErrorCodeException code 13, and serve reports
                    // its message as JSON.
                    if (contentType.boundary == null)
                    {
                        throw new ErrorCodeException(13, "BAD REQUEST: Content type is multipart/form-data but boundary missing. Usage: GET /example/file.html");
                    }
                    // Receives session.parameters, the map getParam reads, together with the map
                    // this method returns. uploadMedia2 and replaceThumbnail then read uploaded
                    // parts from the returned map by field name, such as mediaFile and
                    // thumbnailFile, and treat the values as file paths.
                    session.decodeMultipartFormData(contentType, order, session.parameters, files);
                }
                else
                {
                    // Non-multipart bodies are copied out of the buffer, decoded with the charset
                    // named by the Content-Type and trimmed. For urlencoded forms, the pairs are
                    // merged into session.parameters; that is how the page's URLSearchParams
                    // bodies for rename, move, delete and storage selection reach getParam.
                    final byte[] array2 = new byte[order.remaining()];
                    order.get(array2);
                    final String s = new String(array2, contentType.getEncoding()).trim();
                    if ("application/x-www-form-urlencoded".equalsIgnoreCase(mimeType))
                    {
                        session.decodeParameters(s, session.parameters);
                    }
                    else if (s.length() != 0)
                    {
                        files.put("postData", s);
                    }
                }
            }
            else if (RequestMethods.matches(2, session.method))
            {
                // The whole buffer, from 0 to its limit, goes to session.saveTempFile, and its
                // result is stored under the key content.
                files.put("content", session.saveTempFile(order, 0, order.limit(), null));
            }
        }
        finally
        {
            // Runs on every path, including thrown exceptions. In the in-memory branch
            // randomAccessFile is still null, and closeQuietly receives that null.
            HttpServer.closeQuietly(randomAccessFile);
        }
        return files;
    }

    /**
     * Turns a Base64 image from the thumbnailData parameter into a temp file under the storage
     * root and returns it; the page fills that parameter with a data URL from
     * FileReader.readAsDataURL. Returns null when the parameter is absent or empty after decoding,
     * and also for undecodable data or data over 50 MB (52,428,800 bytes), which are reported
     * through Logger2.fail. Callers own the returned file and delete it in their finally blocks
     * once the image has been used.
     */
    public final File saveThumbnailTemp(final HttpRequest session) throws IOException
    {
        String imageData = getParam(session, "thumbnailData");
        if (AppUtils.isNullOrEmpty(imageData))
        {
            return null;
        }
        // Strip a data URL prefix such as "data:image/png;base64,"
        final int index = imageData.indexOf(',');
        // Everything up to and including the first comma is cut, so 'data:image/png;base64,AAAA'
        // becomes 'AAAA'. A bare Base64 string with no comma is decoded as it is.
        if (index >= 0)
        {
            imageData = imageData.substring(index + 1);
        }

        final byte[] decoded;
        try
        {
            decoded = Base64.decode(imageData, 0);
        }
        catch (IllegalArgumentException ignored)
        {
            Logger2.fail("Ảnh không hợp lệ");
            return null;
        }

        if (decoded == null || decoded.length == 0)
        {
            return null;
        }
        // The limit applies to the decoded bytes, so the Base64 text may be about a third longer
        // than this before the check rejects it; the whole image is held in memory by this point.
        if (decoded.length > 50L * 1024L * 1024L)
        {
            Logger2.fail("Ảnh tối đa 50MB");
            return null;
        }
        FileOutputStream outputStream = null;
        try
        {
            final MediaFileHelper n = this.storage;
            // The temp folder .split_media_upload_tmp is placed under the current storage root, on
            // the same volume as the media. A null root makes new File throw NullPointerException,
            // which reaches serve because callers catch only IOException.
            final File file = new File(n.getStorageRoot());
            final File thumbnailDirectory = new File(file, ".split_media_upload_tmp");
            MediaFileHelper.ensureDir(thumbnailDirectory);
            // createTempFile adds a unique middle part to the name, so two uploads in flight do
            // not share a file. The stream is flushed, then closed in finally, also when write
            // fails.
            final File uploadFiles = File.createTempFile("split_upload_thumb_", ".tmp", thumbnailDirectory);
            outputStream = new FileOutputStream(uploadFiles);
            outputStream.write(decoded);
            outputStream.flush();
            return uploadFiles;
        }
        finally
        {
            if (outputStream != null)
            {
                outputStream.close();
            }
        }
    }

    /**
     * Imports one uploaded media file, with an optional cover, into the category named by type. It
     * parses the multipart body, picks the media part, checks the 1.5 GB limit and the display
     * name, and takes a cover from the thumbnailFile part or the thumbnailData fallback. It then
     * hands everything to storage.importFile and answers with the refreshed state plus the new
     * item under item. Validation failures return status code 13 with a message; exceptions from
     * importFile reach serve.
     */
    public final HttpResponse uploadMedia2(final HttpRequest session) throws IOException, ErrorCodeException
    {
        final HashMap uploadFiles = parseBody(session);
        final String type = getParam(session, "type");
        // The page sends the name twice, plain and as nameBase64, and getBase64Param prefers the
        // decoded copy.
        String displayName = getBase64Param(session, "name");
        String uploadPath;
        File mediaFile;
        // The mediaFile part is used only when the map holds a path for it that exists and is a
        // regular file; otherwise mediaFile is cleared so the search below can run.
        if (AppUtils.isNullOrEmpty("mediaFile") || AppUtils.isNullOrEmpty(uploadPath = (String)uploadFiles.get("mediaFile"))
                || !(mediaFile = new File(uploadPath)).exists() || !mediaFile.isFile())
        {
            mediaFile = null;
        }
        // Fall back to the largest uploaded file that is not the thumbnail
        if (mediaFile == null && !uploadFiles.isEmpty())
        {
            // Entries are visited in HashMap order, but only a strictly larger candidate replaces
            // the current pick, so among equal sizes the first one visited wins. With parts x (10
            // MB), y (2 MB) and thumbnailFile (30 MB), x is chosen, because thumbnailFile is
            // skipped by its key whatever its size.
            for (Map.Entry entry : (Set<Map.Entry>)uploadFiles.entrySet())
            {
                if (entry == null || "thumbnailFile".equals(entry.getKey()))
                {
                    continue;
                }
                final String path = (String)entry.getValue();
                File candidate = null;
                if (!AppUtils.isNullOrEmpty(path))
                {
                    final File candidateFile = new File(path);
                    if (candidateFile.exists() && candidateFile.isFile())
                    {
                        candidate = candidateFile;
                    }
                }
                if (candidate == null)
                {
                    continue;
                }
                if (mediaFile == null || candidate.length() > mediaFile.length())
                {
                    mediaFile = candidate;
                }
            }
        }
        // No usable file arrived: the file keys and parameter names that were received are logged,
        // and status code 13 is returned.
        if (mediaFile == null)
        {
            final HashMap parameters = session.parameters;
            Log.d("SMART_KARAOKE_PLAYER",
                    new StringBuilder("Split media upload missing mediaFile, fileKeys=").append(uploadFiles.keySet())
                    .append(", params=").append(parameters == null ? "[]" : (Object)parameters.keySet()).toString());
            return jsonResponse(13, buildResponseMap("Vui lòng chọn video", false));
        }
        // 1536 × 1024 × 1024 = 1,610,612,736 bytes, the same MAX_MEDIA_FILE_BYTES the page checks
        // before sending. This check covers requests that reach the server anyway. The message
        // wording differs for user_music.
        if (mediaFile.length() > 1536L * 1024L * 1024L)
        {
            return jsonResponse(13, buildResponseMap("user_music".equals(type) ? "File tối đa 1.5GB" : "Video tối đa 1.5GB", false));
        }
        // Original client-side file name of the media, passed to importFile along with the display
        // name; for user_music it also supplies the default display name.
        final String mediaFileName = getNamedParam(session, "mediaFile");
        // ads and vj uploads need a name whose sanitized form is not empty; a name that
        // sanitizeFileName reduces to nothing counts as missing.
        if (!"user_music".equals(type) && AppUtils.isNullOrEmpty(MediaFileHelper.sanitizeFileName(displayName)))
        {
            return jsonResponse(13, buildResponseMap("Vui lòng nhập tên", false));
        }
        // user_music may omit the name. It falls back to the original file name passed through
        // stripExtension, mirroring the page's stripFileExtension, which turns 'song.mp3' into
        // 'song'.
        if ("user_music".equals(type) && AppUtils.isNullOrEmpty(MediaFileHelper.sanitizeFileName(displayName)))
        {
            displayName = MediaFileHelper.stripExtension(mediaFileName);
        }
        // Final guard for every type: after the fallback, the sanitized name must still be
        // non-empty. For user_music this fails only when the original file name gives nothing
        // usable.
        if (AppUtils.isNullOrEmpty(MediaFileHelper.sanitizeFileName(displayName)))
        {
            return jsonResponse(13, buildResponseMap("Không tìm thấy tên file", false));
        }
        String thumbnailPath;
        File thumbnailFile;
        // The uploaded cover part is used when it names an existing regular file; otherwise
        // thumbnailFile is null and the data URL route below is tried.
        if (AppUtils.isNullOrEmpty("thumbnailFile") || AppUtils.isNullOrEmpty(thumbnailPath = (String)uploadFiles.get("thumbnailFile"))
                || !(thumbnailFile = new File(thumbnailPath)).exists() || !thumbnailFile.isFile())
        {
            thumbnailFile = null;
        }
        File thumbnailFileTemp = null;
        try
        {
            // thumbnailData is decoded only when no cover part arrived. The temp file is also kept
            // in its own variable so that only a file this method created is deleted later, never
            // the multipart part. thumbnailFile may still be null afterwards, and importFile is
            // then called without a cover.
            if (thumbnailFile == null)
            {
                thumbnailFileTemp = this.saveThumbnailTemp(session);
                thumbnailFile = thumbnailFileTemp;
            }
        }
        catch (IOException e2)
        {
            // An IOException while writing the temp cover becomes a status code 13 reply with its
            // message instead of reaching serve.
            return jsonResponse(13, buildResponseMap(e2.getMessage(), false));
        }
        // Original cover file name, from thumbnailFileNameBase64 or thumbnailFileName first, then
        // thumbnailFileBase64 or thumbnailFile.
        final String thumbnailFileName = getNamedParam(session, "thumbnailFile");
        try
        {
            final MediaFileHelper n = this.storage;
            // importFile receives the unsanitized displayName together with both original file
            // names. The returned item's displayName is used in the message, so it must not be
            // null.
            final MediaItem2 item = n.importFile(type, displayName, mediaFile, mediaFileName, thumbnailFile, thumbnailFileName);
            // The UI refresh is posted after the item is stored and before the reply is built.
            this.refreshUi();
            final LinkedHashMap response = buildResponseMap("Đã thêm " + item.displayName, true);
            response.put("item", toMap(item));
            return jsonResponse(2, response);
        }
        finally
        {
            // Removes only the decoded temp cover, and does so also when importFile throws.
            if (thumbnailFileTemp != null && thumbnailFileTemp.exists())
            {
                thumbnailFileTemp.delete();
            }
        }
    }

    /**
     * Changes an item's display name by rewriting its info file with the sanitized name followed
     * by a line break. The media file keeps its name, so URLs built from fileName remain the same.
     * The item is found from type and fileName; failures are reported through Logger2.fail and
     * return null, and success answers with the fresh state and the re-read item.
     */
    public final HttpResponse renameMedia(final HttpRequest session) throws IOException, ErrorCodeException
    {
        // Called only for its side effect: the urlencoded body fills session.parameters, which the
        // getParam calls below read.
        parseBody(session);
        final String type = getParam(session, "type");
        final String fileName = getBase64Param(session, "fileName");
        final String displayName = getBase64Param(session, "name");
        // resolveFile maps the category and stored file name to a File. A null or missing result
        // stops the rename before anything is written.
        final File file = this.storage.resolveFile(type, fileName);
        if (file == null || !file.exists())
        {
            Logger2.fail("Không tìm thấy file");
            return null;
        }
        // The sanitized form is what gets saved, so the name shown afterwards may differ from what
        // was typed.
        final String sanitizeFileName = MediaFileHelper.sanitizeFileName(displayName);
        if (AppUtils.isNullOrEmpty(sanitizeFileName))
        {
            Logger2.fail("Tên đang trống");
            return null;
        }
        // getInfoFile gives the path of the file that holds the display name. That file need not
        // exist yet, since FileOutputStream creates it, but a null path stops the rename.
        final File infoFile = MediaFileHelper.getInfoFile(file);
        if (infoFile == null)
        {
            Logger2.fail("Không tìm thấy file tên hiển thị");
            return null;
        }

        BufferedWriter writer = null;
        try
        {
            // UTF-8 is named explicitly so non-ASCII names do not depend on the device's default
            // charset. FileOutputStream truncates the previous name, and closing the writer in
            // finally flushes it.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(infoFile), "UTF-8"));
            writer.write(sanitizeFileName);
            writer.newLine();
        }
        finally
        {
            if (writer != null)
            {
                writer.close();
            }
        }
        // The item is rebuilt from disk after writing, so displayName in the reply is what
        // toMediaItem reads back rather than the submitted text.
        final MediaItem2 updatedItem = MediaFileHelper.toMediaItem(file, type);
        this.refreshUi();
        final LinkedHashMap response = buildResponseMap("Đã đổi tên thành " + updatedItem.displayName, true);
        response.put("item", toMap(updatedItem));
        return jsonResponse(2, response);
    }

    /**
     * Replaces the cover image of an existing item. The new image comes from the multipart
     * thumbnailFile part when present, otherwise from the thumbnailData data URL decoded into a
     * temp file. MediaFileHelper.saveUpload writes it into the media file's folder, and the item
     * is re-read for the reply. A temp file, if one was made, is deleted in finally.
     */
    public final HttpResponse replaceThumbnail(final HttpRequest session) throws IOException, ErrorCodeException
    {
        final HashMap uploadFiles = parseBody(session);
        final String type = getParam(session, "type");
        final String fileName = getBase64Param(session, "fileName");
        final String thumbnailFile = (String)uploadFiles.get("thumbnailFile");
        MediaItem2 item;
        File thumbnailFile2;
        try
        {
            item = null;
            // saveThumbnailTemp is called only when no multipart path exists, so at most one of
            // the two sources is set. An IOException there returns status code 13 at once.
            thumbnailFile2 = (AppUtils.isNullOrEmpty(thumbnailFile) ? this.saveThumbnailTemp(session) : null);
        }
        catch (IOException e)
        {
            return jsonResponse(13, buildResponseMap(e.getMessage(), false));
        }
        if (AppUtils.isNullOrEmpty(thumbnailFile) && thumbnailFile2 == null)
        {
            return jsonResponse(13, buildResponseMap("Chưa chọn ảnh", false));
        }
        File resolvedThumbnailFile;
        // A non-empty multipart value is taken as a path without checking it here; existence and
        // isFile are checked below before saveUpload.
        if (AppUtils.isNullOrEmpty(thumbnailFile))
        {
            resolvedThumbnailFile = thumbnailFile2;
        }
        else
        {
            resolvedThumbnailFile = new File(thumbnailFile);
        }
        // Original name of the new image, read first from thumbnailFileNameBase64 or
        // thumbnailFileName; saveUpload receives it together with the category, the media's folder
        // and the media file.
        final String sourceFileName = getNamedParam(session, "thumbnailFile");

        try
        {
            final File mediaFile = this.storage.resolveFile(type, fileName);
            if (mediaFile != null && mediaFile.exists())
            {
                if (resolvedThumbnailFile != null && resolvedThumbnailFile.exists() && resolvedThumbnailFile.isFile())
                {
                    // The cover goes into the media file's parent folder, and the item is rebuilt
                    // afterwards so the reply reflects the state after saving.
                    MediaFileHelper.saveUpload(type, mediaFile.getParentFile(), mediaFile, resolvedThumbnailFile, sourceFileName);
                    item = MediaFileHelper.toMediaItem(mediaFile, type);
                }
                else
                {
                    Logger2.fail("Không tìm thấy ảnh");
                }
            }
            else
            {
                Logger2.fail("Không tìm thấy file");
            }
            this.refreshUi();
            final LinkedHashMap response = buildResponseMap("Đã đổi ảnh cho " + item.displayName, true);
            response.put("item", toMap(item));
            return jsonResponse(2, response);
        }
        finally
        {
            // Cleanup covers only the decoded temp image; a multipart path from parseBody is not
            // deleted here.
            if (thumbnailFile2 != null && thumbnailFile2.exists())
            {
                thumbnailFile2.delete();
            }
        }
    }

    /**
     * Moves one item a single step up or down in its category's saved order by swapping it with
     * its neighbour in the list from listFileNames and storing that list with saveOrder. An item
     * missing from the list is first appended, then moved from the end. A move past either end
     * changes nothing but still gets the success reply; the page disables Up on the first item and
     * Down on the last.
     */
    public final HttpResponse moveMedia(final HttpRequest session) throws IOException, ErrorCodeException
    {
        parseBody(session);
        final String type = getParam(session, "type");
        final String fileName = getBase64Param(session, "fileName");
        final String direction = getParam(session, "direction");
        // direction maps to a list offset: 'up' is -1, 'down' is +1, and anything else is 0, which
        // the check below rejects.
        int offset;
        if ("up".equals(direction))
        {
            offset = -1;
        }
        else if ("down".equals(direction))
        {
            offset = 1;
        }
        else
        {
            offset = 0;
        }
        final MediaFileHelper storage = this.storage;
        // Values such as 'UP' or an empty direction fail here with a Logger2.fail message and a
        // null return.
        if (offset != -1 && offset != 1)
        {
            Logger2.fail("Hướng di chuyển không hợp lệ");
            return null;
        }
        final File file = storage.resolveFile(type, fileName);
        if (file != null && file.exists())
        {
            final ArrayList fileNames = storage.listFileNames(type);
            int index = fileNames.indexOf(file.getName());
            // If the stored order lacks this file, it is appended so it counts as the last entry:
            // with order [a, b] and file c, the list becomes [a, b, c] with index 2, and moving c
            // up saves [a, c, b].
            if (index < 0)
            {
                fileNames.add(file.getName());
                index = fileNames.size() - 1;
            }
            // With [a, b, c] and b moving up, index is 1 and target is 0, and [b, a, c] is saved
            // after the swap. Moving a up gives target -1, which fails the bounds check, so
            // nothing is saved.
            final int target = offset + index;
            if (target >= 0 && target < fileNames.size())
            {
                Collections.swap(fileNames, index, target);
                storage.saveOrder(type, fileNames);
            }
            // The refresh and the success reply follow whether or not a swap took place.
            this.refreshUi();
            return jsonResponse(2, buildResponseMap("Đã đổi thứ tự", true));
        }
        Logger2.fail("Không tìm thấy file");
        return null;
    }

    /**
     * Switches the storage root. It normalizes storagePath with trimTrailingSlashes, requires an
     * existing directory, makes sure the media folders exist under it, and saves the path in app
     * preferences under key_split_media_storage_path. The reply is built afterwards by
     * buildResponseMap, which reads the root through storage.getStorageRoot.
     */
    public final HttpResponse selectStorage(final HttpRequest session) throws IOException, ErrorCodeException
    {
        parseBody(session);
        final String storagePath = getParam(session, "storagePath");
        final MediaFileHelper storage = this.storage;
        // The value is validated in its normalized form; an empty result, as when nothing is
        // selected, stops the change.
        final String normalizedPath = MediaFileHelper.trimTrailingSlashes(storagePath);
        if (AppUtils.isNullOrEmpty(normalizedPath))
        {
            Logger2.fail("Chưa chọn bộ nhớ");
            return null;
        }
        final File storageDir = new File(normalizedPath);
        // The path must already exist and be a directory; this handler creates no root folders,
        // only the media folders beneath an existing root.
        if (!storageDir.exists() || !storageDir.isDirectory())
        {
            Logger2.fail("Bộ nhớ không hợp lệ");
            return null;
        }
        // ensureMediaDirs runs before the preference is written, so an exception from it leaves
        // the previous root stored.
        MediaFileHelper.ensureMediaDirs(normalizedPath);
        AppUtils.setStringPref(storage.appContext, "key_split_media_storage_path", normalizedPath);
        this.refreshUi();
        return jsonResponse(2, buildResponseMap("Đã đổi bộ nhớ", true));
    }

    /**
     * Deletes an item's media file, then its cover and info files, and removes its name from the
     * saved order. Only the media deletion is checked: if it fails, nothing else is removed and
     * null is returned after Logger2.fail, while cover or info files that fail to delete are
     * ignored. The state reply is sent both after a deletion and when type and fileName resolve to
     * nothing.
     */
    public final HttpResponse deleteMedia(final HttpRequest session) throws IOException, ErrorCodeException
    {
        parseBody(session);
        final String type = getParam(session, "type");
        final String fileName = getBase64Param(session, "fileName");
        final MediaFileHelper storage = this.storage;
        final File resolvedFile = storage.resolveFile(type, fileName);

        if (resolvedFile != null && resolvedFile.exists())
        {
            // Cover and info paths are taken before deleting, while the media file still exists,
            // since both are derived from it.
            final File coverFile = MediaFileHelper.getCoverFile(resolvedFile);
            final File infoFile = MediaFileHelper.getInfoFile(resolvedFile);
            if (!resolvedFile.delete())
            {
                Logger2.fail("Không xóa được file");
                return null;
            }
            if (coverFile != null && coverFile.exists())
            {
                coverFile.delete();
            }
            if (infoFile != null && infoFile.exists())
            {
                infoFile.delete();
            }
            final String deletedFileName = resolvedFile.getName();
            // The order is saved only when the name was actually listed; ArrayList.remove(Object)
            // removes the first match and reports whether it found one.
            final ArrayList fileNames = storage.listFileNames(type);
            if (fileNames.remove(deletedFileName))
            {
                storage.saveOrder(type, fileNames);
            }
        }
        this.refreshUi();
        return jsonResponse(2, buildResponseMap("Đã xóa", true));
    }

    /**
     * Streams a media file for inline playback or as a download. The file must resolve, exist, be
     * a regular file and have an extension allowed for its type; otherwise the reply is plain text
     * with status code 16. The content type is picked from .mp4, .mov and .mkv, with octet-stream
     * for anything else. Without download=1, a single 'bytes=' Range gets a partial reply;
     * download=1 ignores Range and sends the whole file as an attachment.
     */
    public final HttpResponse serveMediaFile(final HttpRequest session) throws IOException
    {
        final String type = getParam(session, "type");
        final String fileName = getBase64Param(session, "fileName");
        final File file = this.storage.resolveFile(type, fileName);
        // Only files whose extension isAllowedExtension accepts for the type are served, so other
        // files that resolveFile can reach get the not-found reply.
        File mediaFile = (file == null || !file.exists() || !file.isFile()
                || !MediaFileHelper.isAllowedExtension(type, MediaFileHelper.getExtension(file.getName()))) ? null : file;
        if (mediaFile == null || !mediaFile.exists() || !mediaFile.isFile())
        {
            return HttpServer.newFixedLengthResponse("text/plain", 16, "Không tìm thấy file");
        }
        final String extension = MediaFileHelper.getExtension(mediaFile.getName());
        String mimeType;
        if (".mp4".equals(extension))
        {
            mimeType = "video/mp4";
        }
        else if (".mov".equals(extension))
        {
            mimeType = "video/quicktime";
        }
        else if (".mkv".equals(extension))
        {
            mimeType = "video/x-matroska";
        }
        else
        {
            mimeType = "application/octet-stream";
        }
        // download=1 skips the Range block entirely, so a download always gets the full file with
        // status code 2 and an attachment disposition.
        final boolean download = "1".equals(getParam(session, "download"));
        if (!download)
        {
            HttpResponse rangeResponse = null;
            // Range is read by lower-case header key, and only the 'bytes=' unit is handled. A
            // header without a dash, such as 'bytes=100', leaves rangeResponse null, so the full
            // file is sent.
            final String range = (String)session.headers.get("range");
            if (!AppUtils.isNullOrEmpty(range) && range.startsWith("bytes="))
            {
                final long length = mediaFile.length();
                final String rangeValue = range.substring(6).trim();
                final int dash = rangeValue.indexOf('-');
                if (dash >= 0)
                {
                    try
                    {
                        final long start;
                        final long end;
                        if (dash == 0)
                        {
                            // Suffix range: the last N bytes
                            final long suffixLength = Long.parseLong(rangeValue.substring(1));
                            // bytes=-0 asks for zero bytes and is unsatisfiable. For a 1000-byte
                            // file, bytes=-200 gives start 800 and end 999, and bytes=-5000 clamps
                            // start to 0 and returns the whole file as a range.
                            if (suffixLength <= 0L)
                            {
                                return rangeNotSatisfiable(length);
                            }
                            start = Math.max(0L, length - suffixLength);
                            end = length - 1L;
                        }
                        else
                        {
                            // Open-ended form: for a 1000-byte file, bytes=100- gives 100 to 999.
                            // A list of ranges such as bytes=0-1,5-9 fails Long.parseLong on
                            // '1,5-9'.
                            start = Long.parseLong(rangeValue.substring(0, dash));
                            final String endValue = rangeValue.substring(dash + 1);
                            end = (AppUtils.isNullOrEmpty(endValue) ? (length - 1L) : Long.parseLong(endValue));
                        }
                        // Rejects a start at or past the end and an end before the start;
                        // bytes=1000- on a 1000-byte file fails start < length. For an empty file
                        // every range fails, because no start is below a length of 0.
                        if (start >= 0L && end >= start && start < length)
                        {
                            // The end is clamped to the last byte: bytes=900-2000 on a 1000-byte
                            // file serves 900 to 999, a length of 100, with Content-Range 'bytes
                            // 900-999/1000'.
                            final long safeEnd = Math.min(end, length - 1L);
                            final long responseLength = safeEnd - start + 1L;
                            final FileInputStream inputStream = new FileInputStream(mediaFile);
                            // InputStream.skip may skip fewer bytes than asked, or none. When it
                            // returns 0 or less, one byte is read to make progress, and a -1 read
                            // ends the loop at end of file, so the loop cannot spin.
                            long skipped = start;
                            while (skipped > 0L)
                            {
                                final long result = inputStream.skip(skipped);
                                if (result <= 0L)
                                {
                                    if (inputStream.read() == -1)
                                    {
                                        break;
                                    }
                                    skipped -= 1L;
                                }
                                else
                                {
                                    skipped -= result;
                                }
                            }
                            // The positioned stream is handed over with status code 6 and
                            // responseLength as its length, so the reply covers just the requested
                            // span.
                            rangeResponse = new HttpResponse(6, mimeType, inputStream, responseLength);
                            rangeResponse.addHeader("Content-Range", "bytes " + start + "-" + safeEnd + "/" + length);
                            setFileHeaders(rangeResponse, mediaFile, false);
                        }
                        else
                        {
                            rangeResponse = rangeNotSatisfiable(length);
                        }
                    }
                    catch (NumberFormatException e)
                    {
                        // Parse failures of either bound end here with the unsatisfiable reply
                        // instead of an exception reaching serve.
                        rangeResponse = rangeNotSatisfiable(length);
                    }
                }
            }
            if (rangeResponse != null)
            {
                return rangeResponse;
            }
        }
        // Full-file reply, used for downloads, for requests without a usable Range and for headers
        // that lack a dash. setFileHeaders still advertises byte ranges, so a player can follow up
        // with Range requests.
        final HttpResponse response = new HttpResponse(2, mimeType, new FileInputStream(mediaFile), mediaFile.length());
        setFileHeaders(response, mediaFile, download);
        return response;
    }

    /**
     * Streams an item's cover image: resolves the media file, asks getCoverFile for its cover, and
     * sends it as PNG, WebP, or JPEG for any other extension. A missing item or cover gives plain
     * text with status code 16. Unlike media, covers may be cached for 86400 seconds, one day; the
     * page adds a t parameter derived from thumbnailLastModified, so a replaced cover gets a new
     * URL.
     */
    public final HttpResponse serveThumbnail(final HttpRequest session) throws FileNotFoundException
    {
        final String type = getParam(session, "type");
        final String fileName = getBase64Param(session, "fileName");
        final File file = this.storage.resolveFile(type, fileName);
        File thumbnail = null;
        if (file != null && file.exists())
        {
            thumbnail = MediaFileHelper.getCoverFile(file);
        }
        if (thumbnail == null || !thumbnail.exists() || !thumbnail.isFile())
        {
            return HttpServer.newFixedLengthResponse("text/plain", 16, "Không tìm thấy ảnh");
        }
        final String extension = MediaFileHelper.getExtension(thumbnail.getName());
        String mimeType;
        if (".png".equals(extension))
        {
            mimeType = "image/png";
        }
        else if (".webp".equals(extension))
        {
            mimeType = "image/webp";
        }
        else
        {
            mimeType = "image/jpeg";
        }
        final HttpResponse response = new HttpResponse(2, mimeType, new FileInputStream(thumbnail), thumbnail.length());
        response.addHeader("Cache-Control", "private, max-age=86400");
        return response;
    }

    public static HttpResponse rangeNotSatisfiable(final long fileSize)
    {
        final HttpResponse response = HttpServer.newFixedLengthResponse("text/plain", 26, "Vùng phát không hợp lệ");
        response.addHeader("Content-Range", "bytes */" + fileSize);
        return response;
    }

    /**
     * Adds the headers shared by full and partial media replies: byte-range support, no caching,
     * and a Content-Disposition that names the file inline or as an attachment. Double quotes are
     * stripped from the name so it cannot end the quoted filename early; 'a"b.mp4' is sent as
     * 'ab.mp4'.
     */
    public static void setFileHeaders(final HttpResponse response, final File file, final boolean asAttachment) {
       response.addHeader("Accept-Ranges", "bytes");
       response.addHeader("Cache-Control", "no-store");


       if (asAttachment) {
          response.addHeader("Content-Disposition", "attachment; filename=\"" + file.getName().replace("\"", "") + "\"");
       } else {
          response.addHeader("Content-Disposition", "inline; filename=\"" + file.getName().replace("\"", "") + "\"");
       }

    }

    /**
     * Serializes a response map with the shared Gson and wraps it as UTF-8 JSON with the given
     * status code, marked no-store so the page's fetch calls do not reuse cached state.
     */
    public final HttpResponse jsonResponse(final int code, final LinkedHashMap responseData)
    {
        final HttpResponse response = HttpServer.newFixedLengthResponse("application/json; charset=utf-8", code, this.gson.toJson(responseData));
        response.addHeader("Cache-Control", "no-store");
        return response;
    }

    /**
     * Posts a RefreshTask built with the activity and (byte) 5 to the host through runOnUiThread,
     * since Android view work must run on the UI thread. It returns at once, and each call posts
     * its own task.
     */
    public final void refreshUi()
    {
        final ActivityRef activity = this.activity;
        if (activity != null)
        {
            activity.host.runOnUiThread(new RefreshTask(activity, (byte)5));
        }
    }

    /**
     * Returns the whole manager page as one string: inline CSS, markup for the storage selector,
     * three upload forms with their lists, and modals for preview, feedback, rename and delete,
     * plus a script that drives the /api endpoints. The script loads /api/state at startup,
     * renders each category from the JSON, and after each change renders again from the state the
     * server returns. Placeholder tokens in accept attributes are replaced at the end with each
     * category's allowed extensions, so the file pickers follow MediaFileHelper.
     */
    public static String buildPage()
{
    // Script side of the contract: names are sent both plain and as Base64 from utf8ToBase64.
    // Uploads and cover changes send FormData, with uploads going through XMLHttpRequest for
    // progress, while other calls send URLSearchParams. api treats a non-ok status or
    // success=false as an error and shows its message. The page refuses uploads over 1.5 GB, or
    // ads and vj without a name, before sending. It reads a chosen cover into thumbnailData as
    // well as sending the file part, makes .skp items download-only, and disables Up and Down at
    // the list ends.
    String page = "<!DOCTYPE html>\n"
            + "<html lang=\"vi\">\n"
            + "<head>\n"
            + "  <meta charset=\"utf-8\">\n"
            + "  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n"
            + "  <title>Quản lý ADS, VJ & USER_MUSIC</title>\n"
            + "  <style>\n"
            + "    :root {\n"
            + "      --bg: #0b1220;\n"
            + "      --panel: rgba(15, 23, 42, 0.88);\n"
            + "      --panel-strong: #111c33;\n"
            + "      --line: rgba(148, 163, 184, 0.18);\n"
            + "      --text: #e5eefc;\n"
            + "      --muted: #9fb0cb;\n"
            + "      --accent: #2dd4bf;\n"
            + "      --accent-strong: #14b8a6;\n"
            + "      --warn: #fb7185;\n"
            + "      --card: rgba(30, 41, 59, 0.68);\n"
            + "      --shadow: 0 18px 50px rgba(2, 8, 23, 0.45);\n"
            + "    }\n"
            + "    * { box-sizing: border-box; }\n"
            + "    body {\n"
            + "      margin: 0;\n"
            + "      min-height: 100vh;\n"
            + "      font-family: \"Segoe UI\", \"Helvetica Neue\", sans-serif;\n"
            + "      color: var(--text);\n"
            + "      background:\n"
            + "        radial-gradient(circle at top left, rgba(45, 212, 191, 0.16), transparent 28%),\n"
            + "        radial-gradient(circle at top right, rgba(59, 130, 246, 0.18), transparent 24%),\n"
            + "        linear-gradient(135deg, #060b16, #0e1729 40%, #101b31 100%);\n"
            + "    }\n"
            + "    .shell {\n"
            + "      max-width: 1280px;\n"
            + "      margin: 0 auto;\n"
            + "      padding: 32px 20px 56px;\n"
            + "    }\n"
            + "    .hero {\n"
            + "      display: flex;\n"
            + "      flex-wrap: wrap;\n"
            + "      align-items: center;\n"
            + "      justify-content: space-between;\n"
            + "      gap: 20px;\n"
            + "      margin-bottom: 24px;\n"
            + "    }\n"
            + "    .hero h1 {\n"
            + "      margin: 0;\n"
            + "      font-size: clamp(20px, 2.6vw, 28px);\n"
            + "      line-height: 1.18;\n"
            + "      letter-spacing: 0.04em;\n"
            + "    }\n"
            + "    .badge {\n"
            + "      display: inline-flex;\n"
            + "      align-items: center;\n"
            + "      gap: 8px;\n"
            + "      border: 1px solid rgba(45, 212, 191, 0.28);\n"
            + "      background: rgba(13, 148, 136, 0.16);\n"
            + "      color: #b7fff4;\n"
            + "      padding: 10px 14px;\n"
            + "      border-radius: 999px;\n"
            + "      font-size: 13px;\n"
            + "    }\n"
            + "    .panel {\n"
            + "      background: var(--panel);\n"
            + "      border: 1px solid var(--line);\n"
            + "      border-radius: 24px;\n"
            + "      box-shadow: var(--shadow);\n"
            + "      backdrop-filter: blur(18px);\n"
            + "    }\n"
            + "    .storage-panel {\n"
            + "      padding: 22px;\n"
            + "      margin-bottom: 22px;\n"
            + "    }\n"
            + "    .storage-panel h2,\n"
            + "    .section-header h2 {\n"
            + "      margin: 0;\n"
            + "      font-size: 20px;\n"
            + "      letter-spacing: 0.03em;\n"
            + "    }\n"
            + "    .storage-row,\n"
            + "    .upload-row {\n"
            + "      display: flex;\n"
            + "      flex-wrap: wrap;\n"
            + "      gap: 14px;\n"
            + "      align-items: end;\n"
            + "      margin-top: 16px;\n"
            + "    }\n"
            + "    .field {\n"
            + "      flex: 1 1 240px;\n"
            + "    }\n"
            + "    .field label {\n"
            + "      display: block;\n"
            + "      margin-bottom: 8px;\n"
            + "      color: var(--muted);\n"
            + "      font-size: 13px;\n"
            + "    }\n"
            + "    .storage-space {\n"
            + "      margin-top: 12px;\n"
            + "      color: var(--muted);\n"
            + "      font-size: 13px;\n"
            + "      line-height: 1.45;\n"
            + "      font-weight: 700;\n"
            + "    }\n"
            + "    .storage-control-row {\n"
            + "      display: flex;\n"
            + "      gap: 14px;\n"
            + "      align-items: center;\n"
            + "    }\n"
            + "    .storage-control-row select {\n"
            + "      flex: 1 1 auto;\n"
            + "      min-width: 0;\n"
            + "    }\n"
            + "    .storage-control-row .button {\n"
            + "      flex: 0 0 auto;\n"
            + "      white-space: nowrap;\n"
            + "    }\n"
            + "    select,\n"
            + "    input[type=\"text\"],\n"
            + "    input[type=\"file\"] {\n"
            + "      width: 100%;\n"
            + "      border-radius: 14px;\n"
            + "      border: 1px solid rgba(148, 163, 184, 0.24);\n"
            + "      background: rgba(15, 23, 42, 0.84);\n"
            + "      color: var(--text);\n"
            + "      padding: 12px 14px;\n"
            + "      font-size: 15px;\n"
            + "    }\n"
            + "    .button {\n"
            + "      border: 1px solid #3a556e;\n"
            + "      border-radius: 8px;\n"
            + "      background: linear-gradient(#243e54, #1a2e42);\n"
            + "      color: #edf5fb;\n"
            + "      padding: 12px 18px;\n"
            + "      font-size: 14px;\n"
            + "      font-weight: 700;\n"
            + "      cursor: pointer;\n"
            + "      transition: transform 0.16s ease, opacity 0.16s ease, background 0.16s ease;\n"
            + "    }\n"
            + "    .button:hover { transform: translateY(-1px); }\n"
            + "    .button:focus-visible {\n"
            + "      outline: 1px solid #b2e9f4;\n"
            + "      outline-offset: -3px;\n"
            + "      box-shadow: inset 0 0 5px #6ecfe52e;\n"
            + "      background: linear-gradient(#2b4b61, #203a50);\n"
            + "    }\n"
            + "    .button:active { background: linear-gradient(#356179, #254858); }\n"
            + "    .button:disabled { opacity: 0.45; cursor: wait; transform: none; }\n"
            + "    .grid {\n"
            + "      display: grid;\n"
            + "      grid-template-columns: 1fr;\n"
            + "      gap: 22px;\n"
            + "    }\n"
            + "    .card {\n"
            + "      padding: 22px;\n"
            + "    }\n"
            + "    .section-header {\n"
            + "      display: flex;\n"
            + "      align-items: center;\n"
            + "      justify-content: space-between;\n"
            + "      gap: 12px;\n"
            + "    }\n"
            + "    .section-header p {\n"
            + "      margin: 6px 0 0;\n"
            + "      color: var(--muted);\n"
            + "      font-size: 13px;\n"
            + "    }\n"
            + "    .counter {\n"
            + "      min-width: 56px;\n"
            + "      text-align: center;\n"
            + "      padding: 10px 12px;\n"
            + "      border-radius: 14px;\n"
            + "      background: rgba(45, 212, 191, 0.12);\n"
            + "      color: #b7fff4;\n"
            + "      font-weight: 700;\n"
            + "    }\n"
            + "    .list {\n"
            + "      margin-top: 18px;\n"
            + "      display: grid;\n"
            + "      gap: 12px;\n"
            + "    }\n"
            + "    .item {\n"
            + "      display: flex;\n"
            + "      justify-content: space-between;\n"
            + "      gap: 14px;\n"
            + "      padding: 16px;\n"
            + "      border-radius: 18px;\n"
            + "      background: var(--card);\n"
            + "      border: 1px solid rgba(148, 163, 184, 0.12);\n"
            + "    }\n"
            + "    .item-content {\n"
            + "      flex: 1;\n"
            + "      min-width: 0;\n"
            + "    }\n"
            + "    .thumbnail {\n"
            + "      width: 180px;\n"
            + "      height: 101px;\n"
            + "      flex: 0 0 auto;\n"
            + "      display: grid;\n"
            + "      place-items: center;\n"
            + "      border-radius: 12px;\n"
            + "      overflow: hidden;\n"
            + "      background: rgba(15, 23, 42, 0.72);\n"
            + "      border: 1px solid rgba(148, 163, 184, 0.18);\n"
            + "      color: var(--muted);\n"
            + "      font-size: 11px;\n"
            + "      text-align: center;\n"
            + "    }\n"
            + "    .thumbnail img {\n"
            + "      width: 100%;\n"
            + "      height: 100%;\n"
            + "      object-fit: cover;\n"
            + "      display: block;\n"
            + "    }\n"
            + "    .thumbnail.ads {\n"
            + "      width: 90px;\n"
            + "      height: 160px;\n"
            + "    }\n"
            + "    .preview-modal {\n"
            + "      position: fixed;\n"
            + "      inset: 0;\n"
            + "      display: none;\n"
            + "      align-items: center;\n"
            + "      justify-content: center;\n"
            + "      padding: 24px;\n"
            + "      background: rgba(2, 8, 23, 0.82);\n"
            + "      z-index: 20;\n"
            + "    }\n"
            + "    .preview-modal.open {\n"
            + "      display: flex;\n"
            + "    }\n"
            + "    .preview-dialog {\n"
            + "      width: min(960px, 100%);\n"
            + "      background: #020817;\n"
            + "      border: 1px solid rgba(148, 163, 184, 0.24);\n"
            + "      border-radius: 18px;\n"
            + "      box-shadow: var(--shadow);\n"
            + "      overflow: hidden;\n"
            + "    }\n"
            + "    .preview-header {\n"
            + "      display: flex;\n"
            + "      align-items: center;\n"
            + "      justify-content: space-between;\n"
            + "      gap: 12px;\n"
            + "      padding: 14px 16px;\n"
            + "      border-bottom: 1px solid rgba(148, 163, 184, 0.16);\n"
            + "    }\n"
            + "    .preview-title {\n"
            + "      font-weight: 700;\n"
            + "    }\n"
            + "    .preview-video {\n"
            + "      width: 100%;\n"
            + "      max-height: 76vh;\n"
            + "      display: block;\n"
            + "      background: #000;\n"
            + "    }\n"
            + "    .item-title {\n"
            + "      font-size: 16px;\n"
            + "      font-weight: 700;\n"
            + "    }\n"
            + "    .item-meta {\n"
            + "      margin-top: 6px;\n"
            + "      color: var(--muted);\n"
            + "      font-size: 12px;\n"
            + "      word-break: break-all;\n"
            + "    }\n"
            + "    .actions {\n"
            + "      display: flex;\n"
            + "      gap: 8px;\n"
            + "      flex-wrap: wrap;\n"
            + "      justify-content: end;\n"
            + "      align-content: center;\n"
            + "    }\n"
            + "    .empty {\n"
            + "      padding: 22px;\n"
            + "      border-radius: 18px;\n"
            + "      border: 1px dashed rgba(148, 163, 184, 0.22);\n"
            + "      background: rgba(15, 23, 42, 0.35);\n"
            + "      color: var(--muted);\n"
            + "      text-align: center;\n"
            + "    }\n"
            + "    .feedback-modal {\n"
            + "      position: fixed;\n"
            + "      inset: 0;\n"
            + "      display: none;\n"
            + "      align-items: center;\n"
            + "      justify-content: center;\n"
            + "      padding: 24px;\n"
            + "      background: rgba(2, 8, 23, 0.68);\n"
            + "      z-index: 30;\n"
            + "    }\n"
            + "    #feedbackModal {\n"
            + "      z-index: 40;\n"
            + "    }\n"
            + "    .feedback-modal.open {\n"
            + "      display: flex;\n"
            + "    }\n"
            + "    .feedback-dialog {\n"
            + "      width: min(420px, 100%);\n"
            + "      padding: 22px;\n"
            + "      border-radius: 18px;\n"
            + "      background: #081120;\n"
            + "      border: 1px solid rgba(148, 163, 184, 0.24);\n"
            + "      box-shadow: var(--shadow);\n"
            + "    }\n"
            + "    .feedback-title {\n"
            + "      margin: 0;\n"
            + "      font-size: 20px;\n"
            + "    }\n"
            + "    .feedback-message {\n"
            + "      margin: 10px 0 18px;\n"
            + "      color: var(--muted);\n"
            + "      line-height: 1.45;\n"
            + "    }\n"
            + "    .dialog-actions {\n"
            + "      display: flex;\n"
            + "      justify-content: flex-end;\n"
            + "      gap: 10px;\n"
            + "      margin-top: 18px;\n"
            + "    }\n"
            + "    .rename-field {\n"
            + "      margin-top: 14px;\n"
            + "    }\n"
            + "    .feedback-dialog.success {\n"
            + "      border-color: rgba(45, 212, 191, 0.36);\n"
            + "    }\n"
            + "    .feedback-dialog.error {\n"
            + "      border-color: rgba(244, 63, 94, 0.38);\n"
            + "    }\n"
            + "    @media (max-width: 720px) {\n"
            + "      .shell { padding: 20px 14px 40px; }\n"
            + "      .item { flex-direction: column; }\n"
            + "      .thumbnail { width: 100%; height: auto; aspect-ratio: 16 / 9; }\n"
            + "      .thumbnail.ads { width: min(180px, 100%); height: auto; aspect-ratio: 9 / 16; }\n"
            + "      .actions { justify-content: start; }\n"
            + "    }\n"
            + "  </style>\n"
            + "</head>\n"
            + "<body>\n"
            + "  <div class=\"shell\">\n"
            + "    <div class=\"hero\">\n"
            + "      <div>\n"
            + "        <h1>QUẢN LÝ ADS, VJ & USER_MUSIC</h1>\n"
            + "      </div>\n"
            + "    </div>\n"
            + "\n"
            + "    <div class=\"panel storage-panel\">\n"
            + "      <h2>Bộ nhớ</h2>\n"
            + "      <div class=\"storage-row\">\n"
            + "        <div class=\"field\">\n"
            + "          <label for=\"storageSelect\">Bộ nhớ ADS / VJ / USER_MUSIC</label>\n"
            + "          <div class=\"storage-control-row\">\n"
            + "            <select id=\"storageSelect\"></select>\n"
            + "            <button class=\"button\" id=\"reloadButton\" type=\"button\">Tải lại</button>\n"
            + "          </div>\n"
            + "          <div class=\"storage-space\" id=\"storageSpaceInfo\"></div>\n"
            + "        </div>\n"
            + "      </div>\n"
            + "    </div>\n"
            + "\n"
            + "    <div class=\"grid\">\n"
            + "      <section class=\"panel card\">\n"
            + "        <div class=\"section-header\">\n"
            + "          <div>\n"
            + "            <h2>ADS</h2>\n"
            + "            <p>Video quảng cáo trong thư mục /ads</p>\n"
            + "          </div>\n"
            + "          <div class=\"counter\" id=\"adsCount\">0</div>\n"
            + "        </div>\n"
            + "        <form class=\"upload-row\" id=\"adsForm\">\n"
            + "          <div class=\"field\">\n"
            + "            <label for=\"adsName\">Tên ADS</label>\n"
            + "            <input id=\"adsName\" name=\"name\" type=\"text\" placeholder=\"Nhập tên ADS\" required>\n"
            + "          </div>\n"
            + "          <div class=\"field\">\n"
            + "            <label for=\"adsFile\">Chọn video mp4 | mkv | skp | mov</label>\n"
            + "            <input id=\"adsFile\" name=\"mediaFile\" type=\"file\" accept=\"__ADS_ACCEPT__\" required>\n"
            + "          </div>\n"
            + "          <div class=\"field\">\n"
            + "            <label for=\"adsThumbnailFile\">Chọn ảnh jpg | jpeg | png | webp (không bắt buộc)</label>\n"
            + "            <input id=\"adsThumbnailFile\" name=\"thumbnailFile\" type=\"file\" accept=\"__ADS_THUMB_ACCEPT__\">\n"
            + "          </div>\n"
            + "          <button class=\"button\" type=\"submit\">Thêm ADS</button>\n"
            + "        </form>\n"
            + "        <div class=\"list\" id=\"adsList\"></div>\n"
            + "      </section>\n"
            + "\n"
            + "      <section class=\"panel card\">\n"
            + "        <div class=\"section-header\">\n"
            + "          <div>\n"
            + "            <h2>VJ</h2>\n"
            + "            <p>Video VJ trong thư mục /vj</p>\n"
            + "          </div>\n"
            + "          <div class=\"counter\" id=\"vjCount\">0</div>\n"
            + "        </div>\n"
            + "        <form class=\"upload-row\" id=\"vjForm\">\n"
            + "          <div class=\"field\">\n"
            + "            <label for=\"vjName\">Tên VJ</label>\n"
            + "            <input id=\"vjName\" name=\"name\" type=\"text\" placeholder=\"Nhập tên VJ\" required>\n"
            + "          </div>\n"
            + "          <div class=\"field\">\n"
            + "            <label for=\"vjFile\">Chọn video mp4 | mkv | skp | mov</label>\n"
            + "            <input id=\"vjFile\" name=\"mediaFile\" type=\"file\" accept=\"__VJ_ACCEPT__\" required>\n"
            + "          </div>\n"
            + "          <div class=\"field\">\n"
            + "            <label for=\"vjThumbnailFile\">Chọn ảnh jpg | jpeg | png | webp (không bắt buộc)</label>\n"
            + "            <input id=\"vjThumbnailFile\" name=\"thumbnailFile\" type=\"file\" accept=\"__VJ_THUMB_ACCEPT__\">\n"
            + "          </div>\n"
            + "          <button class=\"button\" type=\"submit\">Thêm VJ</button>\n"
            + "        </form>\n"
            + "        <div class=\"list\" id=\"vjList\"></div>\n"
            + "      </section>\n"
            + "\n"
            + "      <section class=\"panel card\">\n"
            + "        <div class=\"section-header\">\n"
            + "          <div>\n"
            + "            <h2>USER_MUSIC</h2>\n"
            + "            <p>Nhạc người dùng tải lên /USER_MUSIC</p>\n"
            + "          </div>\n"
            + "          <div class=\"counter\" id=\"userMusicCount\">0</div>\n"
            + "        </div>\n"
            + "        <form class=\"upload-row\" id=\"userMusicForm\">\n"
            + "          <div class=\"field\">\n"
            + "            <label for=\"userMusicFile\">Chọn file mp3 | m4a | wav</label>\n"
            + "            <input id=\"userMusicFile\" name=\"mediaFile\" type=\"file\" accept=\"__USER_MUSIC_ACCEPT__\" required>\n"
            + "          </div>\n"
            + "          <button class=\"button\" type=\"submit\">Thêm USER_MUSIC</button>\n"
            + "        </form>\n"
            + "        <div class=\"list\" id=\"userMusicList\"></div>\n"
            + "      </section>\n"
            + "    </div>\n"
            + "\n"
            + "    <div class=\"preview-modal\" id=\"previewModal\">\n"
            + "      <div class=\"preview-dialog\">\n"
            + "        <div class=\"preview-header\">\n"
            + "          <div class=\"preview-title\" id=\"previewTitle\"></div>\n"
            + "          <button class=\"button\" id=\"previewCloseButton\" type=\"button\">Đóng</button>\n"
            + "        </div>\n"
            + "        <video class=\"preview-video\" id=\"previewVideo\" controls playsinline></video>\n"
            + "      </div>\n"
            + "    </div>\n"
            + "\n"
            + "    <div class=\"feedback-modal\" id=\"feedbackModal\">\n"
            + "      <div class=\"feedback-dialog\" id=\"feedbackDialog\">\n"
            + "        <h3 class=\"feedback-title\" id=\"feedbackTitle\"></h3>\n"
            + "        <div class=\"feedback-message\" id=\"feedbackMessage\"></div>\n"
            + "        <button class=\"button\" id=\"feedbackCloseButton\" type=\"button\">Đóng</button>\n"
            + "      </div>\n"
            + "    </div>\n"
            + "\n"
            + "    <div class=\"feedback-modal\" id=\"renameModal\">\n"
            + "      <div class=\"feedback-dialog\">\n"
            + "        <h3 class=\"feedback-title\">Đổi tên</h3>\n"
            + "        <div class=\"field rename-field\">\n"
            + "          <label for=\"renameInput\">Tên</label>\n"
            + "          <input id=\"renameInput\" type=\"text\" placeholder=\"Nhập tên\">\n"
            + "        </div>\n"
            + "        <div class=\"dialog-actions\">\n"
            + "          <button class=\"button\" id=\"renameCancelButton\" type=\"button\">Hủy</button>\n"
            + "          <button class=\"button\" id=\"renameSaveButton\" type=\"button\">Lưu</button>\n"
            + "        </div>\n"
            + "      </div>\n"
            + "    </div>\n"
            + "\n"
            + "    <div class=\"feedback-modal\" id=\"deleteModal\">\n"
            + "      <div class=\"feedback-dialog error\">\n"
            + "        <h3 class=\"feedback-title\">Xóa file</h3>\n"
            + "        <div class=\"feedback-message\" id=\"deleteMessage\"></div>\n"
            + "        <div class=\"dialog-actions\">\n"
            + "          <button class=\"button\" id=\"deleteCancelButton\" type=\"button\">Hủy</button>\n"
            + "          <button class=\"button\" id=\"deleteConfirmButton\" type=\"button\">Xóa</button>\n"
            + "        </div>\n"
            + "      </div>\n"
            + "    </div>\n"
            + "  </div>\n"
            + "\n"
            + "  <script>\n"
            + "    const storageSelect = document.getElementById('storageSelect');\n"
            + "    const storageSpaceInfo = document.getElementById('storageSpaceInfo');\n"
            + "    const reloadButton = document.getElementById('reloadButton');\n"
            + "    const previewModal = document.getElementById('previewModal');\n"
            + "    const previewVideo = document.getElementById('previewVideo');\n"
            + "    const previewTitle = document.getElementById('previewTitle');\n"
            + "    const previewCloseButton = document.getElementById('previewCloseButton');\n"
            + "    const feedbackModal = document.getElementById('feedbackModal');\n"
            + "    const feedbackDialog = document.getElementById('feedbackDialog');\n"
            + "    const feedbackTitle = document.getElementById('feedbackTitle');\n"
            + "    const feedbackMessage = document.getElementById('feedbackMessage');\n"
            + "    const feedbackCloseButton = document.getElementById('feedbackCloseButton');\n"
            + "    const renameModal = document.getElementById('renameModal');\n"
            + "    const renameInput = document.getElementById('renameInput');\n"
            + "    const renameCancelButton = document.getElementById('renameCancelButton');\n"
            + "    const renameSaveButton = document.getElementById('renameSaveButton');\n"
            + "    const deleteModal = document.getElementById('deleteModal');\n"
            + "    const deleteMessage = document.getElementById('deleteMessage');\n"
            + "    const deleteCancelButton = document.getElementById('deleteCancelButton');\n"
            + "    const deleteConfirmButton = document.getElementById('deleteConfirmButton');\n"
            + "    let pendingRename = null;\n"
            + "    let pendingDelete = null;\n"
            + "\n"
            + "    async function api(path, options = {}) {\n"
            + "      const response = await fetch(path, options);\n"
            + "      const json = await response.json();\n"
            + "      if (!response.ok || !json.success) {\n"
            + "        throw new Error(json.message || 'Lỗi yêu cầu');\n"
            + "      }\n"
            + "      return json;\n"
            + "    }\n"
            + "\n"
            + "    function setStatus(message, isError = false) {\n"
            + "      if (!message || message === 'Sẵn sàng.' || message.endsWith('...')) {\n"
            + "        return;\n"
            + "      }\n"
            + "      feedbackDialog.className = isError ? 'feedback-dialog error' : 'feedback-dialog success';\n"
            + "      feedbackTitle.textContent = isError ? 'Lỗi' : 'Xong';\n"
            + "      feedbackMessage.textContent = message;\n"
            + "      feedbackModal.classList.add('open');\n"
            + "    }\n"
            + "\n"
            + "    function closeFeedback() {\n"
            + "      feedbackModal.classList.remove('open');\n"
            + "    }\n"
            + "\n"
            + "    function formatSize(bytes) {\n"
            + "      if (!bytes) return '0 B';\n"
            + "      const units = ['B', 'KB', 'MB', 'GB'];\n"
            + "      let size = bytes;\n"
            + "      let unit = 0;\n"
            + "      while (size >= 1024 && unit < units.length - 1) {\n"
            + "        size /= 1024;\n"
            + "        unit++;\n"
            + "      }\n"
            + "      return size.toFixed(size >= 10 || unit === 0 ? 0 : 1) + ' ' + units[unit];\n"
            + "    }\n"
            + "\n"
            + "    function formatDate(value) {\n"
            + "      if (!value) return '';\n"
            + "      const date = new Date(value);\n"
            + "      return date.toLocaleString('vi-VN');\n"
            + "    }\n"
            + "\n"
            + "    function itemFileName(item) {\n"
            + "      return item && typeof item.fileName === 'string' ? item.fileName : '';\n"
            + "    }\n"
            + "\n"
            + "    function itemDisplayName(item) {\n"
            + "      const displayName = item && typeof item.displayName === 'string' ? item.displayName : '';\n"
            + "      return displayName || itemFileName(item) || 'Không rõ tên';\n"
            + "    }\n"
            + "\n"
            + "    function stripFileExtension(value) {\n"
            + "      const name = String(value || '').trim();\n"
            + "      const dotIndex = name.lastIndexOf('.');\n"
            + "      if (dotIndex <= 0) return name;\n"
            + "      return name.slice(0, dotIndex);\n"
            + "    }\n"
            + "\n"
            + "    function utf8ToBase64(value) {\n"
            + "      const text = String(value || '');\n"
            + "      if (!text) return '';\n"
            + "      if (window.TextEncoder) {\n"
            + "        const bytes = new TextEncoder().encode(text);\n"
            + "        let binary = '';\n"
            + "        const chunkSize = 0x8000;\n"
            + "        for (let i = 0; i < bytes.length; i += chunkSize) {\n"
            + "          const chunk = bytes.subarray(i, i + chunkSize);\n"
            + "          for (let j = 0; j < chunk.length; j++) {\n"
            + "            binary += String.fromCharCode(chunk[j]);\n"
            + "          }\n"
            + "        }\n"
            + "        return btoa(binary);\n"
            + "      }\n"
            + "      return btoa(unescape(encodeURIComponent(text)));\n"
            + "    }\n"
            + "\n"
            + "    function mediaUrl(type, item, download = false) {\n"
            + "      const fileName = itemFileName(item);\n"
            + "      return '/api/media/file?type='\n"
            + "        + encodeURIComponent(type)\n"
            + "        + '&fileName='\n"
            + "        + encodeURIComponent(fileName)\n"
            + "        + '&fileNameBase64='\n"
            + "        + encodeURIComponent(utf8ToBase64(fileName))\n"
            + "        + (download ? '&download=1' : '');\n"
            + "    }\n"
            + "\n"
            + "    function thumbnailUrl(type, item) {\n"
            + "      const version = item ? (item.thumbnailLastModified || item.lastModified || Date.now()) : Date.now();\n"
            + "      const fileName = itemFileName(item);\n"
            + "      return '/api/media/thumbnail?type='\n"
            + "        + encodeURIComponent(type)\n"
            + "        + '&fileName='\n"
            + "        + encodeURIComponent(fileName)\n"
            + "        + '&fileNameBase64='\n"
            + "        + encodeURIComponent(utf8ToBase64(fileName))\n"
            + "        + '&t=' + encodeURIComponent(version);\n"
            + "    }\n"
            + "\n"
            + "    function isSkp(item) {\n"
            + "      return itemFileName(item).toLowerCase().endsWith('.skp');\n"
            + "    }\n"
            + "\n"
            + "    const MAX_MEDIA_FILE_BYTES = 1536 * 1024 * 1024;\n"
            + "\n"
            + "    function hasSelectedFile(file) {\n"
            + "      return !!(file && typeof file === 'object' && file.name && typeof file.size === 'number' && file.size > 0);\n"
            + "    }\n"
            + "\n"
            + "    function getSelectedFile(form, fieldName) {\n"
            + "      const input = form.querySelector('input[name=\"' + fieldName + '\"]');\n"
            + "      if (input && input.files && input.files.length) {\n"
            + "        return input.files[0];\n"
            + "      }\n"
            + "      const value = new FormData(form).get(fieldName);\n"
            + "      return hasSelectedFile(value) ? value : null;\n"
            + "    }\n"
            + "\n"
            + "    function readFileAsDataUrl(file) {\n"
            + "      return new Promise((resolve, reject) => {\n"
            + "        const reader = new FileReader();\n"
            + "        reader.onload = () => resolve(reader.result || '');\n"
            + "        reader.onerror = () => reject(new Error('Không đọc được ảnh'));\n"
            + "        reader.readAsDataURL(file);\n"
            + "      });\n"
            + "    }\n"
            + "\n"
            + "    function setFormBusy(form, isBusy) {\n"
            + "      form.querySelectorAll('input, button, select').forEach((element) => {\n"
            + "        element.disabled = isBusy;\n"
            + "      });\n"
            + "    }\n"
            + "\n"
            + "    function uploadFormData(path, formData, onProgress) {\n"
            + "      return new Promise((resolve, reject) => {\n"
            + "        const xhr = new XMLHttpRequest();\n"
            + "        xhr.open('POST', path);\n"
            + "        xhr.upload.onprogress = (event) => {\n"
            + "          if (event.lengthComputable && onProgress) {\n"
            + "            onProgress(Math.round((event.loaded / event.total) * 100));\n"
            + "          }\n"
            + "        };\n"
            + "        xhr.onload = () => {\n"
            + "          let state = null;\n"
            + "          try {\n"
            + "            state = JSON.parse(xhr.responseText || '{}');\n"
            + "          } catch (error) {\n"
            + "            reject(new Error('Phản hồi server không hợp lệ'));\n"
            + "            return;\n"
            + "          }\n"
            + "          if (xhr.status < 200 || xhr.status >= 300 || !state.success) {\n"
            + "            reject(new Error(state.message || 'Tải lên thất bại'));\n"
            + "            return;\n"
            + "          }\n"
            + "          resolve(state);\n"
            + "        };\n"
            + "        xhr.onerror = () => reject(new Error('Tải lên thất bại'));\n"
            + "        xhr.onabort = () => reject(new Error('Đã hủy tải lên'));\n"
            + "        xhr.send(formData);\n"
            + "      });\n"
            + "    }\n"
            + "\n"
            + "    function escapeHtml(value) {\n"
            + "      return String(value || '')\n"
            + "        .replace(/&/g, '&amp;')\n"
            + "        .replace(/</g, '&lt;')\n"
            + "        .replace(/>/g, '&gt;')\n"
            + "        .replace(/\"/g, '&quot;')\n"
            + "        .replace(/'/g, '&#39;');\n"
            + "    }\n"
            + "\n"
            + "    function renderStorage(state) {\n"
            + "      storageSelect.innerHTML = '';\n"
            + "      (state.storages || []).forEach((storage) => {\n"
            + "        const option = document.createElement('option');\n"
            + "        option.value = storage.path;\n"
            + "        option.textContent = storage.label;\n"
            + "        option.selected = storage.path === state.selectedStoragePath;\n"
            + "        storageSelect.appendChild(option);\n"
            + "      });\n"
            + "      const space = state.selectedStorageSpace || {};\n"
            + "      const freeBytes = Number(space.freeBytes || 0);\n"
            + "      const totalBytes = Number(space.totalBytes || 0);\n"
            + "      if (totalBytes > 0) {\n"
            + "        storageSpaceInfo.textContent = formatSize(totalBytes)\n"
            + "          + ' | '\n"
            + "          + formatSize(freeBytes)\n"
            + "          + ' còn trống';\n"
            + "      } else {\n"
            + "        storageSpaceInfo.textContent = 'Không đọc được dung lượng bộ nhớ';\n"
            + "      }\n"
            + "    }\n"
            + "\n"
            + "    function createItemElement(item, type, index, total) {\n"
            + "      const wrapper = document.createElement('div');\n"
            + "      wrapper.className = 'item';\n"
            + "      const rawFileName = itemFileName(item);\n"
            + "      const hasFileName = !!rawFileName;\n"
            + "      const disabledAttr = hasFileName ? '' : 'disabled';\n"
            + "      const displayName = escapeHtml(itemDisplayName(item));\n"
            + "      const fileName = escapeHtml(rawFileName || 'Thiếu tên file');\n"
            + "      const itemDate = escapeHtml(formatDate(item && item.lastModified));\n"
            + "      if (type === 'user_music') {\n"
            + "        wrapper.innerHTML = `\n"
            + "          <div class=\"item-content\">\n"
            + "            <div class=\"item-title\">${displayName}</div>\n"
            + "            <div class=\"item-meta\">${fileName}</div>\n"
            + "            <div class=\"item-meta\">${formatSize(item && item.size)} &middot; ${itemDate}</div>\n"
            + "          </div>\n"
            + "          <div class=\"actions\">\n"
            + "            <button class=\"button\" type=\"button\" ${disabledAttr}>Xóa</button>\n"
            + "          </div>\n"
            + "        `;\n"
            + "        const buttons = wrapper.querySelectorAll('button');\n"
            + "        if (hasFileName) {\n"
            + "          buttons[0].addEventListener('click', () => deleteItem(type, item));\n"
            + "        }\n"
            + "        return wrapper;\n"
            + "      }\n"
            + "      const thumbnailHtml = `<div class=\"thumbnail ${type}\">${item && item.thumbnailPath ? `<img src=\"${thumbnailUrl(type, item)}\" alt=\"\">` : 'Chưa có ảnh đại diện'}</div>`;\n"
            + "      const primaryAction = !hasFileName\n"
            + "        ? '<button class=\"button\" data-action=\"missing\" type=\"button\" disabled>Thiếu file</button>'\n"
            + "        : isSkp(item)\n"
            + "          ? '<button class=\"button\" data-action=\"download\" type=\"button\">Tải</button>'\n"
            + "          : '<button class=\"button\" data-action=\"view\" type=\"button\">Xem</button>';\n"
            + "      wrapper.innerHTML = `\n"
            + "        ${thumbnailHtml}\n"
            + "        <div class=\"item-content\">\n"
            + "          <div class=\"item-title\">${displayName}</div>\n"
            + "          <div class=\"item-meta\">${fileName}</div>\n"
            + "          <div class=\"item-meta\">${formatSize(item && item.size)} &middot; ${itemDate}</div>\n"
            + "        </div>\n"
            + "        <div class=\"actions\">\n"
            + "          ${primaryAction}\n"
            + "          <button class=\"button\" type=\"button\" ${disabledAttr}>Đổi tên</button>\n"
            + "          <button class=\"button\" type=\"button\" ${disabledAttr}>Ảnh đại diện</button>\n"
            + "          <button class=\"button\" type=\"button\" ${!hasFileName || index === 0 ? 'disabled' : ''}>Lên</button>\n"
            + "          <button class=\"button\" type=\"button\" ${!hasFileName || index === total - 1 ? 'disabled' : ''}>Xuống</button>\n"
            + "          <button class=\"button\" type=\"button\" ${disabledAttr}>Xóa</button>\n"
            + "        </div>\n"
            + "      `;\n"
            + "      const buttons = wrapper.querySelectorAll('button');\n"
            + "      if (!hasFileName) {\n"
            + "        return wrapper;\n"
            + "      }\n"
            + "      if (isSkp(item)) {\n"
            + "        buttons[0].addEventListener('click', () => downloadMediaItem(type, item));\n"
            + "      } else {\n"
            + "        buttons[0].addEventListener('click', () => openMediaItem(type, item));\n"
            + "      }\n"
            + "      buttons[1].addEventListener('click', () => renameItem(type, item));\n"
            + "      buttons[2].addEventListener('click', () => updateThumbnailItem(type, item));\n"
            + "      buttons[3].addEventListener('click', () => moveItem(type, item, 'up'));\n"
            + "      buttons[4].addEventListener('click', () => moveItem(type, item, 'down'));\n"
            + "      buttons[5].addEventListener('click', () => deleteItem(type, item));\n"
            + "      return wrapper;\n"
            + "    }\n"
            + "\n"
            + "    function renderList(elementId, countId, items, type) {\n"
            + "      const list = document.getElementById(elementId);\n"
            + "      const counter = document.getElementById(countId);\n"
            + "      const safeItems = Array.isArray(items)\n"
            + "        ? items.filter((item) => item && typeof item === 'object' && itemFileName(item))\n"
            + "        : [];\n"
            + "      counter.textContent = safeItems.length;\n"
            + "      list.innerHTML = '';\n"
            + "      if (!safeItems.length) {\n"
            + "        const empty = document.createElement('div');\n"
            + "        empty.className = 'empty';\n"
            + "        if (type === 'user_music') {\n"
            + "          empty.textContent = 'Chưa có nhạc nào được tải lên';\n"
            + "          list.appendChild(empty);\n"
            + "          return;\n"
            + "        }\n"
            + "        empty.textContent = type === 'ads' ? 'Chưa có video ADS trong bộ nhớ này.' : 'Chưa có VJ trong bộ nhớ này.';\n"
            + "        list.appendChild(empty);\n"
            + "        return;\n"
            + "      }\n"
            + "      safeItems.forEach((item, index) => list.appendChild(createItemElement(item, type, index, safeItems.length)));\n"
            + "    }\n"
            + "\n"
            + "    function renderState(state) {\n"
            + "      renderStorage(state);\n"
            + "      renderList('adsList', 'adsCount', state.adsItems || [], 'ads');\n"
            + "      renderList('vjList', 'vjCount', state.vjItems || [], 'vj');\n"
            + "      renderList('userMusicList', 'userMusicCount', state.userMusicItems || [], 'user_music');\n"
            + "    }\n"
            + "\n"
            + "    async function loadState(message = 'Đã tải lại') {\n"
            + "      try {\n"
            + "        setStatus('Đang tải...');\n"
            + "        const state = await api('/api/state');\n"
            + "        renderState(state);\n"
            + "        setStatus(message);\n"
            + "      } catch (error) {\n"
            + "        setStatus(error.message, true);\n"
            + "      }\n"
            + "    }\n"
            + "\n"
            + "    async function changeStorage() {\n"
            + "      try {\n"
            + "        setStatus('Đang đổi bộ nhớ...');\n"
            + "        const body = new URLSearchParams();\n"
            + "        body.set('storagePath', storageSelect.value);\n"
            + "        const state = await api('/api/storage/select', { method: 'POST', body });\n"
            + "        renderState(state);\n"
            + "        setStatus(state.message || 'Đã đổi bộ nhớ');\n"
            + "      } catch (error) {\n"
            + "        setStatus(error.message, true);\n"
            + "      }\n"
            + "    }\n"
            + "\n"
            + "    async function uploadMedia(type, formId) {\n"
            + "      const form = document.getElementById(formId);\n"
            + "      const submitButton = form.querySelector('button[type=\"submit\"]');\n"
            + "      const submitText = submitButton ? submitButton.textContent : '';\n"
            + "      const formData = new FormData(form);\n"
            + "      const enteredName = type === 'user_music' ? '' : (formData.get('name') || '').toString().trim();\n"
            + "      const mediaFile = getSelectedFile(form, 'mediaFile');\n"
            + "      const thumbnailFile = type === 'user_music' ? null : getSelectedFile(form, 'thumbnailFile');\n"
            + "      if (type !== 'user_music' && !enteredName) {\n"
            + "        setStatus('Vui lòng nhập tên', true);\n"
            + "        return;\n"
            + "      }\n"
            + "      if (!hasSelectedFile(mediaFile)) {\n"
            + "        setStatus(type === 'user_music' ? 'Vui lòng chọn file nhạc' : 'Vui lòng chọn video', true);\n"
            + "        return;\n"
            + "      }\n"
            + "      const name = (type === 'user_music' ? stripFileExtension(mediaFile.name) : enteredName).trim();\n"
            + "      if (!name) {\n"
            + "        setStatus('Không tìm thấy tên file', true);\n"
            + "        return;\n"
            + "      }\n"
            + "      if (mediaFile.size > MAX_MEDIA_FILE_BYTES) {\n"
            + "        setStatus(type === 'user_music' ? 'File tối đa 1.5GB' : 'Video tối đa 1.5GB', true);\n"
            + "        return;\n"
            + "      }\n"
            + "      try {\n"
            + "        setStatus('Đang tải lên...');\n"
            + "        setFormBusy(form, true);\n"
            + "        if (submitButton) {\n"
            + "          submitButton.textContent = 'Đang tải 0%';\n"
            + "        }\n"
            + "        const uploadData = new FormData();\n"
            + "        uploadData.set('type', type);\n"
            + "        uploadData.set('name', name);\n"
            + "        uploadData.set('nameBase64', utf8ToBase64(name));\n"
            + "        uploadData.set('mediaFileName', mediaFile.name);\n"
            + "        uploadData.set('mediaFileNameBase64', utf8ToBase64(mediaFile.name));\n"
            + "        uploadData.append('mediaFile', mediaFile, mediaFile.name);\n"
            + "        if (hasSelectedFile(thumbnailFile)) {\n"
            + "          uploadData.set('thumbnailFileName', thumbnailFile.name);\n"
            + "          uploadData.set('thumbnailFileNameBase64', utf8ToBase64(thumbnailFile.name));\n"
            + "          uploadData.append('thumbnailFile', thumbnailFile, thumbnailFile.name);\n"
            + "          uploadData.set('thumbnailData', await readFileAsDataUrl(thumbnailFile));\n"
            + "        }\n"
            + "        const state = await uploadFormData('/api/media/upload', uploadData, (percent) => {\n"
            + "          if (submitButton) {\n"
            + "            submitButton.textContent = 'Đang tải ' + percent + '%';\n"
            + "          }\n"
            + "        });\n"
            + "        renderState(state);\n"
            + "        form.reset();\n"
            + "        setStatus(state.message || 'Đã tải lên');\n"
            + "      } catch (error) {\n"
            + "        setStatus(error.message, true);\n"
            + "      } finally {\n"
            + "        if (submitButton) {\n"
            + "          submitButton.textContent = submitText;\n"
            + "        }\n"
            + "        setFormBusy(form, false);\n"
            + "      }\n"
            + "    }\n"
            + "\n"
            + "    function renameItem(type, item) {\n"
            + "      if (!itemFileName(item)) {\n"
            + "        setStatus('Không tìm thấy tên file', true);\n"
            + "        return;\n"
            + "      }\n"
            + "      pendingRename = { type, item };\n"
            + "      renameInput.value = itemDisplayName(item);\n"
            + "      renameModal.classList.add('open');\n"
            + "      setTimeout(() => {\n"
            + "        renameInput.focus();\n"
            + "        renameInput.select();\n"
            + "      }, 0);\n"
            + "    }\n"
            + "\n"
            + "    function closeRenameDialog() {\n"
            + "      pendingRename = null;\n"
            + "      renameInput.value = '';\n"
            + "      renameModal.classList.remove('open');\n"
            + "    }\n"
            + "\n"
            + "    async function submitRenameDialog() {\n"
            + "      if (!pendingRename) return;\n"
            + "      if (!itemFileName(pendingRename.item)) {\n"
            + "        setStatus('Không tìm thấy tên file', true);\n"
            + "        closeRenameDialog();\n"
            + "        return;\n"
            + "      }\n"
            + "      const name = renameInput.value.trim();\n"
            + "      if (!name) {\n"
            + "        setStatus('Vui lòng nhập tên', true);\n"
            + "        return;\n"
            + "      }\n"
            + "      try {\n"
            + "        setStatus('Đang đổi tên...');\n"
            + "        renameSaveButton.disabled = true;\n"
            + "        const body = new URLSearchParams();\n"
            + "        body.set('type', pendingRename.type);\n"
            + "        body.set('fileName', itemFileName(pendingRename.item));\n"
            + "        body.set('fileNameBase64', utf8ToBase64(itemFileName(pendingRename.item)));\n"
            + "        body.set('name', name);\n"
            + "        body.set('nameBase64', utf8ToBase64(name));\n"
            + "        const state = await api('/api/media/rename', { method: 'POST', body });\n"
            + "        renderState(state);\n"
            + "        closeRenameDialog();\n"
            + "        setStatus(state.message || 'Đã đổi tên');\n"
            + "      } catch (error) {\n"
            + "        setStatus(error.message, true);\n"
            + "      } finally {\n"
            + "        renameSaveButton.disabled = false;\n"
            + "      }\n"
            + "    }\n"
            + "\n"
            + "    function openMediaItem(type, item) {\n"
            + "      if (!itemFileName(item)) {\n"
            + "        setStatus('Không tìm thấy tên file', true);\n"
            + "        return;\n"
            + "      }\n"
            + "      previewTitle.textContent = itemDisplayName(item);\n"
            + "      previewVideo.src = mediaUrl(type, item);\n"
            + "      previewModal.classList.add('open');\n"
            + "      previewVideo.play().catch(() => {});\n"
            + "    }\n"
            + "\n"
            + "    function closePreview() {\n"
            + "      previewVideo.pause();\n"
            + "      previewVideo.removeAttribute('src');\n"
            + "      previewVideo.load();\n"
            + "      previewModal.classList.remove('open');\n"
            + "    }\n"
            + "\n"
            + "    function downloadMediaItem(type, item) {\n"
            + "      if (!itemFileName(item)) {\n"
            + "        setStatus('Không tìm thấy tên file', true);\n"
            + "        return;\n"
            + "      }\n"
            + "      window.location.href = mediaUrl(type, item, true);\n"
            + "    }\n"
            + "\n"
            + "    function updateThumbnailItem(type, item) {\n"
            + "      if (!itemFileName(item)) {\n"
            + "        setStatus('Không tìm thấy tên file', true);\n"
            + "        return;\n"
            + "      }\n"
            + "      const input = document.createElement('input');\n"
            + "      input.type = 'file';\n"
            + "      input.accept = type === 'ads' ? '__ADS_THUMB_ACCEPT__' : '__VJ_THUMB_ACCEPT__';\n"
            + "      input.addEventListener('change', async () => {\n"
            + "        if (!input.files || !input.files.length) return;\n"
            + "        try {\n"
            + "          setStatus('Đang đổi ảnh...');\n"
            + "          const formData = new FormData();\n"
            + "          formData.set('type', type);\n"
            + "          formData.set('fileName', itemFileName(item));\n"
            + "          formData.set('fileNameBase64', utf8ToBase64(itemFileName(item)));\n"
            + "          const thumbnailFile = input.files[0];\n"
            + "          formData.set('thumbnailFileName', thumbnailFile.name);\n"
            + "          formData.set('thumbnailFileNameBase64', utf8ToBase64(thumbnailFile.name));\n"
            + "          formData.set('thumbnailData', await readFileAsDataUrl(thumbnailFile));\n"
            + "          formData.append('thumbnailFile', thumbnailFile, thumbnailFile.name);\n"
            + "          const response = await fetch('/api/media/thumbnail', { method: 'POST', body: formData });\n"
            + "          const state = await response.json();\n"
            + "          if (!response.ok || !state.success) {\n"
            + "            throw new Error(state.message || 'Đổi ảnh thất bại');\n"
            + "          }\n"
            + "          renderState(state);\n"
            + "          setStatus(state.message || 'Đã đổi ảnh');\n"
            + "        } catch (error) {\n"
            + "          setStatus(error.message, true);\n"
            + "        }\n"
            + "      });\n"
            + "      input.click();\n"
            + "    }\n"
            + "\n"
            + "    async function moveItem(type, item, direction) {\n"
            + "      if (!itemFileName(item)) {\n"
            + "        setStatus('Không tìm thấy tên file', true);\n"
            + "        return;\n"
            + "      }\n"
            + "      try {\n"
            + "        const body = new URLSearchParams();\n"
            + "        body.set('type', type);\n"
            + "        body.set('fileName', itemFileName(item));\n"
            + "        body.set('fileNameBase64', utf8ToBase64(itemFileName(item)));\n"
            + "        body.set('direction', direction);\n"
            + "        const state = await api('/api/media/move', { method: 'POST', body });\n"
            + "        renderState(state);\n"
            + "      } catch (error) {\n"
            + "        setStatus(error.message, true);\n"
            + "      }\n"
            + "    }\n"
            + "\n"
            + "    function deleteItem(type, item) {\n"
            + "      if (!itemFileName(item)) {\n"
            + "        setStatus('Không tìm thấy tên file', true);\n"
            + "        return;\n"
            + "      }\n"
            + "      pendingDelete = { type, item };\n"
            + "      deleteMessage.textContent = 'Xóa \"' + itemDisplayName(item) + '\"?';\n"
            + "      deleteModal.classList.add('open');\n"
            + "    }\n"
            + "\n"
            + "    function closeDeleteDialog() {\n"
            + "      pendingDelete = null;\n"
            + "      deleteMessage.textContent = '';\n"
            + "      deleteModal.classList.remove('open');\n"
            + "    }\n"
            + "\n"
            + "    async function submitDeleteDialog() {\n"
            + "      if (!pendingDelete) return;\n"
            + "      try {\n"
            + "        setStatus('Đang xóa...');\n"
            + "        deleteConfirmButton.disabled = true;\n"
            + "        const body = new URLSearchParams();\n"
            + "        body.set('type', pendingDelete.type);\n"
            + "        body.set('fileName', itemFileName(pendingDelete.item));\n"
            + "        body.set('fileNameBase64', utf8ToBase64(itemFileName(pendingDelete.item)));\n"
            + "        const state = await api('/api/media/delete', { method: 'POST', body });\n"
            + "        renderState(state);\n"
            + "        closeDeleteDialog();\n"
            + "        setStatus(state.message || 'Đã xóa');\n"
            + "      } catch (error) {\n"
            + "        setStatus(error.message, true);\n"
            + "      } finally {\n"
            + "        deleteConfirmButton.disabled = false;\n"
            + "      }\n"
            + "    }\n"
            + "\n"
            + "    storageSelect.addEventListener('change', changeStorage);\n"
            + "    reloadButton.addEventListener('click', () => loadState('Đã tải lại'));\n"
            + "    feedbackCloseButton.addEventListener('click', closeFeedback);\n"
            + "    feedbackModal.addEventListener('click', (event) => {\n"
            + "      if (event.target === feedbackModal) {\n"
            + "        closeFeedback();\n"
            + "      }\n"
            + "    });\n"
            + "    renameCancelButton.addEventListener('click', closeRenameDialog);\n"
            + "    renameSaveButton.addEventListener('click', submitRenameDialog);\n"
            + "    renameModal.addEventListener('click', (event) => {\n"
            + "      if (event.target === renameModal) {\n"
            + "        closeRenameDialog();\n"
            + "      }\n"
            + "    });\n"
            + "    deleteCancelButton.addEventListener('click', closeDeleteDialog);\n"
            + "    deleteConfirmButton.addEventListener('click', submitDeleteDialog);\n"
            + "    deleteModal.addEventListener('click', (event) => {\n"
            + "      if (event.target === deleteModal) {\n"
            + "        closeDeleteDialog();\n"
            + "      }\n"
            + "    });\n"
            + "    renameInput.addEventListener('keydown', (event) => {\n"
            + "      if (event.key === 'Enter') {\n"
            + "        submitRenameDialog();\n"
            + "      } else if (event.key === 'Escape') {\n"
            + "        closeRenameDialog();\n"
            + "      }\n"
            + "    });\n"
            + "    document.addEventListener('keydown', (event) => {\n"
            + "      if (event.key === 'Escape' && deleteModal.classList.contains('open')) {\n"
            + "        closeDeleteDialog();\n"
            + "      }\n"
            + "    });\n"
            + "    previewCloseButton.addEventListener('click', closePreview);\n"
            + "    previewModal.addEventListener('click', (event) => {\n"
            + "      if (event.target === previewModal) {\n"
            + "        closePreview();\n"
            + "      }\n"
            + "    });\n"
            + "    document.getElementById('adsForm').addEventListener('submit', (event) => {\n"
            + "      event.preventDefault();\n"
            + "      uploadMedia('ads', 'adsForm');\n"
            + "    });\n"
            + "    document.getElementById('vjForm').addEventListener('submit', (event) => {\n"
            + "      event.preventDefault();\n"
            + "      uploadMedia('vj', 'vjForm');\n"
            + "    });\n"
            + "    document.getElementById('userMusicForm').addEventListener('submit', (event) => {\n"
            + "      event.preventDefault();\n"
            + "      uploadMedia('user_music', 'userMusicForm');\n"
            + "    });\n"
            + "\n"
            + "    loadState('Sẵn sàng.');\n"
            + "  </script>\n"
            + "</body>\n"
            + "</html>\n";
    // Fill in the accepted file types for each upload input
    return page
            .replace("__ADS_ACCEPT__", MediaFileHelper.join(",", MediaFileHelper.getAllowedExtensions("ads")))
            .replace("__ADS_THUMB_ACCEPT__", MediaFileHelper.getImageExtensionsHint("ads"))
            .replace("__VJ_ACCEPT__", MediaFileHelper.join(",", MediaFileHelper.getAllowedExtensions("vj")))
            .replace("__VJ_THUMB_ACCEPT__", MediaFileHelper.getImageExtensionsHint("vj"))
            .replace("__USER_MUSIC_ACCEPT__", MediaFileHelper.join(",", MediaFileHelper.getAllowedExtensions("user_music")));
}


}
