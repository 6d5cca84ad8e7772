/*
 * Holds the state of a push-up session along with the user's daily and lifetime counters.
 * setUserData seeds this state once from a User, and saveTraining writes it back. During training,
 * incPushUps and incApproachesPushUps advance the counters, durationOfTraining measures elapsed
 * time, and chekHighscore and generateSportCoin derive the record and the coin reward.
 * saveTraining copies the counters into the same User object, then persists that user and a new
 * Training record through FirestoreAppProvider and refetches the chart. setUserData must run
 * before the chart, save, target, coin-persisting and user-id methods, because they read
 * localUserData.
 */
package com.example.rom_pc.autopushups.models;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.adcolony.sdk.AdColonyInterstitial;
import com.example.rom_pc.autopushups.entity.ChartData;
import com.example.rom_pc.autopushups.entity.Training;
import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.repository.FirestoreAppProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class PushUpsModel extends ViewModel {

    private int countPushUps;
    private int todayPushUps;
    private int approachesPushUps;
    private int highscore;
    private int target;
    private double sportcoins;
    private double newCoins;
    /**
     * The User from the first setUserData call. saveTraining and updateTarget mutate this same
     * object rather than a copy.
     */
    private User localUserData;
    /**
     * Set by the first setUserData call, so that later calls keep the in-session counters instead
     * of overwriting them with stored values.
     */
    private boolean initModel = false;
    private boolean soundState = true;
    private boolean trainingState = false;
    private long countVideos = 0;
    private long startTimeTraining;
    private long lastTrainingDateTime;
    private long lastTrainingDuration;
    /**
     * Null until the first getMldListDayTraining call, which creates it and starts the first load.
     */
    private MutableLiveData<List<ChartData>> mldListDayTraining;
    private final FirestoreAppProvider firestoreAppProvider = FirestoreAppProvider.newInstance();
    private AdColonyInterstitial adColonyVideo;
    private AdColonyInterstitial interstBanner;

    public AdColonyInterstitial getAdColonyVideo() {
        return adColonyVideo;
    }

    public void setAdColonyVideo(AdColonyInterstitial adColonyVideo) {
        this.adColonyVideo = adColonyVideo;
    }

    public long countVideos(){
        return countVideos;
    }

    public void countVideosInc(){
        countVideos++;
    }



    /**
     * Only the first call creates the LiveData and starts the asynchronous load. Later calls
     * return the same instance, which saveTraining refreshes.
     */
    @NonNull
    public MutableLiveData<List<ChartData>> getMldListDayTraining(){
        if(mldListDayTraining == null){
            mldListDayTraining = new MutableLiveData<>();
            loadTraining();
        }
        return mldListDayTraining;
    }

    /**
     * Fetches the user's trainings, converts them to per-day chart points and posts them. Errors
     * are only printed, so the previous value stays. Requires localUserData to be set.
     */
    private void loadTraining(){
        firestoreAppProvider.getTraining(localUserData.getUserId())
                .map(this::toListChartData)
                .subscribe(list ->{
                    if(mldListDayTraining != null){
                        mldListDayTraining.setValue(list);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Sorts the given list in place by time, then merges each run of same-day entries into one
     * point. That point's value is their sum and its time is the latest entry. Example: 10
     * push-ups at 09:00 and 15 at 18:00 on one day, then 5 the next day, give two points, 25 and
     * 5. An empty list gives an empty result.
     */
    @NonNull
    private List<ChartData> toListChartData(List<Training> listTraining){
        Collections.sort(listTraining, (t1,t2) -> Long.compare(t1.getDataTime(), t2.getDataTime()));
        List<ChartData> list = new ArrayList<>();
        ChartData item;
        for(int i=0; i<listTraining.size(); i++){
            item = new ChartData();
            if(i == 0){
                item.setValue(listTraining.get(0).getCountPushUps());
                item.setDateTime(listTraining.get(0).getDataTime());
                list.add(item);
            }else if(compareDays(listTraining.get(i-1).getDataTime(), listTraining.get(i).getDataTime())){
                // Extends the last point in place; the ChartData created for this iteration is
                // dropped.
                item = list.get(list.size()-1);
                item.setDateTime(listTraining.get(i).getDataTime());
                item.setValue(item.getValue() + listTraining.get(i).getCountPushUps());
            }else{
                item.setValue(listTraining.get(i).getCountPushUps());
                item.setDateTime(listTraining.get(i).getDataTime());
                list.add(item);
            }
        }
        return list;
    }

    public long getLastTrainingDateTime() {
        return lastTrainingDateTime;
    }

    public void setLastTrainingDateTime(long lastTrainingDateTime) {
        this.lastTrainingDateTime = lastTrainingDateTime;
    }

    public boolean isInitModel() {
        return initModel;
    }

    public void setInitModel(boolean initModel) {
        this.initModel = initModel;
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

    public int getApproachesPushUps() {
        return approachesPushUps;
    }

    public void setApproachesPushUps(int approachesPushUps) {
        this.approachesPushUps = approachesPushUps;
    }

    public int getTodayPushUps() {
        return todayPushUps;
    }

    public void setTodayPushUps(int todayPushUps) {
        this.todayPushUps = todayPushUps;
    }

    public long getLastTrainingDuration() {
        return lastTrainingDuration;
    }

    public void setLastTrainingDuration(long lastTrainingDuration) {
        this.lastTrainingDuration = lastTrainingDuration;
    }

    public void setCountPushUps(int countPushUps) {
        this.countPushUps = countPushUps;
    }

    public int getCountPushUps() {
        return countPushUps;
    }

    /**
     * Counts one push-up in both the current set and today's running total.
     */
    public void incPushUps() {
        countPushUps++;
        todayPushUps++;
    }

    public boolean onSound() {
        return soundState;
    }

    public void setSoundState(boolean soundState) {
        this.soundState = soundState;
    }

    public boolean onTraining() {
        return trainingState;
    }

    public void setTrainingState(boolean trainingState) {
        this.trainingState = trainingState;
    }


    /**
     * Expects a SystemClock.elapsedRealtime() reading in milliseconds, because durationOfTraining
     * subtracts it from that clock.
     */
    public void setTimeStartTraining(long timeStart) {
        this.startTimeTraining = timeStart;
    }

    public long durationOfTraining() {
        return SystemClock.elapsedRealtime() - startTimeTraining;
    }

    /**
     * Only the first call loads the set, duration, highscore and day counters from the user. Every
     * call refreshes the coin balance and the target.
     */
    public void setUserData(User user) {
        if (!initModel) {
            this.countPushUps = user.getLastPushUps();
            this.lastTrainingDuration = user.getDurationTraining();
            this.highscore = user.getHighscore();
            // Must be assigned before isToday(), which compares this timestamp with the current
            // time.
            this.lastTrainingDateTime = user.getLastTrainingDateTime();
            // If the last training was on an earlier day, today's count and approach number reset
            // to zero.
            if (isToday()) {
                this.approachesPushUps = user.getApproachesPushUps();
                this.todayPushUps = user.getTodayPushUps();
            } else {
                this.approachesPushUps = 0;
                this.todayPushUps = 0;
            }
            localUserData = user;
            initModel = true;
        }
        sportcoins = user.getSportcoin();
        target = user.getTarget();
    }

    public void updateTarget(int newTarget) {
        this.target = newTarget;
        localUserData.setTarget(newTarget);
    }

    // True when both timestamps fall on the same calendar day.
    private boolean compareDays(long t1, long t2) {
        // Calendar.getInstance uses the default time zone, so days are local calendar days.
        Calendar helper1 = Calendar.getInstance();
        helper1.setTimeInMillis(t1);
        int year1 = helper1.get(Calendar.YEAR);
        int month1 = helper1.get(Calendar.MONTH);
        int day1 = helper1.get(Calendar.DATE);

        Calendar helper2 = Calendar.getInstance();
        helper2.setTimeInMillis(t2);
        int year2 = helper2.get(Calendar.YEAR);
        int month2 = helper2.get(Calendar.MONTH);
        int day2 = helper2.get(Calendar.DATE);

        return year1 == year2 && month1 == month2 && day1 == day2;
    }

    private boolean isToday() {
        return compareDays(lastTrainingDateTime, System.currentTimeMillis());
    }

    public void incApproachesPushUps() {
        approachesPushUps++;
    }

    /**
     * Raises the highscore only when the current set is strictly larger, and returns whether it
     * did.
     */
    public boolean chekHighscore() {
        if (countPushUps > highscore) {
            highscore = countPushUps;
            return true;
        } else return false;
    }

    /**
     * result is localUserData itself, so the session is written into the held user. Both the user
     * and a new Training are persisted. The chart data is then refetched, but it is posted only if
     * the chart LiveData already exists.
     */
    public User saveTraining() {
        User result = localUserData;
        result.setLastPushUps(countPushUps);
        result.setDurationTraining(lastTrainingDuration);
        result.setTarget(target);
        result.setHighscore(highscore);
        result.setLastTrainingDateTime(lastTrainingDateTime);
        result.setApproachesPushUps(approachesPushUps);
        result.setTodayPushUps(todayPushUps);
        // Lifetime totals grow by this set on each call, so saving the same set twice counts it
        // twice.
        result.setAllPushUps(result.getAllPushUps() + countPushUps);
        result.setAllDurationTraining(result.getAllDurationTraining() + lastTrainingDuration);
        result.setAllApproachesPushUps(result.getAllApproachesPushUps() + 1);
        // The day's first approach counts a new active day. This relies on setUserData having
        // reset approachesPushUps to zero for a new day.
        if(approachesPushUps == 1){
            result.setCountActiveDays(localUserData.getCountActiveDays() + 1);
        }
        result.setSportcoin(sportcoins);
        firestoreAppProvider.updUserData(localUserData.getUserId(), result);

        Training training = new Training();
        training.setCountPushUps(countPushUps);
        training.setDataTime(lastTrainingDateTime);
        training.setDuration(lastTrainingDuration);
        // The Training number is the approach index within the day.
        training.setNumber(approachesPushUps);
        firestoreAppProvider.addTraining(localUserData.getUserId(), training);
        loadTraining();
        return result;
    }

    /**
     * True only once the highscore strictly exceeds the target; equal values give false.
     */
    public boolean getTargetStatus(){
        return highscore > target;
    }

    public double getSportcoins() {
        return sportcoins;
    }

    public void setNewCoins(double newCoins){
        this.newCoins = newCoins;
    }

    public double getNewCoins() {
        return newCoins;
    }

    /**
     * Changes only the in-memory balance; updCountCoins persists it.
     */
    public void addBonus(double value){
        sportcoins += value;
    }

    // Coins depend on the pace in push-ups per second; slower sets earn more per push-up.
    public void generateSportCoin() {
      // Long division truncates to whole seconds before widening, so a set shorter than one second
      // gives 0 and earns no coins. Example: 20 push-ups in 30000 ms is 30 s, a speed of 0.67,
      // which is below 0.8 and earns 200 coins.
      double trDuration = lastTrainingDuration/1000;
      if(trDuration == 0.0){
          newCoins = 0.0;
      }else if(countPushUps<1){
          newCoins = 0.0;
      }else{
          double speed = countPushUps/trDuration;
          // The speed thresholds are checked in rising order. Example: 30 push-ups in 25 s gives
          // 1.2, which misses the first two tiers and earns 30 × 3 = 90.
          if(speed<0.8) {
              newCoins = countPushUps * 10;
          }else if(speed<1.2) {
              newCoins = countPushUps * 7;
          }else if(speed<1.5){
              newCoins = countPushUps * 3;
          }else{
              // Above 1.5 per second, a set over 70 push-ups earns the speed value itself; smaller
              // sets earn one coin per push-up.
              if(countPushUps > 70) {
                  newCoins = speed;
              }else{
                  newCoins = countPushUps;
              }
          }
          // Adds the reward to the in-memory balance only; updCountCoins persists it.
          sportcoins = sportcoins + newCoins;
      }
    }

    /**
     * Copies the in-memory balance into localUserData and writes it to storage.
     */
    public void updCountCoins() {
        localUserData.setSportcoin(sportcoins);
        firestoreAppProvider.setSportCoin(localUserData.getUserId(), sportcoins);
    }

    public void setSportcoins(double sportcoins) {
        this.sportcoins = sportcoins;
    }

    public String getUserId() {
        return localUserData.getUserId();
    }

    public void setInterstBanner(AdColonyInterstitial interstBanner){
        this.interstBanner = interstBanner;
    }

    public AdColonyInterstitial getInterstBanner(){
        return this.interstBanner;
    }

}
