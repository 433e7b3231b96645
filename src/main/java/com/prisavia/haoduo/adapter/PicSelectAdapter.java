/*
 * Multi-select grid of the user's topic pictures. Tapping a cover toggles that picture in
 * selectedPics, redraws that row's CheckBox and notifies the PicSelectListener. toggleSelectAll
 * switches between selecting nothing and selecting every entry of items, then redraws all rows.
 * setData empties the selection before new data is loaded. The check state is recomputed from
 * selectedPics on each bind, so the list holds the selection and the CheckBox only mirrors it.
 */
package com.prisavia.haoduo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.imageload.ImageLoader;
import com.beltetec.lib.recycleview.adapter.SelectAdapter;

import java.util.ArrayList;
import java.util.List;

import lon.ei.acncb.R;

/**
 * 自己主题的详细列表
 */

public class PicSelectAdapter extends SelectAdapter<UiPicItemData> {

    public PicSelectAdapter(Context context, List<UiPicItemData> uiPicList,
                            ImageLoader imageLoader) {
        super(context);
        setItems(uiPicList, false);
        this.imageLoader = imageLoader;
        // Starts empty. Every later change to the selection goes through toggleSelect,
        // toggleSelectAll or setData.
        selectedPics = new ArrayList<>();
    }

    private PicSelectListener listener;
    /**
     * Membership is tested with contains and remove, which match by UiPicItemData.equals.
     */
    private List<UiPicItemData> selectedPics;
    private ImageLoader imageLoader;

    @Override
    public RecyclerView.ViewHolder onCreateHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return createPicViewHolder(layoutInflater, viewGroup, viewType);
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder viewHolder, int position, Object o) {
        bindPicItem((PicSelectViewHolder) viewHolder, position, (UiPicItemData) o);
    }

    @Override
    public void setData(List<UiPicItemData> list, boolean resetPage) {
        // Cleared before super.setData, so rows bound to the new data come up unchecked. The
        // listener is told after the data is in place.
        selectedPics.clear();
        super.setData(list, resetPage);
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    public PicSelectViewHolder createPicViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.new_item_pic_edit_select, parent, false);
        PicSelectViewHolder holder = new PicSelectViewHolder(view);
        return holder;
    }

    public void bindPicItem(PicSelectViewHolder holder, int position, UiPicItemData o) {
        holder.bind(position, o);
    }

    /**
     * 选择监听器
     */
    public interface PicSelectListener {
        void onSelectionChanged();
    }

    /**
     * 选中项的ViewHolder
     */
    class PicSelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView cover;
        CheckBox checkBox;
        private UiPicItemData item;

        public PicSelectViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_pic);
            checkBox = itemView.findViewById(R.id.cb_select);
            // Only the cover is clickable. The CheckBox just shows the state set by
            // updateCheckState.
            cover.setOnClickListener(this);
        }

        public void bind(int position, UiPicItemData data) {
            this.item = data;
            //bind数据
            if (item == null) {
                return;
            }
            imageLoader.loadImage(data.getSmall_pic(), cover);
            updateCheckState(data);
        }

        public void updateCheckState(UiPicItemData pic) {
            // The box is checked exactly when selectedPics contains the picture, so a rebound row
            // always matches the list.
            if (selectedPics.contains(pic)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_pic) {
                // Toggling comes before updateCheckState so the row reads the new state. Only this
                // row is redrawn, and no adapter notification is sent.
                toggleSelect(item);
                updateCheckState(item);
                if (listener != null) {
                    listener.onSelectionChanged();
                }
            }
        }

        public void toggleSelect(UiPicItemData pic) {
            // A null picture changes nothing. onClick still refreshes the box and calls the
            // listener afterwards.
            if (pic == null) {
                return;
            }
            if (selectedPics.contains(pic)) {
                selectedPics.remove(pic);
            } else {
                selectedPics.add(pic);
            }
        }
    }

    public void setListener(PicSelectListener listener) {
        this.listener = listener;
    }

    public void toggleSelectAll() {
        // With 5 items and 5 selected, the selection is cleared. With 3 of the 5 selected, it is
        // cleared and then refilled with all 5, and clearing first keeps any entry from appearing
        // twice.
        if (isAllSelected()) {
            selectedPics.clear();
        } else {
            selectedPics.clear();
            selectedPics.addAll(items);
        }
        // Every visible row is rebound so all CheckBoxes pick up the new selection.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    /**
     * Returns the live list. Changes a caller makes to it affect what rows show the next time they
     * bind.
     */
    public List<UiPicItemData> getSelectedPics() {
        return selectedPics;
    }

    public boolean isAllSelected() {
        // Compares only the sizes. With no items and no selection this gives 0 == 0, so
        // toggleSelectAll on an empty list takes the clearing branch.
        return selectedPics.size() == items.size();
    }

}
