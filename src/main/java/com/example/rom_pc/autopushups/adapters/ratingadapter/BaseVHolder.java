/*
 * Base for the rating list holders: each subclass binds one RUserAdp in bindView. The base adds a
 * pushes-per-second label, a button animation and detachment of an item's stored ad view.
 */
package com.example.rom_pc.autopushups.adapters.ratingadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.CycleInterpolator;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.entity.RUserAdp;

import java.text.DecimalFormat;

public abstract class BaseVHolder extends RecyclerView.ViewHolder {

    private final DecimalFormat numericFormat = new DecimalFormat("#.##");

    BaseVHolder(View v) {
        super(v);

    }

    /**
     * Divides total push-ups by training seconds; under one second it returns "0" rather than
     * divide. E.g. 100 push-ups in 30000 ms give 3.33.
     */
    String formatSpeed(RUserAdp ua) {
        double pu = 0d, sec = ua.getAllDurationTraining() / 1000;
        if (sec < 1) {
            return itemView.getResources().getString(R.string.p_u_in_sec, "0");
        }
        pu = ua.getAllPushUps() / sec;
        return itemView.getResources().getString(R.string.p_u_in_sec, numericFormat.format(pu));
    }

    abstract void bindView(RUserAdp rUserAdp);

    /**
     * A 200000 ms animation with 200 interpolator cycles swings scale, shift and fade back and
     * forth about once a second.
     */
    void animateActionBtn(View buttonStat) {
        buttonStat
                .animate()
                .scaleX(0.98f)
                .scaleY(0.98f)
                .translationX(-5)
                .alpha(0.7f)
                .setDuration(200000)
                .setInterpolator(new CycleInterpolator(200));
    }

    void removeParentView(RUserAdp rUserAdp) {
        View advieview = rUserAdp.getAdView();
        ViewParent vp = advieview.getParent();
        if (vp != null) {
            ViewGroup flPlaceHLd = (ViewGroup) vp;
            flPlaceHLd.removeView(advieview);
        }
    }
}
