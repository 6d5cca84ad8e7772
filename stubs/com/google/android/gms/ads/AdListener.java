// Stand-in for the Google Mobile Ads SDK, which is not served here: never fills.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only this callback exists here; the SDK class has more.
     */
    public void onAdFailedToLoad(int errorCode) {
    }
}
