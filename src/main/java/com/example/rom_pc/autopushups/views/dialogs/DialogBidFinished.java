/*
 * Shows a fixed notice that the auction has finished, with a message view and a single OK button.
 */
package com.example.rom_pc.autopushups.views.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;

public class DialogBidFinished extends DialogFragment {

    public static DialogBidFinished newInstance() {
        return new DialogBidFinished();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = View.inflate(getContext(), R.layout.dialog_message_text, null);
        TextView tv_message = view.findViewById(R.id.text_view_message);
        tv_message.setText(R.string.after_of_auction_accepted);

        // The empty OK listener still closes the dialog, because AlertDialog dismisses after its
        // button handler runs.
        builder.setTitle(R.string.auction_finished)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                });
        return builder.create();
    }
}
