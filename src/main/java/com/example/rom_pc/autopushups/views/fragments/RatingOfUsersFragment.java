/*
 * Shows the user rating list. onCreateView creates and attaches a presenter if none is set, sets
 * up a RecyclerView with a vertical linear layout and adapter, and then starts the presenter and
 * its receiver. The presenter then controls the progress bar and supplies rows through onSetUsers.
 * The receiver is unregistered in onDestroyView.
 */
package com.example.rom_pc.autopushups.views.fragments;

import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.adapters.ratingadapter.RatingOfUsersAdapter;
import com.example.rom_pc.autopushups.contract.RatingOfUsersContract;
import com.example.rom_pc.autopushups.entity.RUserAdp;
import com.example.rom_pc.autopushups.views.activitys.MainActivity;

import java.util.List;

public class RatingOfUsersFragment extends BaseFragment<RatingOfUsersContract.Presenter> implements RatingOfUsersContract.View {


    private RecyclerView rvList;
    private ProgressBar pbRatingLoad;
    private RatingOfUsersAdapter adapter;

    /**
     * The framework needs a public no-argument constructor to recreate fragments.
     */
    public RatingOfUsersFragment() {
    }

    public static RatingOfUsersFragment newInstance() {
        return new RatingOfUsersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.rating_of_users_fragment, container, false);
        checkNullPresenter();
        presenter.onAttach(this);
        initView(view);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is attached before presenter.init, so rows from onSetUsers always have a
        // target.
        adapter = new RatingOfUsersAdapter();
        rvList.setAdapter(adapter);
        presenter.init();
        presenter.registerReceiver();
        return view;
    }

    private void initView(View view) {
        rvList = view.findViewById(R.id.rvList);
        pbRatingLoad = view.findViewById(R.id.pbRatingLoad);
    }

    @Override
    public void showPbRatingLoad() {
        pbRatingLoad.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePbRatingLoad() {
        pbRatingLoad.setVisibility(View.GONE);
    }

    @Override
    public void onSetUsers(List<RUserAdp> usersAdp) {
        // A null list is ignored and keeps the current rows; an empty list is passed on.
        if (usersAdp != null) {
            adapter.setUsersAdp(usersAdp);
        }
    }

    @Override
    public void onDestroyView() {
        presenter.unregisterReceiver();
        super.onDestroyView();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * Builds a presenter only when none was set, using the host cast to MainActivity and its
     * presenter's user.
     */
    private void checkNullPresenter() {
        if (presenter == null){
            MainActivity activity = (MainActivity)getActivity();
            if (activity != null) {
                RatingOfUsersContract.Presenter presenter = RatingOfUsersContract.createPresenter(activity);
                presenter.setUserData(activity.getPresenter().getUser());
                setPresenter(presenter);
            }
        }
    }
}
