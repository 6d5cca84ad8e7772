/*
 * Screen for one auction, driven by AuctionContract.Presenter. onCreate binds the views, sets up
 * the bids list and attaches the presenter. It wires pull-to-refresh, the bid button and the form
 * button to the presenter, then passes the Auction from EXTRA_AUCTION to init before fetchData.
 * The presenter answers through the View callbacks, which only toggle visibility, set texts and
 * images, or open dialogs and FormUserActivity. The activity keeps no auction state of its own,
 * and onRestart and share also go back to the presenter.
 */
package com.example.rom_pc.autopushups.views.activitys;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.adapters.bidsadapter.BidsAdapter;
import com.example.rom_pc.autopushups.contract.AuctionContract;
import com.example.rom_pc.autopushups.entity.AdBid;
import com.example.rom_pc.autopushups.entity.Auction;
import com.example.rom_pc.autopushups.views.dialogs.DialogBid;
import com.example.rom_pc.autopushups.views.dialogs.DialogBidFinished;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.List;

/**
 * One auction: its lot, current bid, time left, the bids and, once complete, the winner's block.
 */
public class AuctionActivity extends ShareMenuActivity implements AuctionContract.View {
    /**
     * Key for the Serializable Auction extra. AuctionListActivity writes it, and showFormUser
     * reuses it when opening FormUserActivity.
     */
    public static final String EXTRA_AUCTION = "auction";

    private AuctionContract.Presenter presenter;
    /**
     * Created with the field, so onSetListBids always has an adapter. onCreate attaches it to the
     * RecyclerView.
     */
    private BidsAdapter adapter = new BidsAdapter();
    private SwipeRefreshLayout swipeRefresh;
    private ImageView ivImg;
    private TextView tvTitle;
    private TextView tvBid;
    private TextView tvDate;
    private View pbLoader;
    private Button btnBid;
    private View pbBidLoader;
    private View blockComplete;
    private Button btnForm;
    private View blockWinner;
    private ImageView ivWinnerLogo;
    private TextView tvWinnerName;
    private View pbBidsLoader;
    private View tvBidsEmpty;
    private RecyclerView rvBids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        ivImg = findViewById(R.id.iv_img);
        tvTitle = findViewById(R.id.tv_title);
        tvBid = findViewById(R.id.tv_bid);
        tvDate = findViewById(R.id.tv_date);
        pbLoader = findViewById(R.id.pb_loader);
        btnBid = findViewById(R.id.btn_bid);
        pbBidLoader = findViewById(R.id.pb_bid_loader);
        blockComplete = findViewById(R.id.ll_block_complete);
        btnForm = findViewById(R.id.btn_form);
        blockWinner = findViewById(R.id.ll_winner);
        ivWinnerLogo = findViewById(R.id.iv_winner_logo);
        tvWinnerName = findViewById(R.id.tv_winner_name);
        pbBidsLoader = findViewById(R.id.pb_bids_loader);
        tvBidsEmpty = findViewById(R.id.tv_bids_empty);
        rvBids = findViewById(R.id.rv_bids);
        rvBids.setLayoutManager(new LinearLayoutManager(this));
        rvBids.setAdapter(adapter);

        presenter = AuctionContract.createPresenter(this);
        // The view is attached before init and fetchData, so callbacks made during loading reach
        // this screen.
        presenter.onAttach(this);
        swipeRefresh.setOnRefreshListener(presenter::onRefresh);
        btnBid.setOnClickListener(presenter::onClickBtnBid);
        btnForm.setOnClickListener(presenter::onClickUsrForm);

