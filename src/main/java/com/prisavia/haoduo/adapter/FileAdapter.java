/*
 * Shows a list of File objects by name only. RecyclerListeners calls createViewHolder and
 * bindItem, which forward to the typed createHolder and bindHolder, and FileViewHolder writes the
 * file's name into its single label.
 */
package com.prisavia.haoduo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.io.File;
import java.util.List;

import lon.ei.acncb.R;

public class FileAdapter extends RecyclerListeners<File,RecyclerView.ViewHolder> {
    public FileAdapter(Context context, List<File> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createHolder(inflater,parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, File file) {
        // The cast holds because createHolder is the only source of holders.
        bindHolder((FileViewHolder) holder,position,file);
    }

    public FileViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new FileViewHolder(inflater.inflate(R.layout.new_item_file, parent, false));
    }

    public void bindHolder(FileViewHolder holder, int position, File file) {
        holder.bind(file);
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        TextView fileName;

        public FileViewHolder(View view) {
            super(view);
            fileName = view.findViewById(R.id.tv_file_name);
        }

        public void bind(File file) {
            // getName gives the last path segment, so "/sdcard/a/b.txt" shows as "b.txt". A null
            // file clears the label so that a recycled row does not keep an old name.
            if (file != null) {
                fileName.setText(file.getName());
            } else {
                fileName.setText("");
            }
        }

    }
}
