/*
 * Shows each LocalMediaFolder as a row with a thumbnail of its first image and its name.
 * createItemHolder and bindItem only forward to inflateHolder and bindFolder, which subclasses can
 * override to change the row layout or its content.
 */
package oacg.com.pictureselectorlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import oacg.com.pictureselectorlibrary.R;
import oacg.com.pictureselectorlibrary.model.LocalMediaFolder;

public class FolderAdapter extends BaseRecyclerAdapter<LocalMediaFolder,FolderAdapter.FolderHolder>{

    public FolderAdapter(Context context, List<LocalMediaFolder> data) {
        super(context, data);
    }

    @Override
    public FolderHolder createItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflateHolder(inflater, parent, viewType);
    }

    @Override
    public void bindItem(FolderHolder holder, int position, LocalMediaFolder folder) {
        bindFolder(holder, position, folder);
    }

    public FolderHolder inflateHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.layout_item_folder, parent, false);
        return new FolderHolder(inflate);
    }

    public void bindFolder(FolderHolder holder, int position, LocalMediaFolder folder) {
        // The thumbnail is loaded from firstImagePath as a file, so that value must be non-null;
        // LocalMediaLoader sets it when it creates a folder. The spinner drawable shows while the
        // image loads and again if the load fails.
        Glide.with(context).load(new File(folder.getFirstImagePath())).placeholder(R.drawable.kprogresshud_spinner).error(R.drawable.kprogresshud_spinner).into(holder.imageView);
        holder.nameView.setText(folder.getName());
    }

    class FolderHolder extends BaseViewHolder{

        ImageView imageView;
        TextView nameView;

        public FolderHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            imageView = itemView.findViewById(R.id.iv_item_folder);
            nameView = itemView.findViewById(R.id.tv_folder_item);
        }
    }
}
