/*
 * A foreground service that runs its work on its own HandlerThread. startKaraBox starts it unless
 * the static running flag says it is already up. onCreate promotes the service to the foreground
 * with a notification, and only if that works does it set running, start the thread and post the
 * first KaraBoxServiceTask. onDestroy clears the flags, closes any support session, drops queued
 * work and posts a second task. A start intent with the remote-support action creates or reuses a
 * SupportSessionClient while the service runs.
 */
package com.elverio.playerpro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ArrayHolder;
import unnamed.CompatMenuHelper;
import unnamed.DeviceUtils;
import unnamed.KaraBoxServiceTask;
import unnamed.Logger2;
import unnamed.NotificationBuilderCompat;
import unnamed.PlatformCompat;
import unnamed.PreferenceApiServer;
import unnamed.SupportSessionClient;

public class KaraBoxService extends Service {
    private static final String TAG = "KaraBoxService";

    /**
     * Built with mode byte 0 and posted once from onCreate; onDestroy posts a separate task built
     * with byte 1.
     */
    public final KaraBoxServiceTask httpRunnable;
    public HandlerThread httpThread;
    /**
     * Volatile so a value set in onDestroy is visible to the handler thread.
     */
    public volatile boolean stopping;
    /**
     * Static, so it reflects the whole process. It becomes true only after foreground promotion
     * succeeds and false at the start of onDestroy.
     */
    public static volatile boolean running;
    public PreferenceApiServer serviceState;
    public Handler httpHandler;
    /**
     * Created lazily by the first support request and closed and cleared in onDestroy.
     */
    public static volatile SupportSessionClient supportSessionDialog;

    public KaraBoxService() {
        super();
        httpRunnable = new KaraBoxServiceTask(this, (byte) 0);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Support is only handled while the service runs and the application has support active.
        if (running && intent != null && "com.elverio.playerpro.REMOTE_SUPPORT".equals(intent.getAction())) {
            if (ElveRioPlayerApplication.supportActive) {
                try {
                    SupportSessionClient dialog = supportSessionDialog;
                    if (dialog == null) {
                        // If construction throws, the field stays null, so the next request tries
                        // again.
                        dialog = new SupportSessionClient(getApplicationContext());
                        supportSessionDialog = dialog;
                    }
                    dialog.scheduleRefresh();
                } catch (RuntimeException e) {
                    Log.w(TAG, "Unable to initialize remote support", e);
                }
            }
        }
        return running ? 1 : 2;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        boolean started = false;
        try {
            int foregroundType = 0;
            // The foreground service type is only set on API 34 and above; older versions pass 0
            // or none.
            if (Build.VERSION.SDK_INT >= 34) {
                foregroundType = 1073741824;
            }
            Notification notification = buildNotification();
            if (Build.VERSION.SDK_INT >= 34) {
                PlatformCompat.startForegroundWithMask(this, notification, foregroundType);
            } else if (Build.VERSION.SDK_INT >= 29) {
                PlatformCompat.startForegroundWithServiceType(this, notification, foregroundType);
            } else {
                startForeground(9090, notification);
            }
            started = true;
        } catch (RuntimeException e) {
            Log.e(TAG, "Unable to promote KaraBox service to the foreground", e);
        }
        // When promotion fails, the service stops at once, running stays false, and no thread is
        // started.
        if (!started) {
            stopSelf();
            return;
        }
        // Set before the thread starts, so startKaraBox and onStartCommand see the service as up
        // from here on.
        running = true;
        httpThread = new HandlerThread("KaraBoxHttpServer");
        httpThread.start();
        Handler handler = new Handler(httpThread.getLooper());
        httpHandler = handler;
        handler.post(httpRunnable);
    }

