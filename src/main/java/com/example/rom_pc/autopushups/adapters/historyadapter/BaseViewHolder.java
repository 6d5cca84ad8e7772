/*
 * Common base for history rows: each subclass renders one TrainingAndAd through bindView, and the
 * ad holders share the button pulse and the detach helper.
 */
package com.example.rom_pc.autopushups.adapters.historyadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.CycleInterpolator;

import com.example.rom_pc.autopushups.entity.TrainingAndAd;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindView(TrainingAndAd model);

    /**
     * CycleInterpolator(200) over 200000 ms gives 200 cycles of one second each, oscillating
     * scale, offset and alpha.
     */
    void animateActionBtn(View btnSpeedUp) {
        btnSpeedUp.animate().scaleX(0.98f).scaleY(0.98f).translationX(-5f).alpha(0.7f)
                .setDuration(200000).setInterpolator(new CycleInterpolator(200));
    }

    /**
     * Needed before re-adding a cached ad view, which may still sit in another row's layout.
     */
    void removeParentView(TrainingAndAd _adView) {
        View adLayout =  _adView.getAdView();
        ViewParent parent =adLayout.getParent() ;
        if (parent != null) {
            ViewGroup vp=(ViewGroup)parent;
            vp.removeView(adLayout);
        }
    }
}
