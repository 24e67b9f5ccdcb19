package ads;

/**
 * Stand-in for the ad SDK's banner listener: a banner reports here whether its ad loaded.
 */
public abstract class AdListenerAdapter {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(AdLoadError error) {
    }
}
