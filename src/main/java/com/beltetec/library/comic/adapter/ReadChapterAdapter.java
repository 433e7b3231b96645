/*
 * Feeds a RecyclerView comic reader in which each chapter becomes a run of page rows followed by
 * one footer row. The footer carries praise, bookshelf, share, hot comments and an optional ad.
 * Chapters enter only through addChapter, prependChapter and appendChapter, which accept a chapter
 * only when its order is directly next to the current first or last chapter, so the list stays a
 * contiguous ordered run. Footer state and footer actions go to a CommentActionListener, and
 * clickedPosition lets the caller rebind the footer it just changed. A scroll listener, attached
 * together with the RecyclerView, pauses image loading on fast flings and preloads pages near
 * currentPosition, which every bind updates.
 */
package com.beltetec.library.comic.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.lib.recycleview.adapter.RecyclerListeners;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.image.ImageLoader;
import com.beltetec.library.comic.view.ReadImageView;

import comic.qingman.request.RequestManager;
import comic.qingman.request.api.NetworkChecker;
import comic.qingman.request.data.cbdata.CommentObjData;
import comic.qingman.request.data.cbdata.PageObjData;
import comic.qingman.request.data.uidata.ChapterObjData;

import java.util.ArrayList;
import java.util.List;

import oacg.com.adlib.core.AdData;

