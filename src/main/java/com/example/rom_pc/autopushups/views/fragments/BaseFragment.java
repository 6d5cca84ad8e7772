/*
 * Holds a presenter of type T for fragment subclasses, which read it through the protected field,
 * while the getter and setter let callers supply or fetch it.
 */
package com.example.rom_pc.autopushups.views.fragments;

import android.support.v4.app.Fragment;

import com.example.rom_pc.autopushups.presenters.BasePresenter;

public class BaseFragment<T extends BasePresenter> extends Fragment {
    protected T presenter;

    public T getPresenter() {
        return presenter;
    }

    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }
}
