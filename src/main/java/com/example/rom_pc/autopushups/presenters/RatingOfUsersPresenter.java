/*
 * Feeds the users rating screen. init shows a progress bar, then observes the model's user-list
 * LiveData; each delivery hides the bar and hands the view a copy of the list with ad rows
 * inserted at fixed positions. A local broadcast receiver for target changes updates the target
 * for the signed-in Firebase user and redraws the current list.
 */
package com.example.rom_pc.autopushups.presenters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.example.rom_pc.autopushups.contract.MainContract;
import com.example.rom_pc.autopushups.contract.RatingOfUsersContract;
import com.example.rom_pc.autopushups.entity.RUserAdp;
import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.utils.Analytics;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RatingOfUsersPresenter extends RatingOfUsersContract.Presenter {

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (TextUtils.equals(intent.getAction(), MainContract.ACTION_CHANG_TARGET)) {
                // The target falls back to 100 when the extra is missing.
                int target = intent.getIntExtra(MainContract.EXTRA_CHANG_TARGET, 100);
                getModel().updateTarget(target, FirebaseAuth.getInstance().getUid());
                // After a target change, the list is rebuilt from the current LiveData value
                // without waiting for a reload; a list still loading is drawn when it arrives.
                List<RUserAdp> users = getModel().getListUsers().getValue();
                if (users != null) {
                    cfgAdListUsers(users);
                }
            }
        }
    };

    @Override
    public void setUserData(User user) {
        getModel().setUserData(user);
    }

    @Override
    public void init() {

        getView().showPbRatingLoad();
        // setUpRatingUsers runs again on every list change while the view's lifecycle owner is
        // active.
        getModel().getListUsers().observe(getView().getLifecycleOwner(), this::setUpRatingUsers);
        Analytics.create(getView().getContext()).trackRatingOfUsersFragment(getModel().getUserId());
    }

    private void setUpRatingUsers(List<RUserAdp> listUsers) {

        getView().hidePbRatingLoad();
        cfgAdListUsers(listUsers);
    }

    @Override
    public void registerReceiver() {
        LocalBroadcastManager.getInstance(getView().getContext())
                .registerReceiver(receiver, new IntentFilter(MainContract.ACTION_CHANG_TARGET));
    }

    @Override
    public void unregisterReceiver() {
        LocalBroadcastManager.getInstance(getView().getContext())
                .unregisterReceiver(receiver);
    }

    private void cfgAdListUsers(List<RUserAdp> users) {

        // The list is copied so ad rows never end up in the model's LiveData value.
        List<RUserAdp> clonList = new ArrayList<>(users);

        // ad rows are inserted one by one, so each check sees the list grown by the previous inserts
        if (clonList.size() > 4) {
            RUserAdp adp = new RUserAdp();
            // The first ad row picks a content or an app-install ad at random on each rebuild.
            adp.setViewTipe(new Random().nextBoolean() ? RUserAdp.ViewType.AD_CONTENT : RUserAdp.ViewType.AD_APP_INSTALL);
            clonList.add(4, adp);
        }

        // The thresholds are checked against the grown list: 38 users become 39, 40 and 41 rows
        // and stop there because 41 is not above 41, while 39 users reach 43 rows with four ad
        // rows.
        if (clonList.size() > 15) {
            RUserAdp adp = new RUserAdp();
            adp.setViewTipe(RUserAdp.ViewType.AD_APP_INSTALL);
            clonList.add(15, adp);
        }

        if (clonList.size() > 27) {
            RUserAdp adp = new RUserAdp();
            adp.setViewTipe(RUserAdp.ViewType.AD_CONTENT);
            clonList.add(27, adp);
        }

        if (clonList.size() > 41) {
            RUserAdp adp = new RUserAdp();
            adp.setViewTipe(RUserAdp.ViewType.AD_APP_INSTALL);
            clonList.add(41, adp);
        }

        getView().onSetUsers(clonList);
    }
}
