// Stand-in for the StartApp SDK, which is not served here: never fills.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

public interface NativeAdDetails {
    String getTitle();

    String getDescription();

    String getImageUrl();

    String getSecondaryImageUrl();

    float getRating();

    String getInstalls();

    String getCategory();

    void sendImpression(Context context);

    void sendClick(Context context);
}
