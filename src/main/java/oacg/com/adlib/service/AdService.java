package oacg.com.adlib.service;

import java.util.HashSet;
import java.util.Set;

/**
 * 广告SDK的后台任务记录：正在下载的地址，同一地址不重复下载
 */
public class AdService {

    private final Set<String> downloading = new HashSet<>();

    /**
     * 记录开始下载，已在下载中时返回false
     */
    public synchronized boolean startDownload(String url) {
        return downloading.add(url);
    }

    public synchronized void finishDownload(String url) {
        downloading.remove(url);
    }

    public synchronized boolean isDownloading(String url) {
        return downloading.contains(url);
    }
}
