/*
 * Holds the app config in five parts (server domains, home feed counts and order, share links,
 * agreement pages, picture suffixes), each a small bean read through getters. getDefault builds a
 * complete instance from the ApiConfig and ResourceConfig base addresses. copy then lays a loaded
 * config over an existing instance one part at a time. The fields are private and have no setters,
 * so in this class only getDefault and copy assign them.
 */
package com.beltetec.czklibrary.update.cbdata;

import com.beltetec.czklibrary.net.api.ApiConfig;
import com.beltetec.czklibrary.net.api.ResourceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The app config (czk_android_config): server domains, count multipliers and list order of the
 * home feed, share links, agreement pages and picture size suffixes.
 */
public class CbAppConfigData {
    /**
     * Each of these five parts may be null in a config passed to copy; a null part there means
     * "keep mine", not "clear it".
     */
    private ApiDomainBean api_domain;
    private MainBean main;
    private ShareBean share;
    private UserAgreementBean user_agreement;
    private ImageFormatBean image_format;

    public static class ApiDomainBean {
        private String czk_domain;
        private String user_domain;
        private String czk_resource_domain;

        public String getCzk_domain() {
            return czk_domain;
        }

        public String getUser_domain() {
            return user_domain;
        }

        public String getCzk_resource_domain() {
            return czk_resource_domain;
        }
    }

    /**
     * A multiplier below 0 keeps the raw count.
     */
    public static class MainBean {
        /**
         * These start at 1f whenever a MainBean is built by its constructor, as getDefault does,
         * so a default config scales every count by 1.
         */
        private float stars_num = 1f;
        private float reads_num = 1f;
        private float danmakus_num = 1f;
        private float like_num = 1f;
        /**
         * getDefault puts one entry here, "updated,desc", a field name and a direction joined by a
         * comma.
         */
        private List<String> order;

        public float getStars_num() {
            return stars_num;
        }

        public float getReads_num() {
            return reads_num;
        }

        public float getDanmakus_num() {
            return danmakus_num;
        }

        public float getLike_num() {
            return like_num;
        }

        public List<String> getOrder() {
            return order;
        }
    }

    /**
     * story and chapter are link formats holding czk_oid and czk_cid; qqs is the QQ group.
     */
    public static class ShareBean {
        private String story;
        private String chapter;
        private String qqs;

        public String getStory() {
            return story;
        }

        public String getChapter() {
            return chapter;
        }

        public String getQqs() {
            return qqs;
        }
    }

    public static class UserAgreementBean {
        private String login;
        private String pay;
        private String author;

        public String getLogin() {
            return login;
        }

        public String getPay() {
            return pay;
        }

        public String getAuthor() {
            return author;
        }
    }

    /**
     * Suffixes added to picture addresses that contain domain_key.
     */
    public static class ImageFormatBean {
        private String domain_key;
        private String book_cover;
        private String opus_cover;
        private String user_cover;

        public String getDomain_key() {
            return domain_key;
        }

        public String getBook_cover() {
            return book_cover;
        }

        public String getOpus_cover() {
            return opus_cover;
        }

        public String getUser_cover() {
            return user_cover;
        }
    }

    public ApiDomainBean getApi_domain() {
        return api_domain;
    }

    public MainBean getMain() {
        return main;
    }

    public ShareBean getShare() {
        return share;
    }

    public UserAgreementBean getUser_agreement() {
        return user_agreement;
    }

    public ImageFormatBean getImage_format() {
        return image_format;
    }

    /**
     * Used until a config is loaded: the built-in servers, plain counts, no picture suffixes.
     */
    public static CbAppConfigData getDefault() {
        // Every part is a new object, so no two defaults share beans; fields left as empty strings
        // rather than null keep every getter of a default config non-null.
        CbAppConfigData data = new CbAppConfigData();
        data.api_domain = new ApiDomainBean();
        data.api_domain.czk_domain = ApiConfig.apiBaseUrl;
        data.api_domain.user_domain = ApiConfig.userBaseUrl;
        data.api_domain.czk_resource_domain = ResourceConfig.resourceBaseUrl;
        data.main = new MainBean();
        data.main.order = new ArrayList<>();
        data.main.order.add("updated,desc");
        data.share = new ShareBean();
        data.share.story = ResourceConfig.resourceBaseUrl + "/share/story?oid=czk_oid";
        data.share.chapter = ResourceConfig.resourceBaseUrl + "/share/chapter?oid=czk_oid&cid=czk_cid";
        data.share.qqs = "";
        data.user_agreement = new UserAgreementBean();
        data.user_agreement.login = ResourceConfig.resourceBaseUrl + "/agreement/login.html";
        data.user_agreement.pay = ResourceConfig.resourceBaseUrl + "/agreement/pay.html";
        data.user_agreement.author = ResourceConfig.resourceBaseUrl + "/agreement/author.html";
        data.image_format = new ImageFormatBean();
        data.image_format.domain_key = "";
        data.image_format.book_cover = "";
        data.image_format.opus_cover = "";
        data.image_format.user_cover = "";
        return data;
    }

    /**
     * Takes every part data has; parts data lacks keep their current value.
     */
    public void copy(CbAppConfigData data) {
        // A null data leaves this instance unchanged.
        if (data == null) {
            return;
        }
        // Each part is taken whole, and the bean object is shared with data, not cloned. For
        // example, data holding only share replaces this.share with data's ShareBean and keeps the
        // other four parts; later changes to that bean through data also show here.
        if (data.api_domain != null) {
            this.api_domain = data.api_domain;
        }
        if (data.main != null) {
            this.main = data.main;
        }
        if (data.share != null) {
            this.share = data.share;
        }
        if (data.user_agreement != null) {
            this.user_agreement = data.user_agreement;
        }
        if (data.image_format != null) {
            this.image_format = data.image_format;
        }
    }
}
