/*
 * Feeds the comic recommendation screen's outer RecyclerView. Position 0 is a banner carousel,
 * position 3 a horizontal row of topics and the last position a footer; the rest are topic
 * sections, each with a title, an optional more button and a nested grid of comics. Banners and
 * row topics are stored through setBanners and setTopics. Per-section comic lists come from the
 * parent's items, shifted by getTopicAt to skip the banner and the horizontal row. Clicks from
 * every nested adapter and every more button go to one OnItemClickListener, which is looked up at
 * click time so it can be set at any point.
 */
package com.beltetec.library.comic.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.lib.recycleview.adapter.RecyclerListeners;
import com.beltetec.lib.recycleview.decoration.SpaceItemDecoration;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.image.ImageLoader;
import com.beltetec.library.ui.util.DimenUtil;
import com.beltetec.library.viewpager.banner.BannerView;
import com.beltetec.library.viewpager.fragment.ListPagerAdapter;

import comic.qingman.request.data.cbdata.CbBannerData;
import comic.qingman.request.data.cbdata.CbTopicData;
import comic.qingman.request.data.uidata.ComicObjData;
import comic.qingman.request.data.uidata.TopicListData;

import java.util.List;

public class ComicRecommendAdapter extends RecyclerListeners {

    /**
     * Shared by every holder constructor, so the adapter constructor must set them before
     * RecyclerView asks for any holder.
     */
    private Context context;
    private ImageLoader dataLoader;

    /**
     * Stays null until setBanners receives a non-null list; until then bindBanners binds nothing.
     */
    private List<CbBannerData> banners;

    /**
     * Topics for the horizontal row at position 3, replaced as a whole by setTopics.
     */
    private List<CbTopicData> topics;

    /**
     * Pixel spacings converted from 10, 8, 5 and 1 dp in the constructor; holder decorations read
     * them when they are built, so the values are fixed before any holder exists.
     */
    private int spacingLarge = 0;

    private int spacing = 0;
    private int spacingSmall = 0;
    private int spacingTiny = 0;

    /**
     * 横向的推荐专题
     */
    class HorizontalTopicViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView childList;
        private RecommendTopicAdapter childAdapter;

