package app.ads.api;

/**
 * The interstitial ad API that AdsProvider gives.
 */
public interface InterstitialAdsApi {
}
