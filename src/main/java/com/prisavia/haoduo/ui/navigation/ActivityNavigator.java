/*
 * Static helpers that build an Intent for one of the app's screens and launch it through the
 * startActivity and startActivityForResult overloads inherited from BaseActivityNavigator. Many
 * entry points first pass a gate: checkNetwork shows a toast and returns false when offline, and
 * checkLoggedIn opens the login screen and returns false when no user is logged in. In either case
 * the target screen is not started. Before launching, many of them pass an event id and label to
 * BaiduHelper.reportEvent. The image-browsing entry points choose their target screen from
 * PrefSettings flags. Extra keys such as "ACTIVITY_IMAGES_GROUP" are the contract with the
 * receiving activities, and the result-returning launches use request code 103 while cropping uses
 * 102.
 */
package com.prisavia.haoduo.ui.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.prisavia.everyimage.old.ShareActivity;
import com.prisavia.haoduo.data.ErrorMessages;
import com.prisavia.haoduo.data.uidata.UiPicItemData;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.format.PrefSettings;
import com.prisavia.haoduo.format.UserSession;
import com.prisavia.haoduo.mvp.bigimagepreview.ActivityBigImagePreview;
import com.prisavia.haoduo.mvp.browerimages.ActivityBrowserImages;
import com.prisavia.haoduo.mvp.browserbigimages.ActivityBigImagesBrowser;
import com.prisavia.haoduo.mvp.comment.ActivityComments;
import com.prisavia.haoduo.mvp.hotrank.ActivityAdminApply;
import com.prisavia.haoduo.mvp.hotrank.ActivityTopicHotRank;
import com.prisavia.haoduo.mvp.main.ActivityMainTabs;
import com.prisavia.haoduo.mvp.picgroupimages.ActivityChangeHeaderPic;
import com.prisavia.haoduo.mvp.picgroupimages.ActivityIpPicGroupImages;
import com.prisavia.haoduo.mvp.picgroupimages.ActivityMoveMyPics;
import com.prisavia.haoduo.mvp.picgroupimages.ActivityMyPicGroupImages;
import com.prisavia.haoduo.mvp.picgroupimages.ActivityOtherPicGroupImages;
import com.prisavia.haoduo.mvp.picgroupimages.ActivityRemoveMyPics;
import com.prisavia.haoduo.mvp.search.ActivityCatelog;
import com.prisavia.haoduo.mvp.search.ActivitySearch;
import com.prisavia.haoduo.mvp.search.ActivitySearchResult;
import com.prisavia.haoduo.mvp.setting.ActivityAppSetting;
import com.prisavia.haoduo.mvp.setting.ActivityFileBrowser;
import com.prisavia.haoduo.mvp.upload.ActivityUploadPics;
import com.prisavia.haoduo.mvp.user.ActivityUserChangePwd;
import com.prisavia.haoduo.mvp.user.edituserinfo.ActivityEditUserInfo;
import com.prisavia.haoduo.mvp.user.personcenter.ActivityMyCenter;
import com.prisavia.haoduo.mvp.user.personcenter.ActivityMyOrderPics;
import com.prisavia.haoduo.mvp.user.personcenter.ActivityMyTopicEdit;
import com.prisavia.haoduo.mvp.user.personcenter.ActivityMyTopics;
import com.prisavia.haoduo.mvp.user.personcenter.ActivityOtherPersonCenter;
import com.prisavia.haoduo.mvp.user.userlogin.ActivityFindBackInfo;
import com.prisavia.haoduo.mvp.user.userlogin.ActivityOacgUserLogin;
import com.prisavia.haoduo.ui.activity.ActivityAboutUs;
import com.prisavia.haoduo.ui.activity.ActivityFeedback;
import com.prisavia.haoduo.ui.activity.ActivitySelectPicBrowserModel;
import com.prisavia.haoduo.ui.activity.web.ActivityTitleWeb;
import com.beltetec.lib.net.NetworkMonitor;
import com.beltetec.lib.util.ToastUtil;
import com.beltetec.library.comic.mvp.collect.ActivityComicCollect;
import com.beltetec.library.ui.navigation.BaseActivityNavigator;
import com.beltetec.lock.ui.setting.ActivityLockSetting;

import lon.ei.acncb.R;

/**
 * 跳转到Activity.
 */

public class ActivityNavigator extends BaseActivityNavigator {

