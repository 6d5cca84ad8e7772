/*
 * Feeds the history RecyclerView from a list of TrainingAndAd items, each deciding its own row
 * kind through getViewType. onCreateViewHolder maps that type to a training row or one of two
 * native-ad holders. onBindViewHolder hands the item at the position to the holder's bindView.
 */
package com.example.rom_pc.autopushups.adapters.historyadapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.entity.TrainingAndAd;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<TrainingAndAd> trainingsAndAds = new ArrayList<>();

    public HistoryAdapter() {
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        BaseViewHolder result = null;
        // Type 0 uses the training layout; types 1 (content ad) and 2 (app-install ad) share
        // item_ad and differ only in holder class; any other type returns null.
        switch (type) {
            case 0:
                View itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_history_viewholder, viewGroup, false);
                result = new TrainingViewHolder(itemView);
                break;
            case 1:
                result = new AdContentHistoryHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_ad, viewGroup, false));
                break;
            case 2:
                result = new AdAppInstallHistoryHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_ad, viewGroup, false));
                break;
        }
        return result;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        baseViewHolder.bindView(trainingsAndAds.get(i));
    }

    @Override
    public int getItemCount() {
        return trainingsAndAds.size();
    }

    @Override
    public int getItemViewType(int position) {
        return trainingsAndAds.get(position).getViewType();
    }

    /**
     * Keeps the caller's list by reference rather than a copy and rebinds every row, so later
     * changes to that list need another notify call.
     */
    public void setTrainings(@NonNull List<TrainingAndAd> _trainingsAndAds) {
        this.trainingsAndAds = _trainingsAndAds;
        notifyDataSetChanged();
    }
}
