/*
 * Reveals a story row by row. On each WHAT_PLAY_NEXT message, a main-looper Handler asks
 * getNextStoryboard for the entry after the rows already shown and appends it through
 * addStoryboard, which notifies the list, scrolls and tells the listener. Messages come from taps
 * on the list, from turning autoplay on, from setItems with clear, and from scheduleAutoPlay.
 * scheduleAutoPlay runs when a scroll settles, so autoplay advances in a loop of add, scroll,
 * idle, delay. The animator's animating flag blocks adds while an insert animates. setRecyclerView
 * must be called to connect the scroll, touch and animator hooks.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryboardData;
import com.beltetec.czklibrary.imageload.ImageLoader;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a story one storyboard at a time. items holds the whole story, the base list (super.items)
 * holds the rows shown so far, and one footer row follows them.
 */
public class StoryBoardAdapter extends RecyclerListeners {

    private String tag = StoryBoardAdapter.class.getSimpleName()+"Preview";

    private List<UiAuthorStoryboardData> items;

    /**
     * Set by the scroll listener. While it is true, scheduleAutoPlay schedules nothing and touches
     * are not handled.
     */
    private boolean userScrolling;

    private ImageLoader imageLoader;

    //region configuration

    private boolean autoPlay;
    /**
     * Kept between 1 and 3 in steps of 0.5 by adjustSpeed, and used to divide autoPlayDelay.
     */
    private float playSpeed = 1f;

    /**
     * Base pause in ms before the next row. At speed 1.5 the pause is 3000 / 1.5 = 2000 ms.
     */
    private long autoPlayDelay = 3000;

    //endregion


    //region constructor & recycler

    private RecyclerView recyclerView;

    /**
     * True from the start to the end of an add animation. addStoryboard drops calls while it is
     * set, so rapid taps cannot add rows mid-animation.
     */
    private boolean animating;

    private class StoryBoardItemAnimator extends DefaultItemAnimator {

        @Override
        public void onAddStarting(RecyclerView.ViewHolder item) {
            super.onAddStarting(item);
            animating = true;
        }

        @Override
        public void onAddFinished(RecyclerView.ViewHolder item) {
            super.onAddFinished(item);
            animating = false;
        }
    }

    StoryBoardItemAnimator itemAnimator;

    public StoryBoardAdapter(Context context, List<UiAuthorStoryboardData> list,ImageLoader imageLoader) {
        // The base class gets no list. The passed story is copied into items, and rows reach the
        // base list only through addStoryboard.
        super(context, null);

        this.itemAnimator = new StoryBoardItemAnimator();
        this.animating = false;

        items = new ArrayList<>();

        if(list != null){
            items.addAll(list);
        }
        this.imageLoader = imageLoader;

    }

    //endregion

    //region data
    @Override
    public void setItems(List data, boolean scrollToTop) {
    }

    /**
     * With clear, the shown rows are dropped and a WHAT_PLAY_NEXT message reveals the first entry
     * at once. Without clear, the shown rows stay, and the next reveal continues at the index
     * equal to the shown row count, now in the new story. The listener is told the current
     * autoplay state and speed on every call, even for a null list.
     */
    public void setItems(List<UiAuthorStoryboardData> items, boolean clear, boolean scrollToTop){
        if(items != null){
            if(clear){
                super.items.clear();
            }
            this.items.clear();
            this.items.addAll(items);

            notifyDataSetChanged();

            if(clear){
                handler.sendEmptyMessage(WHAT_PLAY_NEXT);
            }
        }

        if(listener != null) {
            listener.onAutoPlayChanged(autoPlay);
            listener.onSpeedChanged(playSpeed);
        }


    }

    @Override
    public void addItems(List data, boolean clear) {
        if(data != null){
            // Appends to the full story only. Nothing is notified, because new entries appear when
            // playback reaches them.
            this.items.addAll(data);
        }
    }

