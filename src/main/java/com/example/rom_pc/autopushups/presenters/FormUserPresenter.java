/*
 * Presenter for a contact form tied to an auction. initAuction stores the auction, and bindView
 * pre-fills the view from the auction's stored fields. onClickSave validates the six view fields
 * and fetches the user's coin balance, and validCountSportCoin then decides whether saving is
 * free, charged or refused. Saving passes the view's values to the model and calls the view's
 * completed. share builds the same plain-text chooser intent as the other screens.
 */
package com.example.rom_pc.autopushups.presenters;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.contract.FormUserContract;
import com.example.rom_pc.autopushups.contract.MainContract;
import com.example.rom_pc.autopushups.entity.Auction;

public class FormUserPresenter extends FormUserContract.Presenter {

    @Override
    public void share() {
        Intent sendIntent = new Intent();
        sendIntent.setType("text/plain");
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getView().getContext().getString(R.string.app_name));

        String link = "com.autopushups.sport";
        sendIntent.putExtra(Intent.EXTRA_TEXT, getView().getContext().getString(R.string.share_text, link));


        Intent shareIntent = Intent.createChooser(sendIntent, getView().getContext().getString(R.string.share));
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getView().startActivity(shareIntent);
    }



    @Override
    public void onClickSave(View view) {
        // Invalid input shows per-field messages and stops before any balance request.
        if (validate()) {
            getView().showPbLoader();
            // The loader is hidden on success, inside validCountSportCoin, and on error here.
            getModel().getUserSportCoin().subscribe(this::validCountSportCoin,
                    e ->  {
                        getView().hidePbLoader();
                        getView().showErrorLoadData();
                    });
        }
    }

    private void validCountSportCoin(Double sportCoin) {
        getView().hidePbLoader();
        // This checks the auction's stored fields, not the view's. When the auction already holds
        // all six values, the form is saved again without any charge.
        boolean isFilledForm = !TextUtils.isEmpty(getModel().getAuction().getName())
                && !TextUtils.isEmpty(getModel().getAuction().getAddress())
                && !TextUtils.isEmpty(getModel().getAuction().getCity())
                && !TextUtils.isEmpty(getModel().getAuction().getCountry())
                && !TextUtils.isEmpty(getModel().getAuction().getTelegram())
                && !TextUtils.isEmpty(getModel().getAuction().getSmLink());
        if (isFilledForm) {
            formSaveAndCompleted();
        } else if (sportCoin > getModel().getAuction().getBid()) {
            formSaveAndCompleted();
            getModel().updUserSportCoins(sportCoin - getModel().getAuction().getBid());

            // Broadcasts the charged bid on the local coin-change action.
            Intent intent = new Intent(MainContract.ACTION_CHANG_COIN_AUCTION);
            intent.putExtra(MainContract.EXTRA_CHANG_COIN_AUCTION, getModel().getAuction().getBid());
            LocalBroadcastManager.getInstance(getView().getContext()).sendBroadcast(intent);
        } else {
            getView().showInsufficientCoins();
        }
    }

    private void formSaveAndCompleted() {
        // Validation runs again because the view's fields may have changed while the balance
        // request was pending; if any is now empty, nothing is saved and completed is not called.
        if (validate()) {
            getModel().saveForm(
                    getView().getName(),
                    getView().getAdress(),
                    getView().getCity(),
                    getView().getCantry(),
                    getView().getTelegram(),
                    getView().getSmLink()
            );
            getView().completed();
        }
    }

    @Override
    public void initAuction(Auction auction) {
        getModel().setAuction(auction);
    }

    @Override
    public void bindView() {
        // Only non-empty stored values are pushed, so empty ones leave whatever the view already
        // shows.
        String fio = getModel().getAuction().getName();
        String adress = getModel().getAuction().getAddress();
        String city = getModel().getAuction().getCity();
        String cantry = getModel().getAuction().getCountry();
        String telegram = getModel().getAuction().getTelegram();
        String smLink = getModel().getAuction().getSmLink();
        if (!TextUtils.isEmpty(fio)) {
            getView().onSetFio(fio);
        }
        if (!TextUtils.isEmpty(adress)) {
            getView().onSetAdress(adress);
        }
        if (!TextUtils.isEmpty(city)) {
            getView().onSetCity(city);
        }
        if (!TextUtils.isEmpty(cantry)) {
            getView().onSetCountry(cantry);
        }
        if (!TextUtils.isEmpty(telegram)) {
            getView().onSetTelegram(telegram);
        }
        if (!TextUtils.isEmpty(telegram)) {
            getView().onSetTelegram(telegram);
        }
        if (!TextUtils.isEmpty(smLink)) {
            getView().onSetSmLink(smLink);
        }
    }

    private boolean validate() {
        // Every field is checked instead of stopping at the first empty one, so all missing-field
        // messages appear at once.
        boolean isValid = true;
        String fio = getView().getName();
        String adress = getView().getAdress();
        String city = getView().getCity();
        String cantry = getView().getCantry();
        String telegram = getView().getTelegram();
        String smLink = getView().getSmLink();
        if (TextUtils.isEmpty(fio)) {
            isValid = false;
            getView().showNameNotEmpty();
        }
        if (TextUtils.isEmpty(adress)) {
            isValid = false;
            getView().showAdressNotEmpty();
        }
        if (TextUtils.isEmpty(city)) {
            isValid = false;
            getView().showCityNotEmpty();
        }
        if (TextUtils.isEmpty(cantry)) {
            isValid = false;
            getView().showCountryNotEmpty();
        }
        if (TextUtils.isEmpty(telegram)) {
            isValid = false;
            getView().showTelegramNotEmpty();
        }
        if (TextUtils.isEmpty(smLink)) {
            isValid = false;
            getView().showSmLinkNotEmpty();
        }
        return isValid;
    }
}
