/*
 * Mirrors the state of an embedded web video player and turns each control call into a JavaScript
 * call string posted to the main thread. Control methods first update the volatile position,
 * playing and ready fields; sendEvent then formats and posts the call. After release, events are
 * dropped and pending posts are removed. Listeners sit in an insertion-ordered set guarded by lock
 * and are read through copies.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.json.JSONObject;

public final class PlayerModel implements PlayerController {
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  public final Object lock = new Object();
  public final LinkedHashSet listeners = new LinkedHashSet<>();
  public volatile PlayerWebView config;
  public final JsBooleanBridge eventSink;
  public volatile int positionMs;
  public volatile int durationMs;
  public volatile String videoUrl;
  public volatile boolean playing;
  public volatile boolean ready;
  public volatile boolean released;
  public volatile Boolean autoplay;
  /** Set once the player was told to mute (a diagnostic run mutes its web player). */
  public volatile Boolean muted;
  public volatile Integer sequenceNumber;

  public PlayerModel(PlayerWebView config, JsBooleanBridge eventSink) {
    this.config = config;
    this.eventSink = eventSink;
  }

  /**
   * Trims the input and returns it only if the whole string matches VIDEO_ID_PATTERN. Null or a
   * non-match gives null, which callers report as error 2.
   */
  public static String sanitizeUrl(String url) {
    if (url == null) return null;
    url = url.trim();
    return PlayerWebView.VIDEO_ID_PATTERN.matcher(url).matches() ? url : null;
  }

  /**
   * Non-finite, zero or negative seconds give 0. Larger values are truncated and clamped at
   * Integer.MAX_VALUE, so 1.5f gives 1500.
   */
  public static int secondsToMillis(float seconds) {
    if (Float.isInfinite(seconds) || Float.isNaN(seconds) || seconds <= 0f) return 0;
    double millis = seconds * 1000d;
    return millis >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) millis;
  }

  @Override
  public final void cueVideo(String videoUrl, float startSeconds) {
    String sanitizedUrl = sanitizeUrl(videoUrl);
    if (sanitizedUrl == null) {
      reportError(2);
      return;
    }
    resetTiming();
    this.videoUrl = sanitizedUrl;
    playing = false;
    ready = false;
    positionMs = secondsToMillis(startSeconds);
    sendEvent("cueVideo", sanitizedUrl, startSeconds);
  }

  public final void reportError(final int errorCode) {
    mainHandler.post(new DispatchRunnable3(this, errorCode, (byte) 3));
  }

  public final int getPositionMs() {
    return positionMs;
  }

  public final int getDurationMs() {
    return durationMs;
  }

  /**
   * Copying under the lock lets callers iterate while other threads add or clear listeners.
   */
  public final ArrayList getListenersCopy() {
    synchronized (lock) {
      return new ArrayList<>(listeners);
    }
  }

  public final void sendEvent(String method, Object... args) {
    if (released) return;
    StringBuilder builder = new StringBuilder(method);
    builder.append('(');
    for (int i = 0; i < args.length; i++) {
      if (i > 0) builder.append(',');
      Object arg = args[i];
      // Strings are JSON-quoted and other values use String.valueOf, so sendEvent("cueVideo",
      // "abc", 1.5f) builds cueVideo("abc",1.5).
      if (arg instanceof String) builder.append(JSONObject.quote((String) arg));
      else builder.append(String.valueOf(arg));
    }
    builder.append(')');
    String js = builder.toString();
    mainHandler.post(new DispatchRunnable2(this, method, args, js));
  }

  public final boolean canSeek() {
    return !ready && !config.destroyed && config.activeWatchPlayer == null && durationMs > 0;
  }

  public final void loadVideo(String videoUrl, float startSeconds) {
    String sanitizedUrl = sanitizeUrl(videoUrl);
    if (sanitizedUrl == null) {
      reportError(2);
      return;
    }
    resetTiming();
    this.videoUrl = sanitizedUrl;
    playing = true;
    ready = false;
    positionMs = secondsToMillis(startSeconds);
    sendEvent("loadVideo", sanitizedUrl, startSeconds);
  }

  public final void pauseVideo() {
    playing = false;
    sendEvent("pauseVideo");
  }

  public final void playVideo() {
    playing = true;
    sendEvent("playVideo");
  }

  public final void release() {
    released = true;
    resetTiming();
    synchronized (lock) {
      listeners.clear();
    }
    // Removes every pending post on this handler, including queued event and error dispatches.
    mainHandler.removeCallbacksAndMessages(null);
  }

  public final void resetTiming() {
    positionMs = 0;
    durationMs = 0;
  }

  public final void seekTo(float seconds) {
    if (ready || config.destroyed || config.activeWatchPlayer != null || Float.isInfinite(seconds) || Float.isNaN(seconds) || seconds < 0f) return;
    // A target beyond a known duration is clamped to its end. With durationMs 90000, a 120-second
    // seek becomes 90.0 before conversion.
    if (durationMs > 0) seconds = Math.min(seconds, durationMs / 1000f);
    positionMs = secondsToMillis(seconds);
    sendEvent("seekTo", seconds);
  }
}
