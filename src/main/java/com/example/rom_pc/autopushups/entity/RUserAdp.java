/*
 * Holds one row of a user list: either a user's public stats (id, photo, name, target, highscore
 * and push-up totals) or an ad view, with viewTipe choosing the kind from ViewType. The fields
 * copy a subset of User's totals, so a row can be built without the whole user object. Every
 * member is a plain getter or setter; nothing is validated or computed here.
 */
package com.example.rom_pc.autopushups.entity;

import android.view.View;

public class RUserAdp {

    private String userId;
    private String photo;
    private String name;
    private int viewTipe;
    private int target;
    /**
     * Total training duration, a long like User.allDurationTraining; no unit is fixed by this
     * class.
     */
    private long allDurationTraining;
    private int highscore;
    private int allPushUps;
    private int allApproachesPushUps;
    private int countActiveDays;
    private boolean onLoadProcess;
    /**
     * Holds the ad's View inside the data object, so the item keeps a reference to that view for
     * as long as the item itself lives.
     */
    private View adView;

    public boolean isOnLoadProcess() {
        return onLoadProcess;
    }

    public void setOnLoadProcess(boolean onLoadProcess) {
        this.onLoadProcess = onLoadProcess;
    }

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public String getUserId() {
        return userId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getViewTipe() {
        return viewTipe;
    }

    public void setViewTipe(int viewTipe) {
        this.viewTipe = viewTipe;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public long getAllDurationTraining() {
        return allDurationTraining;
    }

    public void setAllDurationTraining(long allDurationTraining) {
        this.allDurationTraining = allDurationTraining;
    }

    public int getHighscore() {
        return highscore;
    }

    public void setHighscore(int highscore) {
        this.highscore = highscore;
    }

    public int getAllPushUps() {
        return allPushUps;
    }

    public void setAllPushUps(int allPushUps) {
        this.allPushUps = allPushUps;
    }

    public int getAllApproachesPushUps() {
        return allApproachesPushUps;
    }

    public void setAllApproachesPushUps(int allApproachesPushUps) {
        this.allApproachesPushUps = allApproachesPushUps;
    }

    public int getCountActiveDays() {
        return countActiveDays;
    }

    public void setCountActiveDays(int countActiveDays) {
        this.countActiveDays = countActiveDays;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * ViewType is an inner class, but its constants are compile-time constants, so
     * RUserAdp.ViewType.CURRENT_USER can be read without an instance; the ad codes differ from
     * AdBid.ViewTypes (2 and 3 here, 1 and 2 there).
     */
    public class ViewType{
        public static final int CURRENT_USER = 0;
        public static final int USER = 1;
        public static final int AD_CONTENT = 2;
        public static final int AD_APP_INSTALL = 3;
    }
}
