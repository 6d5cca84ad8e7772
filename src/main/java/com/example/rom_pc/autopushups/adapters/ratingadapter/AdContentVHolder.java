/*
 * Shows a native content ad in a rating list row by the same flow as the app-install holder.
 * bindView reattaches the RUserAdp's stored ad view, waits while that item's load is pending, or
 * starts one with AdLoader. A loaded ad is inflated into a NativeContentAdView and filled by
 * populateContentAdView. It is saved on the item and placed here only if shownItem is still that
 * item.
 */
package com.example.rom_pc.autopushups.adapters.ratingadapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.entity.RUserAdp;
import com.example.rom_pc.autopushups.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

class AdContentVHolder extends BaseVHolder {

    private FrameLayout flAdPlaceholder;
    private ProgressBar pbAdLoader;
    private View preLoad;
    /**
     * Identity of the last bound item, checked by the load callbacks before they change views.
     */
    private RUserAdp shownItem;

    AdContentVHolder(View v) {
        super(v);
        flAdPlaceholder = v.findViewById(R.id.flAdPlaceholder);
        pbAdLoader = v.findViewById(R.id.pbAdLoad);
        preLoad = v.findViewById(R.id.preLoad);
    }

    @Override
    void bindView(RUserAdp rUserAdp) {
        // Assigned first so pending callbacks for a previous item no longer update this row.
        shownItem = rUserAdp;
        if (rUserAdp.getAdView() == null) {
            //pre... ad loading
            flAdPlaceholder.removeAllViews();
            pbAdLoader.setVisibility(View.VISIBLE);
            preLoad.setVisibility(View.VISIBLE);
            // Skips a second request when the row is rebound while the first is still pending.
            if (!rUserAdp.isOnLoadProcess()) {
                rUserAdp.setOnLoadProcess(true);
                //Ad loading
                AdLoader.Builder builder = new AdLoader.Builder(itemView.getContext(), "ca-app-pub-0000000000000000/0000000000");
                // Inflated with no parent so the view can be stored on the item and later moved to
                // whichever holder binds it.
                builder.forContentAd(contentAd -> {
                    NativeContentAdView adView =
                            (NativeContentAdView) View.inflate(itemView.getContext(), R.layout.item_ad_content, null);
                    populateContentAdView(contentAd, adView);
                    rUserAdp.setAdView(adView);
                    // Only a holder still showing this item takes the ad.
                    if (shownItem == rUserAdp) {
                        flAdPlaceholder.removeAllViews();
                        flAdPlaceholder.addView(adView);
                        pbAdLoader.setVisibility(View.GONE);
                        preLoad.setVisibility(View.GONE);
                    }
                    rUserAdp.setOnLoadProcess(false);
                });
                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failure stores nothing and clears the flag, so the next bind retries;
                        // the spinner hides and the preLoad cover remains.
                        if (shownItem == rUserAdp) {
                            pbAdLoader.setVisibility(View.GONE);
                            preLoad.setVisibility(View.VISIBLE);
                        }
                        rUserAdp.setOnLoadProcess(false);
                    }
                }).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        } else {
            flAdPlaceholder.removeAllViews();
            // Detaching comes before addView, which fails for a view that still has a parent.
            removeParentView(rUserAdp);
            flAdPlaceholder.addView(rUserAdp.getAdView());
            pbAdLoader.setVisibility(View.GONE);
            preLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Registers headline, body, call-to-action, logo and advertiser views and fills them. It then
     * picks video or image and finally hands the ad over with setNativeAd.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        VideoController mVideoController = nativeContentAd.getVideoController();
        View adLogo = adView.findViewById(R.id.contentad_logo);
        View adAdvertiser = adView.findViewById(R.id.contentad_advertiser);
        View callToAction = adView.findViewById(R.id.contentad_call_to_action);
        View mainImage = adView.findViewById(R.id.contentad_image);
        View body = adView.findViewById(R.id.contentad_body);
        View headline = adView.findViewById(R.id.contentad_headline);
        TextView textLogo = adView.findViewById(R.id.textLogo);
        MediaView mediaView = adView.findViewById(R.id.content_media);

        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setLogoView(adLogo);
        adView.setAdvertiserView(adAdvertiser);

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        NativeAd.Image logo = nativeContentAd.getLogo();

        // Without a logo image, the logo view takes the resource from Utils.generateUserColor and
        // textLogo shows the advertiser name; with one, textLogo hides but keeps its space.
        if (logo == null) {
            ((ImageView) adView.getLogoView()).setImageResource(Utils.generateUserColor());
            textLogo.setText(nativeContentAd.getAdvertiser());
            textLogo.setVisibility(View.VISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logo.getDrawable());
            textLogo.setVisibility(View.INVISIBLE);
        }

        // Video ads use the MediaView; otherwise the first image, if any, goes to the image view
        // and an empty list leaves it as inflated.
        if (mVideoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImage.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImage);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeContentAd.getImages();
            if (images.size() > 0) {
                ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }
        }

        adView.setNativeAd(nativeContentAd);
        // Dims the ad view's second child to 0.48 alpha before starting the button animation.
        adView.getChildAt(1).setAlpha(0.48f);

        animateActionBtn(adView.findViewById(R.id.btn_start));

    }
}
