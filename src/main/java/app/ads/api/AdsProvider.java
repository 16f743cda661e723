/*
 * Interface whose implementations return an InterstitialAdsApi and a t5.j_2 value.
 */
package app.ads.api;

public interface AdsProvider {
    InterstitialAdsApi getInterstitialAds();

    t5.j_2 getConsentConfig();
}
