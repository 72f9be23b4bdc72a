/*
 * Listens on the JSB bridge for script requests and turns a rewarded-video request into one SDK ad
 * shown on the UI thread. It answers the script under the request's own name with the outcome.
 * init must run before any request can arrive, since until then nothing is bound to the bridge.
 * destroy unbinds the bridge and releases the current ad. Only one ad is held at a time, in
 * rewardVideoAd.
 */
package com.drarovia.frame.ads;

import android.app.Activity;
import android.util.Log;

import com.cocos.lib.JsbBridge;
import com.example.adsdk.RewardVideoAd;

/**
 * Binds the game script's ad requests, sent over the JSB bridge, to the ad network's SDK.
 */
public class JsbAdController {
    private static final String TAG = "JsbAdController";
    /** Request: show a rewarded video; its argument is the ad placement. Reply: same name, REWARDED or FAILED. */
    static final String SHOW_REWARD_VIDEO = "showRewardVideo";
    static final String REWARDED = "rewarded";
    static final String FAILED = "failed";

    private final Activity activity;
    private RewardVideoAd rewardVideoAd;

    public JsbAdController(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        // Replaces whatever callback the bridge held, so only the latest controller receives
        // script requests.
        JsbBridge.setCallback(new JsbBridge.ICallback() {
            @Override
            public void onScript(String name, String arg) {
                if (SHOW_REWARD_VIDEO.equals(name)) {
                    // The script calls in on the game thread; ads show on the UI thread.
                    activity.runOnUiThread(() -> showRewardVideo(arg));
                } else {
                    Log.w(TAG, "unknown request: " + name);
                }
            }
        });
    }

    private void showRewardVideo(String placement) {
        // A new request destroys the previous ad before replacing it, so at most one ad is live at
        // a time.
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
        }
        rewardVideoAd = new RewardVideoAd(activity, placement, new RewardVideoAd.Listener() {
            @Override
            public void onReward() {
                JsbBridge.sendToScript(SHOW_REWARD_VIDEO, REWARDED);
            }

            @Override
            public void onFail(String reason) {
                Log.w(TAG, "rewarded video failed: " + reason);
                JsbBridge.sendToScript(SHOW_REWARD_VIDEO, FAILED);
            }
        });
        rewardVideoAd.loadAndShow();
    }

    public void destroy() {
        JsbBridge.setCallback(null);
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
    }
}
