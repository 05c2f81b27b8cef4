/*
 * Keeps one process-wide FontCache for thumbnail bytes, sized when the class loads, and static
 * helpers around it. Thumbnail ids map through JNI to either an online URL listed in
 * OnlineSongState or to bytes read from JNI. YouTube thumbnails are fetched through the cache, and
 * only off the main thread.
 */
package unnamed;

import android.os.Build;
import android.os.Looper;

import com.elverio.playerpro.JNI;

import java.net.URI;
import java.util.HashMap;
import java.util.LinkedHashMap;

public abstract class ThumbnailCache
{
    public static final FontCache cache;

    static
    {
        // The budget is 8 MB, or 4 MB on API 25 and lower, capped at 1/64 of the maximum heap and
        // raised to at least 1 MB. A 256 MB heap allows 4 MB; a 32 MB heap allows 0.5 MB, which is
        // raised to 1 MB.
        int memoryMb = 8;
        if(Build.VERSION.SDK_INT <= 25/*<= 7.x*/)
            memoryMb = 4;
        long maxMemory = Runtime.getRuntime().maxMemory();
        long memoryPercent = maxMemory / 64L;
        long memorySizeById = Math.min((long)memoryMb << 20, memoryPercent);
        memorySizeById = Math.max(1048576L, memorySizeById);
        cache = new FontCache((int)memorySizeById, null);
    }

    public static void clearCache()
    {
        // Entries, pending tasks and the size counter are reset while holding the cache's lock, so
        // the size stays 0 with both maps empty.
        synchronized(cache)
        {
            ((LinkedHashMap)cache.entries).clear();
            ((HashMap)cache.pendingTasks).clear();
            cache.currentSize = 0;
        }
    }

    public static int parseThumbnailId(String url)
    {
        try
        {
            URI uri = URI.create(url);

            if(!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) return -1;
            if(uri.getPort() != 6768) return -1;

            int id = Integer.parseInt(uri.getPath().substring(1));

            if(id >= 0) return id;
        }
        catch(RuntimeException e)
        {
        }

        return -1;
    }

    public static String getThumbnailUrl(int thumbnailId)
    {
        // Ids below 0, from 1000000 up, or not below ff82() give null, as does a URL missing from
        // the online item list.
        if((thumbnailId < 0) || (thumbnailId >= 1000000) || (thumbnailId >= JNI.getInstance().ff82()))
            return null;
        String url = JNI.getInstance().ff74(thumbnailId);
        OnlineSongState onlineSongState = OnlineSongState.getInstance();
        if((url == null) || (!onlineSongState.items.contains(url))) return null;

        if((url != null) && ((url.startsWith("https://")) || (url.startsWith("http://"))))
        {
            int end = url.length();
            int queryIndex = url.indexOf('?');
            int fragmentIndex = url.indexOf('#');

            if(queryIndex >= 0) end = Math.min(end, queryIndex);
            if(fragmentIndex >= 0) end = Math.min(end, fragmentIndex);
            // a ".mp4" file name after the host gets a ".jpg" sibling
            if((url.indexOf('/', url.indexOf("://") + 3) >= 0) && (end - 4 > url.lastIndexOf('/', end - 1) + 1) && (url.regionMatches(true, end - 4, ".mp4", 0, 4)))
                return StringUtils.appendSuffixFrom(new StringBuilder(url.substring(0, end - 4)), ".jpg", url, end);
        }
        return "";
    }

    public static byte[] getThumbnailBytes(int thumbnailId, int itemId)
    {
        // Bytes are read only for in-range ids whose getThumbnailUrl result is null, so online
        // entries never reach JNI here.
        if((thumbnailId < 0) || (thumbnailId >= JNI.getInstance().ff82()) || (getThumbnailUrl(thumbnailId) != null))
            return null;
        synchronized(ConnectionCache.secondaryLock)
        {
            return JNI.getInstance().ff94(thumbnailId, itemId);
        }
    }

    public static byte[] loadThumbnailBytes(String videoId)
    {
        // Off the main thread, an empty id gives null. An interrupted fetch restores the thread's
        // interrupt flag and returns null.
        if(Looper.myLooper() != Looper.getMainLooper())
        {
            if(videoId.isEmpty())
                return null;
            try
            {
                return cache.fetchBytes(new Logger2((byte)3), ViewUtils.youtubeThumbnailUrl(videoId));
            }
            catch(InterruptedException error)
            {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        // A call on the main thread fetches nothing and is only reported.
        Logger2.report("Thumbnail on UI thread");
        return null;
    }
}
