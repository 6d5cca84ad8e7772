/*
 * Binds one native content ad row in the bids list, working the same way as the app-install
 * holder. The loaded ad view is cached on the AdBid, and onLoadProcess prevents duplicate requests
 * for a bid. Callbacks check shownBid, so only a holder still bound to that bid changes its
 * visible row. Content ads fill a headline, a call to action and a logo, falling back to the app
 * icon drawable when the ad has no logo.
 */
package com.example.rom_pc.autopushups.adapters.bidsadapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.entity.AdBid;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class AdContentHolder extends BaseVHolder {

    private FrameLayout flAdPlaceholder;
    private ProgressBar pbAdLoader;
    private View preLoad;
    /**
     * Identity of the bid currently bound here; load callbacks compare against it because they can
     * finish after the holder is recycled.
     */
    private AdBid shownBid;

    AdContentHolder(View itemView) {
        super(itemView);

        flAdPlaceholder = itemView.findViewById(R.id.flAdPlaceholder);
        pbAdLoader = itemView.findViewById(R.id.pbAdLoad);
        preLoad = itemView.findViewById(R.id.preLoad);
    }

    @Override
    public void bindView(AdBid bid) {
        shownBid = bid;

        if (bid.getAdView() == null) {
            flAdPlaceholder.removeAllViews();
            pbAdLoader.setVisibility(View.VISIBLE);
            preLoad.setVisibility(View.VISIBLE);
            if (!bid.isOnLoadProcess()) {
                // Stops a rebind during loading from firing a second request. Both callbacks clear
                // the flag.
                bid.setOnLoadProcess(true);

                AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(itemView.getContext(), "ca-app-pub-0000000000000000/0000000000");

                adLoaderBuilder.forContentAd(ad -> {
                    // No parent at inflation, so the cached view can later be attached to
                    // whichever holder shows the bid.
                    NativeContentAdView adView = (NativeContentAdView) View.inflate(itemView.getContext(), R.layout.item_adv_content_bids, null);
                    populateContentAdView(ad, adView);

                    bid.setAdView(adView);

                    // Only a holder still showing this bid takes the ad; a recycled one keeps
                    // its new row.
                    if (shownBid == bid) {
                        flAdPlaceholder.removeAllViews();
                        flAdPlaceholder.addView(adView);
                        pbAdLoader.setVisibility(View.GONE);
                        preLoad.setVisibility(View.GONE);
                    }
                    bid.setOnLoadProcess(false);
                });


                adLoaderBuilder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Only the spinner is hidden; preLoad remains, and because no ad view was
                        // cached, the next bind of this bid retries.
                        if (shownBid == bid) {
                            pbAdLoader.setVisibility(View.GONE);
                            preLoad.setVisibility(View.VISIBLE);
                        }
                        bid.setOnLoadProcess(false);
                    }

                }).build().loadAd(new AdRequest.Builder().build());


            }
        } else {
            flAdPlaceholder.removeAllViews();
            // The cached view may still sit in another holder's placeholder, and a view can have
            // only one parent.
            removeParentView(bid);
            flAdPlaceholder.addView(bid.getAdView());

            pbAdLoader.setVisibility(View.GONE);
            preLoad.setVisibility(View.GONE);
        }
    }


    /**
     * Assets are registered on the ad view first and setNativeAd is called after they are filled,
     * so the SDK sees the final headline, call-to-action and logo views.
     */
    private void populateContentAdView(NativeContentAd tempNativeContentAd, NativeContentAdView adView) {

        View logoView = adView.findViewById(R.id.contentad_logo);
        View callToActionView = adView.findViewById(R.id.contentad_call_to_action);

        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setCallToActionView(callToActionView);
        adView.setLogoView(logoView);

        ((TextView) adView.getHeadlineView()).setText(tempNativeContentAd.getHeadline());
        ((TextView) adView.getCallToActionView()).setText(tempNativeContentAd.getCallToAction());

        NativeAd.Image logo = tempNativeContentAd.getLogo();

        // A content ad may come without a logo; the app's own icon is shown in that case.
        if (logo == null) {
            ((ImageView) adView.getLogoView()).setImageResource(R.drawable.ic_icon);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logo.getDrawable());
        }


        adView.setNativeAd(tempNativeContentAd);

        // Dims the child at index 1 of the inflated layout to 0.48 alpha, as the app-install
        // holder does.
        adView.getChildAt(1).setAlpha(0.48f);

        animateActionBtn(adView.findViewById(R.id.btn_action_conteiner));

    }
}