public class ReadChapterAdapter extends RecyclerListeners {

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        // Casts each stored item to ChapterPageItem and delegates to the typed bindItem overload.
        bindItem(holder, position, (ChapterPageItem) item);
    }

    public Object getItemData(int position) {
        return getItem(position);
    }

    /**
     * 阅读列表中的一项；page 为 null 时表示章节尾部。
     */
    public static class ChapterPageItem {

        /**
         * Chapter this row belongs to; the same chapter reference is given to every page row and
         * to the footer of that chapter.
         */
        private ChapterObjData chapter;
        private PageObjData page;

        public ChapterPageItem(ChapterObjData chapter, PageObjData page) {
            this.chapter = chapter;
            this.page = page;
        }

        public ChapterObjData getChapter() {
            return chapter;
        }

        public PageObjData getPage() {
            return page;
        }
    }

    /**
     * Ads rotated across chapter footers by getAd; the constructor starts it as an empty list.
     */
    private List<AdData> ads;
    /**
     * Number of chapters between ads; it is read through getAdInterval, which clamps it to at
     * least 1.
     */
    private int adInterval = 5;

    /**
     * A null list is ignored and keeps the previous ads and interval; otherwise every row rebinds
     * so footers pick up their ads.
     */
    public void setAds(List<AdData> ads, int adInterval) {
        if (ads != null) {
            this.ads = ads;
            this.adInterval = adInterval;
            notifyDataSetChanged();
        }
    }

    //不支持setData
    @Override
    public void setItems(List list, boolean notifyChange) {
    }

    public int getAdInterval() {
        // Clamping keeps the modulo and division in getAd off zero; an interval of 0 or -3 behaves
        // as 1, which puts an ad on every footer when ads exist.
        return adInterval >= 1 ? adInterval : 1;
    }


    /**
     * 在列表头部插入紧邻的上一章节。
     */
    public void prependChapter(ChapterObjData chapter, List<PageObjData> pages, boolean notifyChange) {
        ChapterObjData firstChapter = getFirstChapter();
        // Rows are inserted only into an empty list or when the new chapter's order is exactly one
        // below the first chapter's; with chapter 5 first, chapter 4 is inserted and chapter 3 is
        // silently dropped.
        if (firstChapter == null || chapter.getOrder() + 1 == firstChapter.getOrder().intValue()) {
            // The footer goes in first and the pages are then pushed in front of it, so pages p0,
            // p1 end up as p0, p1, footer ahead of the old first row.
            addFirst(new ChapterPageItem(chapter, null), notifyChange);
            if (pages != null) {
                int size = pages.size();
                // Walking backwards is required because each addFirst lands at index 0; a forward
                // loop would reverse the page order.
                for (int i = size - 1; i > -1; i--) {
                    addFirst(new ChapterPageItem(chapter, pages.get(i)), notifyChange);
                }
            }
        }
    }

    public void addChapter(ChapterObjData chapter, List<PageObjData> pages, boolean notifyChange) {
        // A null chapter is ignored.
        if (chapter != null) {
            ChapterObjData firstChapter = getFirstChapter();
            // Orders below the first chapter go to the head and all others to the tail, and the
            // chosen method then drops any chapter that is not adjacent. An equal or repeated
            // order therefore adds nothing.
            if (firstChapter != null && chapter.getOrder() < firstChapter.getOrder()) {
                prependChapter(chapter, pages, notifyChange);
            } else {
                appendChapter(chapter, pages, notifyChange);
            }
        }
    }

    /**
     * 在列表尾部追加紧邻的下一章节。
     */
    public void appendChapter(ChapterObjData chapter, List<PageObjData> pages, boolean notifyChange) {
        ChapterObjData lastChapter = getLastChapter();
        // Accepted only into an empty list or when the order is exactly last + 1; with chapter 5
        // last, chapter 6 is appended and chapter 7 is ignored.
        if (lastChapter == null || chapter.getOrder() == lastChapter.getOrder() + 1) {
            if (pages != null) {
                int size = pages.size();
                for (int i = 0; i < size; i++) {
                    addItem(new ChapterPageItem(chapter, pages.get(i)), notifyChange);
                }
            }
            // The footer row, which has a null page, is added after the pages even when pages is
            // null, so a chapter without pages still shows its footer.
            addItem(new ChapterPageItem(chapter, null), notifyChange);
        }
    }

    public ReadChapterAdapter(Context context, ImageLoader imageLoader) {
        super(context);
        this.context = context;
        this.imageLoader = imageLoader;
        ads = new ArrayList<>();
        // The theme color is read once here and painted onto the option bar of every FootHolder
        // this adapter creates.
        optionBgColor = RequestManager.getInstance().getThemeColor();
        // Shared click animation for the praise and add-to-shelf icons.
        clickAnimation = AnimationUtils.loadAnimation(this.context, R.anim.comment_add_click_bottom);
    }


    /**
     * Returns null for an empty list; otherwise returns the chapter of the last row, which is a
     * footer when the list was built through the chapter methods.
     */
    public ChapterObjData getLastChapter() {
        int dataCount = getItemCount();
        ChapterObjData chapterObjData = null;
        if (dataCount > 0) {
            ChapterPageItem lastItem = getItem(dataCount - 1);
            chapterObjData = lastItem.getChapter();
        }
        return chapterObjData;
    }

    public ChapterObjData getFirstChapter() {
        // getItem returns null for an empty list, which gives null here and lets the add methods
        // treat the list as empty.
        ChapterPageItem first = getItem(0);
        return first == null ? null : first.getChapter();
    }

    public ChapterPageItem getItem(int position) {
        int dataCount = getItemCount();
        // Returns null instead of failing when the list is empty or the position is at or past the
        // end; preloadPage relies on this for look-ahead positions.
        return dataCount > 0 && position < dataCount ? (ChapterPageItem) super.getItem(position) : null;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // View type 9 marks a chapter footer (see getItemViewType); any other type inflates a page
        // row.
        return viewType == 9 ?
                new FootHolder(inflater.inflate(R.layout.comic_item_read_content_foot_item, parent, false)) :
                new ReadPageHolder(inflater.inflate(R.layout.comic_item_read_content, parent, false));
    }

    public void bindItem(RecyclerView.ViewHolder holder, int position, ChapterPageItem item) {
        // Remembers the most recently bound position, which the scroll listener uses as the anchor
        // for preloading.
        currentPosition = position;
        if (holder instanceof FootHolder) {
            FootHolder h = (ReadChapterAdapter.FootHolder) holder;

            // A footer gets the ad chosen from its chapter order minus one; with an interval of 5,
            // chapters 1, 6 and 11 receive ads.
            h.bindFoot(position, item.getChapter(), getAd(item.getChapter().getOrder() - 1));
        } else if (holder instanceof ReadPageHolder) {
            ((ReadPageHolder) holder).bindPage(position, item.getPage());
        }
    }

    private Context context;
    private ImageLoader imageLoader;

    @Override
    public int getItemViewType(int position) {
        // A null page marks the chapter footer (type 9); real pages are type 12.
        return getItem(position).getPage() == null ? 9 : 12;
    }

    private int optionBgColor = 0;
    /**
     * Position of the footer whose action was last clicked, used by refreshClickedItem.
     */
    private int clickedPosition = 0;

    /**
     * 章节尾部：点赞、收藏、分享、热门评论和广告。
     */
    class FootHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View praiseLayout, addBooksLayout, shareLayout;

        TextView addComicText, praiseIcon, pageAddIcon, praiseNum;

        RecyclerView commentList;
        HotCommentAdapter commentAdapter;
        TextView emptyComment;
        TextView moreComment, writeComment, commentCount;


        View adRoot;
        ImageView adImage;
        TextView adTitle;
        TextView adDesc;

        private int position;
        private ChapterObjData chapter;
        private AdData ad;

        public FootHolder(View itemView) {
            super(itemView);
            // Tints the option bar with the theme color captured in the adapter constructor.
            itemView.findViewById(R.id.ll_option_first).setBackgroundColor(optionBgColor);

            praiseLayout = itemView.findViewById(R.id.ll_praise);
            addBooksLayout = itemView.findViewById(R.id.ll_add_books);
            shareLayout = itemView.findViewById(R.id.ll_share);
            addComicText = itemView.findViewById(R.id.tv_add_comic);
            praiseIcon = itemView.findViewById(R.id.tv_praise_res);
            pageAddIcon = itemView.findViewById(R.id.tv_page_add);
            praiseNum = itemView.findViewById(R.id.tv_praise_num);
            commentList = itemView.findViewById(R.id.rv_list);
            // Each footer holder creates its own hot-comment list and adapter once, and every bind
            // refills it.
            commentList.setLayoutManager(new LinearLayoutManager(context));
            commentAdapter = new HotCommentAdapter(context, imageLoader, 3);
            commentList.setAdapter(commentAdapter);
            emptyComment = itemView.findViewById(R.id.tv_bg_comment);
            moreComment = itemView.findViewById(R.id.tv_more_comment);
            writeComment = itemView.findViewById(R.id.tv_write_comment);
            commentCount = itemView.findViewById(R.id.tv_comments);

            adRoot = itemView.findViewById(R.id.ad_root);
            adImage = itemView.findViewById(R.id.iv_ad);
            adDesc = itemView.findViewById(R.id.tv_ad_desc);
            adTitle = itemView.findViewById(R.id.tv_ad_title);

            praiseLayout.setOnClickListener(this);
            addBooksLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);

            itemView.findViewById(R.id.ll_more_comment).setOnClickListener(this);
            itemView.findViewById(R.id.ll_commit_comment).setOnClickListener(this);
            writeComment.setOnClickListener(this);

            adRoot.setOnClickListener(this); //广告点击

        }

        /**
         * Stores chapter, position and ad so that onClick can report them to the listener later.
         */
        public void bindFoot(int position, ChapterObjData data, AdData ad) {
            this.chapter = data;
            this.position = position;
            this.ad = ad;
            // With a null chapter, only the ad section below is updated; the comment, shelf and
            // praise views keep whatever the previous bind left.
            if (data != null) {
                Integer count = data.getComments();
                // The count badge appears only for a positive count; null or zero hides it.
                if (count != null && count.intValue() > 0) {
                    commentCount.setVisibility(View.VISIBLE);
                    commentCount.setText(String.valueOf(count));
                } else {
                    commentCount.setVisibility(View.GONE);
                }

                List<CommentObjData> comments = getComments(data, position);
                // When the listener returns no comments, or no listener is set, the list is hidden
                // and a hint is shown. The hint's text depends on whether a network connection is
                // available.
                if (comments==null || comments.isEmpty()) {
                    commentList.setVisibility(View.GONE);
                    emptyComment.setVisibility(View.VISIBLE);
                    if (NetworkChecker.checkConnection()){
                        emptyComment.setText(R.string.no_comment_add_one);
                    }else{
                        emptyComment.setText(R.string.network_disconnected);
                    }
                } else{
                    emptyComment.setVisibility(View.GONE);
                    commentList.setVisibility(View.VISIBLE);
                    commentAdapter.setItems(comments, true);
                }

                if (isAdded(data, position)) {
                    pageAddIcon.setBackgroundResource(R.drawable.page_add);
                } else {
                    pageAddIcon.setBackgroundResource(R.drawable.page_unadd);
                }
                praiseNum.setText("赞 " + data.getThumbs());
                if (isPraised(data, position)) {
                    praiseIcon.setBackgroundResource(R.drawable.page_praise);
                } else {
                    praiseIcon.setBackgroundResource(R.drawable.page_unpraise);
                }
            }

            // A null ad, such as for a chapter off the interval or when the ad list is empty,
            // hides the whole ad block.
            if (ad == null) {
                adRoot.setVisibility(View.GONE);
            } else {
                adRoot.setVisibility(View.VISIBLE);
                adTitle.setText(ad.getTitle());
                adDesc.setText(ad.getDesc());
                imageLoader.loadImage(ad.getResource(), adImage);
            }

        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored entirely while no listener is set.
            if (commentListener != null) {
                // Recorded before dispatch so the listener can update its state and then call
                // refreshClickedItem to rebind this footer.
                clickedPosition = position;
                int id = view.getId();
                if (id == R.id.ll_praise) {
                    if (clickAnimation != null) {
                        praiseIcon.startAnimation(clickAnimation);
                    }
                    commentListener.onPraise(chapter, position);

                } else if (id == R.id.ll_add_books) {
                    if (clickAnimation != null) {
                        pageAddIcon.startAnimation(clickAnimation);
                    }
                    commentListener.onAddBook(chapter, position);

                } else if (id == R.id.ll_share) {
                    commentListener.onShare(chapter, position);

                } else if (id == R.id.ll_more_comment) {
                    commentListener.onMoreComment(chapter, position);

                } else if (id == R.id.tv_write_comment) {
                    commentListener.onWriteComment(chapter, position);

                } else if (id == R.id.ad_root) {
                    commentListener.onAdClick(ad,position);
                }
            }
        }
    }

    /**
     * 每隔 adInterval 章返回一条广告，广告列表循环使用。
     */
    public AdData getAd(int order) {
        // Returns an ad only when order is a multiple of the interval, cycling through the list.
        // With an interval of 5 and two ads, order 0 gives ads[0], 5 gives ads[1], 10 gives ads[0]
        // again and 3 gives null.
        return ads == null || ads.size() == 0 || order % getAdInterval() != 0 ? null : ads.get(order / getAdInterval() % ads.size());
    }

    private Animation clickAnimation;

    private int currentPosition = -1;
    // 快速滑动时暂停加载图片，慢速滑动时预加载滑动方向上的两页
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        // Last anchor for which preloading ran, so each newly bound position triggers at most one
        // preload pass.
        private int lastPosition = -1;
        // Vertical pixels per scroll callback above which a scroll counts as fast.
        private int scrollThreshold = 110;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Loading resumes once the list comes to rest, which undoes any pause from a fast
            // fling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                imageLoader.resumeLoading();
            }
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Fast movement pauses image loading; slower movement resumes it and may preload.
            if (Math.abs(dy) > scrollThreshold) {
                imageLoader.pauseLoading();
            } else {
                imageLoader.resumeLoading();

                if (currentPosition != lastPosition) {
                    lastPosition = currentPosition;
                    // Scrolling down preloads the two rows after the anchor and scrolling up the
                    // two before it; a dy of zero preloads nothing but still records the anchor.
                    if (dy > 0) {
                        preloadPage(currentPosition + 1);
                        preloadPage(currentPosition + 2);
                    } else if (dy < 0) {
                        preloadPage(currentPosition - 1);
                        preloadPage(currentPosition - 2);
                    }
                }
            }
        }
    };

    private void preloadPage(int position) {
        // Negative positions are skipped, out-of-range positions come back null from getItem, and
        // footers have no page, so only real pages are preloaded.
        if (position > -1){
            ChapterPageItem item = getItem(position);
            if (item != null && item.getPage() != null) {
                imageLoader.preloadPage(item.getPage());
            }
        }

    }


    class ReadPageHolder extends RecyclerView.ViewHolder {

        ReadImageView image;

        public ReadPageHolder(View itemView) {
            super(itemView);
            // The inflated row's root view is itself the ReadImageView.
            image = (ReadImageView) itemView;
        }

        public void bindPage(int position, PageObjData data) {
            if (data != null) {
                // Passes the height-to-width ratio; a page 800 wide and 1200 tall gives 1.5, and
                // the float multiply keeps the fraction.
                image.setPercent(1.f * data.getHeight() / data.getWidth());
                imageLoader.loadPage(data, image);
            }
        }
    }

    private CommentActionListener commentListener;

    private List<CommentObjData> getComments(ChapterObjData data, int position) {
        // Without a listener the footer shows no comments, and isAdded and isPraised below
        // likewise fall back to false.
        return commentListener == null ? null : commentListener.fetchComments(data, position);
    }

    private boolean isAdded(ChapterObjData data, int position) {
        return commentListener == null ? false : commentListener.isAdded(data, position);
    }

    private boolean isPraised(ChapterObjData data, int position) {
        return commentListener == null ? false : commentListener.isPraised(data, position);
    }

    /**
     * 刷新最近一次点击的章节尾部。
     */
    public void refreshClickedItem() {
        // Rebinds the footer recorded in onClick; before any click this is position 0.
        notifyItemChanged(clickedPosition);
    }

    public void setCommentListener(CommentActionListener listener) {
        this.commentListener = listener;
    }


    /**
     * Supplies footer state (shelf, praise, hot comments) and receives footer actions; each call
     * gets the footer's chapter and its adapter position.
     */
    public interface CommentActionListener {

        void onPraise(ChapterObjData chapter, int position);

        void onAddBook(ChapterObjData chapter, int position);

        void onShare(ChapterObjData chapter, int position);

        void onMoreComment(ChapterObjData chapter, int position);

        void onWriteComment(ChapterObjData chapter, int position);

        boolean isAdded(ChapterObjData chapter, int position);

        boolean isPraised(ChapterObjData chapter, int position);

        List<CommentObjData> fetchComments(ChapterObjData chapter, int position);

        void onAdClick(AdData ad, int position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Added on attach and removed on detach, so the pause and preload logic follows the
        // RecyclerView this adapter is attached to.
        recyclerView.addOnScrollListener(scrollListener);

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(scrollListener);
    }




}
