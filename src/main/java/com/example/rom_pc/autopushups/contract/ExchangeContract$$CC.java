package com.example.rom_pc.autopushups.contract;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;

import com.example.rom_pc.autopushups.models.ExchangeModel;
import com.example.rom_pc.autopushups.presenters.ExchangePresenter;

/**
 * Factory for the exchange presenter. It accepts any FragmentActivity, unlike the other factories,
 * which take one specific activity.
 */
public abstract class ExchangeContract$$CC {
    public static ExchangeContract.Presenter createPresenter$$STATIC$$(FragmentActivity activity){
        ExchangeContract.Presenter presenter =
                new ExchangePresenter();
        // The model is scoped to whichever activity is passed in, so two different activities get
        // separate ExchangeModel instances.
        presenter.setModel(ViewModelProviders.of(activity).get(ExchangeModel.class));
        return presenter;
    }
}
