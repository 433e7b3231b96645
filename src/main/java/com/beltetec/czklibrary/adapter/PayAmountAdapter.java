/*
 * Shows payment amount tiles, each with a price, a zkb amount and a cover image from the item's
 * drawable id. The RecyclerListeners base holds the list, createViewHolder inflates
 * czk_item_pay_count, and bindItem fills the holder. Every tile's price background is tinted with
 * the theme colour read in the constructor.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.uidata.PayAmountData;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

public class PayAmountAdapter extends RecyclerListeners<PayAmountData, PayAmountAdapter.PayAmountViewHolder> {
    private int bgColor;

    public PayAmountAdapter(Context context, List list) {
        super(context, list);
        // The theme colour is read once here and used as the tile colour. A theme change after
        // construction does not reach this adapter.
        bgColor = AppContext.getInstance().getThemeColor();
    }

    @Override
    public PayAmountViewHolder createViewHolder(LayoutInflater mInflater, ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.czk_item_pay_count,parent,false);
        return new PayAmountViewHolder(view);
    }

    @Override
    public void bindItem(PayAmountViewHolder viewHolde, int position, PayAmountData item) {
        (viewHolde).bind(item,position);
    }

    public class PayAmountViewHolder extends RecyclerView.ViewHolder {
        TextView rmbText;
        TextView zkbText;
        ImageView coverImage;
        PayAmountData data;
        View rootView;
        GradientDrawable background;
        public PayAmountViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.ll_root);
            rmbText = itemView.findViewById(R.id.tv_rmb_amount);
            zkbText = itemView.findViewById(R.id.tv_zkb_amount);
            coverImage = itemView.findViewById(R.id.iv_cover);
            // The price text's background must be a GradientDrawable or this cast throws. Tinting
            // here colours each holder once, when it is created, not on every bind.
            background =  (GradientDrawable)rmbText.getBackground();
            if(background!=null){
                background.setColor(bgColor);
            }
        }

        public void bind(PayAmountData data, int position) {
            this.data = data;
            // A null item leaves the recycled holder's old texts and image in place.
            if(data!=null){
                // An amount of 6 shows as "¥ 6".
                rmbText.setText("¥ "+ this.data.getRmb_amount());
                zkbText.setText(String.valueOf(this.data.getZkb_amount()));
                // getBg must return a drawable resource id.
                coverImage.setImageResource(data.getBg());
            }

        }

    }
}
