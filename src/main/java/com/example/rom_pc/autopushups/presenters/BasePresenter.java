package com.example.rom_pc.autopushups.presenters;

import android.arch.lifecycle.ViewModel;

import com.example.rom_pc.autopushups.views.BaseView;

/**
 * Base of every presenter: holds the attached view and the screen's model.
 */
public abstract class BasePresenter<V extends BaseView, M extends ViewModel> {
    private V view;
    private M model;

    /**
     * Nothing clears the view, so it stays until the next onAttach and must be attached before any
     * getView call.
     */
    public void onAttach(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    /**
     * Must be set before any method that calls getModel runs.
     */
    public void setModel(M model) {
        this.model = model;
    }

    public M getModel() {
        return model;
    }
}