        public HorizontalTopicViewHolder(View itemView) {
            super(itemView);
            childList = itemView.findViewById(R.id.rv_list_child);
            // Nested scrolling is off so the outer vertical list keeps control of scrolling while
            // this row scrolls sideways.
            childList.setNestedScrollingEnabled(false);
            childList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Rect arguments run left, top, right, bottom, so the decoration gets 1dp on the right
            // and 5dp at the bottom of each item.
            childList.addItemDecoration(new SpaceItemDecoration(new Rect(0, 0, spacingTiny, spacingSmall)));

            childAdapter = new RecommendTopicAdapter(context, dataLoader, 10);
            // The outer listener is read when the click happens, so it may be set after holders
            // exist; while it is null the click is dropped.
            childAdapter.setItemClickListener(new ItemClickListener<CbTopicData>() {
                @Override
                public void onItemClick(View view, CbTopicData data, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onTopicClick(view, data);
                    }
                }
            });
            childList.setAdapter(childAdapter);
        }

        /**
         * Receives the whole topics list, and from getSpanCount(3) a value of 10 for the child
         * adapter's column limit.
         */
        public void bindTopics(int position, List<CbTopicData> list, int spanCount) {
            childAdapter.setColumnLimit(spanCount, false);
            childAdapter.setItems(list, true);
        }
    }

    /**
     * 竖向的 热门漫画cell
     */
    class TopicListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RecyclerView childList;
        private RecommendHorizontalAdapter childAdapter;
        private TextView titleView;
        private ImageView moreView;
        /**
         * Topic of the last successful bind; it is kept when a later bind gets null data or a null
         * topic, and it is what the more button reports.
         */
        private CbTopicData topic;

        public TopicListViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);

            moreView = itemView.findViewById(R.id.iv_more);
            moreView.setOnClickListener(this);

            childList = itemView.findViewById(R.id.rv_list_child);
            // Disabled so the outer list, not this inner grid, handles vertical scroll gestures.
            childList.setNestedScrollingEnabled(false);

            childList.setLayoutManager(new GridLayoutManager(context, 3));
            // Each item gets 8dp on the left and right through the decoration; top and bottom stay
            // zero.
            childList.addItemDecoration(new SpaceItemDecoration(new Rect(spacing, 0, spacing, 0)));

            childAdapter = new RecommendHorizontalAdapter(context, dataLoader, 4);
            childAdapter.setItemClickListener(new ItemClickListener<ComicObjData>() {
                @Override
                public void onItemClick(View view, ComicObjData data, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onComicClick(view, data);
                    }
                }
            });
            childList.setAdapter(childAdapter);
        }

        /**
         * With null data the adapter contents, title and topic stay from the previous bind, but
         * the more button visibility is still applied; showMore is false only at position 2.
         */
        public void bindTopic(int position, TopicListData data, int spanCount, boolean showMore) {
            if (data !=null){
                childAdapter.setColumnLimit(spanCount, false);
                childAdapter.setItems(data.getDataList(), true);
                topic = data.getTopicData();
                if (topic != null) {
                    titleView.setText(topic.getName());
                }
            }
            if (showMore) {
                moreView.setVisibility(View.VISIBLE);
            } else {
                moreView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Only the more button registers this holder as click listener, so the id check
                // guards just that path.
                if (v.getId() == R.id.iv_more) {
                    itemClickListener.onTopicClick(v, topic);
                }
            }
        }
    }


    /**
     * 竖向的 热门漫画cell  2列 v3
     */
    class TopicGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RecyclerView childList;
        private RecommendWideAdapter childAdapter;
        private TextView titleView;
        private ImageView moreView;
        private CbTopicData topic;

        public TopicGridViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);

            moreView = itemView.findViewById(R.id.iv_more);
            moreView.setOnClickListener(this);

            childList = itemView.findViewById(R.id.rv_list_child);
            childList.setNestedScrollingEnabled(false);
            // Two-column grid fed by the wide adapter; each item gets 8dp side spacing like the
            // three-column section.
            childList.setLayoutManager(new GridLayoutManager(context, 2));
            childList.addItemDecoration(new SpaceItemDecoration(new Rect(spacing, 0, spacing, 0)));

            childAdapter = new RecommendWideAdapter(context, dataLoader, 4);
            childAdapter.setItemClickListener(new ItemClickListener<ComicObjData>() {
                @Override
                public void onItemClick(View view, ComicObjData data, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onComicClick(view, data);
                    }
                }
            });
            childList.setAdapter(childAdapter);
        }

        /**
         * Same flow as the three-column section, but the value goes to setMaxCount; at positions 6
         * and 7 getSpanCount gives 4 and 6.
         */
        public void bindTopic(int position, TopicListData data, int spanCount, boolean showMore) {
            if (data !=null){
                childAdapter.setMaxCount(spanCount, false);
                childAdapter.setItems(data.getDataList(), true);
                topic = data.getTopicData();
                if (topic != null) {
                    titleView.setText(topic.getName());
                }
            }
            if (showMore) {
                moreView.setVisibility(View.VISIBLE);
            } else {
                moreView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                if (v.getId() == R.id.iv_more) {
                    itemClickListener.onTopicClick(v, topic);
                }
            }
        }
    }


    /**
     * 竖向的 热门漫画cell  2列  v2
     */
    class TopicStaggeredViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RecyclerView childList;
        private RecommendAdapter2 childAdapter;
        private TextView titleView;
        private ImageView moreView;
        private CbTopicData topic;

        public TopicStaggeredViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);

            moreView = itemView.findViewById(R.id.iv_more);
            moreView.setOnClickListener(this);

            childList = itemView.findViewById(R.id.rv_list_child);
            childList.setNestedScrollingEnabled(false);
            childList.setLayoutManager(new GridLayoutManager(context, 2));
            // Even indices get right padding and odd ones left padding. In two columns the middle
            // gap is 2 × 8dp = 16dp and the outer edges stay flush.
            childList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                    if (itemPosition % 2 == 0) {
                        outRect.right = spacing;
                    } else {
                        outRect.left = spacing;
                    }
                }
            });
            childAdapter = new RecommendAdapter2(context, dataLoader, 4);
            childAdapter.setItemClickListener(new ItemClickListener<ComicObjData>() {
                @Override
                public void onItemClick(View view, ComicObjData data, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onComicClick(view, data);
                    }
                }
            });
            childList.setAdapter(childAdapter);
        }

        /**
         * Normally bound at position 1, where getSpanCount gives 4 and position != 2 makes the
         * more button visible.
         */
        public void bindTopic(int position, TopicListData data, int spanCount, boolean showMore){
            if (data !=null){
                childAdapter.setMaxCount(spanCount, false);
                childAdapter.setItems(data.getDataList(), true);
                topic = data.getTopicData();
                if (topic != null) {
                    titleView.setText(topic.getName());
                }
            }
            if (showMore) {
                moreView.setVisibility(View.VISIBLE);
            } else {
                moreView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                if (v.getId() == R.id.iv_more) {
                    itemClickListener.onTopicClick(v, topic);
                }
            }
        }
    }

    /**
     * 轮播
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        private BannerView banner;
        private BannerAdapter bannerAdapter;
        private RecyclerView indicatorList;
        private DotIndicatorAdapter indicatorAdapter;

        public BannerViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            bannerAdapter = new BannerAdapter(context, dataLoader);
            bannerAdapter.setOnItemClickListener(new ListPagerAdapter.OnItemClickListener<CbBannerData>() {
                @Override
                public void onItemClick(View view, CbBannerData object, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onBannerClick(view, object);
                    }
                }
            });
            banner.setAdapter(bannerAdapter);
            // The listener reads indicatorAdapter only when a page is selected, which is why it
            // can be registered before that field is assigned below.
            banner.setSelectListener(new BannerView.OnBannerSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    indicatorAdapter.setSelectedPosition(position);
                }
            });
            //---indicators
            indicatorList = itemView.findViewById(R.id.rv_idots);
            indicatorList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Starts with zero dots; bindBanners sets the real count.
            indicatorAdapter = new DotIndicatorAdapter(context, 0);
            indicatorList.setAdapter(indicatorAdapter);
        }

        /**
         * The dot count is set from the list size before the pages are loaded and refreshed, so
         * the dots match the pages. A null list leaves whatever was already shown.
         */
        public void bindBanners(int position, List<CbBannerData> list) {
            if (list != null) {

                indicatorAdapter.setCount(list.size());
                bannerAdapter.setData(list, false);
                banner.refresh();
            }
        }
    }


    /**
     * Holds the footer layout only; bindViewHolder sets nothing on it.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The given context both inflates holders and converts the dp spacings to pixels through
     * DimenUtil.
     */
    public ComicRecommendAdapter(Context context, ImageLoader imageLoader) {
        super(context);
        this.context = context;
        this.dataLoader = imageLoader;
        spacing = DimenUtil.dp2px(context, 8);
        spacingLarge = DimenUtil.dp2px(context, 10);
        spacingSmall = DimenUtil.dp2px(context, 5);
        spacingTiny = DimenUtil.dp2px(context, 1);
    }

    /**
     * A null list is ignored and the old banners are kept. With isRefresh false the list is only
     * stored, so it shows after the next notify or rebind.
     */
    public void setBanners(List<CbBannerData> list, boolean isRefresh) {
        if (list != null) {
            banners = list;
            if (isRefresh) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Same rules as setBanners: a null list is ignored, and without isRefresh nothing is redrawn.
     */
    public void setTopics(List<CbTopicData> list, boolean isRefresh) {
        if (list != null) {
            topics = list;
            if (isRefresh) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Maps types from getItemViewType to layouts: 1 banner, 2 horizontal row, 3 two-column
     * staggered, 11 two-column grid, 8 footer; any other type (4) gets the three-column list.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        View view = null;

        switch (viewType) {
            case 1: {
                // the banner holder is created once and reused
                if (bannerHolder == null) {
                    view = layoutInflater.inflate(R.layout.comic_item_recommend_vp, parent, false);
                    bannerHolder = new BannerViewHolder(view);
                }
                return bannerHolder;
            }
            case 2: {
                view = layoutInflater.inflate(R.layout.comic_item_recommend_rv_h, parent, false);
                return new HorizontalTopicViewHolder(view);
            }
            case 3: {
                view = layoutInflater.inflate(R.layout.comic_item_recommend_rv_v2, parent, false);
                return new TopicStaggeredViewHolder(view);
            }
            case 11: {
                view = layoutInflater.inflate(R.layout.comic_item_recommend_rv_v3, parent, false);
                return new TopicGridViewHolder(view);
            }
            case 8: {
                view = layoutInflater.inflate(R.layout.comic_item_recommend_footer, parent, false);
                return new FooterViewHolder(view);
            }
            default: {
                view = layoutInflater.inflate(R.layout.comic_item_recommend_rv_v, parent, false);
                return new TopicListViewHolder(view);
            }
        }
    }

    /**
     * Returns null for any index at or past the parent's item count, so trailing section positions
     * bind with null data instead of failing the cast.
     */
    public TopicListData getTopic(int location) {
        if (location >= items.size()) {
            return null;
        }
        return (TopicListData) super.getItem(location);
    }

    /**
     * Both bind paths end in bindViewHolder, which ignores the passed object and looks data up by
     * position, so the null from onBindViewHolder loses nothing.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Object object) {
        bindViewHolder(holder, position, (TopicListData)object);
    }

    /**
     * Indexes the parent list directly by adapter position, without the shift that getTopicAt
     * applies.
     */
    @Override
    public Object getItem(int position) {
        return getTopic(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder(holder, position, null);
    }

    /**
     * Dispatches on holder class. Topic sections fetch their data through getTopicAt, and each
     * passes position != 2, so the more button is hidden only at position 2.
     */
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, TopicListData topic) {
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).bindBanners(position, banners);
        } else
        if (holder instanceof HorizontalTopicViewHolder) {
            ((HorizontalTopicViewHolder) holder).bindTopics(position, topics, getSpanCount(position));
        } else
        if (holder instanceof TopicStaggeredViewHolder) {

            ((TopicStaggeredViewHolder) holder).bindTopic(position, getTopicAt(position),
                    getSpanCount(position),
                    position != 2);

        } else if(holder instanceof TopicGridViewHolder){

            ((TopicGridViewHolder) holder).bindTopic(position, getTopicAt(position),
                    getSpanCount(position),
                    position != 2);

        } else
        if (holder instanceof TopicListViewHolder) {
            ((TopicListViewHolder) holder).bindTopic(position, getTopicAt(position),
                    getSpanCount(position),
                    position != 2);
        } else
        if (holder instanceof FooterViewHolder){
        }
    }

    // position 0 is the banner and 3 the horizontal topic row, so they take no topic list
    private TopicListData getTopicAt(int position){
        if(position == 0){
            return null;
        }
        // Positions 1 and 2 map to items 0 and 1. From position 4 on, two slots are skipped, so
        // position 4 reads item 2 and position 7 reads item 5.
        if(position< 3){
            return getTopic(position-1);
        }else if(position>3){
            return getTopic(position-2);
        }
        return null;
    }
    /**
     * Value handed to each section's child adapter: 10 for the horizontal row at 3, 4 at positions
     * 1 and 6, and 6 everywhere else, including positions past 7.
     */
    private int getSpanCount(int position){
        switch (position){
            case 2:
                return 6;
            case 3:
                return 10;
            case 4:
                return 6;
            case 5:
                return 6;
            case 1:
            case 6:
                return 4;
            case 7:
                return 6;
        }
        return  6;
    }

    /**
     * Adds the three slots that hold no parent item: banner, horizontal row and footer. If the
     * parent reports 6, there are 9 positions and the footer sits at 8.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + 3;
    }

    /**
     * The footer test runs first, so with few items it overrides the fixed slots. If the parent
     * reports 0, there are 3 positions and position 2 becomes the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == (getItemCount() - 1)) {
            return 8;
        }
        switch (position) {
            case 0: {
                return 1;
            }
            case 1: {
                return 3;
            }
            case 3: {
                return 2;
            }
            case 6:
            case 7:{
                return 11;
            }
            default: {
                return 4;
            }
        }
    }

    /**
     * Single cached banner holder; createViewHolder fills it on first use and returns it for every
     * later type-1 request.
     */
    private BannerViewHolder bannerHolder;

    /**
     * Receives every forwarded click; while it is null, all clicks are dropped.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Callbacks for banner pages, for topics (horizontal row items and more buttons) and for
     * single comics from the nested grids.
     */
    public interface OnItemClickListener {

        void onBannerClick(View view, CbBannerData banner);

        void onTopicClick(View view, CbTopicData topic);

        void onComicClick(View view, ComicObjData comic);
    }

    /**
     * May be set or replaced at any time, since holders read the field on every click.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


}
