package app.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Ads hooks called on app start and on activity resume / pause. Empty by default.
 */
public abstract class AdsActivityHooks {
    /**
     * No-op hooks. AdsInitializer calls them only while adsAllowed is true.
     */
    public static void onAppStart(final Context context) {
    }
    public static void onActivityResumed(Activity activity) {
    }
    public static void onActivityPaused(Activity activity) {}
}
