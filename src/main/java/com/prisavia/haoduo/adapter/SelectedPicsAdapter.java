/*
 * Grid of chosen local image files with an add tile at the end. getItemCount is paths.size() plus
 * one while canAddMore allows more, and isAddItem marks that last position. Each holder remembers
 * the position it was bound to. Tapping the delete icon removes that path and redraws everything.
 * Tapping the image passes the position to SelectedPicClickListener, and the caller can check
 * isAddItem to tell the add tile from a picture.
 */
package com.prisavia.haoduo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisavia.haoduo.imageload.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lon.ei.acncb.R;

/**
 * 描述：已选图片
 */

public class SelectedPicsAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<String> paths;
    private SelectedPicClickListener listener;
    private ImageLoader imageLoader;
    /**
     * The value 8 is replaced by the constructor argument. A value of 0 or less means no add tile
     * ever appears.
     */
    private int maxCount = 8; //最多选中几张图片

    public SelectedPicsAdapter(Context context, ArrayList<String> paths,
                                 int maxCount, ImageLoader imageLoader) {
        this.context = context;
        // The caller's list is copied, so later changes to it do not show here. A null list starts
        // the grid empty.
        this.paths = new ArrayList();
        if (paths != null) {
            this.paths.addAll(paths);
        }
        this.maxCount = maxCount;
        this.imageLoader = imageLoader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSelectedViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSelectedItem((SelectedPicViewHolder) holder, position);
    }

    public SelectedPicViewHolder createSelectedViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_item_select_pics, parent, false);
        return new SelectedPicViewHolder(view);
    }

    public void bindSelectedItem(SelectedPicViewHolder holder, int position) {
        // With maxCount 8 and 3 paths, the item count is 4, position 3 is the add tile, and
        // positions 0 to 2 show files.
        if (isAddItem(position)) {
            holder.bindAddButton(position);
        } else {
            String path = getPath(position);
            holder.bindPath(position, path);
        }
    }

    @Override
    public int getItemCount() {
        // With 8 paths and maxCount 8, canAddMore is false, so the count is 8 and there is no add
        // tile.
        return canAddMore() ? paths.size() + 1 : paths.size();
    }

    public void setPaths(List<String> paths, boolean refresh) {
        // A null list leaves the current paths unchanged. When refresh is false the caller has to
        // notify the adapter itself.
        if (paths != null) {
            this.paths.clear();
            this.paths.addAll(paths);
            if (refresh) {
                notifyDataSetChanged();
            }
        }
    }

    public ArrayList<String> getPaths() {
        // Returns the live list, which delete clicks change directly.
        return paths;
    }

    /**
     * An out-of-range position, such as the add tile's, returns null instead of throwing. onClick
     * relies on this to skip deletes.
     */
    public String getPath(int position) {
        String path = null;
        try {
            path = paths.get(position);
        } catch (Exception e) {
        }
        return path;
    }

    public boolean isAddItem(int position) {
        // Only the final position can be the add tile, and only while more pictures are allowed.
        return canAddMore() && position == getItemCount() - 1;
    }

    /**
     * 是否能新增图片
     */
    private boolean canAddMore() {
        // Adding is allowed while the path count is below maxCount. For example, 7 of 8 still
        // shows the add tile.
        return maxCount > 0 && paths.size() < maxCount;
    }


    public void setListener(SelectedPicClickListener listener) {
        this.listener = listener;
    }

    /**
     * 已选择图片
     */
    class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView selectImage;
        ImageView deleteButton;
        /**
         * Stays -1 until the first bind. It is updated on every bind because rows are reused.
         */
        private int position = -1;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            selectImage = itemView.findViewById(R.id.iv_select);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            deleteButton.setOnClickListener(this);
            selectImage.setOnClickListener(this);
        }

        public void bindAddButton(int position) {
            this.position = position;
            // The delete icon is hidden on the add tile, and its own image is swapped for the
            // new_upload_add drawable.
            deleteButton.setVisibility(View.GONE);
            selectImage.setImageResource(R.drawable.new_upload_add);
        }

        public void bindPath(int position, String path) {
            this.position = position;
            deleteButton.setVisibility(View.VISIBLE);
            // The path is read as a local file, not a URL.
            imageLoader.loadFileInto(new File(path), selectImage);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_delete) {
                // remove(Object) drops the first equal string, so with duplicate paths the
                // earliest one goes. The full notify then rebinds every position and can bring the
                // add tile back.
                String path = getPath(position);
                if (path != null) {
                    paths.remove(path);
                    notifyDataSetChanged();
                }
            } else if (v.getId() == R.id.iv_select) {
                if (listener != null) {
                    // For the add tile the reported position equals paths.size().
                    listener.onItemClick(v, position);
                }
            }
        }
    }

    public interface SelectedPicClickListener {
        void onItemClick(View v, int position);
    }
}