        // getSerializableExtra gives null when the extra is absent, and init receives whatever is
        // there.
        presenter.init((Auction) getIntent().getSerializableExtra(EXTRA_AUCTION));
        presenter.fetchData();
    }

    /**
     * Back at the front (from the delivery form, for one): reload the auction and its bids.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only after onStop, not on the first start, so it does not repeat the
        // fetch from onCreate.
        presenter.onRefresh();
    }

    /**
     * DialogBid reads the presenter from its host.
     */
    public AuctionContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void showList() {
        rvBids.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideList() {
        rvBids.setVisibility(View.GONE);
    }

    @Override
    public void onSetBidCoin(long coin) {
        // Grouped by the device locale, e.g. 1234567 shows as "1,234,567" in an English locale.
        tvBid.setText(NumberFormat.getIntegerInstance().format(coin));
    }

    @Override
    public void onSetTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void showLoader() {
        pbLoader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        pbLoader.setVisibility(View.GONE);
        // Also stops the swipe spinner, so a pull-to-refresh ends with the same call that hides
        // the main loader.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onSetListBids(List<AdBid> arr_bids) {
        adapter.setBids(arr_bids);
    }

    @Override
    public void showLoaderBids() {
        pbBidsLoader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoaderBids() {
        pbBidsLoader.setVisibility(View.GONE);
    }

    @Override
    public void showBidEmpty() {
        tvBidsEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBidEmpty() {
        tvBidsEmpty.setVisibility(View.GONE);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void showLoaderBidAuction() {
        pbBidLoader.setVisibility(View.VISIBLE);
        // The button stays disabled while a bid is in flight, so repeated taps cannot start
        // another. hideLoaderBidAuction enables it again.
        btnBid.setEnabled(false);
    }

    @Override
    public void hideLoaderBidAuction() {
        pbBidLoader.setVisibility(View.GONE);
        btnBid.setEnabled(true);
    }

    @Override
    public void showErrorLoadData() {
        Toast.makeText(this, R.string.failed_to_load_data, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showUserLogo(String userLogo) {
        // The user shape stands in both while the logo loads and when it fails to load.
        Picasso.get().load(userLogo).placeholder(R.drawable.user_shape).error(R.drawable.user_shape).into(ivWinnerLogo);
    }

    @Override
    public void showUserName(String userName) {
        tvWinnerName.setText(userName);
    }

    @Override
    public void onSetDateWhite(String date) {
        tvDate.setText(date);
        // The colour is set on every call, so a date shown after the red completed state turns
        // white again.
        tvDate.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void onSetDateRed() {
        tvDate.setText(R.string.auction_is_complete);
        tvDate.setTextColor(ContextCompat.getColor(this, R.color.red));
    }

    @Override
    public void onSetImg(String url) {
        Picasso.get().load(url).into(ivImg);
    }

    /**
     * The winner's block: the delivery form button, its text telling whether the form is sent.
     */
    @Override
    public void showBlockForm(boolean filled) {
        // filled picks the label: true gives the sent text, false the fill-in text. The winner
        // block is hidden so that only one of the two shows.
        btnForm.setText(filled ? R.string.auction_form_sent : R.string.auction_fill_form);
        btnForm.setVisibility(View.VISIBLE);
        blockWinner.setVisibility(View.GONE);
    }

    @Override
    public void showBlockCompleate() {
        blockComplete.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBlockCompleate() {
        blockComplete.setVisibility(View.GONE);
    }

    @Override
    public void showFormUser(Auction auction) {
        // Passes the whole Auction under the same key. When the user comes back, onRestart reloads
        // the screen.
        startActivity(new Intent(this, FormUserActivity.class).putExtra(EXTRA_AUCTION, auction));
    }

    /**
     * Others than the winner see who won.
     */
    @Override
    public void showUserWinner() {
        blockWinner.setVisibility(View.VISIBLE);
        // Mirror of showBlockForm: it shows the winner and hides the form button.
        btnForm.setVisibility(View.GONE);
    }

    @Override
    public void showDailogBid() {
        // The tag lets the fragment manager find this dialog again.
        DialogBid.newInstance().show(getSupportFragmentManager(), "DialogBid");
    }

    @Override
    public void showDialogBidFinish() {
        DialogBidFinished.newInstance().show(getSupportFragmentManager(), "DialogBidFinished");
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void share() {
        // Overrides ShareMenuActivity's hook and leaves what is shared to the presenter.
        presenter.share();
    }
}
