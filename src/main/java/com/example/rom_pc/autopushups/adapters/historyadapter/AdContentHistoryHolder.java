/*
 * Shows a native content ad in a recycled history row, loading it once per item and caching the
 * built view on the TrainingAndAd. bindView reattaches a cached view or shows the spinner and
 * preLoad overlay while an AdLoader request runs. The request is guarded by the item's processLoad
 * flag. The success callback inflates and fills the layout through populateContentAdView and
 * stores it on the item. Both callbacks update this holder's views only when shownItem still
 * equals their captured item.
 */
package com.example.rom_pc.autopushups.adapters.historyadapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.entity.TrainingAndAd;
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

class AdContentHistoryHolder extends BaseViewHolder {

    private FrameLayout flAdPlaceholder;
    private ProgressBar pbAdLoader;
    private View preLoad;
    /**
     * Item currently bound here; compared by reference in the load callbacks so a recycled holder
     * never receives another item's ad or failure state.
     */
    private TrainingAndAd shownItem;

    AdContentHistoryHolder(View v) {
        super(v);
        flAdPlaceholder = v.findViewById(R.id.flAdPlaceholder);
        pbAdLoader = v.findViewById(R.id.pbAdLoad);
        preLoad = v.findViewById(R.id.preLoad);
    }

    @Override
    public void bindView(final TrainingAndAd trainingsAndAd) {
        // Must be set before any request starts so late callbacks from earlier binds can tell the
        // holder was rebound.
        shownItem = trainingsAndAd;
        if (trainingsAndAd.getAdView() == null) {
            flAdPlaceholder.removeAllViews();
            pbAdLoader.setVisibility(View.VISIBLE);
            preLoad.setVisibility(View.VISIBLE);
            // Prevents duplicate requests when the same item is rebound while its ad is still
            // loading; the holder then just waits with the loading views shown.
            if (!trainingsAndAd.isProcessLoad()) {
                trainingsAndAd.setProcessLoad(true);
                AdLoader.Builder builder = new AdLoader.Builder(itemView.getContext(), "ca-app-pub-0000000000000000/0000000000");
                // The callback captures this holder, so an ad that arrives after the holder is
                // recycled is only stored on its item, for the item's next bind.
                builder.forContentAd(nativeContentAd -> {
                    NativeContentAdView adView = (NativeContentAdView) View.inflate(itemView.getContext(), R.layout.item_ad_content, null);
                    populateContentAdView(nativeContentAd, adView);
                    // Stored on the item whether or not it is still visible here, so scrolling
                    // back to it reuses the view without reloading.
                    trainingsAndAd.setAdView(adView);
                    if (shownItem == trainingsAndAd) {
                        flAdPlaceholder.removeAllViews();
                        flAdPlaceholder.addView(adView);
                        pbAdLoader.setVisibility(View.GONE);
                        preLoad.setVisibility(View.GONE);
                    }
                    trainingsAndAd.setProcessLoad(false);
                });
                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        // A failed load leaves preLoad showing as the slot's content and resets
                        // the flag, so the next bind of this item tries again.
                        if (shownItem == trainingsAndAd) {
                            pbAdLoader.setVisibility(View.GONE);
                            preLoad.setVisibility(View.VISIBLE);
                        }
                        trainingsAndAd.setProcessLoad(false);
                    }
                }).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        } else {
            flAdPlaceholder.removeAllViews();
            // Detaches the cached view from a placeholder it was added to by an earlier bind,
            // because a view with a parent cannot be added again.
            removeParentView(trainingsAndAd);
            flAdPlaceholder.addView(trainingsAndAd.getAdView());
            pbAdLoader.setVisibility(View.GONE);
            preLoad.setVisibility(View.GONE);
        }
    }

    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        VideoController vc = nativeContentAd.getVideoController();

        View headlineView = adView.findViewById(R.id.contentad_headline);
        View bodyView = adView.findViewById(R.id.contentad_body);
        View callToActionView = adView.findViewById(R.id.contentad_call_to_action);
        View imageView = adView.findViewById(R.id.contentad_image);
        View logoView = adView.findViewById(R.id.contentad_logo);
        View advertiserView = adView.findViewById(R.id.contentad_advertiser);
        TextView textLogo = adView.findViewById(R.id.textLogo);
        MediaView mediaView = adView.findViewById(R.id.content_media);

        // Registering the asset views ties them to the ad object set at the end; the casts below
        // assume headline, body, call to action and advertiser are TextViews.
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setCallToActionView(callToActionView);
        adView.setLogoView(logoView);
        adView.setAdvertiserView(advertiserView);

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        NativeAd.Image logoImage = nativeContentAd.getLogo();
        // Without an ad logo, the logo ImageView gets the resource returned by
        // Utils.generateUserColor and textLogo shows the advertiser name over it; with a logo,
        // textLogo turns INVISIBLE but keeps its space.
        if (logoImage == null) {
            ((ImageView) adView.getLogoView()).setImageResource(Utils.generateUserColor());
            textLogo.setText(nativeContentAd.getAdvertiser());
            textLogo.setVisibility(View.VISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            textLogo.setVisibility(View.INVISIBLE);
        }

        // Apps can check the VideoController's hasVideoContent property to determine if the
        // NativeContentAd has a video asset.
        if (vc.hasVideoContent()) {
            // Only one of MediaView and ImageView is registered; the other is collapsed with GONE.
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);

            // An empty image list leaves the registered ImageView without a drawable; the size
            // check avoids get(0) on it.
            List<NativeAd.Image> images = nativeContentAd.getImages();
            if (images.size() > 0) {
                ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);

        // Sets the view at child index 1 of the inflated layout to 48% opacity, which relies on
        // the layout's child order.
        adView.getChildAt(1).setAlpha(0.48f);
        View buttonSpeedUp = adView.findViewById(R.id.btn_start);
        // Starts the slow pulse defined in BaseViewHolder on the btn_start view.
        animateActionBtn(buttonSpeedUp);
    }
}
