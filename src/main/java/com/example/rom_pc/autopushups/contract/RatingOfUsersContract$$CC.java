package com.example.rom_pc.autopushups.contract;

import android.arch.lifecycle.ViewModelProviders;

import com.example.rom_pc.autopushups.models.RatingOfUsersModel;
import com.example.rom_pc.autopushups.presenters.RatingOfUsersPresenter;
import com.example.rom_pc.autopushups.views.activitys.MainActivity;

/**
 * Factory for the rating presenter. Its model is scoped to MainActivity.
 */
public abstract class RatingOfUsersContract$$CC {
    public static RatingOfUsersContract.Presenter createPresenter$$STATIC$$(MainActivity activity){
        RatingOfUsersContract.Presenter presenter =
                new RatingOfUsersPresenter();
        // The same RatingOfUsersModel instance is returned for the lifetime of MainActivity.
        presenter.setModel(ViewModelProviders.of(activity).get(RatingOfUsersModel.class));
        return presenter;
    }
}
