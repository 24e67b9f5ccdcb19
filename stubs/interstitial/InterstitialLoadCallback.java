package interstitial;

import ads.AdLoadError;

/**
 * Stand-in for the ad SDK's interstitial load callback.
 */
public abstract class InterstitialLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(AdLoadError loadAdError) {
    }
}
