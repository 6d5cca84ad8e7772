/*
 * Holder for a regular bid row, filled from the Bid inside an AdBid. It shows the bidder's name
 * and avatar, the bid sum as a grouped whole number, and the bid time.
 */
package com.example.rom_pc.autopushups.adapters.bidsadapter;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.entity.AdBid;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;

public class BidsVHolder extends BaseVHolder {

    private TextView tvUserName;
    private ImageView circleImageView;
    private TextView txBid;
    private TextView tvDate;

    BidsVHolder(View itemView) {
        super(itemView);
        this.tvUserName = itemView.findViewById(R.id.tvUserName);
        this.circleImageView = itemView.findViewById(R.id.circleImageView);
        this.txBid = itemView.findViewById(R.id.tx_bid);
        this.tvDate = itemView.findViewById(R.id.tvDate);
    }

    @Override
    public void bindView(AdBid adBid) {
        tvUserName.setText(adBid.getBid().getUserName());

        Picasso.get()
                .load(adBid.getBid().getUserLogo())
                .placeholder(R.drawable.user_shape)
                .error(R.drawable.user_shape)
                .into(circleImageView);

        // Locale grouping with no fraction; in an English locale a sum of 1500 reads "1,500".
        txBid.setText(NumberFormat.getIntegerInstance().format(adBid.getBid().getSum()));

        // No leading space here, unlike the auction list, because the date stands alone in its own
        // view.
        CharSequence text = DateFormat.format("dd MMM yyyy  HH:mm", adBid.getBid().getTime());
        tvDate.setText(text);
    }


}
