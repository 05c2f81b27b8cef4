/*
 * Client for a room controller reached over HTTP on port 8682 at the host in
 * ElveRioPlayerApplication.roomControlIp, shared as one lazily built singleton. checkConnection
 * does a blocking GET of /api/status and reads the feature flags and defaults from it. Once
 * connected it fires asynchronous GETs whose replies go to RoomCallback instances. The command
 * methods check connected and a rate limiter, update the local fields first and then enqueue a
 * POST with an empty body, then notify a listener. Fog, status and poll timing run as RoomRunnable
 * jobs posted on a main-looper Handler. The public fields are read and written without locking, so
 * callers share them as plain mutable state.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public final class RoomControl
{
    /**
     * Volatile so that the unlocked read in getInstance sees a fully built object.
     */
    public static volatile RoomControl instance;
    /**
     * One zero-length body with no media type, reused by every POST because OkHttp's post() needs
     * a non-null body.
     */
    public static final RequestBody EMPTY_BODY = RequestBody.create(new byte[0], null);

    public final OkHttpClient httpClient;
    /**
     * Bound to the main looper, so every delayed job and every StateUpdateRunnable runs on the UI
     * thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public boolean connected;
    public boolean dspSupported;
    public boolean dmxSupported;
    public boolean acSupported;
    public boolean dspModelA25;
    public boolean fogSupported;
    public boolean fogActive;
    public int fogDurationSec;
    /**
     * Time in SystemClock.elapsedRealtime milliseconds before which fog may not start again; 0
     * means no cooldown, because elapsedRealtime is never below 0.
     */
    public long fogDisabledUntil;
    /**
     * Index 0..5 of the last DSP mode sent (Mode1..Mode6), or -1 before any.
     */
    public int currentMode;
    public int musicVol;
    public int micVol;
    public int effectVol;
    /**
     * The volume counters stay within target - 12 (and not below 0) up to target + 6, counted in
     * single up/down steps sent to the device.
     */
    public int musicVolTarget;
    public int micVolTarget;
    public int effectVolTarget;
    /**
     * Timestamps for allowStatusRefresh, allowSceneCommand and allowCommandBurst, in
     * elapsedRealtime milliseconds.
     */
    public long lastStatusMs;
    public long lastSceneMs;
    public int burstCount;
    public long lastBurstMs;
    public boolean pollScheduled;
    public int pollRetries;

    public final ArrayList pendingQueue = new ArrayList<>();

    /**
     * -1 means automatic lighting, -2 means stopped, 0 or more is a scene chosen by hand.
     */
    public int sceneIndex;
    public int dimmerLevel;
    public int presetIndex;

    public boolean autoMode;
    public int autoPreset;

    public int acTemp;
    public int acFan;

    public SceneListener sceneListener;
    public CommandListener commandListener;
    public ActivityCallback volumeListener;
    public FogListener fogListener;

    /**
     * Four jobs share one runnable class and differ by tag: scheduleStatusPoll posts
     * statusRunnable, startPolling posts pollRunnable, startFog posts fogStopRunnable and stopFog
     * posts fogStartRunnable.
     */
    public final RoomRunnable statusRunnable = new RoomRunnable(this, (byte)0);
    public final RoomRunnable pollRunnable = new RoomRunnable(this, (byte)1);
    public final RoomRunnable fogStopRunnable = new RoomRunnable(this, (byte)2);
    public final RoomRunnable fogStartRunnable = new RoomRunnable(this, (byte)3);

    /**
     * The defaults are no mode selected, automatic lighting, dimmer 2, preset 8, AC at 24 degrees
     * with the middle fan speed, and a 15 s fog run.
     */
    public RoomControl()
    {
        this.currentMode = -1;
        this.sceneIndex = -1;
        this.dimmerLevel = 2;
        this.presetIndex = 8;
        this.autoMode = true;
        this.autoPreset = -1;
        this.acTemp = 24;
        this.acFan = 1;
        this.fogDurationSec = 15;

        this.burstCount = 0;
        this.lastBurstMs = 0L;
        this.lastStatusMs = 0L;

        this.httpClient = HttpClientProvider.getInstance().getClient5s();
    }

    /**
     * Double-checked locking: the fast path skips the lock once the instance exists, and the
     * second null check inside the lock stops two threads from each building one.
     */
    public static RoomControl getInstance()
    {
        if (instance != null) return instance;

        synchronized (RoomControl.class) {
            if (instance == null) {
                instance = new RoomControl();
            }
            return instance;
        }
    }

    /**
     * Built again on every call, so a change to roomControlIp takes effect on the next request
     * without rebuilding the client.
     */
    public static String baseUrl()
    {
        return "http://" + AppUtils.normalizeHost(ElveRioPlayerApplication.roomControlIp) + ":" + "8682";
    }

    /**
     * Runs the request with execute(), so it blocks the calling thread and must not run on the
     * main thread, where Android rejects network calls.
     */
    public void checkConnection()
    {
        boolean success;
        String rawBodyText;
        String requestUrl;

        // Once connected, repeat calls do nothing; connected goes back to false only through
        // resetState or a failed request build, and only then does a new probe run.
        if (connected) {
            return;
        }

        Log.d(
                "SMART_KARAOKE_PLAYER",
                "Checking connection to Room Control: ip="
                        + AppUtils.normalizeHost(ElveRioPlayerApplication.roomControlIp)
                        + ", port="
                        + "8682"
        );

        String baseUrl = baseUrl();
        requestUrl = baseUrl.concat("/api/status");
        Log.d("SMART_KARAOKE_PLAYER", "[RoomControl][StatusAPI] check connection request url=".concat(requestUrl));

        // Stays false unless the body parses as a positive reply, so an HTTP error, a missing or
        // blank body, or text that is neither OK nor JSON all leave the client disconnected.
        success = false;

        try {
            Request request = new Request.Builder()
                    .url(requestUrl)
                    .build();

            try (Response roomStatusResponse = httpClient.newCall(request).execute()) {
                Log.d("SMART_KARAOKE_PLAYER", "[RoomControl][StatusAPI] check connection httpCode=".concat(String.valueOf(roomStatusResponse.code())).concat(" successful=").concat(String.valueOf(roomStatusResponse.isSuccessful())));
                if (roomStatusResponse.isSuccessful() && roomStatusResponse.body() != null) {
                    // The body stream can be read only once, so the text is kept in a local for
                    // both logging and parsing.
                    rawBodyText = roomStatusResponse.body().string();
                    Log.d("SMART_KARAOKE_PLAYER", "[RoomControl][StatusAPI] check connection body=".concat(String.valueOf(rawBodyText)));
                    if (rawBodyText != null) {
                        String trimmed = rawBodyText.trim();
                        if (!trimmed.isEmpty()) {
                            // A bare OK reply turns on DSP, DMX and AC and turns off fog and the
                            // a25 model, with no JSON parsed.
                            if ("OK".equalsIgnoreCase(trimmed)) {
                                // A plain "OK" body comes from the older controller, which has no fog support
                                boolean legacyOk = true;
                                this.dspSupported = legacyOk;
                                this.dmxSupported = legacyOk;
                                this.acSupported = legacyOk;
                                this.fogSupported = false;
                                this.fogActive = false;
                                this.fogDurationSec = 15;
                                this.fogDisabledUntil = 0L;
                                this.dspModelA25 = false;

                                Log.d("SMART_KARAOKE_PLAYER", "[RoomControl][StatusAPI] check connection parsed connected=".concat(String.valueOf(legacyOk)).concat(" legacyOk=true"));
                                success = legacyOk;
                            } else {
                                // Any reply that is not OK and not valid JSON throws JSONException
                                // here, and the outer catch treats it as a failure.
                                JSONObject roomStatusJson = new JSONObject(trimmed);
                                String statusText = roomStatusJson.optString("status", "");
                                boolean status = "OK".equalsIgnoreCase(statusText);
                                // Any one of status "OK", ok:true or connected:true counts as
                                // success; when none holds, every capability field keeps its
                                // earlier value.
                                boolean ok = status
                                        || roomStatusJson.optBoolean("ok", false)
                                        || roomStatusJson.optBoolean("connected", false);

                                if (ok) {
                                    JSONObject features = roomStatusJson.optJSONObject("features");
                                    this.dspSupported = readFeatureFlag(roomStatusJson, features, "dsp", "dsp_supported");
                                    this.dmxSupported = readFeatureFlag(roomStatusJson, features, "dmx", "dmx_supported");
                                    this.acSupported = isAcSupported(roomStatusJson, features);
                                    boolean fogFound = false;
                                    // Unlike DSP, DMX and AC, fog is supported only when a fog key
                                    // says so, with the features object checked before the root.
                                    if (features != null && features.has("fog")) {
                                        fogFound = features.optBoolean("fog", false);
                                    } else if (roomStatusJson.has("fog")) {
                                        fogFound = roomStatusJson.optBoolean("fog", false);
                                    }
                                    this.fogSupported = fogFound;
                                    this.fogDurationSec = parseFogDuration(roomStatusJson, features);
                                    // Clearing the active flag and the cooldown keeps isFogActive
                                    // and startFog from acting on fog state left from an earlier
                                    // connection.
                                    if (!this.fogSupported) {
                                        this.fogActive = false;
                                        this.fogDisabledUntil = 0L;
                                    }
                                    JSONObject dspJson = roomStatusJson.optJSONObject("dsp");
                                    boolean modelA25 = false;
                                    if (dspJson != null) {
                                        modelA25 = "a25".equalsIgnoreCase(dspJson.optString("command_model", ""));
                                    }
                                    this.dspModelA25 = modelA25;
                                    this.acTemp = parseAcTemp(roomStatusJson, features);
                                    this.acFan = parseAcFan(roomStatusJson, features);
                                }

                                Log.d(
                                        "SMART_KARAOKE_PLAYER",
                                        "[RoomControl][StatusAPI] check connection parsed status="
                                                + String.valueOf(statusText)
                                                + " ok="
                                                + String.valueOf(roomStatusJson.optBoolean("ok", false))
                                                + " connected="
                                                + String.valueOf(roomStatusJson.optBoolean("connected", false))
                                                + " dspSupported="
                                                + this.dspSupported
                                                + " dmxSupported="
                                                + this.dmxSupported
                                                + " acSupported="
                                                + this.acSupported
                                                + " fogSupported="
                                                + this.fogSupported
                                                + " fogDurationSec="
                                                + this.fogDurationSec
                                                + " result="
                                                + ok
                                );
                                success = ok;
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            Log.d("SMART_KARAOKE_PLAYER", "[RoomControl][StatusAPI] check connection failed on port 8682", exception);
            success = false;
        }

        // On success the status refresh and three state reads are queued asynchronously; their
        // RoomCallback tags (1, 4, 2, 3) tell one reply handler from another.
        if (!success) {
            this.connected = false;
        } else {
            this.connected = true;
            refreshStatus();
            getRequest(
                    "/api/dsp/snapshot",
                    new RoomCallback(this, (byte) 4)
            );
            getRequest(
                    "/api/dmx/state",
                    new RoomCallback(this, (byte) 2)
            );
            getRequest(
                    "/api/dmx/scenes",
                    new RoomCallback(this, (byte) 3)
            );
        }

    }

    /**
     * Removes every pending delayed job first, so no status or fog runnable fires against the
     * cleared flags. Volumes, scene and AC values are kept.
     */
    public void resetState()
    {
        stopPolling();
        mainHandler.removeCallbacks(statusRunnable);
        mainHandler.removeCallbacks(fogStopRunnable);
        mainHandler.removeCallbacks(fogStartRunnable);
        connected = false;
        dspSupported = false;
        dmxSupported = false;
        acSupported = false;
        fogSupported = false;
        fogActive = false;
        fogDurationSec = 15;
        fogDisabledUntil = 0L;
        dspModelA25 = false;
    }

    /**
     * Reads as "fog may start": true while fog runs, or while it is off and the cooldown set by
     * stopFog has passed.
     */
    public boolean isFogActive()
    {
        return connected && fogSupported && (fogActive || SystemClock.elapsedRealtime() >= fogDisabledUntil);
    }

    public void startFog()
    {
        StringBuilder sb;
        Handler handler;

        if (!connected) {
            Log.d("SMART_KARAOKE_PLAYER", "[RoomControl][Fog] start ignored: not connected");
            return;
        }
        if (!fogSupported) {
            Log.d("SMART_KARAOKE_PLAYER", "[RoomControl][Fog] start ignored: fog feature is not supported, refreshing status");
            refreshStatus();
            return;
        }
        // Goes on only when fog is off and past its cooldown; a second start while fog runs is
        // ignored here.
        if (!isFogActive() || fogActive) {
            sb = new StringBuilder("[RoomControl][Fog] start ignored: enabled=");
            sb.append(isFogActive());
            sb.append(" active=");
            sb.append(fogActive);
            sb.append(" disabledUntil=");
            sb.append(fogDisabledUntil);
            Log.d("SMART_KARAOKE_PLAYER", sb.toString());
            return;
        }

        fogActive = true;
        fogDisabledUntil = 0L;
        handler = mainHandler;
        handler.removeCallbacks(fogStartRunnable);
        handler.removeCallbacks(fogStopRunnable);
        postFogCommand("/api/fog/on");
        // Auto-stop fires 3 s after the configured run. Example: fogDurationSec 15 gives 3000 + 15
        // × 1000 = 18000 ms; a negative duration counts as 0, giving 3000 ms.
        handler.postDelayed(fogStopRunnable, 3000L + Math.max(0, fogDurationSec) * 1000L);
        notifySceneListener();
    }

    public void stopFog()
    {
        Handler handler;

        if (!connected) {
            Log.d("SMART_KARAOKE_PLAYER", "[RoomControl][Fog] stop ignored: not connected");
            return;
        }
        if (!fogSupported) {
            Log.d("SMART_KARAOKE_PLAYER", "[RoomControl][Fog] stop ignored: fog feature is not supported");
            return;
        }
        if (!fogActive) {
            Log.d("SMART_KARAOKE_PLAYER", "[RoomControl][Fog] stop ignored: not active");
            return;
        }

        fogActive = false;
        // Starts a 3 s cooldown that makes isFogActive false, so startFog refuses until it ends.
        fogDisabledUntil = SystemClock.elapsedRealtime() + 3000L;
        handler = mainHandler;
        handler.removeCallbacks(fogStopRunnable);
        handler.removeCallbacks(fogStartRunnable);
        postFogCommand("/api/fog/off");
        handler.postDelayed(fogStartRunnable, 3000L);
        notifySceneListener();
    }

    public void selectMode1()
    {
        // allowStatusRefresh runs only after the connected check, so calls made while disconnected
        // do not use up its 3 s window. Mode changes are spaced at least 3 s apart.
        if (!connected || !allowStatusRefresh()) return;
        sendDspCommand("Mode1");
        currentMode = 0;
        // Reposting replaces any pending status job, so several quick commands lead to one status
        // job 3 s after the last.
        scheduleStatusPoll();
    }

    public void selectMode2()
    {
        if (!connected || !allowStatusRefresh()) return;
        sendDspCommand("Mode2");
        currentMode = 1;
        scheduleStatusPoll();
    }

    public void selectMode3()
    {
        if (!connected || !allowStatusRefresh()) return;
        sendDspCommand("Mode3");
        currentMode = 2;
        scheduleStatusPoll();
    }

    public void selectMode4()
    {
        if (!connected || !allowStatusRefresh()) return;
        sendDspCommand("Mode4");
        currentMode = 3;
        scheduleStatusPoll();
    }

    public void selectMode5()
    {
        if (!connected || !allowStatusRefresh()) return;
        sendDspCommand("Mode5");
        currentMode = 4;
        scheduleStatusPoll();
    }

    public void selectMode6()
    {
        if (!connected || !allowStatusRefresh()) return;
        sendDspCommand("Mode6");
        currentMode = 5;
        scheduleStatusPoll();
    }

    public void increaseMicVolume()
    {
        // Example: micVolTarget 10 allows up to 16 steps; at 16 further presses are ignored.
        if (!connected || micVol >= micVolTarget + 6) return;
        sendDspCommand("MicVolUp");
        micVol++;
    }

    public void decreaseMicVolume()
    {
        // Example: with target 20, stepping down stops at 8 (20 - 12); with target 5, it stops at
        // 0.
        if (!connected || micVol <= 0 || micVol <= micVolTarget - 12) return;
        sendDspCommand("MicVolDown");
        micVol = Math.max(0, micVol - 1);
    }

    public void increaseEffectVolume()
    {
        if (!connected || effectVol >= effectVolTarget + 6) return;
        sendDspCommand("EffectVolUp");
        effectVol++;
    }

    public void decreaseEffectVolume()
    {
        if (!connected || effectVol <= 0 || effectVol <= effectVolTarget - 12) return;
        sendDspCommand("EffectVolDown");
        effectVol = Math.max(0, effectVol - 1);
    }

    public void increaseMusicVolume()
    {
        if (!connected || musicVol >= musicVolTarget + 6) return;
        sendDspCommand("MusicVolUp");
        musicVol++;
    }

    /**
     * The listener is told even when the upper bound skipped the command, as long as the client is
     * connected.
     */
    public void increaseMusicVolumeNotify()
    {
        if (!connected) return;
        if (musicVol < musicVolTarget + 6) {
            sendDspCommand("MusicVolUp");
            musicVol++;
        }
        if (volumeListener != null) {
            volumeListener.onMusicVolumeUp();
        }
    }

    public void decreaseMusicVolume()
    {
        if (!connected || musicVol <= 0 || musicVol <= musicVolTarget - 12) return;
        sendDspCommand("MusicVolDown");
        musicVol = Math.max(0, musicVol - 1);
    }

    public void decreaseMusicVolumeNotify()
    {
        if (!connected) return;
        if (musicVol > 0 && musicVol > musicVolTarget - 12) {
            sendDspCommand("MusicVolDown");
            musicVol = Math.max(0, musicVol - 1);
        }
        if (volumeListener != null) {
            volumeListener.onMusicVolumeDown();
        }
    }

    public void setScene(int sceneIdx)
    {
        // A negative index is rejected; clearScene is the way back to automatic lighting.
        if (!connected || sceneIdx < 0 || !allowCommandBurst()) return;
        autoMode = false;
        autoPreset = -1;
        sceneIndex = sceneIdx;
        postRequest(UiHelpers.appendInt(sceneIdx, "/api/dmx/scene/"), new LocalKaraokeScanner((byte)29));
        if (commandListener != null) commandListener.onLightingChanged();
    }

    /**
     * Not passed through allowCommandBurst, so returning to automatic lighting is never throttled.
     */
    public void clearScene()
    {
        if (!connected) return;
        autoMode = true;
        autoPreset = -1;
        sceneIndex = -1;
        postRequest("/api/dmx/scene/-1", new LocalKaraokeScanner((byte)29));
        if (commandListener != null) commandListener.onLightingChanged();
    }

    /**
     * Sets scene -2, which resendScene treats as "send nothing"; no listener is called here.
     */
    public void stopScene()
    {
        if (!connected || !allowCommandBurst()) return;
        sceneIndex = -2;
        autoMode = false;
        autoPreset = -1;
        postRequest("/api/dmx/stop", new LocalKaraokeScanner((byte)29));
    }

    public void pauseScene()
    {
        if (!connected) return;
        postRequest("/api/dmx/pause", new LocalKaraokeScanner((byte)29));
    }

    /**
     * Order of choice: a manual scene of 0 or more is sent again; a manual stop (-2) sends
     * nothing; in automatic mode, or with a manual index of -1, the saved auto preset is sent,
     * else scene -1.
     */
    public void resendScene()
    {
        if (!connected) return;
        if (!autoMode && sceneIndex != -1) {
            if (sceneIndex >= 0) {
                postRequest("/api/dmx/scene/" + this.sceneIndex, new LocalKaraokeScanner((byte) 29));
            }
        } else if (autoPreset >= 0) {
            postRequest("/api/dmx/auto/" + this.autoPreset, new LocalKaraokeScanner((byte)29));
        } else {
            postRequest("/api/dmx/scene/-1", new LocalKaraokeScanner((byte)29));
        }
        if (commandListener != null) commandListener.onLightingChanged();
    }

    public void autoSelectScene(String trackTitle)
    {
        int preset = 1;

        if (!connected) return;
        // A scene picked by hand takes precedence over picking by title.
        if (sceneIndex >= 0) {
            resendScene();
            return;
        }

        // Calm keywords select program 0, dance keywords program 2, anything else program 1
        selection:
        if (trackTitle != null && !trackTitle.isEmpty()) {
            // Matching uses substrings of the lower-cased title, and the calm list is checked
            // first. Example: "Piano Remix" matches "piano" and gives 0; "Summer Dance Party"
            // matches "dance" and gives 2; "mix" also matches inside words such as "remix".
            String lower = trackTitle.toLowerCase(Locale.ROOT);
            String[] lounge = new String[]{"acoustic", "ballad", "chill", "lofi", "bolero", "piano", "cover", "sad", "buồn", "nhẹ", "tình ca"};
            for (String keyword : lounge) {
                if (!lower.contains(keyword)) continue;
                preset = 0;
                break selection;
            }
            String[] party = new String[]{"remix", "nonstop", "dj", "edm", "dance", "party", "club", "vinahouse", "bass", "drop", "mix", "techno", "trance"};
            for (String keyword : party) {
                if (!lower.contains(keyword)) continue;
                preset = 2;
                break selection;
            }
        }

        // The burst limiter runs only after a preset has been chosen, so a rejected call leaves
        // autoMode and autoPreset unchanged.
        if (!connected || !allowCommandBurst()) return;
        autoMode = true;
        autoPreset = preset;
        postRequest(UiHelpers.appendInt(preset, "/api/dmx/auto/"), new LocalKaraokeScanner((byte)29));
        if (commandListener != null) commandListener.onLightingChanged();
    }

    public void setDimmer(int level)
    {
        // Levels 0 to 4 are accepted; values outside that range return without sending.
        if (!connected || level < 0 || level > 4) return;
        dimmerLevel = level;
        postRequest(UiHelpers.appendInt(level, "/api/dmx/dimmer/"), new LocalKaraokeScanner((byte)29));
        if (commandListener != null) commandListener.onLightingChanged();
    }

    public void setPreset(int preset)
    {
        if (!connected || preset < 0 || preset > 9) return;
        presetIndex = preset;
        postRequest(UiHelpers.appendInt(preset, "/api/dmx/preset/"), new LocalKaraokeScanner((byte)29));
        if (commandListener != null) commandListener.onLightingChanged();
    }

    public void increaseAcTemp()
    {
        // AC presses must be at least 500 ms apart, and each accepted step stays within 16 to 30
        // degrees.
        if (!connected || !acSupported || !allowSceneCommand()) return;
        if (acTemp < 30) {
            acTemp++;
            sendAcCommand();
            notifySceneListener();
        }
    }

    public void decreaseAcTemp()
    {
        if (!connected || !acSupported || !allowSceneCommand()) return;
        if (acTemp > 16) {
            acTemp--;
            sendAcCommand();
            notifySceneListener();
        }
    }

    public void setAcFan(int fanSpeed)
    {
        if (!connected || !acSupported || !allowSceneCommand()) return;
        // A value equal to the current fan speed is dropped, so no request goes out.
        if (fanSpeed < 0 || fanSpeed > 2 || acFan == fanSpeed) return;
        acFan = fanSpeed;
        sendAcCommand();
        notifySceneListener();
    }

    public void refreshStatus()
    {
        Log.d("SMART_KARAOKE_PLAYER", "[RoomControl][StatusAPI] refresh /api/status baseUrl=".concat(String.valueOf(baseUrl())));
        getRequest("/api/status", new RoomCallback(this, (byte) 1));
    }

    public void requestDmxState(String value)
    {
        if (!connected) return;
        getRequest("/api/dmx/state", new TaggedCallback(this, value, (byte) 22));
    }

    /**
     * After more than 10 s with no accepted command the count resets. The first four commands need
     * only 300 ms spacing, later ones 3000 ms. Example: accepted at 0, 400, 800 and 1200 ms, the
     * next is refused until 4200 ms.
     */
    public boolean allowCommandBurst()
    {
        long now = SystemClock.elapsedRealtime();
        if (now - lastBurstMs > 10000L) {
            burstCount = 0;
        }
        // burstCount keeps rising past 4 until a 10 s pause, so the slow spacing stays in force
        // during steady use.
        int minInterval = burstCount < 4 ? 300 : 3000;
        if (now - lastBurstMs < minInterval) {
            return false;
        }
        lastBurstMs = now;
        ++burstCount;
        return true;
    }

    public boolean allowSceneCommand()
    {
        long now = SystemClock.elapsedRealtime();
        if (now - lastSceneMs < 500L) {
            return false;
        }
        lastSceneMs = now;
        return true;
    }

    public boolean allowStatusRefresh()
    {
        long now = SystemClock.elapsedRealtime();
        if (now - lastStatusMs < 3000L) {
            return false;
        }
        lastStatusMs = now;
        return true;
    }

    public void scheduleStatusPoll()
    {
        mainHandler.removeCallbacks(statusRunnable);
        mainHandler.postDelayed(statusRunnable, 3000L);
    }

    public void notifySceneListener()
    {
        if (sceneListener != null) {
            sceneListener.refresh();
        }
    }

    public void sendDspCommand(String command)
    {
        postRequest("/api/dsp/send/".concat(command), new LocalKaraokeScanner((byte)29));
    }

    /**
     * Example: acFan 1 and acTemp 24 give /api/ac/send?ch=all&power=1&fan=medium&temp=24. Every AC
     * command sends power=1 to all channels.
     */
    public void sendAcCommand()
    {
        String fanLevel;
        switch (acFan) {
            case 0: {
                fanLevel = "low";
                break;
            }
            case 2: {
                // parseFanSpeed accepts this spelling as well as "high", so the value maps back to
                // 2.
                fanLevel = "hight";
                break;
            }
            default: {
                fanLevel = "medium";
            }
        }
        String request = "/api/ac/send?ch=all&power=1&fan=" + fanLevel + "&temp=" + acTemp;
        postRequest(request, new LocalKaraokeScanner((byte)29));
    }

    /**
     * Request.Builder.url throws an unchecked exception for a malformed URL, for example a bad
     * host. Marking the client disconnected lets the next checkConnection probe again instead of
     * returning early.
     */
    public void postRequest(String path, LocalKaraokeScanner callback)
    {
        try {
            Request request = new Request.Builder()
                    .url(baseUrl().concat(path))
                    .post(EMPTY_BODY)
                    .build();
            httpClient.newCall(request).enqueue(callback);
        } catch (RuntimeException e) {
            connected = false;
            Log.d("SMART_KARAOKE_PLAYER", "[RoomControl] request build failed path=".concat(path), e);
        }
    }

    public void postFogCommand(String path)
    {
        try {
            Request request = new Request.Builder()
                    .url(baseUrl().concat(path))
                    .post(EMPTY_BODY)
                    .build();
            Log.d("SMART_KARAOKE_PLAYER", "[RoomControl][Fog] request " + request.method() + " " + request.url());
            // Uses its own callback tag (28) instead of the 29 used by the other POSTs.
            httpClient.newCall(request).enqueue(new LocalKaraokeScanner((byte) 28));
        } catch (RuntimeException e) {
            connected = false;
            Log.d("SMART_KARAOKE_PLAYER", "[RoomControl][Fog] request build failed path=".concat(path), e);
        }
    }

    public void getRequest(String path, Callback callback)
    {
        try {
            Request request = new Request.Builder().url(baseUrl().concat(path)).get().build();
            httpClient.newCall(request).enqueue(callback);
        } catch (RuntimeException e) {
            connected = false;
            Log.d("SMART_KARAOKE_PLAYER", "[RoomControl] request build failed path=".concat(path), e);
        }
    }

    /**
     * The flag makes repeat calls do nothing until stopPolling, so at most one poll chain is
     * queued from here; the first poll runs at once on the main looper.
     */
    public void startPolling()
    {
        if (pollScheduled) return;
        pollScheduled = true;
        pollRetries = 0;
        mainHandler.post(pollRunnable);
    }

    public void stopPolling()
    {
        pollScheduled = false;
        mainHandler.removeCallbacks(pollRunnable);
    }

    /**
     * A null, unknown or empty value maps to 1, the middle speed; matching ignores case and
     * surrounding spaces.
     */
    public static int parseFanSpeed(String speed)
    {
        if (speed != null) {
            switch (speed.trim().toLowerCase(Locale.ROOT)) {
                case "low": {
                    return 0;
                }
                case "medium": {
                    return 1;
                }
                case "high":
                case "hight": {
                    return 2;
                }
            }
        }
        return 1;
    }

    /**
     * The features object is checked before the root, and explicit flags before the presence of AC
     * default keys. When no key is found the result is still true.
     */
    public static boolean isAcSupported(JSONObject root, JSONObject features)
    {
        if (features != null) {
            if (features.has("ac")) {
                return features.optBoolean("ac", false);
            }
            if (features.has("ac_supported")) {
                return features.optBoolean("ac_supported", false);
            }
            if (features.has("ac_default_temp") || features.has("ac_default_fan")) {
                return true;
            }
        }
        if (root.has("ac")) {
            return root.optBoolean("ac", false);
        }
        if (root.has("ac_supported")) {
            return root.optBoolean("ac_supported", false);
        }
        return root.has("ac_default_temp") || root.has("ac_default_fan") || true;
    }

    /**
     * Checks key, then altKey, first in features and then in root; if no key is present, the
     * feature counts as supported.
     */
    public static boolean readFeatureFlag(JSONObject root, JSONObject features, String key, String altKey)
    {
        if (features != null) {
            if (features.has(key)) {
                return features.optBoolean(key, false);
            }
            if (features.has(altKey)) {
                return features.optBoolean(altKey, false);
            }
        }
        if (root.has(key)) {
            return root.optBoolean(key, false);
        }
        if (root.has(altKey)) {
            return root.optBoolean(altKey, false);
        }
        return true;
    }

    /**
     * Clamps to 16..30: 35 becomes 30, 10 becomes 16. A value that is not a number falls back to
     * the current acTemp.
     */
    public int parseAcTemp(JSONObject root, JSONObject features)
    {
        if (features != null && features.has("ac_default_temp")) {
            return Math.max(16, Math.min(30, features.optInt("ac_default_temp", acTemp)));
        }
        if (root.has("ac_default_temp")) {
            return Math.max(16, Math.min(30, root.optInt("ac_default_temp", acTemp)));
        }
        return acTemp;
    }

    public int parseAcFan(JSONObject root, JSONObject features)
    {
        if (features != null && features.has("ac_default_fan")) {
            return parseFanSpeed(features.optString("ac_default_fan", null));
        }
        if (root.has("ac_default_fan")) {
            return parseFanSpeed(root.optString("ac_default_fan", null));
        }
        return acFan;
    }

    /**
     * Starts from the current duration, or 15 if that is 0 or less, then clamps to 0..3600 s: 5000
     * becomes 3600, -3 becomes 0.
     */
    public int parseFogDuration(JSONObject root, JSONObject features)
    {
        int duration = fogDurationSec > 0 ? fogDurationSec : 15;
        if (features != null && features.has("fog_duration_sec")) {
            duration = features.optInt("fog_duration_sec", duration);
        } else if (root.has("fog_duration_sec")) {
            duration = root.optInt("fog_duration_sec", duration);
        }
        return Math.max(0, Math.min(3600, duration));
    }

    /**
     * Falls back to the current field when a key is missing; scene_index wins over current_scene.
     * The three values are handed to a StateUpdateRunnable on the main looper instead of being
     * written on the calling thread.
     */
    public void applyStatusLater(JSONObject statusJson, Runnable listenerNotifier)
    {
        int brightness = statusJson.optInt("brightness", dimmerLevel);
        int preset = statusJson.optInt("preset", presetIndex);
        int index = statusJson.has("scene_index")
                ? statusJson.optInt("scene_index", sceneIndex)
                : statusJson.optInt("current_scene", sceneIndex);
        mainHandler.post(
                new StateUpdateRunnable(this, brightness, preset, index, listenerNotifier)
        );
    }

    public void resolveHostAsync()
    {
        // No thread is started when the normalized host is null or empty.
        if (AppUtils.isNullOrEmpty(AppUtils.normalizeHost(ElveRioPlayerApplication.roomControlIp))) {
            return;
        }
        autoPreset = -1;
        new Thread(new RoomRunnable(this, (byte) 4)).start();
    }
}
