/*
 * Handles the HTTP replies for room requests, with the byte kind fixed at construction choosing
 * how each reply is treated. Replies arrive on the OkHttp callback thread, each body is read once
 * inside try-with-resources, and results are posted to the room's mainHandler or passed to
 * applyStatusLater. Only kind 0 has a fallback task, posted both when the call fails and when its
 * reply cannot be read or parsed. Kind 1 is the only kind that logs, and it turns /api/status
 * replies into feature flags and settings.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/** Shared OkHttp callback for room requests; {@link #kind} selects which request is handled. */
public final class RoomCallback implements Callback {
    /**
     * Kinds 0 to 3 have their own branches in onResponse; any other value takes the default branch
     * there and does nothing in onFailure.
     */
    public final byte kind;
    public final RoomControl room;

    /**
     * The parameters come in the opposite order to the fields they fill, so callers pass the room
     * first and the kind second.
     */
    public RoomCallback(RoomControl roomControl, byte b) {
        this.kind = b;
        this.room = roomControl;
    }

    private final void ignoreFailure(Call call, IOException e) {}

    private final void discardFailure(Call call, IOException e) {}

    private final void skipFailure(Call call, IOException e) {}

    @Override // okhttp3.Callback
    public final void onFailure(Call call, IOException e) {
        byte b = this.kind;
        RoomControl roomControl = this.room;
        switch (b) {
            case 0:
                roomControl.mainHandler.post(new RoomRunnable(roomControl, (byte) 3));
                return;
            case 1:
                Log.d("SMART_KARAOKE_PLAYER", "[RoomControl][StatusAPI] /api/status failed url=" + call.request().url(), e);
                return;
            default:
                return;
        }
    }

