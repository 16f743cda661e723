/*
 * Sets up ads after gathering consent. initialize passes the caller's values to
 * ConsentManager.gatherConsent, and its callback goes to onConsentFinished. That method runs
 * whatever the consent outcome: it records adsAllowed, fires the start hook when allowed,
 * initializes MobileAds and then runs the caller's callback. The stored flag then decides whether
 * the resume and pause calls forwarded here reach AdsActivityHooks.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.MobileAds;

import java.util.Objects;

import logging.AdsLog;

public final class AdsInitializer {
    public static final AdsInitializer instance = new AdsInitializer();

    /**
     * Starts as true, so resume and pause hooks pass through even before initialize has finished;
     * onConsentFinished overwrites it.
     */
    private static boolean adsAllowed = true;

    private AdsInitializer(){}

    /**
     * Initialize ads with UMP (User Messaging Platform for getting user's permission / consent)
     * @param activity non-nullable
     * @param handler non-nullable
     * @param callback non-nullable
     */
    public static void initialize(final Activity activity, final Handler handler, final int maxNumRetryConsentInfoUpdate, final boolean adsAllowed, final Runnable callback) {
        Objects.requireNonNull(activity);
        Objects.requireNonNull(handler);
        Objects.requireNonNull(callback);
        ConsentManager.getInstance().gatherConsent(
                activity,
                handler,
                maxNumRetryConsentInfoUpdate,
                error -> onConsentFinished(adsAllowed, activity, callback, error)
        );
    }

    private static void onConsentFinished(boolean adsAllowed, Activity activity, Runnable callback, boolean error) {
        AdsLog.debug("ads-Ads", "UMP consent onFinished: error: " + error);
        // The error flag is only logged: MobileAds initialization and the callback run even when
        // consent gathering failed.
        AdsInitializer.adsAllowed = adsAllowed;
        if (adsAllowed) {
            AdsActivityHooks.onAppStart(activity);
        }
        AdsLog.debug("ads-Ads", "MobileAds.initialize()");
        MobileAds.initialize(activity);
        callback.run();
    }

    public static void onActivityResumed(Activity activity) {
        if (adsAllowed) AdsActivityHooks.onActivityResumed(activity);
    }

    public static void onActivityPaused(Activity activity) {
        if (adsAllowed) AdsActivityHooks.onActivityPaused(activity);
    }
}
