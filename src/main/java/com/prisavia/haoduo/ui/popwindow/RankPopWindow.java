/*
 * A focusable dropdown that lists sort options in hd_pop_rank's ListView through RankPopAdapter.
 * setData gives the adapter the options and the one to mark as selected. A tap on a row closes the
 * popup, then passes the row view, its position and the adapter's RankData at that position to the
 * listener stored by setItemClickListener.
 */
package com.prisavia.haoduo.ui.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.prisavia.haoduo.adapter.RankPopAdapter;
import com.prisavia.haoduo.data.uidata.RankData;

import java.util.List;

import lon.ei.acncb.R;

/**
 * 选择排序方式的弹窗，选中项标红
 */
public class RankPopWindow extends PopupWindow {

    public interface ItemClickListener {
        void onItemClick(View v, int position, RankData rankData);
    }

    /**
     * Declares no methods of its own, so any instance of it can be passed where an
     * ItemClickListener is expected.
     */
    public interface OnRankItemClickListener extends ItemClickListener {
    }

    private RankPopAdapter adapter;
    /**
     * Null until setItemClickListener is called; a later call replaces it.
     */
    private ItemClickListener itemClickListener;

    public RankPopWindow(Activity activity) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.hd_pop_rank, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));

        ListView listView = view.findViewById(R.id.lv_list);
        // Created with null for its list; rows come from setData.
        adapter = new RankPopAdapter(activity, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The popup is dismissed before the listener runs, and also when no listener is
                // set.
                dismiss();
                // Without a listener, a tap only closes the popup.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, adapter.getItem(position));
                }
            }
        });
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 设置排序列表和当前选中的排序
     */
    public void setData(List<RankData> list, RankData selected) {
        // The highlighted option is handed over first, then the list itself, so the adapter has
        // both before it gets the new items.
        adapter.setSelectedRank(selected);
        adapter.setItems(list, true);
    }
}
