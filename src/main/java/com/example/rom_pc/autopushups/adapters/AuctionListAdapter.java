/*
 * Shows a list of auctions in a RecyclerView, one card per auction with its image, title, status
 * line and action button. setList swaps in the data and the current user's id, then redraws every
 * row. Each bind decides between a running auction, which shows its completion date in white, and
 * a finished one, which shows red completion text. Finished auctions won by the current user get
 * an extra note. A tap on the button or on the clickable area reaches the OnClick callback given
 * to the constructor, along with that row's auction.
 */
package com.example.rom_pc.autopushups.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.entity.Auction;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AuctionListAdapter extends RecyclerView.Adapter<AuctionListAdapter.VHolder> {

    /**
     * Starts empty so getItemCount is 0 until setList is called.
     */
    private List<Auction> list = new ArrayList<>();
    private OnClick click;
    /**
     * Compared with each finished auction's user id to mark the ones this user won; null until
     * setList runs.
     */
    private String userId;

    public AuctionListAdapter(OnClick click) {
        this.click = click;
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auction, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, int position) {
        holder.bindView(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the given list reference rather than copying it, so the caller's later edits show up
     * on the next bind; a null list would fail in getItemCount.
     */
    public void setList(List<Auction> list, String uId) {
        this.list = list;
        userId = uId;
        notifyDataSetChanged();
    }

    class VHolder extends RecyclerView.ViewHolder {

        private ImageView vImg;
        private TextView tvTitle;
        private TextView tvDate;
        private TextView tvBtn;
        private View vButton;
        private View vClikcable;

        VHolder(View itemView) {
            super(itemView);

            vImg = itemView.findViewById(R.id.vImg);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDate = itemView.findViewById(R.id.tvDate);
            vButton = itemView.findViewById(R.id.btn_start);
            tvBtn = itemView.findViewById(R.id.tv_btn);
            vClikcable = itemView.findViewById(R.id.vClikcable);
        }

        @SuppressLint("SetTextI18n")
        public void bindView(Auction auction) {

            Picasso.get().load(auction.getImg()).into(vImg);
            tvTitle.setText(auction.getTitle());

            // The button only forwards its click to vClikcable, so both reach the same listener
            // set at the end of bindView.
            vButton.setOnClickListener(view -> vClikcable.performClick());

            tvDate.setText(R.string.date_of_completion);

            // A true status means the auction is still open: the label gets the completion date
            // and the button reads "participate". Otherwise the auction is treated as complete.
            if (auction.isStatus()) {
                // The pattern's leading space keeps the date apart from the label it is appended
                // to.
                CharSequence text = DateFormat.format(" dd MMM yyyy  HH:mm", auction.getDateOfCompletion());
                tvDate.setText(getContext().getString(R.string.date_of_completion) + text);
                tvBtn.setText(R.string.participate);
                tvDate.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                tvBtn.setText(R.string.view_text);

                // TextUtils.equals is null-safe and treats two nulls as equal, so an auction with
                // no user id also matches while userId is null.
                if (TextUtils.equals(auction.getUserId(), userId)) {
                    String youWon = getContext().getString(R.string.you_won);
                    String auctionComplete = getContext().getString(R.string.auction_is_complete);
                    tvDate.setText(String.format("%s (%s)", auctionComplete, youWon));
                } else {
                    tvDate.setText(R.string.auction_is_complete);
                }

                tvDate.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            }

            // Set again on every bind so the lambda captures this row's auction and replaces the
            // one left on a recycled holder.
            vClikcable.setOnClickListener(view -> click.onClick(vClikcable, auction));
        }

        private Context getContext() {
            return itemView.getContext();
        }
    }

    public interface OnClick {
        void onClick(View view, Auction auction);
    }
}
