/*
 * Fills another user's row in the rating list from one RUserAdp. It shows name, photo, total
 * push-ups, target, training time, speed, active days and approach count.
 */
package com.example.rom_pc.autopushups.adapters.ratingadapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.entity.RUserAdp;
import com.example.rom_pc.autopushups.utils.Utils;
import com.squareup.picasso.Picasso;

public class UserVHolder extends BaseVHolder {

    private final TextView tvUserName;
    private final TextView tvUserPushUps;
    private final TextView tvUserDuration;
    private final TextView tvUserSpeed;
    private final TextView tvUserWorkouts;
    private final TextView tvUserTarget;
    private final TextView tvUserActive;
    private final ImageView circleImageView;

    UserVHolder(View v) {
        super(v);
        tvUserName = v.findViewById(R.id.tvUserName);
        tvUserPushUps = v.findViewById(R.id.tvUserPushUps);
        tvUserDuration = v.findViewById(R.id.tvUserDuration);
        tvUserSpeed = v.findViewById(R.id.tvUserSpeed);
        tvUserWorkouts = v.findViewById(R.id.tvUserWorkouts);
        tvUserTarget = v.findViewById(R.id.tvUserTarget);
        tvUserActive = v.findViewById(R.id.tvUserActive);
        circleImageView = v.findViewById(R.id.circleImageView);
    }

    @Override
    void bindView(RUserAdp rUserAdp) {
        tvUserName.setText(rUserAdp.getName());
        // When the photo is empty no request is made: a recycled row drops the previous user's
        // load and image for the placeholder.
        if (!TextUtils.isEmpty(rUserAdp.getPhoto())) {
            // Shows user_shape while loading and on error; a later request or cancel for
            // circleImageView replaces this one.
            Picasso.get()
                    .load(rUserAdp.getPhoto())
                    .placeholder(R.drawable.user_shape)
                    .error(R.drawable.user_shape)
                    .into(circleImageView);
        } else {
            Picasso.get().cancelRequest(circleImageView);
            circleImageView.setImageResource(R.drawable.user_shape);
        }
        // Only the total is shown here, not the best/total pair of the current-user row.
        tvUserPushUps.setText(String.valueOf(rUserAdp.getAllPushUps()));
        tvUserTarget.setText(String.valueOf(rUserAdp.getTarget()));
        tvUserDuration.setText(Utils.timeFormated(rUserAdp.getAllDurationTraining()));
        // Pushes per second from BaseVHolder.formatSpeed, e.g. 90 push-ups over 45 s show 2.
        tvUserSpeed.setText(formatSpeed(rUserAdp));
        // The plural word follows the count, so 5 active days show 5 followed by the form chosen
        // for 5.
        String plural_day = itemView.getResources().getQuantityString(R.plurals.plurals_day, rUserAdp.getCountActiveDays());
        tvUserActive.setText(String.valueOf(rUserAdp.getCountActiveDays() + " " + plural_day));
        tvUserWorkouts.setText(String.valueOf(rUserAdp.getAllApproachesPushUps()));
    }
}
