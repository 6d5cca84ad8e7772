// Stand-in for the Google Mobile Ads SDK, which is not served here: never fills.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {
    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub only stores the view under a name, while the SDK also registers it with the ad so
     * that taps on it are tracked.
     */
    public void setIconView(View view) {
        setAsset("Icon", view);
    }

    public View getIconView() {
        return getAsset("Icon");
    }

    public void setPriceView(View view) {
        setAsset("Price", view);
    }

    public View getPriceView() {
        return getAsset("Price");
    }

    public void setStarRatingView(View view) {
        setAsset("StarRating", view);
    }

    public View getStarRatingView() {
        return getAsset("StarRating");
    }

    public void setStoreView(View view) {
        setAsset("Store", view);
    }

    public View getStoreView() {
        return getAsset("Store");
    }
}
