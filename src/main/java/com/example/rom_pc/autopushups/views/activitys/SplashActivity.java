package com.example.rom_pc.autopushups.views.activitys;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.contract.MainContract;
import com.example.rom_pc.autopushups.contract.SplashContract;
import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.views.dialogs.DialogPolicy;

/**
 * Launcher screen: the policy consent, Google sign-in, then the main screen with the user's record.
 */
public class SplashActivity extends AppCompatActivity implements SplashContract.View, DialogPolicy.onCompleateListener {

    private SplashContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        presenter = SplashContract.createPresenter(this);
        presenter.onAttach(this);
        presenter.init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SplashContract.RC_SIGN_IN) {
            presenter.onCheckAuth(data);
        }
    }

    @Override
    public void showDialogPolicy() {
        DialogPolicy.newInstance().show(getSupportFragmentManager(), "policy");
    }

    @Override
    public void positiveButtonPolicy() {
        presenter.iAgreePolicy();
    }

    @Override
    public void negativeButtonPolicy() {
        finish();
    }

    @Override
    public void showAuthError() {
        Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showGPservicesError() {
        Toast.makeText(this, R.string.gp_services_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMainActivity(User user) {
        startActivity(new Intent(this, MainActivity.class).putExtra(MainContract.USER_EXTRA, user));
        finish();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
