/*
 * Decides if a context can still take images: an activity counts only while not finishing or
 * destroyed, any other context whenever it is non-null.
 */
package app.text;

import android.app.Activity;
import android.content.Context;

/**
 * Tells whether a context is still a live screen, so images load only into one.
 */
public final class ContextUtils {
    private ContextUtils() {}

    public static boolean isValid(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    public static boolean canLoadImages(Context context) {
        return isValid(context);
    }
}
