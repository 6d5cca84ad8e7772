/*
 * Common base for every holder in the bids list. Each subclass binds an AdBid its own way through
 * bindView. The two ad holders share the button pulse animation and the step that detaches a
 * cached ad view from its old parent.
 */
package com.example.rom_pc.autopushups.adapters.bidsadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;

import com.example.rom_pc.autopushups.entity.AdBid;

public abstract class BaseVHolder extends RecyclerView.ViewHolder {

    public BaseVHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindView(AdBid bids);

    /**
     * The animator starts on its own. A CycleInterpolator of 210 cycles over 200000 ms gives about
     * 952 ms per cycle. Its output swings from -1 to 1, so the scale pulses between 0.98 and 1.02
     * for about 200 seconds.
     */
    void animateActionBtn(View vButton) {
        vButton.animate().setDuration(200000)
                .scaleX(0.98f)
                .scaleY(0.98f)
                .alpha(0.8f)
                .setInterpolator(new CycleInterpolator(210f));
    }

    /**
     * Detaches the bid's cached ad view from the placeholder it was last shown in, if any.
     */
    void removeParentView(AdBid bid) {
        View adView = bid.getAdView();
        // Parent is null when the view was never attached or was already removed. Callers only
        // reach this with a non-null ad view.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }

}
