/*
 * Builds the shared NotificationSyncer from NotificationHelper's config and then schedules the
 * periodic worker.
 */
package backend.services.notifications;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import push.AppConfig;
import push.NotificationHelper;

/**
 * Sets up the notification sync: the syncer and the periodic NotificationsWorker.
 */
public final class NotificationSetup {
    /** The name of the unique periodic work. */
    public static final String WORK_NAME = "notifications-sync";

    /** What NotificationsWorker syncs with. */
    public static NotificationSyncer syncer;

    private NotificationSetup() {}

    /** Creates the syncer and, if sync is enabled, schedules the worker every sync interval. */
    public static void init(Context context) {
        AppConfig config = NotificationHelper.getConfig();
        // The syncer is made before the enabled check, so it exists even when sync is off.
        syncer = new NotificationSyncer(config);
        if (!config.notificationSyncEnabled) return;
        // KEEP leaves an already scheduled work alone, so calling init on every start does not
        // reset its timer or apply a changed interval. WorkManager raises intervals below 15
        // minutes to 15.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORK_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(
                        NotificationsWorker.class, config.syncIntervalMinutes, TimeUnit.MINUTES)
                        .build());
    }
}
