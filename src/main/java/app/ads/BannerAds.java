/*
 * Adds a banner view to the given layout and starts loading it with a fresh request built from
 * g_2.a_2. Load failures reach the listener's e() override and are only logged.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import logging.AdsLog;

import s3.g_2;
import s3.h_2;
import s3.i_2;
import s3.k_2;
import s3.m_2;

public final class BannerAds {
    public static final BannerAds instance = new BannerAds();

    private BannerAds(){}

    public static void showBanner(Activity context, ViewGroup bannerLayout, String adUnitId) {
        // Banner
        final k_2 adView = new i_2(context);
        adView.setAdSize(h_2.i);
        adView.setAdUnitId(adUnitId);
        // The view is added to bannerLayout before any request is made, so it stays in the layout
        // even if loading fails, and each call adds another view.
        bannerLayout.addView(adView);

        // Banner ad loading
        final g_2 adRequest = new g_2.a_2().g();
        adView.setAdListener(new s3.d_2() {
            @Override
            public void e(m_2 loadAdError) {
                AdsLog.debug("ads-Banner", "showAdmobBanner: " + loadAdError.c());
            }
        });
        adView.b(adRequest);
    }
}
