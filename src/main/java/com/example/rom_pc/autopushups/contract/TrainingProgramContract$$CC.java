package com.example.rom_pc.autopushups.contract;

import android.arch.lifecycle.ViewModelProviders;

import com.example.rom_pc.autopushups.models.TrainingProgramModel;
import com.example.rom_pc.autopushups.presenters.TrainingProgramPresenter;
import com.example.rom_pc.autopushups.views.activitys.MainActivity;

public abstract class TrainingProgramContract$$CC {
    public static TrainingProgramContract.Presenter createPresenter$$STATIC$$(MainActivity context){
        TrainingProgramPresenter trainingProgramPresenter = new TrainingProgramPresenter();
        trainingProgramPresenter.setModel(ViewModelProviders.of(context).get(TrainingProgramModel.class));
        return trainingProgramPresenter;
    }
}
