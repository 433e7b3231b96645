/*
 * Runs a chapter reader inside an embedded web view, where the page script drives most actions
 * through a JavaScript bridge and the fragment pushes state back by loading "javascript:" URLs. A
 * chapter arrives through setCurData, which shows its name, fades in the mask and sends the page
 * either a first-time init call or a reset call, while reading records are written on background
 * threads. The page announces readiness through webFrameworkLoadingOk; that sets webReady, pushes
 * the login token and replays setCurData, and most later page updates check webReady and
 * isViewCreated first. Bridge callbacks dispatch to payment, reward, collection, comment and
 * token-refresh paths. Three lazily created presenters report back through the view-interface
 * methods such as rewardResult and collectOk.
 */
package com.beltetec.czklibrary.mvp.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.beltetec.chromeweb.BrowserView;
import com.beltetec.chromeweb.x5web.X5BrowserView;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.DebugLog;
import com.beltetec.czklibrary.config.UserHelper;
import com.beltetec.czklibrary.config.util.JsUtil;
import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.data.uidata.UiStoryChapterData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.db.cache.DbManager;
import com.beltetec.czklibrary.share.ShareHelper;
import com.beltetec.czklibrary.mvp.cache.ProviderRegistry;
import com.beltetec.czklibrary.mvp.collect.CollectContract;
import com.beltetec.czklibrary.mvp.collect.CollectOptPresenter;
import com.beltetec.czklibrary.mvp.pay.RewardContract;
import com.beltetec.czklibrary.mvp.pay.RewardPresenter;
import com.beltetec.czklibrary.api.StoryService;
import com.beltetec.czklibrary.state.AmountManager;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.ui.dialog.ChapterPayDialog;
import com.beltetec.czklibrary.ui.dialog.MessageDialog;
import com.beltetec.czklibrary.ui.fragment.base.BaseFragment;
import com.beltetec.czklibrary.ui.popup.CommentPopup;
import com.beltetec.czklibrary.umeng.UMHybrid;
import com.beltetec.czklibrary.umeng.UmengPageTracker;
import com.beltetec.czklibrary.view.X5WebView;
import com.beltetec.lib.net.NetworkMonitor;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;

