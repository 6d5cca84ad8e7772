package com.example.rom_pc.autopushups.views;

import android.content.Context;

/**
 * What every screen gives its presenter.
 */
public interface BaseView {
    /**
     * Presenters build strings, intents and broadcasts from this context.
     */
    Context getContext();
}
