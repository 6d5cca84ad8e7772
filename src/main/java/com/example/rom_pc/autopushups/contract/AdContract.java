package com.example.rom_pc.autopushups.contract;

import android.arch.lifecycle.ViewModelProviders;

import com.example.rom_pc.autopushups.models.AdModel;
import com.example.rom_pc.autopushups.presenters.AdPresenter;
import com.example.rom_pc.autopushups.presenters.BasePresenter;
import com.example.rom_pc.autopushups.views.BaseView;
import com.example.rom_pc.autopushups.views.activitys.AdActivity;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;

/**
 * Contract between the native-ad screen and its presenter. The view gets each ad field as its own
 * setter, so it never holds the ad object itself.
 */
public interface AdContract {
    interface View extends BaseView {
        void onSetTitle(String title);
        void onSetDescription(String description);
        void onSetSecondary(String site);
        void onSetCategory(String category);
        void onSetCountInstall(String countInstall);
        void onSetRating(float rating);
        void onSetImgUrl(String url);
        void setUpCloseListener();
        void animateElement();
        void finish();
    }

    /**
     * The presenter receives the native ad through setAd and is expected to have it before showAd
     * fills the view.
     */
    abstract class Presenter extends BasePresenter<View, AdModel>{
        public abstract void showAd();
        public abstract void setAd(StartAppNativeAd ad);
        public abstract void onClickAd(android.view.View view);
    }

    /**
     * Factory for the ad screen's presenter. Each call builds a new presenter but reuses the
     * activity's model.
     * ViewModelProviders scopes AdModel to this activity, so the same model instance comes back
     * after a configuration change while the presenter is rebuilt.
     */
    static AdContract.Presenter createPresenter(AdActivity activity){
        AdContract.Presenter presenter =
                new AdPresenter();
        // The model must be set before the presenter is returned, since callers may use it right
        // away.
        presenter.setModel(ViewModelProviders.of(activity).get(AdModel.class));
        return presenter;
    }
}
