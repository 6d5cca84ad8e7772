/*
 * Answers a request to open a training level in two ways, chosen by comparing the user's coin
 * count with a fixed 33000 threshold. The coin count and the level both arrive in the arguments.
 * Below the threshold the dialog only reports the coins needed and owned. At or above it, the
 * dialog offers to open the level, and confirming sends the level back to the target fragment with
 * RESULT_OK.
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
import com.example.rom_pc.autopushups.contract.TrainingProgramContract;

public class DialogLevelNotAvailable extends DialogFragment {

    public static final String EXTRA_COINS = "EXTRA_COINS";
    public static final String EXTRA_LEVEL = "EXTRA_LEVEL";
    private long countSportCoins;
    private int level;


    public static DialogLevelNotAvailable newInstance(long coins, int level) {
        DialogLevelNotAvailable dialog = new DialogLevelNotAvailable();
        Bundle args = new Bundle();
        args.putLong(EXTRA_COINS, coins);
        args.putInt(EXTRA_LEVEL, level);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = View.inflate(getContext(), R.layout.dialog_message_text, null);
        TextView tvMessage = view.findViewById(R.id.text_view_message);

        countSportCoins = getArguments().getLong(EXTRA_COINS);
        level = getArguments().getInt(EXTRA_LEVEL);

        // With 20000 coins the dialog reports the shortfall and offers only OK; with exactly 33000
        // or more it offers Open and Cancel.
        if (countSportCoins < 33000) {
            builder.setTitle(R.string.insufficient_number_of_coins);
            tvMessage.setText(getString(R.string.have_enough_coins,
                    String.valueOf(33000L), String.valueOf(countSportCoins)));

            builder.setPositiveButton(android.R.string.ok, (dialog, id) -> dialog.dismiss());
        } else {
            builder.setTitle(R.string.open_new_level);
            tvMessage.setText(getString(R.string.cost_of_opening_level, String.valueOf(33000L)));

            builder.setPositiveButton(R.string.open, (dialog, id) -> {
                Intent intent = new Intent();
                intent.putExtra(TrainingProgramContract.LEVEL_PUSHUPS, level);
                // The caller must have set a target fragment. The level goes back under
                // LEVEL_PUSHUPS.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                dialog.dismiss();
            });

            builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        }

        // The message view is attached after either branch, so both modes share the same layout.
        builder.setView(view);
        return builder.create();
    }
}
