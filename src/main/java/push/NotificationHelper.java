/*
 * Keeps one static AppConfig for the process and turns pushed data into notifications. init must
 * run before handleMessage, because PushNotification.show reads the channel and icon through
 * getConfig, which returns null until then.
 */
package push;

import android.content.Context;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Map;

import database.NotificationDao;
import database.NotificationsDbHelper;

/**
 * Keeps the app's config and turns pushed messages into shown and stored notifications.
 */
public final class NotificationHelper {
    private static AppConfig config;

    private NotificationHelper() {}

    public static AppConfig getConfig() {
        return config;
    }

    /** Keeps the config and creates its notification channel (API 26+; a no-op below). */
    public static void init(Context context, AppConfig appConfig) {
        config = appConfig;
        NotificationManagerCompat.from(context).createNotificationChannel(
                new NotificationChannelCompat.Builder(
                        config.notificationChannelName, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                        .setName(config.notificationChannelName)
                        .build());
    }

    /** Shows the message's "title" and "body" and stores it for the next sync. */
    public static void handleMessage(Context context, Map<String, String> data) {
        // Id 0 marks the notification as not yet stored. A missing "title" or "body" key gives
        // null.
        PushNotification notification = new PushNotification(0, data.get("title"), data.get("body"));
        notification.show(context);
        // The helper is closed by try-with-resources after the insert, even if the insert throws.
        try (NotificationsDbHelper helper = new NotificationsDbHelper(context)) {
            NotificationDao.insert(helper, notification);
        }
    }
}
