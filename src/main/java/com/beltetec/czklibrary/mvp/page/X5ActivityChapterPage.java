/*
 * Hosts a chapter reader in which an X5 web view draws the content and native code supplies data
 * and controls. loadArguments takes the chapter from saved state or the launch intent, findViews
 * wires the top-bar animations and registers JsBridge, and doBusiness loads the configured web
 * URL. The page then calls webFrameworkLoadingOk, which writes the token and login status into the
 * page's localStorage and sends chapter info. All later native-to-page updates (coins, payment,
 * collection, comments, token refresh) go through webView.loadUrl with javascript: URLs.
 * Page-to-native calls come through JsBridge and mostly switch to the UI thread before touching
 * views.
 */
package com.beltetec.czklibrary.mvp.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import com.beltetec.chromeweb.BrowserView;
import com.beltetec.chromeweb.x5web.X5BrowserView;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.DebugLog;
import com.beltetec.czklibrary.config.UserHelper;
import com.beltetec.czklibrary.data.cache.StoryCache;
import com.beltetec.czklibrary.data.uidata.UiStoryChapterData;
import com.beltetec.czklibrary.data.uidata.UiStoryData;
import com.beltetec.czklibrary.db.cache.DbManager;
import com.beltetec.czklibrary.mvp.collect.CollectContract;
import com.beltetec.czklibrary.mvp.collect.CollectOptPresenter;
import com.beltetec.czklibrary.mvp.pay.RewardContract;
import com.beltetec.czklibrary.mvp.pay.RewardPresenter;
import com.beltetec.czklibrary.api.StoryService;
import com.beltetec.czklibrary.state.AmountManager;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.ui.dialog.MessageDialog;
import com.beltetec.czklibrary.ui.popup.CommentPopup;
import com.beltetec.czklibrary.update.UpdateConfigManager;
import com.beltetec.czklibrary.view.X5WebView;
import com.beltetec.lib.net.NetworkMonitor;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;

