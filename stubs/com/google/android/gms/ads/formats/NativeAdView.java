// Stand-in for the Google Mobile Ads SDK, which is not served here: never fills.
// The frame of a native ad: keeps the asset views the app registers and the ad shown.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class NativeAdView extends FrameLayout {
    private final Map<String, View> assets = new HashMap<>();
    private NativeAd nativeAd;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setAsset(String name, View view) {
        assets.put(name, view);
    }

    View getAsset(String name) {
        return assets.get(name);
    }

    /**
     * Only stores the ad in this stub; the SDK also ties clicks and impressions to the registered
     * views.
     */
    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }

    public void setHeadlineView(View view) {
        setAsset("Headline", view);
    }

    public View getHeadlineView() {
        return getAsset("Headline");
    }

    public void setBodyView(View view) {
        setAsset("Body", view);
    }

    public View getBodyView() {
        return getAsset("Body");
    }

    public void setCallToActionView(View view) {
        setAsset("CallToAction", view);
    }

    public View getCallToActionView() {
        return getAsset("CallToAction");
    }

    public void setImageView(View view) {
        setAsset("Image", view);
    }

    public View getImageView() {
        return getAsset("Image");
    }

    public void setMediaView(MediaView view) {
        setAsset("Media", view);
    }
}
