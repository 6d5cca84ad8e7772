package com.example.rom_pc.autopushups.contract;

import com.example.rom_pc.autopushups.models.ExchangeModel;
import com.example.rom_pc.autopushups.presenters.BasePresenter;
import com.example.rom_pc.autopushups.views.BaseView;

/**
 * Contract with no operations yet. It only ties ExchangeModel to a presenter type.
 */
public interface ExchangeContract {
    interface View extends BaseView{}

    abstract class Presenter extends BasePresenter<View, ExchangeModel>{}
}
