/*
 * Single-choice grid of the user's topic pictures. selectedItem holds at most one UiPicItemData.
 * Tapping a cover selects that picture, clears it if it is already selected, or moves the
 * selection from the old picture to the new one. Only the affected rows are refreshed, through
 * refreshItem, which finds their positions in items. The CheckBox is redrawn from selectedItem
 * whenever a row binds. setData drops the selection before new data is loaded.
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

import java.util.List;

import lon.ei.acncb.R;

/**
 * 自己主题的详细列表
 */

public class SinglePicAdapter extends SelectAdapter<UiPicItemData> {

    public SinglePicAdapter(Context context, List<UiPicItemData> uiPicList,
                            ImageLoader imageLoader) {
        super(context);
        setItems(uiPicList, false);
        this.imageLoader = imageLoader;
        selectedItem = null;
    }

    private UiPicItemData selectedItem;
    private ImageLoader imageLoader;

    @Override
    public RecyclerView.ViewHolder onCreateHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return createPicViewHolder(layoutInflater, viewGroup, viewType);
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder viewHolder, int position, Object o) {
        bindPicItem((SinglePicViewHolder) viewHolder, position, (UiPicItemData) o);
    }

    @Override
    public void setData(List<UiPicItemData> list, boolean resetPage) {
        // Cleared first so that no row of the new list comes up checked because of a picture from
        // the old list.
        selectedItem = null;
        super.setData(list, resetPage);
    }

    public SinglePicViewHolder createPicViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.new_item_pic_edit_select, parent, false);
        SinglePicViewHolder holder = new SinglePicViewHolder(view);
        return holder;
    }

    public void bindPicItem(SinglePicViewHolder holder, int position, UiPicItemData o) {
        holder.bind(position, o);
    }

    /**
     * 选中项的ViewHolder
     */
    class SinglePicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView cover;
        CheckBox checkBox;
        private UiPicItemData item;

        public SinglePicViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_pic);
            checkBox = itemView.findViewById(R.id.cb_select);
            // Only the cover takes clicks. The CheckBox only shows the state set by
            // updateCheckState.
            cover.setOnClickListener(this);
        }

        public void bind(int position, UiPicItemData data) {
            this.item = data;
            //bind数据
            if (item == null) {
                // A null item returns early, leaving a recycled row's previous image and check
                // mark.
                return;
            }
            imageLoader.loadImage(data.getSmall_pic(), cover);
            updateCheckState(data);
        }

        public void updateCheckState(UiPicItemData pic) {
            // Matched by id with equals, so a different object with the same id also shows as
            // checked. A null id on selectedItem would throw here.
            if (pic != null && selectedItem != null && selectedItem.getId().equals(pic.getId())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_pic) {
                toggleSelect(item);
            }
        }

        public void toggleSelect(UiPicItemData pic) {
            if (pic == null) {
                return;
            }
            // No selection yet: this picture becomes the selection and only its row is redrawn.
            if (selectedItem == null) {
                selectedItem = pic;
                refreshItem(pic);
            } else if (selectedItem == pic) {
                selectedItem = null;
                refreshItem(pic);
            } else {
                // Moving the selection from A to B redraws A (now unchecked) and B (now checked).
                // selectedItem is updated before either refresh so both rebinds read the new
                // value.
                UiPicItemData tempPic = selectedItem;
                selectedItem = pic;
                refreshItem(tempPic);
                refreshItem(pic);
            }
        }
    }

    /**
     * Assumes it is called after selectedItem has changed, since the rebind it triggers reads that
     * field.
     */
    private void refreshItem(UiPicItemData pic) {
        if (pic != null) {
            // indexOf matches by equals. A picture that is not in the current items gives -1, and
            // no row is notified.
            int position = items.indexOf(pic);
            if (position >= 0) {
                notifyItemChanged(position);
            }
        }
    }

    public UiPicItemData getSelectedItem() {
        return selectedItem;
    }

}
