// Stand-in for the ad network's SDK (an ad service, not rebuilt): a rewarded video that is watched
// to the end at once, with no network and no video. It fails for an activity that is gone.
package com.example.adsdk;

import android.app.Activity;
import android.util.Log;

public class RewardVideoAd {
    public interface Listener {
        void onReward();

        void onFail(String reason);
    }

    private final Activity activity;
    private final String placement;
    private Listener listener;

    public RewardVideoAd(Activity activity, String placement, Listener listener) {
        this.activity = activity;
        this.placement = placement;
        this.listener = listener;
    }

    /** Loads the ad and shows it over the activity; the listener hears the outcome. */
    public void loadAndShow() {
        if (listener == null) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            listener.onFail("activity is gone");
            return;
        }
        Log.i("RewardVideoAd", "rewarded video shown: " + placement);
        listener.onReward();
    }

    /** Releases the ad: its listener hears no more. */
    public void destroy() {
        listener = null;
    }
}