    /**
     * Single place for showing a toast here; checkNetwork is its only caller in this class.
     */
    private static void showMessage(Context context, String msg) {
        ToastUtil.show(context, msg);
    }

    /**
     * Reads connectivity from the NetworkMonitor singleton and, when offline, also shows the
     * network error toast, so callers only need to skip navigation on false without adding their
     * own message.
     */
    private static boolean checkNetwork(Context context) {
        boolean isConnected = NetworkMonitor.getInstance().isConnected();
        if (!isConnected) {
            showMessage(context, getNetworkErrorMessage());
        }
        return isConnected;
    }

    /**
     * Gate for screens that need a user. When UserSession reports no login, it opens the login
     * screen as a side effect and returns false, so the caller's own screen is not started. When
     * logged in, it returns true and does nothing else.
     */
    public static boolean checkLoggedIn(Context context) {
        boolean isLoggedIn = UserSession.isLoggedIn();
        if (!isLoggedIn) {
            openLogin(context);
        }
        return isLoggedIn;
    }

    /**
     * Reads ErrorMessages.networkErrorText on each call rather than caching it, so a later change
     * to that field is picked up by the next toast.
     */
    private static String getNetworkErrorMessage() {
        return ErrorMessages.networkErrorText;
    }

    /**
     * Has no network or login gate and uses the class-only startActivity overload, because the
     * main tabs screen needs no extras.
     */
    public static void openMainTabs(Context context) {
        startActivity(context, ActivityMainTabs.class);
    }


    // 浏览图片
    private static void openBrowseImagesByEvent(Context context, UiTopicItemData topicItemData,
                                                String clickPicId) {
        // When offline, the toast is shown and nothing is launched or reported. The "picview2"
        // label distinguishes this browser from the big-image browser, which reports "picview1"
        // under the same event id.
        if (checkNetwork(context)) {

            BaiduHelper.reportEvent(context, "event28", "picview2");
            Intent intentEvent = new Intent(context, ActivityBrowserImages.class);
            // The receiving activity reads these two keys. The key named LIST_POSITION carries the
            // clicked picture id string rather than a numeric index.
            intentEvent.putExtra("ACTIVITY_IMAGES_GROUP", topicItemData);
            intentEvent.putExtra("ACTIVITY_IMAGES_LIST_POSITION", clickPicId);
            startActivity(context, intentEvent);
        }
    }

    private static void openSelectBrowserModel(Context context, UiTopicItemData topicItemData,
                                               String clickPicId) {
        // Carries the same two extras as both browsers, so the selection screen receives the topic
        // and the clicked id it needs to open either one. Unlike the browsers, this screen has no
        // network check and no event.
        Intent intent = new Intent(context, ActivitySelectPicBrowserModel.class);
        intent.putExtra("ACTIVITY_IMAGES_GROUP", topicItemData);
        intent.putExtra("ACTIVITY_IMAGES_LIST_POSITION", clickPicId);
        startActivity(context, intent);

    }

    /**
     * 浏览模式。
     */
    public static void openImageBrowserByMode(Context context, UiTopicItemData topicItemData,
                                              String clickPicId) {
        // When the mode-first preference is set, the user is sent to the mode selection screen.
        // Otherwise the stored browser choice is applied directly. Example: with
        // isBrowserModeFirst false and isBrowserEnabled true, the result is ActivityBrowserImages.
        if (PrefSettings.isBrowserModeFirst()) {
            openSelectBrowserModel(context, topicItemData, clickPicId);
        } else {
            openImageBrowserByConfig(context, topicItemData, clickPicId);
        }

    }

    /**
     * 浏览模式。
     */

    public static void openImageBrowserByConfig(Context context, UiTopicItemData topicItemData,
                                                String clickPicId) {

        // If isBrowserEnabled is true, this opens ActivityBrowserImages and reports "picview2". If
        // it is false, it opens ActivityBigImagesBrowser and reports "picview1". Both targets
        // still require network.
        if (PrefSettings.isBrowserEnabled()) {
            openBrowseImagesByEvent(context, topicItemData, clickPicId);
        } else {
            openBigImagesBrowser(context, topicItemData, clickPicId);
        }
    }

    /**
     * 浏览模式。
     */

