/*
 * Shows the end-of-training dialog and reports the user's choice to the target fragment through
 * its onActivityResult with RESULT_OK. The push-up count given to newInstance only picks the
 * wording: a count above zero gives the performed texts, and zero or less gives the completed
 * ones. When the ad flag is set, the dialog offers a video. The watch button then puts
 * EXTRA_SHOW_VIDEO set to true into the result intent, while the decline button sends an empty
 * intent. The dialog cannot be cancelled, so it closes only through a button.
 */
package com.example.rom_pc.autopushups.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.contract.PushUpsContract;

public class DialogStopTraining extends DialogFragment {
    public static final String EXTRA_COUNT_PUSH_UPS = "extra_count_push_ups";
    public static final String EXTRA_ON_VIDEO = "extra_on_video";

    /**
     * Both values go into the arguments so they survive recreation. The caller must also set a
     * target fragment, because every button handler calls it.
     */
    public static DialogStopTraining newInstance(boolean isAd, int countPushUps) {

        DialogStopTraining fragment = new DialogStopTraining();
        Bundle args = new Bundle();
        args.putInt(EXTRA_COUNT_PUSH_UPS, countPushUps);
        args.putBoolean(EXTRA_ON_VIDEO, isAd);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = View.inflate(getContext(), R.layout.dialog_stop_trein, null);
        TextView tvMessage = view.findViewById(R.id.text_view_message);
        TextView tvRewVideo = view.findViewById(R.id.text_rewvideo);

        // Example: a count of 12 gives true, so the title reads excellent; a count of 0 gives the
        // completed title and message.
        final boolean isPerformed = getArguments().getInt(EXTRA_COUNT_PUSH_UPS) > 0;
        final boolean isAd = getArguments().getBoolean(EXTRA_ON_VIDEO);

        tvMessage.setText(isPerformed ? R.string.performed_exercise : R.string.you_completed_training);

        // The reward-video line is made visible only on this branch; without the ad flag it keeps
        // whatever visibility the layout gives it.
        if (isAd) {
            tvRewVideo.setVisibility(View.VISIBLE);
            tvRewVideo.setText(R.string.watch_short_video);

            builder.setTitle(isPerformed ? R.string.excellent : R.string.completed)
                    .setView(view)
                    .setPositiveButton(R.string.watch, (di, which) -> {
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent().putExtra(PushUpsContract.EXTRA_SHOW_VIDEO, true));
                        di.dismiss();
                    })
                    .setNegativeButton(R.string.not_watch, (di, which) -> {
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent());
                        di.dismiss();
                    });
        } else {
            builder.setTitle(isPerformed ? R.string.excellent : R.string.completed)
                    .setView(view)
                    .setPositiveButton(android.R.string.ok, (di, which) -> {
                                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent());
                                di.dismiss();
                            }
                    );
        }
        // Back-press and outside taps no longer close the dialog, so it ends only through a
        // button, and each button sends a result to the target first.
        setCancelable(false);
        return builder.create();
    }
}
