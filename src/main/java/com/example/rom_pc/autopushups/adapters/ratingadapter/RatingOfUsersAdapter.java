/*
 * Feeds a RecyclerView with rating rows. Each RUserAdp's view type picks the holder class in
 * onCreateViewHolder, and onBindViewHolder passes the item at that position to the holder's
 * bindView.
 */
package com.example.rom_pc.autopushups.adapters.ratingadapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.entity.RUserAdp;

import java.util.ArrayList;
import java.util.List;

public class RatingOfUsersAdapter extends RecyclerView.Adapter<BaseVHolder> {

    /**
     * Starts empty so getItemCount is 0 until setUsersAdp is called.
     */
    private List<RUserAdp> usersAdp = new ArrayList<>();

    public RatingOfUsersAdapter() {
    }

    public void setUsersAdp(@NonNull List<RUserAdp> usersAdp) {
        // Keeps the caller's list itself, and notifyDataSetChanged rebinds every row; later edits
        // to that list need another notify.
        this.usersAdp = usersAdp;
        notifyDataSetChanged();
    }

    @Override
    public BaseVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case RUserAdp.ViewType.CURRENT_USER:
                return new CurrentUserVHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_current_user, parent, false));
            case RUserAdp.ViewType.USER:
                return new UserVHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_user, parent, false));
            // Both ad types inflate the same item_ad layout; only the holder class, and with it
            // the ad format requested, differs.
            case RUserAdp.ViewType.AD_APP_INSTALL:
                return new AdAppInstallVHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_ad, parent, false));
            case RUserAdp.ViewType.AD_CONTENT:
                return new AdContentVHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_ad, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseVHolder holder, int position) {
        holder.bindView(usersAdp.get(position));
    }

    @Override
    public int getItemCount() {
        return usersAdp.size();
    }

    @Override
    public int getItemViewType(int position) {
        return usersAdp.get(position).getViewTipe();
    }


}
