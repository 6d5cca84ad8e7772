/*
 * Shows a native app-install ad in a rating list row and keeps the built ad view on the RUserAdp,
 * so the ad outlives holder recycling. bindView reattaches a stored view, waits while that item's
 * load is running, or starts one through AdLoader. On success the view is inflated, filled by
 * populateAppInstallAdView and stored on the item. It joins this placeholder only if shownItem is
 * still that item. The load flag and stored view live on the item, so every holder that binds it
 * sees them.
 */
package com.example.rom_pc.autopushups.adapters.ratingadapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.entity.RUserAdp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.List;

public class AdAppInstallVHolder extends BaseVHolder {
    private FrameLayout flAdPlaceholder;
    private ProgressBar pbAdLoader;
    private View preLoad;
    /**
     * Item from the latest bindView; the load callbacks compare it by identity with the item they
     * were started for.
     */
    private RUserAdp shownItem;

    AdAppInstallVHolder(View v) {
        super(v);
        flAdPlaceholder = v.findViewById(R.id.flAdPlaceholder);
        pbAdLoader = v.findViewById(R.id.pbAdLoad);
        preLoad = v.findViewById(R.id.preLoad);
    }

    @Override
    void bindView(RUserAdp rUserAdp) {
        // Assigned before any branch, so callbacks from an earlier item's load stop touching these
        // views at once.
        shownItem = rUserAdp;
        // Three cases: an ad view already exists and is reattached, a load is in flight and
        // only the loader is shown, or no load has started and one begins.
        if (rUserAdp.getAdView() == null) {
            //pre... ad loading
            flAdPlaceholder.removeAllViews();
            // The spinner and preLoad cover stay up until the ad arrives; when a load for this
            // item is already pending, only they are shown.
            pbAdLoader.setVisibility(View.VISIBLE);
            preLoad.setVisibility(View.VISIBLE);
            if (!rUserAdp.isOnLoadProcess()) {
                // Set before loadAd so a rebind during the request skips this block; both the
                // success and failure callbacks clear it.
                rUserAdp.setOnLoadProcess(true);
                //Ad loading
                AdLoader.Builder builder = new AdLoader.Builder(itemView.getContext(), "ca-app-pub-0000000000000000/0000000000");
                // Runs once the ad has loaded; the view is inflated without a parent so it can be
                // kept on the item and moved to any holder.
                builder.forAppInstallAd(appInstallAd -> {
                    NativeAppInstallAdView advieview =
                            (NativeAppInstallAdView) View.inflate(itemView.getContext(), R.layout.item_ad_app_install, null);
                    populateAppInstallAdView(appInstallAd, advieview);
                    // Stored before the shownItem check, so whichever holder binds this item later
                    // takes the else branch and reattaches it.
                    rUserAdp.setAdView(advieview);
                    // A holder recycled for another row meanwhile leaves that row as it is.
                    if (shownItem == rUserAdp) {
                        flAdPlaceholder.removeAllViews();
                        flAdPlaceholder.addView(advieview);
                        pbAdLoader.setVisibility(View.GONE);
                        preLoad.setVisibility(View.GONE);
                    }
                    rUserAdp.setOnLoadProcess(false);
                });
                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed load stores no view and clears the flag, so the next bind of
                        // this item requests again; the spinner hides but the preLoad cover stays.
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
            // Android throws when a view that already has a parent is added elsewhere, so the
            // stored view is first detached from its old placeholder.
            removeParentView(rUserAdp);
            flAdPlaceholder.addView(rUserAdp.getAdView());
            pbAdLoader.setVisibility(View.GONE);
            preLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Registers each asset view with the NativeAppInstallAdView, fills it from the ad, and calls
     * setNativeAd only after all are set.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        VideoController mVideoController = nativeAppInstallAd.getVideoController();

        View headline = adView.findViewById(R.id.appinstall_headline);
        View body = adView.findViewById(R.id.appinstall_body);
        View callToAction = adView.findViewById(R.id.appinstall_call_to_action);
        View icon = adView.findViewById(R.id.appinstall_app_icon);
        View price = adView.findViewById(R.id.appinstall_price);
        View starRating = adView.findViewById(R.id.appinstall_stars);
        View store = adView.findViewById(R.id.appinstall_store);
        MediaView mediaView = adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);
        View ratingLine = adView.findViewById(R.id.ratingLine);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setIconView(icon);
        adView.setPriceView(price);
        adView.setStarRatingView(starRating);
        adView.setStoreView(store);

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        // Video ads use the MediaView and hide the still image; others register the image view and
        // show the first image, leaving it as inflated when the list is empty.
        if (mVideoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAppInstallAd.getImages();
            if (images.size() > 0) {
                ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }
        }

        // These assets aren't guaranteed to be in every ad, so it's important to
        // check before trying to display them.
        if (nativeAppInstallAd.getStore() == null) {
            // A missing store keeps its space (INVISIBLE), while price and rating below collapse
            // (GONE).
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

        // The null check must come first, because comparing the Double with 0 unboxes it; a rating
        // of 0 counts as no rating.
        if (nativeAppInstallAd.getStarRating() != null && nativeAppInstallAd.getStarRating() != 0) {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        } else {
            adView.getStarRatingView().setVisibility(View.GONE);
        }

        // Reads the visibilities set just above, so it must stay after them; e.g. a free app with
        // no rating hides the whole line.
        if (adView.getStarRatingView().getVisibility() == View.GONE && adView.getPriceView().getVisibility() == View.GONE) {
            ratingLine.setVisibility(View.GONE);
        } else {
            ratingLine.setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAppInstallAd);
        // Dims the ad view's second child to 0.48 alpha, then starts BaseVHolder's button
        // animation.
        adView.getChildAt(1).setAlpha(0.48f);
        animateActionBtn(adView.findViewById(R.id.btn_start));

    }
}