public class X5ActivityChapterPage extends BaseMainActivity implements CollectContract.CollectView,
        ChapterPageContract.ChapterPageView, RewardContract.RewardView {
    /**
     * Tag for every DebugLog call in this class, including the calls made from inside JsBridge.
     */
    private static String TAG = "ActivityChapterPage";
    /**
     * Built lazily by getPresenter. onDestroy clears its disposables and sets it to null, so a
     * later getPresenter would build a fresh one.
     */
    private ChapterPagePresenter presenter;
    /**
     * The chapter this page shows. Its story id and chapter id serve as keys into StoryCache, so
     * most reads go through getChapterData. setCurData replaces it when another chapter is bound.
     */
    private UiStoryChapterData chapterData;

    public ChapterPagePresenter getPresenter() {
        if (presenter == null) {
            presenter = new ChapterPagePresenter(this);
        }
        return presenter;
    }

    /**
     * Reads the chapter from StoryCache again on each call, so changes made in the cache, such as
     * the purchase state, are seen here. It needs chapterData to be non-null, which loadArguments
     * ensures before the page starts.
     */
    public UiStoryChapterData getChapterData() {
        return StoryCache.getInstance().getChapter(chapterData.getStory_id(), chapterData.getId());
    }

    @Override
    protected boolean loadArguments(Bundle savedInstanceState) {
        // Saved state takes priority over the launch intent, so a recreated activity uses the copy
        // written by saveArguments under the same key.
        if (savedInstanceState != null) {
            chapterData = savedInstanceState.getParcelable("INTENT_STORY_CHAPTER_DATA");
        } else {
            chapterData = getIntent().getParcelableExtra("INTENT_STORY_CHAPTER_DATA");
        }

        // With no chapter, the method returns false without calling the base implementation.
        if (chapterData == null) {
            return false;
        }
        return super.loadArguments(savedInstanceState);
    }

    @Override
    protected void hideTitleBar() {
        super.hideTitleBar();
        // The keep-screen-on flag is added whenever the title bar is hidden, and this class never
        // clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void saveArguments(Bundle outState) {
        super.saveArguments(outState);
        // Stores the cached copy from getChapterData rather than the field, so a restored page
        // sees the latest cached values.
        outState.putParcelable("INTENT_STORY_CHAPTER_DATA", getChapterData());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_chapter_page_x5;
    }

    // 返回顶部信息栏
    private TextView chapterNameView;
    /**
     * Background layer of the top bar. setChromeVisible checks whether it is shown to decide if a
     * show or hide is needed.
     */
    private View bgView;

    @Override
    protected void findViews() {
        // 原生视图层findViews
        chapterNameView = findViewById(R.id.tv_chapter_name);
        bgView = findViewById(R.id.fl_bg);

        // Runs after the view lookups because showChapterName writes into chapterNameView.
        showChapterName(getChapterData());

        // Both animations must exist before doBusiness calls setChromeVisible, because showChrome
        // and hideChrome start them.
        showAnim = AnimationUtils.loadAnimation(context, R.anim.czk_page_show_anim);
        dismissAnim = AnimationUtils.loadAnimation(context, R.anim.czk_page_dismiss_anim);

        // The show animation clears pendingShow when it starts and, when it ends, runs any hide
        // that was queued while it played. Example: stopLoadingPage arrives mid-show, so
        // pendingHide becomes true; the show ends, hideChrome starts dismissAnim, and its start
        // clears pendingHide.
        showAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
                pendingShow = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                if (pendingHide) {
                    hideChrome();
                }
            }
        });

        // The dismiss animation clears pendingHide when it starts. When it ends, a queued show
        // wins; otherwise bgView is set to GONE. This is the only place the bar's background
        // actually disappears, so hiding means animate first, then remove.
        dismissAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
                pendingHide = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                if (pendingShow) {
                    showChrome();
                } else {
                    bgView.setVisibility(View.GONE);
                }
            }
        });

        // 初始化js接口
        webView = findViewById(R.id.x5_view);
        // The wrapper is initialised before the JavaScript interface is added to it.
        browser = new X5BrowserView(context, webView);
        browser.init();

        // Page scripts call the @JavascriptInterface methods of JsBridge through this global name.
        jsBridge = new JsBridge("czkJsContact");
        browser.addJavascriptInterface(jsBridge, jsBridge.getInterfaceName());
    }

    private BrowserView<WebView> browser;
    private X5WebView webView;
    private JsBridge jsBridge;

    @Override
    protected void onDestroy() {
        // The browser is torn down before the presenter's disposables and the base class. Both
        // fields are set to null so the checks here and in onResume and onPause skip them
        // afterwards.
        if (browser != null) {
            browser.destroy();
            browser = null;
        }

        if (presenter != null) {
            presenter.clearDisposables();
            presenter = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        // The audio flag follows the activity's resume and pause. Because setCanLoadAudio only
        // notifies on a change, repeated resumes do nothing extra.
        setCanLoadAudio(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setCanLoadAudio(false);
        if (webView != null) {
            webView.onPause();
        }
    }


    /**
     * A null chapter clears the label. An empty name falls back to the czk_seq_title resource
     * formatted with the sequence, so a nameless chapter with sequence 3 shows that resource
     * filled in with 3.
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
     * Acts only when the current visibility of bgView differs from the request, so repeated calls
     * are no-ops. While either animation runs, the request is recorded in pendingShow or
     * pendingHide, and the end listener of the running animation picks it up.
     */
    private void setChromeVisible(boolean visible) {
        if (visible) {
            if (!bgView.isShown()) {
                // 如果此时正在动画,则放入等待队列中
                if (isAnimating) {
                    pendingShow = true;
                } else {
                    showChrome();
                }
            }
        } else {
            if (bgView.isShown()) {
                // 如果此时正在动画,则放入等待队列中
                if (isAnimating) {
                    pendingHide = true;
                } else {
                    hideChrome();
                }
            }
        }

    }

    private Animation showAnim;
    private Animation dismissAnim;

    /**
     * True from the start to the end of either animation; setChromeVisible reads it to decide
     * whether to queue a request.
     */
    private boolean isAnimating = false;
    private boolean pendingHide = false;
    private boolean pendingShow = false;
    /**
     * Decides whether bindChapter sends the first-time init call or the reset call to the page.
     */
    private boolean firstLoad = true;


    /**
     * Shows bgView at once and animates only the chapter name in. Hiding works the other way:
     * bgView is animated out and becomes GONE only when dismissAnim ends.
     */
    private void showChrome() {
        bgView.clearAnimation();
        chapterNameView.clearAnimation();
        bgView.setVisibility(View.VISIBLE);
        chapterNameView.startAnimation(showAnim);
    }

    private void hideChrome() {
        chapterNameView.clearAnimation();
        bgView.clearAnimation();
        bgView.startAnimation(dismissAnim);
    }

    @Override
    protected void initComponents() {
        // 原生视图层
        findViewById(R.id.tv_pay).setOnClickListener(this);
    }


    @Override
    protected void onViewClick(View v, int viewId) {
        // 原生视图层
        if (viewId == R.id.tv_last) {
            displayLastChapter();
        } else if (viewId == R.id.tv_next) {
            displayNextChapter();
        } else if (viewId == R.id.tv_pay) {
            payForChapter();
        } else if (viewId == R.id.tv_show_edit) {
            // 显示发表评论的弹框
            showCommentDialog("");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the returned intent carries INTENT_STORY_CHAPTER_PAY_DATA as true, the page's pay
        // state is recomputed from the re-read cache.
        if (requestCode == 112 && resultCode == 113) {
            if (data.getBooleanExtra("INTENT_STORY_CHAPTER_PAY_DATA", false)) {
                // 支付返回
                updatePayResult();
            }
        } else if (requestCode == 114 && resultCode == 115) {
            // Writes the current token and login status into the page's localStorage again.
            setWebData();
        }
    }

    // 显示发表评论的弹框
    private void showCommentDialog(final String replyTo) {
        // 如果已经登陆
        if (assertLogin()) {
            CommentPopup popup = new CommentPopup(context);
            popup.setListener(new CommentPopup.CommentListener() {

                @Override
                public void onCommentSubmit(PopupWindow p, String content) {
                    p.dismiss();
                    sendComment2(replyTo, content);
                }
            });
            // 设置layout在PopupWindow中显示的位置
            popup.showAtLocation(bgView, Gravity.BOTTOM, 0, 0);
        }
    }

    // 发表评论
    private void sendComment2(String replyTo, String content) {
        UiStoryChapterData curChapter = getChapterData();
        // Sends the story id, the chapter id, the reply target and the content to the page's
        // sendComment function. Only the two user-supplied strings pass through escapeJs.
        String jsUrl = "javascript:sendComment('" + curChapter.getStory_id() + "','" + curChapter.getId() + "','" + escapeJs(replyTo) + "','" + escapeJs(content) + "')";
        DebugLog.logInfo(TAG, "JS发送评论：" + jsUrl);
        webView.loadUrl(jsUrl);
    }

    // 转义用户输入，使其可安全放入JS单引号字符串中
    private static String escapeJs(String value) {
        // Null is passed through; string concatenation in sendComment2 then inserts the text null.
        if (value == null) {
            return null;
        }
        // Backslashes are replaced first so the backslashes added by the later replacements are
        // not doubled again. Example: the text a'b followed by a newline becomes a\'b\n, which
        // fits inside a single-quoted JS literal.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    protected void doBusiness() {
        // 原生视图层
        setChromeVisible(true);
        // post queues the load on the web view, so it runs on the UI thread after doBusiness
        // returns.
        webView.post(new Runnable() {
            @Override
            public void run() {
                String url = getWebUrl();
                DebugLog.logInfo(TAG, "开始加载web:" + url);
                webView.loadUrl(url);
            }
        });
    }

    private String getWebUrl() {
        // The page address comes from the URL config held by UpdateConfigManager, not from the
        // chapter.
        return UpdateConfigManager.getInstance().getUrlConfig().getWeb_url();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugLog.logInfo(TAG, "onStop");

        // Records the sequence of the current chapter as the story's last-read position and saves
        // the story through DbManager. Any exception is only printed, so a failure here does not
        // stop onStop.
        try {
            UiStoryData story = StoryCache.getInstance().getStory(chapterData.getStory_id());
            if (story != null) {
                story.setLast_read_seq(getChapterData().getSequence());//设置上次阅读到第几话
                DbManager.getInstance().saveStory(story);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void uiDestroy() {

    }


    /**
     * Receives calls from page script by the interface name given in findViews. Methods that touch
     * views, dialogs or toasts post their work with runOnUiThread. Every method reaches activity
     * state through the enclosing instance.
     */
    public class JsBridge {

        private String interfaceName = "";

        public JsBridge(String name) {
            interfaceName = name;
        }

        public String getInterfaceName() {
            return interfaceName;
        }

        // 在JS中的exitApp->退出该页面
        @JavascriptInterface
        public void exitApp() {
            DebugLog.logInfo(TAG, "退出应用");
            // Closes only this activity, despite the script-side name.
            finish();
        }

        // TODO 进行支付
        @JavascriptInterface
        public void doPay() {
            DebugLog.logInfo(TAG, "进行支付");
            if (context != null) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(context, "支付", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        // 在JS中调用本地java方法
        @JavascriptInterface
        public void showMsg(final String msg) {
            DebugLog.logInfo(TAG, "消息提示");
            // A null message is ignored without showing a toast.
            if (context != null && msg != null) {
                // 需要运行在主线程上
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        // web框架加载完毕，设置数据；
        @JavascriptInterface
        public void webFrameworkLoadingOk() {
            DebugLog.logInfo(TAG, "Web框架加载完成：");
            if (context != null) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        setWebData();
                        bindChapter(getChapterData());
                    }
                });
            }
        }

        // 开始加载分镜数据
        @JavascriptInterface
        public void startLoadingPage() {
            // Lets the page show the top bar while it loads storyboard data.
            DebugLog.logInfo(TAG, "加载分镜数据遮罩层：");
            if (context != null) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        setChromeVisible(true);
                    }
                });
            }
        }

        // 停止加载分镜数据
        @JavascriptInterface
        public void stopLoadingPage() {
            // Lets the page hide the top bar; a hide during the show animation is queued by
            // setChromeVisible.
            DebugLog.logInfo(TAG, "停止加载分镜数据遮罩层：");
            if (context != null) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        setChromeVisible(false);
                    }
                });
            }
        }

        // 下一话
        @JavascriptInterface
        public void displayNext() {
            DebugLog.logInfo(TAG, "JS下一话");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    displayNextChapter();
                }
            });
        }

        // 上一话
        @JavascriptInterface
        public void displayLast() {
            DebugLog.logInfo(TAG, "JS上一话");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    displayLastChapter();
                }
            });
        }

        // 关闭分镜页
        @JavascriptInterface
        public void onPageClose() {
            DebugLog.logInfo(TAG, "JS返回分镜页");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        }


        // 刷新token
        private int retryCount = 0;//记录token失效次数

        @JavascriptInterface
        public void onRefreshToken(final String token) {

            DebugLog.logInfo(TAG, "JS onRefreshToken");
            // Counted from 0, calls one through six each refresh and increment the count. The
            // seventh call finds 6 > 5, so it shows the failure message and finishes the page.
            if (retryCount > 5) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showMsg("获取数据失败，请检查网络是否正常！");
                        finish();
                    }
                });
            } else {
                // Runs on the calling bridge thread, not posted to the UI thread.
                refreshToken(token);
                retryCount++;
            }
        }

        // 请求token
        @JavascriptInterface
        public void onGetToken(final String token) {
            DebugLog.logInfo(TAG, "JS onGetToken");

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Same as a refresh: getToken only forwards to refreshToken, but this call is
                    // posted to the UI thread.
                    getToken(token);
                }
            });
        }

        @JavascriptInterface
        public void onUserLogin() {
            DebugLog.logInfo(TAG, "JS用户进入登录界面");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // goLogin logs the user out before opening the login screen.
                    goLogin();
                }
            });
        }

        // Token刷新完成
        @JavascriptInterface
        public void onTokenOK(final String token) {
            DebugLog.logInfo(TAG, "Token刷新OK");
            retryCount = 0;
        }

        // Token失效
        @JavascriptInterface
        public void onTokenError(final String token) {
            DebugLog.logInfo(TAG, "Token失效，刷新Token");
            // Refreshes first and then counts, so the eleventh consecutive error from a count of 0
            // closes the page. Calls to onRefreshToken share the same count.
            refreshToken(token);
            retryCount++;
            if (retryCount > 10) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        }

        //显示评论输入弹窗
        @JavascriptInterface
        public void showCommentInputView() {
            // 发表评论
            DebugLog.logInfo(TAG, "显示评论输入弹窗");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 显示发表评论的弹框
                    showCommentDialog("");
                }
            });
        }


        /**
         * Overload that carries a reply target into showCommentDialog; the version without
         * arguments passes an empty string.
         */
        @JavascriptInterface
        public void showCommentInputView(final String replyTo) {
            // 发表评论
            DebugLog.logInfo(TAG, "显示评论输入弹窗");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 显示发表评论的弹框
                    showCommentDialog(replyTo);
                }
            });
        }

        // 支付按钮
        @JavascriptInterface
        public void showChapterPayView() {
            DebugLog.logInfo(TAG, "显示章节付费弹窗");
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // This entry point and payChapter both go to payForChapter.
                    payForChapter();
                }
            });
        }


        //章节付费
        @JavascriptInterface
        public void payChapter() {
            DebugLog.logInfo(TAG, "显示章节付费");
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    payForChapter();
                }
            });
        }


        //打赏
        @JavascriptInterface
        public void startReward(final String sec_id, final int reward) {
            DebugLog.logInfo(TAG, "作品打赏");
            //js调用打赏所需参数
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // sec_id and the reward value are passed unchanged to startReward2 for the
                    // balance check.
                    startReward2(sec_id, reward);
                }
            });
        }
        //收藏

        @JavascriptInterface
        public void collectStory() {
            DebugLog.logInfo(TAG, "作品收藏");
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ensureStoryStored();
                }
            });
        }
    }

    /**
     * A null chapter is ignored and leaves firstLoad unchanged. The first non-null chapter goes to
     * initProductionChapter and later ones go to resetProductionChapter. After either one, the
     * coin balance is sent and queryCollectStatus runs for the story.
     */
    protected void bindChapter(UiStoryChapterData chapter) {
        if (chapter != null) {
            if (firstLoad) {
                firstLoad = false;
                initProductionChapter(chapter);
            } else {
                resetProductionChapter(chapter);
            }
            // 更新金币
            updateUserCoin();
            // 更新收藏状态
            queryCollectStatus(chapter.getStory_id());
        }
    }

    protected void initProductionChapter(UiStoryChapterData chapter) {
        // The flags are sent as the strings '1' or '0' in the order charged, privileged.
        // isPrivileged returns false, so the second flag is '0'. Example: a logged-in user on a
        // charged chapter already bought gets charged '0'.
        String jsUrl = "javascript:updateProductionChapterInfo('" + chapter.getStory_id() + "','" + chapter.getId() + "','" + (isChapterCharged() ? 1 : 0) + "','" + (isPrivileged() ? 1 : 0) + "')";
        DebugLog.logInfo(TAG, "JS第一次初始化分镜：" + jsUrl);
        webView.loadUrl(jsUrl);
        if (getStoryFromDb() != null) {
        }
    }

    protected void resetProductionChapter(UiStoryChapterData chapter) {
        // Same arguments as the first-time call, sent to the page's reset function for each later
        // chapter.
        String jsurl = "javascript:resetProductionChapterInfo('" + chapter.getStory_id() + "','" + chapter.getId() + "','" + (isChapterCharged() ? 1 : 0) + "','" + (isPrivileged() ? 1 : 0) + "')";
        DebugLog.logInfo(TAG, "JS加载其他分镜：" + jsurl);
        webView.loadUrl(jsurl);
    }

    /**
     * Calls StoryService.addReadRecord for the story on a new thread. The boolean it returns and
     * any error both go to handlers with empty bodies.
     */
    private void queryCollectStatus(final String story_id) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws IOException {
                e.onNext(Boolean.valueOf(StoryService.addReadRecord(story_id)));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .subscribe(new Consumer() {
                          @Override
                          public void accept(Object o) {
                              handleResult((Boolean) o);
                          }

                          public void handleResult(Boolean ret) {

                          }
                      }
                        ,
                        new Consumer() {
                            @Override
                            public void accept(Object o) {
                                handleError((Throwable) o);
                            }

                            public void handleError(Throwable e) {
                            }
                        });
    }


    // 初始化webview
    public void setWebData() {
        // 设置token
        String token = UserHelper.getToken();
        int isLogin = isUserLogin() ? 1 : 0;
        String token_url = "javascript:localStorage.setItem('client_token','" + token + "')";
        DebugLog.logInfo(TAG, "JS设置web token缓存数据");
        webView.loadUrl(token_url);
        String islogin_url = "javascript:localStorage.setItem('user_login_status','" + isLogin + "')";
        DebugLog.logInfo(TAG, "JS设置web token缓存数据：" + islogin_url);
        webView.loadUrl(islogin_url);
    }


    @Override//加载作品失败
    public void loadError(String message) {
        showMessage(message);
    }

    /**
     * A null chapter is ignored. Otherwise the new chapter becomes the key for getChapterData, and
     * the label and the page are updated for it.
     */
    @Override
    public void setCurData(UiStoryChapterData chapter_data) {
        if (chapter_data != null) {
            chapterData = chapter_data;
            // 显示章节
            showChapterName(chapterData);
            bindChapter(chapterData);//加载下一话需要把新数据绑定所在的章节对象
        }
    }


    public void displayLastChapter() {
    }

    public void displayNextChapter() {
    }

    private RewardPresenter rewardPresenter;

    /**
     * Built lazily on first use by startReward2.
     */
    public RewardPresenter getUserRewardPresenter() {
        if (rewardPresenter == null) {
            rewardPresenter = new RewardPresenter(this);
        }
        return rewardPresenter;
    }


    /**
     * amount is rate times reward, and with rate 1 it equals reward; zero or negative amounts do
     * nothing. Example: a reward of 50 with a balance of 30 shows the recharge dialog. With a
     * balance of 80, sendReward receives the story id, the chapter id, sec_id and 50.
     */
    private void startReward2(final String sec_id, int reward) {
        if (assertLogin()) {
            int rate = 1;
            int amount = rate * reward;
            if (amount > 0) {
                if (amount > AmountManager.getInstance().getAmount().getMoney()) {
                    MessageDialog.show(this, getString(R.string.czk_no_enough_money), getString(R.string.czk_commit),
                            getString(R.string.czk_cancel), new MessageDialog.MessageListener() {
                                @Override
                                public void onConfirm(DialogFragment dialogFragment) {
                                    dialogFragment.dismiss();
                                    ActivityNavigator.openRecharge(context);
                                }

                                @Override
                                public void onCancel(DialogFragment dialogFragment) {
                                    dialogFragment.dismiss();
                                }
                            });
                } else {
                    UiStoryChapterData itemData = getChapterData();
                    getUserRewardPresenter().sendReward(itemData.getStory_id(), itemData.getId(), sec_id, amount);
                }
            }

        }
    }

    @Override
    public void rewardResult(int resultCode, String message, String rewardMoney, String userMoney) {
        // Code 4 shows success and refreshes the coin balance on the page. Code 3 reports not
        // enough balance, code 2 opens login, code 7 reports a lost network, and any other code
        // shows a generic failure.
        if (resultCode == 4) {
            showMessage("打赏成功");
            updateUserCoin();
        } else if (resultCode == 3) {
            showMessage("账户余额不足");
        } else if (resultCode == 2) {
            ActivityNavigator.openLogin(context);
        } else if (resultCode == 7) {
            showMessageRes(R.string.czk_network_disconnected);
        } else {
            showMessage("打赏失败,请检查网路连接是否正常");
        }
    }

    private void payForChapter() {

        // Opens the chapter pay screen only when the chapter is charged and not yet purchased;
        // otherwise the user is told it is already bought.
        if (assertLogin()) {
            UiStoryChapterData itemData = getChapterData();
            DebugLog.logInfo(TAG, itemData.toString());
            if (itemData.getCharges() && !itemData.getPurchased()) {
                ActivityNavigator.openChapterPay(context, getChapterData());
            } else {
                showMessage("已购买");
            }
        }
    }

    /**
     * For a logged-in user, a chapter counts as charged only if it is not yet purchased. For a
     * logged-out user, only the charge flag is used. Example: a charged, purchased chapter yields
     * true when logged out and false when logged in.
     */
    private boolean isChapterCharged() {
        UiStoryChapterData itemData = getChapterData();
        if (isUserLogin()) {
            return itemData.getCharges() && !itemData.getPurchased();
        }
        return itemData.getCharges();
    }

    private void updateUserCoin() {
        // 更新金币数量
        String updateCoinJs = "javascript:upDateUserJB('" + AmountManager.getInstance().getAmount().getMoney() + "')";
        DebugLog.logInfo(TAG, "JS更新用户金币：" + updateCoinJs);
        webView.loadUrl(updateCoinJs);
    }

    private boolean isPrivileged() {
        return false;
    }


    // 更新支付
    private void updatePayResult() {
        // Recomputes the charged flag from the re-read cache and sends 1 or 0 to the page's
        // upDatePay.
        String updatePayJS = "javascript:upDatePay('" + (isChapterCharged() ? 1 : 0) + "')";
        DebugLog.logInfo(TAG, "JS更新支付结果：" + updatePayJS);
        webView.loadUrl(updatePayJS);
    }

    private CollectOptPresenter collectPresenter;

    /**
     * Built lazily on first use.
     */
    public CollectOptPresenter getCollectOptPresenter() {
        if (collectPresenter == null) {
            collectPresenter = new CollectOptPresenter(this);
        }
        return collectPresenter;
    }

    private UiStoryData getStoryFromDb() {
        return StoryCache.getInstance().getStory(getChapterData().getStory_id());
    }


    private void ensureStoryStored() {
        if (assertLogin() && getStoryFromDb() == null) {
        }
    }


    @Override//添加收藏成功
    public void collectOk(String message) {
        showMessage("收藏成功");
        updateCollectState(true);
    }

    private void updateCollectState(boolean isCollected) {
        // Sends 1 after a collect succeeds and 0 after a cancel succeeds; the failure callbacks
        // only show their message.
        String updateCollectJS = "javascript:upDateSub('" + (isCollected ? 1 : 0) + "')";
        DebugLog.logInfo(TAG, "JS更新收藏：" + updateCollectJS);
        webView.loadUrl(updateCollectJS);
    }


    @Override//添加收藏失败
    public void collectError(String message) {
        showMessage(message);
    }


    @Override//取消收藏成功
    public void cancelCollectOk(String message) {
        showMessage("取消收藏成功");
        updateCollectState(false);
    }


    @Override//取消收藏失败
    public void cancelCollectError(String message) {
        showMessage(message);
    }

    //语音播放相关
    private boolean canLoadAudio = false;

    public boolean isCanLoadAudio() {
        return canLoadAudio;
    }

    public void setCanLoadAudio(boolean canLoadAudio) {
        // Only a real change updates the field and calls notifyAudio.
        if (canLoadAudio != this.canLoadAudio) {
            this.canLoadAudio = canLoadAudio;
            notifyAudio();
        }
    }

    public void notifyAudio() {

    }

    //刷新token
    private void refreshToken(String token) {
        // When offline, only the disconnected message is shown and no refresh is attempted.
        if (!NetworkMonitor.getInstance().isConnected()) {
            showMessageRes(R.string.czk_network_disconnected);
        } else {
            refreshTokenAndLoad(token);
        }
    }

    private void getToken(String token) {
        refreshToken(token);
    }

    private void goLogin() {
        UserHelper.logout();
        ActivityNavigator.openLogin(context);
    }

    private void refreshTokenAndLoad(final String token) {
        // Calls UserHelper.refreshToken on the io scheduler and handles the result on the main
        // thread. The token argument is only logged.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) throws IOException {
                        DebugLog.logInfo(TAG, "刷新Token result:" + token);
                        e.onNext(Boolean.valueOf(UserHelper.refreshToken()));
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                          @Override
                          public void accept(Object o) {
                              handleResult((Boolean) o);
                          }

                          public void handleResult(Boolean result) {
                              // On success this repeats the startup handshake: token and login
                              // status first, then chapter info. A false result shows a
                              // request-failure message.
                              if (result) {
                                  // 刷新成功，重置token
                                  DebugLog.logInfo(TAG, "刷新Token");
                                  setWebData();
                                  bindChapter(getChapterData());
                              } else {
                                  showMessage("数据请求失败");
                              }
                          }
                      }
                        ,
                        new Consumer() {
                            @Override
                            public void accept(Object o) {
                                handleError((Throwable) o);
                            }

                            public void handleError(Throwable e) {
                                // The error's message is shown as a toast-style message on the
                                // main thread.
                                showMessage(e.getMessage());
                            }
                        });
    }
}
