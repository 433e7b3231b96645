/*
 * Topic grid with a view mode and an edit mode. In view mode, tapping a cover reports the topic
 * through onItemClick. In edit mode, the tap toggles the topic in selectedItems and each row shows
 * its CheckBox. setEditMode redraws all rows and clears the selection when leaving edit mode.
 * toggleSelectAll works only in edit mode, and setData empties the selection. Each of these
 * changes is reported to TopicEditListener, and check marks are recomputed from selectedItems on
 * every bind.
 */
package com.prisavia.haoduo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.imageload.ImageLoader;
import com.beltetec.lib.recycleview.adapter.SelectAdapter;

import java.util.ArrayList;
import java.util.List;

import lon.ei.acncb.R;

/**
 * 主题的编辑列表
 */

public class TopicEditAdapter extends SelectAdapter<UiTopicItemData> {

    public TopicEditAdapter(Context context, List<UiTopicItemData> data, ImageLoader imageLoader){
        super(context);
        setItems(data, false);
        this.imageLoader = imageLoader;
        // Adapters start in view mode, so CheckBoxes are hidden and taps go to onItemClick.
        editMode = false;
    }

    private ImageLoader imageLoader;
    /**
     * Membership uses contains and remove, which match by UiTopicItemData.equals.
     */
    private ArrayList<UiTopicItemData> selectedItems = new ArrayList();
    private boolean editMode = false;
    private TopicEditListener listener;

    public void setEditMode(boolean editMode){
        // Passing the current mode does nothing: no redraw and no callback.
        if (editMode != this.editMode) {
            if (!editMode) {
                // Leaving edit mode empties the selection before the redraw, so no stale check
                // marks remain. Only onEditModeChanged is called; onSelectionChanged is not, even
                // though the selection changed.
                selectedItems.clear();
            }
            this.editMode = editMode;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onEditModeChanged();
            }
        }
    }

    public boolean isEditMode(){
        return editMode;
    }

    @Override
    public void setData(List<UiTopicItemData> list, boolean resetPage) {
        // Cleared before super.setData so rebound rows come up unchecked. The listener is then
        // told the selection changed.
        selectedItems.clear();
        super.setData(list, resetPage);
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return createTopicEditViewHolder(layoutInflater, viewGroup, viewType);
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder viewHolder, int position, Object o) {
        bindTopicEditItem((TopicEditViewHolder) viewHolder, position, (UiTopicItemData) o);
    }

    public TopicEditViewHolder createTopicEditViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The new_item_topic_edit layout must provide iv_image, tv_name and cb_check, which the
        // holder looks up once.
        View view = inflater.inflate(R.layout.new_item_topic_edit, parent, false);
        TopicEditViewHolder holder = new TopicEditViewHolder(view);
        return holder;
    }

    public void bindTopicEditItem(TopicEditViewHolder holder, int position, UiTopicItemData o) {
        holder.bind(position, o);
    }

    /**
     * 编辑主题的ViewHolder
     */
    public class TopicEditViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView cover;
        TextView name;
        CheckBox checkBox;
        private UiTopicItemData item;

        public TopicEditViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_image);
            name = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.cb_check);
            cover.setOnClickListener(this);
        }

        public void bind(int position, UiTopicItemData data) {
            // Visibility is set before the null check, so even a row bound with null shows or
            // hides its CheckBox for the current mode.
            if (editMode) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            item = data;
            if (item != null) {
                name.setText(item.getStr_name());
                imageLoader.loadImage(item.getPic_url(), cover);
                // The check state is refreshed even in view mode, where the box is hidden, so it
                // is already correct when edit mode turns on.
                updateCheckState();
            }
        }

        /**
         * 更新选择框
         */
        private void updateCheckState() {
            // Checked exactly when selectedItems contains the bound item.
            if (selectedItems.contains(item)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_image) {
                // The same tap means select in edit mode and open in view mode. The mode is read
                // at click time, not at bind time.
                if (editMode) {
                    toggleSelect(item);
                } else {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            }
        }

        /**
         * 选中选项
         */
        public void toggleSelect(UiTopicItemData item) {
            if (selectedItems.contains(item)) {
                selectedItems.remove(item);
            } else {
                selectedItems.add(item);
            }
            // Only this row's box is refreshed. Other rows are unaffected because each toggle
            // changes just one item.
            updateCheckState();
            if (listener != null) {
                listener.onSelectionChanged();
            }
        }
    }

    /**
     * 全选
     */
    public void toggleSelectAll() {
        // Outside edit mode the call does nothing at all, and no callback fires.
        if (isEditMode()) {
            // With 4 topics and 4 selected, the selection is cleared. With 2 of the 4 selected, it
            // is cleared and then refilled with all 4, so no item appears twice.
            if (isAllSelected()) {
                selectedItems.clear();
            } else {
                selectedItems.clear();
                selectedItems.addAll(items);
            }
            notifyDataSetChanged();
            if (listener != null) {
                listener.onSelectionChanged();
            }
        }
    }

    public boolean isAllSelected() {
        // Compares only the sizes. An empty list with an empty selection counts as all selected,
        // so select-all then clears.
        return selectedItems.size() == items.size();
    }

    public ArrayList<UiTopicItemData> getSelectedItems() {
        // Returns the live list. Callers that change it affect the check marks drawn on the next
        // bind.
        return selectedItems;
    }

    public void setListener(TopicEditListener listener) {
        this.listener = listener;
    }

    public interface TopicEditListener {

        /**
         * 选中的内容改变
         */
        void onSelectionChanged();

        /**
         * 编辑模式改变
         */
        void onEditModeChanged();

        /**
         * item 被点击
         */
        void onItemClick(UiTopicItemData item);
    }
}
