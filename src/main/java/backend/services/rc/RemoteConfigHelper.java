/*
 * Keeps remote config values in their own SharedPreferences file: init sets the config address,
 * fetch downloads a flat JSON object and stores each entry by its JSON type, and the getters read
 * those stored values. init must run before fetch.
 */
package backend.services.rc;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.util.Consumer;

import org.json.JSONObject;

import java.util.Iterator;

import push.AppConfig;
import push.NotificationHelper;
import requests.CancellableRequest;
import requests.Http;

/**
 * The app's remote config: values read from the game's backend at {api}/apps/{package}/config and
 * kept in SharedPreferences.
 */
public final class RemoteConfigHelper {
    private static String configUrl;

    private RemoteConfigHelper() {}

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    /** Takes this app's config address from NotificationHelper's config. */
    public static void init(Context context) {
        AppConfig config = NotificationHelper.getConfig();
        configUrl = config.apiUrl + "/apps/" + config.packageName + "/config";
    }

    /**
     * Reads and stores the config values on a background thread, then calls onFetched there, or
     * onFailed with the exception. Neither runs once the returned request is cancelled.
     */
    public static CancellableRequest fetch(Context context, Runnable onFetched, Consumer<Throwable> onFailed) {
        CancellableRequest request = new CancellableRequest();
        SharedPreferences preferences = preferences(context);
        // Read now so the thread uses the address of the call time; before init it is null.
        String url = configUrl;
        new Thread(() -> {
            Exception failure = null;
            try {
                JSONObject values = new JSONObject(Http.get(url));
                SharedPreferences.Editor editor = preferences.edit();
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = values.get(key);
                    // The JSON type picks the stored type: true is stored as a boolean, 3 as an
                    // int, and 2.5, 3000000000 or a nested object as its text; a getter of another
                    // type then throws ClassCastException.
                    if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
                    else if (value instanceof Integer) editor.putInt(key, (Integer) value);
                    else editor.putString(key, value.toString());
                }
                // commit writes before the callback runs; if any step throws, nothing is committed
                // and the old values stay.
                editor.commit();
            } catch (Exception e) {
                failure = e;
            }
            // Cancelling only stops the callbacks; values already committed stay stored.
            if (request.isCancelled()) return;
            // Callbacks run on the background thread, not the main thread.
            if (failure == null) onFetched.run();
            else onFailed.accept(failure);
        }).start();
        return request;
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }
}
