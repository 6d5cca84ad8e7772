/*
 * Lists vassals in a RecyclerView, each row showing a display name and the vassal's bonus as a
 * locale-formatted whole number. setList only swaps the list reference, so the caller must notify
 * the adapter before the rows change on screen.
 */
package com.example.rom_pc.autopushups.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.entity.Vassal;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class VassalAdapter extends RecyclerView.Adapter<VassalAdapter.BaseHolder> {

    private List<Vassal> vassalList = new ArrayList<>();

    /**
     * Does not call notifyDataSetChanged. Rows already on screen keep their old values until the
     * adapter is notified.
     */
    public void setList(@NonNull List<Vassal> vassalList) {
        this.vassalList = vassalList;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vassal, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        holder.bindView(vassalList.get(position));
    }

    @Override
    public int getItemCount() {
        return vassalList.size();
    }


    class BaseHolder extends RecyclerView.ViewHolder {

        private TextView displayName, coinValue;

        BaseHolder(View view) {
            super(view);

            displayName = view.findViewById(R.id.displayName);
            coinValue = view.findViewById(R.id.coin_value);
        }

        public void bindView(Vassal vassal) {
            displayName.setText(vassal.getDisplayName());

            // The integer instance adds locale grouping and drops any fraction. For example, a
            // bonus of 12345 shows as "12,345" in an English locale.
            coinValue.setText(NumberFormat.getIntegerInstance().format(vassal.getVassalBonus()));
        }
    }
}
