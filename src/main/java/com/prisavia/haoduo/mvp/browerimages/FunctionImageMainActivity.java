/*
 * Abstract base for picture-viewing screens that provides the image actions: share, set avatar,
 * wallpaper, save, like, retag, collect into a topic, and lock screen. Subclasses supply the
 * picture on show and a refresh hook. Liking and retagging change fields on that picture and then
 * call refreshPic. Most actions report an analytics event, then run an Rx stream from ImageActions
 * or ApiRequests, observe it on the main thread, register it with addSubscription, and turn the
 * outcome into a message. Collecting runs from a dialog choice into collectToTopic. Locking copies
 * the file into the lock directory and then calls startLock(File); showLoading and hideLoading
 * bracket both flows.
 */
package com.prisavia.haoduo.mvp.browerimages;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;

import com.prisavia.haoduo.api.request.ApiRequests;
import com.prisavia.haoduo.data.ErrorMessages;
import com.prisavia.haoduo.data.cbentity.CbResult;
import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.format.AppContext;
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.format.StoragePaths;
import com.prisavia.haoduo.function.ImageActions;
import com.prisavia.haoduo.ui.activity.base.BaseRxMainActivity;
import com.prisavia.haoduo.ui.dialog.GifLoadingDialog;
import com.prisavia.haoduo.ui.dialog.InputLabelDialog;
import com.prisavia.haoduo.ui.dialog.NewTopicDialog;
import com.prisavia.haoduo.ui.dialog.PicBagSelectDialog;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.prisavia.haoduo.ui.popwindow.DownloadLoadingPopWindow;
import com.beltetec.lib.util.LibUtils;
import com.beltetec.lock.control.LockController;
import com.beltetec.lock.storage.LockStorage;
import com.beltetec.third.ShareManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import lon.ei.acncb.R;

public abstract class FunctionImageMainActivity extends BaseRxMainActivity {

    /**
     * May return null. likePic, collectPic and lockScreen handle that case.
     */
    protected abstract UiPicItemData getCurrentPic();

    /**
     * Called on the main thread after likePic or updatePicTags has changed the current picture's
     * fields, so subclasses can redraw it.
     */
    protected abstract void refreshPic();

    /**
     * Navigates to the comments screen with the user id and image path; unlike the other actions
     * it reports no analytics event.
     */
    protected void shareImage(String userId, String imgPath) {
        ActivityNavigator.openComments(this, userId, imgPath);
    }

    protected void shareImageByPath(String img_path) {
        BaiduHelper.reportEvent(activity,"event31","点击图片展示页-分享");
        ActivityNavigator.openShareDialog(activity,img_path);
    }

