/*
 * Empty ViewModel with no fields or methods beyond the default constructor.
 */
package com.example.rom_pc.autopushups.models;

import android.arch.lifecycle.ViewModel;

public class AdModel extends ViewModel {

    public AdModel() {
    }
}
