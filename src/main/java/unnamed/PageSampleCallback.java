/*
 * Handles string results for one of three request kinds, chosen by kind, parsing them as JSON
 * where needed. The kinds are a watch player's page sample, a contract check on the watch page,
 * and a load check on a player frame. Each callback keeps the token of its request, and results
 * for stale requests or finished players are dropped. A valid page sample updates the overlay,
 * copies position and duration into the session player view's model, notifies its listeners, and
 * passes on state changes. Failures go to the player's feedback and error reporting.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PageSampleCallback implements ValueCallback {

   /**
    * 0 is a page sample and 1 is a contract check, both with a YouTubeWatchPlayer target; any
    * other value is a load check with a PlayerFrame target.
    */
   public final byte kind;

   public final Object target;

   /**
    * Id captured when the request was made; it is compared with the player's pendingSampleId or
    * the web view's current load, so late results from older requests are ignored.
    */
   public final int token;

   public PageSampleCallback(final Object target, final int token, final byte kind) {
      this.kind = kind;
      this.target = target;
      this.token = token;
   }

   @Override
   public final void onReceiveValue(final Object value) {
      switch (this.kind) {
         case 0: {
            final YouTubeWatchPlayer player = (YouTubeWatchPlayer) this.target;
            final int token = this.token;
            final String result = (String) value;
            if (!player.destroyed && !player.failed && token == player.pendingSampleId) {
               player.paused = false;
               // The token is checked again and the web view must still be on a watch URL, so a
               // sample from a page already left is dropped.
               if (token == player.pendingSampleId && player.isWatchUrl(player.webView.getUrl())) {
                  JSONObject object;
                  int state;
                  try {
                     // A null value and the JSON text null are treated alike, as an empty sample.
                     if (result == null || "null".equals(result)) {
                        player.reportFeedback("watch_empty_sample");
                        player.reportError("invalid_sample");
                        return;
                     }
                     object = new JSONObject(result);
                     final String stateName = object.optString("state");
                     // A missing state stays 0, which later means there is no state to pass on.
                     if (stateName.isEmpty()) {
                        state = 0;
                     } else {
                        state = StringUtils.parsePlayerState(stateName);
                     }
                  } catch (JSONException | IllegalArgumentException e) {
                     Log.w("SMART_KARAOKE_PLAYER", "[YouTubeWatch] Invalid page sample", e);
                     player.reportFeedback("watch_invalid_sample");
                     player.reportError("invalid_sample");
                     return;
                  }

                  // Checked in order: runtimeMissing hides the overlay and asks for another
                  // sample, and runtimeError is reported. Anything else must name this player's
                  // videoId with no error flag.
                  if (object.optBoolean("runtimeMissing")) {
                     player.updateOverlay(false, false);
                     player.requestSample();
                  } else if (object.optBoolean("runtimeError")) {
                     player.reportFeedback("watch_adapter_exception");
                     player.reportError("runtime_adapter");
                  } else if (player.videoId.equals(object.optString("videoId")) && !object.optBoolean("error")) {
                     player.webView.setVisibility(View.VISIBLE);
                     player
                        .updateOverlay(
                           object.optBoolean("readyForDisplay"),
                           object.optBoolean("requiresInteraction")
                        );
                     final double currentTime = object.optDouble("currentTime", Double.NaN);
                     final double duration = object.optDouble("duration", Double.NaN);
                     // The limit is Float.MAX_VALUE. Both values are cast to float, so NaN,
                     // infinite, negative or larger values skip the whole position update; the
                     // state handling below still runs.
                     if (!Double.isInfinite(currentTime) && !Double.isNaN(currentTime)
                        && currentTime >= 0.0
                        && currentTime <= 3.4028234663852886E38
                        && !Double.isInfinite(duration) && !Double.isNaN(duration)
                        && duration >= 0.0
                        && duration <= 3.4028234663852886E38) {
                        final ImageLoader session = player.session;
                        final float currentSeconds = (float) currentTime;
                        final float durationSeconds = (float) duration;
                        final YouTubeWatchPlayer activePlayer = ((PlayerWebView) session.playerView).activeWatchPlayer;
                        if (activePlayer != null) {
                           final PlayerWebView view = (PlayerWebView) session.playerView;
                           if (!view.destroyed) {
                              // Kept before the overwrite so a duration change can be detected
                              // once the new value is stored.
                              final int previousDuration = view.youTubePlayer.durationMs;
                              final PlayerModel positionState = ((PlayerWebView) session.playerView).youTubePlayer;
                              positionState.positionMs = PlayerModel.secondsToMillis(currentSeconds);
                              final PlayerModel durationState = ((PlayerWebView) session.playerView).youTubePlayer;
                              durationState.durationMs = PlayerModel.secondsToMillis(durationSeconds);
                              // keep the position within a known duration
                              if (durationState.durationMs > 0 && durationState.positionMs > durationState.durationMs) {
                                 durationState.positionMs = durationState.durationMs;
                              }
                              final boolean durationChanged =
                                 previousDuration != ((PlayerWebView) session.playerView).youTubePlayer.durationMs;
                              // Iterates a copy so listeners may change the list. Each listener
                              // gets the duration only when it changed, then the clamped position
                              // in seconds, for example positionMs 1500 sent as 1.5.
                              for (ViewListener listener
                                 : (ArrayList<ViewListener>) ((PlayerWebView) session.playerView).youTubePlayer.getListenersCopy()) {
                                 // stop once a listener swapped or released the player
                                 if (((PlayerWebView) session.playerView).activeWatchPlayer != activePlayer) {
                                    break;
                                 }
                                 final PlayerWebView beforeDuration = (PlayerWebView) session.playerView;
                                 if (beforeDuration.destroyed) {
                                    break;
                                 }
                                 if (durationChanged) {
                                    listener.onFloatChanged(beforeDuration.youTubePlayer, durationSeconds);
                                 }
                                 // The duration callback may itself swap the active player or
                                 // destroy the view, so the checks repeat before the position is
                                 // sent.
                                 if (((PlayerWebView) session.playerView).activeWatchPlayer != activePlayer) {
                                    break;
                                 }
                                 final PlayerWebView beforePosition = (PlayerWebView) session.playerView;
                                 if (beforePosition.destroyed) {
                                    break;
                                 }
                                 final PlayerModel latest = beforePosition.youTubePlayer;
                                 listener.onPropertyFloatChanged(latest, latest.positionMs / 1000.0F);
                              }
                           }
                        }
                        // Listener callbacks may have destroyed or failed the player, and then no
                        // state is passed on.
                        if (player.destroyed || player.failed) {
                           return;
                        }
                     }

                     if (state != 0) {
                        if (state == 4) {
                           player.wasPlaying = true;
                        }

                        // retryCount holds the last state passed on here, so listeners hear only
                        // of changes; state 3 also clears the model's playing flag.
                        if (state != player.retryCount) {
                           player.retryCount = state;
                           final ImageLoader session = player.session;
                           if (((PlayerWebView) session.playerView).activeWatchPlayer != null) {
                              final PlayerWebView view = (PlayerWebView) session.playerView;
                              if (!view.destroyed) {
                                 if (state == 3) {
                                    view.youTubePlayer.playing = false;
                                 }
                                 for (ViewListener listener
                                    : (ArrayList<ViewListener>) ((PlayerWebView) session.playerView).youTubePlayer.getListenersCopy()) {
                                    listener.onPropertyIntChanged(((PlayerWebView) session.playerView).youTubePlayer, state);
                                 }
                              }
                           }
                        }
                     }
                  } else {
                     // For example, videoId x1 with no error flag gives
                     // page_sample_x1_error_false.
                     player.reportError("page_sample_" + object.optString("videoId") + "_error_"
                        + object.optBoolean("error"));
                  }
               }
            }
            return;
         }
         case 1: {
            final YouTubeWatchPlayer player = (YouTubeWatchPlayer) this.target;
            final int token = this.token;
            final String result = (String) value;
            if (!player.destroyed && !player.failed
               && token == player.pendingSampleId
               && player.isWatchUrl(player.webView.getUrl())) {
               // Cleared only after the token and URL checks pass, so a stale result leaves the
               // flag alone.
               player.sampleRequested = false;

               try {
                  final JSONObject object = new JSONObject(result);
                  // A result reporting a non-watch href means the page moved on, so nothing is
                  // reported.
                  if (!player.isWatchUrl(object.optString("href"))) {
                     return;
                  }

                  if (object.optBoolean("contract")) {
                     return;
                  }
               } catch (Exception e) {
                  // an unreadable result counts as a missing contract
               }

               player.reportFeedback("watch_contract");
               player.reportError("runtime_contract");
            }
            return;
         }
         default: {
            final PlayerFrame frame = (PlayerFrame) this.target;
            final int token = this.token;
            final String result = (String) value;
            final PlayerWebView webView = frame.player;
            // Reports at most once per load: loaded is set before reporting, older loads fail
            // isCurrentLoad, and only the exact text true counts as a pass.
            if (webView.isCurrentLoad(token) && !webView.loaded && !"true".equals(result)) {
               webView.loaded = true;
               WatchLogger.recordScriptFailure(
                  webView.getContext(),
                  webView.getPlayerOptions(),
                  "iframe_contract"
               );
            }
            return;
         }
      }
   }
}
