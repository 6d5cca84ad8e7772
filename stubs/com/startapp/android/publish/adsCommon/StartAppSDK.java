// Stand-in for the StartApp SDK, which is not served here: never fills.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppSDK {
    private StartAppSDK() {
    }

    public static void init(Activity activity, String appId, boolean returnAdsEnabled) {
    }
}
