/*
 * Lists deleted chapters that can be restored, showing each chapter's name and a line built from
 * its creation time. Taps on the recover button go to a RecoveryListener. Items arrive through the
 * RecyclerListeners base and are cast to UiAuthorRecoveryData in bindItem.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.FormatUtil;
import com.beltetec.czklibrary.data.author.UiAuthorRecoveryData;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;
import com.beltetec.lib.util.ToastUtil;

import java.util.List;

public class RecoveryAdapter extends RecyclerListeners {

    private Context context;
    /**
     * context is kept for the string lookup in bind and for the loading toast in onClick.
     */
    public RecoveryAdapter(Context context,  List<UiAuthorRecoveryData> list) {
        super(context, list);
        this.context = context;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createViewHolder(inflater,parent,viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Object o) {
        bindViewHolder((RecoveryViewHolder)holder,position, (UiAuthorRecoveryData) o);
    }

    public RecoveryViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType){
        return new RecoveryViewHolder(inflater.inflate(R.layout.czk_item_story_chapter_recovery,parent,false));
    }

    public void bindViewHolder(RecoveryViewHolder holder, int position, UiAuthorRecoveryData recovery){
        holder.bind(position ,recovery);
    }


    class RecoveryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView nameView;
        TextView recoverButton;
        TextView deleteTimeView;

        private UiAuthorRecoveryData recovery;

        public RecoveryViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_chapter_name);
            recoverButton = itemView.findViewById(R.id.tv_chapter_recovery);
            deleteTimeView = itemView.findViewById(R.id.tv_delete_time);

            recoverButton.setOnClickListener(this);
        }

        public void bind(int position , UiAuthorRecoveryData recovery) {
            this.recovery = recovery;
            if(this.recovery != null) {

                // For a non-null item, getChapter must not return null, since its name is read
                // directly.
                nameView.setText(this.recovery.getChapter().getName());

                // The auto-delete message is filled from FormatUtil.formatDateTime, given the
                // creation time and 86400000 ms, which is one day.
                deleteTimeView.setText(
                        String.format(context.getString(R.string.czk_auto_delete),
                                FormatUtil.formatDateTime(this.recovery.getCreated(), 86400000L))
                );


            }else {
                // A null item clears both texts, so a recycled row does not keep the previous
                // chapter's name and date.
                nameView.setText("");
                deleteTimeView.setText("");
            }

        }

        @Override
        public void onClick(View view) {
            // With no listener, nothing happens. A null item shows the loading toast instead of
            // calling onRecoverClick.
            if(listener == null)return;

            if(recovery == null){
                ToastUtil.show(context, R.string.czk_data_loading);
                return;
            }

            int id = view.getId();
            // Only the recover button has this holder as its click listener, so this is the one id
            // handled.
            if(id == R.id.tv_chapter_recovery){
                listener.onRecoverClick(view, recovery);
            }
        }
    }

    private RecoveryListener listener;

    public void setListener(RecoveryListener listener){
        this.listener = listener;
    }

    public interface RecoveryListener{
        void onRecoverClick(View view, UiAuthorRecoveryData recovery);
    }
}
