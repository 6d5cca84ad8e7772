/*
 * Builds a ranking of users for display, with the current user's own row always first.
 * getListUsers lazily starts a single load from FirestoreAppProvider. The loaded users are sorted
 * by highscore, highest first, and filtered to those with a nonzero highscore and a lifetime pace
 * under MAX_SPEED, then converted to RUserAdp rows. setUserData must be called before the load
 * completes, since both the success and failure paths build the current-user row from userData.
 * updateTarget edits the target in rows already loaded.
 */
package com.example.rom_pc.autopushups.models;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import com.example.rom_pc.autopushups.entity.RUserAdp;
import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.repository.FirestoreAppProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RatingOfUsersModel extends ViewModel {

    private User userData;
    private MutableLiveData<List<RUserAdp>> listUsers;
    /**
     * Upper bound, in push-ups per second, on a user's lifetime pace for inclusion in the ranking.
     */
    private static final int MAX_SPEED = 5;
    private final FirestoreAppProvider firestoreAppProvider = FirestoreAppProvider.newInstance();

    public MutableLiveData<List<RUserAdp>> getListUsers() {
        if(listUsers == null){
            listUsers = new MutableLiveData<>();
            loadUsers();
        }
        return listUsers;
    }

    private RUserAdp currentUser(){
        return toRUserAdp(userData, RUserAdp.ViewType.CURRENT_USER);
    }

    private RUserAdp toRUserAdp(User user, int tpe){
        RUserAdp item = new RUserAdp();
        item.setViewTipe(tpe);
        item.setTarget(user.getTarget());
        item.setPhoto(user.getPhotoUrl());
        item.setName(user.getDisplayName());
        item.setHighscore(user.getHighscore());
        item.setCountActiveDays(user.getCountActiveDays());
        item.setAllPushUps(user.getAllPushUps());
        item.setAllDurationTraining(user.getAllDurationTraining());
        item.setAllApproachesPushUps(user.getAllApproachesPushUps());
        item.setUserId(user.getUserId());
        return item;
    }

    /**
     * Sorting happens before filtering, so the kept rows stay in highscore order. A failed load
     * still shows a single current-user row.
     */
    private void loadUsers(){
            firestoreAppProvider.getUsers()
                    .map(users ->{
                        sortByHighscore(users);
                        List<RUserAdp> temp = new ArrayList<>();
                        for(User item : users){
                            if(item.getHighscore() > 0) {
                                double speed = calcSpeed(item);
                                if (speed<MAX_SPEED) {
                                    temp.add(toRUserAdp(item, RUserAdp.ViewType.USER));
                            }
                        }
                    }
                    return temp;
                    }).subscribe(list ->{
                            // Both branches place the current user's row at index 0.
                            if(list.isEmpty()){
                                list.add(currentUser());
                            }else{
                                list.add(0, currentUser());
                        }
                        listUsers.setValue(list);
                    }, err -> {
                List<RUserAdp> list = new ArrayList<>();
                list.add(currentUser());
                listUsers.setValue(list);
            });
    }

    // Push-ups per second over all training; users without recorded duration count as too fast.
    private double calcSpeed(User user){
        // Long division gives whole seconds. Anything under one second returns 10.0, which is
        // above MAX_SPEED, so such users are dropped. Example: 500 push-ups over 400000 ms is 1.25
        // per second, so the user is kept.
        double duration = user.getAllDurationTraining()/1000;
        if(duration < 1) return 10.0;
        return user.getAllPushUps()/duration;
    }

    private void sortByHighscore(List<User> users){
        Collections.sort(users, (u1, u2) -> {
            return Long.compare(u2.getHighscore(), u1.getHighscore());
        });
    }

    public void setUserData(User userData) {
        this.userData = userData;
        updateTarget(userData);
    }

    public void updateTarget(User user){
        updateTarget(user.getTarget(), user.getUserId());
    }

    /**
     * Updates the pinned current-user row and any row whose id matches, so the user's own ranked
     * row changes too. Does nothing before the list has a value. Items are changed in place,
     * without setting a new value on the LiveData.
     */
    public void updateTarget(int target, String userId){
        if(listUsers != null && listUsers.getValue() != null){
            for(RUserAdp item : listUsers.getValue()){
                if(item.getViewTipe() == RUserAdp.ViewType.CURRENT_USER){
                    item.setTarget(target);
                }
                if(TextUtils.equals(item.getUserId(), userId)){
                    item.setTarget(target);
                }
            }
        }
    }

    public String getUserId() {
        return userData.getUserId();
    }
}