    @Override
    public final void onDestroy() {
        // Both flags are cleared first so a new startKaraBox can proceed while teardown continues.
        stopping = true;
        running = false;
        // Swapped to null before closing so a support request arriving meanwhile does not reuse
        // the closing client.
        SupportSessionClient dialog = supportSessionDialog;
        supportSessionDialog = null;
        if (dialog != null) {
            dialog.close();
        }
        Handler handler = httpHandler;
        if (handler != null) {
            // Drops queued messages, including the first task if it has not run yet, so the stop
            // task runs next.
            handler.removeCallbacksAndMessages(null);
            httpHandler.post(new KaraBoxServiceTask(this, (byte) 1));
        }
        if (Build.VERSION.SDK_INT >= 24) {
            DeviceUtils.stopServiceForeground(this);
        } else {
            stopForeground(true);
        }
        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    public final Notification buildNotification() {
        String channelName;
        CharSequence contentTitle;
        CharSequence contentText;
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and above, the notification needs a channel; creating one with an existing
            // id updates its name and description instead of adding another.
            channelName = getString(R.string.karabox_service_channel_name);
            NotificationChannel channel = new NotificationChannel("karabox_service", channelName, 2);
            channel.setDescription(getString(R.string.karabox_service_channel_description));
            NotificationManager manager = (NotificationManager) getSystemService("notification");
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
        Intent intent = new Intent(this, LoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification tap brings LoadingActivity to the front of a new or cleared task.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 9090, intent, 201326592);
        List<?> actions = new ArrayList();
        List<?> wearActions = new ArrayList();
        List<String> people = new ArrayList();
        List<?> carActions = new ArrayList();
        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = -1;
        notification.icon = R.drawable.ic_karabox_service;
        contentTitle = getString(R.string.karabox_service_notification_title);
        // Title and text are capped at 5120 characters each.
        if (contentTitle != null && contentTitle.length() > 5120) {
            contentTitle = contentTitle.subSequence(0, 5120);
        }
        // The notification text is formatted with 9090, the same number used as the notification
        // id on the pre-29 path.
        contentText = getString(R.string.karabox_service_notification_text, 9090);
        if (contentText != null && contentText.length() > 5120) {
            contentText = contentText.subSequence(0, 5120);
        }
        // Adding 10 sets the bits read below as 2 and 8. As a result, setOngoing and
        // setOnlyAlertOnce get true while setAutoCancel gets false.
        notification.flags |= 10;
        Bundle extras = new Bundle();
        Notification.Builder builder;
        // Older versions have no channel, so the plain constructor is used.
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new Notification.Builder(this, "karabox_service");
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setWhen(notification.when)
                .setSmallIcon(notification.icon, notification.iconLevel)
                .setContent(notification.contentView)
                .setTicker(notification.tickerText, null)
                .setVibrate(notification.vibrate)
                .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                .setOngoing((notification.flags & 2) != 0)
                .setOnlyAlertOnce((notification.flags & 8) != 0)
                .setAutoCancel((notification.flags & 16) != 0)
                .setDefaults(notification.defaults)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentInfo(null)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(notification.deleteIntent)
                .setFullScreenIntent(null, (notification.flags & 128) != 0)
                .setNumber(0)
                .setProgress(0, 0, false);
        builder.setLargeIcon((Icon) null);
        builder.setSubText(null).setUsesChronometer(false).setPriority(-1);
        for (Object action : actions) {
            action.getClass();
            Logger2.fail();
            return null;
        }
        builder.setShowWhen(true);
        builder.setLocalOnly(false);
        builder.setGroup(null);
        builder.setSortKey(null);
        builder.setGroupSummary(false);
        builder.setCategory("service");
        builder.setColor(0);
        builder.setVisibility(Notification.VISIBILITY_PRIVATE);
        builder.setPublicVersion(null);
        builder.setSound(notification.sound, notification.audioAttributes);
        if (Build.VERSION.SDK_INT < 28) {
            ArrayList mergedActions = new ArrayList<>(wearActions.size());
            for (Object action : wearActions) {
                action.getClass();
                Logger2.fail();
                return null;
            }
            ArrayHolder merged = new ArrayHolder(mergedActions.size() + people.size());
            merged.addAll(mergedActions);
            merged.addAll(people);
            people = new ArrayList(merged);
        }
        if (!people.isEmpty()) {
            Iterator<String> personIt = people.iterator();
            while (personIt.hasNext()) {
                builder.addPerson(personIt.next());
            }
        }
        Bundle wearExtras = null;
        if (carActions.size() > 0) {
            Bundle car = new Bundle();
            Bundle carExtras = car.getBundle("android.car.EXTENSIONS");
            if (carExtras == null) {
                carExtras = new Bundle();
            }
            Bundle mutableCarExtras = new Bundle(carExtras);
            Bundle invisibleActions = new Bundle();
            if (carActions.size() > 0) {
                int index = 0;
                Integer.toString(index);
                if (carActions.get(index) == null) {
                    new Bundle();
                    throw null;
                }
                Logger2.fail();
                return null;
            }
            carExtras.putBundle("invisible_actions", invisibleActions);
            mutableCarExtras.putBundle("invisible_actions", invisibleActions);
            car.putBundle("android.car.EXTENSIONS", carExtras);
            extras.putBundle("android.car.EXTENSIONS", mutableCarExtras);
            wearExtras = car;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            builder.setExtras(wearExtras);
            builder.setRemoteInputHistory((CharSequence[]) null);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setBadgeIconType(0);
            builder.setSettingsText(null);
            builder.setShortcutId(null);
            builder.setTimeoutAfter(0L);
            builder.setGroupAlertBehavior(0);
            // The literal channel id is never empty, so on API 26 and above the builder's own
            // sound, defaults, lights and vibration are always cleared and alerting follows the
            // channel.
            if (!TextUtils.isEmpty("karabox_service")) {
                builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }
        if (Build.VERSION.SDK_INT >= 28) {
            for (Object action : wearActions) {
                action.getClass();
                Logger2.fail();
                return null;
            }
        }
        if (Build.VERSION.SDK_INT >= 29) {
            PlatformCompat.allowSystemGeneratedActions(builder);
            PlatformCompat.clearBubbleMetadata(builder);
        }
        if (Build.VERSION.SDK_INT >= 36) {
            NotificationBuilderCompat.applyApi36(builder);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            return builder.build();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            return builder.build();
        }
        // Only below API 24 is the separately built extras bundle attached before building.
        builder.setExtras(extras);
        return builder.build();
    }

    public static synchronized void startKaraBox(Context context) {
        // Returns at once while an instance is running.
        if (running) {
            return;
        }
        // The application context is used so no caller's activity is held by the intent.
        Context appContext = context.getApplicationContext();
        Intent serviceIntent = new Intent(appContext, KaraBoxService.class);
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                CompatMenuHelper.startForegroundCompat(appContext, serviceIntent);
            } else {
                appContext.startService(serviceIntent);
            }
        } catch (IllegalStateException | SecurityException e) {
            // Start failures are logged and not rethrown, so a boot or UI caller keeps running.
            Log.e(TAG, "Unable to start KaraBox service", e);
        }
    }

    public static void requestRemoteSupport(Context context) {
        Context appContext = context.getApplicationContext();
        // If the service isn't running, this starts it; onCreate runs before onStartCommand, so
        // running is already true when the action is checked, provided promotion succeeded.
        Intent support = new Intent(appContext, KaraBoxService.class)
                .setAction("com.elverio.playerpro.REMOTE_SUPPORT");
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                CompatMenuHelper.startForegroundCompat(appContext, support);
            } else {
                appContext.startService(support);
            }
        } catch (IllegalStateException | SecurityException e) {
            Log.w(TAG, "Unable to request remote support", e);
        }
    }
}
