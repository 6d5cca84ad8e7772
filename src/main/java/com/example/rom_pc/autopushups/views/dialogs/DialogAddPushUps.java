/*
 * Collects a manual push-up count for a training whose duration arrives in the fragment arguments,
 * and sends the count back to the target fragment only after it passes a chain of checks.
 * onCreateDialog reads the duration and wires a text watcher that flags an empty field as the user
 * types. onStart then takes over the OK button, so onDone runs the checks and keeps the dialog
 * open when any of them fails. The checks run in order: a positive number, a plausible rate from
 * calcSpeed against MAX_SPEED, and the MAX_PUSHUPS ceiling.
 */
package com.example.rom_pc.autopushups.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.contract.PushUpsContract;
import com.example.rom_pc.autopushups.utils.RxTextWatcher;
import com.example.rom_pc.autopushups.utils.Utils;

public class DialogAddPushUps extends DialogFragment {

    public static final String TR_DURATION = "trDuration";
    public static final int MAX_PUSHUPS = 150;
    private static final int MAX_SPEED = 3;
    public static final int STOP_SPEED = -1;
    private TextInputLayout tilCountPushUps;
    private TextInputEditText etCountPushUps;
    /**
     * Read from the arguments in onCreateDialog; calcSpeed divides it by 1000 to get seconds, so
     * it is taken as milliseconds.
     */
    private long trDuration;

    public static DialogAddPushUps newInstance(long trDuration) {
        DialogAddPushUps dialog = new DialogAddPushUps();
        Bundle args = new Bundle();
        args.putLong(TR_DURATION, trDuration);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = View.inflate(getContext(), R.layout.dialog_push_ups, null);
        trDuration = getArguments().getLong(TR_DURATION);
        etCountPushUps = view.findViewById(R.id.etPushUps);
        tilCountPushUps = view.findViewById(R.id.tilPushUps);
        Utils.showKeyboard(etCountPushUps, getContext());

        RxTextWatcher textWatcher = RxTextWatcher.create();

        etCountPushUps.addTextChangedListener(textWatcher);
        // Each text change is validated, so clearing the field shows the empty-value error at once
        // rather than waiting for OK.
        textWatcher.asObservable().subscribe(s -> validatePushUps(s));

        // The OK listener is empty here because onStart replaces the button's click handler.
        builder.setTitle(R.string.push_ups)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, id) -> {
                })
                .setNegativeButton(android.R.string.cancel, (dialog, id) -> dialog.dismiss());
        return builder.create();
    }

    private void validatePushUps(Editable s) {
        if (TextUtils.isEmpty(s)) {
            tilCountPushUps.setError(getString(R.string.can_not_be_empty));
            tilCountPushUps.setErrorEnabled(true);
        } else {
            tilCountPushUps.setErrorEnabled(false);
        }
    }

    /**
     * The buttons exist only once super.onStart has shown the dialog. Setting the listener
     * directly on the button replaces AlertDialog's handler, which would dismiss on any tap, so
     * onDone decides when to close.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((AlertDialog) getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(this::onDone);
    }

    private void onDone(View v) {
        int countPushUps;
        try {
            // Non-numeric text, an empty field or a value beyond int range throws here and becomes
            // 0, which the next check reports as not greater than zero.
            countPushUps = Integer.valueOf(etCountPushUps.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            countPushUps = 0;
        }

        if (countPushUps < 1) {
            tilCountPushUps.setError(getString(R.string.greater_than_zero));
            tilCountPushUps.setErrorEnabled(true);
            return;
        }


        if (countPushUps < 1) {
            tilCountPushUps.setError(getString(R.string.greater_than_zero));
            tilCountPushUps.setErrorEnabled(true);
            return;
        }

        // A duration under one second makes calcSpeed return STOP_SPEED. Then up to 10 push-ups
        // pass: 500 ms with 8 push-ups is accepted, but with 11 it is refused. Since -1 is never
        // above MAX_SPEED, the next check only bites for durations of at least a second.
        if (calcSpeed(trDuration, countPushUps) == STOP_SPEED && countPushUps > 10) {
            tilCountPushUps.setError(getString(R.string.person_can_not_push));
            tilCountPushUps.setErrorEnabled(true);
            return;
        }

        // With a 30000 ms duration, 60 push-ups give 2.0 per second and pass, while 120 give 4.0
        // and are refused.
        if (calcSpeed(trDuration, countPushUps) > MAX_SPEED) {
            tilCountPushUps.setError(getString(R.string.person_can_not_push));
            tilCountPushUps.setErrorEnabled(true);
            return;
        }

        if (countPushUps > MAX_PUSHUPS) {
            tilCountPushUps.setError(
                    getString(R.string.manual_maximum_push_ups,
                            String.valueOf(MAX_PUSHUPS)));
            tilCountPushUps.setErrorEnabled(true);
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(PushUpsContract.EXTRA_ADD_PU, countPushUps);
        // The caller must have set a target fragment. The count is sent under EXTRA_ADD_PU.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        // Clears any error left from an earlier attempt before closing.
        tilCountPushUps.setErrorEnabled(false);
        dismiss();
    }

    /**
     * Returns push-ups per whole second of duration. The long division truncates, so 2999 ms
     * counts as 2 seconds and 60 push-ups over it give 30.0. Anything under 1000 ms yields 0
     * seconds and returns STOP_SPEED instead of dividing by zero.
     */
    private double calcSpeed(long time, int count) {
        double second = time / 1000;
        if (second < 1) return STOP_SPEED;
        return count / second;
    }
}
