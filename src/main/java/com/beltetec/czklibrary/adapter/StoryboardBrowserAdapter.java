/*
 * Renders a read-only story page in three parts. A fixed header row comes first, then one row per
 * storyboard entry drawn as a left or right actor dialogue, an aside or an image, and last a
 * footer with praise, bookshelf, share, chapter navigation and reward buttons. Positions are
 * shifted by one because of the header, so getStoryboard and the overridden getItem map adapter
 * positions to list indexes and return null for the header and footer. Actor lookups, bubble
 * colours and every footer action go through a BrowserCallback set with setCallback. A scroll
 * listener, added when the adapter is attached to a RecyclerView, reports the storyboard at the
 * last visible position.
 */
package com.beltetec.czklibrary.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryboardData;
import com.beltetec.czklibrary.imageload.ImageLoader;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

/**
 * 故事板查看adapter
 */
public class StoryboardBrowserAdapter extends RecyclerListeners<UiAuthorStoryboardData, RecyclerView.ViewHolder> {

    private ImageLoader imageLoader;
    private boolean autoPlay = true;

    /**
     * Optional. While it is null, footer taps and scroll reports do nothing, findActor returns
     * null and getActorStyle returns -1.
     */
    private BrowserCallback browserCallback;

    private boolean showFooter = true;

    /**
     * 故事板查看回调
     */
    public interface BrowserCallback {
        public UiAuthorActorData findActor(String actorId);

        public int getActorStyle(String style);

        public void onStoryboardSelected(UiAuthorStoryboardData storyboardData);

        public void onLastCatalog();

        public void onAddBook();

        public void onPraise();

        public void onShare();

        public void onNextCatalog();

        /**
         * coin is the fixed amount of the tapped footer button (10, 50 or 100), and the storyboard
         * is the first one in the list, or null when the list is empty.
         */
        public void onReward(UiAuthorStoryboardData storyboardData, int coin);
    }

    public StoryboardBrowserAdapter(Context context, ImageLoader imageLoader) {
        super(context);
        this.imageLoader = imageLoader;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        // Swaps the argument order to reach the view-type overload; i is the view type chosen by
        // getItemViewType.
        return createViewHolder(i, layoutInflater, viewGroup);
    }


    @Override
    public void bindItem(RecyclerView.ViewHolder storyboardViewHolder, int i, UiAuthorStoryboardData uiAuthorStoryboardData) {
        // The header has no data to bind, and the footer's buttons are wired in its constructor,
        // so only storyboard rows receive data here.
        if (storyboardViewHolder instanceof BrowserViewHolder) {
            ((BrowserViewHolder) storyboardViewHolder).bindData(i, uiAuthorStoryboardData);
        } else if (storyboardViewHolder instanceof FooterViewHolder) {
        }
    }

    @Override
    public UiAuthorStoryboardData getItem(int i) {
        // Overridden so that a lookup by adapter position returns the storyboard adjusted for the
        // header, with null at the header and footer positions.
        return getStoryboard(i);
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // Adds two extra rows: with 3 storyboards the count is 5, and with none it is 2, so the
        // header and footer are always present.
        return count + 2; // header + footer
    }

    @Override
    public int getItemViewType(int position) {
        int count = getItemCount();
        // The header and footer are checked first, because getStoryboard returns null at those
        // positions and getDataViewType would give -1.
        if (position == 0) {
            // header
            return 15;
        }
        if (position == (count - 1)) {
            // footer
            return 16;
        }

        UiAuthorStoryboardData data = getStoryboard(position);

        return getDataViewType(data);
    }


    public UiAuthorStoryboardData getStoryboard(int position) {
        // Example with 3 storyboards: the count is 5, positions 0 and 4 give null, and positions 1
        // to 3 give list items 0 to 2. getItemCount is the overridden version, so the footer check
        // follows changes to the list.
        if (position == 0 || position == (getItemCount() - 1)) {
            return null;
        }
        return super.getItem(position - 1);
    }

    public int getDataViewType(UiAuthorStoryboardData storyboard) {
        if (storyboard == null) {
            // -1 matches none of the storyboard types and is not 15, so createViewHolder would
            // make a footer for it.
            return -1;
        }

        // Rows take the type stored on the data itself. It must be one of the four
        // UiAuthorStoryboardData view types for createViewHolder to pick a matching holder.
        return storyboard.getViewType();
    }


