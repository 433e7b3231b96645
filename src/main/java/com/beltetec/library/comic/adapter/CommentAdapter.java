/*
 * Comment list adapter built on RecyclerListeners that can add one footer row after the comments.
 * getItemCount adds one row while footerVisible is set, and getItemViewType gives that last
 * position the footer type. createViewHolder inflates either the no-more footer or a comment row
 * depending on the type. bindItem fills only comment rows. getDataCount returns the number of
 * comments without the footer.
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

public class CommentAdapter extends RecyclerListeners<CommentObjData,RecyclerView.ViewHolder> {
    /**
     * The two type ids only need to differ from each other; getItemViewType returns them and
     * createViewHolder checks them.
     */
    private final int footerType=1;
    private final int itemType=2;

    class FooterViewHolder extends RecyclerView.ViewHolder{

        public FooterViewHolder(View view) {
            super(view);
        }
    }

    class CommentViewHolder extends RecyclerView.ViewHolder{
        ViewGroup rootLayout;
        ImageView avatarView;//用户头像
        TextView nameView,timeView;//用户昵称，评论时间
        TextView contentView;//评论内容
        TextView commentCountView,praiseView,praiseCountView;
        CommentObjData comment;
        public CommentViewHolder(View view) {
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
            // The holder keeps a reference to the comment it was last bound to, even when that
            // comment is null.
            this.comment =comment;
            // A null comment leaves the text and avatar as they were last bound.
            if(this.comment != null){
                nameView.setText(String.valueOf(this.comment.getAuthorName()));
                timeView.setText(DateUtils.formatTime(this.comment .getCreated()));
                contentView.setText(this.comment.getContent());
                imageLoader.loadAvatar(this.comment.getAuthorAvatar(),avatarView);
            }
        }
    }

    public void setFooterVisible(boolean footerVisible,boolean notifyChange) {
        // Asking for the current state again does nothing.
        if(footerVisible!=this.footerVisible){
            this.footerVisible = footerVisible;
            // With notifyChange false, the caller must refresh the list itself, or the
            // RecyclerView keeps using the old row count.
            if(notifyChange)notifyDataSetChanged();
        }
    }

    public boolean isFooterVisible() {
        return footerVisible;
    }

    private ImageLoader imageLoader;
    private boolean footerVisible=false;

    public CommentAdapter(Context context, ImageLoader imageLoader) {
        super(context);
        this.imageLoader = imageLoader;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if(viewType ==footerType){
            return new FooterViewHolder(inflater.inflate(R.layout.list_no_more_footer_small,parent,false));
        }
        return new CommentViewHolder(inflater.inflate(R.layout.comic_item_comic_comment,parent,false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position,CommentObjData comment) {
        // Footer rows have nothing to fill, so only comment holders are bound.
        if(holder instanceof  CommentViewHolder){
            ((CommentViewHolder)holder).bind(position,comment);
        }
    }

    @Override
    public int getItemCount() {
        int count =super.getItemCount();
        // For example, 10 comments with the footer visible give 11 rows: positions 0 to 9 are
        // comments and position 10 is the footer.
        return footerVisible?(count+1):count;
    }

    public int getDataCount(){
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer, and only while the footer is visible.
        if(footerVisible &&position == getItemCount()-1 ){
            return footerType;
        }
        return itemType;
    }
}
