// Stand-in for Google's mobile ads SDK: the reward handed to onRewarded; the app reads nothing of it.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
