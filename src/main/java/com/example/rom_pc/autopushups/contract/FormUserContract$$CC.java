package com.example.rom_pc.autopushups.contract;

import android.arch.lifecycle.ViewModelProviders;

import com.example.rom_pc.autopushups.models.FormUserModel;
import com.example.rom_pc.autopushups.presenters.FromUserPresenter;
import com.example.rom_pc.autopushups.views.activitys.FormUserActivity;

/**
 * Factory for the form presenter. It builds a FromUserPresenter for the FormUserContract.
 */
public abstract class FormUserContract$$CC {
    public static FormUserContract.Presenter createPresenter$$STATIC$$(FormUserActivity activity){
        FormUserContract.Presenter presenter =
                new FromUserPresenter();
        // FormUserModel is scoped to the form activity, so loaded user data survives a
        // configuration change.
        presenter.setModel(ViewModelProviders.of(activity).get(FormUserModel.class));
        return presenter;
    }
}
