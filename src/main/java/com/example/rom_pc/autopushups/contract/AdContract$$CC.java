package com.example.rom_pc.autopushups.contract;

import android.arch.lifecycle.ViewModelProviders;

import com.example.rom_pc.autopushups.models.AdModel;
import com.example.rom_pc.autopushups.presenters.AdPresenter;
import com.example.rom_pc.autopushups.views.activitys.AdActivity;

/**
 * Factory for the ad screen's presenter. Each call builds a new presenter but reuses the
 * activity's model.
 */
public abstract class AdContract$$CC {
    /**
     * ViewModelProviders scopes AdModel to this activity, so the same model instance comes back
     * after a configuration change while the presenter is rebuilt.
     */
    public static AdContract.Presenter createPresenter$$STATIC$$(AdActivity activity){
        AdContract.Presenter presenter =
                new AdPresenter();
        // The model must be set before the presenter is returned, since callers may use it right
        // away.
        presenter.setModel(ViewModelProviders.of(activity).get(AdModel.class));
        return presenter;
    }
}
