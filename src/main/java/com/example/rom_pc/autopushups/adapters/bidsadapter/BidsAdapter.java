/*
 * Feeds a mixed bids list into a RecyclerView. Each AdBid reports its own view type, and that type
 * picks a holder: a content ad holder, an app-install ad holder, or a regular bid holder. Binding
 * is left to each holder's bindView. setBids replaces the whole list and refreshes every row.
 */
package com.example.rom_pc.autopushups.adapters.bidsadapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.entity.AdBid;

import java.util.ArrayList;
import java.util.List;

public class BidsAdapter extends RecyclerView.Adapter<BaseVHolder> {

    private List<AdBid> bids = new ArrayList<>();

    /**
     * Keeps the caller's list, not a copy; a null list would fail in getItemCount.
     */
    public void setBids(List<AdBid> bids) {
        this.bids = bids;
        notifyDataSetChanged();
    }

    /**
     * Taking the type from the bid makes RecyclerView reuse holders only within one type, so an ad
     * holder is never bound to a plain bid.
     */
    @Override
    public int getItemViewType(int position) {
        return bids.get(position).getViewType();
    }

    @NonNull
    @Override
    public BaseVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // 2: native content ad, 1: native app install ad, otherwise a regular bid
        if (viewType == AdBid.ViewTypes.AD_CONTEXT) {
            // Both ad kinds share the item_ad_bids layout and differ only in the ad view inflated
            // into its placeholder.
            return new AdContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_bids, parent, false));
        } else if (viewType == AdBid.ViewTypes.AD_APP_INSTALL) {
            return new AdAppInstalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_bids, parent, false));
        } else {
            return new BidsVHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bid, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseVHolder holder, int position) {

        holder.bindView(bids.get(position));
    }

    @Override
    public int getItemCount() {
        return bids.size();
    }


}
