// Stand-in for Google's mobile ads SDK (com.google.android.gms.ads), which is not served here.
// Only the members that the app calls; nothing loads or shows.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
