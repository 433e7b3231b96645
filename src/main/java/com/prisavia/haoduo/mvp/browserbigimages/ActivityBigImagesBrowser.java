/*
 * Full-screen viewer for the pictures of one topic. checkParams reads the topic and list position
 * from saved state or the intent. loadData then starts an ad request and asks the lazily built
 * presenter to show the current picture. The presenter calls back setCurPic, which fills the
 * uploader info, downloads the original file and hands it to the HDImageView; a tag check drops
 * results for pictures no longer wanted. The next/previous buttons and the function buttons reach
 * the presenter, or inherited image actions on curData or on the loaded file, through the
 * FunctionLinearLayout listeners, and the destroyed flag keeps a late ad result from touching the
 * UI after release().
 */
package com.prisavia.haoduo.mvp.browserbigimages;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.format.HdLog;
import com.prisavia.haoduo.format.UserSession;
import com.prisavia.haoduo.function.FunctionLinearLayout;
import com.prisavia.haoduo.imageload.FileCallback;
import com.prisavia.haoduo.imageload.ImageLoadCallback;
import com.prisavia.haoduo.mvp.browerimages.FunctionImageMainActivity;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;

import java.io.File;
import java.util.List;

import lon.ei.acncb.R;

import oacg.com.adlib.core.AdCallback;
import oacg.com.adlib.core.AdConfig;
import oacg.com.adlib.core.AdData;
import oacg.com.adlib.AdManager;
import com.lornedor.HDImageView;
import com.lornedor.LoadListener;

/**
 * 图片浏览器
 */
