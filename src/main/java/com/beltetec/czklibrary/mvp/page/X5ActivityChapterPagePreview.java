/*
 * Shows a storyboard chapter preview in an X5 web view and connects the page's script to the
 * activity through a JavaScript bridge. Preview data arrives as a parcelable in the intent or
 * saved state, and doBusiness raises a loading mask and loads the configured web URL. Once the
 * page reports its framework ready, the activity writes token, login status and storyboard, actor
 * and scene JSON into the page's localStorage, switches the page to preview mode and sends chapter
 * info. The bridge also toggles the mask, opens the comment popup, counts token failures and can
 * close the activity, while the mask's show and hide animations share flags that defer requests
 * made during an animation.
 */
package com.beltetec.czklibrary.mvp.page;

import android.os.Bundle;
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

import com.beltetec.chromeweb.BrowserView;
import com.beltetec.chromeweb.x5web.X5BrowserView;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.DebugLog;
import com.beltetec.czklibrary.config.UserHelper;
import com.beltetec.czklibrary.config.util.JsUtil;
import com.beltetec.czklibrary.data.author.UiAuthorPreviewData;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;
import com.beltetec.czklibrary.ui.popup.CommentPopup;
import com.beltetec.czklibrary.update.UpdateConfigManager;
import com.beltetec.czklibrary.view.X5WebView;
import com.tencent.smtt.sdk.WebView;

public class X5ActivityChapterPagePreview extends BaseMainActivity {

  /**
   * Object exposed to the page script under the name given at construction; methods marked
   * JavascriptInterface are callable from the page, and most of them post their view or activity
   * work through runOnUiThread.
   */
  public class JsAndroidContact {
    private String mJsContactName = "";

    /**
     * Counter shared by the token callbacks: onRefreshToken and onTokenError raise it, onTokenOK
     * resets it to 0.
     */
    private int num = 0;

    /**
     * contactName becomes the global name the page script uses; findViews passes czkJsContact.
     */
    public JsAndroidContact(String contactName) {
      mJsContactName = contactName;
    }

    public String getContactName() {
      return mJsContactName;
    }

    /**
     * Nulls the activity's mContext, after which doPay, showMsg, webFrameworkLoadingOk and the two
     * loading mask callbacks do nothing.
     */
    public void onDestroy() {
      if (mContext != null) {
        mContext = null;
      }
    }

    @JavascriptInterface
    public void exitApp() {
      DebugLog.logInfo(TAG, "退出应用");
      // finish is called directly here, not posted through runOnUiThread like the other callbacks.
      X5ActivityChapterPagePreview.this.finish();
    }

