package com.example.rom_pc.autopushups.contract;

import android.arch.lifecycle.ViewModelProviders;

import com.example.rom_pc.autopushups.models.HistoryModel;
import com.example.rom_pc.autopushups.presenters.HistoryPresenter;
import com.example.rom_pc.autopushups.views.activitys.MainActivity;

/**
 * Factory for the history presenter. Its model is scoped to MainActivity.
 */
public abstract class HistoryContract$$CC {
    public static HistoryContract.Presenter createPresenter$$STATIC$$(MainActivity activity){
        HistoryContract.Presenter presenter =
                new HistoryPresenter();
        // Because the model is scoped to MainActivity, every screen hosted there that asks for
        // HistoryModel gets the same instance.
        presenter.setModel(ViewModelProviders.of(activity).get(HistoryModel.class));
        return presenter;
    }
}
