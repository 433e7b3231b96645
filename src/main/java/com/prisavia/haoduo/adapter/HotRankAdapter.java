/*
 * Shows a popularity ranking. RecyclerListeners forwards view creation and binding to the typed
 * createHolder and bindHolder. HotRankViewHolder shows a 1-based rank, small avatar, nickname and
 * a hot count prefixed with "获赞", and shows a top badge on the first row only.
 */
package com.prisavia.haoduo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.haoduo.data.cbentity.CbPicHotRankData;
import com.prisavia.haoduo.imageload.ImageLoader;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

import lon.ei.acncb.R;

public class HotRankAdapter extends RecyclerListeners<CbPicHotRankData,RecyclerView.ViewHolder> {
    private ImageLoader imageLoader;
    public HotRankAdapter(Context context, List<CbPicHotRankData> list, ImageLoader imageLoader) {
        super(context, list);
        this.imageLoader=imageLoader;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createHolder(inflater,parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, CbPicHotRankData cbPicHotRankData) {
        bindHolder((HotRankViewHolder) holder,position,cbPicHotRankData);
    }

    public HotRankViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType){
        return new HotRankViewHolder(inflater.inflate(R.layout.new_item_tpoic_hot_rank,parent,false));
    }
    public void bindHolder(HotRankViewHolder holder,int position,CbPicHotRankData data){
        holder.bind(position,data);
    }
    class HotRankViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar,topBadge;
        TextView rank,userName,hots;
        public HotRankViewHolder(View itemView) {
            super(itemView);
            avatar=itemView.findViewById(R.id.iv_user);
            topBadge=itemView.findViewById(R.id.iv_top_rank);
            rank=itemView.findViewById(R.id.tv_rank);
            userName=itemView.findViewById(R.id.tv_user_name);
            hots=itemView.findViewById(R.id.tv_hots);
        }
        public void bind(int position,CbPicHotRankData data){
            // The badge depends only on the adapter position, not the data; other rows hide it
            // explicitly because rows are recycled.
            if(position==0){
                topBadge.setVisibility(View.VISIBLE);
            }else{
                topBadge.setVisibility(View.GONE);
            }
            // Null data leaves the avatar and texts from whatever item the recycled row showed
            // before.
            if(data!=null){
                imageLoader.loadAvatarSmall(data.getUser_pic(),avatar);
                // Converts the 0-based position to a displayed rank: position 0 shows "1" and
                // position 9 shows "10".
                rank.setText(""+(position+1));
                // The hot value is appended directly, so a hot of 42 shows "获赞42".
                hots.setText("获赞"+data.getHot());
                userName.setText(data.getUser_nickname());
            }
        }

    }
}
