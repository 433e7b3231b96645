/*
 * Builds and launches intents for the library's screens as static helpers on top of BaseNavigator.
 * Each helper picks a target activity and attaches its arguments as extras under fixed string
 * keys. It then starts the screen through the inherited startIntent, startActivity or
 * startActivityForResult. Account-bound helpers first call checkLoggedIn, which sends a signed-out
 * user to the login screen instead of the requested one. Helpers that expect a reply use fixed
 * request codes (110, 112, 114, 116, 117, 118, 120, 122), which come back to the calling activity
 * with its result; openCamera takes its code from the caller.
 */
package com.beltetec.czklibrary.ui.acitivity.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.share.ShareHelper;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.UserHelper;
import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.data.author.UiAuthorChapterData;
import com.beltetec.czklibrary.data.author.UiAuthorPreviewData;
import com.beltetec.czklibrary.data.author.UiAuthorResTypeListData;
import com.beltetec.czklibrary.data.author.UiAuthorSceneData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryData;
import com.beltetec.czklibrary.data.uidata.IncomeTypeData;
import com.beltetec.czklibrary.data.uidata.UiCatalogData;
import com.beltetec.czklibrary.data.uidata.UiStoryChapterData;
import com.beltetec.czklibrary.data.uidata.UiUserPayOrder;
import com.beltetec.czklibrary.mvp.author.ActivityAuthorChangeInfo;
import com.beltetec.czklibrary.mvp.author.ActivityAuthorCreateInfo;
import com.beltetec.czklibrary.mvp.author.ActivityAuthorIncomeRecord;
import com.beltetec.czklibrary.mvp.author.ActivityMoneyCash;
import com.beltetec.czklibrary.mvp.author.ActivityUserRechargeRecord;
import com.beltetec.czklibrary.mvp.catalog.ActivityCatalog;
import com.beltetec.czklibrary.mvp.collect.ActivityUserCollect;
import com.beltetec.czklibrary.mvp.feedback.ActivityFeedback;
import com.beltetec.czklibrary.mvp.history.ActivityReadHistory;
import com.beltetec.czklibrary.mvp.login.ActivityEditUserInfo;
import com.beltetec.czklibrary.mvp.login.ActivityLogin;
import com.beltetec.czklibrary.mvp.order.ActivityStoryOrder;
import com.beltetec.czklibrary.mvp.page.ActivityStoryChapter;
import com.beltetec.czklibrary.mvp.page.ActivityStoryboardPage;
import com.beltetec.czklibrary.mvp.page.ActivityStoryboardPageBrowser;
import com.beltetec.czklibrary.mvp.page.X5ActivityChapterPagePreview;
import com.beltetec.czklibrary.mvp.pay.ActivityChapterPay;
import com.beltetec.czklibrary.mvp.pay.ActivityUserPay;
import com.beltetec.czklibrary.mvp.pay.ActivityUserRecharge;
import com.beltetec.czklibrary.mvp.person.ActivityPersonCenter;
import com.beltetec.czklibrary.mvp.res.ActivityResPreviewAndSelect;
import com.beltetec.czklibrary.mvp.search.ActivitySearch;
import com.beltetec.czklibrary.mvp.search.ActivitySearchResult;
import com.beltetec.czklibrary.mvp.set.ActivitySet;
import com.beltetec.czklibrary.mvp.storymanage.ActivityChapterRecovery;
import com.beltetec.czklibrary.mvp.storymanage.ActivityCreateActor;
import com.beltetec.czklibrary.mvp.storymanage.ActivityCreateNewChapter;
import com.beltetec.czklibrary.mvp.storymanage.ActivityCreateNewStory;
import com.beltetec.czklibrary.mvp.storymanage.ActivityCreateScene;
import com.beltetec.czklibrary.mvp.storymanage.ActivityEditActor;
import com.beltetec.czklibrary.mvp.storymanage.ActivityEditChapterInfo;
import com.beltetec.czklibrary.mvp.storymanage.ActivityEditScene;
import com.beltetec.czklibrary.mvp.storymanage.ActivityEditStoryChapter;
import com.beltetec.czklibrary.mvp.storymanage.ActivityEditStoryInfo;
import com.beltetec.czklibrary.mvp.storymanage.ActivityEditStoryboardCache;
import com.beltetec.czklibrary.mvp.storymanage.ActivitySelectActor;
import com.beltetec.czklibrary.mvp.storymanage.ActivitySelectScene;
import com.beltetec.czklibrary.mvp.storymanage.ActivityStoryManage;
import com.beltetec.czklibrary.mvp.tabmain.ActivityCzkMainTabs;
import com.beltetec.czklibrary.mvp.wallet.ActivityWallet;
import com.beltetec.czklibrary.ui.acitivity.ActivityAbout;
import com.beltetec.czklibrary.ui.acitivity.web.ActivityTitleWeb;
import com.beltetec.lib.util.PermissionUtil;
import com.beltetec.lib.util.ToastUtil;
import com.beltetec.library.ui.navigator.BaseNavigator;
import com.beltetec.library.ui.navigator.ImagePicker;

