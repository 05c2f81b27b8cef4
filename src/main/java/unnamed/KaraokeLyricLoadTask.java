/*
 * Loads and parses the lyrics for one track off the main thread. The result is posted back to the
 * loader's main handler as a SetAdapterTask tagged with the request id, or null when nothing
 * parsed. The parser is chosen from the loaded text's verified flag and its first character.
 */
package unnamed;

import android.util.Log;

public final class KaraokeLyricLoadTask implements Runnable {
  public final LyricsLoader loader;
  public final String lyricPath;
  public final String title;
  public final String artist;
  public final int requestId;
  public final YouTubeStartWatchdog callback;

  public KaraokeLyricLoadTask(LyricsLoader loader, String lyricPath, String title, String artist, int requestId, YouTubeStartWatchdog callback) {
    this.loader = loader;
    this.lyricPath = lyricPath;
    this.title = title;
    this.artist = artist;
    this.requestId = requestId;
    this.callback = callback;
  }

  @Override
  public final void run() {
    LyricsLoader loader = this.loader;
    String lyricPath = this.lyricPath;
    LyricTrack lyricData = null;
    if (LyricsLoader.isSupportedMedia(lyricPath)) {
      try {
        TaskCallback source = LyricsLoader.loadLyrics(lyricPath);
        String content = source.content;
        if (!AppUtils.isNullOrEmpty(content)) {
          LyricTrack track = new LyricTrack();
          // A null title or artist becomes an empty string, so neither track field is ever null.
          track.pendingText = title == null ? "" : title;
          track.label = artist == null ? "" : artist;
          boolean parsed;
          // Verified text is parsed as clock times. Otherwise a leading '[' selects numeric times,
          // a leading '0' selects format B and any other first character selects format A.
          // charAt(0) is safe because empty content was rejected above.
          if (source.verified) {
            parsed = track.parseClockTimes(content);
          } else if (content.charAt(0) == '[') {
            parsed = track.parseNumericTimes(content);
          } else if (content.charAt(0) != '0') {
            parsed = track.parseCacheFormatA(content);
          } else {
            parsed = track.parseCacheFormatB(content);
          }
          if (parsed) {
            track.buildArrays();
            lyricData = track;
          }
        }
      } catch (Exception e) {
        // On an interrupted thread failures are not logged, and the check below means no result is
        // posted at all.
        if (!Thread.currentThread().isInterrupted()) {
          Log.e("KaraokeLyricLoader", "Unable to load lyric: ".concat(lyricPath), e);
        }
      }
    }

    if (!Thread.currentThread().isInterrupted()) {
      loader.mainHandler.post(new SetAdapterTask(loader, requestId, callback, lyricData));
    }
  }
}
