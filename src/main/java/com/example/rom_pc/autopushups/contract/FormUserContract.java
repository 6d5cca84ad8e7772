/*
 * Defines the contract for the user form tied to an auction. The view both fills six fields
 * through its onSet methods and reads them back through matching getters, and has one empty-field
 * message per field. The presenter gets the auction through initAuction and handles the save
 * click, and the view has completed to signal that saving finished. The factory pairs
 * FormUserPresenter with the activity-scoped FormUserModel.
 */
package com.example.rom_pc.autopushups.contract;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;

import com.example.rom_pc.autopushups.entity.Auction;
import com.example.rom_pc.autopushups.models.FormUserModel;
import com.example.rom_pc.autopushups.presenters.BasePresenter;
import com.example.rom_pc.autopushups.presenters.FormUserPresenter;
import com.example.rom_pc.autopushups.views.BaseView;
import com.example.rom_pc.autopushups.views.activitys.FormUserActivity;

public interface FormUserContract {
    interface View extends BaseView{
        void showInsufficientCoins();
        void showPbLoader();
        void hidePbLoader();
        void showErrorLoadData();
        void onSetFio(String fio);
        void onSetAdress(String adress);
        void onSetTelegram(String telegram);
        void onSetSmLink(String smLink);
        void onSetCity(String sity);
        void onSetCountry(String country);
        /**
         * One empty-field message per field, in the same order as the setters and getters, so
         * adding a field means adding a setter, a getter and a message together.
         */
        void showNameNotEmpty();
        void showAdressNotEmpty();
        void showTelegramNotEmpty();
        void showSmLinkNotEmpty();
        void showCityNotEmpty();
        void showCountryNotEmpty();
        void completed();
        void startActivity(Intent intent);
        LifecycleOwner getLifecycleOwner();
        /**
         * Each getter returns what is currently entered for its field; getCantry pairs with
         * onSetCountry and showCountryNotEmpty.
         */
        String getName();
        String getAdress();
        String getTelegram();
        String getSmLink();
        String getCity();
        String getCantry();
    }

    abstract class Presenter extends BasePresenter<View, FormUserModel> {
        public abstract void bindView();
        public abstract void initAuction(Auction auction);
        public abstract void onClickSave(android.view.View view);
        public abstract void share();
    }

    /**
     * Factory for the form presenter. It builds a FormUserPresenter for the FormUserContract.
     */
    static FormUserContract.Presenter createPresenter(FormUserActivity activity){
        FormUserContract.Presenter presenter =
                new FormUserPresenter();
        presenter.setModel(ViewModelProviders.of(activity).get(FormUserModel.class));
        return presenter;
    }
}
