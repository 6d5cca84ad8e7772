/*
 * Asks the user for a push-up goal, prefilled with the value passed to newInstance, and hands a
 * valid goal to the host activity through IResult.onSetTarget. While the user types, an
 * RxTextWatcher feeds each edit to validateTarget, which flags only an empty field. In onStart,
 * once the dialog exists, onDone replaces the OK listener set on the builder. onDone parses the
 * text, rejects goals below 1 and dismisses only on success. onAttach must have bound the activity
 * as IResult before OK is pressed.
 */
package com.example.rom_pc.autopushups.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.example.rom_pc.autopushups.utils.RxTextWatcher;

public class DialogTarget extends DialogFragment {
    private static final String CURRENT_TARGET_EXTRA = "mex_pushups_extra";

    /**
     * Callback into the host activity, assigned in onAttach.
     */
    private IResult iResult;

    private TextInputEditText etTarget;
    private TextInputLayout tilTarget;


    public static DialogTarget newInstance(int maxPushUps) {

        DialogTarget fragment = new DialogTarget();
        Bundle args = new Bundle();
        args.putInt(CURRENT_TARGET_EXTRA, maxPushUps);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A missing argument falls back to 0, which shows 0 in the field and fails onDone's check
        // until the user edits it.
        int maxPushUps = getArguments().getInt(CURRENT_TARGET_EXTRA, 0);

        View view = View.inflate(getContext(), R.layout.dialog_target, null);
        etTarget = view.findViewById(R.id.etTarget);
        tilTarget = view.findViewById(R.id.tilTarget);

        String target = String.valueOf(maxPushUps);
        etTarget.setText(target);
        // Puts the cursor after the prefilled digits, for example at position 2 for a goal of 15.
        etTarget.setSelection(target.length());
        RxTextWatcher textWatcher = RxTextWatcher.create();
        etTarget.addTextChangedListener(textWatcher);
        // Live check on each change reports only emptiness; the numeric range is checked in
        // onDone.
        textWatcher.asObservable().subscribe(this::validateTarget);
        // The empty positive listener only makes the builder create the OK button; onStart then
        // installs the real handler.
        builder.setTitle(R.string.set_goal_title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                })
                .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss());
        return builder.create();
    }

    /**
     * Shows the empty-field error, or otherwise clears any error, including one left by onDone.
     */
    private void validateTarget(Editable text) {
        if (TextUtils.isEmpty(text)) {
            tilTarget.setError(getString(R.string.error_target_empty));
            tilTarget.setErrorEnabled(true);
        } else {
            tilTarget.setErrorEnabled(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Overrides the positive button so the dialog stays open on invalid input
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this::onDone);
    }

    private void onDone(View view) {
        // Starts at 0 so that text which fails to parse, such as an empty field or a number too
        // large for int, falls into the below-1 rejection.
        int target = 0;
        try {
            target = Integer.valueOf(etTarget.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: "0" parses but is rejected and the dialog stays open; "20" passes.
        if (target < 1) {
            tilTarget.setError(getString(R.string.error_target));
            tilTarget.setErrorEnabled(true);
            return;
        }

        // Reports the goal to the host first, then clears the error and closes the dialog.
        iResult.onSetTarget(target);
        tilTarget.setErrorEnabled(false);
        this.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails when the host activity does not implement IResult; the exception is
            // only printed and iResult stays unset.
            iResult = (IResult) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the host activity to receive a goal of at least 1.
     */
    public interface IResult {
        void onSetTarget(int target);
    }
}