public class ActivityBigImagesBrowser extends FunctionImageMainActivity implements
        FunctionLinearLayout.FunctionListener, FunctionLinearLayout.OptionListener, BigImagesContract.BigImagesView {

    private FunctionLinearLayout functionLayout;              //功能按钮组
    private FunctionLinearLayout optionLayout;                //链接,上一张,下一张按钮组

    /**
     * Created on the first getPresenter() call and set back to null in release(); code here other
     * than release() reaches it through getPresenter().
     */
    BigImagesPresenterImpl presenter;
    private View loadingView;
    private HDImageView picView;                              //图片中心view

    //跳转向下一张和向上一张按钮
    private ImageButton lastButton, nextButton;

    private TextView userNameText;                            //图片用户名
    private TextView hotText;                                 //图片标签
    private ImageView userHeadView;                           //图片用户头像
    private ImageButton praiseButton;                         //点赞按钮

    /**
     * Raw topic from the bundle or intent; getPicBagData() passes it through TopicCache before the
     * presenter or saved state receive it.
     */
    private UiTopicItemData picBag;
    /**
     * Position key of the picture to open, which the presenter turns into its start index; it
     * becomes null if the extra is missing.
     */
    private String listPosition = "";

    /**
     * Set in release() and cleared in checkParams; the ad callback checks it so that no UI work is
     * posted after teardown.
     */
    private boolean destroyed = false;

    /**
     * URL of the last file handed to picView, written only after the tag check in showPic passes.
     */
    private String currentPicUrl = "";

    /**
     * Requests no title bar and full screen; requestWindowFeature has to run before the content
     * view is set.
     */
    @Override
    protected void preInit() {
        // 全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void updateTheme() {
    }

    @Override
    protected void release() {
        // Set before the presenter is released so an ad callback arriving during teardown skips
        // its UI post.
        destroyed = true;
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        super.release();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_big_image_mode;
    }

    @Override
    protected boolean checkParams(Bundle bundle) {
        // Saved state is preferred over the intent, so a recreated activity reopens the same topic
        // and position; false is returned when neither source holds a topic.
        if (bundle != null) {
            this.picBag = bundle.getParcelable("ACTIVITY_IMAGES_GROUP");
            this.listPosition = bundle.getString("ACTIVITY_IMAGES_LIST_POSITION");
        } else {
            this.picBag = getIntent().getParcelableExtra("ACTIVITY_IMAGES_GROUP");
            this.listPosition = getIntent().getStringExtra("ACTIVITY_IMAGES_LIST_POSITION");
        }
        if (picBag == null) {
            return false;
        }

        destroyed = false;
        return true;
    }

    public UiTopicItemData getPicBagData() {
        // Each call goes through TopicCache, so saveState and a newly built presenter both work
        // from the cached form of picBag.
        return TopicCache.getInstance().getOrCacheTopic(picBag);
    }

    @Override
    protected void saveState(Bundle bundle) {
        // Keys match the ones read in checkParams, so a restore finds them.
        bundle.putParcelable("ACTIVITY_IMAGES_GROUP", getPicBagData());
        bundle.putString("ACTIVITY_IMAGES_LIST_POSITION", listPosition);
    }

    @Override
    protected void initViews() {
        functionLayout = findViewById(R.id.fll_function);
        optionLayout = findViewById(R.id.fll_option);
        // Must run before initListeners, which sets a click listener on adLayout.
        bindAdViews();

        lastButton = optionLayout.findViewById(R.id.ib_last);
        nextButton = optionLayout.findViewById(R.id.ib_next);

        bindUserViews();

        functionLayout.setOnFunctionListener(this);
        optionLayout.setOnOptionListener(this);

        loadingView = findViewById(R.id.view_loading);
        loadingView.setVisibility(View.GONE);
        picView = findViewById(R.id.pv_img);
        picView.setScaleType(2);

        // Both a load start and a load error hide the loading overlay, and an error also shows a
        // message; size callbacks are not used.
        picView.setOnBitmapLoadListener(new LoadListener() {
            @Override
            public void onLoadStarted() {
                ActivityBigImagesBrowser.this.hideLoading2();
            }

            @Override
            public void onSizeReady(int width, int height) {

            }

            @Override
            public void onLoadError(Exception e) {
                ActivityBigImagesBrowser.this.showMessage("图片加载失败");
                ActivityBigImagesBrowser.this.hideLoading2();
            }
        });
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);

        userHeadView.setOnClickListener(this);
        hotText.setOnClickListener(this);
        adLayout.setOnClickListener(this);
    }

    @Override
    protected void handleClick(View v, int vId) {
        if (vId == R.id.iv_back) {
            onBackPressed();
        } else if (vId == R.id.tv_pic_hot) {
            changeTags(getCurrentPic());//显示最近大图的标签信息
        } else if (vId == R.id.iv_user_head) {

            BaiduHelper.reportEvent(activity, "event43", "点击图片展示页-他人头像（右上）");//点击图片展示页-他人头像（右上）

            // With no picture shown yet there is no uploader to open.
            if (getCurrentPic() == null) {
                return;
            }
            String userId = getCurrentPic().getUser_id();
            if (!UserSession.isValidUserId(userId) || userId.equals(getUserId_2())) {
                return;// 如果是无效用户id或者是自己，则不跳转
            }
            ActivityNavigator.openOtherPersonCenterIfNotSelf(activity, userId);  //跳转用户中心
        } else if (vId == R.id.fl_ad) {
            BaiduHelper.reportEvent(activity, "event44", "点击图片展示页-广告位-大图模式广告点击");//点击图片展示页-广告位-大图模式广告点击
            // The ad frame becomes visible only after showAd has loaded the image of a non-null
            // adData, so a click here comes after adData was set.
            oacg.com.adlib.core.AdActionHandler.openAd(activity, adData);
        }
    }

    @Override
    protected void loadData() {
        // The ad request and the picture display start independently, and neither waits for the
        // other.
        showPopupWindow();  //得到广告并显示
        getPresenter().showCurrent();
    }

    private void showPopupWindow() {
        // The frame stays hidden until an ad image has actually loaded in showAd.
        adLayout.setVisibility(View.GONE);
        AdConfig config = new AdConfig(3);
        config.setUseCache(true);
        config.setForceLoad(true);
        // Cached ads stay valid for 60 * 60 * 1000 = 3,600,000 ms, one hour.
        config.setCacheDuration(60 * 60 * 1000);
        AdManager.getInstance().getRepository().loadAds(config, new AdCallback<AdData>() {
            @Override
            public void onFailure(int state, Object msg) {
            }

            @Override
            public void onSuccess(List<AdData> data, int state) {
                // An empty result throws from get(0); the catch leaves adData as it was (null on
                // the first load), and showAd then does nothing.
                try {
                    adData = data.get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // View work is posted to the UI thread and is skipped once release() has set
                // destroyed.
                if (!destroyed) {
                    ActivityBigImagesBrowser.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                showAd(adData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }
        });
    }

    private AdData adData;
    private FrameLayout adLayout;
    private ImageView adImage;
    private TextView adText;

    private void bindAdViews() {
        adLayout = findViewById(R.id.fl_ad);
        adImage = findViewById(R.id.iv_ad);
        adText = findViewById(R.id.tv_ad);
    }

    private void showAd(AdData ad) {
        if (ad != null) {
            // The frame is revealed only in onResourceReady, so a failed image load leaves the ad
            // hidden while its title is still set.
            getImageLoader().loadImageWithListener(ad.getImageUrl(), adImage, new ImageLoadCallback() {
                @Override
                public void onResourceReady() {
                    adLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFailed() {

                }
            });
            adText.setText(ad.getTitle());
        }
    }

    public void displayLast() {
        getPresenter().showPrevious();
    }

    public void displayNext() {
        getPresenter().showNext();
    }

    @Override
    public void displayError(String msg) {
        showMessage(msg);
    }

    @Override
    public void setCurPic(UiPicItemData newContract, boolean isFirst, boolean isLast) {
        showPic(newContract);
        if (isFirst) {
            lastButton.setBackgroundResource(R.drawable.new_pic_last);
        } else {
            lastButton.setBackgroundResource(R.drawable.big_last);
        }
        if (isLast) {
            nextButton.setBackgroundResource(R.drawable.big_no_next);
        } else {
            nextButton.setBackgroundResource(R.drawable.new_pic_next);
        }
    }

    private UiPicItemData curData;

    public UiPicItemData getCurData() {
        return curData;
    }

    private void showPic(final UiPicItemData data) {
        if (data == null) {
            return;
        }
        // Nothing happens while the loading overlay is already visible, so a tap during a download
        // does not start a second one; curData changes only when a load actually starts.
        if (!beginLoading(false)) return;

        this.curData = data;
        //设置图片用户风格头像及信息
        showPicInfo(data);

        final String picUrl = data.getOrigin_pic();

        HdLog.logInfo("BIG_IMAGE", picUrl);
        //加载大图
        picView.setTag(R.id.image_uri, picUrl);

        getImageLoader().loadFile(picUrl, new FileCallback() {

            @Override
            public void onResourceReady(File result) {
                //在加载前后 tag不一样直接返回
                if (picView.getTag(R.id.image_uri).equals(picUrl)) {
                    try {
                        currentPicUrl = picUrl;
                        picView.setImageURI(result);
                    } catch (Exception e) {
                        showMessage("图片加载失败！");
                        ActivityBigImagesBrowser.this.hideLoading2();
                    }
                }
            }

            @Override
            public void onLoadFailed() {
                showMessage("图片加载失败！");
                ActivityBigImagesBrowser.this.hideLoading2();
            }
        });
    }

    /**
     * Returns true only when it switched the overlay from hidden to visible; smallPic is not read.
     */
    private boolean beginLoading(boolean smallPic) {
        boolean b = false;
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
            b = true;
        }
        return b;
    }

    private void hideLoading2() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The id-based actions from here to onPraise do nothing until setCurPic has shown a picture.
     */
    @Override
    public void onComment(View v) {
        UiPicItemData data = getCurData();
        if (data != null) {
            shareImage(data.getTopic_id(), data.getId());
        }
    }

    @Override
    public void onShare(View v) {
        UiPicItemData data = getCurData();
        if (data != null) {
            shareImageByPath(data.getId());
        }
    }

    @Override
    public void onSetHeadPic(View v) {
        // Head picture, wallpaper, lock screen and download act on the file picView currently
        // holds, not on curData.
        setQqAvatar(picView.getCurFile());
    }

    @Override
    public void onSetWallerPage(View v) {
        setWallpaper(picView.getCurFile());
    }

    @Override
    public void onSetLockScreen(View v) {
        lockScreen(picView.getCurFile());
    }

    @Override
    public void onCollect(View v) {
        UiPicItemData data = getCurData();
        if (data != null) {
            collectPic(data.getId());
        }
    }


    @Override
    public void onPraise(View v) {
        UiPicItemData data = getCurData();
        if (data != null) {
            likePic(data.getTopic_id(), data.getId());
        }
    }

    @Override
    public void onDownload(View v) {
        saveImage(picView.getCurFile());
    }

    @Override
    public void onLast(View v) {
        displayLast();
    }

    @Override
    public void onNext(View v) {
        displayNext();
    }

    /**
     * Built lazily with the cached topic and the list position, so the start index is fixed when
     * it is first built; after release() a later call builds a new one.
     */
    public BigImagesPresenterImpl getPresenter() {
        if (presenter == null) {
            presenter = new BigImagesPresenterImpl(this, getPicBagData(), listPosition);
        }
        return presenter;
    }

    /**
     * These list callbacks are left empty, because this view reacts only to setCurPic and
     * displayError.
     */
    @Override
    public void resetDatas(List newContracts) {

    }

    @Override
    public void loadingError(int code, String error) {

    }

    @Override
    public void addDatas(List newContracts) {

    }

    private void bindUserViews() {
        userNameText = findViewById(R.id.tv_pic_user_name);
        hotText = findViewById(R.id.tv_pic_hot);
        userHeadView = findViewById(R.id.iv_user_head);
        praiseButton = findViewById(R.id.ib_link);
    }

    /**
     * Runs before the big image downloads, so the uploader info changes as soon as a picture is
     * chosen; refreshPic reuses it to redraw from curData.
     */
    private void showPicInfo(UiPicItemData item) {
        if (item != null) {
            userHeadView.setTag(R.id.user_id, item.getUser_id());
            getImageLoader().loadAvatarCropped(item.getUser_pic(), userHeadView);
            userNameText.setText("UP主:" + item.getUser_nickname() + " 赞" + item.getHot());
            hotText.setText("标签:" + item.getPic_tags());
            showPraiseState(item.is_praise());
        }
    }

    private void showPraiseState(boolean praised) {
        if (praised) {
            praiseButton.setBackgroundResource(R.drawable.new_pic_praise_on);
        } else {
            praiseButton.setBackgroundResource(R.drawable.new_pic_praise);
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

}
