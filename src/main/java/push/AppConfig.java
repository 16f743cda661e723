/*
 * Holds settings that are set once in the constructor and never change. NotificationHelper keeps
 * one instance, and PushNotification reads it when posting.
 */
package push;

/**
 * The app's settings for push notifications and the game's backend.
 */
public class AppConfig {
    public final int versionCode;
    public final String packageName;
    public final String apiUrl;
    public final long syncIntervalMinutes;
    public final boolean notificationSyncEnabled;
    /**
     * Serves both as the notification channel's id and as its shown name.
     */
    public final String notificationChannelName;
    /**
     * Drawable resource id passed to setSmallIcon for every posted notification.
     */
    public final int smallIcon;

    public AppConfig(int versionCode, String packageName, String apiUrl, long syncIntervalMinutes,
                     boolean notificationSyncEnabled, String notificationChannelName, int smallIcon) {
        this.versionCode = versionCode;
        this.packageName = packageName;
        // Where the system property pasoor.api.url is set (the test runs), it replaces the given address.
        this.apiUrl = System.getProperty("pasoor.api.url", apiUrl);
        this.syncIntervalMinutes = syncIntervalMinutes;
        this.notificationSyncEnabled = notificationSyncEnabled;
        this.notificationChannelName = notificationChannelName;
        this.smallIcon = smallIcon;
    }
}