    @Override // okhttp3.Callback
    public final void onResponse(Call call, Response response) {
        byte b = this.kind;
        RoomControl roomControl = this.room;
        switch (b) {
            case 0:
                // The try block closes the response even when reading the body or parsing the JSON
                // throws, and body.string() consumes the stream, so the body is read only once.
                try (Response closing = response) {
                    ResponseBody body = response.body();
                    JSONObject statusJson = new JSONObject(body.string());
                    // This passes the same kind-3 runnable that onFailure and the catch below post
                    // directly.
                    roomControl.applyStatusLater(statusJson, new RoomRunnable(roomControl, (byte) 3));
                    return;
                } catch (Exception e) {
                    // Reading or parsing failed: run the fallback task instead.
                    roomControl.mainHandler.post(new RoomRunnable(roomControl, (byte) 3));
                    return;
                }
            case 1: {
                Handler handler = roomControl.mainHandler;
                try (Response closing = response) {
                    Log.d("SMART_KARAOKE_PLAYER", "[RoomControl][StatusAPI] /api/status response url=" + call.request().url() + " httpCode=" + response.code() + " successful=" + response.isSuccessful());
                    // A non-2xx code or a null body posts nothing; only the earlier log line
                    // records the reply.
                    if (response.isSuccessful() && response.body() != null) {
                        ResponseBody responseBody = response.body();
                        String string = responseBody.string();
                        Log.d("SMART_KARAOKE_PLAYER", "[RoomControl][StatusAPI] /api/status body=" + string);
                        if (string != null) {
                            String trim = string.trim();
                            // A body that is empty or only whitespace is ignored with no log and
                            // no task.
                            if (!trim.isEmpty()) {
                                // The body is trimmed and compared without case, so a body of "
                                // ok\n" also takes this branch.
                                if ("OK".equalsIgnoreCase(trim)) {
                                    // Legacy servers answer a plain "OK" instead of a JSON status.
                                    Log.d("SMART_KARAOKE_PLAYER", "[RoomControl][StatusAPI] /api/status parsed legacyOk=true dsp=true dmx=true ac=true");
                                    handler.post(new SwitchRunnable(this, (byte) 15));
                                } else {
                                    JSONObject statusJson = new JSONObject(trim);
                                    JSONObject features = statusJson.optJSONObject("features");
                                    boolean dspSupported = RoomControl.readFeatureFlag(statusJson, features, "dsp", "dsp_supported");
                                    boolean dmxSupported = RoomControl.readFeatureFlag(statusJson, features, "dmx", "dmx_supported");
                                    boolean isAcSupported = RoomControl.isAcSupported(statusJson, features);
                                    boolean isA25DspCommandModel = false;
                                    // The features object wins whenever it has a "fog" key, then
                                    // the top level is tried, then false is used. For example,
                                    // features {"fog":true} with top-level "fog":false gives true.
                                    boolean fogSupported = features != null && features.has("fog") ? features.optBoolean("fog", false) : statusJson.has("fog") ? statusJson.optBoolean("fog", false) : false;
                                    int parseFogDuration = roomControl.parseFogDuration(statusJson, features);
                                    JSONObject dspJson = statusJson.optJSONObject("dsp");
                                    if (dspJson != null) {
                                        // A missing dsp object or command_model key leaves the
                                        // flag false, and "A25" matches as well as "a25".
                                        isA25DspCommandModel = "a25".equalsIgnoreCase(dspJson.optString("command_model", ""));
                                    }
                                    int parseAcTemp = roomControl.parseAcTemp(statusJson, features);
                                    int parseAcFan = roomControl.parseAcFan(statusJson, features);
                                    Log.d("SMART_KARAOKE_PLAYER", "[RoomControl][StatusAPI] /api/status parsed status=" + statusJson.optString("status", "") + " features=" + (features != null ? features.toString() : "null") + " dspSupported=" + dspSupported + " isA25DspCommandModel=" + isA25DspCommandModel + " dmxSupported=" + dmxSupported + " acSupported=" + isAcSupported + " fogSupported=" + fogSupported + " fogDurationSec=" + parseFogDuration + " defaultTemp=" + parseAcTemp + " defaultFanMode=" + parseAcFan);
                                    // All parsed values travel in one task, so the handler thread
                                    // receives them together as a single update.
                                    handler.post(new StatusApplyTask(this, dspSupported, dmxSupported, isAcSupported, fogSupported, parseFogDuration, isA25DspCommandModel, parseAcTemp, parseAcFan));
                                }
                            }
                        }
                    }
                    return;
                } catch (Exception e) {
                    // Invalid JSON is only logged and nothing is posted, unlike kind 0, which
                    // falls back to its runnable.
                    Log.d("SMART_KARAOKE_PLAYER", "[RoomControl][StatusAPI] /api/status parse failed", e);
                    return;
                }
            }
            case 2:
                try (Response closing = response) {
                    ResponseBody body2 = response.body();
                    // Unlike kind 0, no follow-up task is passed here, and a failure is swallowed.
                    roomControl.applyStatusLater(new JSONObject(body2.string()), null);
                    return;
                } catch (Exception e) {
                    // Failures are ignored.
                    return;
                }
            case 3:
                try (Response closing = response) {
                    ResponseBody body3 = response.body();
                    JSONObject scenesJson = new JSONObject(body3.string());
                    // A missing current_scene becomes -1.
                    int optInt = scenesJson.optInt("current_scene", -1);
                    JSONArray optJSONArray = scenesJson.optJSONArray("scenes");
                    // Without a "scenes" array nothing is posted, even when current_scene is
                    // present.
                    if (optJSONArray != null) {
                        roomControl.mainHandler.post(new DispatchRunnable(this, optInt, optJSONArray, (byte) 2));
                    }
                    return;
                } catch (Exception e) {
                    // Failures are ignored.
                    return;
                }
            default:
                // Every kind outside 0 to 3 lands here and posts the whole parsed JSON object
                // unchanged.
                try (Response closing = response) {
                    ResponseBody body4 = response.body();
                    JSONObject responseJson = new JSONObject(body4.string());
                    roomControl.mainHandler.post(new CallbackTask(this, responseJson, (byte) 14));
                    return;
                } catch (Exception e) {
                    // Failures are ignored.
                    return;
                }
        }
    }
}
