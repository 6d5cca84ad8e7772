// Stand-in for the AdColony SDK, which is not served here: never fills, so no listener hears of an ad or a reward.
package com.adcolony.sdk;

import android.app.Activity;

public class AdColony {

    private AdColony() {
    }

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        return true;
    }
}