    public static void openImageBrowserByConfigReversed(Context context, UiTopicItemData
            topicItemData,
                                                        String clickPicId) {
        // Mirrors openImageBrowserByConfig with the branches swapped, so a caller can offer
        // whichever browser the preference does not select. Example: with isBrowserEnabled true,
        // this opens ActivityBigImagesBrowser.
        if (PrefSettings.isBrowserEnabled()) {
            openBigImagesBrowser(context, topicItemData, clickPicId);
        } else {
            openBrowseImagesByEvent(context, topicItemData, clickPicId);
        }
    }


    // 查看大图
    private static void openBigImagesBrowser(Context context, UiTopicItemData topicItemData,
                                             String clickPicId) {
        if (checkNetwork(context)) {

            // Uses the same event id as the other browser, with a different label, so the two
            // browsers can be told apart in the reported data.
            BaiduHelper.reportEvent(context, "event28", "picview1");
            Intent intentEvent = new Intent(context, ActivityBigImagesBrowser.class);
            intentEvent.putExtra("ACTIVITY_IMAGES_GROUP", topicItemData);
            intentEvent.putExtra("ACTIVITY_IMAGES_LIST_POSITION", clickPicId);
            startActivity(context, intentEvent);
        }
    }


    public static void openBigImagePreview(Context context, UiPicItemData uiPicItemData) {
        // The single picture goes under its own key, "ACTIVITY_IMAGE_PREVIEW", rather than the
        // topic-group key used by the browsers.
        if (checkNetwork(context)) {
            BaiduHelper.reportEvent(context, "bigpic_click", "进入大图浏览页");
            Intent intentWaterBigImagePreview =
                    new Intent(context, ActivityBigImagePreview.class);
            intentWaterBigImagePreview.putExtra("ACTIVITY_IMAGE_PREVIEW",
                    uiPicItemData);
            startActivity(context, intentWaterBigImagePreview);

            // overridePendingTransition exists only on Activity. With another kind of Context, the
            // preview still opens but with the default animation. The call comes after
            // startActivity so that it applies to this launch.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.my_scale_action,
                        R.anim.my_alpha_action);

            }
        }


    }


    /**
     * Reached only through openPicGroupBySortId, after that method has already confirmed network.
     * This method checks again before reporting "piclistview1".
     */
    private static void openIpPicGroupImages(Context context, UiTopicItemData uiTopicItemData) {
        if (checkNetwork(context)) {
            BaiduHelper.reportEvent(context, "event45", "piclistview1");
            Intent intent = new Intent(context, ActivityIpPicGroupImages.class);
            intent.putExtra("ACTIVITY_IMAGES_GROUP", uiTopicItemData);
            startActivity(context, intent);
        }


    }

    /**
     * Also reached only through openPicGroupBySortId. It reports "piclistview2" so that IP albums
     * and other groups stay distinguishable under event45.
     */
    private static void openOtherPicGroupImages(Context context,
                                                UiTopicItemData uiTopicItemData) {

        if (checkNetwork(context)) {
            BaiduHelper.reportEvent(context, "event45", "piclistview2");
            Intent intent = new Intent(context, ActivityOtherPicGroupImages.class);
            intent.putExtra("ACTIVITY_IMAGES_GROUP", uiTopicItemData);
            startActivity(context, intent);
        }


    }

    /**
     * Opens the owner's management screen for a group. It checks network but not login, so callers
     * are expected to use it for the user's own groups.
     */
    public static void openMyPicGroupImages(Context context,
                                            UiTopicItemData uiTopicItemData) {
        if (checkNetwork(context)) {
            BaiduHelper.reportEvent(context, "click_into_edit_group", "进入图集管理界面");
            Intent intent = new Intent(context, ActivityMyPicGroupImages.class);
            intent.putExtra("ACTIVITY_IMAGES_GROUP", uiTopicItemData);
            startActivity(context, intent);
        }


    }

    // 图集分类的（IP专辑、其他图集）
    public static void openPicGroupBySortId(Context context, UiTopicItemData uiTopicItemData) {
        if (checkNetwork(context)) {
            // The string comparison puts sort id "1" into the IP album screen. Any other value,
            // including an empty string, goes to the other-groups screen.
            if (uiTopicItemData.getTopic_sort_id().equals("1")) {
                openIpPicGroupImages(context, uiTopicItemData);
            } else {
                openOtherPicGroupImages(context, uiTopicItemData);
            }

        }


    }

    // 打开图集热度排行榜
    public static void openTopicHotRank(Context context, UiTopicItemData uiTopicItemData) {
        if (checkNetwork(context)) {
            BaiduHelper.reportEvent(context, "ip_topic_rank_click", "进入图集排行界面");
            Intent intent = new Intent(context, ActivityTopicHotRank.class);
            intent.putExtra("ACTIVITY_IMAGES_GROUP", uiTopicItemData);
            startActivity(context, intent);
        }


    }

    /**
     * Gated only by login, not by network, so the apply screen can open while offline.
     */
    public static void openAdminApply(Context context, UiTopicItemData uiTopicItemData) {
        if (checkLoggedIn(context)) {
            BaiduHelper.reportEvent(context, "click_into_admin_apply", "进入管理员申请界面");
            Intent intent = new Intent(context, ActivityAdminApply.class);
            intent.putExtra("ACTIVITY_IMAGES_GROUP", uiTopicItemData);
            startActivity(context, intent);
        }


    }

    public static void openFindBackInfo(Context context) {
        // Same login-only gate. When logged out, only the login screen appears and no event is
        // reported.
        if (checkLoggedIn(context)) {
            BaiduHelper.reportEvent(context, "click_into_find_topic", "进入找回图集的界面");
            startActivity(context, ActivityFindBackInfo.class);
        }


    }


    // 查看评论
    public static void openComments(Context context, String topicId, String picId) {
        if (checkNetwork(context)) {
            BaiduHelper.reportEvent(context, "event29", "点击图片展示页-图片评论");

            Intent intentComment = new Intent(context, ActivityComments.class);
            // The comments screen receives two separate ids: the topic and the picture within it.
            intentComment.putExtra("ACTIVITY_COMMENT_TOPIC_ID", topicId);
            intentComment.putExtra("ACTIVITY_COMMENT_PIC_ID", picId);
            startActivity(context, intentComment);
        }


    }

    //搜索
    public static void openSearch(Context context) {

        // No network check is made, so the search input screen opens offline. The network is
        // checked only when results are requested in openSearchResult.
        BaiduHelper.reportEvent(context, "event52", "进入图片搜索页");
        Intent intent = new Intent(context, ActivitySearch.class);
        startActivity(context, intent);

    }

    //查看搜索结果
    public static void openSearchResult(Context context, String content) {
        if (checkNetwork(context)) {
            BaiduHelper.reportEvent(context, "event53", "进入图片搜索结果页");
            Intent intent = new Intent(context, ActivitySearchResult.class);
            // The raw search text is passed unchanged. Any trimming or empty-input handling is
            // left to the caller or the result screen.
            intent.putExtra("ACTIVITY_SEARCH_CONTENT", content);
            startActivity(context, intent);

        }


    }


    public static void openOtherPersonCenterIfNotSelf(Context context, String user_id) {
        // Does nothing, without a toast or fallback, when the id fails UserSession's validity
        // check or equals the current user's id. Example: tapping one's own avatar calls this with
        // one's own id and nothing opens.
        if (UserSession.isValidUserId(user_id)
                && !user_id.equals(UserSession.getUserId())) {

            openOtherPersonCenter(context, user_id);

        }
    }

    // 打开他人用户中心
    public static void openOtherPersonCenter(Context context, String user_id) {

        if (checkNetwork(context)) {
            BaiduHelper.reportEvent(context, "other_usercenter_click", "进入他人用户中心");
            Intent intentUserCenter = new Intent(context, ActivityOtherPersonCenter.class);
            intentUserCenter.putExtra("ACTIVITY_USER_INFO_REQUEST_ID",
                    user_id);
            startActivity(context, intentUserCenter);
        }


    }

    // 打开我的中心
    public static void openMyCenter(Context context) {
        // Network is checked before login. Offline, the toast is shown and the login screen is not
        // opened. Online but logged out, the login screen opens instead of the center.
        if (checkNetwork(context)) {
            if (checkLoggedIn(context)) {
                BaiduHelper.reportEvent(context, "me_usercenter_click", "进入自己用户中心");
                Intent intentMyCenter = new Intent(context, ActivityMyCenter.class);
                startActivity(context, intentMyCenter);
            }
        }


    }

    // 进入我的图集编辑页
    public static void openMyTopicEdit(Context context) {
        // Gated by login only, and no event is reported for this screen.
        if (checkLoggedIn(context)) {
            Intent intent = new Intent(context, ActivityMyTopicEdit.class);
            startActivity(context, intent);
        }


    }

    // 进入移除图集的图片页
    public static void openRemoveMyPics(Context context, UiTopicItemData topicItemData, boolean
            isResult) {
        if (checkNetwork(context)) {
            BaiduHelper.reportEvent(context, "remove_pic_confirm_click", "移除图集图片");

            Intent intent = new Intent(context, ActivityRemoveMyPics.class);
            intent.putExtra("ACTIVITY_IMAGES_GROUP", topicItemData);
            // A result can be delivered only to an Activity. With isResult true but a non-Activity
            // context, this falls back to a plain start and no result comes back. Request code 103
            // is shared with move, change-cover and upload, so a caller that starts several of
            // these must tell them apart by other means.
            if (isResult && context instanceof Activity) {
                startActivityForResult(((Activity) context), intent, 103);
            } else {
                startActivity(context, intent);
            }

        }


    }

    // 进入移动图集的图片页
    public static void openMoveMyPics(Context context, UiTopicItemData topicItemData, boolean
            isResult) {

        if (checkNetwork(context)) {
            BaiduHelper.reportEvent(context, "click_into_move_pics", "移动图集图片");
            Intent intent = new Intent(context, ActivityMoveMyPics.class);
            intent.putExtra("ACTIVITY_IMAGES_GROUP", topicItemData);
            // Same result rule as openRemoveMyPics: the Activity check and the shared request code
            // 103.
            if (isResult && context instanceof Activity) {
                startActivityForResult(((Activity) context), intent, 103);
            } else {
                startActivity(context, intent);
            }

        }
    }


    // 进入修改图集封面的页面
    public static void openChangeHeaderPic(Context context, UiTopicItemData topicItemData,
                                           boolean isResult) {
        if (checkNetwork(context)) {
            BaiduHelper.reportEvent(context, "repace_topic_head_pic", "修改图集封面");

            Intent intent = new Intent(context, ActivityChangeHeaderPic.class);

            intent.putExtra("ACTIVITY_IMAGES_GROUP", topicItemData);

            // Same fallback: without an Activity context, the cover screen opens but returns no
            // result to the caller.
            if (isResult && context instanceof Activity) {
                startActivityForResult(((Activity) context), intent, 103);
            } else {
                startActivity(context, intent);
            }
        }


    }








    // 编辑用户信息
    public static void openEditUserInfo(Context context) {
        // Has no network or login gate. Only the event is reported before launching.
        BaiduHelper.reportEvent(context, "click_into_change_user_info", "进入修改用户信息界面");
        Intent intent = new Intent(context, ActivityEditUserInfo.class);
        startActivity(context, intent);

    }

    // 修改密码
    public static void openChangePassword(Context context) {
        // Checks network but not login, so a logged-out user reaches the password screen without
        // being redirected.
        if (checkNetwork(context)) {
            BaiduHelper.reportEvent(context, "click_into_change_pwd", "进入修改密码界面");
            Intent intent = new Intent(context, ActivityUserChangePwd.class);
            startActivity(context, intent);
        }


    }

    // 打开登录界面
    public static void openLogin(Context context) {

        // Also invoked as a side effect of checkLoggedIn, which is why it has no gate and reports
        // no event of its own.
        Intent intent = new Intent(context, ActivityOacgUserLogin.class);
        startActivity(context, intent);

    }

    //打开app 设置
    public static void openAppSetting(Context context) {
        BaiduHelper.reportEvent(context, "click_into_app_set", "进入app设置界面");
        Intent intent = new Intent(context, ActivityAppSetting.class);
        startActivity(context, intent);

    }

    //打开锁屏设置界面
    public static void openLockSetting(Context context) {
        Intent intent = new Intent(context, ActivityLockSetting.class);
        startActivity(context, intent);

    }

    //打开 上传图片
    public static void openUploadPics(Context context, UiTopicItemData topicItemData, boolean
            isResult) {
        // The && short-circuits. When offline, only the network toast appears and the login check,
        // with its redirect, is skipped.
        if (checkNetwork(context) && checkLoggedIn(context)) {
            BaiduHelper.reportEvent(context, "click_into_upload", "进入上传界面");
            Intent intent = new Intent(context, ActivityUploadPics.class);
            // A null topic means the upload starts without a preselected group, so the extra is
            // simply omitted.
            if (topicItemData != null) {
                intent.putExtra("ACTIVITY_IMAGES_GROUP", topicItemData);
            }
            // The refresh flag is added only when true. For false, the receiver sees the key as
            // absent and falls back to its own default.
            if (isResult) {
                intent.putExtra("ACTIVITY_UPLOAD_REFRESH", isResult);
            }
            if (isResult && context instanceof Activity) {
                startActivityForResult(((Activity) context), intent, 103);
            } else {
                startActivity(context, intent);
            }

        }

    }

    // 打开国漫H5界面
    public static void openComicChannel(Context context) {

        BaiduHelper.reportEvent(context, "click_into_comicq", "进入国漫H5界面");
        // The base URL comes from the "stub.server" system property when it is set, otherwise from
        // the default, and the channel path is appended to it.
        openTitleWeb(context, System.getProperty("stub.server", "https://comic.example") + "/channel/100000915/");

    }

    //打开 反馈界面
    public static void openFeedback(Context context) {
        BaiduHelper.reportEvent(context, "click_into_feedback", "进入反馈界面");
        Intent intent = new Intent(context, ActivityFeedback.class);
        startActivity(context, intent);
    }

    // 打开关于我们界面
    public static void openAboutUs(Context context) {
        Intent intent = new Intent(context, ActivityAboutUs.class);
        startActivity(context, intent);
    }

    // 打开分类界面
    public static void openCatelog(Context context) {
        Intent intent = new Intent(context, ActivityCatelog.class);
        startActivity(context, intent);

    }

    // 打开隐私和条款
    public static void openAgreement(Context context) {
        // Built the same way as the comic channel URL, with the property overriding the default
        // base and the agreement path appended.
        openTitleWeb(context, System.getProperty("stub.server", "http://app.example") + "/agreement.html");

    }

    // 打开分享界面
    public static void openShareDialog(Context context, String image_id) {
        if (checkNetwork(context)) {
            BaiduHelper.reportEvent(context, "event32", "点击图片展示页-分享弹层");

            Intent intentShare = new Intent(context, ShareActivity.class);
            intentShare.putExtra("picid", image_id);
            // The share screen is given the picture id under "picid" and a fixed "type" of "1"; no
            // other type value is passed here.
            intentShare.putExtra("type", "1");
            startActivity(context, intentShare);
        }


    }

    /**
     * Takes an Activity rather than a Context because the crop result must come back to it, under
     * request code 102 so it is kept apart from the 103 results.
     */
    public static void openCropImage(Activity context, Uri uri) {
        // The action string is matched by whichever installed app handles it, not by a class in
        // this app, so the screen that opens depends on the device.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/png");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);// 输出图片大小
        intent.putExtra("outputY", 300);
        // The aspect and output values request a square 300 by 300 crop. return-data true asks the
        // cropping app to put the image in the result Intent instead of writing it to a file.
        intent.putExtra("return-data", true);

        startActivityForResult(context, intent, 102);
    }


    /**
     * Shared by openComicChannel and openAgreement. The URL is passed unchanged under
     * "ACTIVITY_WEB_URL", so callers must build the full address.
     */
    public static void openTitleWeb(Context context, String url) {

        Intent webIntent = new Intent(context, ActivityTitleWeb.class);
        webIntent.putExtra("ACTIVITY_WEB_URL", url);
        startActivity(context, webIntent);
    }

    // 打开文件浏览器
    public static void openFileBrowser(Context context) {

        // Has no gate and reports no event.
        Intent intent = new Intent(context, ActivityFileBrowser.class);
        startActivity(context, intent);

    }


    // 打开订阅
    public static void openMyOrderPics(Context context) {
        // Login-only gate, launched through the class-only overload because the screen needs no
        // extras.
        if (checkLoggedIn(context)) {
            startActivity(context, ActivityMyOrderPics.class);
        }

    }


    //打开我的图集
    public static void openMyTopics(Context context) {
        // Same pattern: when logged out, the login screen replaces the user's topic list.
        if (checkLoggedIn(context)) {
            startActivity(context, ActivityMyTopics.class);
        }

    }

    //打开收藏
    public static void openComicCollect(Context context) {

        // Same pattern for the comic collection screen. It has no network check, so it can open
        // while offline once the user is logged in.
        if (checkLoggedIn(context)) {
            startActivity(context, ActivityComicCollect.class);
        }

    }


}
