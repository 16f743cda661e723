/*
 * Runs as background work that reads up to 10 stored notifications from a local database, hands
 * them to the shared syncer, then deletes those rows. Afterwards it loads notifications from the
 * syncer and shows each one, whether or not the database had rows.
 */
package backend.services.notifications

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import database.NotificationDao
import database.NotificationsDbHelper
import logging.AdsLog

class NotificationsWorker(
    private val context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        NotificationsDbHelper(context).use { helper ->

            val notifications = NotificationDao.read(helper, 10)
            // A null or empty read skips both the sync and the delete.
            if (!notifications.isNullOrEmpty()) {
                AdsLog.log(NotificationsWorker::class.java.simpleName, "read ${notifications.size} notifications from database")
                AdsLog.log(NotificationsWorker::class.java.simpleName, notifications.toString())
                val syncer = NotificationSetup.syncer
                syncer.syncNotifications(context, notifications)

                // Deletion comes after the sync call, so if syncNotifications throws, the rows
                // stay for a later run.
                val deleted = NotificationDao.delete(helper, notifications)
                AdsLog.log(javaClass.simpleName, "deleted $deleted notifications from database")
            }
        }

        val notifications = NotificationSetup.syncer.loadNotifications(context)
        AdsLog.log(javaClass.simpleName, "notifications: $notifications")
        notifications.forEach { notification ->
            notification.show(context)
        }

        // Success is returned whatever number of notifications was synced or shown.
        return Result.success()
    }
}
