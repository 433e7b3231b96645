/*
 * Lets the user page through one topic's pictures in a ViewPager, with ads placed by the adapter,
 * and act on the current picture from a function bar. checkParams restores the topic and the id of
 * the picture to open, and the TopicPicPresenter from showPopupWindow turns that id into a start
 * index. loadData fetches ads first; either ad callback stores the ad list and count and asks the
 * presenter to refresh. The first resetDatas or addDatas then builds the adapter with those ads.
 * The released flag is cleared in checkParams and set in release, and it keeps late ad callbacks
 * away from the presenter.
 */
package com.prisavia.haoduo.mvp.browerimages;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.haoduo.adapter.ImageBrowserAdapter;
import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.format.UserSession;
import com.prisavia.haoduo.function.FunctionLinearLayout;
import com.prisavia.haoduo.imageload.FileCallback;
import com.prisavia.haoduo.mvp.presenter.list.KeyedListContract;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;

import java.io.File;
import java.util.List;

import lon.ei.acncb.R;

import oacg.com.adlib.AdManager;
import oacg.com.adlib.adapter.AdPagerAdapter;
import oacg.com.adlib.core.AdActionHandler;
import oacg.com.adlib.core.AdCallback;
import oacg.com.adlib.core.AdConfig;
import oacg.com.adlib.core.AdData;

/**
 * 图片浏览
 */
