/*
 * Lets the user place an auction bid by entering a sum, which is checked against auction data
 * loaded after OK is tapped. Tapping OK shows the progress bar and first syncs GlobalTime. On
 * success goValidData loads the auction, and validationBid checks the sum against the current bid
 * and the user's coin balance, then hands it to the presenter and closes. Both async steps go into
 * one CompositeDisposable that Cancel and onDismiss dispose, and a failure in either step shows an
 * error in the sum field and hides the progress. The presenter comes from the host AuctionActivity
 * in onAttach and is already used in onCreateDialog.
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
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.contract.AuctionContract;
import com.example.rom_pc.autopushups.entity.Auction;
import com.example.rom_pc.autopushups.utils.GlobalTime;
import com.example.rom_pc.autopushups.utils.RxTextWatcher;
import com.example.rom_pc.autopushups.utils.Utils;
import com.example.rom_pc.autopushups.views.activitys.AuctionActivity;

import java.text.NumberFormat;

import io.reactivex.disposables.CompositeDisposable;

public class DialogBid extends DialogFragment {

    private TextInputEditText etSum;
    private TextInputLayout tilSum;
    private AuctionContract.Presenter presenter;
    private TextView textBalnceValue;
    private ProgressBar progress;
    /**
     * Holds the time-sync and auction subscriptions. Once disposed, it also disposes anything
     * added to it later, so a dismissed instance starts no new checks.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    public static DialogBid newInstance() {
        return new DialogBid();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = View.inflate(getContext(), R.layout.dialog_bid, null);
        etSum = view.findViewById(R.id.et_sum);
        tilSum = view.findViewById(R.id.til_sum);
        textBalnceValue = view.findViewById(R.id.text_balnce_value);
        progress = view.findViewById(R.id.progress);

        Utils.showKeyboard(etSum, getContext());
        // Shows the user's coin balance as a grouped whole number for the default locale.
        textBalnceValue.setText(NumberFormat.getIntegerInstance().format(presenter.getModel().getUser().getSportcoin()));

        RxTextWatcher watcher = RxTextWatcher.create();
        // Any edit hides the error left from the last check.
        watcher.asObservable().subscribe(this::clearError);
        etSum.addTextChangedListener(watcher);

        builder.setTitle(R.string.place_bet)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    // A check already under way places no bid once Cancel is tapped.
                    disposables.dispose();
                    dialog.dismiss();
                });
        return builder.create();
    }

    private void clearError(Editable editable) {
        tilSum.setErrorEnabled(false);
    }

    /**
     * The positive button exists only after super.onStart shows the dialog. Replacing its click
     * listener stops AlertDialog from dismissing on tap, so the dialog stays open while the bid is
     * checked or rejected.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((AlertDialog) getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(this::onDone);
    }

    private void onDone(View v) {
        // A tap while the progress shows is ignored, so one bid is checked and placed at a time.
        if (progress.getVisibility() == View.VISIBLE) return;
        progress.setVisibility(View.VISIBLE);
        // The synced time value is not used; only a successful sync lets the auction load go
        // ahead.
        disposables.add(GlobalTime.getInstance().sync().subscribe(this::goValidData, this::showErrorInternet));
    }

    /**
     * Runs after a successful time sync and loads the auction through the model. The auction goes
     * to validationBid and a failure goes to showErrorFaileddData.
     */
    private void goValidData(Long o) {
        disposables.add(presenter.getModel().getAuctionRxObs().subscribe(this::validationBid, this::showErrorFaileddData));
    }

    private void validationBid(Auction auction) {
        // The error area is enabled up front, so each early return below only has to set its
        // message; progress is hidden because the async part is over.
        tilSum.setErrorEnabled(true);
        progress.setVisibility(View.GONE);
        double sum;
        try {
            sum = Double.valueOf(etSum.getText().toString());
        } catch (Exception e) {
            tilSum.setError(getString(R.string.value_entered_incorrectly));
            return;
        }

        // A bid must be strictly greater than the current one. An equal sum is refused, and the
        // message shows the current bid.
        if (sum <= auction.getBid()) {
            tilSum.setError(getString(R.string.maximum_bet_for_this) + " " + NumberFormat.getIntegerInstance().format(auction.getBid()));
            return;
        }


        // The coins needed are the new sum plus COMMISIA times the current bid. For a current bid
        // of 100 and a sum of 150 that is 150 + 100 × COMMISIA, which must not exceed the user's
        // balance.
        double next_bid = sum + auction.getBid() * AuctionContract.COMMISIA;

        if (next_bid > presenter.getModel().getUser().getSportcoin()) {
            tilSum.setError(getString(R.string.you_do_not_have_enough_coins));
            return;
        }

        tilSum.setErrorEnabled(false);
        // Places the bid, then asks the presenter to reload the screen before closing.
        presenter.onBid(sum);
        presenter.loadDataScreen();
        dismiss();
    }

    private void showErrorFaileddData(Throwable throwable) {
        tilSum.setErrorEnabled(true);
        tilSum.setError(getString(R.string.failed_to_load_data));
        progress.setVisibility(View.GONE);
    }

    private void showErrorInternet(Throwable throwable) {
        tilSum.setErrorEnabled(true);
        tilSum.setError(getString(R.string.no_internet_connection_available));
        progress.setVisibility(View.GONE);
    }

    /**
     * A dialog cancelled or gone while the bid is checked places no bid.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        disposables.dispose();
        super.onDismiss(dialog);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an AuctionActivity host supplies the presenter. With any other host it stays null,
        // and onCreateDialog cannot read the balance.
        if (context instanceof AuctionActivity) {
            presenter = ((AuctionActivity) context).getPresenter();
        }
    }
}
