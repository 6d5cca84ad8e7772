/*
 * Defines the splash screen contract: the view shows the policy dialog, a sign-in error and a
 * Google Play services error, launches the sign-in Intent and opens the main screen with the
 * signed-in user. The presenter handles policy consent, onStart, the sign-in result passed to
 * onCheckAuth, and a signing-in flag set through setModelIsSigningIn. The factory pairs
 * SplashPresenter with the activity-scoped SplashModel.
 */
package com.example.rom_pc.autopushups.contract;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;

import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.models.SplashModel;
import com.example.rom_pc.autopushups.presenters.BasePresenter;
import com.example.rom_pc.autopushups.presenters.SplashPresenter;
import com.example.rom_pc.autopushups.views.BaseView;
import com.example.rom_pc.autopushups.views.activitys.SplashActivity;

public interface SplashContract {

    interface View extends BaseView{
       void showDialogPolicy();
       void showAuthError();
       void startActivityForResult(Intent signInIntent, int rcSignIn);
       void showMainActivity(User user);
       LifecycleOwner getLifecycleOwner();
       void showGPservicesError();
    }

    abstract class Presenter extends BasePresenter<View, SplashModel> {
        public abstract void init();
        public abstract void iAgreePolicy();
        public abstract void onStart();
        public abstract void onCheckAuth(Intent data);
        public abstract void setModelIsSigningIn(boolean isSigningIn);
    }

    /**
     * Request code for the sign-in launch through startActivityForResult; the result comes back
     * tagged with it, so it must not clash with other codes the activity uses.
     */
    int RC_SIGN_IN = 9001;

    static SplashContract.Presenter createPresenter(SplashActivity activity){
        SplashContract.Presenter presenter =
                new SplashPresenter();
        presenter.setModel(ViewModelProviders.of(activity).get(SplashModel.class));
        return presenter;
    }
}
