// Stand-in for the Vungle SDK, which is not served here: never has an ad to play.
// init reports its failure to the init listener and playAd tells the event listeners it cannot
// play, both later on the main thread.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();

    private final List<VungleAdEventListener> eventListeners = new ArrayList<>();

    private VunglePub() {
    }

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, String appId, String[] placementReferenceIds, VungleInitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(new IllegalStateException("Vungle is not reachable here")));
        }
        return false;
    }

    public boolean isInitialized() {
        return false;
    }

    public boolean isAdPlayable(String placementReferenceId) {
        return false;
    }

    public void playAd(String placementReferenceId, AdConfig adConfig) {
        List<VungleAdEventListener> listeners = new ArrayList<>(eventListeners);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (VungleAdEventListener listener : listeners) {
                listener.onUnableToPlayAd(placementReferenceId, "No ad available");
            }
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void clearEventListeners() {
        eventListeners.clear();
    }

    public void clearAndSetEventListeners(VungleAdEventListener... listeners) {
        eventListeners.clear();
        eventListeners.addAll(Arrays.asList(listeners));
    }
}
