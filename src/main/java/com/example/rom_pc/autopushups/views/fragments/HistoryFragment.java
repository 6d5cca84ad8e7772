/*
 * Shows the list of past trainings, with a loader and an empty-state view, as the view side of
 * HistoryContract. onCreateView makes sure a presenter exists, building one from MainActivity if
 * none was set. It then attaches itself, wires the RecyclerView and adapter, and only after that
 * calls presenter.init, so the view fields are ready before the presenter can call back. The show
 * and hide methods and onSetUpTrainings are those callbacks; each toggles one view or hands the
 * list to the adapter.
 */
package com.example.rom_pc.autopushups.views.fragments;

import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.adapters.historyadapter.HistoryAdapter;
import com.example.rom_pc.autopushups.contract.HistoryContract;
import com.example.rom_pc.autopushups.entity.TrainingAndAd;
import com.example.rom_pc.autopushups.views.activitys.MainActivity;

import java.util.List;

public class HistoryFragment extends BaseFragment<HistoryContract.Presenter> implements HistoryContract.View {

    private View vEmpty;
    private RecyclerView rvListTrain;
    private ProgressBar pbHistotyLoad;
    private HistoryAdapter adapter;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history_fragment, container, false);

        // Creates the presenter here only if none has been set through setPresenter; presenter is
        // used right after.
        checkNullPresenter();

        presenter.onAttach(this);

        initView(view);

        rvListTrain.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells the RecyclerView that its size does not depend on the adapter contents, so item
        // changes need no full relayout.
        rvListTrain.setHasFixedSize(true);
        adapter = new HistoryAdapter();
        rvListTrain.setAdapter(adapter);

        // Called last because the presenter may invoke the show, hide and list callbacks, which
        // need the views and adapter set above.
        presenter.init();

        return view;
    }


    private void initView(View view) {
        vEmpty = view.findViewById(R.id.vEmpty);
        rvListTrain = view.findViewById(R.id.rvListTrain);
        pbHistotyLoad = view.findViewById(R.id.pbHistotyLoad);
    }




    @Override
    public void onShowLoader() {
        pbHistotyLoad.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideLoader() {
        pbHistotyLoad.setVisibility(View.GONE);
    }

    @Override
    public void onShowEmpty() {
        vEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideEmpty() {
        vEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onShowList() {
        rvListTrain.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideList() {
        rvListTrain.setVisibility(View.GONE);
    }

    @Override
    public void onSetUpTrainings(List<TrainingAndAd> trainingAllData) {
        adapter.setTrainings(trainingAllData);
    }

    private void checkNullPresenter() {
        if (presenter == null) {
            // The cast expects the host to be MainActivity, the type that
            // HistoryContract.createPresenter takes.
            MainActivity activity = ((MainActivity) getActivity());
            if (activity != null) {
                setPresenter(HistoryContract.createPresenter(activity));
            }
        }
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }
}