public class X5FragmentChapterPage
        extends BaseFragment
        implements BrowserView.WebViewCallback<WebView>
        , CollectContract.CollectView,
        ChapterPageContract.ChapterPageView,
        RewardContract.RewardView {
    /**
     * Tag used for every log line written by this class, including the nested bridge class.
     */
    private static String logTag = "ActivityChapterPage";
    /**
     * True from the start to the end of either the show or the dismiss animation, so setBgVisible
     * queues requests instead of interrupting an animation.
     */
    private boolean animating = false;// 正在执行动画
    /**
     * Queued by setBgVisible(false) while an animation runs; the show animation's end listener
     * consumes it, and the dismiss animation's start clears it.
     */
    private boolean pendingHide = false;// 等待隐藏
    /**
     * Queued by setBgVisible(true) while an animation runs; the dismiss animation's end listener
     * consumes it, and the show animation's start clears it.
     */
    private boolean pendingShow = false;// 等待显示

    private Animation showAnim;
    private Animation dismissAnim;

    // 分镜内容加载状态，等待网页框架加载完成再进行其他操作
    private boolean firstLoad = true;
    /**
     * Set to true only in webFrameworkLoadingOk, and nothing in this class sets it back to false,
     * so once the page has loaded its framework every later gated update goes through.
     */
    private boolean webReady = false;
    private boolean isWebReady() {
        return webReady;
    }
    // *********************Data**************************

    private UiStoryChapterData curData;
    private ChapterPagePresenter chapterPresenter;

    /**
     * Created on first use; uiDestroy clears its disposables and nulls the field, so a call after
     * that builds a fresh presenter.
     */
    public ChapterPagePresenter getChapterPresenter() {
        if (chapterPresenter == null) {
            chapterPresenter = new ChapterPagePresenter(this);
        }
        return chapterPresenter;
    }

    private RewardPresenter rewardPresenter;

    /**
     * Lazily created like the chapter presenter; its results come back through rewardResult.
     */
    public RewardPresenter getRewardPresenter() {
        if (rewardPresenter == null) {
            rewardPresenter = new RewardPresenter(this);
        }
        return rewardPresenter;
    }

    private CollectOptPresenter collectPresenter;


    /**
     * Lazily created; collection results come back through collectOk, collectError,
     * cancelCollectOk and cancelCollectError.
     */
    public CollectOptPresenter getCollectPresenter() {
        if (collectPresenter == null) {
            collectPresenter = new CollectOptPresenter(this);
        }
        return collectPresenter;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.czk_activity_chapter_page_x5;
    }

    private TextView chapterNameView;
    private View bgView;
    private X5WebView webView;
    private BrowserView<WebView> webController;
    private JsAndroidContact jsContact;

    /**
     * Binds the views, loads both animations and wires their listeners so that a queued request
     * runs after the current animation ends, then builds the browser controller and registers the
     * bridge object under the name it reports.
     */
    @Override
    public void initView(View root) {
        // 章节名称
        chapterNameView = root.findViewById(R.id.tv_chapter_name);
        // 内容区域背景
        bgView = root.findViewById(R.id.fl_bg);

        // 动画
        showAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.czk_page_show_anim);
        dismissAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.czk_page_dismiss_anim);
        // The show animation plays on the chapter name, not on the mask; the mask itself is made
        // visible at once in playShowAnimation.
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
                pendingShow = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the busy flag before replaying a queued hide, because
                // playDismissAnimation's start listener sets it again.
                animating = false;
                if (pendingHide) {
                    playDismissAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //消失动画监听
        dismissAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
                pendingHide = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The mask is hidden only here, after the fade ends, unless a show was requested
                // meanwhile; in that case the show animation plays and the mask stays visible.
                animating = false;
                if (pendingShow) {
                    playShowAnimation();
                } else {
                    bgView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        webView = root.findViewById(R.id.x5_view);
        webController = new X5BrowserView(getActivity(), webView);
        // Registers this fragment for the shouldOverrideUrl and onPageFinished callbacks before
        // init.
        webController.setWebViewCallback(this);
        webController.init();

        jsContact = new JsAndroidContact("czkJsContact");
        // Page scripts reach the bridge methods through the global object named "czkJsContact".
        webController.addJavascriptInterface(jsContact, jsContact.getContactName());
    }

    /**
     * Releases the web controller and the chapter presenter's subscriptions before the base class
     * teardown; only these two are released here.
     */
    @Override
    public void uiDestroy() {
        if(webController!= null){
            webController.destroy();
            webController = null;
        }
        if(chapterPresenter!= null){
            chapterPresenter.clearDisposables();
            chapterPresenter = null;
        }
        super.uiDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        com.a.a.b_2.b(false);
        com.a.a.b_2.a(false);
        com.a.a.b_2.a(1000L);
    }

    /**
     * Resumes the web view first, then asks the page to resume sound; that call is skipped until
     * the page is ready.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        resumeSoundIfVisible();
        com.a.a.b_2.b(getActivity());
    }

    /**
     * The JS pause call is sent before webView.onPause, while the web view is still active.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseSoundIfVisible();
        if (webView != null) {
            webView.onPause();
        }
        com.a.a.b_2.a(getActivity());
    }


    /**
     * Clears the title when data is null; an empty name falls back to the czk_seq_title format
     * filled with the chapter's sequence, so sequence 3 shows that template with 3.
     */
    private void showChapterName(UiStoryChapterData data) {
        if (data == null) {
            chapterNameView.setText("");
        } else {
            String name = data.getName();
            if (TextUtils.isEmpty(name)) {
                name = String.format(getString(R.string.czk_seq_title), data.getSequence());
            }
            chapterNameView.setText(name);
        }
    }

    /**
     * Acts only when the mask's shown state differs from the request. For example, if
     * stopLoadingPage arrives while the show animation runs, pendingHide is set and the dismiss
     * plays as soon as the show animation ends.
     */
    private void setBgVisible(boolean visible) {

        if (visible) {
            if (!bgView.isShown()) {
                if (animating) {
                    pendingShow = true;
                } else {
                    playShowAnimation();
                }
            }
        } else {
            if (bgView.isShown()) {
                if (animating) {
                    pendingHide = true;
                } else {
                    playDismissAnimation();
                }
            }
        }
    }

    private void playShowAnimation() {
        // Clears leftover animations on both views so a half-finished dismiss cannot end later and
        // hide the mask again.
        bgView.clearAnimation();;//清除之前的动画消息
        chapterNameView.clearAnimation();//清除之前的动画消息

        bgView.setVisibility(View.VISIBLE);
        chapterNameView.startAnimation(showAnim);
    }

    /**
     * Starts the fade on the mask only; the mask stays visible until the dismiss end listener
     * hides it.
     */
    private void playDismissAnimation() {
        chapterNameView.clearAnimation();//清除之前的动画消息
        bgView.clearAnimation();//清除之前的动画消息
        bgView.startAnimation(dismissAnim);
    }


    /**
     * Wires only the pay button, whose click in onViewClick just shows a test message.
     */
    @Override
    public void initViews(View root) {

        root.findViewById(R.id.tv_pay).setOnClickListener(this);
    }


    @Override
    public void onViewClick(View v,int vid) {
        if (vid == R.id.tv_pay) {
            showMessage("测试接口");
        }
    }

    /**
     * Reloads only for the exact request/result pair 114 and 115, and only once the page framework
     * is ready; all other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 114 && resultCode == 115) {
            if (isWebReady()) {
                reloadCurrentChapter();
            }
        }
    }

    /**
     * Does nothing unless the user is logged in. On submit it closes the popup, bumps the cached
     * comment count and forwards the text to the page, together with the reply id the page
     * supplied.
     */
    private void showCommentDialog(final String replyId) {
        if (isUserLogin()) {// 确认登录
            CommentPopup popup = new CommentPopup(getActivity());
            popup.setListener(new CommentPopup.CommentListener() {
                @Override
                public void onCommentSubmit(PopupWindow window, String content) {
                    window.dismiss();
                    saveDanmakuCount();
                    sendCommentJs(replyId, content);
                }
            });
            popup.showAtLocation(bgView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void doBusiness() {
    }

    /**
     * 保存历史记录
     */
    private void saveReadHistory(final int seq) {
        DebugLog.logInfo(logTag, "保存历史记录");
        new Thread() {
            @Override
            public void run() {
                UiStoryData storyData = getStoryData();
                if (storyData != null) {
                    storyData.setLast_read_time(System.currentTimeMillis());
                    storyData.setLast_read_seq(seq);
                    storyData.setHasRead(true);
                    DbManager.getInstance().setCurrentStory(storyData, seq);
                }
            }
        }.start();
    }

    /**
     * Changes only the in-memory cached story; nothing is persisted here.
     */
    private void saveDanmakuCount() {
        DebugLog.logInfo(logTag, "保存弹幕记录");
        UiStoryData storyData = getStoryData();
        if (storyData != null) {
            storyData.setDanmakus(storyData.getDanmakus() + 1);
        }
    }

    // *********************分镜**************************
    /**
     * 获取章节状态
     */
    public int getChapterStatus(UiStoryChapterData data) {
        int status = 0;
        if (data != null) {
            boolean p1 = getChapterPresenter().hasPermission(data.getStory_id(), data.getId());
            boolean p2 = getChapterPresenter().hasPurchased(data.getStory_id(), data.getId());
            if (p1&&p2) {
                status = 2;
            } else if (p1) {
                status = -1;
            } else if (p2) {
                status = 1;
            }
        }
        return status;
    }

    /**
     * 发送阅读请求
     *
     * @param storyId
     */
    private void reportStoryRead(final String storyId) {
        new Thread() {
            @Override
            public void run() {
                try {
                    StoryService.addReadRecord(storyId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void loadError(String error) {
        showMessage(error);
    }

    /**
     * Null is ignored and the previous chapter stays current, so webFrameworkLoadingOk can replay
     * this with curData even when none has arrived yet.
     */
    @Override
    public void setCurData(UiStoryChapterData data) {
        if (data == null) {
            return;
        }
        curData = data;
        showChapterName(curData);

        // 显示遮罩
        setBgVisible(true);
        // 加载数据
        loadChapter(curData);
    }

    /**
     * 加载分集
     */
    protected void loadChapter(UiStoryChapterData data) {
        if (firstLoad) {
            firstLoad = false;
            initChapterInfoJs(data);
        } else {
            resetChapterInfoJs(data);
        }
        // 记录我的阅读
        reportStoryRead(data.getStory_id());
        // 记录历史记录
        saveReadHistory(data.getSequence());
    }

    /**
     * 重新加载当前分集数据
     *
     */
    protected void reloadCurrentChapter() {

        UiStoryData storyData = getStoryData();
        if (storyData != null) {
            updateClientToken();
            loadCollectState(storyData.getId());
            // 加载数据
            loadChapters(curData);
        }
    }

    /**
     * 作品是否已经收藏
     */
    private boolean isStoryCollected(String storyId) {
        return ProviderRegistry.getInstance().getCollectManager().isStarred(storyId);
    }

    /**
     * 查询作品收藏状态
     */
    private void loadCollectState(String storyId) {
        ProviderRegistry.getInstance().getCollectManager().observeStarred(storyId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onCollectState((Boolean) o);
                    }

                    public void onCollectState(Boolean collect) {

                        if (isViewCreated() && isWebReady()) {
                            updateCollectJs(collect);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 加载分镜
     */
    protected void loadChapters(UiStoryChapterData curData) {
        if (curData != null) {
            webView.setEnabled(false);
            getChapterPresenter().getChapterModel(curData.getStory_id()).loadPage(curData.getSequence())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) {
                            onChapters((List) o);
                        }

                        public void onChapters(List<UiStoryChapterData> ls) {
                            webView.setEnabled(true);
                            updatePayJs();
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(Object o) {
                            onError((Throwable) o);
                        }

                        public void onError(Throwable throwable) {
                            webView.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * 显示上一个分镜
     */
    public void showLastChapter() {
        if (curData != null) {
            getChapterPresenter().loadChapter(curData.getStory_id(), curData.getSequence());
        }
    }

    /**
     * 显示下一个分镜
     */
    public void showNextChapter() {
        if (curData != null) {
            getChapterPresenter().loadChapterById(curData.getStory_id(), curData.getSequence());
        }
    }

    /**
     * URL-decodes the URL as UTF-8 and hands it to the hybrid analytics handler. It returns false
     * even when decoding fails, so the web view goes on loading the URL itself.
     */
    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        try {

            String obj = URLDecoder.decode(url, "UTF-8");
            UMHybrid.getInstance(getActivity()).execute(obj, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Calls the page's setWebViewFlag after every finished load, and only when a URL is present,
     * fires the tracking event.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        view.loadUrl("javascript:setWebViewFlag()");
        if (url != null) {
            com.a.a.b_2.a("Content_WEBUI");
        }
    }

    /**
     * Forwards the cached story and current chapter to the host listener; the story is null when
     * there is no current chapter.
     */
    private void notifyContentShare() {
        if (listener != null) {
            listener.onContentShare2(getStoryData(), curData);
        }
    }

    /**
     * 作品监听
     *
     */
    public interface ChapterListener {
        void onContentShare2(UiStoryData story, UiStoryChapterData chapterData);
    }

    private ChapterListener listener;
    public void setListener(ChapterListener listener) {
        this.listener = listener;
    }

    // ********************************JS交互****************************************

    public class JsAndroidContact {
        private String mJsContactName = "";
        /**
         * Token retry counter shared by onRefreshToken and onTokenError and reset to 0 by
         * onTokenOK.
         */
        private int num = 0;

        public JsAndroidContact(String mJsContactName) {
            this.mJsContactName = mJsContactName;
        }

        public String getContactName() {
            return mJsContactName;
        }

        public void onDestroy() {
        }

        @JavascriptInterface
        public void showMsg(final String msg) {
            DebugLog.logInfo(logTag, "消息提示");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showMessage(msg);
                }
            });
        }

        @JavascriptInterface
        public void webFrameworkLoadingOk() {
            DebugLog.logInfo(logTag, "Web框架加载完成：");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webReady = true;
                    updateClientToken();
                    setCurData(curData);
                }
            });
        }

        @JavascriptInterface
        public void startLoadingPage() {
            DebugLog.logInfo(logTag, "加载分镜数据遮罩层：");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setBgVisible(true);
                }
            });
        }

        @JavascriptInterface
        public void stopLoadingPage() {
            DebugLog.logInfo(logTag, "停止加载分镜数据遮罩层：");

            handler.post(new Runnable() {
                @Override
                public void run() {
                    setBgVisible(false);
                }
            });
        }

        @JavascriptInterface
        public void displayNext() {
            DebugLog.logInfo(logTag, "JS下一话");
            showNextChapter();
        }

        @JavascriptInterface
        public void displayLast() {
            DebugLog.logInfo(logTag, "JS上一话");
            showLastChapter();
        }

        @JavascriptInterface
        public void onPageClose() {
            DebugLog.logInfo(logTag, "JS返回分镜页");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getActivity().onBackPressed();
                }
            });
        }

        @JavascriptInterface
        public void onRefreshToken(final String token) {
            DebugLog.logInfo(logTag, "JS onRefreshToken");
            // Starting from 0, calls made while num is 0 through 5 each trigger a refresh, six in
            // all. The seventh call sees 6 and gives up with a message and back navigation, and
            // every further call does the same until onTokenOK resets the counter.
            if (num > 5) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This resolves to the bridge's own showMsg, which posts the message once
                        // more to the handler.
                        showMsg("获取数据失败，请检查网络是否正常！");
                        getActivity().onBackPressed();
                    }
                });
            } else {
                refreshTokenIfOnline(token);
                num++;
            }
        }

        @JavascriptInterface
        public void onGetToken(final String token) {

            DebugLog.logInfo(logTag, "JS onGetToken");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Same as refreshTokenIfOnline but without touching the retry counter.
                    refreshToken(token);
                }
            });
        }

        @JavascriptInterface
        public void onUserLogin() {
            DebugLog.logInfo(logTag, "JS用户进入登录界面");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    goToLogin();
                }
            });

        }

        @JavascriptInterface
        public void onTokenOK(String token) {
            DebugLog.logInfo(logTag, "Token刷新OK");
            // Resets the retry counter so both token-error limits start over.
            num = 0;
        }

        @JavascriptInterface
        public void promptStoryUpdate(final int count) {
            DebugLog.logInfo(logTag, "提醒作品更新");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showMessage("催更金额：" + count);
                }
            });
        }

        @JavascriptInterface
        public void onTokenError(final String token) {
            DebugLog.logInfo(logTag, "Token失效，刷新Token");
            // Unlike onRefreshToken, it refreshes first and counts afterwards. From 0, the
            // eleventh call still refreshes, then sees 11 and navigates back.
            refreshTokenIfOnline(token);
            num++;
            if (num > 10) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().onBackPressed();
                    }
                });
            }
        }

        @JavascriptInterface
        public void showCommentInputView(final String replyId) {
            DebugLog.logInfo(logTag, "显示评论输入弹窗");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showCommentDialog(replyId);
                }
            });
        }

        @JavascriptInterface
        public void showChapterPayView() {
            DebugLog.logInfo(logTag, "显示章节付费弹窗");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showPayDialog();
                }
            });
        }

        @JavascriptInterface
        public void payChapter() {
            DebugLog.logInfo(logTag, "显示章节付费");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showPayDialog();
                }
            });
        }

        @JavascriptInterface
        public void startReward(final String id, final int count) {
            DebugLog.logInfo(logTag, "作品打赏");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    rewardStory(id, count);
                }
            });
        }

        @JavascriptInterface
        public void collectStory() {
            DebugLog.logInfo(logTag, "作品收藏");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    toggleCollect();
                }
            });
        }

        @JavascriptInterface
        public void onContentShare() {
            DebugLog.logInfo(logTag, "章节分享");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyContentShare();
                }
            });
        }
    }

    /**
     * When offline it only shows the disconnected message; the retry counters in the bridge still
     * advance.
     */
    private void refreshTokenIfOnline(final String result) {
        if (NetworkMonitor.getInstance().isConnected()) {
            fetchNewToken(result);
        } else {
            showMessageRes(R.string.czk_network_disconnected);
        }

    }
    private void refreshToken(String token) {
        refreshTokenIfOnline(token);
    }

    /**
     * 触发跳转登录
     */
    private void goToLogin() {
        ActivityNavigator.openLogin(getActivity());
    }

    /**
     * 获取新Token
     */
    private void fetchNewToken(final String token) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws IOException {
                DebugLog.logInfo(logTag, "刷新Token result:" + token);
                e.onNext(UserHelper.refreshToken());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onTokenResult((Boolean) o);
                    }

                    public void onTokenResult(Boolean aBoolean) {
                        if (aBoolean) {
                            updateClientToken();
                            if (curData != null) {
                                loadChapter(curData);
                            }
                        } else {
                            showMessage("数据请求失败");
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable throwable) {
                        showMessage(throwable.getMessage());
                    }
                });
    }
    /**
     * 更新Web token
     */
    public void updateClientToken() {
        String webUrl = "javascript:localStorage.setItem('client_token','"
                + UserHelper.getToken() + "')";
        DebugLog.logInfo(logTag, "JS设置web token缓存数据");
        webView.loadUrl(webUrl);
    }
    /**
     * 初始化本页面分镜收藏、评论、分享、支付等信息
     */
    protected void initChapterInfoJs(UiStoryChapterData data) {
        String web_view_url = JsUtil.buildJsCall(
                "updateProductionChapterInfo",
                data.getStory_id(),
                data.getId(),
                isChapterChargeable()? 1:0,
                isStoryCollected(data.getStory_id()) ? 1 : 0,
                getChapterStatus(data)
        );
        DebugLog.logInfo(logTag, "JS第一次初始化分镜：" + web_view_url);
        webView.loadUrl(web_view_url);
    }

    /**
     * 重置本页面分镜收藏、评论、分享、支付等信息
     */
    protected void resetChapterInfoJs(UiStoryChapterData data) {
        String web_view_url = JsUtil.buildJsCall(
                "resetProductionChapterInfo",
                data.getStory_id(),
                data.getId(),
                isChapterChargeable()? 1:0,
                isStoryCollected(data.getStory_id()) ? 1 : 0,
                getChapterStatus(data));
        DebugLog.logInfo(logTag, "JS加载其他分镜：" + web_view_url);
        webView.loadUrl(web_view_url);
    }

    /**
     * 更新收藏
     */
    private void updateCollectJs(boolean isCollect) {
        String web_view_url = JsUtil.buildJsCall("upDateSub", isCollect ? 1 : 0);
        DebugLog.logInfo(logTag, "JS更新收藏：" + web_view_url);
        webView.loadUrl(web_view_url);
    }

    /**
     * 更新支付状态
     */
    private void updatePayJs() {
        String web_view_url = JsUtil.buildJsCall("upDatePay", isChapterChargeable()?1:0);
        webView.loadUrl(web_view_url);
    }

    /**
     * 更新用户币值
     */
    private void updateUserCoinJs() {
        String web_view_url = JsUtil.buildJsCall("upDateUserJB", AmountManager.getInstance().getAmount().getMoney());
        DebugLog.logInfo(logTag, "JS更新用户金币：" + web_view_url);
        webView.loadUrl(web_view_url);
    }


    /**
     * Clears curData first, so later bridge callbacks that need a chapter (pay, reward, share
     * story lookup) find none. If the page is ready, it ends page tracking, sends pauseSound with
     * 0 and resets the page with -1 for all five arguments.
     */
    public void exitContentPage() {
        curData = null;
        if (isViewCreated() && isWebReady()) {
            DebugLog.logInfo(logTag, "退出内容页");
            UmengPageTracker.trackPageEnd(webView);
            updateSoundJs(false);
            String web_view_url = JsUtil.buildJsCall("resetProductionChapterInfo", -1, -1, -1, -1, -1);
            DebugLog.logInfo(logTag, "JS加载其他分镜：" + web_view_url);
            webView.loadUrl(web_view_url);
        }

    }
    /**
     * 更新声音的显示
     */
    private void updateSoundJs(boolean isStop) {
        String web_view_url = JsUtil.buildJsCall("pauseSound", isStop ? 1 : 0);
        DebugLog.logInfo(logTag, "JS更新声音的显示：" + web_view_url);
        webView.loadUrl(web_view_url);
    }
    /**
     * 发送评论
     */
    private void sendCommentJs(String parentId,String content) {
        UiStoryChapterData data = curData;
        String web_view_url = JsUtil.buildJsCall(
                "sendComment",
                data.getStory_id(),
                data.getId(),
                parentId,
                content
                );
        DebugLog.logInfo(logTag, "JS发送评论：" + web_view_url);
        webView.loadUrl(web_view_url);
    }

    // ****************************付费********************************


    private void rewardStory(String id, int count) {
        if (curData != null) {

            ShareHelper.share(getActivity(),"click_user_reward","打赏点击");
            getRewardPresenter().sendReward(curData.getStory_id(), curData.getId(), id, count);
        }
    }


    /**
     * Confirm opens the recharge screen; both buttons dismiss the dialog.
     */
    private void showRechargeDialog() {
        MessageDialog.show(getActivity(),"账户余额不足，是否进行充值？", "确定", "取消", new MessageDialog.MessageListener() {
            @Override
            public void onConfirm(DialogFragment dialog) {
                dialog.dismiss();
                ActivityNavigator.openRecharge(getActivity());
            }
            @Override
            public void onCancel(DialogFragment dialog) {
                dialog.dismiss();
            }
        });
    }



    /**
     * Only the codes 2, 3, 4 and 7 get specific handling; any other code shows the generic failure
     * message. Only a success refreshes the coin value in the page.
     */
    @Override
    public void rewardResult(int state, String story, String chapter, String msg) {

        DebugLog.logInfo("Reward", "code:" + state);
        if (state == 4) {// 打赏成功
            showMessage("打赏成功");

            // 刷新币值
            updateUserCoinJs();
            ShareHelper.share(getActivity(),"click_user_reward","打赏成功");

        } else if (state == 3) {// 币值不足
            // 充值
            showRechargeDialog();

        } else if (state == 2) {// 未登录
            // 登录
            ActivityNavigator.openLogin(getActivity());
        } else if (state == 7) {// 无网络
            showMessageRes(R.string.czk_network_disconnected);
        } else {
            // 打赏失败
            showMessage("打赏失败,请检查网路连接是否正常");
        }
    }

    /**
     * 显示付费弹窗
     */
    private void showPayDialog() {
        if (isUserLogin()&&curData != null) {
            DebugLog.logInfo(logTag, curData.toString());
            if (curData.getCharges() && !curData.getPurchased()) {// 未购买
                ChapterPayDialog.showDialog(getActivity(), getStoryData(), curData, new ChapterPayDialog.ChapterPayCallback() {
                    @Override
                    public void onChapterPurchased(DialogFragment fragment, UiStoryData story, UiStoryChapterData data) {
                        loadChapters(data);
                        ShareHelper.share(getActivity(),"click_user_pay","支付购买成功");
                    }
                });
            } else {
                showMessage("已购买");
            }
        }
    }

    /**
     * 判断当前章节是否可支付
     */
    private boolean isChapterChargeable() {
        boolean res = false;
        if (curData != null) {
            if (isUserLogin()) {
                res = curData.getCharges() && !curData.getPurchased();
            } else {
                res = curData.getCharges();
            }
        }
        return res;
    }


    // *********************收藏********************************

    private UiStoryData getStoryData() {
        return curData == null ? null : StoryCache.getInstance().getStory(curData.getStory_id());
    }
    /**
     * 收藏或者取消收藏
     */
    private void toggleCollect() {
        if (isUserLogin()) {
            UiStoryData storyData = getStoryData();
            if (storyData != null)
                if (isStoryCollected(storyData.getId())) {
                    getCollectPresenter().cancelCollect(storyData.getId());
                } else {
                    getCollectPresenter().collect(storyData.getId());
                }
        }
    }

    /**
     * Updates the page flag directly instead of waiting for the starred-state subscription.
     */
    @Override
    public void collectOk(String name) {
        showMessage("收藏成功");
        updateCollectJs(true);
        ShareHelper.share(getActivity(),"click_user_collect","收藏作品："+name);
    }

    @Override
    public void collectError(String error) {
        showMessage(error);
    }

    @Override
    public void cancelCollectOk(String name) {
        showMessage("取消收藏成功");
        updateCollectJs(false);
        ShareHelper.share(getActivity(),"click_user_collect","取消收藏作品："+name);
    }

    @Override
    public void cancelCollectError(String error) {
        showMessage(error);
    }

    // *********************播放停止声音********************************
    public void resumeSoundIfVisible() {
        if (isViewCreated() && isWebReady()) {
            // 更新声音的显示
            updateSoundJs(false);
        }
    }
    /**
     * Same gate as resumeSoundIfVisible, sending pauseSound with 1; called from onPause.
     */
    public void pauseSoundIfVisible() {
        if (isViewCreated() && isWebReady()) {
            updateSoundJs(true);
        }
    }

}
