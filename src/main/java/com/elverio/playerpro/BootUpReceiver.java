/*
 * Receives broadcasts to start the app's background pieces. On boot completion it first starts the
 * KaraBox service. Then, unless the app is already running or the "boot" preference is off, it
 * launches LoadingActivity. The launch happens at once, or after a delay through an alarm.
 */
package com.elverio.playerpro;

import android.app.ActivityOptions;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import unnamed.AppUtils;

public class BootUpReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && "android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            KaraBoxService.startKaraBox(context);
        }
        // The service start above comes before this check, so it happens on boot even when the app
        // is running or autostart is off.
        if (ElveRioPlayerApplication.appRunning) {
            return;
        }
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("boot", false)) {
            return;
        }
        // Defaults to 10 seconds when unset; 0 or a negative value launches straight away.
        int delaySeconds = AppUtils.getIntPref(10, context, "key_auto_boot_delay_time");
        Intent launch = new Intent(context, (Class<?>) LoadingActivity.class);
        // Needed because the activity is started from a receiver context, not from an activity.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (delaySeconds > 0) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            // Without the alarm service, the activity is launched immediately instead of being
            // dropped.
            if (alarmManager == null) {
                context.startActivity(launch);
                return;
            }
            Bundle options;
            if (Build.VERSION.SDK_INT < 34) {
                options = null;
            } else {
                // Allow the alarm's pending intent to start the activity from the background
                ActivityOptions activityOptions = ActivityOptions.makeBasic();
                activityOptions.setPendingIntentCreatorBackgroundActivityStartMode(1);
                options = activityOptions.toBundle();
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launch, 201326592, options);
            // Widened to long before multiplying so large delays cannot overflow; for example, 10
            // seconds gives 10000 ms.
            long delayMs = ((long) delaySeconds) * 1000;
            // The trigger time is measured on the elapsedRealtime clock, so it counts from now
            // regardless of wall-clock changes.
            alarmManager.setAndAllowWhileIdle(2, SystemClock.elapsedRealtime() + delayMs, pendingIntent);
        } else {
            context.startActivity(launch);
        }
    }
}
