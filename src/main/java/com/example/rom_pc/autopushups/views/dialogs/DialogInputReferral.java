/*
 * Shows the affiliate program in one of two modes, chosen in onCreateDialog from the user held by
 * the presenter. If a partner code is already stored, the dialog only displays that code.
 * Otherwise it asks for a partner code and shows the bonus passed in the arguments. onStart takes
 * over the positive button: in message mode it just closes, and in input mode onDone rejects an
 * empty field or the user's own code, then looks the code up through the presenter and lets
 * validateDone or onError report the outcome. The presenter comes from the host MainActivity in
 * onAttach.
 */
package com.example.rom_pc.autopushups.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.contract.MainContract;
import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.utils.RxTextWatcher;
import com.example.rom_pc.autopushups.utils.Utils;
import com.example.rom_pc.autopushups.views.activitys.MainActivity;

import java.text.DecimalFormat;

public class DialogInputReferral extends DialogFragment {

    public static final String REFERRAL_BONUS_EXTRA = "kReferral_bunus_extra";
    private TextInputEditText etPartnerCode;
    private TextInputLayout tilPartnerCode;
    private MainContract.Presenter presenter;
    private ProgressBar progress;

    /**
     * Static, so the count of failed lookups is shared by every instance and survives dismissing
     * the dialog; onError uses it to choose which message to show.
     */
    public static long countSyncError;

    public static DialogInputReferral newInstance(double referral_bonus) {
        DialogInputReferral dialog = new DialogInputReferral();
        Bundle args = new Bundle();
        args.putDouble(REFERRAL_BONUS_EXTRA, referral_bonus);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Formats with no decimal places. DecimalFormat rounds half-even by default, so 2.5 gives "2"
     * and 3.5 gives "4".
     */
    public String toRound(double value) {
        DecimalFormat df = new DecimalFormat("#");
        return df.format(value);
    }

    /**
     * Wraps the value in a colored font tag so it stands out in the markup passed to
     * Utils.fromHtml; this overload rounds the number first.
     */
    private String fontHtml(double count) {
        return " <font color='#ff4444'>" + toRound(count) + "</font> ";
    }

    private String fontHtml(String count) {
        return " <font color='#ff4444'>" + count + "</font> ";
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        double referral_bonus = getArguments().getDouble(REFERRAL_BONUS_EXTRA);

        // A non-empty partner id means a code was entered before, so only the message is built and
        // the input fields stay null.
        if (!TextUtils.isEmpty(presenter.getUser().getPartnerId())) {
            View view = View.inflate(getContext(), R.layout.dialog_message_text, null);
            TextView tvMessageText = view.findViewById(R.id.text_view_message);

            tvMessageText.setText(Utils.fromHtml(getString(R.string.meg_entered_referral_code) +
                    fontHtml(Utils.formatCode(presenter.getUser().getPartnerId()))));

            builder.setTitle(R.string.affiliate_program)
                    .setView(view)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    });


        } else {

            // These input fields are set only in this branch, and onDone uses that to tell the two
            // modes apart.
            View view = View.inflate(getContext(), R.layout.dialog_input_partenr, null);
            TextView tvMessageText = view.findViewById(R.id.text_view_message);
            etPartnerCode = view.findViewById(R.id.et_partner_code);
            tilPartnerCode = view.findViewById(R.id.til_partner_code);
            progress = view.findViewById(R.id.progress);

            RxTextWatcher watcher = RxTextWatcher.create();
            // Typing clears any error left from the last attempt.
            watcher.asObservable().subscribe(s -> clearError());
            etPartnerCode.addTextChangedListener(watcher);

            tvMessageText.setText(Utils.fromHtml(getString(R.string.msg_info_bonus, fontHtml(referral_bonus))));
            builder.setTitle(R.string.affiliate_program)
                    .setView(view)
                    .setPositiveButton(R.string.done, (dialog, which) -> {
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        }

        return builder.create();
    }

    private void clearError() {
        if (tilPartnerCode.getError() != null)
            tilPartnerCode.setError(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AlertDialog) getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(this::onDone);
    }

    private void onDone(View v) {
        // In message mode the input fields were never set, so the button simply closes the dialog.
        if (etPartnerCode == null || tilPartnerCode == null) {
            dismiss();
            return;
        }
        clearError();

        Editable editableText = etPartnerCode.getEditableText();
        if (editableText.length() > 0) {
            String code = editableText.toString();
            // Entering the user's own code is refused before any lookup is made.
            if (TextUtils.equals(code, presenter.getUser().getCode())) {
                tilPartnerCode.setError(getString(R.string.err_msg_input_code));
                progress.setVisibility(View.GONE);
                return;
            }

            progress.setVisibility(View.VISIBLE);
            // The lookup result goes to validateDone, and a failure goes to onError.
            presenter.observableReffUser(code).
                    subscribe(this::validateDone, this::onError);
        } else {
            tilPartnerCode.setError(getString(R.string.partner_code_empty_error));
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Makes its UI updates through runOnUiThread, and skips them when the fragment has no
     * activity. While fewer than five failures are counted, it increments the counter and shows
     * the wrong-code message. From five on, it decrements the counter and asks for a restart. So
     * after five failures, the sixth shows the restart message and drops the count to four, and
     * the seventh shows the wrong-code message again.
     */
    private void onError(Throwable throwable) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (countSyncError < 5) {
            countSyncError++;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tilPartnerCode.setError(getString(R.string.err_msg_input_code));
                    progress.setVisibility(View.GONE);
                }
            });
        } else {
            countSyncError--;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tilPartnerCode.setError(getString(R.string.try_restart_application));
                    progress.setVisibility(View.GONE);
                }
            });
        }

    }

    private void validateDone(User user) {
        // A returned user with an empty id means no account matched the code.
        if (!TextUtils.isEmpty(user.getUserId())) {
            progress.setVisibility(View.GONE);
            presenter.enteredCode(user);
            dismiss();
        } else {
            tilPartnerCode.setError(getString(R.string.not_correct_referral_code));
            progress.setVisibility(View.GONE);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity host supplies the presenter, and onCreateDialog reads the user
        // through it.
        if (context instanceof MainActivity) {
            presenter = ((MainActivity) context).getPresenter();
        }
    }
}
