/*
 * Applies two kinds of settings edits for a SettingsScreen: accept saves a room-control host to
 * preferences and to the application's static field and resets RoomControl, and write stores an
 * integer choice whose meaning depends on the action byte.
 */
package unnamed;

import android.app.Activity;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Handles settings changes: accept stores the room-control host, and write applies language
 * (action 4) or, for every other action, YouTube quality.
 */
public final class SettingsChangeHandler implements StringFilter, IntWriter {
    public final byte action;
    public final SettingsScreen settings;

    public SettingsChangeHandler(SettingsScreen settings, byte action) {
        this.action = action;
        this.settings = settings;
    }

    @Override
    public boolean accept(String value) {
        SettingsScreen settings = this.settings;
        // Saved to preferences and the static field before the reset; an empty value resets
        // without starting a host lookup, and every value is accepted by returning true.
        settings.prefs.edit().putString("room_control", value).apply();
        ElveRioPlayerApplication.roomControlIp = value;
        RoomControl control = RoomControl.getInstance();
        control.resetState();
        if (!value.isEmpty()) {
            control.resolveHostAsync();
        }
        return true;
    }

    @Override
    public void write(int i) {
        switch (this.action) {
            case 4:
                Activity activity = this.settings.activity;
                // Only a change from the stored language (default 0) does anything; choosing the
                // current value leaves the activity untouched.
                if (i != AppUtils.getIntPref(0, activity, "key_language")) {
                    AppUtils.setIntPref(i, activity, "key_language");
                    try {
                        // Also writes the value as text to language.txt under the storage root,
                        // creating missing folders; any exception in this block is printed and
                        // skipped, so the locale is still applied and the activity recreated.
                        File file = new File(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext), "com.elverio/language.txt");
                        File parentFile = file.getParentFile();
                        if (parentFile != null && !parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        PrintWriter printWriter = new PrintWriter(new FileWriter(file, false));
                        try {
                            printWriter.write(String.valueOf(i));
                            printWriter.close();
                        } catch (Throwable th) {
                            try {
                                printWriter.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ElveRioPlayerApplication.applyLocale();
                    activity.recreate();
                    return;
                }
                return;
            default:
                // Any other action saves the YouTube quality and rebuilds the youtube section.
                AppUtils.setIntPref(i, this.settings.activity, "key_youtube_quality");
                this.settings.showSection("youtube", false);
                return;
        }
    }
}
