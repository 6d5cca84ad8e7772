/*
 * Presenter for the training history list. init stores the signed-in Firebase user id in the
 * model, shows the loader, observes the model's training LiveData and logs an analytics event with
 * that id. Each emission either shows the empty state or wraps the trainings, inserts ad rows at
 * fixed positions and hands the result to the view.
 */
package com.example.rom_pc.autopushups.presenters;

import com.example.rom_pc.autopushups.contract.HistoryContract;
import com.example.rom_pc.autopushups.entity.Training;
import com.example.rom_pc.autopushups.entity.TrainingAndAd;
import com.example.rom_pc.autopushups.utils.Analytics;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HistoryPresenter extends HistoryContract.Presenter {

    @Override
    public void init() {
        // Stored before getTraining is called and before the analytics call reads it back;
        // FirebaseAuth returns null here when no user is signed in.
        getModel().setUserId( FirebaseAuth.getInstance().getUid());
        getView().onHideEmpty();
        getView().onShowLoader();
        getView().onHideList();

        getModel().getTraining().observe(getView().getLifecycleOwner(), this::onChangedHistoryList);

        Analytics.create(getView().getContext()).trackHistoryFragment(getModel().getUserId());
    }

    private void onChangedHistoryList(List<Training> list) {
        // The loader is hidden on every emission, whether empty or not.
        getView().onHideLoader();
        if (list.isEmpty()) {
            getView().onHideList();
            getView().onShowEmpty();
        } else {
            getView().onHideEmpty();
            getView().onShowList();
            cfgAdsList(list);
        }
    }

    private void cfgAdsList(List<Training> list) {
        // Each training is wrapped so that ad rows, marked with view type 1 or 2, can sit in the
        // same list.
        List<TrainingAndAd> listWithAd = new ArrayList<>();
        for (Training training : list) {
            listWithAd.add(new TrainingAndAd(training));
        }
        // Add native ads
        if (listWithAd.size() > 7) {
            TrainingAndAd trainingAndAd = new TrainingAndAd();
            boolean randomOfElement = new Random().nextBoolean();
            int viewType = randomOfElement ? 2 : 1;
            trainingAndAd.setViewType(viewType);
            listWithAd.add(7, trainingAndAd);
        }
        if (listWithAd.size() > 19) {
            TrainingAndAd trainingAndAd = new TrainingAndAd();
            trainingAndAd.setViewType(1);
            listWithAd.add(19, trainingAndAd);
        }
        if (listWithAd.size() > 31) {
            TrainingAndAd trainingAndAd = new TrainingAndAd();
            trainingAndAd.setViewType(2);
            listWithAd.add(31, trainingAndAd);
        }
        if (listWithAd.size() > 57) {
            TrainingAndAd trainingAndAd = new TrainingAndAd();
            trainingAndAd.setViewType(1);
            listWithAd.add(57, trainingAndAd);
        }
        getView().onSetUpTrainings(listWithAd);
    }
}
