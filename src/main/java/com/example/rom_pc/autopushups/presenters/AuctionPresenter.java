/*
 * Presenter for one auction's detail screen. init stores the auction in the model and logs an
 * analytics event, and fetchData starts loading, then observes two LiveData streams. Auction
 * updates redraw the header (image, title, time left, current bid, completion block), and bid
 * updates redraw the bid list with ad rows added. A bid goes through onClickBtnBid, which loads
 * user data before the bid dialog opens, and then onBid, which rewrites the auction, adds a bid
 * record and broadcasts the coin change locally.
 */
package com.example.rom_pc.autopushups.presenters;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.contract.AuctionContract;
import com.example.rom_pc.autopushups.contract.MainContract;
import com.example.rom_pc.autopushups.entity.AdBid;
import com.example.rom_pc.autopushups.entity.Auction;
import com.example.rom_pc.autopushups.entity.Bid;
import com.example.rom_pc.autopushups.utils.Analytics;
import com.example.rom_pc.autopushups.utils.GlobalTime;
import com.example.rom_pc.autopushups.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AuctionPresenter extends AuctionContract.Presenter {


    @Override
    public void share() {
        Intent sendIntent = new Intent();
        sendIntent.setType("text/plain");
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getView().getContext().getString(R.string.app_name));

        String link =  "com.autopushups.sport";
        sendIntent.putExtra(Intent.EXTRA_TEXT, getView().getContext().getString(R.string.share_text, link));


        Intent shareIntent = Intent.createChooser(sendIntent, getView().getContext().getString(R.string.share));
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getView().startActivity(shareIntent);
    }



    @Override
    public void onRefresh() {
        // Only starts the reloads; the observers registered in fetchData deliver the results to
        // the view.
        getModel().loadData();
        getModel().loadDataBids();
    }

    @Override
    public void init(Auction auction) {
        // Must run before fetchData, because setting and the date code read the model's auction
        // right away.
        getModel().setAuction(auction);
        Analytics.create(getView().getContext()).trackAuctionActivity(getModel().getUserId());
    }

    @Override
    public void fetchData() {
        // The header is drawn from the auction already passed in, and loaders are shown, before
        // the observers are attached.
        loadDataScreen();
        getModel().getAuctionObs().observe(getView().getLifecycleOwner(),  this::onChangedData);
        getModel().getListBidsObs().observe(getView().getLifecycleOwner(),  this::onChangedBids);
    }

    private void onChangedBids(List<Bid> bids) {
        // Each Bid is wrapped in an AdBid with its default view type, so ad rows can share the
        // same list; the bid loader is hidden whatever the outcome.
        List<AdBid> adBids = new ArrayList<>();
        for (Bid bid : bids) {
            AdBid adBid = new AdBid();
            adBid.setBid(bid);
            adBids.add(adBid);
        }
        if (!adBids.isEmpty()) {
            getView().showList();
            getView().hideBidEmpty();
            getView().onSetListBids(adCfg(adBids));
        } else {
            getView().hideList();
            getView().showBidEmpty();
        }
        getView().hideLoaderBids();
    }


    private List<AdBid> adCfg(List<AdBid> adBids) {
        // Works on a copy, so the list passed in is not changed.
        List<AdBid> result = new ArrayList<>(adBids);
        // Each index is checked against the size after the earlier inserts. With 20 bids an
        // install ad goes in at 1 (21 items), then a context ad at 17 (22 items), and nothing is
        // added at 31 or 43.
        if (result.size() > 1) {
            AdBid adBid = new AdBid();
            adBid.setViewType(AdBid.ViewTypes.AD_APP_INSTALL);
            result.add(1, adBid);
        }
        if (result.size() > 17) {
            AdBid adBid = new AdBid();
            adBid.setViewType(AdBid.ViewTypes.AD_CONTEXT);
            result.add(17, adBid);
        }
        if (result.size() > 31) {
            AdBid adBid = new AdBid();
            adBid.setViewType(AdBid.ViewTypes.AD_APP_INSTALL);
            result.add(31, adBid);
        }
        if (result.size() > 43) {
            AdBid adBid = new AdBid();
            adBid.setViewType(AdBid.ViewTypes.AD_CONTEXT);
            result.add(43, adBid);
        }
        return result;
    }

    @Override
    public void loadDataScreen() {
        setting();
        getModel().loadData();
        getView().showLoader();

        getModel().loadDataBids();
        getView().hideBidEmpty();
        showLoaderBids();
    }

    private void showLoaderBids() {
        // The loader replaces the list only while no bids are cached; if the LiveData already
        // holds bids, they stay visible during the reload.
        List<Bid> value = getModel().getListBidsObs().getValue();
        if (value == null || value.isEmpty()) {
            getView().showLoaderBids();
            getView().hideList();
            getView().hideBidEmpty();
        }
    }

    @Override
    public void onClickBtnBid(View view) {
       // A true status is treated as a running auction throughout this class; a finished auction
       // gets the finished dialog instead.
       if (getModel().getAuction().isStatus()) {
           getView().showLoaderBidAuction();
           // The bid dialog opens only after user data loads, and the bid loader is hidden on both
           // success and error.
           getModel().loadUserDataObs().subscribe(user -> {
               getView().showDailogBid();
               getView().hideLoaderBidAuction();
           }, e -> {
               getView().showErrorLoadData();
               getView().hideLoaderBidAuction();
           });
       } else {
           getView().showDialogBidFinish();
       }
    }

    @Override
    public void onBid(double bid) {
        // This reads the auction's bid before it is overwritten below, so realBid is the previous
        // bid times COMMISIA; for example, a previous bid of 100 gives 100 × COMMISIA, which is
        // then subtracted from the user's sportcoin.
        double realBid = getModel().getAuction().getBid() * AuctionContract.COMMISIA;
        double dbSportCoin = getModel().getUser().getSportcoin() - realBid;

        getModel().setDbSportCoin(dbSportCoin);



        Auction auction = getModel().getAuction();
        auction.setUserLogo(getModel().getUser().getPhotoUrl());
        auction.setUserName(getModel().getUser().getDisplayName());
        auction.setUserId(getModel().getUser().getUserId());
        // The auction stores the bid truncated to a long, while the Bid record below keeps the
        // double.
        auction.setBid((long) bid);
        getModel().updAuction(auction);

        Bid userBid = new Bid();
        userBid.setUserId(getModel().getUser().getUserId());
        userBid.setUserLogo(getModel().getUser().getPhotoUrl());
        userBid.setUserName(getModel().getUser().getDisplayName());
        // The bid time comes from GlobalTime's real time, not from the device clock.
        userBid.setTime(GlobalTime.getInstance().getRealTime());
        userBid.setSum(bid);
        getModel().addBid(userBid);

        Intent intent = new Intent(MainContract.ACTION_CHANG_COIN_AUCTION);
        // The broadcast carries realBid truncated to a long, not the new bid amount.
        intent.putExtra(MainContract.EXTRA_CHANG_COIN_AUCTION, (long) realBid);
        LocalBroadcastManager.getInstance(getView().getContext()).sendBroadcast(intent);
    }

    @Override
    public void onClickUsrForm(View view) {
        getView().showFormUser(getModel().getAuction());
    }

    private void onChangedData(Auction auction) {
        // The emitted auction is ignored; setting reads the model's auction instead.
        setting();
        getView().hideLoader();
    }

    private void setting() {
        getView().onSetImg(getModel().getAuction().getImg());
        getView().onSetTitle(getModel().getAuction().getTitle());
        cfgDate();
        getView().onSetBidCoin(getModel().getAuction().getBid());
        cfgStatus();
    }

    private void cfgStatus() {
        // For a finished auction, the user whose id matches the auction's user id sees the form
        // block, flagged by whether all six contact fields are non-empty. Anyone else sees the
        // winner's logo and, when present, the winner's name.
        if (getModel().getAuction().isStatus()) {
            getView().hideBlockCompleate();
        } else {
            getView().showBlockCompleate();
            if (TextUtils.equals(getModel().getAuction().getUserId(), getModel().getUserId())) {
                boolean isFormFilled = !TextUtils.isEmpty(getModel().getAuction().getName())
                        && !TextUtils.isEmpty(getModel().getAuction().getAddress())
                        && !TextUtils.isEmpty(getModel().getAuction().getCity())
                        && !TextUtils.isEmpty(getModel().getAuction().getCountry())
                        && !TextUtils.isEmpty(getModel().getAuction().getTelegram())
                        && !TextUtils.isEmpty(getModel().getAuction().getSmLink());
                getView().showBlockForm(isFormFilled);
            } else {
                getView().showUserWinner();
                getView().showUserLogo(getModel().getAuction().getUserLogo());
                String userName = getModel().getAuction().getUserName();
                if (!TextUtils.isEmpty(userName)) {
                    getView().showUserName(userName);
                }
            }
        }
    }


    private void cfgDate() {
        if (getModel().getAuction().isStatus()) {
            showDateUntilCompletion();
        } else {
            getView().onSetDateRed();
        }
    }

    private void showDateUntilCompletion() {
        // If GlobalTime has no synced time yet, a loading text is shown and the countdown is drawn
        // once sync emits; on error a no-connection text is shown. The text changes only when
        // setting runs again.
        if (GlobalTime.getInstance().isInitialize()) {
            calcAndShowDate(GlobalTime.getInstance().getRealTime());
        } else {
            getView().onSetDateWhite(getView().getContext().getString(R.string.loading));
            GlobalTime.getInstance().sync().subscribe(this::calcAndShowDate,
                    e -> getView().onSetDateWhite(getView().getContext().getString(R.string.no_internet_connection_available)));
        }
    }

    private void calcAndShowDate(Long time) {
        // Times are in milliseconds. A remainder of 60000 or less, including a negative one after
        // completion, shows the less-than-a-minute text, while 90000 left is formatted by
        // Utils.timeFormatedText.
        long difference = getModel().getAuction().getDateOfCompletion() - time;
        if (difference > 60000) {
            String text = getView().getContext().getString(R.string.time_left_until);
            String formatedTime = Utils.timeFormatedText(getView().getContext(), difference);
            getView().onSetDateWhite(text + formatedTime);
        } else {
            String text = getView().getContext().getString(R.string.time_left_until);
            String lessThanMinut = getView().getContext().getString(R.string.less_thana_minute);
            getView().onSetDateWhite(text + " " + lessThanMinut);
        }
    }
}
