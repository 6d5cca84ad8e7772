/*
 * Holds one row of a list that mixes bids with ads: viewType picks the row kind from ViewTypes,
 * and either bid or adView carries the content. onLoadProcess is a flag stored alongside, with no
 * logic here.
 */
package com.example.rom_pc.autopushups.entity;

import android.view.View;

public class AdBid {
    private int viewType;
    private Bid bid;
    private View adView;
    private boolean onLoadProcess;

    public Bid getBid() {
        return bid;
    }

    public void setBid(Bid bid) {
        this.bid = bid;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public boolean isOnLoadProcess() {
        return onLoadProcess;
    }

    public void setOnLoadProcess(boolean onLoadProcess) {
        this.onLoadProcess = onLoadProcess;
    }

    public static class ViewTypes{
        public static final int BID = 0;
        public static final int AD_APP_INSTALL = 1;
        public static final int AD_CONTEXT = 2;
    }
}
