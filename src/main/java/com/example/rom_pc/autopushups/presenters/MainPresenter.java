/*
 * Coordinates the main screen between its view and MainModel: it stores the signed-in user,
 * credits referral and auction coin changes, toggles the first-run hint, and starts the share
 * chooser and the ad SDK. Coin and target changes are written to the model and then announced with
 * local broadcasts, and coin changes from auctions arrive through a receiver that registerReceiver
 * and unregisterReceiver attach and detach.
 */
package com.example.rom_pc.autopushups.presenters;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.contract.MainContract;
import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.entity.Vassal;
import com.example.rom_pc.autopushups.models.MainModel;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.List;

public class MainPresenter extends MainContract.Presenter {
    /**
     * Preference key read by chekHint; when it is absent the hint counts as not yet shown.
     */
    private static final String FIRST_APP = "first_app";
    public static final int DELAY_MILLIS = 3000;

    /**
     * Reacts only to the auction coin action and is live only between registerReceiver and
     * unregisterReceiver.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), MainContract.ACTION_CHANG_COIN_AUCTION)) {
                // A broadcast without the extra is treated as a change of 100.
                long sportcoin = intent.getLongExtra(MainContract.EXTRA_CHANG_COIN_AUCTION, 100);

                // Subtracts from the user's current balance, so a user holding 500 with an extra
                // of 120 has 380 stored in the model, and the view gets the 120.
                getModel().setCoins(getUser().getSportcoin() - sportcoin);
                getView().chengCoinsFragmat(sportcoin);
            }
        }
    };


    @Override
    public void setUserData(Serializable userData) {
        // The cast throws ClassCastException if the extra is not a User.
        getModel().setUser((User) userData);
    }

    @Override
    public User getUser() {
        return getModel().getUser();
    }

    @Override
    public void share() {
        Intent sharingIntent = new Intent();
        sharingIntent.setType("text/plain");
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getView().getContext().getString(R.string.app_name));
        String shareMessage = getView().getContext().getString(R.string.share_text, "com.autopushups.sport");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        Intent intent = Intent.createChooser(sharingIntent, getView().getContext().getString(R.string.share));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getView().startActivity(intent);
    }

    @Override
    public void setUserData(Intent userData) {
        // Only the first non-null user is kept; later intents leave the existing user in place.
        if (getUser() == null) setUserData(userData.getSerializableExtra(MainContract.USER_EXTRA));
    }

    @Override
    public void setNewTarget(int newTarget) {
        // The model is updated before the broadcast, so receivers that read the model see the new
        // target.
        getModel().setNewTarget(newTarget);

        Intent intent = new Intent(MainContract.ACTION_CHANG_TARGET);
        intent.putExtra(MainContract.EXTRA_CHANG_TARGET, newTarget);
        LocalBroadcastManager.getInstance(getView().getContext()).sendBroadcast(intent);
    }

    @Override
    public void toggleHint() {
        // Shows the hint when the model flag is true, hides it when false, and then stores the
        // opposite value.
        boolean onHint = getModel().onHint();

        if (getModel().onHint()) getView().showHintLayout();
        else getView().hideHintLayout();

        getModel().setOnHint(!onHint);
    }

    @Override
    public void chekHint() {
        SharedPreferences sharedPreferences = getView().getContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        // Defaults to true, so the hint is scheduled only on the first run.
        if (sharedPreferences.getBoolean(FIRST_APP, true)) {
            new Handler(Looper.getMainLooper()).postDelayed(this::toggleHint, DELAY_MILLIS);
            // The flag is cleared right away, not when the delayed toggle runs, so a later launch
            // does not show the hint again.
            sharedPreferences.edit().putBoolean(FIRST_APP, false).apply();
        }
    }

    @Override
    public void referralCode() {
        getView().onSetShowRefCode(getModel().getRefCode());
    }

    @Override
    public Observable<User> observableReffUser(String refCode) {
        return getModel().getRefferalUserId(refCode);
    }

    @Override
    public void enteredCode(User user) {
        // A user with 1000 coins gets 1000 × 0.7 + 3000 = 3700, cast to long when passed on.
        double bonus = getUser().getSportcoin() * 0.7 + 3000;

        getModel().setUpRefferal(user.getUserId(), (long) bonus, 7000);

        Intent intent = new Intent(MainContract.ACTION_CHANG_COIN);
        // The broadcast always reports 7000, whatever the computed bonus is.
        intent.putExtra(MainContract.EXTRA_CHANG_COIN, 7000.0);
        LocalBroadcastManager.getInstance(getView().getContext()).sendBroadcast(intent);
    }

    @Override
    public void inputReferralCode() {
        getView().onShowInputReffCode(7000);
    }

    @Override
    public void sumReferralStatistics() {
        List<Vassal> vassals = getModel().getMldVassals().getValue();

        // Null or empty lists leave everything unchanged.
        if (vassals != null && !vassals.isEmpty()) {
            double sum = 0;

            for (Vassal v : vassals) {
                // Only bonuses not yet claimed are added, and each is marked claimed in memory and
                // in the model so it is not counted again; for example, unclaimed bonuses of 50
                // and 30 give a sum of 80.
                if (!v.isOnPlus()) {
                    sum += v.getVassalBonus();
                    v.setOnPlus(true);
                    getModel().updVassalPlus(v.getUserId(), true);
                }
            }

            // The balance is saved and broadcast only when at least one bonus was added.
            if (sum > 0) {
                getUser().setSportcoin(getUser().getSportcoin() + sum);
                getModel().updSportCoin(getUser().getSportcoin());

                Intent intent = new Intent(MainContract.ACTION_CHANG_COIN);
                intent.putExtra(MainContract.EXTRA_CHANG_COIN, sum);
                LocalBroadcastManager.getInstance(getView().getContext()).sendBroadcast(intent);
            }
        }
    }

    @Override
    public MutableLiveData<List<Vassal>> getMldVassals() {
        return getModel().getMldVassals();
    }

    @Override
    public void registerReceiver() {
        LocalBroadcastManager.getInstance(getView().getContext()).registerReceiver(
                receiver, new IntentFilter(MainContract.ACTION_CHANG_COIN_AUCTION));
    }

    @Override
    public void unregisterReceiver() {
        LocalBroadcastManager.getInstance(getView().getContext()).unregisterReceiver(receiver);
    }

    @Override
    public void initStartApp() {
        // The view's context must be an Activity, otherwise the cast throws.
        StartAppSDK.init((Activity) getView().getContext(), "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
    }
}
