/*
 * Application class built on MultiDexApplication, so the app can span more than one dex file.
 */
package com.example.rom_pc.autopushups;

import android.support.multidex.MultiDexApplication;

public class App extends MultiDexApplication {
}
