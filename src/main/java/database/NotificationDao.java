/*
 * Static queries on NotificationsDbHelper's table: insert stores a notification, read returns the
 * oldest ones in id order, and delete removes rows by id.
 */
package database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import push.PushNotification;

/**
 * Reads, writes and deletes the stored notifications.
 */
public final class NotificationDao {
    private NotificationDao() {}

    /** The oldest stored notifications, at most limit of them. */
    public static List<PushNotification> read(NotificationsDbHelper helper, int limit) {
        List<PushNotification> notifications = new ArrayList<>();
        // Sorting by the autoincrement _id returns rows in insert order; the limit caps the count,
        // and the cursor closes when the block ends.
        try (Cursor cursor = helper.getReadableDatabase().query(NotificationsDbHelper.TABLE,
                new String[]{"_id", "title", "body"}, null, null, null, null, "_id",
                String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                // Column positions follow the projection: 0 id, 1 title, 2 body.
                notifications.add(new PushNotification(
                        cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return notifications;
    }

    /** Deletes the rows of the given notifications and returns how many went. */
    public static int delete(NotificationsDbHelper helper, List<PushNotification> notifications) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int deleted = 0;
        for (PushNotification notification : notifications) {
            // One delete per notification; an id with no row adds 0, so three notifications of
            // which one is already gone return 2.
            deleted += db.delete(NotificationsDbHelper.TABLE, "_id = ?",
                    new String[]{String.valueOf(notification.id)});
        }
        return deleted;
    }

    /** Stores the notification and returns its row id. */
    public static long insert(NotificationsDbHelper helper, PushNotification notification) {
        ContentValues values = new ContentValues();
        values.put("title", notification.title);
        values.put("body", notification.body);
        // The row id is assigned by the table; insert returns -1 when the row could not be
        // written.
        return helper.getWritableDatabase().insert(NotificationsDbHelper.TABLE, null, values);
    }
}
