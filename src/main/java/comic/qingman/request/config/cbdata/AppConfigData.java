/*
 * Holds the app's domain, CDN, comic and web settings and stores them as one JSON string in a
 * shared-preferences file. saveData serializes with Gson under a fixed key, and getDefault reads
 * that string back. When nothing can be parsed, getDefault builds an object from each section's
 * own getDefault. Each instance getter also swaps in the section default when its field is null,
 * so a stored JSON that lacks a section still yields a usable value.
 */
package comic.qingman.request.config.cbdata;

import com.google.gson.Gson;
import com.beltetec.common.prefs.SPUtils;
import com.beltetec.base.utils.ComicLog;

import comic.qingman.request.RequestManager;

public class AppConfigData {
    public CbDomainConfig domain_config;
    private CbCdnConfig cdn_config;
    private CbComicConfig comic_config;
    private CbWebConfigData web_config;

    public CbDomainConfig getDomain_config() {
        if (domain_config == null) {
            domain_config = CbDomainConfig.getDefault();
        }
        return domain_config;
    }

    public void setDomain_config(CbDomainConfig domain_config) {
        this.domain_config = domain_config;
    }

    public CbCdnConfig getCdn_config() {
        if (cdn_config == null) {
            cdn_config = CbCdnConfig.getDefault();
        }
        return cdn_config;
    }

    public void setCdn_config(CbCdnConfig cdn_config) {
        this.cdn_config = cdn_config;
    }

    public CbComicConfig getComic_config() {
        if (comic_config == null) {
            comic_config = CbComicConfig.getDefault();
        }
        return comic_config;
    }

    public void setComic_config(CbComicConfig comic_config) {
        this.comic_config = comic_config;
    }

    public CbWebConfigData getWeb_config() {
        if (web_config == null) {
            web_config = CbWebConfigData.getDefault();
        }
        return web_config;
    }

    public void setWeb_config(CbWebConfigData web_config) {
        this.web_config = web_config;
    }

    private static SPUtils sSPUtils;

    /**
     * Creates one SPUtils for the "COMICQ_CONFIG" file on first use, from RequestManager's
     * context, so that context must exist before the first save or load.
     */
    public static SPUtils getSPUtils() {
        if (sSPUtils == null) {
            sSPUtils = new SPUtils(
                    RequestManager.getInstance().getContext()
                    , "COMICQ_CONFIG");
        }
        return sSPUtils;
    }

    /**
     * A null argument is ignored and nothing already stored is overwritten.
     */
    public static void saveData(AppConfigData data) {
        if (data != null) {
            String content = new Gson().toJson(data);
            ComicLog.log("APP_CONFIG", content);
            getSPUtils()
                    .putString("COMICQ_APP_CONFIG", content);
        }
    }

    public static AppConfigData getDefault() {
        String content = getSPUtils()
                .getString("COMICQ_APP_CONFIG");

        AppConfigData data = new Gson()
                .fromJson(content, AppConfigData.class);
        // A null result from Gson, as when no config was ever saved, falls back to a fresh object
        // with every section filled from its default.
        if (data == null) {
            data = new AppConfigData();
            data.setDomain_config(CbDomainConfig.getDefault());
            data.setCdn_config(CbCdnConfig.getDefault());
            data.setComic_config(CbComicConfig.getDefault());
            data.setWeb_config(CbWebConfigData.getDefault());
        }
        return data;
    }
}
