/*
 * Lists comments in a RecyclerView. RecyclerListeners calls createViewHolder and bindItem, which
 * forward to the typed createHolder and bindHolder, and CommentViewHolder fills in the nickname,
 * message, formatted time and small avatar. Tapping the avatar passes the comment bound to that
 * row to the one adapter-wide OnCommentClickListener, which is read at click time and may be set
 * or replaced at any point.
 */
package com.prisavia.haoduo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.haoduo.data.uidata.UiCommentData;
import com.prisavia.haoduo.format.FormatUtils;
import com.prisavia.haoduo.imageload.ImageLoader;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

import lon.ei.acncb.R;

public class CommentAdapter extends RecyclerListeners<UiCommentData,RecyclerView.ViewHolder> {
    private ImageLoader imageLoader;
    public CommentAdapter(Context context, List<UiCommentData> list, ImageLoader imageLoader) {
        super(context, list);
        this.imageLoader=imageLoader;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createHolder(inflater,parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, UiCommentData uiCommentData) {
        // The cast holds because createViewHolder only produces CommentViewHolder instances.
        bindHolder((CommentViewHolder) holder,position,uiCommentData);
    }

    public CommentViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType){
     return new CommentViewHolder(inflater.inflate(R.layout.comment_item,parent,false));
    }
    public void bindHolder(CommentViewHolder holder,int position, UiCommentData commentData){
        holder.bind(position,commentData);
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView avatar;
        TextView nickname, time, content;
        /**
         * Remembered so that onClick reports the comment currently bound to this recycled row, not
         * the one it was created for.
         */
        private UiCommentData comment;
        public CommentViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_userimg);
            avatar.setOnClickListener(this);
            nickname = view.findViewById(R.id.tv_name);
            time = view.findViewById(R.id.tv_time);
            content = view.findViewById(R.id.tv_commentmsg);
        }

        public void bind( int position,UiCommentData data) {
            this.comment = data;
            // With null data the views keep whatever an earlier bind left in them, while comment
            // becomes null and a click reports null.
            if (data != null) {
                // A null or empty nickname shows the guest label "游客" instead of a blank name.
                if (TextUtils.isEmpty(data.getUser_nickname())) {
                    nickname.setText("游客");
                } else {
                    nickname.setText(data.getUser_nickname());
                }
                content.setText(data.getComment_msg());
                time.setText(FormatUtils.formatDateTime(data.getComment_time()));
                imageLoader.loadAvatarSmall(data.getUser_pic(), avatar);

            }
        }

        @Override
        public void onClick(View v) {
            // Clicks made before setOnCommentClickListener is called are silently dropped.
            if (listener != null) {
                listener.onCommentClick(v, comment);
            }
        }
    }

    /**
     * One listener is shared by every row; null means avatar taps do nothing.
     */
    private OnCommentClickListener listener;
    public void setOnCommentClickListener(OnCommentClickListener listener){
        this.listener=listener;
    }
    public interface OnCommentClickListener{
        void onCommentClick(View v,UiCommentData data);
    }


}
