/*
 * Bottom dialog for sharing a comic chapter to QQ, Qzone, WeChat, WeChat moments or Weibo. The
 * static show sets the comic and chapter, then initData requests the chapter's summary image path
 * through CacheManager and turns it into ShareData, which is stored on the main thread. The
 * loading flag and shareData together gate share(): a tap before the data is ready only shows a
 * loading message. Each channel button logs a SocialHelper event, then passes shareData to
 * ShareManager with a callback that reports success, error or cancel. releaseResources disposes
 * the request if it is still pending.
 */
package com.beltetec.library.comic.ui.dialog;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.beltetec.library.comic.R;
import com.beltetec.library.comic.util.SocialHelper;
import com.beltetec.third.ShareManager;
import com.beltetec.third.callback.ShareCallback;
import com.beltetec.third.data.ShareData;
import com.beltetec.third.share.DefaultShare;
import com.beltetec.third.share.QqShare;
import com.beltetec.third.share.QzoneShare;
import com.beltetec.third.share.SharePlatform;
import com.beltetec.third.share.WeChatShare;
import com.beltetec.third.share.WeiboShare;

import comic.qingman.request.manager.CacheManager;
import comic.qingman.request.data.uidata.ComicObjData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 分享
 */
public class ShareDialogFragment extends BaseComicDialog {
  protected final String shareTitle = "";


  /**
   * Sets the comic and chapter before showing, because initData dismisses the dialog when either is
   * missing.
   */
  public static ShareDialogFragment show(
      FragmentManager manager,
      ComicObjData comic,
      String chapterId
  ) {
    ShareDialogFragment fragment = new ShareDialogFragment();
    fragment.setComic(comic);
    fragment.setChapterId(chapterId);
    fragment.show(manager, "ComicShareDialogFragment");
    return fragment;
  }


  //分享的章节
  private String chapterId;
  //漫画相关
  private ComicObjData comic;
  //分享的内容
  private ShareData shareData;
  /**
   * Set from the start of the request until it succeeds or fails; while it is true, share()
   * refuses to run.
   */
  private boolean loading = false;


  /**
   * Android needs a public no-argument constructor to recreate fragments. State comes only through
   * the setters, so a recreated instance has a null comic and initData dismisses it.
   */
  public ShareDialogFragment(){
  }

  public void setComic(ComicObjData comic){
    this.comic = comic;
  }



  public void setChapterId(String chapterId) {
    this.chapterId = chapterId;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.comic_dialog_share;
  }

  @Override
  protected void initViewListener(View view) {
    super.initViewListener(view);
    view.findViewById(R.id.btn_qq).setOnClickListener(this);
    view.findViewById(R.id.btn_qzone).setOnClickListener(this);
    view.findViewById(R.id.btn_wx).setOnClickListener(this);
    view.findViewById(R.id.btn_wxcircle).setOnClickListener(this);
    view.findViewById(R.id.btn_wb).setOnClickListener(this);
    view.findViewById(R.id.btnCancel).setOnClickListener(this);
  }


  @Override
  protected int getGravity() {
    return Gravity.BOTTOM;
  }

  @Override
  protected void initData() {
    // Without a comic or a non-empty chapter id there is nothing to share, so the dialog closes
    // instead of requesting.
    if (comic == null || TextUtils.isEmpty(chapterId) ){
      dismiss();
      return;
    }

    loading = true;
    // The subscription is kept in requestDisposable so releaseResources can cancel it. The
    // observable emits the chapter's summary image path, which map turns into ShareData.
    requestDisposable = CacheManager.getInstance().getOrCreateChapterModel(comic.getId())
        .getPageModel(chapterId)
        .getSummaryObservable(false)
        .map(new Function<String, ShareData>() {
          @Override
          public ShareData apply(String imagePath) {
            return buildShareData(imagePath);
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<ShareData>() {
             @Override
             public void accept(ShareData data) {
               handleShareData(data);
             }

             private void handleShareData(ShareData data) {
               shareData = data;
               loading = false;
             }
           },
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) {
                handleError(throwable);
              }

              private void handleError(Throwable throwable){
                // On failure, loading is cleared, a failure message is shown and the dialog
                // closes, since there is nothing to share.
                loading = false;
                showMessageIfReady("获取分享链接失败");
                dismiss();
              }
            }
        );
  }

  private Disposable requestDisposable;

  /**
   * Creates shareData only the first time, from the comic name, the intro and the app name. Every
   * call then sets the image path, appends the comic resource to the links, and sets the thumbnail
   * the presenter fetches for that resource.
   */
  private ShareData buildShareData(	String imagePath){
    if (shareData == null){
      shareData = new ShareData(
          6,
          comic.getName(),
          comic.getIntro(),
          getString(R.string.app_name)
      );
    }
    shareData.setImagePath(imagePath);
    shareData.getLinks().add(comic.getResource());
    shareData.setThumbnail(getPresenter().fetchBitmap(comic.getResource()));
    return shareData;

  }


  @Override
  public void onViewClick(View view,int viewId) {
    // Cancel starts no share and logs nothing.
    if (viewId == R.id.btnCancel){
      return;
    }else if (viewId == R.id.btn_qq){
      SocialHelper.logEvent(getActivity(), "share_by_channel", "使用QQ分享");
      share(QqShare.create(getActivity()));
    }else if (viewId == R.id.btn_wx){
      SocialHelper.logEvent(getActivity(), "share_by_channel", "使用微信分享");
      share(WeChatShare.create(getActivity()));
    }else if (viewId == R.id.btn_wxcircle){
      SocialHelper.logEvent(getActivity(), "share_by_channel", "使用朋友圈分享");
      share(DefaultShare.create2(getActivity()));
    }else if (viewId == R.id.btn_qzone){
      SocialHelper.logEvent(getActivity(), "share_by_channel", "使用QQ空间分享");
      share(QzoneShare.createQzone(getActivity()));
    }else if (viewId == R.id.btn_wb){
      SocialHelper.logEvent(getActivity(), "share_by_channel", "使用微博分享");
      share(WeiboShare.create(getActivity()));
    }
  }


  private void share(SharePlatform type){
    // This covers taps made before the request finishes, and taps after a failure that left
    // shareData null.
    if (loading || shareData==null){
      showMessageRes(R.string.share_data_loading);
      return;
    }
    ShareManager.getInstance().share(
        type,
        getActivity(),
        shareData,
        createShareListener()
    );

  }

  /**
   * A new callback is made for each share. Success and cancel show string resources, while errors
   * show the platform's own message.
   */
  private ShareCallback createShareListener(){
    return new ShareCallback() {
      @Override
      public void onComplete() {
        showMessageRes(R.string.share_succeed);
      }

      @Override
      public void onError(int errorCode,String message) {
        showMessageIfReady(message);
      }

      @Override
      public void onCancel() {
        showMessageRes(R.string.share_canceled);
      }
    };
  }

  @Override
  protected void releaseResources() {
    super.releaseResources();
    // Disposes only a request still in progress. The field is then cleared, so a later release has
    // nothing to do.
    if (requestDisposable != null && !requestDisposable.isDisposed()) {
      requestDisposable.dispose();
    }
    requestDisposable = null;
  }




}
