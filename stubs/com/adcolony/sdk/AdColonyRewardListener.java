// Stand-in for the AdColony SDK, which is not served here: never fills.
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
