/*
 * Routes the screens' ad calls to BannerAds and InterstitialAds: banners show in a given
 * container, and the interstitial is loaded with an id from remote config plus the two intervals.
 * The placement names are only logged, never passed on.
 */
package app.text;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ads.BannerAds;
import app.ads.InterstitialAds;
import backend.services.rc.RemoteConfigHelper;
import logging.AdsLog;

/**
 * Joins the screens to app.ads: the banners, and the interstitial preloaded at a round toast and
 * shown between hands.
 */
public final class AdHelper {
    private static final String TAG = "AdHelper";

    /** Least time between two interstitial requests, and after an ad before the next load, in ms. */
    private static final long INTERVAL_REQUEST = 30_000L;
    private static final long INTERVAL_ADS = 60_000L;

    private AdHelper() {}

    /**
     * Only logs the call.
     */
    public static void init() {
        AdsLog.debug(TAG, "init()");
    }

    /**
     * afterConsent is true where the caller loads once the consent flow has run (the main menu);
     * the banner loads the same way either way.
     */
    public static void loadBanner(Activity activity, View container, String placement, String adUnitId, boolean afterConsent) {
        AdsLog.debug(TAG, "loadBanner(" + placement + ", afterConsent=" + afterConsent + ")");
        // The container is cast, so it must be a ViewGroup or this throws ClassCastException.
        BannerAds.showBanner(activity, (ViewGroup) container, adUnitId);
    }

    public static void resume(Activity activity, String placement) {
        AdsLog.debug(TAG, "resume(" + placement + ")");
    }

    public static void prepareAd(Activity activity, String placement) {
        // The interstitial id comes from the stored remote config, with the built-in id when no
        // value has been fetched yet.
        String adUnitId = RemoteConfigHelper.getString(activity, "v2.extra.admob.interstitialId", "ca-app-pub-0000000000000000/0000000000");
        InterstitialAds.loadAd(activity, adUnitId, INTERVAL_REQUEST, INTERVAL_ADS);
    }

    public static boolean showAd(Activity activity, String placement) {
        AdsLog.debug(TAG, "showAd(" + placement + ")");
        // Passes InterstitialAds.show's result back to the caller.
        return InterstitialAds.show(activity);
    }
}
