/*
 * Lists the user's referrals from the presenter in a RecyclerView and shows an empty-state text
 * when there are none. onCreateDialog builds the list with an empty VassalAdapter and puts off
 * subscribing until the view's posted task runs. Each emitted list then toggles the progress bar,
 * list and empty text and fills the adapter. Confirming closes the dialog and asks the presenter
 * to sum the referral statistics.
 */
package com.example.rom_pc.autopushups.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.adapters.VassalAdapter;
import com.example.rom_pc.autopushups.contract.MainContract;
import com.example.rom_pc.autopushups.entity.Vassal;
import com.example.rom_pc.autopushups.views.activitys.MainActivity;

import java.util.List;

public class DialogListReffer extends DialogFragment {

    private RecyclerView rvList;
    private ProgressBar progress;
    private TextView textEmpty;
    private MainContract.Presenter presenter;
    private VassalAdapter adapter;

    public static DialogListReffer newInstance() {
        return new DialogListReffer();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = View.inflate(getContext(), R.layout.dialog_list_reffr, null);
        rvList = view.findViewById(R.id.rvList);
        progress = view.findViewById(R.id.progress);
        textEmpty = view.findViewById(R.id.text_empty);

        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new VassalAdapter();
        rvList.setAdapter(adapter);
        // Observation starts from a posted task that runs after onCreateDialog has returned, and
        // it passes the fragment itself as the lifecycle owner.
        view.post(this::postCreateView);
        builder.setTitle(R.string.referral_statistics)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    presenter.sumReferralStatistics();
                });
        return builder.create();
    }

    private void postCreateView() {
        presenter.getMldVassals().observe(this, this::onListChanged);
    }

    private void onListChanged(List<Vassal> vassals) {
        // The progress bar is hidden on both paths, so the first emission, even an empty list,
        // ends the loading state.
        if (vassals.isEmpty()) {
            progress.setVisibility(View.GONE);
            rvList.setVisibility(View.GONE);
            textEmpty.setVisibility(View.VISIBLE);
        } else {
            rvList.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            textEmpty.setVisibility(View.GONE);

            // The adapter is filled only for a non-empty list; an empty one leaves its previous
            // items in place while the list is hidden.
            adapter.setList(vassals);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a MainActivity makes the cast throw. The exception is swallowed and
        // presenter stays null.
        try {
            presenter = ((MainActivity) context).getPresenter();
        } catch (Exception e) {
        }
    }
}