    @JavascriptInterface
    public void doPay() {
      DebugLog.logInfo(TAG, "进行支付");
      if (mContext != null) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Toast.makeText(mContext, "支付", Toast.LENGTH_SHORT).show();
          }
        });
      }
    }

    @JavascriptInterface
    public void showMsg(final String msg) {
      DebugLog.logInfo(TAG, "消息提示");
      // A null message is ignored; the Toast is posted so it is created on the UI thread.
      if (mContext != null && msg != null) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
          }
        });
      }
    }

    /**
     * 页面加载完毕
     */
    @JavascriptInterface
    public void webFrameworkLoadingOk() {
      DebugLog.logInfo(TAG, "Web框架加载完成：");
      // Skipped once the bridge's onDestroy has nulled mContext.
      if (mContext != null) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Storage entries are written first, then preview mode is set, then chapter info is
            // sent; each is a separate loadUrl call issued in that order.
            setWebData();
            setPlotData();
            //设置当前页面为预览
            setPreviewMode(true);
            //初始化分镜数据
            refreshChapterInfo();
          }
        });
      }
    }

    /**
     * 开始加载的时候，遮罩处理
     */
    @JavascriptInterface
    public void startLoadingPage() {
      DebugLog.logInfo(TAG, "加载分镜数据遮罩层：");
      // Guarded like the other mask callbacks; toggleLoadingMask may defer the request while an
      // animation runs.
      if (mContext != null) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            toggleLoadingMask(true);
          }
        });
      }
    }

    /**
     * 加载完毕，遮罩处理
     */
    @JavascriptInterface
    public void stopLoadingPage() {
      DebugLog.logInfo(TAG, "停止加载分镜数据遮罩层：");
      if (mContext != null) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            toggleLoadingMask(false);
          }
        });
      }
    }


    /**
     * 加载下一个分镜页
     */
    @JavascriptInterface
    public void displayNext() {
      DebugLog.logInfo(TAG, "JS下一话");
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
        }
      });

    }

    /**
     * 加载上一个分镜页
     */
    @JavascriptInterface
    public void displayLast() {
      DebugLog.logInfo(TAG, "JS上一话");
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
        }
      });
    }

    /**
     * 加载返回分镜页面
     */
    @JavascriptInterface
    public void onPageClose() {
      DebugLog.logInfo(TAG, "JS返回分镜页");
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Routes the page's close request through the activity's normal back handling on the UI
          // thread.
          onBackPressed();
        }
      });
    }

    /**
     * 刷新token
     */
    @JavascriptInterface
    public void onRefreshToken(String data) {
      DebugLog.logInfo(TAG, "JS onRefreshToken");
      // Counting from zero with no other token calls, six calls raise num to 6 and the seventh
      // shows an error toast and closes the activity.
      if (num > 5) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            showMsg("获取数据失败，请检查网络是否正常！");
            finish();
          }
        });
      } else {
        num++;
      }
    }

    /**
     * 更新token
     */
    @JavascriptInterface
    public void onGetToken(String data) {
      DebugLog.logInfo(TAG, "JS onGetToken");
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
        }
      });
    }

    @JavascriptInterface
    public void onUserLogin() {
      DebugLog.logInfo(TAG, "JS用户进入登录界面");
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
        }
      });
    }

    /**
     * 更新token成功
     */
    @JavascriptInterface
    public void onTokenOK(String data) {
      DebugLog.logInfo(TAG, "Token刷新OK");
      // Resets the shared count so both the refresh and the error threshold start over.
      this.num = 0;
    }

    /**
     * token失效，刷新
     */
    @JavascriptInterface
    public void onTokenError(String data) {
      DebugLog.logInfo(TAG, "Token失效，刷新Token");
      // Incremented before the check: from zero, the eleventh error without an onTokenOK in
      // between takes num to 11 and closes the activity.
      num++;
      if (num > 10) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            finish();
          }
        });
      }
    }

    /**
     * 显示评论输入框
     */
    @JavascriptInterface
    public void showCommentInputView() {
      DebugLog.logInfo(TAG, "显示评论输入弹窗");
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Empty default means a new comment; the overload below passes the page's comment id
          // through instead.
          showCommentDialog("");
        }
      });
    }

    /**
     * 显示评论输入框
     */
    @JavascriptInterface
    public void showCommentInputView(final String commentid) {
      DebugLog.logInfo(TAG, "显示评论输入弹窗");
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // commentid ends up as the third argument of the page's sendComment call after the user
          // submits.
          showCommentDialog(commentid);
        }
      });
    }

    /**
     * 显示章节付费弹窗
     */
    @JavascriptInterface
    public void showChapterPayView() {
      DebugLog.logInfo(TAG, "显示章节付费弹窗");
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          startPay();
        }
      });
    }

    /**
     * 显示章节付费
     */
    @JavascriptInterface
    public void payChapter() {
      DebugLog.logInfo(TAG, "显示章节付费");
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          startPay();
        }
      });
    }

    @JavascriptInterface
    public void startReward(String toJson, int repUid) {
      DebugLog.logInfo(TAG, "作品打赏");
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
        }
      });
    }

    @JavascriptInterface
    public void collectStory() {
      DebugLog.logInfo(TAG, "作品收藏");
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
        }
      });
    }

  }

  private static String TAG = "ActivityChapterPage";
  /**
   * Overlay shown while the page loads; its visibility is driven by toggleLoadingMask and the two
   * animations.
   */
  private View loadingMask;
  private BrowserView<WebView> webHelper;
  private X5WebView webView;
  private TextView titleView;
  private Animation showAnimation;
  private Animation hideAnimation;
  // 是否正在动画（在动画中又做同样的动画的话，可能会导致再也无法显示动画）
  private boolean animating = false;
  /**
   * Set when a hide is requested during an animation; the show animation's end runs hideMask if it
   * is set, and the hide animation's start clears it.
   */
  private boolean pendingHide = false;
  /**
   * Set when a show is requested during an animation; the hide animation's end then runs showMask
   * instead of setting the mask GONE, and the show animation's start clears it.
   */
  private boolean pendingShow = false;
  /**
   * True until the first refreshChapterInfo, which sends the update call; every later refresh
   * sends the reset call instead.
   */
  private boolean firstLoad = true;
  private UiAuthorPreviewData previewData;

  private JsAndroidContact jsContact;

  /**
   * Saved state takes precedence over the intent, so a recreated activity reuses what
   * saveArguments stored under the same key; without preview data it returns false before calling
   * super.
   */
  @Override
  protected boolean loadArguments(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      previewData = savedInstanceState.getParcelable("INTENT_STORY_CHAPTER_PREVIEW_DATA");
    } else {
      previewData = getIntent().getParcelableExtra("INTENT_STORY_CHAPTER_PREVIEW_DATA");
    }
    if (previewData == null) {
      return false;
    }
    return super.loadArguments(savedInstanceState);
  }

  @Override
  protected void hideTitleBar() {
    super.hideTitleBar();

    // 全屏
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // 保持常亮
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  /**
   * Overridden without calling super, so the base theme step does not run for this screen.
   */
  @Override
  protected void applyTheme() {
  }

  @Override
  protected void saveArguments(Bundle outState) {
    super.saveArguments(outState);
    // Same key that loadArguments reads, so the preview data survives recreation.
    outState.putParcelable("INTENT_STORY_CHAPTER_PREVIEW_DATA", previewData);
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.czk_activity_chapter_page_x5;
  }

  @Override
  protected void findViews() {
    titleView = findViewById(R.id.tv_chapter_name);
    loadingMask = findViewById(R.id.fl_bg);
    setTitleText(getString(R.string.czk_preview_is_genrating));
    // 加载动画
    showAnimation = AnimationUtils.loadAnimation(mContext, R.anim.czk_page_show_anim);
    hideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.czk_page_dismiss_anim);
    // 加载动画监听
    showAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        animating = true;
        pendingShow = false;
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        animating = false;
        // A hide requested while the title was animating in is carried out now.
        if (pendingHide) {
          hideMask();
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    hideAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        animating = true;
        pendingHide = false;
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        animating = false;
        // The mask becomes GONE only here, so it stays visible, and isShown stays true, for the
        // whole hide animation.
        if (pendingShow) {
          showMask();
        } else {
          loadingMask.setVisibility(View.GONE);
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    webView = findViewById(R.id.x5_view);
    // The bridge is added after the helper's init; the page reaches it as czkJsContact.
    webHelper = new X5BrowserView(mContext, webView);
    webHelper.init();
    jsContact = new JsAndroidContact("czkJsContact");
    webHelper.addJavascriptInterface(jsContact, jsContact.getContactName());
  }

  @Override
  protected void onDestroy() {
    // Destroyed before super and nulled so a repeated call skips it.
    if (null != webHelper) {
      webHelper.destroy();
      webHelper = null;
    }
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Forwards the activity's resume to the web view; onPause mirrors this.
    if (webView != null) {
      webView.onResume();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (webView != null) {
      webView.onPause();
    }
  }

  private void setTitleText(String title) {
    // A null or empty title is shown as empty text.
    if (TextUtils.isEmpty(title)) {
      titleView.setText("");
    } else {
      titleView.setText(title);
    }
  }

  // 负责对切换时遮罩的显示与隐藏
  private void toggleLoadingMask(boolean show) {
    // Requests matching the current state are ignored, and during an animation a request is only
    // recorded for the animation listeners to run; isShown is also false while an ancestor is
    // hidden or the view is detached.
    if (show) {
      if (!loadingMask.isShown()) {
        // 动画中，
        if (animating) {
          pendingShow = true;
        } else {
          showMask();
        }
      }
    } else {
      if (loadingMask.isShown()) {
        if (animating) {
          pendingHide = true;
        } else {
          hideMask();
        }
      }
    }
  }

  private void showMask() {
    // Running animations are cleared first; the mask appears at once and only the title animates
    // in.
    loadingMask.clearAnimation();
    titleView.clearAnimation();
    loadingMask.setVisibility(View.VISIBLE);
    titleView.startAnimation(showAnimation);
  }

  private void hideMask() {
    titleView.clearAnimation();
    loadingMask.clearAnimation();
    // The mask animates out and is set GONE in the hide animation's end callback.
    loadingMask.startAnimation(hideAnimation);
  }

  @Override
  protected void initComponents() {
    // Only tv_pay gets this activity as its click listener here.
    findViewById(R.id.tv_pay).setOnClickListener(this);
  }

  @Override
  protected void onViewClick(View view, int id) {
    if (id == R.id.tv_last || id == R.id.tv_next) {
      // 上下翻
    } else if (id == R.id.tv_pay) {
      // 支付
      startPay();
    } else if (id == R.id.tv_show_edit) {
      showCommentDialog("");
    }
  }

  //显示评论弹窗
  private void showCommentDialog(final String defaultComment) {
    // Returns without showing the popup when assertLogin is false.
    if (!assertLogin()) {
      return;
    }
    CommentPopup commentPopup = new CommentPopup(mContext);
    commentPopup.setListener(new CommentPopup.CommentListener() {
      @Override
      public void onCommentSubmit(PopupWindow window, String comment) {
        // 发送评论信息
        window.dismiss();
        // The popup is dismissed first, then the text is sent along with the id the dialog was
        // opened for.
        sendComment(defaultComment, comment);
      }
    });
    // The mask view serves only as the anchor whose window hosts the popup; bottom gravity places
    // it at the bottom edge.
    commentPopup.showAtLocation(loadingMask, Gravity.BOTTOM, 0, 0);

  }

  //发送评论，通过JS交给页面
  private void sendComment(String defaultComment, String comment) {
    // Passes oid, cid, the reply target id and the text to the page's sendComment function; the
    // string built by JsUtil.buildJsCall is run through loadUrl.
    String js = JsUtil.buildJsCall("sendComment", previewData.getOid(), previewData.getCid(), defaultComment, comment);
    DebugLog.logInfo(TAG, "JS发送评论：" + js);
    webView.loadUrl(js);
  }


  @Override
  protected void doBusiness() {
    // The mask goes up before the URL load and comes down when the page calls stopLoadingPage.
    toggleLoadingMask(true);
    // Posted to the web view's queue so loading starts after the current setup step returns.
    webView.post(new Runnable() {
      @Override
      public void run() {
        String url = getWebUrl();
        DebugLog.logInfo(TAG, "开始加载web:" + url);
        webView.loadUrl(url);
      }
    });
  }

  //获取web地址
  private String getWebUrl() {
    // The page address comes from the update config, not from the preview data.
    return UpdateConfigManager.getInstance().getUrlConfig().getWeb_url();
  }

  @Override
  protected void uiDestroy() {

  }

  protected void refreshChapterInfo() {
    if (firstLoad) {
      firstLoad = false;
      loadChapterInfo();
    } else {
      resetChapterInfo();
    }
  }

  /**
   * Sends oid and cid followed by 0, 0 and 1 to the page's update function on the first refresh.
   */
  protected void loadChapterInfo() {
    //初始化分镜页默认参数
    String js = JsUtil.buildJsCall("updateProductionChapterInfo", previewData.getOid(), previewData.getCid(), 0, 0, 1);
    DebugLog.logInfo(TAG, "JS第一次初始化分镜：" + js);
    webView.loadUrl(js);
  }

  /**
   * Sends the same arguments as loadChapterInfo, but to the page's reset function.
   */
  protected void resetChapterInfo() {
    //初始化分镜页默认参数
    String js = JsUtil.buildJsCall("resetProductionChapterInfo", previewData.getOid(), previewData.getCid(), 0, 0, 1);
    DebugLog.logInfo(TAG, "JS第一次初始化分镜：" + js);
    webView.loadUrl(js);
  }


  public void setWebData() {
    // Token and login flag go into the page's localStorage as client_token and user_login_status,
    // with login stored as 1 or 0.
    String token = UserHelper.getToken();
    int userLoginStatus = isUserLogin() ? 1 : 0;//用户登录状态：未登陆、登陆

    //设置客户端token
    String client_token = JsUtil.buildJsCall("localStorage.setItem", "client_token", token);
    DebugLog.logInfo(TAG, "JS设置web token缓存数据");
    webView.loadUrl(client_token);
    //设置当前用户状态
    String user_login_status = JsUtil.buildJsCall("localStorage.setItem", "user_login_status", userLoginStatus);
    DebugLog.logInfo(TAG, "JS设置web token缓存数据：" + user_login_status);
    webView.loadUrl(user_login_status);
  }

  //设置预览模式
  //isPreview true预览，false浏览
  private void setPreviewMode(boolean isPreview) {
    // The page's updatePreView receives 1 for preview and 0 otherwise.
    int value = isPreview ? 1 : 0;
    String setpreview = JsUtil.buildJsCall("updatePreView", value);
    DebugLog.logInfo(TAG, "JS设置预览模式：" + setpreview);
    webView.loadUrl(setpreview);
  }

  /**
   * Writes the preview's storyboard, actor and scene JSON strings into localStorage under
   * LOCAL_PLOT_DATA, LOCAL_ACTOR_DATA and LOCAL_SCENE_DATA, in that order.
   */
  private void setPlotData() {
    //开始缓存分镜数据\剧情数据
    String local_plot_data = JsUtil.buildJsCall("localStorage.setItem", "LOCAL_PLOT_DATA", previewData.getStoryboardJson());
    DebugLog.logInfo(TAG, "JS设置分镜数据：" + local_plot_data);
    webView.loadUrl(local_plot_data);
    //开始缓存分镜角色数据
    String actor_data = JsUtil.buildJsCall("localStorage.setItem", "LOCAL_ACTOR_DATA", previewData.getActorJson());
    DebugLog.logInfo(TAG, "JS设置角色缓存数据：" + actor_data);
    webView.loadUrl(actor_data);
    //开始缓存分镜场景数据
    String local_scene = JsUtil.buildJsCall("localStorage.setItem", "LOCAL_SCENE_DATA", previewData.getSceneJson());
    DebugLog.logInfo(TAG, "JS设置场景缓存数据：" + local_scene);
    webView.loadUrl(local_scene);
  }

  // 开始付费
  private void startPay() {
    if (!assertLogin()) {
      return;
    }
  }

}
