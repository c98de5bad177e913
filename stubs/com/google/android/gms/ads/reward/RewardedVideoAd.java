// Stand-in for Google's mobile ads SDK: a rewarded video that never loads. No listener call-back
// fires: the app's listeners load again on a failure, so a call-back would loop.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener rewardedVideoAdListener;

    public RewardedVideoAdListener getRewardedVideoAdListener() {
        return rewardedVideoAdListener;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.rewardedVideoAdListener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void resume(Context context) {
    }

    /** Called at the screen's destroy: the ad lets go of its listener. */
    public void destroy(Context context) {
        rewardedVideoAdListener = null;
    }
}