    protected void setQqAvatar(File img) {
        BaiduHelper.reportEvent(activity,"event38","点击图片展示页-QQ头像");
        // The listener only turns the share SDK outcome into a success or failure message; a
        // cancel shows nothing.
        ImageActions.shareImage(activity, img, 1, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                showMessage("设置QQ头像成功");
            }

            @Override
            public void onError(UiError uiError) {
                showMessage("设置QQ头像失败");
            }

            @Override
            public void onCancel() {

            }
        });
    }

    protected void setWallpaper(File img) {
        BaiduHelper.reportEvent(activity,"event39","点击图片展示页-壁纸");
        // A false result and an error both end in the same failure message, so the user cannot
        // tell them apart.
        addSubscription(ImageActions.setWallpaperObservable(this, img)
                .observeOn(AndroidSchedulers.mainThread())
                .share()
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) {
                        if (result) {
                            showMessage("设置壁纸成功");
                        } else {
                            showMessage("设置壁纸失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showMessage("设置壁纸失败");
                    }
                }));
    }

    /**
     * Reached only from saveImage, and only when the system-album preference is on.
     */
    private void saveToAlbum(File img) {
        BaiduHelper.reportEvent(activity,"event42","保存到相册");
        addSubscription(ImageActions.saveToAlbumObservable(this, img)
                .observeOn(AndroidSchedulers.mainThread())
                .share()
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) {
                        if (result) {
                            showMessage("已保存到相册");
                        } else {
                            showMessage("保存到相册失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showMessage("保存到相册失败");
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded after the base handling so the share SDK can deliver callbacks
        // such as the avatar listener's.
        ShareManager.getInstance().onQzoneActivityResult(requestCode, resultCode, data);
    }

    private void showPopupWindow() {
        // A new popup is built on each call and centred over the root layout.
        DownloadLoadingPopWindow popupWindow = new DownloadLoadingPopWindow(activity);
        popupWindow.showAtLocation(getRootLayout(), Gravity.CENTER, 0, 0);
    }

    protected void saveImage(File img) {
        // The preference defaults to false, so the cache-copy path runs unless the flag has been
        // set; both paths report event42 but with different labels.
        if (AppContext.getInstance().getUiPrefs().getBoolean("UI_SYSTEM_ALBUM_ENABLE", false)) {
            saveToAlbum(img);
        } else {
            BaiduHelper.reportEvent(activity,"event42","图片下载到本地");
            addSubscription(ImageActions.copyToCacheObservable(img)
                    .observeOn(AndroidSchedulers.mainThread())
                    .share()
                    .subscribe(new Consumer<File>() {
                        @Override
                        public void accept(File file) {
                            // The popup and message show only after the copy has finished, and the
                            // message names the folder that holds the file, not the file itself.
                            showPopupWindow();
                            showMessage("图片已保存到：" + file.getParentFile().getAbsolutePath());
                            // Scanning the copied file makes it visible to gallery apps; the
                            // cached source image is not scanned.
                            ImageActions.scanMediaFile(activity, file);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            showMessage("图片保存失败");
                        }
                    }));
        }
    }

    protected void likePic(final String user_id, String pic_id) {  // 点赞
        BaiduHelper.reportEvent(activity,"event41","点击图片展示页-点赞");
        // The guide check runs before the picture is read, so a failed check leaves no request and
        // no state change.
        if (!checkGuideShown())
            return;
        final UiPicItemData pic = getCurrentPic();
        // A picture already flagged as praised is refused locally without a request; a null
        // picture skips this check and still sends the request.
        if (pic != null && pic.is_praise()) {
            showMessage("您已点过赞了");
        } else {
            addSubscription(ImageActions.praise(getUserId_2(), user_id, pic_id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .share()
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) {
                            if(pic != null){
                                // The praised flag is set whatever the server answers, so a second
                                // tap is refused locally even when the server reported an earlier
                                // praise.
                                pic.setIs_praise(true);
                            }

                            GifLoadingDialog.show(activity, R.drawable.praise_ok);
                            if (result) {
                                if(pic != null){
                                    // The hot count rises only when the server returns true, e.g.
                                    // 12 becomes 13; false means the praise already existed, so
                                    // the count stays.
                                    pic.setHot(pic.getHot()+1);
                                }
                                showMessage("点赞成功");
                            } else {
                                showMessage("已点赞");
                            }
                            refreshPic();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            showMessage(throwable.getMessage());
                        }
                    })
            );
        }
    }

    protected void changeTags(final UiPicItemData pic) {
        if (pic != null) {
            BaiduHelper.reportEvent(activity,"click_change_pic_tags","修改图片标签");
            // The analytics event is reported before this check, but only the picture's owner gets
            // the label dialog; other users' pictures do nothing.
            if (pic.getUser_id().equals(getUserId_2())) {
                InputLabelDialog.show(this, new InputLabelDialog.OnLabelListener() {
                    @Override
                    public void onLabelConfirmed(DialogFragment which, final String tags) {
                        // The dialog is dismissed before the request, so its outcome is reported
                        // only by message.
                        which.dismiss();
                        updatePicTags(pic, tags);
                    }
                });
            }
        }
    }

    private void updatePicTags(final UiPicItemData pic, final String tags) {
        addSubscription(ApiRequests.updatePicTag(getUserId_2(), tags, pic.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CbResult>() {
                    @Override
                    public void accept(CbResult cbResult) {
                        // Only a result of 1 counts as success; only then are the local tags
                        // overwritten, so the shown tags change only after the server accepts
                        // them.
                        if (cbResult.getResult() == 1) {
                            pic.setPic_tags(tags);
                            showMessage("修改成功");
                            refreshPic();
                        } else {
                            showMessage(getString(R.string.new_change_label_error));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showMessage(ErrorMessages.orNetworkError(getString(R.string.new_change_label_error)));
                    }
                }));
    }


    protected void lockScreen(File img) { // 锁屏
        BaiduHelper.reportEvent(activity,"click_lockscreen","图片锁屏");
        // The event is reported even when getCurrentPic returns null, in which case setLockScreen
        // returns without doing anything else.
        setLockScreen(getCurrentPic(), img);
    }

    protected void collectPic(String pic_id) {
        BaiduHelper.reportEvent(activity,"event40","点击图片展示页-收藏图片");
        final UiPicItemData pic = getCurrentPic();
        // The picture is read before the guide check and captured for both dialog callbacks; without
        // one nothing is shown.
        if (pic == null || !checkGuideShown())
            return;
        PicBagSelectDialog.show(this, true, new PicBagSelectDialog.PicBagListener() {
            @Override
            public void onNewClicked() {
                // Uses the id of the current picture captured above, not the method's parameter.
                createTopicAndCollect(pic.getId());
            }

            @Override
            public void onTopicSelected(DialogFragment which, UiTopicItemData selected) {
                // Collecting into the topic the picture already belongs to is refused, and the
                // dialog stays open so another topic can be chosen.
                if (selected.getId().equals(pic.getTopic_id())) {
                    showMessage("无法收藏到同一图集，请选择其他图集！");
                } else {
                    collectToTopic(selected.getId(), pic.getId());
                    // The dialog is dismissed only after the request has started, and only for a
                    // different topic.
                    which.dismiss();
                }
            }
        });
    }

    protected void createTopicAndCollect(final String picId) {
        NewTopicDialog.newInstance(this, "新建图集", new NewTopicDialog.OnTopicCreatedListener() {
            @Override
            public void onTopicCreated(UiTopicItemData topic) {
                // Collecting starts only once the dialog reports a created topic, using the new
                // topic's id.
                collectToTopic(topic.getId(), picId);
            }
        });
    }

    private void collectToTopic(String topicId, String picId) {
        showLoading(false);
        addSubscription(ApiRequests.collectPic(getUserId_2(), picId, topicId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CbResult>() {
                    @Override
                    public void accept(CbResult cbResult) {
                        hideLoading();
                        // Any result other than 1 is reported as already collected, not as a
                        // failure; both callbacks hide the loading shown above.
                        if (cbResult.getResult() == 1) {
                            showMessage("图片收藏成功");
                        } else {
                            showMessage("图片已收藏");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        showMessage(throwable.getMessage());
                    }
                }));
    }

    private void setLockScreen(final UiPicItemData pic, File img) {
        if (pic == null)
            return;
        showLoading(true);
        // The image is copied into the lock directory under a name built from the picture's origin
        // URL, so the same picture maps to the same file name.
        addSubscription(ImageActions.copyToDirectoryObservable(img, StoragePaths.signWithSalt(pic.getOrigin_pic()), LockStorage.ensureLockDir())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File result) {
                        // On success hideLoading is left to startLock; on error it runs here, so
                        // every branch after showLoading hides it again.
                        startLock(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showMessage("锁屏设置失败");
                        hideLoading();
                    }
                }));


    }

    /**
     * Applies the copied file as the lock image with state true, picks the message from the
     * returned flag, and ends the loading that setLockScreen started.
     */
    public void startLock(File file) {
        boolean b = LockController.setLockImageWithState(activity, file, true);
        if (b) {
            showMessage("锁屏设置成功");
        } else {
            showMessage("锁屏设置失败");
        }
        hideLoading();
    }

    public void startLock(final UiPicItemData data){
        LibUtils.putInt(data.getId(), 0);
        String url = data.getOrigin_pic();
        showLoading(true);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void release() {

    }
}
