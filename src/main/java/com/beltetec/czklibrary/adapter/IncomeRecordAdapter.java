/*
 * Shows income records, one row per CbRechargeData. Each row shows the record's creation time
 * split across two text fields, the amount converted from a penny count to yuan, and the subject
 * and body as the source and detail. The RecyclerListeners base holds the rows and hands each one
 * to bindItem, which passes it on to the holder.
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
import com.beltetec.czklibrary.data.cbentity.CbRechargeData;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

/**
 * 收益记录 列表adapter
 */
public class IncomeRecordAdapter extends RecyclerListeners<CbRechargeData, IncomeRecordAdapter.IncomeViewHolder> {

    public IncomeRecordAdapter(Context context, List arrayList) {
        super(context, arrayList);
    }

    @Override
    public IncomeViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new IncomeViewHolder(inflater.inflate(R.layout.czk_item_author_income_record, parent, false));
    }

    @Override
    public void bindItem(IncomeViewHolder holder, int i, CbRechargeData data) {
        holder.bind(i, data);
    }

    /**
     * 收益记录ViewHolder
     */
    class IncomeViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView; // 时间
        private TextView dataView; // 数据
        private TextView incomeView; // 收益
        private TextView fromView; // 来源
        private TextView incomeDetailView; // 收益详细

        public IncomeViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            dataView = itemView.findViewById(R.id.tv_data);
            incomeView = itemView.findViewById(R.id.tv_income);
            fromView = itemView.findViewById(R.id.tv_from);
            incomeDetailView = itemView.findViewById(R.id.tv_income_detail);
        }

        public void bind(int position, CbRechargeData item) {
            if (item != null) {
                // 创建时间
                String[] dataStr = FormatUtil.getDateTimeStrings(item.getCreated());
                if (dataStr != null) {
                    timeView.setText(dataStr[0]);
                    dataView.setText(dataStr[1]);
                }
                // 人民币
                incomeView.setText("¥" + (item.getPenny() / 100f));
                // 来源
                fromView.setText(item.getSubject());
                // detail
                incomeDetailView.setText(item.getBody());
            }
        }

    }

}
