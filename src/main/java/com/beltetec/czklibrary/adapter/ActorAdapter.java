/*
 * Binds a list of actor data to rows that show the actor image, the name and a background tinted
 * by the actor's style. Clicks on the image, edit and delete icons go to an ActorListener. The
 * same listener supplies the tint through getColorForStyle, so it is consulted on every bind as
 * well as on every click. bindItem casts each item from the RecyclerListeners base to
 * UiAuthorActorData before the holder binds it.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.imageload.ImageLoader;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.List;

public class ActorAdapter extends RecyclerListeners {
    private ActorListener listener;
    private ImageLoader imageLoader;

    public ActorAdapter(Context context, List<UiAuthorActorData> list,ImageLoader imageLoader) {
        super(context, list);
        this.imageLoader = imageLoader;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createViewHolder(inflater,parent,viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position, Object o) {
        // Items must be UiAuthorActorData and holders ActorViewHolder, or these casts throw
        // ClassCastException.
        bindViewHolder((ActorViewHolder)viewHolder,position, (UiAuthorActorData) o);
    }

    public ActorViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType){
        return new ActorViewHolder(inflater.inflate(R.layout.czk_item_story_actor,parent,false));
    }

    public void bindViewHolder(ActorViewHolder holder, int position, UiAuthorActorData data){
        holder.bind(position, data);
    }

    class ActorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView imageView;
        private ImageView delete;
        private ImageView edit;
        private TextView nameView;
        private GradientDrawable background;

        private UiAuthorActorData data;

        public ActorViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.iv_actor);
            delete = itemView.findViewById(R.id.iv_actor_delete);
            edit = itemView.findViewById(R.id.iv_actor_edit);
            nameView = itemView.findViewById(R.id.tv_actor_name);

            delete.setOnClickListener(this);
            edit.setOnClickListener(this);
            imageView.setOnClickListener(this);

            // mutate gives this row its own drawable state. Setting the colour here therefore does
            // not tint the same background in other rows that share the resource.
            background = (GradientDrawable) itemView.findViewById(R.id.fl_actor_bg).getBackground().mutate();
        }

        public void bind(int position, UiAuthorActorData data){
            this.data = data;

            imageLoader.loadEditActor(data.getImageRes(),imageView);

            nameView.setText(data.getName());
            // Unlike onClick, this line calls the listener without a null check, so setListener
            // must run before any row is bound.
            background.setColor(listener.getColorForStyle(data.getStyle()));

        }

        @Override
        public void onClick(View view) {
            // Without a listener, clicks are ignored. data is the item from the latest bind, so a
            // recycled holder reports its current row.
            if(listener == null)return;

            int id = view.getId();
            if(id == R.id.iv_actor){
                listener.onItemClick(view, data);
            }else if(id == R.id.iv_actor_delete){
                listener.onDeleteClick(view, data);
            }else if(id == R.id.iv_actor_edit){
                listener.onEditClick(view, data);
            }
        }
    }

    public void setListener(ActorListener listener){
        this.listener = listener;
    }

    public interface ActorListener{
        void onItemClick(View view, UiAuthorActorData data);

        void onEditClick(View view, UiAuthorActorData data);

        void onDeleteClick(View view, UiAuthorActorData data);

        int getColorForStyle(String style);
    }

}
