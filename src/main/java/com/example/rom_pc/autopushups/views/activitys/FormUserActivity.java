package com.example.rom_pc.autopushups.views.activitys;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Toast;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.contract.FormUserContract;
import com.example.rom_pc.autopushups.entity.Auction;

/**
 * The auction winner's delivery form.
 */
public class FormUserActivity extends ShareMenuActivity implements FormUserContract.View {

    private FormUserContract.Presenter presenter;
    private TextInputLayout tilName;
    private TextInputLayout tilAddress;
    private TextInputLayout tilTelegram;
    private TextInputLayout tilSmLink;
    private TextInputLayout tilCity;
    private TextInputLayout tilCountry;
    private View pbLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_user);
        setTitle(R.string.form_title);
        tilName = findViewById(R.id.til_name);
        tilAddress = findViewById(R.id.til_address);
        tilTelegram = findViewById(R.id.til_telegram);
        tilSmLink = findViewById(R.id.til_sm_link);
        tilCity = findViewById(R.id.til_city);
        tilCountry = findViewById(R.id.til_country);
        pbLoader = findViewById(R.id.pb_loader);

        presenter = FormUserContract.createPresenter(this);
        presenter.onAttach(this);
        presenter.initAuction((Auction) getIntent().getSerializableExtra(AuctionActivity.EXTRA_AUCTION));
        presenter.bindView();

        findViewById(R.id.btn_save).setOnClickListener(view -> {
            // Errors of the last try are cleared; the presenter flags the fields still empty.
            for (TextInputLayout til : new TextInputLayout[]{tilName, tilAddress, tilTelegram, tilSmLink, tilCity, tilCountry}) {
                til.setError(null);
            }
            presenter.onClickSave(view);
        });
    }

    @Override
    public void showInsufficientCoins() {
        Toast.makeText(this, R.string.form_insufficient_coins, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showPbLoader() {
        pbLoader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePbLoader() {
        pbLoader.setVisibility(View.GONE);
    }

    @Override
    public void showErrorLoadData() {
        Toast.makeText(this, R.string.failed_to_load_data, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSetFio(String fio) {
        tilName.getEditText().setText(fio);
    }

    @Override
    public void onSetAdress(String adress) {
        tilAddress.getEditText().setText(adress);
    }

    @Override
    public void onSetTelegram(String telegram) {
        tilTelegram.getEditText().setText(telegram);
    }

    @Override
    public void onSetSmLink(String smLink) {
        tilSmLink.getEditText().setText(smLink);
    }

    @Override
    public void onSetCity(String sity) {
        tilCity.getEditText().setText(sity);
    }

    @Override
    public void onSetCountry(String country) {
        tilCountry.getEditText().setText(country);
    }

    @Override
    public void showNameNotEmpty() {
        tilName.setError(getString(R.string.form_not_empty));
    }

    @Override
    public void showAdressNotEmpty() {
        tilAddress.setError(getString(R.string.form_not_empty));
    }

    @Override
    public void showTelegramNotEmpty() {
        tilTelegram.setError(getString(R.string.form_not_empty));
    }

    @Override
    public void showSmLinkNotEmpty() {
        tilSmLink.setError(getString(R.string.form_not_empty));
    }

    @Override
    public void showCityNotEmpty() {
        tilCity.setError(getString(R.string.form_not_empty));
    }

    @Override
    public void showCountryNotEmpty() {
        tilCountry.setError(getString(R.string.form_not_empty));
    }

    @Override
    public void completed() {
        finish();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public String getName() {
        return tilName.getEditText().getText().toString();
    }

    @Override
    public String getAdress() {
        return tilAddress.getEditText().getText().toString();
    }

    @Override
    public String getTelegram() {
        return tilTelegram.getEditText().getText().toString();
    }

    @Override
    public String getSmLink() {
        return tilSmLink.getEditText().getText().toString();
    }

    @Override
    public String getCity() {
        return tilCity.getEditText().getText().toString();
    }

    @Override
    public String getCantry() {
        return tilCountry.getEditText().getText().toString();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void share() {
        presenter.share();
    }
}
