/*
 * Holds one user's profile and progress: identity fields, the referral code and partner, the
 * current target and record, today's and lifetime push-up totals, lock flags for levels 8 to 10,
 * and a sportcoin balance. It is a mutable bean with only getters and setters; the models change
 * it in place and write single fields back through FirestoreAppProvider, as MainModel does when it
 * adds a referral bonus to sportcoin and then saves it. Every field is a String or a primitive, so
 * the Serializable object can be written with Java serialization.
 */
package com.example.rom_pc.autopushups.entity;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * Constant target value; nothing in this class applies it, and setTarget stores any value as
     * given.
     */
    public final static int TARGET_PUSH_UPS = 80;

    //Поля пользователей - хранятся в БД Firestore
    private String email;
    private String displayName;
    private String photoUrl;
    /**
     * This user's own referral code; MainModel.getRefCode returns it, and
     * FirestoreAppProvider.getRefferalUserId looks users up by such a code.
     */
    private String code;
    private String partnerId; //id пользователя, который пригласил

    private int target; //цель
    private int highscore; //рекорд

    /**
     * Duration of a single session, as opposed to allDurationTraining, which is the running total;
     * both are longs and no unit is fixed here.
     */
    private long durationTraining; //время тренировки
    private int lastPushUps; //последнее количество отжиманий
    private String userId;
    /**
     * Today's counters sit beside the lifetime ones (allPushUps, allApproachesPushUps); nothing in
     * this class keeps the two sets in step.
     */
    private int todayPushUps; //сегодняшняя тренировка
    private int approachesPushUps; //сегодняшняя тренировка - количество подходов

    private int allPushUps; //всего отжиманий
    private int allApproachesPushUps;//всего подходов
    private long allDurationTraining;
    private long lastTrainingDateTime;
    private int countActiveDays; //количество активных дней

    /**
     * One lock flag per level, matching the onShowLock8 to onShowLock10 callbacks of the
     * training-program contract; each defaults to false.
     */
    private boolean onLockLeve8;
    private boolean onLockLeve9;
    private boolean onLockLeve10;

    /**
     * MainModel.setUpRefferal adds the bonus to this field and then passes the whole balance, not
     * the bonus alone, to setSportCoin.
     */
    private double sportcoin;




    /**
     * A public no-argument constructor lets bean-style mappers create the object and fill it
     * through the setters.
     */
    public User() {
    }

    public double getSportcoin() {
        return sportcoin;
    }

    public void setSportcoin(double sportcoin) {
        this.sportcoin = sportcoin;
    }

    public boolean isOnLockLeve8() {
        return onLockLeve8;
    }

    public void setOnLockLeve8(boolean onLockLeve8) {
        this.onLockLeve8 = onLockLeve8;
    }

    public boolean isOnLockLeve9() {
        return onLockLeve9;
    }

    public void setOnLockLeve9(boolean onLockLeve9) {
        this.onLockLeve9 = onLockLeve9;
    }

    public boolean isOnLockLeve10() {
        return onLockLeve10;
    }

    public void setOnLockLeve10(boolean onLockLeve10) {
        this.onLockLeve10 = onLockLeve10;
    }

    public int getCountActiveDays() {
        return countActiveDays;
    }

    public void setCountActiveDays(int countActiveDays) {
        this.countActiveDays = countActiveDays;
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

    public long getAllDurationTraining() {
        return allDurationTraining;
    }

    public void setAllDurationTraining(long allDurationTraining) {
        this.allDurationTraining = allDurationTraining;
    }

    public long getLastTrainingDateTime() {
        return lastTrainingDateTime;
    }

    public void setLastTrainingDateTime(long lastTrainingDateTime) {
        this.lastTrainingDateTime = lastTrainingDateTime;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getHighscore() {
        return highscore;
    }

    public void setHighscore(int highscore) {
        this.highscore = highscore;
    }

    public long getDurationTraining() {
        return durationTraining;
    }

    public void setDurationTraining(long durationTraining) {
        this.durationTraining = durationTraining;
    }

    public int getLastPushUps() {
        return lastPushUps;
    }

    public void setLastPushUps(int lastPushUps) {
        this.lastPushUps = lastPushUps;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getTodayPushUps() {
        return todayPushUps;
    }

    public void setTodayPushUps(int todayPushUps) {
        this.todayPushUps = todayPushUps;
    }

    public int getApproachesPushUps() {
        return approachesPushUps;
    }

    public void setApproachesPushUps(int approachesPushUps) {
        this.approachesPushUps = approachesPushUps;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getCode() {
        return code;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
