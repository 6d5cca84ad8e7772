package com.example.rom_pc.autopushups.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.contract.ExchangeContract;

/**
 * Coin-exchange screen; the exchange is not open yet, so it only says so.
 */
public class ExchangeActivity extends FragmentActivity implements ExchangeContract.View {

    private ExchangeContract.Presenter presenter;

    public static Intent intantiate(Context context) {
        return new Intent(context, ExchangeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        presenter = ExchangeContract.createPresenter(this);
        presenter.onAttach(this);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
