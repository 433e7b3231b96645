/*
 * Shows an author's income records in a RecyclerView, one row per record, inflated from the
 * czk_item_author_income_record layout. Each row's holder finds its five text views once, then
 * fills them in bind. It splits the record's last-modified timestamp into two strings and writes
 * the amount with a sign.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.FormatUtil;
import com.beltetec.czklibrary.data.author.UiAuthorIncomeData;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

/**
 * 作者收益记录的Adapter
 */
public class AuthorIncomeAdapter extends RecyclerListeners<UiAuthorIncomeData, AuthorIncomeAdapter.IncomeViewHolder> {

    public AuthorIncomeAdapter(Context context, List<UiAuthorIncomeData> listData) {
        super(context, listData);
    }

    @Override
    public IncomeViewHolder createViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        return new IncomeViewHolder(inflater.inflate(R.layout.czk_item_author_income_record, viewGroup, false));
    }

    @Override
    public void bindItem(IncomeViewHolder holder, int position, UiAuthorIncomeData data) {
        // Delegates to the holder, so all per-row formatting lives in IncomeViewHolder.bind.
        holder.bind(position, data);
    }

    class IncomeViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView dateView;
        private TextView incomeView;
        private TextView fromView;
        private TextView detailView;

        public IncomeViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            dateView = itemView.findViewById(R.id.tv_data);
            incomeView = itemView.findViewById(R.id.tv_income);
            fromView = itemView.findViewById(R.id.tv_from);
            detailView = itemView.findViewById(R.id.tv_income_detail);

        }

        public void bind(int position, UiAuthorIncomeData data) {
            // A null record writes nothing, so the row keeps whatever it showed before.
            if (data == null) {
                return;
            }
            // The first element of the returned array goes to the time view and the second to the
            // date view; when the array is null both views are left untouched.
            String[] dateStr = FormatUtil.getDateTimeStrings(data.getLastModified());
            if (dateStr != null) {
                timeView.setText(dateStr[0]);
                dateView.setText(dateStr[1]);
            }
            // Only positive amounts get an explicit plus sign; a negative amount already carries
            // its minus from string conversion, so 5 shows "+5", -3 shows "-3" and 0 shows "0".
            incomeView.setText((data.getValue() > 0 ? "+" : "") + data.getValue());
            fromView.setText(data.getSubject());
            detailView.setText(data.getBody());


        }
    }

}
