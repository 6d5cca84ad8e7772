/*
 * Declares an empty MVP contract for the exchange screen: View and Presenter add nothing to
 * BaseView and BasePresenter, and the factory pairs an ExchangePresenter with an ExchangeModel.
 */
package com.example.rom_pc.autopushups.contract;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;

import com.example.rom_pc.autopushups.models.ExchangeModel;
import com.example.rom_pc.autopushups.presenters.BasePresenter;
import com.example.rom_pc.autopushups.presenters.ExchangePresenter;
import com.example.rom_pc.autopushups.views.BaseView;

public interface ExchangeContract {
    interface View extends BaseView{}

    abstract class Presenter extends BasePresenter<View, ExchangeModel>{}

    /**
     * Takes any FragmentActivity, so the model is scoped to whichever activity hosts this screen.
     */
    static ExchangeContract.Presenter createPresenter(FragmentActivity activity){
        ExchangeContract.Presenter presenter =
                new ExchangePresenter();
        presenter.setModel(ViewModelProviders.of(activity).get(ExchangeModel.class));
        return presenter;
    }
}
