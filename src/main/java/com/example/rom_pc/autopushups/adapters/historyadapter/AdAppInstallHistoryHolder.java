/*
 * Shows a native app-install ad in a recycled history row and loads each item's ad at most once at
 * a time. bindView either attaches the ad view already cached on the TrainingAndAd, or shows the
 * loading views and starts an AdLoader request. The request's callbacks store the built view on
 * the item and clear its processLoad flag. They touch this holder's views only while shownItem is
 * still that item. populateAppInstallAdView fills the inflated layout from the ad's assets and
 * registers them with the ad view.
 */
package com.example.rom_pc.autopushups.adapters.historyadapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.entity.TrainingAndAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.List;

public class AdAppInstallHistoryHolder extends BaseViewHolder {

    private FrameLayout flAdPlaceholder;
    private ProgressBar pbAdLoader;
    private View preLoad;
    /**
     * Item most recently passed to bindView; async load callbacks compare their captured item
     * against it to decide whether this holder still displays that item.
     */
    private TrainingAndAd shownItem;

    AdAppInstallHistoryHolder(View v) {
        super(v);
        flAdPlaceholder = v.findViewById(R.id.flAdPlaceholder);
        pbAdLoader = v.findViewById(R.id.pbAdLoad);
        preLoad = v.findViewById(R.id.preLoad);
    }

    @Override
    public void bindView(final TrainingAndAd trainingsAndAd) {
        // Recorded before branching so callbacks started by an earlier bind of a different item
        // see that the holder has moved on.
        shownItem = trainingsAndAd;
        if (trainingsAndAd.getAdView() == null) {
            // The holder is recycled, so any ad view left from the previous item is cleared before
            // the spinner and preLoad cover the slot.
            flAdPlaceholder.removeAllViews();
            pbAdLoader.setVisibility(View.VISIBLE);
            preLoad.setVisibility(View.VISIBLE);
            // If a request for this item is already pending, for example after scrolling away and
            // back, only the loading views are shown and no second request starts; the pending
            // callback fills the slot if this holder still shows the item.
            if (!trainingsAndAd.isProcessLoad()) {
                trainingsAndAd.setProcessLoad(true);
                AdLoader.Builder builder = new AdLoader.Builder(itemView.getContext(), "ca-app-pub-0000000000000000/0000000000");
                // The callback captures this holder; if the holder is rebound to another item
                // before the ad arrives, the ad is only stored on the original model.
                builder.forAppInstallAd(nativeAppInstallAd -> {
                    // Inflated with a null parent, so the view is unattached until it is added to
                    // the placeholder or cached for a later bind.
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) View.inflate(itemView.getContext(), R.layout.item_ad_app_install, null);
                    populateAppInstallAdView(nativeAppInstallAd, adView);
                    // Cached before the shownItem check, so any later bind of this item takes the
                    // else branch and reuses this view without a new request.
                    trainingsAndAd.setAdView(adView);
                    if (shownItem == trainingsAndAd) {
                        flAdPlaceholder.removeAllViews();
                        flAdPlaceholder.addView(adView);
                        pbAdLoader.setVisibility(View.GONE);
                        preLoad.setVisibility(View.GONE);
                    }
                    // With a non-null ad view cached, clearing the flag no longer matters for this
                    // item, since bindView checks getAdView first.
                    trainingsAndAd.setProcessLoad(false);
                });
                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        // On failure the spinner hides but preLoad stays visible; the item keeps a
                        // null ad view and a false flag, so its next bind sends a fresh request.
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
            // A cached ad view may still be a child of another holder's placeholder, and Android
            // throws IllegalStateException when adding a view that already has a parent, so it is
            // detached first.
            removeParentView(trainingsAndAd);
            flAdPlaceholder.addView(trainingsAndAd.getAdView());
            pbAdLoader.setVisibility(View.GONE);
            preLoad.setVisibility(View.GONE);
        }
    }

    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        // Used below to choose between the video MediaView and the static ImageView.
        VideoController vc = nativeAppInstallAd.getVideoController();

        View headlineView = adView.findViewById(R.id.appinstall_headline);
        View bodyView = adView.findViewById(R.id.appinstall_body);
        View callToActionView = adView.findViewById(R.id.appinstall_call_to_action);
        View iconView = adView.findViewById(R.id.appinstall_app_icon);
        View priceView = adView.findViewById(R.id.appinstall_price);
        View starsView = adView.findViewById(R.id.appinstall_stars);
        View storeView = adView.findViewById(R.id.appinstall_store);
        MediaView mediaView = adView.findViewById(R.id.appinstall_media);
        ImageView imageView = adView.findViewById(R.id.appinstall_image);
        View ratingLineView = adView.findViewById(R.id.ratingLine);
        // Registering each asset view with the ad view is what the casts below rely on: headline
        // and body as TextView, call to action as Button, icon as ImageView.
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setCallToActionView(callToActionView);
        adView.setIconView(iconView);
        adView.setPriceView(priceView);
        adView.setStarRatingView(starsView);
        adView.setStoreView(storeView);

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        // Exactly one of MediaView and ImageView is registered and the other hidden; with no
        // images the ImageView is registered but keeps no drawable, and the size check keeps
        // get(0) off an empty list.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAppInstallAd.getImages();
            if (images.size() > 0) {
                ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }
        }

        // A missing store hides its view with INVISIBLE, which keeps its space, while price and
        // rating below use GONE and collapse.
        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (TextUtils.isEmpty(nativeAppInstallAd.getPrice())) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        // The rating is boxed, so null is tested before the comparison with 0 unboxes it; a zero
        // rating hides the bar like a missing one.
        if (nativeAppInstallAd.getStarRating() == null ||
                nativeAppInstallAd.getStarRating() == 0) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {

            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // The rating line collapses only when both star bar and price are GONE; a 4.5 rating with
        // an empty price keeps it visible.
        if (adView.getStarRatingView().getVisibility() == View.GONE &&
                adView.getPriceView().getVisibility() == View.GONE) {
            ratingLineView.setVisibility(View.GONE);
        } else {
            ratingLineView.setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);

        // Dims whichever view sits at child index 1 of the inflated layout to 48% opacity, so it
        // depends on the layout's child order.
        adView.getChildAt(1).setAlpha(0.48f);
        View buttonSpeedUp = adView.findViewById(R.id.btn_start);
        animateActionBtn(buttonSpeedUp);
    }
}