    public UiAuthorStoryboardData getNextStoryboard(){
        // The next entry's index equals the number of rows shown: with 3 shown and a 5-entry story
        // it returns entry 3, the fourth. Once every entry is shown, it calls onStoryEnd and
        // returns null, and does so again on each later request.
        int size =super.getItemCount();
        UiAuthorStoryboardData ss;
        if(items.size() <= size){
            if(listener != null){
                listener.onStoryEnd();
            }
            ss = null;
        }else{
            ss = items.get(size);
        }
        return ss;
    }


    //endregion

    //region interface methods

    @Override
    public void addItem(Object item, boolean scrollTo) {
        addStoryboard((UiAuthorStoryboardData)item,scrollTo);
    }

    @Override
    public Object getItem(int position) {
        return getStoryboard(position);
    }

    // one extra row for the footer
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    public UiAuthorStoryboardData getStoryboard(int position){
        // The position just past the shown rows is the footer, which has no data. Its null maps to
        // view type -1.
        return position == super.getItemCount()? null: (UiAuthorStoryboardData)super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        UiAuthorStoryboardData data = getStoryboard(position);
        return getViewTypeOf(data);
    }

    //endregion

    //region new methods

    public void addStoryboard(UiAuthorStoryboardData data,boolean scrollTo){

        if (animating || data == null){
            return;
        }

        super.items.add(data);

        int index = super.items.size()-1;

        // Only scrollTo=true notifies the insertion and starts a smooth scroll. That scroll is
        // what later lets autoplay schedule the next row, and the handler always passes true.
        if(scrollTo){
            this.notifyItemInserted(index);
        }

        if(scrollTo){
            int index2 = getItemCount();
            if(recyclerView != null && index2 >= 0){
                recyclerView.smoothScrollToPosition(index2);
            }
        }

        // The listener hears of every added row, with or without scrollTo.
        if (listener != null){
            listener.onStoryboardAdded(data);
        }

    }

    public UiAuthorActorData getActor(String actorId){
        return listener == null ? null : listener.getActor(actorId);
    }

    //endregion

    //region autoplay
    private static final int WHAT_PLAY_NEXT = 99;
    private Handler handler;

    /**
     * Called only when scrolling settles, so each autoplay step waits for the previous row's
     * scroll to finish, then pauses autoPlayDelay / playSpeed ms.
     */
    private void scheduleAutoPlay(long delay){
        if (autoPlay && !userScrolling){
            handler.sendEmptyMessageDelayed(WHAT_PLAY_NEXT,delay);
        }
    }

    //endregion

    //region listener methods

