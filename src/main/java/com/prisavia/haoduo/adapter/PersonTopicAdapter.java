/*
 * Shows the user's own topics, each row with a cover, a name, a formatted hot value and an edit
 * button. The edit button's visibility follows the editable flag given to the constructor.
 * Creation and binding pass through createPersonViewHolder and bindTopicItem to
 * PersonTopicViewHolder.bind. Each holder registers itself as its edit button's click handler and
 * passes the item it last bound to the listener installed by setListener.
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
import com.prisavia.haoduo.format.FormatUtils;
import com.prisavia.haoduo.imageload.ImageLoader;
import com.beltetec.lib.recycleview.adapter.SelectAdapter;

import java.util.List;

import lon.ei.acncb.R;

/**
 * 主题的导航
 */

public class PersonTopicAdapter extends SelectAdapter<UiTopicItemData> {

    public PersonTopicAdapter(Context context, List<UiTopicItemData> data,
                              boolean editable, ImageLoader imageLoader){
        super(context);
        setItems(data, false);
        this.imageLoader = imageLoader;
        // Fixed per adapter instance. Every bind reads it, so all rows show or hide the edit
        // button together.
        this.editable = editable;
    }

    private ImageLoader imageLoader;
    /**
     * Read at click time, so a listener set after rows are bound still receives their clicks.
     */
    private PersonTopicEditListener listener;
    private boolean editable = false;

    @Override
    public RecyclerView.ViewHolder onCreateHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return createPersonViewHolder(layoutInflater, viewGroup, viewType);
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder viewHolder, int position, Object o) {
        bindTopicItem((PersonTopicViewHolder) viewHolder, position, (UiTopicItemData) o);
    }

    public PersonTopicViewHolder createPersonViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The new_item_person_images layout must provide iv_image, tv_group_name, tv_hots and
        // tv_edit, because the holder looks them up once when it is created.
        View view = inflater.inflate(R.layout.new_item_person_images, parent, false);
        PersonTopicViewHolder holder = new PersonTopicViewHolder(view);
        return holder;
    }

    public void bindTopicItem(PersonTopicViewHolder holder, int position, UiTopicItemData o) {
        holder.bind(position, o);
    }

    /**
     * 自己的主题的项目视图容器
     */
    public class PersonTopicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView cover;
        TextView groupName;
        TextView editButton;
        TextView hotText;
        private UiTopicItemData item;

        public PersonTopicViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_image);
            groupName = itemView.findViewById(R.id.tv_group_name);
            hotText = itemView.findViewById(R.id.tv_hots);
            editButton = itemView.findViewById(R.id.tv_edit);
            // Only the edit button gets this handler, so onClick only sees tv_edit clicks.
            editButton.setOnClickListener(this);
        }

        public void bind(int position, UiTopicItemData item) {
            this.item = item;
            //bind数据
            if (item != null) {
                imageLoader.loadImage(item.getPic_url(), cover);
                groupName.setText(item.getStr_name());
                // The hot count from getHot is turned into display text by
                // FormatUtils.formatDuration.
                hotText.setText(FormatUtils.formatDuration(item.getHot()));
            }
            // Runs even for a null item, so a recycled row's edit button visibility is reset on
            // every bind.
            if (editable) {
                editButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_edit) {
                if (listener != null) {
                    // The item can be null if this row was last bound with null.
                    listener.onEditClick(v,item);
                }
            }
        }
    }

    /**
     * Passing null stops edit callbacks, because onClick checks for null first.
     */
    public void setListener(PersonTopicEditListener listener){
        this.listener = listener;
    }

    public interface PersonTopicEditListener{

        /**
         * 点击编辑
         */
        void onEditClick(View editButton,UiTopicItemData item);
    }

}
