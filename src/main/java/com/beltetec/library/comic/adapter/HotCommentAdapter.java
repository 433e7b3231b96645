/*
 * Shows a capped preview of comments through RecyclerListeners. getItemCount limits the rows to
 * maxCount when it is 1 or more. Every row uses the same comment layout and a single view type.
 * bindItem fills the author name, time, content and avatar through the ImageLoader given to the
 * constructor.
 */
package com.beltetec.library.comic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.base.utils.base.DateUtils;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.image.ImageLoader;

import comic.qingman.request.data.cbdata.CommentObjData;

public class HotCommentAdapter extends RecyclerListeners<CommentObjData,RecyclerView.ViewHolder> {
    /**
     * Values below 1, including the default -1 and 0, mean no cap.
     */
    private int maxCount=-1;
    private final int itemType=2;

    class HotCommentViewHolder extends RecyclerView.ViewHolder{
        ViewGroup rootLayout;
        ImageView avatarView;//用户头像
        TextView nameView,timeView;//用户昵称，评论时间
        TextView contentView;//评论内容
        TextView commentCountView,praiseView,praiseCountView;
        CommentObjData comment;
        public HotCommentViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.ll_root);
            avatarView = (view.findViewById(R.id.iv_comment_user_head));
            nameView = (view.findViewById(R.id.tv_comment_username));
            timeView = (view.findViewById(R.id.tv_comment_time));
            contentView = (view.findViewById(R.id.tv_comment_msg));
            commentCountView = (view.findViewById(R.id.tv_comment_counts));
            praiseView = (view.findViewById(R.id.tv_comment_praise));
            praiseCountView = (view.findViewById(R.id.tv_comment_praise_counts));

        }

        public void bind(int position, CommentObjData comment) {
            this.comment =comment;
            // A null comment leaves the views as they were last bound.
            if(this.comment != null){
                nameView.setText(String.valueOf(this.comment.getAuthorName()));
                timeView.setText(DateUtils.formatTime(this.comment .getCreated()));
                contentView.setText(this.comment.getContent());
                imageLoader.loadAvatar(this.comment.getAuthorAvatar(),avatarView);
            }
        }
    }

    private ImageLoader imageLoader;

    public HotCommentAdapter(Context context, ImageLoader imageLoader,int maxCount) {
        super(context);
        this.imageLoader = imageLoader;
        this.maxCount = maxCount;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new HotCommentViewHolder(inflater.inflate(R.layout.comic_item_comic_comment,parent,false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position,CommentObjData comment) {
        // The type check skips binding for any holder that is not a comment row.
        if(holder instanceof HotCommentViewHolder){
            ((HotCommentViewHolder)holder).bind(position,comment);
        }
    }

    @Override
    public int getItemCount() {
        int count =super.getItemCount();
        // With 10 comments, maxCount 3 gives 3 rows and maxCount 0 gives all 10.
        return maxCount>=1?Math.min(count, maxCount):count;
    }


    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, so any recycled holder can be reused for any position.
        return itemType;
    }
}
