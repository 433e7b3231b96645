/*
 * Drives the personal-center screen. It binds the header, the balance and three collection-cover
 * views, sends taps to navigation or Baidu event reports, and redraws the logged-in or logged-out
 * state on every resume. When logged in, refreshUserInfo fills in the name, the avatar and the
 * cached balance, then loadCollectCovers starts three independent Rx subscriptions, one per cover.
 * doBusiness asks the lazily created UserAmountPresenter for the balance, which comes back through
 * queryUserAmountOk and overwrites the cached figure; uiDestroy clears that presenter and drops
 * it. The checkingAuthor flag keeps the author check in openNovelWorks to one request at a time.
 */
package com.prisavia.haoduo.mvp.user.personcenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.ui.fragment.base.BaseRxFragment;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.beltetec.czklibrary.config.util.SpanUtil;
import com.beltetec.czklibrary.data.author.cache.AuthorCenter;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.data.uidata.UiUserAmountData;
import com.beltetec.czklibrary.mvp.author2.AuthorRepository;
import com.beltetec.czklibrary.mvp.collect.StoryCollectPresenter;
import com.beltetec.czklibrary.mvp.cache.ProviderRegistry;
import com.beltetec.czklibrary.mvp.pay.PayAmountContract;
import com.beltetec.czklibrary.mvp.pay.UserAmountPresenter;
import com.beltetec.czklibrary.state.AmountManager;
import com.beltetec.czklibrary.update.UpdateConfigManager;
import com.beltetec.oacguaa.cbdata.CbUserInfoData;

import comic.qingman.request.manager.ProviderManager;
import comic.qingman.request.data.uidata.ComicObjData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import lon.ei.acncb.R;

/**
 * 个人中心
 */
