/*
 * Talks to the backend's notifications address for this app: syncNotifications sends a batch as a
 * JSON POST and fails with IOException on any non-2xx reply, and loadNotifications reads a JSON
 * array back into PushNotification objects.
 */
package backend.services.notifications;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import push.AppConfig;
import push.PushNotification;
import requests.Http;

/**
 * Exchanges notifications with the game's backend at {api}/apps/{package}/notifications.
 */
public class NotificationSyncer {
    private final AppConfig config;

    public NotificationSyncer(AppConfig config) {
        this.config = config;
    }

    private String notificationsUrl() {
        // Built from the config on each call, so it follows the config object it was given.
        return config.apiUrl + "/apps/" + config.packageName + "/notifications";
    }

    /** POSTs the notifications as a JSON array; throws when the backend does not take them. */
    public void syncNotifications(Context context, List<PushNotification> notifications)
            throws IOException, JSONException {
        JSONArray array = new JSONArray();
        // Only title and body are sent; the local row id stays on the device.
        for (PushNotification notification : notifications) {
            array.put(new JSONObject().put("title", notification.title).put("body", notification.body));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(notificationsUrl()).openConnection();
        try {
            // Turning on output makes HttpURLConnection send a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // The stream is closed before the response code is read, which ends the request body.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(array.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Integer division keeps the hundreds: 204 gives 2 and passes, 304 or 500 throw.
            if (code / 100 != 2) throw new IOException("sync failed: HTTP " + code);
        } finally {
            connection.disconnect();
        }
    }

    /** The notifications the backend has for this app's package and version code. */
    public List<PushNotification> loadNotifications(Context context) throws IOException, JSONException {
        JSONArray array = new JSONArray(Http.get(notificationsUrl() + "?version=" + config.versionCode));
        List<PushNotification> notifications = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // Loaded items get id 0 since they have no local row; a missing title or body throws
            // JSONException.
            notifications.add(new PushNotification(0, item.getString("title"), item.getString("body")));
        }
        return notifications;
    }
}
