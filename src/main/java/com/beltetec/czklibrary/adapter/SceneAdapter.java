/*
 * Shows story scenes as fixed-ratio tiles with a name, a background image, an edit icon and a
 * delete label. The constructor turns the given view width into the tile size. Each bind applies
 * that size to the SceneFrameLayout and loads the image through the ImageLoader. Clicks on the
 * image, edit icon or delete label go to one SceneActionListener together with the holder's
 * current item.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.author.UiAuthorSceneData;
import com.beltetec.czklibrary.imageload.ImageLoader;
import com.beltetec.czklibrary.view.SceneFrameLayout;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

public class SceneAdapter extends RecyclerListeners<UiAuthorSceneData, SceneAdapter.SceneViewHolder> {
    private ImageLoader imageLoader;
    private SceneActionListener listener;
    /**
     * Both stay 0 when the constructor gets a width of 0 or less.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;

    public SceneAdapter(Context context, List<UiAuthorSceneData> list, ImageLoader imageLoader, int viewWidth) {
        super(context, list);
        this.imageLoader = imageLoader;
        if(viewWidth>0){
            itemWidth = viewWidth;
            // Integer math with the multiply done first, so the ratio is applied before
            // truncation: width 373 gives 665, and width 300 gives 199500 / 373 = 534.
            itemHeight = viewWidth*665/373;
        }
    }

    @Override
    public SceneViewHolder createViewHolder(LayoutInflater mInflater, ViewGroup parent, int viewType) {
        return new SceneViewHolder(mInflater.inflate(R.layout.czk_item_story_scene,parent,false));
    }

    @Override
    public void bindItem(SceneViewHolder holder, int position, UiAuthorSceneData item) {
        holder.bind(position,item);
    }

    class SceneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SceneFrameLayout frame;
        private ImageView sceneImage, editIcon;
        private TextView nameView, deleteView;
        private UiAuthorSceneData data;

        public SceneViewHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.sfl_root);
            sceneImage = itemView.findViewById(R.id.iv_scene);
            editIcon = itemView.findViewById(R.id.iv_scene_edit);
            nameView = itemView.findViewById(R.id.tv_scene_name);
            deleteView = itemView.findViewById(R.id.tv_scene_delete);

            sceneImage.setOnClickListener(this);
            editIcon.setOnClickListener(this);
            deleteView.setOnClickListener(this);
        }

        public void bind(int position, UiAuthorSceneData item) {
            // The size is set on every bind, before the null check, so even a null item gets a
            // tile of the computed size.
            frame.setSceneSize(itemWidth,itemHeight);
            this.data = item;
            if (this.data != null) {
                nameView.setText(data.getName());
                imageLoader.loadSceneBackground(data.getImageRes(), sceneImage);
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped while no listener is set. The view id picks the callback; the
            // name text has no click handler, so it fires none.
            if (listener != null) {
                int vid = v.getId();
                if (vid == R.id.iv_scene) {
                    listener.onItemClick(v,data);
                } else if (vid == R.id.tv_scene_delete) {
                    listener.onDelete(v,data);
                } else if (vid == R.id.iv_scene_edit) {
                    listener.onEdit(v,data);
                }
            }
        }
    }

    /**
     * Can be set or replaced at any time, because clicks read the field when they happen.
     */
    public void setListener(SceneActionListener listener) {
        this.listener = listener;
    }

    public interface SceneActionListener {
        void onItemClick(View view,UiAuthorSceneData data);

        void onDelete(View view,UiAuthorSceneData data);

        void onEdit(View view,UiAuthorSceneData data);
    }
}
