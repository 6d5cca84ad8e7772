/*
 * Renders one finished training in a history row: date, start time, push-up count, duration,
 * sequence number, pace and an estimated calorie figure. bindView reads the Training from the
 * TrainingAndAd and writes each formatted value to its TextView. Pace and calories are derived
 * from duration in milliseconds and the push-up count.
 */
package com.example.rom_pc.autopushups.adapters.historyadapter;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.entity.Training;
import com.example.rom_pc.autopushups.entity.TrainingAndAd;
import com.example.rom_pc.autopushups.utils.Utils;

import java.text.DecimalFormat;

public class TrainingViewHolder extends BaseViewHolder {

    private final TextView tvDate;
    private final TextView tvPushUps;
    private final TextView tvStart;
    private final TextView tvTrSpeed;
    private final TextView tvDuration;
    private final TextView tvCalories;
    private final TextView tvNumber;
    private final DecimalFormat numericFormat;
    private final DecimalFormat numericFormat1z;

    TrainingViewHolder(View v) {
        super(v);
        tvDate = v.findViewById(R.id.tvDate);
        tvPushUps = v.findViewById(R.id.tvPushUps);
        tvStart = v.findViewById(R.id.tvStartTime);
        tvTrSpeed = v.findViewById(R.id.tvTrSpeed);
        tvDuration = v.findViewById(R.id.tvDuration);
        tvCalories = v.findViewById(R.id.tvCalories);
        tvNumber = v.findViewById(R.id.tvNumber);

        // "#.##" keeps up to two decimals for calories and "#.#" one decimal for speed, dropping
        // trailing zeros.
        numericFormat = new DecimalFormat("#.##");
        numericFormat1z = new DecimalFormat("#.#");
    }

    @Override
    public void bindView(TrainingAndAd trainingsAndAd) {
        final Training training = trainingsAndAd.getTraining();
        tvDate.setText(dateFormat(training.getDataTime()));
        tvPushUps.setText(String.valueOf(training.getCountPushUps()));
        tvDuration.setText(Utils.timeFormated(training.getDuration()));
        tvTrSpeed.setText(formatSpeed(training));
        tvStart.setText(getDataTime(training.getDataTime()));
        tvNumber.setText(String.valueOf(training.getNumber()));
        tvCalories.setText(calcCalories(training.getDuration(), training.getCountPushUps()));
    }

    private String calcCalories(long duration, double countPush) {
        // Long division truncates to whole seconds before the double conversion, so 1999 ms counts
        // as 1 s and anything under 1000 ms yields the zero result.
        double time = duration / 1000;
        if (time < 1 || countPush < 1) return "0" + " " + itemView.getContext().getString(R.string.cal);

        double speed = countPush / time;
        // Calories are count × (count / seconds) × 1.12; 20 push-ups in 10000 ms gives speed 2 and
        // 20 × 2 × 1.12 = 44.8, shown with the R.string.cal suffix.
        return numericFormat.format(countPush * speed * 1.12) + " " + itemView.getContext().getString(R.string.cal);
    }

    private String getDataTime(long milisecond) {
        return DateFormat.format("HH:mm:ss", milisecond).toString();
    }

    private String formatSpeed(Training training) {
        // Whole seconds again via long division; with 20 push-ups in 9500 ms, sec is 9, speed
        // 2.22, shown as "2.2" plus the R.string.p_u_s suffix.
        double sec = training.getDuration() / 1000;
        // A sub-second duration or zero push-ups returns a bare "0", which also avoids dividing by
        // zero.
        if (sec < 1) return "0";
        if (training.getCountPushUps() < 1) return "0";
        double speed = training.getCountPushUps() / sec;
        return numericFormat1z.format(speed) + " " + itemView.getResources().getString(R.string.p_u_s);
    }

    private String dateFormat(long milisecond) {
        // Day without padding, full month name and four-digit year, in the device locale used by
        // DateFormat.
        return DateFormat.format("d MMMM yyyy", milisecond).toString();
    }
}
