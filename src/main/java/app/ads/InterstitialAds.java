/*
 * Manages interstitial ads through two independent paths. loadAd preloads one ad into static
 * state, guarded by the loading flag, a request interval and an interval since the last ad. show
 * later displays that ad, and the callbacks installed at load time clear the state again. showAd
 * instead requests a fresh ad and shows it once loaded, throttled only by lastShowTime. All state
 * is static, and the public setters, reset and onAdDismissed let outside code change it directly.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import f4.a_2;

import java.util.Objects;

import logging.AdsLog;

import s3.g_2;
import s3.l_2;
import s3.m_2;

/**
 * Holds one preloaded interstitial (loadAd and show). showAd is a separate load-and-show path,
 * throttled by lastShowTime.
 */
public final class InterstitialAds {
    public static final InterstitialAds instance = new InterstitialAds();

    private static final String tag = "ads-Interstitial";

    /**
     * True from the moment loadAd issues a request until its success or failure override runs;
     * while set, further loadAd calls return at once.
     */
    private static boolean loading = false;

    /**
     * Set by show and cleared only by the b() or c() overrides installed on a preloaded ad, or by
     * setShowing; reset leaves it unchanged.
     */
    private static boolean showing = false;

    /**
     * A non-null value blocks loadAd and lets show run. It is cleared on load failure, by the
     * dismiss and fail-to-show overrides, and by reset.
     */
    private static a_2 loadedAd = null;

    /**
     * 0 means no request yet, which skips the request interval check on the first loadAd.
     */
    private static long lastRequestTime = 0L;

    /**
     * Starts at class-load time rather than 0, so the intervalAds check applies to the first
     * loadAd too. With intervalAds 60000, a call 20000 ms after load returns and logs 40000 ms
     * left.
     */
    private static long lastAdTime = System.currentTimeMillis();

    /**
     * Also starts at class-load time, so showAd requests nothing until intervalSeconds have passed
     * since then.
     */
    private static long lastShowTime = System.currentTimeMillis();

    private InterstitialAds(){}

    public static String getTag() {
        return tag;
    }

    /**
     * These setters write the shared state with no checks. For example, setting loading to true
     * without a pending request blocks loadAd until it is set back.
     */
    public static void setLoading(boolean loading) {
        InterstitialAds.loading = loading;
    }

    public static void setLoadedAd(a_2 ad) {
        loadedAd = ad;
    }

    public static void setLastAdTime(long lastAdTime) {
        InterstitialAds.lastAdTime = lastAdTime;
    }

    public static void setShowing(boolean showing) {
        InterstitialAds.showing = showing;
    }

    /**
     * Returns without a request when a load is pending, an ad is already held, or either interval
     * (in milliseconds) has not passed. Otherwise the result lands in the anonymous callback: a()
     * on failure, and b() then c() on success.
     */
    public static void loadAd(
            final Context context,
            final String adUnitId,
            final long intervalRequest,
            final long intervalAds
    ) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(adUnitId);
        
        AdsLog.debug(tag, "request()");
        if (loading) {
            AdsLog.warn(tag, "request(): another ad is loading.. please try again another time.");
            return;
        }

        if (loadedAd != null) {
            AdsLog.warn(tag, "request(): we have an Ad loaded and ready to show. please try again another time.");
            return;
        }

        // Example: with intervalRequest 60000, lastRequestTime 100000 and now 130000, the elapsed
        // 30000 is below 60000, so the call returns and logs 30000 ms left.
        if (lastRequestTime > 0 && System.currentTimeMillis() - lastRequestTime < intervalRequest) {
            AdsLog.warn(tag, "request(): rate limit (requests): please try again: " + (intervalRequest - (System.currentTimeMillis() - lastRequestTime)) + " milliseconds later!");
            return;
        }

        if (lastAdTime > 0 && System.currentTimeMillis() - lastAdTime < intervalAds) {
            AdsLog.warn(tag, "request(): rate limit (ads): please try again: " + (intervalAds - (System.currentTimeMillis() - lastAdTime)) + " milliseconds later!");
            return;
        }

