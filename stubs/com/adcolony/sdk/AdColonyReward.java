// Stand-in for the AdColony SDK, which is not served here: never fills.
// No ad plays, so no reward is ever made.
package com.adcolony.sdk;

public class AdColonyReward {
    private final boolean success;
    private final int rewardAmount;

    private AdColonyReward(boolean success, int rewardAmount) {
        this.success = success;
        this.rewardAmount = rewardAmount;
    }

    public boolean success() {
        return success;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}
