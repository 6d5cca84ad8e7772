/*
 * Lists auctions through AuctionListContract.Presenter. onCreate attaches the presenter, gives it
 * to the adapter as the item click handler and calls initData. Results come back through
 * onSetListAuction, which passes the list and the user id to the adapter. The loader and
 * empty-text callbacks only toggle visibility, and openAuctionActivity starts the detail screen.
 */
package com.example.rom_pc.autopushups.views.activitys;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.adapters.AuctionListAdapter;
import com.example.rom_pc.autopushups.contract.AuctionListContract;
import com.example.rom_pc.autopushups.entity.Auction;

import java.util.List;

/**
 * The list of auctions; a tap opens the auction's screen.
 */
public class AuctionListActivity extends ShareMenuActivity implements AuctionListContract.View {

    private AuctionListContract.Presenter presenter;
    private AuctionListAdapter adapter;
    private View pbLoader;
    private View tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_list);
        setTitle(R.string.auctions);
        pbLoader = findViewById(R.id.pb_loader);
        tvEmpty = findViewById(R.id.tv_empty);

        presenter = AuctionListContract.createPresenter(this);
        // The view is attached before the adapter is built and before initData, so the first
        // callbacks find a view.
        presenter.onAttach(this);

        // The presenter is the adapter's click handler.
        adapter = new AuctionListAdapter(presenter);
        RecyclerView rvAuctions = findViewById(R.id.rv_auctions);
        rvAuctions.setLayoutManager(new LinearLayoutManager(this));
        rvAuctions.setAdapter(adapter);

        // Called last, once the RecyclerView has its adapter, so a list delivered at once has
        // somewhere to go.
        presenter.initData();
    }

    @Override
    public void onSetListAuction(List<Auction> auctions, String userId) {
        // The adapter receives the user id together with the list.
        adapter.setList(auctions, userId);
    }

    @Override
    public void showLoader() {
        pbLoader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        pbLoader.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        tvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmpty() {
        tvEmpty.setVisibility(View.GONE);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void openAuctionActivity(View view, Auction auction) {
        // The view argument is not used. The Auction is passed whole as a Serializable extra under
        // AuctionActivity.EXTRA_AUCTION.
        startActivity(new Intent(this, AuctionActivity.class).putExtra(AuctionActivity.EXTRA_AUCTION, auction));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void share() {
        presenter.share();
    }
}
