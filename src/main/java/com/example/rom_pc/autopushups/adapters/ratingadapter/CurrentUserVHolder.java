/*
 * Fills the current user's row of the rating list from one RUserAdp. It shows name, photo, target,
 * best and total push-ups, training time, approaches, active days and speed.
 */
package com.example.rom_pc.autopushups.adapters.ratingadapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.entity.RUserAdp;
import com.example.rom_pc.autopushups.utils.Utils;
import com.squareup.picasso.Picasso;

public class CurrentUserVHolder extends BaseVHolder {

    private TextView tvCurUserName, tvTarget, tvPushUps, tvSpeed, tvApproches, tvTime, tvActiveDay;

    private ImageView imageView;

    CurrentUserVHolder(View v) {
        super(v);
        tvCurUserName = v.findViewById(R.id.tvCurUserName);
        imageView = v.findViewById(R.id.circleImageView);
        tvTarget = v.findViewById(R.id.tvTarget);
        tvPushUps = v.findViewById(R.id.tvPushUps);
        tvSpeed = v.findViewById(R.id.tvSpeed);
        tvTime = v.findViewById(R.id.tvTime);
        tvApproches = v.findViewById(R.id.tvApproches);
        tvActiveDay = v.findViewById(R.id.tvActiveDay);
    }

    @Override
    void bindView(RUserAdp rUserAdp) {

        tvCurUserName.setText(rUserAdp.getName());
        if (!TextUtils.isEmpty(rUserAdp.getPhoto())) {
            // Picasso shows user_shape while the photo loads and again if loading fails.
            Picasso.get()
                    .load(rUserAdp.getPhoto())
                    .placeholder(R.drawable.user_shape)
                    .error(R.drawable.user_shape)
                    .into(imageView);
        }
        tvTarget.setText(String.valueOf(rUserAdp.getTarget()));
        // With a highscore of 40 and 500 push-ups in total this reads 40/500.
        tvPushUps.setText(String.format("%s/%s",//"max/total"
                rUserAdp.getHighscore(), rUserAdp.getAllPushUps()));
        tvTime.setText(Utils.timeFormated(rUserAdp.getAllDurationTraining()));
        tvApproches.setText(String.valueOf(rUserAdp.getAllApproachesPushUps()));
        // getQuantityString picks the plural word for the count, so 3 days give the active_days
        // label, 3 and the plural form for 3.
        String plural_day = itemView.getResources().getQuantityString(R.plurals.plurals_day, rUserAdp.getCountActiveDays());
        tvActiveDay.setText(String.format("%s %s %s",
                getString(R.string.active_days), rUserAdp.getCountActiveDays(), plural_day));
        tvSpeed.setText(formatSpeed(rUserAdp));
    }

    /**
     * Shorthand for a string resource from this row's resources.
     */
    @NonNull
    private String getString(int resId) {
        return itemView.getResources().getString(resId);
    }
}
