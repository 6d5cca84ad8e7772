package com.example.rom_pc.autopushups.contract;

import android.arch.lifecycle.ViewModelProviders;

import com.example.rom_pc.autopushups.models.PushUpsModel;
import com.example.rom_pc.autopushups.presenters.PushUpsPresenter;
import com.example.rom_pc.autopushups.views.activitys.MainActivity;

/**
 * Factory for the push-up presenter. Its model is scoped to MainActivity.
 */
public abstract class PushUpsContract$$CC {
    public static PushUpsContract.Presenter createPresenter$$STATIC$$(MainActivity activity){
        PushUpsContract.Presenter presenter =
                new PushUpsPresenter();
        // PushUpsModel is shared by everything in MainActivity and outlives recreated presenters.
        presenter.setModel(ViewModelProviders.of(activity).get(PushUpsModel.class));
        return presenter;
    }
}
