// Stand-in for the Google Mobile Ads SDK, which is not served here: never fills.
package com.google.android.gms.ads;

public final class VideoController {
    VideoController() {
    }

    /**
     * Always false in this stub; the SDK reports whether the ad has video.
     */
    public boolean hasVideoContent() {
        return false;
    }
}
