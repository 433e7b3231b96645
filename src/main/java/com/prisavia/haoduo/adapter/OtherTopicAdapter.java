/*
 * Lists another user's topics, each row showing a cover image and a name, on top of SelectAdapter.
 * Creation and binding pass through createOtherTopicViewHolder and bindOtherTopicItem to
 * OtherTopicViewHolder.bind. The holder keeps the item it last bound so that onClick can hand that
 * item to the adapter's OtherTopicEditListener field.
 */
package com.prisavia.haoduo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.imageload.ImageLoader;
import com.beltetec.lib.recycleview.adapter.SelectAdapter;

import java.util.List;

import lon.ei.acncb.R;

/**
 * 其它人的主题列表
 */

public class OtherTopicAdapter extends SelectAdapter<UiTopicItemData> {

    public OtherTopicAdapter(Context context, List<UiTopicItemData> data, ImageLoader imageLoader) {
        super(context);
        // Items go to SelectAdapter.setItems. The loader is kept for every holder's bind.
        setItems(data, false);
        this.imageLoader = imageLoader;
    }

    private ImageLoader imageLoader;
    /**
     * Checked for null in OtherTopicViewHolder.onClick before it is called.
     */
    private OtherTopicEditListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return createOtherTopicViewHolder(layoutInflater, viewGroup, viewType);
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder viewHolder, int position, Object o) {
        bindOtherTopicItem((OtherTopicViewHolder) viewHolder, position, (UiTopicItemData) o);
    }

    public OtherTopicViewHolder createOtherTopicViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The new_item_person_images_other layout must contain iv_image and tv_group_name, which
        // the holder looks up once here instead of on each bind.
        View view = inflater.inflate(R.layout.new_item_person_images_other, parent, false);
        OtherTopicViewHolder holder = new OtherTopicViewHolder(view);
        return holder;
    }

    public void bindOtherTopicItem(OtherTopicViewHolder holder, int position, UiTopicItemData o) {
        holder.bind(position, o);
    }

    /**
     * 其它人的主题的项目视图容器
     */
    public class OtherTopicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView cover;
        TextView groupName;
        /**
         * Updated on every bind, so a recycled row reports the item it now shows, not the one it
         * was created for.
         */
        private UiTopicItemData item;

        public OtherTopicViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_image);
            groupName = itemView.findViewById(R.id.tv_group_name);
        }

        public void bind(int position, UiTopicItemData item) {
            this.item = item;
            //bind数据
            if (item != null) {
                imageLoader.loadImage(item.getPic_url(), cover);
                groupName.setText(item.getStr_name());
            }

        }

        @Override
        public void onClick(View v) {
            // Only a view with id tv_edit triggers the callback. Clicks from any other view are
            // ignored.
            if (v.getId() == R.id.tv_edit) {
                if (listener != null) {
                    listener.onEditClick(v, item);
                }
            }
        }
    }

    /**
     * Receives the clicked view and the bound item, which can be null if the row was bound with
     * null.
     */
    public interface OtherTopicEditListener {
        /**
         * 点击编辑
         */
        void onEditClick(View editButton, UiTopicItemData item);
    }
}
