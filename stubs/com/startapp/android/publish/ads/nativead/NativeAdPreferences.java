// Stand-in for the StartApp SDK, which is not served here: never fills.
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {
    public NativeAdPreferences setPrimaryImageSize(int size) {
        // Ignored here; StartApp keeps the size.
        return this;
    }

    public NativeAdPreferences setSecondaryImageSize(int size) {
        return this;
    }
}
