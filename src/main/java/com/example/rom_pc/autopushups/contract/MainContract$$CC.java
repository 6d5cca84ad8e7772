package com.example.rom_pc.autopushups.contract;

import android.arch.lifecycle.ViewModelProviders;

import com.example.rom_pc.autopushups.models.MainModel;
import com.example.rom_pc.autopushups.presenters.MainPresenter;
import com.example.rom_pc.autopushups.views.activitys.MainActivity;

/**
 * Factory for the main presenter. Its model is scoped to MainActivity.
 */
public abstract class MainContract$$CC {
    public static MainContract.Presenter createPresenter$$STATIC$$(MainActivity activity){
        MainContract.Presenter presenter =
                new MainPresenter();
        // The model survives configuration changes while a new presenter is created on each call.
        presenter.setModel(ViewModelProviders.of(activity).get(MainModel.class));
        return presenter;
    }
}
