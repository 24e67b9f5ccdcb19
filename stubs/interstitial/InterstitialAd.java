package interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.AdError;
import ads.AdLoadError;
import ads.AdRequest;
import ads.FullScreenCallback;

/**
 * Stand-in for the ad SDK's interstitial. There is no ad service here: every load reports "no ad"
 * to its callback, posted on the main looper as a real load would answer later.
 */
public class InterstitialAd {
    private FullScreenCallback fullScreenCallback;

    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(AdLoadError.noFill());
            }
        });
    }

    public void setFullScreenCallback(FullScreenCallback callback) {
        this.fullScreenCallback = callback;
    }

    /**
     * Nothing is ever loaded, so there is nothing to show.
     */
    public void show(Activity activity) {
        if (fullScreenCallback != null) {
            fullScreenCallback.onAdFailedToShow(new AdError(0, "No ad to show."));
        }
    }
}
