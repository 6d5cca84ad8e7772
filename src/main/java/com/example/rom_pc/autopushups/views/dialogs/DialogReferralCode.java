/*
 * Shows the user's referral code in a dialog and copies it to the clipboard when the code text is
 * tapped or long-pressed. The code arrives through the fragment arguments set by newInstance.
 * onCreateDialog reads it back and keeps it in userId so that onCopy can report it to analytics.
 * Each copy also shows a long toast.
 */
package com.example.rom_pc.autopushups.views.dialogs;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.utils.Analytics;

public class DialogReferralCode extends DialogFragment {
    /**
     * Argument key that newInstance writes and onCreateDialog reads; both sides must use the same
     * constant.
     */
    private static final String REFFERAL_ID_EXTRA = "kRef_id_extra";
    private String userId;

    public static DialogReferralCode newInstance(String userId) {

        DialogReferralCode fragment = new DialogReferralCode();
        Bundle args = new Bundle();
        args.putString(REFFERAL_ID_EXTRA, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Read from the arguments so the value is still there when the system recreates the
        // fragment; onCopy relies on this field being set here first.
        userId = getArguments().getString(REFFERAL_ID_EXTRA);
        View view = View.inflate(getContext(), R.layout.dialog_refcode, null);
        TextView tvCode = view.findViewById(R.id.tv_code);
        tvCode.setOnClickListener(this::onCopy);
        // One handler serves both gestures, and its boolean result meets the long-click contract,
        // where true marks the event as consumed.
        tvCode.setOnLongClickListener(this::onCopy);
        tvCode.setText(userId);

        builder.setView(view)
                .setPositiveButton(android.R.string.ok, (di, i) -> {
                    di.dismiss();
                });

        return builder.create();
    }

    private boolean onCopy(View view) {

        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("code", ((TextView) view).getText());
        // Without a clipboard service the copy is skipped, but the toast and analytics event below
        // still fire.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }

        Toast.makeText(getContext(), R.string.copy_msg, Toast.LENGTH_LONG).show();
        Analytics.create(getContext()).trackCopyRefCode(userId);
        return true;
    }
}
