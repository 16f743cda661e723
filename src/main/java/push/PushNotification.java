/*
 * Value object for a notification's title, body and row id. show posts it through
 * NotificationManagerCompat with the channel and icon from NotificationHelper's config, so
 * NotificationHelper.init must have run first.
 */
package push;

import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * A notification: a pushed message stored for sync, or one loaded from the backend.
 */
public class PushNotification {
    /** The database row id; 0 when not stored. */
    public final long id;
    public final String title;
    public final String body;

    public PushNotification(long id, String title, String body) {
        this.id = id;
        this.title = title;
        this.body = body;
    }

    /** Posts it on the config's channel; the same title and body replace an earlier one. */
    public void show(Context context) {
        AppConfig config = NotificationHelper.getConfig();
        // The notify id is the hash of the title, a newline and the body. setAutoCancel removes
        // the notification when it is tapped.
        NotificationManagerCompat.from(context).notify(
                (title + "\n" + body).hashCode(),
                new NotificationCompat.Builder(context, config.notificationChannelName)
                        .setSmallIcon(config.smallIcon)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .build());
    }

    @Override
    public String toString() {
        return title + ": " + body;
    }
}
