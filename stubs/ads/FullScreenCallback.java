package ads;

/**
 * Stand-in for the ad SDK's full-screen callback of a shown interstitial.
 */
public abstract class FullScreenCallback {
    public void onAdDismissed() {
    }

    public void onAdFailedToShow(AdError adError) {
    }

    public void onAdShown() {
    }
}
