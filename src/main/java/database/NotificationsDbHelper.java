/*
 * Opens notifications.db at schema version 1 and creates its single table on first open.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of pushed notifications waiting to be synced to the backend.
 */
public class NotificationsDbHelper extends SQLiteOpenHelper {
    /**
     * Package-private, shared with NotificationDao.
     */
    static final String TABLE = "notifications";

    public NotificationsDbHelper(Context context) {
        super(context, "notifications.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reuses a deleted one, so id order is insert
        // order.
        db.execSQL("CREATE TABLE " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, body TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
