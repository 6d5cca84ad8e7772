/*
 * Binds one native app-install ad row in the bids list. A loaded ad view is cached on its AdBid,
 * so later binds of that bid, in this holder or another, just reattach it. The bid's onLoadProcess
 * flag keeps a second request from starting while one is in flight. shownBid records which bid the
 * holder shows now, so a load that finishes after the holder was rebound updates the bid's cache
 * but leaves the visible row alone.
 */
package com.example.rom_pc.autopushups.adapters.bidsadapter;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.entity.AdBid;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class AdAppInstalHolder extends BaseVHolder {

    private FrameLayout flAdPlaceholder;
    private ProgressBar pbAdLoader;
    private View preLoad;
    /**
     * The last bid passed to bindView. The load callbacks compare it by identity to tell whether
     * this row still belongs to the bid they loaded for.
     */
    private AdBid shownBid;

    AdAppInstalHolder(View itemView) {
        super(itemView);

        flAdPlaceholder = itemView.findViewById(R.id.flAdPlaceholder);
        pbAdLoader = itemView.findViewById(R.id.pbAdLoad);
        preLoad = itemView.findViewById(R.id.preLoad);
    }

    @Override
    public void bindView(AdBid bid) {
        shownBid = bid;

        // A bid with a cached view is just reattached; otherwise the row shows the loader and a
        // load starts unless one is already running for this bid.
        if (bid.getAdView() == null) {
            flAdPlaceholder.removeAllViews();
            pbAdLoader.setVisibility(View.VISIBLE);
            preLoad.setVisibility(View.VISIBLE);
            if (!bid.isOnLoadProcess()) {
                // Raised before the request and cleared in both the success and the failure
                // callback. A rebind while loading only shows the spinner.
                bid.setOnLoadProcess(true);

                AdLoader.Builder builder = new AdLoader.Builder(itemView.getContext(), "ca-app-pub-0000000000000000/0000000000");
                builder.forAppInstallAd(ad -> {

                    // Inflated with no parent; it is attached only to the placeholder, which lets
                    // it move between holders later.
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) View.inflate(itemView.getContext(), R.layout.item_adv_app_install_bids, null);
                    populateAppInstallAdView(ad, adView);

                    bid.setAdView(adView);

                    // A holder recycled for another bid while the ad was loading leaves that row
                    // alone; the bid's next bind shows the cached view.
                    if (shownBid == bid) {
                        flAdPlaceholder.removeAllViews();
                        flAdPlaceholder.addView(adView);
                        pbAdLoader.setVisibility(View.GONE);
                        preLoad.setVisibility(View.GONE);
                    }
                    // The view is already cached at this point, so every later bind takes the
                    // reattach branch instead of loading.
                    bid.setOnLoadProcess(false);
                });

                builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        // On failure the spinner goes away but the preLoad view stays. The bid
                        // still has no ad view, so its next bind starts a new request.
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
            // A view can have only one parent; the cached view is freed before adding it here.
            removeParentView(bid);
            flAdPlaceholder.addView(bid.getAdView());

            pbAdLoader.setVisibility(View.GONE);
            preLoad.setVisibility(View.GONE);
        }
    }


    /**
     * Registers the headline, call-to-action and icon views with the ad view before setNativeAd,
     * fills them from the loaded ad, then dims the ad view's second child and starts the button
     * pulse.
     */
    private void populateAppInstallAdView(NativeAppInstallAd tempNativeAppInstallAd, NativeAppInstallAdView adView) {

        View headlineView = adView.findViewById(R.id.appinstall_headline);
        View callToActionView = adView.findViewById(R.id.appinstall_call_to_action);
        View iconView = adView.findViewById(R.id.appinstall_app_icon);

        adView.setHeadlineView(headlineView);
        adView.setCallToActionView(callToActionView);
        adView.setIconView(iconView);

        ((TextView) adView.getHeadlineView()).setText(tempNativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(tempNativeAppInstallAd.getCallToAction());

        ((ImageView) adView.getIconView()).setImageDrawable(tempNativeAppInstallAd.getIcon().getDrawable());

        adView.setNativeAd(tempNativeAppInstallAd);

        // Alpha 0.48 applies to whatever view the inflated layout puts at index 1.
        adView.getChildAt(1).setAlpha(0.48f);

        animateActionBtn(adView.findViewById(R.id.btn_action_conteiner));

    }
}