    public void setRecyclerView(RecyclerView recyclerView){
        if(recyclerView != null){
            this.recyclerView = recyclerView;
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        userScrolling = false;
                        scheduleAutoPlay((long) (autoPlayDelay / playSpeed));
                    } else {
                        userScrolling = true;
                    }
                }
            });

            // While autoplay runs, a touch-down stops it and consumes the event. Otherwise, a down
            // and an up that move under 20 px on both axes count as a tap, which reveals one row:
            // down at (100,200) and up at (110,215) move at most 15, so a row plays. Only the down
            // that stops autoplay is consumed; everything else returns false so the list still
            // scrolls.
            this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
                private float downX = 0;
                private float downY = 0;
                private boolean toggled = false;
                private long downTime = 0;
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (userScrolling){
                        return false;
                    }
                    boolean eventEnd = false;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (autoPlay) {
                                toggled = true;
                                eventEnd = true;
                                toggleAutoPlay();
                            } else {
                                downX = event.getX();
                                downY = event.getY();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // toggled skips the up that ends the touch which just stopped
                            // autoplay, so stopping does not also reveal a row.
                            if (!toggled) {

                                // tap
                                float deltaX = Math.abs(downX - event.getX());
                                float deltaY = Math.abs(downY - event.getY());
                                if (Math.max(deltaX, deltaY) < 20) {
                                    downX = downY = 0;
                                    if (!userScrolling){
                                        handler.sendEmptyMessage(WHAT_PLAY_NEXT);
                                    }
                                }
                            }
                            toggled = false;
                            break;
                    }
                    return eventEnd;
                }
            });

            // Installing this animator is what makes animating track add animations.
            this.recyclerView.setItemAnimator(itemAnimator);
        }
    }

    @Override
    public void releaseListeners() {
        // Drops every pending message, which stops any scheduled autoplay step.
        handler.removeCallbacksAndMessages(null);
    }

    public void adjustSpeed(boolean faster){
        if(faster){
            // From 2.5, faster gives 3.0; at 3 it stays at 3; slower stops at 1. The listener is
            // told even when the speed did not change.
            if(playSpeed< 3f){
                playSpeed+= .5;
            }else{
                playSpeed= 3f;
            }
        }else {
            if(playSpeed> 1f){
                playSpeed-= .5;
            }else{
                playSpeed= 1f;
            }
        }
        if(listener != null)listener.onSpeedChanged(playSpeed);
    }

    public void toggleAutoPlay(){
        setAutoPlay(!autoPlay);
    }

    public void setAutoPlay(boolean play){
        autoPlay = play;
        if(listener != null)listener.onAutoPlayChanged(autoPlay);
        // Turning autoplay on reveals a row now rather than after a delay. Turning it off cancels
        // any step already queued.
        if(autoPlay){
            handler.sendEmptyMessage(WHAT_PLAY_NEXT);
        }else {
            handler.removeMessages(WHAT_PLAY_NEXT);
        }

    }

    private int getActorColor(String actorName){
        // Without a listener the colour is -1, which as an ARGB int is opaque white.
        return listener == null ? -1 : listener.getActorStyle(actorName) ;
    }

    //endregion

    //region item views

    public int getViewTypeOf(UiAuthorStoryboardData ss){
        // A null entry, as at the footer position, maps to -1.
        return ss == null ? -1 : ss.getViewType();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createStoryboardViewHolder(inflater,parent,viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position, Object o) {
        bindStoryboardViewHolder((StoryBoardViewHolder)viewHolder,position,(UiAuthorStoryboardData) o);
    }


    public StoryBoardViewHolder createStoryboardViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createHolderByType(viewType,inflater,parent);
    }

    public void bindStoryboardViewHolder(StoryBoardViewHolder holder, int position, UiAuthorStoryboardData data) {
        holder.setItem(position,data);
    }

    // 1 aside, 2 left dialogue, 3 right dialogue, 4 image; anything else is the footer
    public StoryBoardViewHolder createHolderByType(int viewType,LayoutInflater inflater, ViewGroup parent) {
        return viewType == UiAuthorStoryboardData.VIEW_TYPE_DIALOGUE_LEFT?
                new LeftDialogueViewHolder(inflater.inflate(R.layout.czk_edit_item_dialogue_left3, parent, false))
                :viewType == UiAuthorStoryboardData.VIEW_TYPE_DIALOGUE_RIGHT? new RightDialogueViewHolder(inflater.inflate(R.layout.czk_edit_item_dialogue_right3,parent,false))
                : viewType == UiAuthorStoryboardData.VIEW_TYPE_IMAGE ? new ImageViewHolder(inflater.inflate(R.layout.czk_edit_item_image3, parent, false))
                :   viewType== UiAuthorStoryboardData.VIEW_TYPE_ASIDE? new AsideViewHolder(inflater.inflate(R.layout.czk_edit_item_aside3, parent, false))
                : new FooterViewHolder(inflater.inflate(R.layout.czk_item_page_footer,parent,false));
    }



    //endregion

    //region view holders

    public class StoryBoardViewHolder extends RecyclerView.ViewHolder {

        protected UiAuthorStoryboardData data;
        protected int position = 0;

        public StoryBoardViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Stores the position and data for subclasses, then calls bind, the hook each row type
         * overrides. The footer keeps the empty base bind.
         */
        public void setItem(int position, UiAuthorStoryboardData data){
            this.position = position;
            this.data = data;
            bind(position,data);
        }

        public void bind(int position, UiAuthorStoryboardData data){



        }

    }

    public class FooterViewHolder extends StoryBoardViewHolder{

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    class AsideViewHolder extends StoryBoardViewHolder{

        private TextView asideView;

        public AsideViewHolder(View itemView) {
            super(itemView);
            asideView = itemView.findViewById(R.id.tv_aside);
        }

        @Override
        public void bind(int position, UiAuthorStoryboardData data) {
            super.bind(position, data);
            if (data != null){
                asideView.setText(data.getText());
            }
        }
    }

    class LeftDialogueViewHolder extends StoryBoardViewHolder{

        private ImageView avatar;
        private TextView nameView;
        private TextView dialogueView;

        private GradientDrawable nameBackground;
        private GradientDrawable avatarBackground;

        public LeftDialogueViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.iv_actor_circle);
            dialogueView = itemView.findViewById(R.id.tv_dialogue);
            nameView = itemView.findViewById(R.id.tv_actor_name);

            // Both backgrounds are mutated so each row's actor colour stays on that row only.
            nameBackground = (GradientDrawable) nameView.getBackground().mutate();
            avatarBackground = (GradientDrawable) itemView.findViewById(R.id.fl_actor_bg).getBackground().mutate();

        }

        @Override
        public void bind(int position, UiAuthorStoryboardData data) {
            super.bind(position, data);
            if(data != null){

                UiAuthorActorData actor = getActor(data.getActorId());
                if(actor == null){
                    nameView.setText(R.string.empty);
                }else{
                    nameView.setText(actor.getName());
                    // The actor's style picks one colour, which is applied to both the avatar
                    // background and the name background.
                    int color = getActorColor(actor.getStyle()) ;
                    avatarBackground.setColor(color);
                    nameBackground.setColor(color);

                    imageLoader.loadEditActor(actor == null ? "": actor.getImageRes(), avatar);
                }
                dialogueView.setText(data.getDialogue());
            }
        }
    }


    /**
     * Binds exactly like the left holder; only the inflated layout differs.
     */
    class RightDialogueViewHolder extends LeftDialogueViewHolder{

        public RightDialogueViewHolder(View itemView) {
            super(itemView);
        }
    }


    class ImageViewHolder extends StoryBoardViewHolder{

        private ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
        }

        @Override
        public void bind(int position, UiAuthorStoryboardData data) {
            super.bind(position, data);

            if(data != null){
                imageLoader.loadBitmapRaw(data.getImageRes(),imageView);
            }
        }
    }
    //endregion

    //region interface
    public interface StoryBoardListener{
        UiAuthorActorData getActor(String id);
        void onStoryboardAdded(UiAuthorStoryboardData item);
        void onAutoPlayChanged(boolean playing);
        void onSpeedChanged(float speed);
        int getActorStyle(String actorName);
        void onStoryEnd();
    }

    /**
     * Every use of the listener checks for null, so the adapter plays without one, with no actors
     * and white colours.
     */
    private StoryBoardListener listener;

    public void setListener(StoryBoardListener listener){
        this.listener = listener;
    }

    //endregion

    //region handler
    {
        // An instance initializer runs before the constructor body, so handler exists before any
        // method can post to it. The main looper means each step runs on the UI thread.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_PLAY_NEXT:
                        // Clearing queued copies first means one handled message reveals at most
                        // one row, even if a tap and a scheduled step were both pending.
                        removeMessages(WHAT_PLAY_NEXT);
                        UiAuthorStoryboardData s = getNextStoryboard();
                        if (s != null) {
                            addStoryboard(s, true);
                        }
                        break;
                }
            }
        };
    }


    //endregion
}
