/*
 * One list item that is either a training or an ad, told apart by viewType. The one-argument
 * constructor makes a training item. Ad items start from the empty constructor and get viewType,
 * adView and processLoad through setters.
 */
package com.example.rom_pc.autopushups.entity;

import android.view.View;

public class TrainingAndAd {
    private Training training;
    private int viewType; //0 - тренировка, 1 и 2 - реклама
    private View adView;
    /**
     * Starts false. The class only stores this flag for its caller and never reads it itself.
     */
    private boolean processLoad;

    public TrainingAndAd() {
    }

    public TrainingAndAd(Training training) {
        this.training = training;
        this.viewType = 0;
    }

    public Training getTraining() {
        return training;
    }

    public void setTraining(Training training) {
        this.training = training;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public boolean isProcessLoad() {
        return processLoad;
    }

    public void setProcessLoad(boolean processLoad) {
        this.processLoad = processLoad;
    }
}
