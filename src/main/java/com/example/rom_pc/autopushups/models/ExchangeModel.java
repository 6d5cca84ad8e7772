package com.example.rom_pc.autopushups.models;

import android.arch.lifecycle.ViewModel;

/**
 * Holds no state. It exists so a screen can obtain a ViewModel.
 */
public class ExchangeModel extends ViewModel {
    public ExchangeModel() {
    }
}