    /**
     * The footer sits at getItemCount() - 1, after all storyboards, so only that row is rebound.
     */
    public void refreshFooter() {
        // 刷新footer
        notifyItemChanged(getItemCount() - 1);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Browser
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 故事板 基础ViewHolder
     */
    public class BrowserViewHolder extends RecyclerView.ViewHolder {

        /**
         * The position and storyboard are stored before onBind runs, so subclasses can read what
         * this holder last showed.
         */
        protected int position = 0;
        protected UiAuthorStoryboardData storyboard;

        public BrowserViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Records the row first and then calls onBind, which subclasses override to fill their
         * views; the base onBind does nothing.
         */
        public void bindData(int i, UiAuthorStoryboardData data) {
            position = i;
            storyboard = data;
            onBind(i, data);
        }

        public void onBind(int i, UiAuthorStoryboardData data) {

        }
    }

    /**
     * 头部Header ViewHolder
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 底部Footer ViewHolder
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView praiseResView;
        TextView praiseNumView;
        TextView pageAddView;
        TextView addStoryView;
        TextView lastCatalogView;
        TextView nextCatalogView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            praiseResView = itemView.findViewById(R.id.tv_praise_res);
            praiseNumView = itemView.findViewById(R.id.tv_praise_num);
            pageAddView = itemView.findViewById(R.id.tv_page_add);
            addStoryView = itemView.findViewById(R.id.tv_add_story);
            lastCatalogView = itemView.findViewById(R.id.tv_last_catalog);
            nextCatalogView = itemView.findViewById(R.id.tv_next_catalog);

            // One listener handles all eight buttons, which onClick tells apart by view id.
            itemView.findViewById(R.id.ll_praise).setOnClickListener(this);
            itemView.findViewById(R.id.ll_add_books).setOnClickListener(this);
            itemView.findViewById(R.id.ll_share).setOnClickListener(this);
            itemView.findViewById(R.id.ll_last_catalog).setOnClickListener(this);
            itemView.findViewById(R.id.ll_next_catalog).setOnClickListener(this);

            itemView.findViewById(R.id.ll_reward_10).setOnClickListener(this);
            itemView.findViewById(R.id.ll_reward_50).setOnClickListener(this);
            itemView.findViewById(R.id.ll_reward_100).setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Without a callback, every tap is ignored.
            if (browserCallback != null) {
                int id = view.getId();
                if (id == R.id.ll_praise) {
                    browserCallback.onPraise();
                } else if (id == R.id.ll_add_books) {
                    browserCallback.onAddBook();
                } else if (id == R.id.ll_share) {
                    browserCallback.onShare();
                } else if (id == R.id.ll_last_catalog) {
                    // last catalog
                    browserCallback.onLastCatalog();
                } else if (id == R.id.ll_next_catalog) {
                    // next catalog
                    browserCallback.onNextCatalog();
                } else if (id == R.id.ll_reward_10) {
                    // reward 10
                    browserCallback.onReward(getFirstStoryboard(), 10);
                } else if (id == R.id.ll_reward_50) {
                    // reward 50
                    browserCallback.onReward(getFirstStoryboard(), 50);
                } else if (id == R.id.ll_reward_100) {
                    // reward 100
                    browserCallback.onReward(getFirstStoryboard(), 100);
                }
            }
        }
    }

    /**
     * 左边演员对产生的对白 ViewHolder
     */
    public class DialogueViewHolder extends BrowserViewHolder {

        private ImageView actorCircleView; // 演员头像

        private TextView dialogueView; // 对白
        private TextView actorNameView; // 演员名称
        private GradientDrawable bubbleBackground; // 气泡背景

        public DialogueViewHolder(View itemView) {
            super(itemView);
            actorCircleView = itemView.findViewById(R.id.iv_actor_circle);
            dialogueView = itemView.findViewById(R.id.tv_dialogue);
            actorNameView = itemView.findViewById(R.id.tv_actor_name);
            // mutate() gives this view its own drawable state, so setting the bubble colour does
            // not change other views whose background came from the same resource. The cast
            // expects the layout's background to be a GradientDrawable.
            bubbleBackground = (GradientDrawable) actorNameView.getBackground().mutate();
        }

        @Override
        public void onBind(int i, UiAuthorStoryboardData data) {
            super.onBind(i, data);
            if (data != null) {
                // 当前演员信息
                UiAuthorActorData mActor = findActor(data.getActorId());
                if (mActor == null) {
                    actorNameView.setText(R.string.empty);
                } else {
                    actorNameView.setText(mActor.getName());

                    // 将气泡颜色设为当前演员颜色
                    int color = getActorStyle(mActor.getStyle());
                    bubbleBackground.setColor(color);

                    // 演员头像
                    imageLoader.loadCoverShade(mActor == null ? "" : mActor.getImageRes(), actorCircleView);
                }
                // 显示 对话
                dialogueView.setText(data.getDialogue());
            }
        }
    }

    /**
     * 右边 演员对白（同左边） ViewHolder
     */
    public class RightDialogueViewHolder extends DialogueViewHolder {

        /**
         * Binds the same way as the left dialogue; only the inflated layout differs, and
         * createViewHolder chooses it.
         */
        public RightDialogueViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * 边注 ViewHolder
     */
    public class AsideViewHolder extends BrowserViewHolder {
        private TextView asideView; // 边注

        public AsideViewHolder(View itemView) {
            super(itemView);
            asideView = itemView.findViewById(R.id.tv_aside);
        }

        @Override
        public void onBind(int i, UiAuthorStoryboardData data) {
            super.onBind(i, data);
            if (data != null) {
                // 显示 边注
                asideView.setText(data.getText());
            }
        }
    }

    /**
     * 图片 ViewHolder
     */
    public class ImageViewHolder extends BrowserViewHolder {

        private ImageView imageView; // 图片


        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
        }

        @Override
        public void onBind(int i, UiAuthorStoryboardData data) {
            super.onBind(i, data);
            if (data != null) {
                // 显示 图片
                imageLoader.loadUrlBitmapSimple(data.getImageRes(),imageView);
            }
        }
    }


    /**
     * @param viewType 当前view的 viewType（目前有：正常文字（左右演员），边注，图片，header，footer）
     * @return 显示故事板View holder
     */
    public RecyclerView.ViewHolder createViewHolder(int viewType, LayoutInflater inflater, ViewGroup parent) {
        // Dispatches by view type. The four storyboard types each get their own layout and 15 gets
        // the header. Every other value, including 16 and the -1 returned for a null storyboard,
        // gets a footer.
        if (viewType == UiAuthorStoryboardData.VIEW_TYPE_DIALOGUE_LEFT) {
            // 左边对话
            return new DialogueViewHolder(inflater.inflate(R.layout.czk_edit_item_dialogue_left_browser,
                    parent, false));
        } else if (viewType == UiAuthorStoryboardData.VIEW_TYPE_DIALOGUE_RIGHT) {
            // 右边对话
            return new RightDialogueViewHolder(inflater.inflate(R.layout.czk_edit_item_dialogue_right_browser,
                    parent, false));
        } else if (viewType == UiAuthorStoryboardData.VIEW_TYPE_IMAGE) {
            // 图片
            return new ImageViewHolder(inflater.inflate(R.layout.czk_edit_item_image_browser,
                    parent, false));
        } else if (viewType == UiAuthorStoryboardData.VIEW_TYPE_ASIDE) {
            // 边注
            return new AsideViewHolder(inflater.inflate(R.layout.czk_edit_item_aside_browser,
                    parent, false));
        } else if (viewType == 15) {
            // header
            return new HeaderViewHolder(inflater.inflate(R.layout.czk_item_browser_header,
                    parent, false));
        } else {
            // footer
            return new FooterViewHolder(inflater.inflate(R.layout.czk_item_browser_footer,
                    parent, false));
        }
    }


    public void setCallback(BrowserCallback callback) {
        this.browserCallback = callback;
    }


    /**
     * Created with the adapter and added to each RecyclerView the adapter is attached to, so its
     * cached layoutManager and lastPosition are shared by all those views.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        LinearLayoutManager layoutManager;
        int lastPosition = -1;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (browserCallback != null) {
                // Looked up once and then cached; the cast requires the RecyclerView to use a
                // LinearLayoutManager.
                if (layoutManager == null) {
                    layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                }
                int currentPosition = layoutManager.findLastVisibleItemPosition();
                // Reports only when the last visible position changes, not on every scroll event.
                // Because lastPosition starts at -1, the first scroll with a visible row reports.
                // A header or footer position reports null.
                if (lastPosition != currentPosition) {
                    lastPosition = currentPosition;
                    UiAuthorStoryboardData data = getStoryboard(lastPosition);
                    browserCallback.onStoryboardSelected(data);
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Paired with the removal in onDetachedFromRecyclerView, so the listener does not stay on
        // a RecyclerView the adapter has left.
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(scrollListener);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    // 获取演员样式
    private int getActorStyle(String style) {
        return browserCallback == null ? -1 : browserCallback.getActorStyle(style);
    }

    // 查找演员
    private UiAuthorActorData findActor(String id) {
        return browserCallback == null ? null : browserCallback.findActor(id);
    }

    /**
     * @return the first storyboard
     */
    private UiAuthorStoryboardData getFirstStoryboard() {
        // Position 1 is the first row after the header. With an empty list it is the footer
        // position (count 2, and 1 equals count - 1), so null is returned.
        return getStoryboard(1);
    }


}
