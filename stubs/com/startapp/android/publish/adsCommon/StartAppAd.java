// Stand-in for the StartApp SDK, which is not served here: never fills.
package com.startapp.android.publish.adsCommon;

public class StartAppAd {
    private StartAppAd() {
    }

    public static void disableSplash() {
    }
}