        // Both values are set before the request starts. A second loadAd during the request is
        // refused by the loading check, and after it ends by the request interval.
        loading = true;
        lastRequestTime = System.currentTimeMillis();
        final g_2 adRequest = new g_2.a_2().g();
        a_2.b(context, adUnitId, adRequest,
                new f4.b_2() {
                    @Override
                    public void a(m_2 adError) {
                        Objects.requireNonNull(adError);
                        // The loadedAd failed to load.
                        AdsLog.info(tag, "request(): onAdFailedToLoad: " + adError.c());
                        // Failure clears loading but keeps lastRequestTime, so the next loadAd
                        // still waits out intervalRequest.
                        loadedAd = null;
                        loading = false;
                    }

                    @Override
                    public void b(Object o) {
                        // The untyped value is cast to a_2 and handed to c; a value of another
                        // type would throw ClassCastException here.
                        c((a_2) o);
                    }

                    public void c(a_2 ad) {
                        Objects.requireNonNull(ad);
                        // Keep a reference to the loaded ad so that it can be shown later.
                        loadedAd = ad;
                        loading = false;

                        AdsLog.info(tag, "request(): onAdLoaded: mediation: " + loadedAd.a().a());
                        // These callbacks reset showing and loadedAd so that show and loadAd work
                        // again after this ad.
                        loadedAd.c(new l_2() {

                            @Override
                            public void b() {
                                // Called when the ad is dismissed.
                                // Don't forget to set the loadedAd reference to null so you
                                // don't show the ad a second time.
                                showing = false;
                                // Dismissal restarts the intervalAds wait from now, so the next
                                // loadAd is held off for intervalAds after the ad closes.
                                lastAdTime = System.currentTimeMillis();
                                loadedAd = null;
                                AdsLog.debug(tag, "request(): The ad was dismissed.");
                            }

                            @Override
                            public void c(s3.b_2 adError) {
                                Objects.requireNonNull(adError);
                                // Called when the ad failed to show.
                                // Don't forget to set the loadedAd reference to null so you
                                // don't show the ad a second time.
                                showing = false;
                                loadedAd = null;
                                // A failed show also stamps lastAdTime, delaying the next loadAd
                                // just as a dismissal does.
                                lastAdTime = System.currentTimeMillis();
                                AdsLog.debug(tag, "request(): The ad failed to show.");
                            }

                            @Override
                            public void e() {
                                // Called when the ad is shown.
                                AdsLog.debug(tag, "request(): The ad was shown.");
                            }
                        });
                    }
                });
    }

    /**
     * Show Interstitial Ad
     *
     * @param intervalSeconds interval between 2 consecutives ads (in seconds)
     */
    public static void showAd(final Activity activity, String adUnitId, long intervalSeconds) {
        // intervalSeconds is in seconds and is multiplied by 1000 for every comparison against
        // millisecond times.
        Objects.requireNonNull(activity);
        Objects.requireNonNull(adUnitId);

        AdsLog.debug(tag, "ShowAd(): lastAdShowTime=" + lastShowTime + " , diff = " + (lastShowTime - (System.currentTimeMillis() - intervalSeconds * 1000)));
        // Example: with intervalSeconds 30, lastShowTime 1000000 and now 1020000, the cutoff is
        // 990000, which lastShowTime exceeds, so nothing is requested. From now 1030000 on, the
        // cutoff reaches 1000000 and a request goes out.
        if (lastShowTime > System.currentTimeMillis() - intervalSeconds * 1000) {
            // less than intervalSeconds
            return;
        }

        // This path never touches loading, loadedAd or showing, so it runs alongside the preloaded
        // ad, and the ad it loads is not kept after this callback.
        final g_2 adRequest = new g_2.a_2().g();
        a_2.b(
                activity,
                adUnitId,
                adRequest,
                new f4.b_2() {

                    @Override
                    public void a(m_2 loadAdError) {
                        AdsLog.info(tag, Objects.requireNonNull(loadAdError).c());
                    }

                    @Override
                    public void b(Object o) {
                        c((a_2) o);
                    }

                    public void c(final a_2 interstitialAd) {
                        Objects.requireNonNull(interstitialAd);
                        // A destroyed activity drops the loaded ad without showing it and without
                        // updating lastShowTime.
                        if (activity.isDestroyed()) {
                            return;
                        }
                        AdsLog.info(tag, "onAdLoaded: mediation: " + interstitialAd.a().a());
                        interstitialAd.c(new l_2() {
                            @Override
                            public void b() {
                                AdsLog.debug("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void c(s3.b_2 adError) {
                                Objects.requireNonNull(adError);
                                AdsLog.debug("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void e() {
                                AdsLog.debug("TAG", "The ad was shown.");
                            }
                        });

                        AdsLog.debug(tag, "onAdAvailable(): lastAdShowTime=" + instance.getLastShowTime() + " , diff = " + (instance.getLastShowTime() - (System.currentTimeMillis() - intervalSeconds * 1000)));
                        // Checked again because several showAd requests can be loading at once,
                        // and one of them, or onAdDismissed, may have stamped lastShowTime in the
                        // meantime.
                        if (instance.getLastShowTime() > System.currentTimeMillis() - intervalSeconds * 1000) {
                            // less than intervalSeconds
                            return;
                        }
                        // Stamped before interstitialAd.e(activity) runs, so the interval counts
                        // from this attempt even if showing fails.
                        instance.setLastShowTime(System.currentTimeMillis());
                        interstitialAd.e(activity);
                    }

                });
    }

    /**
     * Clears the preloaded ad and the loading flag and restarts the intervalAds wait; showing and
     * lastRequestTime keep their values.
     */
    public static void reset() {
        loadedAd = null;
        loading = false;
        lastAdTime = System.currentTimeMillis();
    }

    public static void onAdDismissed() {
        // Stamping lastShowTime here throttles showAd from this moment; the following reset also
        // restarts the loadAd interval.
        lastShowTime = System.currentTimeMillis();
        InterstitialAds.reset();
    }

    /**
     * @return true if we try to show the ad to user. It is not for successfully showing to user !!!
     * @see a_2#e(Activity)
     */
    public static boolean show(Activity activity) {
        // Returns false while showing is set or when nothing is preloaded. Otherwise it sets
        // showing, calls e(activity) on the held ad and returns true at once. loadedAd stays set
        // until the installed b() or c() override clears it, and showing blocks a second call in
        // the meantime.
        Objects.requireNonNull(activity);
        AdsLog.debug(tag, "show()");

        if (showing) {
            AdsLog.warn(tag, "show(): cannot show the ad. Another ad is being shown right now.");
            return false;
        }

        if (loadedAd != null) {
            AdsLog.info(tag, "show(): ad is ready to show. let's show it !!!!!!!!");
            showing = true;
            Objects.requireNonNull(loadedAd).e(activity);
            return true;
        } else {
            AdsLog.info(tag, "show(): no ad to show :/");
            return false;
        }
    }

    /**
     * These instance methods read and write the static field, so every reference sees the same
     * value; showAd reaches them through instance.
     */
    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        InterstitialAds.lastShowTime = lastShowTime;
    }
}
