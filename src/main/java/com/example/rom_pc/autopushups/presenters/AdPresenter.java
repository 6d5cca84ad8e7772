/*
 * Presenter for a native ad screen: setAd stores a StartApp native ad, and showAd either fills the
 * view from the first entry of that ad's list or finishes the view when no ad was set. Filling the
 * view also sends an impression for that entry and keeps it, so onClickAd can report a click for
 * the same entry. The close control is hooked up only after a delay on the main thread.
 */
package com.example.rom_pc.autopushups.presenters;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.example.rom_pc.autopushups.contract.AdContract;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;

public class AdPresenter extends AdContract.Presenter {
    private StartAppNativeAd ad;
    /**
     * Set in bindView. It stays null until an entry has been shown, so clicks before that send
     * nothing.
     */
    private NativeAdDetails nativeAdDetails;

    @Override
    public void setAd(StartAppNativeAd ad) {
        this.ad = ad;
    }

    @Override
    public void showAd() {
        if (ad != null) {
            bindView(ad);
        } else {
            getView().finish();
        }
    }

    @Override
    public void onClickAd(View view) {
        if (nativeAdDetails != null) {
            nativeAdDetails.sendClick(getView().getContext());
        }
    }

    private void bindView(StartAppNativeAd ad) {
        getView().animateElement();
        setUpCloseListener();
        // Only the first native ad is shown
        for (NativeAdDetails item : ad.getNativeAds()) {
            nativeAdDetails = item;
            getView().onSetTitle(item.getTitle());
            getView().onSetDescription(item.getDescription());
            getView().onSetImgUrl(item.getImageUrl());
            getView().onSetSecondary(item.getSecondaryImageUrl());
            getView().onSetRating(item.getRating());
            getView().onSetCountInstall(item.getInstalls());
            getView().onSetCategory(item.getCategory());
            item.sendImpression(getView().getContext());
            break;
        }
    }

    private void setUpCloseListener() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        AdContract.View view = getView();
        // The close listener is posted 2400 ms later on the main looper rather than set right
        // away.
        mainHandler.postDelayed(view::setUpCloseListener, 2400);
    }
}