public class ActivityBrowserImages extends FunctionImageMainActivity implements
        ViewPager.OnPageChangeListener, FunctionLinearLayout.FunctionListener, KeyedListContract.KeyedListView<UiPicItemData> {

    private UiTopicItemData topicData;
    private int position;
    private ImageBrowserAdapter adapter;
    private List<AdData> adList;
    /**
     * Ad count handed to the adapter; 10 until an ad load succeeds, and reset to 10 when one
     * fails.
     */
    private int adCount = 10;

    private TopicPicPresenter picLoader;

    // 当前用户信息
    private View userInfoView;
    private TextView userNameView, hotView;
    private ImageView userHeadView;

    private ViewPager viewPager;

    // 尺寸信息
    private View sizeLayout, functionView;
    private FunctionLinearLayout functionLayout;
    private TextView sizeView;
    private ImageButton linkButton, bigButton;

    /**
     * Starts true so ad callbacks do nothing before checkParams accepts the parameters; release
     * sets it back.
     */
    private boolean released = true;

    @Override
    protected void updateTheme() {

    }

    @Override
    public void initTheme() {
        com.jaeger.library.StatusBarUtil.setColor(activity, Color.BLACK, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_browser_images;
    }

    @Override
    protected boolean checkParams(Bundle state) {
        String id;
        if (state != null) {
            topicData = state.getParcelable("ACTIVITY_IMAGES_GROUP");
            id = state.getString("ACTIVITY_IMAGES_LIST_POSITION");
        } else {
            topicData = getIntent().getParcelableExtra("ACTIVITY_IMAGES_GROUP");
            id = getIntent().getStringExtra("ACTIVITY_IMAGES_LIST_POSITION");
        }
        if (topicData == null)
            return false;

        // The topic must be set before this point because the presenter is created here from
        // getPicBagData. The saved or passed picture id becomes the start position through the
        // presenter's indexOf.
        position = showPopupWindow().indexOf(id);
        released = false;
        return true;
    }

    public UiTopicItemData getPicBagData() {
        // The topic is resolved through the TopicCache singleton, and both the presenter and the
        // saved state take it from here.
        return TopicCache.getInstance().getOrCacheTopic(topicData);
    }

    @Override
    protected void saveState(Bundle outState) {
        // The topic is saved with the current picture's id, which checkParams maps back to a
        // position on restore. No id is saved when no adapter or current picture exists.
        outState.putParcelable("ACTIVITY_IMAGES_GROUP", getPicBagData());

        UiPicItemData data = getCurData();
        if (data != null)
            outState.putString("ACTIVITY_IMAGES_LIST_POSITION", data.getId());
    }

    @Override
    protected void initViews() {
        viewPager = findViewById(R.id.viewpager_images);

        bigButton = findViewById(R.id.ib_big);
        initUserInfoViews();
        initSizeViews();

    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_user_head).setOnClickListener(this);
        bigButton.setOnClickListener(this);
        hotView.setOnClickListener(this);
    }

    @Override
    protected void handleClick(View view, int vid) {
        if (vid == R.id.iv_back) {
            onBackPressed();
        } else if (vid == R.id.iv_user_head) {
            BaiduHelper.reportEvent(activity, "event43", "点击图片展示页-他人头像（右上）");
            String userId = (String) view.getTag(R.id.user_id);
            // Opens another user's page only for a valid id that differs from the logged-in user's
            // id from getUserId_2.
            if (UserSession.isValidUserId(userId)) {
                String selfUserId = getUserId_2();
                if (!userId.equals(selfUserId))
                    ActivityNavigator.openOtherPersonCenterIfNotSelf(activity, userId);
            }

        } else if (vid == R.id.ib_big)
            ActivityNavigator.openBigImagePreview(activity, getCurrentPic());
        else if (vid == R.id.tv_pic_hot)
            changeTags(getCurrentPic());
    }

    @Override
    protected void loadData() {
        // Ads load before any pictures. The adapter is built with whatever adList and adCount hold
        // when the first picture batch arrives.
        loadAd();
    }


    /**
     * Called only from resetDatas or addDatas while adapter is null, so it runs for the first
     * picture batch only.
     */
    private void setupAdapter(List<AdData> adDatas, List<UiPicItemData> pictures, int adCount) {
        adapter = new ImageBrowserAdapter(activity, pictures, adDatas, getImageLoader());
        adapter.setShowAd(true);
        adapter.setAdCount(adCount);
        adapter.setOnItemClickListener(new AdPagerAdapter.OnItemClickListener() {
            @Override
            public void onAdClick(View view, Object data, int index, int type) {
                handleAdClick(view, (AdData) data, index, type);
            }

            @Override
            public void onItemClick(View view, Object data, int index, int type) {
                handlePicClick(view, (UiPicItemData) data, index, type);
            }

            public void handlePicClick(View view, UiPicItemData data, int index, int type) {

            }

            public void handleAdClick(View view, AdData data, int index, int type) {
                BaiduHelper.reportEvent(activity, "event44",
                        "点击图片展示页-广告位-浏览模式广告点击");
                AdActionHandler.openAd(activity, data);
            }

        });
        adapter.setOnImageClickListener(new ImageBrowserAdapter.ImageClickListener() {
            @Override
            public void onImageClick(View view, UiPicItemData picItemData) {
                ActivityNavigator.openBigImagePreview(activity, picItemData);
            }
        });
        viewPager.setOnPageChangeListener(this);

        viewPager.setAdapter(adapter);

        // The picture position goes through adapter.getItemType before it is used as the pager
        // index. Passing false jumps there without a scroll animation.
        viewPager.setCurrentItem(adapter.getItemType(position), false);

        //加载当前页两侧的图片
        viewPager.setOffscreenPageLimit(1);

        // Any exception from the lookup, such as a position outside the data list, is printed, and
        // the info bar stays unfilled until a page is selected.
        try {
            showPicInfo(adapter.getDatas().get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void applyThemeColor(int primaryColor) {
        super.applyThemeColor(primaryColor);
        findViewById(R.id.ll_option).setBackgroundColor(primaryColor);
    }

    public void loadAd() {
        AdConfig config = new AdConfig(4);
        config.setUseCache(true);
        config.setForceLoad(true);
        // Ads are cached for 60 * 60 * 1000 = 3,600,000 ms, one hour.
        config.setCacheDuration(60 * 60 * 1000L);
        AdManager.getInstance().getRepository().loadAds(config, new AdCallback<AdData>() {
            @Override
            public void onSuccess(List<AdData> data, int defaultIntimacy) {
                // The check matters after release: showPopupWindow would create a fresh presenter
                // once picLoader is null.
                if (!released) {
                    adList = data;
                    // The callback's second value becomes the ad count passed to the adapter.
                    adCount = defaultIntimacy;
                    showPopupWindow().refresh(false);
                }
            }

            @Override
            public void onFailure(int code, Object obj) {
                if (!released) {
                    // On failure there are no ads, and the count falls back to 10. The refresh
                    // still runs, so pictures load without ads.
                    adList = null;
                    adCount = 10;
                    showPopupWindow().refresh(false);
                }
            }
        });
    }

    /**
     * Lazily creates and keeps the picture presenter. release nulls it, so a later call creates a
     * new one.
     */
    private TopicPicPresenter showPopupWindow() {
        if (picLoader == null)
            picLoader = new TopicPicPresenter(this, getPicBagData());
        return picLoader;
    }


    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPageSelected(int position) {
        // Ad pages hide the user, size and function controls; picture pages show them and fill
        // them with that picture's data.
        if (adapter.isAd(position))
            setControlsVisible(true);
        else {
            setControlsVisible(false);
            showPicInfo((UiPicItemData) adapter.getData(position));
        }

        // More pictures are requested only once the last page is selected. For example, with 10
        // items, position 8 gives 10 > 10, false, and position 9 gives 11 > 10, true.
        if (position + 2 > adapter.getCount())
            showPopupWindow().loadMore();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public UiPicItemData getCurData() {
        try {
            if (adapter == null)
                return null;
            // If the current item is not a UiPicItemData, as on an ad page, the cast throws and
            // null is returned. The function-bar handlers then do nothing.
            return (UiPicItemData) adapter.getData(viewPager.getCurrentItem());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    private void initUserInfoViews() {
        userInfoView = findViewById(R.id.pic_user_info);
        userNameView = findViewById(R.id.tv_pic_user_name);
        hotView = findViewById(R.id.tv_pic_hot);
        userHeadView = findViewById(R.id.iv_user_head);
    }

    private void initSizeViews() {
        sizeLayout = findViewById(R.id.ll_size);
        functionView = findViewById(R.id.hsv_function);
        functionLayout = findViewById(R.id.fll_function);
        functionLayout.setOnFunctionListener(this);

        sizeView = findViewById(R.id.tv_pic_size);
        linkButton = findViewById(R.id.ib_link);
    }

    private void showPicInfo(UiPicItemData itemData) {
        if (itemData == null)
            return;

        userHeadView.setTag(R.id.user_id, itemData.getUser_id());
        getImageLoader().loadAvatarSmall(itemData.getUser_pic(), userHeadView);
        // Builds text such as "UP:name 赞12" from the nickname and hot count.
        userNameView.setText("UP:" + itemData.getUser_nickname() + " 赞" + itemData.getHot());
        hotView.setText("标签:" + itemData.getPic_tags());
        // Formats as width x height and size, for example "1080x1920 350KB".
        sizeView.setText(itemData.getPic_width() + "x" + itemData.getPic_height() + " " + itemData.getPic_size() + "KB");
        updatePraiseIcon(itemData.is_praise());
    }

    private void updatePraiseIcon(boolean isPraise) {
        if (isPraise)
            linkButton.setBackgroundResource(R.drawable.b_praise_black_on);
        else
            linkButton.setBackgroundResource(R.drawable.b_praise_black);
    }

    /**
     * 显示出图片空间
     *
     * @param visible false显示View
     */
    private void setControlsVisible(boolean visible) {
        if (visible) {
            userInfoView.setVisibility(View.INVISIBLE);
            sizeLayout.setVisibility(View.INVISIBLE);
            functionView.setVisibility(View.INVISIBLE);
            bigButton.setVisibility(View.GONE);
        } else {
            userInfoView.setVisibility(View.VISIBLE);
            sizeLayout.setVisibility(View.VISIBLE);
            functionView.setVisibility(View.VISIBLE);
            bigButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onComment(View view) {
        UiPicItemData data = getCurData();
        if (data != null)
            shareImage(data.getTopic_id(), data.getId());
    }

    @Override
    public void onShare(View view) {
        UiPicItemData data = getCurData();
        if (data != null)
            this.shareImageByPath(data.getId());
    }

    @Override
    public void onSetHeadPic(View view) {
        UiPicItemData data = getCurData();
        if (data != null) {
            // The original-size file is fetched before it is used as the avatar. A load failure
            // only shows a message.
            getImageLoader().loadFile(data.getOrigin_pic(), new FileCallback() {
                @Override
                public void onResourceReady(File file) {
                    setQqAvatar(file);
                }

                @Override
                public void onLoadFailed() {
                    showMessage("图片加载出错");
                }

            });
        }
    }

    @Override
    public void onSetWallerPage(View view) {
        UiPicItemData data = getCurData();
        if (data != null) {
            // The original-size file is fetched before it is applied as wallpaper.
            getImageLoader().loadFile(data.getOrigin_pic(), new FileCallback() {
                @Override
                public void onResourceReady(File file) {
                    setWallpaper(file);
                }

                @Override
                public void onLoadFailed() {
                    showMessage("图片加载出错");
                }
            });
        }
    }

    @Override
    public void onSetLockScreen(View view) {
        UiPicItemData data = getCurData();
        if (data != null) {
            // The original-size file is fetched before it is applied to the lock screen.
            getImageLoader().loadFile(data.getOrigin_pic(), new FileCallback() {
                @Override
                public void onResourceReady(File file) {
                    lockScreen(file);
                }

                @Override
                public void onLoadFailed() {
                    showMessage("图片加载出错");
                }
            });
        }
    }

    @Override
    public void onCollect(View view) {
        UiPicItemData data = getCurData();
        if (data != null)
            this.collectPic(data.getId());
    }

    @Override
    public void onPraise(View view) {
        UiPicItemData data = getCurData();
        if (data != null)
            likePic(data.getTopic_id(), data.getId());
    }

    @Override
    public void onDownload(View view) {
        UiPicItemData data = getCurData();
        if (data != null) {
            // The original-size file is fetched before it is saved.
            getImageLoader().loadFile(data.getOrigin_pic(), new FileCallback() {
                @Override
                public void onResourceReady(File file) {
                    saveImage(file);
                }

                @Override
                public void onLoadFailed() {
                    showMessage("图片加载出错");
                }
            });
        }
    }

    @Override
    protected UiPicItemData getCurrentPic() {
        return getCurData();
    }

    @Override
    protected void refreshPic() {
        showPicInfo(getCurData());
    }

    @Override
    protected void release() {
        // The flag is set first, so ad callbacks arriving later skip the refresh. The presenter is
        // then released and dropped.
        released = true;
        if (picLoader != null) {
            picLoader.release();
            picLoader = null;
        }
        super.release();
    }

    @Override
    public void resetDatas(List<UiPicItemData> datas) {
        // The first batch builds the adapter with the current ads. Later batches replace the data
        // and pass null as the second argument.
        if (adapter == null)
            setupAdapter(adList, datas, adCount);
        else
            adapter.resetDatas(datas, null);
    }

    @Override
    public void addDatas(List<UiPicItemData> datas) {
        // The first batch builds the adapter here as well. Later batches append to it.
        if (adapter == null)
            setupAdapter(adList, datas, adCount);
        else
            adapter.addDatas(datas, null);
    }

    @Override
    public void loadingError(int errorType, String message) {
        showMessage(message);
    }
}
