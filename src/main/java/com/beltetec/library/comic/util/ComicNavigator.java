/*
 * Static entry points that build Intents for the comic screens, the login action, Wi-Fi settings
 * and web pages, then start them through helpers inherited from BaseNavigator. The search result,
 * reader and detail paths first log an analytics event through SocialHelper. Data travels as
 * Intent extras under string keys such as "comicid", "chapterid" and "uri", so the screens that
 * receive them must read the same keys. openBanner turns a banner's numeric type into one of the
 * other entry points.
 */
package com.beltetec.library.comic.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.beltetec.library.comic.mvp.catalog.ActivityComicChapterUiMax;
import com.beltetec.library.comic.mvp.comment.ActivityComments;
import com.beltetec.library.comic.mvp.main.ActivityComicMainTabs;
import com.beltetec.library.comic.mvp.page.ActivityComicReadMax;
import com.beltetec.library.comic.mvp.search.ActivityComicSearch;
import com.beltetec.library.comic.mvp.search.ActivityComicSearchCatalog;
import com.beltetec.library.comic.mvp.search.ActivityComicSearchResult;
import com.beltetec.library.comic.mvp.topic.ActivityComicTopic;
import com.beltetec.library.comic.mvp.web.ActivityComicFullWeb;
import com.beltetec.library.comic.mvp.web.ActivityComicTitleWeb;
import com.beltetec.library.ui.util.BaseNavigator;
import com.beltetec.library.ui.util.LinkNavigator;

import comic.qingman.request.data.cbdata.CbBannerData;
import comic.qingman.request.data.cbdata.CbTopicData;

/**
 * 跳转
 */

public class ComicNavigator extends BaseNavigator  {

    public static void openLogin(Context context) {
        // An implicit action, so it resolves to whichever activity declares it.
        Intent intent = new Intent("com.beltetec.LOGIN");
        // Only an Activity can receive a result, so request code 1001 is used there. Other
        // contexts start login without one.
        if (context instanceof Activity) {
            startActivityForResult((Activity) context, intent, 1001);
        } else {
            startActivity(context, intent);
        }
    }

    public static void openWifiSettings(Context context) {
        startActivity(context, new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
    }

    public static void openSearchCatalog(Context context) {
        openActivity(context, ActivityComicSearchCatalog.class);
    }

    public static void openMainTabs(Context context) {
        openActivity(context,ActivityComicMainTabs.class);
    }

    public static void openTopic(Context context, CbTopicData topic) {
        Intent intent = new Intent(context, ActivityComicTopic.class);
        // The topic travels whole as an extra, which the compiler only allows if CbTopicData is
        // Serializable or Parcelable.
        intent.putExtra("TOPIC_DATA", topic);
        startActivity(context, intent);
    }

    public static void openSearchResult(Context context, String keyWord) {
        SocialHelper.logEvent(context, "event85", "进入漫画搜索结果页");
        Intent intent = new Intent(context, ActivityComicSearchResult.class);
        intent.putExtra("SEARCH_KEY", keyWord);
        startActivity(context, intent);
    }

    public static void openSearch(Context context) {
        openActivity(context,ActivityComicSearch.class);
    }

    public static void openReader(Context context, String comicId, String chapterId, int chapterSeq,
                                  boolean forResult) {
        SocialHelper.logEvent(context, "event80", "进入漫画阅读页");
        Intent intent = new Intent(context,ActivityComicReadMax.class);
        intent.putExtra("comicid", comicId);
        intent.putExtra("chapterid", chapterId);
        intent.putExtra("chapterseq", chapterSeq);
        // forResult is ignored for a non-Activity context. Request code 2001 lets the caller tell
        // the reader's result apart in onActivityResult.
        if (forResult && context instanceof Activity) {
            startActivityForResult((Activity) context, intent, 2001);
        } else {
            startActivity(context, intent);
        }
    }


    public static void openComicDetail(Context context, String comicId) {
        SocialHelper.logEvent(context, "event77", "进入漫画详情页");
        Intent intent = new Intent(context, ActivityComicChapterUiMax.class);
        intent.putExtra("comicid", comicId);
        startActivity(context, intent);
    }

    public static void openComments(Context context, String comicId, String chapterID,
                                    boolean reverse) {
        Intent intent = new Intent(context, ActivityComments.class);
        intent.putExtra("comicid", comicId);
        intent.putExtra("chapterid", chapterID);
        startActivity(context, intent);
    }

    public static void openBanner(Context context,CbBannerData banner){
        // Type 1 opens the comic detail by id, 2 a full-screen web page, 3 a web page with a title
        // bar, and 4 hands the URL to LinkNavigator. Any other type does nothing. For example,
        // type 3 calls openWeb(context, url, true, false), which starts ActivityComicTitleWeb.
        switch (banner.getType()){
            case 1:
                openComicDetail(context,banner.getComic_id());
                break;
            case 2:
                openWeb(context,banner.getUrl(),false,false);
                break;
            case 3:
                openWeb(context,banner.getUrl(),true,false);
                break;
            case 4:
                LinkNavigator.openLink(context,banner.getUrl());
                break;
        }
    }

    /**
     * titleWeb picks between the titled and the full-screen web activity. isAddJs travels as
     * WEB_ADD_JS, and banners always pass false.
     */
    public static void openWeb(Context context, String link, boolean titleWeb,boolean isAddJs) {
        Intent intent = new Intent();
        if (titleWeb) {
            intent.setClass(context, ActivityComicTitleWeb.class);
        } else {
            intent.setClass(context, ActivityComicFullWeb.class);
        }
        intent.putExtra("uri", link);
        intent.putExtra("WEB_ADD_JS", isAddJs);
        startActivity(context, intent);
    }
}
