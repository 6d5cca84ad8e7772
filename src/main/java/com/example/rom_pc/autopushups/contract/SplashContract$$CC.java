package com.example.rom_pc.autopushups.contract;

import android.arch.lifecycle.ViewModelProviders;

import com.example.rom_pc.autopushups.models.SplashModel;
import com.example.rom_pc.autopushups.presenters.SplashPresenter;
import com.example.rom_pc.autopushups.views.activitys.SplashActivity;

/**
 * Factory for the splash presenter. SplashModel is scoped to the splash activity.
 */
public abstract class SplashContract$$CC {
    public static SplashContract.Presenter createPresenter$$STATIC$$(SplashActivity activity){
        SplashContract.Presenter presenter =
                new SplashPresenter();
        // The model persists across recreation, which keeps the signing-in state intact.
        presenter.setModel(ViewModelProviders.of(activity).get(SplashModel.class));
        return presenter;
    }
}
