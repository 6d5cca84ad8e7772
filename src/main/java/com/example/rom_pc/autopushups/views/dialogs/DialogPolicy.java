/*
 * Asks the user to accept the data-use terms and reports the choice to the host through the
 * onCompleateListener interface. The message text carries a link that LinkMovementMethod makes
 * tappable. The back key and outside taps cannot cancel the dialog, so one of its two buttons must
 * close it, and each button calls the listener before dismissing.
 */
package com.example.rom_pc.autopushups.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.utils.Utils;

public class DialogPolicy extends DialogFragment {

    private onCompleateListener onCompleateListener;

    public static DialogPolicy newInstance() {
        DialogPolicy dialog = new DialogPolicy();
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = View.inflate(getContext(), R.layout.dialog_message_text, null);
        TextView tvMessageText = view.findViewById(R.id.text_view_message);

        // A format argument is inserted into the resource text, and the result is rendered as
        // markup.
        tvMessageText.setText(Utils.fromHtml(getString(R.string.permission_to_use_data,"http://app.example/privacy")));
        tvMessageText.setMovementMethod(LinkMovementMethod.getInstance());

        builder.setTitle(R.string.accept_terms)
                .setView(view)
                .setPositiveButton(R.string.i_agree, (dialog, id) -> {
                    onCompleateListener.positiveButtonPolicy();
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    onCompleateListener.negativeButtonPolicy();
                    dialog.dismiss();

                });

        // Without this the dialog could close without either listener method being called.
        setCancelable(false);

        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            // The host context must implement onCompleateListener. If it does not, the failed cast
            // is only logged and the listener stays null.
            onCompleateListener = (DialogPolicy.onCompleateListener) context;
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Implemented by the host: positiveButtonPolicy runs on agree and negativeButtonPolicy on
     * cancel.
     */
    public interface onCompleateListener {
        void positiveButtonPolicy();

        void negativeButtonPolicy();
    }
}