public class PersonCenterFragment extends BaseRxFragment
        implements PayAmountContract.PayAmountView {
    /**
     * Shows the user's name when logged in and the login prompt string when logged out; it is also
     * one of three tap targets for profile editing.
     */
    private TextView userMoneyView;// 用户昵称
    private TextView moneyView;// 用户剩余金额
    private TextView rechargeView;// 用户充值按钮

    private ImageView picCollectView;// 图集封面
    private ImageView editInfoView;// 用户编辑资料按钮
    private ImageView comicCollectView;// 漫画收藏封面
    private ImageView novelCollectView;// 小说收藏封面
    private ImageView avatarView;// 头像
    /**
     * Created only on first use by getPayPresenter and set back to null in uiDestroy.
     */
    private UserAmountPresenter payPresenter;

    /**
     * Set to true just before the author check subscribes and reset in both its success and error
     * callbacks; while it is true, further taps on the works entry do nothing.
     */
    private boolean checkingAuthor=false;

    /**
     * Layout that holds every view id looked up in initView and initViewListener.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.hd_fragment_person_center;
    }


    @Override
    public void initView(View view) {
        userMoneyView = view.findViewById(R.id.tv_user_money); // 用户昵称
        picCollectView = view.findViewById(R.id.iv_pic_collect);
        comicCollectView = view.findViewById(R.id.iv_comic_collect);
        novelCollectView = view.findViewById(R.id.iv_xiaoshuo_collect);
        avatarView = view.findViewById(R.id.iv_user_image);
        editInfoView = view.findViewById(R.id.iv_edit_info);// 编辑图标
        moneyView = view.findViewById(R.id.tv_money); // 用户剩余金额
        rechargeView = view.findViewById(R.id.tv_user_recharge);

    }

    @Override
    public void initViewListener(View view) {
        // Every listener is the fragment itself, so all taps arrive in onViewClick and are told
        // apart only by view id.
        view.findViewById(R.id.ll_my_collect).setOnClickListener(this);
        view.findViewById(R.id.ll_edit_story).setOnClickListener(this);/* 小说作品 */
        view.findViewById(R.id.ll_edit_money).setOnClickListener(this);/* 我的钱包 */
        view.findViewById(R.id.ll_setting).setOnClickListener(this);// 设置

        view.findViewById(R.id.rl_order_pics).setOnClickListener(this);// 订阅图集
        view.findViewById(R.id.rl_order_comics).setOnClickListener(this);// 漫画收藏
        view.findViewById(R.id.rl_order_xiaoshuo).setOnClickListener(this);// 小说收藏
        userMoneyView.setOnClickListener(this);// 用户昵称
        avatarView.setOnClickListener(this);// 头像
        editInfoView.setOnClickListener(this);// 编辑图标
        rechargeView.setOnClickListener(this);// 我要充值
    }

    @Override
    public void onViewClick(View view, int id) {
        // Most branches report a Baidu event before acting. The collected-stories, my-topics,
        // wallet, works and recharge targets open only when isLogin() holds; subscribed pics,
        // comic collect and settings open without a login check.
        if (id == R.id.ll_edit_qq) {
            copyQqGroup();
        }/*订阅图集*/ else if (id == R.id.rl_order_pics) {
            BaiduHelper.reportEvent(getContext(), "event22", "点击我的-订阅图集");// 订阅图集
            ActivityNavigator.openMyOrderPics(getActivity());
        }/*漫画收藏*/ else if (id == R.id.rl_order_comics) {
            BaiduHelper.reportEvent(getContext(), "event23", "点击我的-漫画收藏");// 漫画收藏
            ActivityNavigator.openComicCollect(getActivity());
        }/*小说收藏*/ else if (id == R.id.rl_order_xiaoshuo) {
            BaiduHelper.reportEvent(getContext(), "event24", "点击我的-小说收藏");// 小说收藏
            if (isLogin()) {
                com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator.openUserCollect(getActivity());
            }
        }/*我的图集*/ else if (id == R.id.ll_my_collect) {
            BaiduHelper.reportEvent(getContext(), "event25", "点击我的-我的图集");// 我的收藏
            if (isLogin()) {
                ActivityNavigator.openMyTopics(getActivity());
            }
        } else if (id == R.id.ll_edit_money) {
            BaiduHelper.reportEvent(getContext(), "event27", "点击我的-我的钱包");// 我的钱包
            if (isLogin()) {
                com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator.openWallet(getActivity());
            }
        } else if (id == R.id.ll_edit_story) {
            BaiduHelper.reportEvent(getContext(), "event26", "点击我的-我的小说作品");
            openNovelWorks();
        } else if (id == R.id.ll_setting) {
            ActivityNavigator.openAppSetting(getActivity());
        } else if (id == R.id.iv_edit_info || id == R.id.tv_user_money || id == R.id.iv_user_image) {/*头像*/
            if (isLogin()) {
               openAvatarEdit();
            }else{
                BaiduHelper.reportEvent(getContext(),"event21","点击未登录状态的头像昵称（顶部）");
            }
        } else if (id == R.id.tv_user_recharge) {
            openRecharge();
        }
    }

    //打开小说编辑
    private void openNovelWorks(){
        // The author check returns whether the user already has an author profile. True opens
        // story management; false shows a prompt and opens author creation.
        if (isLogin()&&!checkingAuthor) {
            // The loading state and the flag are set before subscribing, so a second tap during
            // the request is ignored instead of starting another check.
            showLoading(true);
            checkingAuthor=true;
            addSubscription(
                    queryAuthorMode().checkAuthorCreated()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean api) throws Exception {
                            hideLoading();
                            if (api) {
                                com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator.openStoryManage(getActivity());
                            } else {
                                showMessageRes(R.string.czk_please_become_a_author_first);
                                com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator.openCreateInfo(getActivity(),false);
                            }
                            // Reset only after navigation has started; the error path below also
                            // resets it, so a failed check does not lock the entry.
                            checkingAuthor=false;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideLoading();
                            // The throwable's message is shown through showMessageIfReady.
                            showMessageIfReady(throwable.getMessage());
                            checkingAuthor=false;
                        }
                    })
            );
        }
    }

    /**
     * Looks the repository up again from AuthorCenter by getUserId_2() on every call; the fragment
     * keeps no reference to it.
     */
    private AuthorRepository queryAuthorMode() {
        return AuthorCenter.get().getAuthorMode(getUserId_2()).getHelper();
    }

    // 打开充值页面
    private void openRecharge() {
        if (isLogin()) {
            com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator.openRecharge(getActivity());
        }
    }

    private void openAvatarEdit(){
        ActivityNavigator.openEditUserInfo(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on every resume means login, profile or balance changes made while another
        // screen was in front appear when this one comes back.
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        if (isLogin()) {
            moneyView.setVisibility(View.VISIBLE);
            // The recharge button is hidden in both branches, so its tap route is only reachable
            // if something else makes it visible.
            rechargeView.setVisibility(View.GONE);
            editInfoView.setVisibility(View.VISIBLE);// 编辑图标

            CbUserInfoData userInfoData=getOacgUserData();
            userMoneyView.setText(userInfoData.getName());
            getImageLoader().loadAvatarCropped(userInfoData.getAvatar(), avatarView);

            // The text first uses AmountManager's cached amount; a later queryUserAmountOk
            // replaces it with the presenter's result using the same format string.
            moneyView.setText(
                    String.format(getString(R.string.czk_available_money),AmountManager.getInstance().getAmount().getMoney()));
            // Covers are fetched only for a logged-in user; the logged-out branch resets all three
            // to their default images.
            loadCollectCovers();
        } else {
            moneyView.setVisibility(View.GONE);
            rechargeView.setVisibility(View.GONE);
            editInfoView.setVisibility(View.GONE);// 编辑图标
            avatarView.setImageResource(R.drawable.czk_default_user_header);
            userMoneyView.setText(R.string.czk_login_status1);
            setDefaultImages(true,true,true);
        }
    }

    /**
     * Copies the configured share QQ value to the clipboard; when it is empty, nothing is copied
     * and no message is shown.
     */
    private void copyQqGroup(){
        String qqs=UpdateConfigManager.getInstance().getAppConfig().getShare().getQqs();
        if(!TextUtils.isEmpty(qqs)){
            SpanUtil.copyToClipboard(qqs,getActivity());
            showMessageRes(R.string.czk_qq_group_copy_ok);
        }
    }

    @Override
    public void doBusiness() {
        // The balance request is made only when logged in; its result or error comes back through
        // the PayAmountView callbacks below.
        if(isLogin()) {
            getPayPresenter().loadUserAmount();
        }
    }

    @Override
    public void queryUserAmountOk(UiUserAmountData amountData) {
        moneyView.setText(
                String.format(getString(R.string.czk_available_money),amountData.getMoney()));
    }

    /**
     * Errors are ignored, so moneyView keeps whatever refreshUserInfo last wrote.
     */
    @Override
    public void queryUserAmountError(String message) {

    }

    /**
     * Lazy creation lets a call after uiDestroy build a fresh presenter bound to this view.
     */
    public UserAmountPresenter getPayPresenter() {
        if (payPresenter == null) {
            payPresenter = new UserAmountPresenter(this);
        }
        return payPresenter;
    }

    @Override
    public void loadError(String msg) {
        showMessageIfReady(msg);
    }

    @Override
    public void uiDestroy() {
        super.uiDestroy();
        // The presenter's disposables are cleared and the reference is dropped, so the next
        // getPayPresenter call creates a new one.
        if(payPresenter!=null){
            payPresenter.clearDisposables();
            payPresenter=null;
        }
    }

    /**
     * Each flag picks one cover to reset. For example, (true,false,false) resets only the comic
     * cover, which is what the comic stream's empty and error paths pass.
     */
    private void setDefaultImages(boolean comic,boolean pic,boolean story){
        if(comic) {
            comicCollectView.setImageResource(R.drawable.hd_default_comic);
        }
        if(pic) {
            picCollectView.setImageResource(R.drawable.hd_default_pic);
        }
        if(story) {
            novelCollectView.setImageResource(R.drawable.hd_default_xs);
        }
    }

    /**
     * Three separate subscriptions, each registered through addSubscription. Each one touches only
     * its own cover view, so one stream failing or coming back empty leaves the other two alone.
     * Each cover is taken from the list's first item, and an empty list or an error falls back to
     * the default image.
     */
    public void loadCollectCovers(){
        /*漫画收藏*/
            addSubscription(
                    ProviderManager.getInstance().getRecommendModel()
                            .listComics(false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                            new Consumer<List<ComicObjData>>() {
                                @Override
                                public void accept(List<ComicObjData> list) throws Exception {
                                    // Only index 0 is used: the first collected comic's resource
                                    // is loaded as a 300-size thumbnail into comicCollectView.
                                    if( list.size()>0){
                                        getImageLoader().loadThumbnail300(
                                                list.get(0).getResource(), comicCollectView);
                                    }else{
                                        setDefaultImages(true,false,false);
                                    }
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    setDefaultImages(true,false,false);
                                }
                            })
            );

        /*图集图片*/
            addSubscription(
                    TopicCache.getInstance().getTopicRepo()
                            .getCollectedTopics(false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new Consumer<List<UiTopicItemData>>() {
                                        @Override
                                        public void accept(List<UiTopicItemData> list) throws Exception {
                                            // Same rule for topics: the first collected topic's
                                            // head_url is shown, and the default is shown
                                            // otherwise.
                                            if( list.size()>0){
                                                getImageLoader().loadThumbnail300(
                                                        list.get(0).getHead_url(), picCollectView);
                                            }else{
                                                setDefaultImages(false,true,false);
                                            }
                                        }
                                    },
                                    new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            setDefaultImages(false,true,false);
                                        }
                                    })
            );
            /*小说图片*/
            addSubscription(
                    ProviderRegistry.getInstance().getCollectManager()
                            .loadStories(false)
                            .map(new Function<List<UiStoryData>, List<UiStoryData>>() {
                                @Override
                                public List<UiStoryData> apply(List<UiStoryData> uiComicData) throws Exception {
                                    return StoryCollectPresenter.sortByCreated(uiComicData);
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new Consumer<List<UiStoryData>>() {
                                        @Override
                                        public void accept(List<UiStoryData> list) throws Exception {
                                            if( list.size()>0){
                                                getImageLoader().loadThumbnail300(
                                                        list.get(0).getCoverResource(), novelCollectView);
                                            }else{
                                                setDefaultImages(false,false,true);
                                            }
                                        }
                                    },
                                    new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            setDefaultImages(false,false,true);
                                        }
                                    })
            );
    }

}
