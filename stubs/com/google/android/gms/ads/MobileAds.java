// Stand-in for the Google Mobile Ads SDK, which is not served here: never fills.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    /**
     * Does nothing in this stub, unlike the SDK, which starts up here.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