import java.io.File;

public class ActivityNavigator extends BaseNavigator {

    /**
     * 考虑到一般检测是否登录后才会有后续操作， 所以未登录的情况下执行跳转登录界面
     *
     * @param act
     * @return true 已登陆，false 未登陆
     */
    public static boolean checkLoggedIn(Context act) {
        // UserHelper.isLogin() is the only test; on true nothing is launched here, and the caller
        // goes on with its own launch.
        if (UserHelper.isLogin()) {
            return true;
        } else {
            ToastUtil.show(act, act.getString(R.string.czk_please_login_first));
            // The original action is not resumed after this redirect: callers just skip their
            // launch on false, so the user has to repeat it after logging in.
            openLogin(act);
            return false;
        }
    }

    public static void openWifiSettings(Context context) {
        // Opens the system Wi-Fi settings panel through the platform's settings action.
        startIntent(context,new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public static void openStoryChapter(Context context, String storyData, boolean isShowChapter) {
        // Reports "event54" through ShareHelper.share before the detail screen opens; storyData is
        // handed on as a raw string, not parsed here.
        ShareHelper.share(context,"event54", "进入小说详情页");
        Intent intent = new Intent(context, ActivityStoryChapter.class);
        intent.putExtra("INTENT_STORY_DATA",storyData);
        intent.putExtra("INTENT_STORY_CHAPTER_SHOW",isShowChapter);
        startIntent(context, intent);
    }


    public static void openChapterPreview(Context context,UiAuthorPreviewData previewData){
        Intent intent = new Intent(context, X5ActivityChapterPagePreview.class);
        intent.putExtra("INTENT_STORY_CHAPTER_PREVIEW_DATA",previewData);
        startIntent(context, intent);
    }

    /**
     * Person center, settings and feedback open without any login check.
     */
    public static void openPersonCenter(Context context){
        startActivity(context, ActivityPersonCenter.class);
    }


    public static void openSettings(Context context){
        startActivity(context, ActivitySet.class);
    }

    public static void openFeedback(Context context){
        startActivity(context,ActivityFeedback.class);
    }

    public static void openStoryOrder(Context context) {
        if (checkLoggedIn(context)) {
            startActivity(context, ActivityStoryOrder.class);
        }
    }

    public static void openLogin(Context context) {
        Intent intent;
        // In release mode, login is an implicit action "com.beltetec.LOGIN" that some installed
        // activity must declare. Otherwise the library's own ActivityLogin is used.
        if(AppContext.releaseMode){
            intent = new Intent("com.beltetec.LOGIN");
        }else{
            intent = new Intent(context, ActivityLogin.class);
        }

        // Only an Activity can receive a result, so login runs for result 114 from an Activity and
        // as a plain launch from any other Context, where no login result comes back.
        if(context instanceof Activity){
            startActivityForResult((Activity) context, intent, 114);
        }else{
            startIntent(context,intent);
        }
    }

    public static void openEditUserInfo(Context context){
        if (checkLoggedIn(context)) {
            startActivity(context,ActivityEditUserInfo.class);
        }
    }

    /**
     * Reading history opens without login, unlike the collection screen just below.
     */
    public static void openReadHistory(Context context){
        startActivity(context,ActivityReadHistory.class);
    }

    public static void openUserCollect(Context context) {
        if (checkLoggedIn(context)) {
            startActivity(context,ActivityUserCollect.class);
        }
    }

    public static void openStoryManage(Context context) {
        if (checkLoggedIn(context)) {
            startActivity(context,ActivityStoryManage.class);
        }
    }

    public static void openWallet(Context context) {
        if (checkLoggedIn(context)) {
            startActivity(context,ActivityWallet.class);
        }
    }

    public static void openMoneyCash(Context context) {
        if (checkLoggedIn(context)) {
            startActivity(context, ActivityMoneyCash.class);
        }
    }

    public static void openCreateNewStory(Context context){
        if (checkLoggedIn(context)) {
            startActivity(context, ActivityCreateNewStory.class);
        }
    }

    /**
     * The story travels under INTENT_STORY_EDIT_DATA, the same key the other story-editing helpers
     * here use for it.
     */
    public static void openCreateNewChapter(Context context,UiAuthorStoryData data){
        if (checkLoggedIn(context)) {
            Intent intent = new Intent(context, ActivityCreateNewChapter.class);
            intent.putExtra("INTENT_STORY_EDIT_DATA",data);
            startIntent(context, intent);
        }
    }

    public static void openEditChapterInfo(Context context, UiAuthorStoryData data, UiAuthorChapterData chapterData) {
        if (checkLoggedIn(context)) {
            Intent intent = new Intent(context, ActivityEditChapterInfo.class);
            intent.putExtra("INTENT_STORY_EDIT_DATA",data);
            // The chapter goes under INTENT_STORY_CHAPTER_EDIT_DATA, the key
            // openEditStoryboardCache also uses.
            intent.putExtra("INTENT_STORY_CHAPTER_EDIT_DATA",chapterData);
            startIntent(context, intent);
        }
    }

    public static void openSelectScene(Context context, UiAuthorStoryData storyData) {
        Intent intent = new Intent(context, ActivitySelectScene.class);
        intent.putExtra("INTENT_STORY_EDIT_DATA",storyData);
        // From an Activity, the picked scene comes back with request code 122; from any other
        // Context the screen opens but nothing is returned.
        if(context instanceof Activity){
            startActivityForResult((Activity) context, intent,122);
        }else {
            startIntent(context, intent);
        }
    }

    /**
     * Scene and actor editing and creation open with no login check and without waiting for a
     * result.
     */
    public static void openEditScene(Context context, UiAuthorStoryData storyData,UiAuthorSceneData sceneData) {
        Intent intent = new Intent(context, ActivityEditScene.class);
        intent.putExtra("INTENT_STORY_EDIT_DATA",storyData);
        intent.putExtra("INTENT_STORY_SCENE_EDIT_DATA",sceneData);
        startIntent(context, intent);
    }

    public static void openEditActor(Context context,UiAuthorStoryData storyData,UiAuthorActorData actorData) {
        Intent intent = new Intent(context, ActivityEditActor.class);
        intent.putExtra("INTENT_STORY_EDIT_DATA",storyData);
        intent.putExtra("INTENT_STORY_ACTOR_EDIT_DATA",actorData);
        startIntent(context, intent);
    }

    public static void openSelectActor(Context context,UiAuthorStoryData storyData) {
        Intent intent = new Intent(context, ActivitySelectActor.class);
        intent.putExtra("INTENT_STORY_EDIT_DATA",storyData);
        // Same pattern as openSelectScene, but the selected actor returns with request code 120.
        if(context instanceof Activity){
            startActivityForResult((Activity) context, intent,120);
        }else {
            startIntent(context, intent);
        }
    }

    public static void openCreateScene(Context context, UiAuthorStoryData storyData) {
        Intent intent = new Intent(context, ActivityCreateScene.class);
        intent.putExtra("INTENT_STORY_EDIT_DATA",storyData);
        startIntent(context, intent);
    }

    public static void openCreateActor(Context context, UiAuthorStoryData storyData) {
        Intent intent = new Intent(context, ActivityCreateActor.class);
        intent.putExtra("INTENT_STORY_EDIT_DATA",storyData);
        startIntent(context, intent);
    }

    /**
     * Takes an Activity rather than a Context because the selection must return to it, with
     * request code 118, once the login check passes.
     */
    public static void openResPreview(Activity context, UiAuthorResTypeListData.Type type) {
        //首先判断登陆
        if (checkLoggedIn(context)) {
            Intent intent = new Intent(context, ActivityResPreviewAndSelect.class);
            intent.putExtra("INTENT_RES_TYPE_DATA",type);
            startActivityForResult(context, intent, 118);
        }
    }

    public static void openEditStoryInfo(Context context, UiAuthorStoryData data) {
        if (checkLoggedIn(context)) {
            Intent intent = new Intent(context, ActivityEditStoryInfo.class);
            intent.putExtra("INTENT_STORY_EDIT_DATA",data);
            startIntent(context, intent);
        }
    }

    /**
     * Unlike openEditStoryInfo, this helper and the next two do not check login.
     */
    public static void openEditStoryChapter(Context context, UiAuthorStoryData data) {
        Intent intent = new Intent(context, ActivityEditStoryChapter.class);
        intent.putExtra("INTENT_STORY_EDIT_DATA",data);
        startIntent(context, intent);
    }

    public static void openChapterRecovery(Context context, UiAuthorStoryData data) {
        Intent intent = new Intent(context, ActivityChapterRecovery.class);
        intent.putExtra("INTENT_STORY_EDIT_DATA",data);
        startIntent(context, intent);
    }

    public static void openEditStoryboardCache(Context context,UiAuthorStoryData data,UiAuthorChapterData chapterData) {
        Intent intent = new Intent(context, ActivityEditStoryboardCache.class);
        intent.putExtra("INTENT_STORY_EDIT_DATA",data);
        intent.putExtra("INTENT_STORY_CHAPTER_EDIT_DATA",chapterData);
        startIntent(context, intent);
    }

    public static void openStoryboardPage(Context context ,String intentStoryData,int chapterPosition) {
        Intent intent = new Intent(context, ActivityStoryboardPage.class);
        intent.putExtra("INTENT_STORY_DATA",intentStoryData);
        // Here the chapter position is an int under "INTENT_STORY_CHAPTER_DATA"; openChapterPay
        // puts a UiStoryChapterData under the same key for its own screen.
        intent.putExtra("INTENT_STORY_CHAPTER_DATA",chapterPosition);
        startIntent(context, intent);
    }

    public static void openStoryboardBrowser(Context context, String intentStoryData, int chapterPosition) {
        // Browse mode reports "click_page_read" first, then passes the same extras as
        // openStoryboardPage.
        ShareHelper.share(context,"click_page_read", "超展开阅读页-浏览模式");
        Intent intent = new Intent(context, ActivityStoryboardPageBrowser.class);
        intent.putExtra("INTENT_STORY_DATA",intentStoryData);
        intent.putExtra("INTENT_STORY_CHAPTER_DATA",chapterPosition);
        startIntent(context, intent);
    }

    public static void openIncomeRecord(Context context, IncomeTypeData type) {
        if (checkLoggedIn(context)) {
            Intent intent = new Intent(context, ActivityAuthorIncomeRecord.class);
            intent.putExtra("INTENT_USER_INCOME_RECORD_TYPE",type);
            startIntent(context, intent);
        }
    }

    public static void openRechargeRecord(Context context) {
        if (checkLoggedIn(context)) {
            startIntent(context, new Intent(context, ActivityUserRechargeRecord.class));
        }
    }

    /**
     * isCreate travels as INTENT_CREATE_NEW_STORY after the login check; it is not interpreted
     * here.
     */
    public static void openCreateInfo(Context context, boolean isCreate){
        if (checkLoggedIn(context)) {
            Intent intent = new Intent(context, ActivityAuthorCreateInfo.class);
            intent.putExtra("INTENT_CREATE_NEW_STORY", isCreate);
            startIntent(context, intent);
        }
    }

    public static void openChangeInfo(Context context){
        if (checkLoggedIn(context)) {
            startActivity(context, ActivityAuthorChangeInfo.class);
        }
    }

    public static void openRecharge(Context context) {
        if (checkLoggedIn(context)) {
            startActivity(context, ActivityUserRecharge.class);
        }
    }


    /**
     * The payment result returns to the given Activity with code 110, but only when logged in;
     * otherwise the login flow opens and no payment result arrives.
     */
    public static void openUserPay(Activity context, UiUserPayOrder userPayOrder) {
        if (checkLoggedIn(context)) {
            Intent intent = new Intent(context, ActivityUserPay.class);
            intent.putExtra("INTENT_USER_PAY_DATA", userPayOrder);
            startActivityForResult(context, intent, 110);
        }
    }

    /**
     * Not login-gated, unlike openUserPay; the result comes back with code 112.
     */
    public static void openChapterPay(Activity context, UiStoryChapterData userPayOrder) {
        Intent intent = new Intent(context, ActivityChapterPay.class);
        intent.putExtra("INTENT_STORY_CHAPTER_DATA", userPayOrder);
        startActivityForResult(context, intent, 112);
    }


    public static void openCatalog(Context context,UiCatalogData data){
        Intent intent = new Intent(context, ActivityCatalog.class);
        intent.putExtra("INTENT_CATALOG_DATA",data);
        startIntent(context,intent);
    }


    /**
     * The search text is passed as given, with no empty check, unlike openWebPage.
     */
    public static void openSearchResult(Context context, String inputContent) {
        Intent intent = new Intent(context, ActivitySearchResult.class);
        intent.putExtra("INTENT_SEARCH_CONTENT",inputContent);
        startIntent(context, intent);
    }

    public static void openSearch(Context context) {
        startActivity(context, ActivitySearch.class);
    }

    public static void openWebPage(Context context, String url) {
        // TextUtils.isEmpty covers both null and "", so either makes the call a silent no-op.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, ActivityTitleWeb.class);
            intent.putExtra("INTENT_WEB_URL",url);
            startIntent(context, intent);
        }
    }

    public static void openAbout(Context context) {
        startIntent(context, new Intent(context, ActivityAbout.class));
    }

    public static void cropImage(Activity context, Uri uri, int outputX, int outputY) {
        // A zero or negative size makes the call return without launching anything.
        if (outputX < 1 || outputY < 1) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/png");
        intent.putExtra("crop", "true");
        // The aspect ratio is the output size itself, so the crop frame keeps the requested shape:
        // 400 × 200 gives a 2:1 frame, 300 × 300 a square.
        intent.putExtra("aspectX", outputX);
        intent.putExtra("aspectY", outputY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);
        // The crop result is delivered to the given Activity with request code 116.
        startActivityForResult(context, intent, 116);
    }


    public static void openImagePicker(Activity act) {
        // The picked image comes back with request code 117.
        ImagePicker.open(act, 117);
    }

    public static void openMainTabs(Context context){
        // ActivitySplash calls this to leave for the main tabs after its countdown or a button
        // tap.
        startActivity(context, ActivityCzkMainTabs.class);
    }

    public static void openCamera(Activity context, int requestCode, File file){
        // Both camera and storage permission are needed. If either is missing, both are requested
        // with code 110 and the camera is not opened, so the caller must call again after they are
        // granted.
        if( !PermissionUtil.hasPermissions(context,new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}) ){
            PermissionUtil.requestPermissions(context,110,new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE});
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo is written to the given file through the app's FileProvider (API 24+
            // refuses a file Uri), and the result arrives with the caller's requestCode.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context,
                    context.getPackageName() + ".adlib.fileprovider", file));
            // Lets the camera app write the photo into the content Uri it was given.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(context, intent, requestCode);
        }
    }



}
