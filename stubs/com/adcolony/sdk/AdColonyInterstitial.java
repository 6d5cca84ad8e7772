// Stand-in for the AdColony SDK, which is not served here: never fills.
// No request fills, so none is ever made; one that were would be expired and could not show.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private AdColonyInterstitial() {
    }

    public boolean show() {
        return false;
    }

    public boolean isExpired() {
        return true;
    }
}
