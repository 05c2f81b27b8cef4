package unnamed;

import android.app.Notification;

/**
 * The API 36 step of building a notification. Its only setting there, the request to promote an
 * ongoing notification, stays at the platform's default (off) for this app's notifications, so
 * there is nothing to apply.
 */
public final class NotificationBuilderCompat {
    private NotificationBuilderCompat() {
    }

    public static void applyApi36(Notification.Builder builder) {
    }
}
