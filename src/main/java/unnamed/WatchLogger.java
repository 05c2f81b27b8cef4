/*
 * Chooses which player runtime runs: the bundled one, or a downloaded zip cached in a private
 * directory as v<version>-<hash>.zip. Shared preferences hold the active and previous cache names,
 * the highest version and hash, a script failure count and a remote-disabled flag. activateRuntime
 * installs a zip and getRuntime picks the runtime to use. recordScriptFailure falls back to the
 * previous cache or to the bundled runtime after three failures. init must run first, because the
 * file and preference helpers read appContext and prefs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AtomicFile;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WatchLogger {
  public static Context appContext;
  public static SharedPreferences prefs;
  public static final Object lock = new Object();
  /**
   * The version has no leading zero, so group 1 always equals Integer.toString of the parsed
   * version. Group 2 is the 64-character lowercase hex hash.
   */
  public static final Pattern cacheNamePattern = Pattern.compile("v([1-9][0-9]*)-([0-9a-f]{64})\\.zip");
  /**
   * Despite its name, this holds the bundled runtime, loaded lazily by getActiveRuntime.
   */
  public static TimeoutConfig activeRuntime;
  /**
   * The downloaded runtime in use for this process, or null when none is chosen yet. A failed
   * rollback commit sets it to the bundled runtime instead.
   */
  public static TimeoutConfig cachedRuntime;
  public static boolean runtimeReady;
  public static boolean updateChecked;
  public static boolean remoteUpdatesEnabled;
  public static long lastUpdateTime;
  public static short minAppVersionCode;
  public static String lastSelected = "";
  public static final ErrorToast loaderGate = new ErrorToast();

  public static TimeoutConfig getActiveRuntime() {
    TimeoutConfig runtime = activeRuntime;
    // Loads the bundled runtime on first use, and a read failure becomes an unchecked
    // IllegalStateException.
    if (runtime == null) {
      try {
        activeRuntime = TimeoutConfig.loadBundled(appContext);
        return activeRuntime;
      } catch (IOException e) {
        throw new IllegalStateException("Invalid bundled player runtime", e);
      }
    } else {
      return runtime;
    }
  }

  public static String buildCacheName(int versionCode, String hash) {
    return "v" + versionCode + "-" + hash + ".zip";
  }

  public static TimeoutConfig loadCachedRuntime(String fileName) throws IOException {
    Matcher matcher = cacheNamePattern.matcher(fileName);
    if (matcher.matches()) {
      AtomicFile atomicFile = new AtomicFile(new File(appContext.getDir("youtube_player_runtime_k2", 0), fileName));
      try (InputStream stream = atomicFile.openRead()) {
        // The hash from the file name and minAppVersionCode go to loadFromZip. The runtime's own
        // version must then equal the one in the name, so v12-... must hold version 12.
        TimeoutConfig runtime = TimeoutConfig.loadFromZip(BaseComponent.readBytes(stream, 0x400000), matcher.group(2), minAppVersionCode);
        if (!Integer.toString(runtime.versionCode).equals(matcher.group(1))) {
          throw new IOException("Runtime cache version mismatch");
        }
        return runtime;
      }
    }

    DrmFormatBundleHelper.throwIoException("Invalid runtime cache name");
    return null;
  }

  public static void init(Context context) {
    // Only the first call takes effect, and the application context is preferred so that a
    // short-lived context is not held in a static field.
    if (appContext != null) return;
    if (context.getApplicationContext() != null) {
      context = context.getApplicationContext();
    }

    appContext = context;
    prefs = context.getSharedPreferences("youtube_player_runtime_k2", 0);
  }

  public static void activateRuntime(byte[] zipBytes, TimeoutConfig config, LoadTimeout timeout) throws IOException {
    String versionName = buildCacheName(config.versionCode, config.origin);
    AtomicFile versionFile = new AtomicFile(new File(appContext.getDir("youtube_player_runtime_k2", 0), versionName));
    FileOutputStream out = null;
    // AtomicFile makes the new zip visible only at finishWrite. On an IOException, failWrite
    // discards the partial write before the error is rethrown.
    try {
      out = versionFile.startWrite();
      out.write(zipBytes);
      timeout.remainingMillis();
      versionFile.finishWrite(out);
    } catch (IOException e) {
      versionFile.failWrite(out);
      throw e;
    }
    timeout.remainingMillis();
    String oldVersion = prefs.getString("active", "");
    // One commit makes the new file active, keeps the old active name as previous, records the
    // highest version and hash, resets the failure count and re-enables remote runtimes. The
    // config is cached and the other cache files deleted only after this commit succeeds.
    if (prefs.edit().putString("previous", oldVersion).putString("active", versionName).putInt("highest_version", config.versionCode).putString("highest_sha256", config.origin).putInt("script_failures", 0).putBoolean("remote_disabled", false).commit()) {
      cachedRuntime = config;
      deleteStaleCaches(versionName, oldVersion);
      return;
    }
    DrmFormatBundleHelper.throwIoException("Cannot commit runtime activation");
  }

  public static void deleteStaleCaches(String activeName, String previousName) {
    File runtimeDir = appContext.getDir("youtube_player_runtime_k2", 0);
    File[] files = runtimeDir.listFiles();
    if (files != null) {
      for (File file : files) {
        String name = file.getName();
        // Only files matching the cache pattern are removed, so unrelated files survive and an
        // empty name protects nothing.
        if (cacheNamePattern.matcher(name).matches() && !name.equals(activeName) && !name.equals(previousName)) {
          file.delete();
        }
      }
    }
  }

  public static void recordScriptFailure(Context context, TimeoutConfig runtime, String reason) {
    // Bundled runtimes are never rolled back, and failures of any runtime other than the active
    // cache are ignored.
    if (runtime.bundled) return;
    synchronized (lock) {
      init(context);
      String cacheName = buildCacheName(runtime.versionCode, runtime.origin);
      String activeName = prefs.getString("active", "");
      if (!cacheName.equals(activeName)) return;
      int failures = prefs.getInt("script_failures", 0) + 1;
      prefs.edit().putInt("script_failures", failures).commit();
      Log.w("YT_PLAYER_RUNTIME", "Script contract failed version=" + runtime.versionCode + " count=" + failures + " reason=" + reason);
      // The third counted failure triggers the rollback, whose commit resets the count to 0.
      if (failures >= 3) {
        rollback(cacheName);
      }
    }
  }

  public static void rollback(String currentName) {
    String previousName = prefs.getString("previous", "");
    TimeoutConfig rolled = null;
    TimeoutConfig loaded;
    try {
      // The previous cache is used only if it is named, differs from the failing one, loads, and
      // is newer than the bundled runtime. Otherwise active becomes empty, which getRuntime treats
      // as no cache.
      if (!previousName.isEmpty() && !previousName.equals(currentName)) {
        loaded = loadCachedRuntime(previousName);
      } else {
        loaded = null;
      }
    } catch (IOException e) {
      previousName = "";
      loaded = null;
    }
    if (loaded != null && loaded.versionCode > getActiveRuntime().versionCode) {
      rolled = loaded;
    } else {
      previousName = "";
    }
    // If the commit fails, this process pins the bundled runtime instead. For example, active v5
    // failing with previous v4 and bundled v3 makes v4 active and deletes v5. With bundled v4
    // instead, active is cleared and every cache file is deleted.
    if (!prefs.edit().putString("active", previousName).putString("previous", "").putInt("script_failures", 0).commit()) {
      cachedRuntime = getActiveRuntime();
      Log.w("YT_PLAYER_RUNTIME", "Cannot persist rollback; using bundled assets in this process");
      return;
    }
    cachedRuntime = rolled;
    deleteStaleCaches(previousName, "");
    TimeoutConfig runtime = rolled == null ? getActiveRuntime() : rolled;
    Log.w("YT_PLAYER_RUNTIME", "Rolled back; next player version=" + runtime.versionCode);
  }

  public static TimeoutConfig getRuntime(Context context) {
    synchronized (lock) {
      init(context);
      TimeoutConfig activeRuntime = getActiveRuntime();
      // The bundled runtime is returned until runtimeReady is set, and also whenever remote
      // runtimes are disabled.
      if (!runtimeReady || prefs.getBoolean("remote_disabled", false)) {
        return activeRuntime;
      }
      TimeoutConfig cached = WatchLogger.cachedRuntime;
      if (cached != null) {
        return cached;
      }
      String activeName = prefs.getString("active", "");
      if (!activeName.isEmpty()) {
        try {
          TimeoutConfig loaded = loadCachedRuntime(activeName);
          // A cached runtime is adopted only when it is newer than the bundled one. An older or
          // equal one returns the bundled runtime without being cached.
          if (loaded.versionCode > activeRuntime.versionCode) {
            cachedRuntime = loaded;
          } else {
            return activeRuntime;
          }
        } catch (IOException error) {
          // A cache that fails to load is rolled back, and the caller then gets whatever rollback
          // cached, or else the bundled runtime.
          Log.w("YT_PLAYER_RUNTIME", "Cached runtime rejected; restoring previous bundle", error);
          rollback(activeName);
        }
      }
      if (cachedRuntime != null) {
        return cachedRuntime;
      }
      return activeRuntime;
    }
  }

  public static void validateManifest(JSONObject manifest, int appVersionCode) throws JSONException {
    // Requires versionCode of at least 1, contractVersion exactly 1, minAppVersionCode from 1 up
    // to the app's version, and a 64-character lowercase hex sha256. A missing key makes org.json
    // throw JSONException.
    if (manifest.getInt("versionCode") < 1 || manifest.getInt("contractVersion") != 1 || manifest.getInt("minAppVersionCode") < 1 || manifest.getInt("minAppVersionCode") > appVersionCode || !manifest.getString("sha256").matches("[0-9a-f]{64}")) {
      DrmFormatBundleHelper.throwIoException("Incompatible runtime update manifest");
    }
  }

  public static TimeoutConfig parseManifest(byte[] zipBytes, JSONObject manifest, int appVersionCode) throws IOException, JSONException {
    validateManifest(manifest, appVersionCode);
    TimeoutConfig config = TimeoutConfig.loadFromZip(zipBytes, manifest.getString("sha256"), appVersionCode);
    // The zip's inner manifest must agree with the outer one on versionCode and minAppVersionCode.
    if (config.versionCode == manifest.getInt("versionCode") && config.minAppVersionCode == manifest.getInt("minAppVersionCode")) {
      return config;
    }
    DrmFormatBundleHelper.throwIoException("Outer/inner runtime manifests disagree");
    return null;
  }
}
