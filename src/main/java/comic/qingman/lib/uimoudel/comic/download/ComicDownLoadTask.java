/*
 * Manages the chapter downloads of one comic. Chapters are kept in a map by chapter id, and each
 * is queued as a DownLoadChapterTask on one executor shared by every instance, so chapters
 * download one at a time. A task fetches the chapter's page list, stores it as JSON in the
 * download database, then downloads each page image into a folder for that chapter, updating
 * progress and persisting the chapter state. Pausing or deleting works by changing a chapter's
 * state, which the running task checks between steps. After each change the comic-level state is
 * recomputed from all chapter states and announced through the event dispatcher.
 */
package comic.qingman.lib.uimoudel.comic.download;

import com.google.gson.Gson;
import com.beltetec.base.utils.DownloadUtils;
import com.beltetec.base.utils.base.FileUtils;
import com.beltetec.lib.event.EventDispatcher;

import comic.qingman.lib.base.ChapterHelper;
import comic.qingman.lib.base.PageCacheManager;
import comic.qingman.lib.uimoudel.comic.download.SDownLoad.ChapterState;
import comic.qingman.lib.uimoudel.comic.download.SDownLoad.ComicState;
import comic.qingman.lib.uimoudel.comic.event.RefreshEvent;
import comic.qingman.request.api.NetworkChecker;
import comic.qingman.request.manager.CacheManager;
import comic.qingman.request.data.cbdata.PageObjData;
import comic.qingman.request.data.uidata.ChapterObjData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ComicDownLoadTask {
    public String TAG = "DownLoad";
    /**
     * Static single-thread executor, so tasks from all comics run one after another in submission
     * order.
     */
    private static final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private EventDispatcher mEventDispatcher;

    private ConcurrentHashMap<String, ChapterDownLoadData> mChaptersDownLoadMap;//  <章节id>=章节下载数据
    private int status = ComicState.RUN;// 下载任务状态
    private int completenums = 0;// 下载完成的数量
    private long totalSize = 0;// 下载任务总大小
    private Gson mGson;
    private ComicDownloadLocalData mDownloadLocalData;
    private String comic_id;
    private ChapterDownloadLocalData mChapterDownloadLocalData;

    {
        // Runs before each constructor body; the dispatcher and both stores come from static
        // accessors rather than being passed in.
        mEventDispatcher = ComicDownLoadManage.getmInstance();
        mChaptersDownLoadMap = new ConcurrentHashMap<>();
        mDownloadLocalData = ComicDownloadLocalData.getmInstance();
        mChapterDownloadLocalData = ChapterDownloadLocalData.get();
    }

    public ComicDownLoadTask(String comic_id) {
        this.comic_id = comic_id;
    }

    public String getComic_id() {
        return comic_id;
    }

    public void setComic_id(String comic_id) {
        this.comic_id = comic_id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Every call dispatches an async comic-state refresh event, even when the value is unchanged.
     */
    private void setStatus(int status) {
        this.status = status;
        if (mEventDispatcher != null) {
            mEventDispatcher.dispatchEventAsync(RefreshEvent.comicStateEvent(getComic_id()));
        }
    }

    public void clear() {
        mChaptersDownLoadMap.clear();
    }

    /**
     * Re-queues every chapter that is not complete, running or manually paused, so a user pause
     * survives an automatic restart while AUTO_PAUSE chapters are retried.
     */
    public void autoStartAllTask() {
        for (String key : mChaptersDownLoadMap.keySet()) {
            ChapterDownLoadData value = mChaptersDownLoadMap.get(key);
            if (canAutoRestart(value)) {
                value.setStatus(ChapterState.WAIT);
                mExecutorService.execute(new DownLoadChapterTask(value));
            }
        }
        refreshCurState();
    }

    /**
     * Same as autoStartAllTask except that MAN_PAUSE chapters are resumed too.
     */
    public void startAllTask() {
        for (String key : mChaptersDownLoadMap.keySet()) {
            ChapterDownLoadData value = mChaptersDownLoadMap.get(key);
            if (canRestart(value)) {
                value.setStatus(ChapterState.WAIT);
                mExecutorService.execute(new DownLoadChapterTask(value));
            }
        }
        refreshCurState();
    }

    /**
     * 手动暂停任务
     */
    public void pauseAllTask() {
        for (String key : mChaptersDownLoadMap.keySet()) {
            ChapterDownLoadData value = mChaptersDownLoadMap.get(key);
            // Any chapter that is not complete becomes MAN_PAUSE and is persisted, including
            // waiting or running ones. A queued task is then skipped by run(), and a running one
            // stops at its next checkIsStopped.
            if (canPause(value)) {
                save(value, ChapterState.MAN_PAUSE);
            }
        }
        refreshCurState();
    }

    public boolean canAutoRestart(ChapterDownLoadData downLoadData) {

        return downLoadData != null
                && downLoadData.getStatus() != ChapterState.COMPLETE
                && downLoadData.getStatus() != ChapterState.RUN
                && downLoadData.getStatus() != ChapterState.MAN_PAUSE;
    }

    public boolean canRestart(ChapterDownLoadData downLoadData) {

        return downLoadData != null
                && downLoadData.getStatus() != ChapterState.COMPLETE
                && downLoadData.getStatus() != ChapterState.RUN;
    }

    public boolean canPause(ChapterDownLoadData downLoadData) {

        return downLoadData != null
                && downLoadData.getStatus() != ChapterState.COMPLETE;
    }

    /**
     * An id already present is ignored. A true flag also persists the entry through the chapter
     * store, while false only registers it in memory.
     */
    public void addChapterDownLoadData(ChapterDownLoadData downLoadData, boolean flag) {
        if (!mChaptersDownLoadMap.containsKey(downLoadData.getChapter_id())) {
            mChaptersDownLoadMap.put(downLoadData.getChapter_id(), downLoadData);
            if (flag) {
                mChapterDownloadLocalData.addAndUpdateData(downLoadData);
            }
        }
    }

    /**
     * A chapter unknown to ChapterHelper is dropped entirely: it is neither stored nor queued.
     */
    private void add(String comic_id, String chapter_id) {
        if (!mChaptersDownLoadMap.containsKey(chapter_id)) {
            ChapterDownLoadData downLoadData = new ChapterDownLoadData();
            downLoadData.setComic_id(comic_id);
            downLoadData.setChapter_id(chapter_id);
            downLoadData.setPrcess(0);
            downLoadData.setStatus(ChapterState.WAIT);
            ChapterObjData tmp = ChapterHelper.getChapter(comic_id, chapter_id);
            if (tmp != null) {
                downLoadData.setSerial_num(tmp.getOrder());
                addChapterDownLoadData(downLoadData, true);
                mExecutorService.execute(new DownLoadChapterTask(downLoadData));
            }
        }
    }

    /**
     * Queues each id and recomputes the comic state once at the end; duplicate ids are skipped by
     * the single-chapter add.
     */
    public void add(String comic_id, List<String> chapterId_list) {


        for (String chapter_id : chapterId_list) {

            add(comic_id, chapter_id);
        }
        refreshCurState();
    }

    /**
     * The first loop marks all listed chapters MAN_PAUSE, so a queued task is skipped and a
     * running one stops at its next check. The second loop drops the map entry, the persisted
     * chapter record, the page-list database row and the chapter folder. Exceptions are swallowed
     * per chapter, so one failure doesn't stop the rest.
     */
    public void delChapterList(List<String> chapters) {
        for (String chapter_id : chapters) {
            try {
                if (mChaptersDownLoadMap.containsKey(chapter_id)) {
                    mChaptersDownLoadMap.get(chapter_id).setStatus(ChapterState.MAN_PAUSE);
                }
            } catch (Exception e) {

            }
        }
        for (String chapter_id : chapters) {
            try {
                if (mChaptersDownLoadMap.containsKey(chapter_id)) {
                    mChaptersDownLoadMap.remove(chapter_id);

                    mChapterDownloadLocalData.removeData(chapter_id);

                /*删除下载记录*/
                    mDownloadLocalData.deleteDbDataByChapterId(chapter_id);
                /*删除文件缓存*/
                    File file = new File(getDirPath(chapter_id));
                    FileUtils.deleteFile(file);
                }

            } catch (Exception e) {

            }
        }
        refreshCurState();
    }


    public Collection<String> getAllKey() {
        // Returns the map's live key view, not a copy.
        return mChaptersDownLoadMap.keySet();
    }

    public List<String> getChapterDownLoadDataIDList() {
        List<String> mChapterDownLoadInfoList = new ArrayList<>(mChaptersDownLoadMap.keySet());
        // Sorts by chapter order from ChapterHelper, and a pair compares equal if either chapter
        // is unknown. For example, orders 5 and 2 give 3, which places the second id first.
        Collections.sort(mChapterDownLoadInfoList, new Comparator<String>() {

            @Override
            public int compare(String key1, String key2) {
                ChapterObjData data1 = ChapterHelper.getChapter(comic_id, key1);
                ChapterObjData data2 = ChapterHelper.getChapter(comic_id, key2);

                if (data1 != null && data2 != null)

                    return data1.getOrder() - data2.getOrder();
                return 0;
            }
        });
        return mChapterDownLoadInfoList;
    }

    public void refreshCurState() {
        int newState = getCurState();
        setStatus(newState);
    }

    /**
     * As side effects, caches totalSize (the sum of chapter sizes) and completenums, which the
     * size getters return. Priority is COMPLETE, RUN, WAIT, PAUSE, then EMPTY. For example, one
     * complete, one waiting and one paused chapter gives WAIT.
     */
    public int getCurState() {
        int result = ComicState.EMPTY;

        int mRunNums = 0;
        int mWaitNums = 0;
        int mComplete = 0;
        int pauseNums = 0;

        long size = 0;
        for (ChapterDownLoadData downLoadData : mChaptersDownLoadMap.values()) {

            ChapterObjData mChapterObjData = ChapterHelper.getChapter(downLoadData.getComic_id(), downLoadData.getChapter_id());
            size += mChapterObjData.getSize();
            int curstate = downLoadData.getStatus();
            if (curstate == ChapterState.COMPLETE) {
                mComplete++;
                continue;
            }
            if (curstate == ChapterState.RUN) {
                mRunNums++;
                continue;
            }
            if (curstate == ChapterState.WAIT) {
                mWaitNums++;
                continue;
            }
            if (curstate == ChapterState.MAN_PAUSE || curstate == ChapterState.AUTO_PAUSE) {
                pauseNums++;
                continue;
            }
        }
        totalSize = size;
        int total = mChaptersDownLoadMap.size();

        completenums = mComplete;
        // An empty map also yields COMPLETE here, because 0 >= 0.
        if (mComplete >= total) {
            return ComicState.COMPLETE;
        }
        if (mRunNums > 0) {
            return ComicState.RUN;
        }
        if (mWaitNums > 0) {
            return ComicState.WAIT;
        }
        if (pauseNums > 0) {
            return ComicState.PAUSE;
        }
        return result;
    }

    public int getChaptersSize() {
        return mChaptersDownLoadMap.size();
    }


    /**
     * Holds the value from the last getCurState call.
     */
    public int getChapterCompleteSize() {
        return completenums;
    }

    public long getTotalSize() {
        return totalSize;
    }


    public Boolean isCheckChapterHave(String id) {
        return mChaptersDownLoadMap.containsKey(id);
    }

    public ChapterDownLoadData getChapterDownLoadDataForID(String id) {
        if (mChaptersDownLoadMap.containsKey(id)) {
            return mChaptersDownLoadMap.get(id);
        }

        return null;
    }

    public Gson getGson() {
        // Created lazily once and reused for every page-list serialization.
        if (mGson == null) {
            mGson = new Gson();

        }
        return mGson;
    }

    /**
     * The chapter folder is the download dir plus a separator plus the chapter id; it is used both
     * for writing pages and for deletion.
     */
    private String getDirPath(String chapter_id) {
        StringBuilder builder = new StringBuilder();
        builder.append(PageCacheManager.getInstance().getDownloadDir())
                .append(File.separator)
                .append(chapter_id);

        return builder.toString();
    }


    /**
     * Sets the state in memory, then persists the whole chapter record.
     */
    private void save(ChapterDownLoadData downLoadData, int state) {
        if (downLoadData != null) {
            downLoadData.setStatus(state);
            mChapterDownloadLocalData.updateData(downLoadData);
        }
    }


    private void notifyChapterDownloadProResult(String comic_id, String chapter_id) {
        if (mEventDispatcher != null) {
            mEventDispatcher.dispatchEventAsync(RefreshEvent.comicChapterStateEvent(comic_id, chapter_id));
        }

    }


    /**
     * One queued download for a chapter. It holds the same data object as the map, so state
     * changes made by pause or delete are seen here.
     */
    class DownLoadChapterTask implements Runnable {
        ChapterDownLoadData mChapterDownLoadData;
        File file;

        public DownLoadChapterTask(ChapterDownLoadData data) {
            mChapterDownLoadData = data;
            // The folder is created when the task is constructed, on the caller's thread, before
            // the task runs.
            file = new File(getDirPath(mChapterDownLoadData.getChapter_id()));
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        @Override
        public void run() {
            // Only a chapter still in WAIT is downloaded, so a chapter paused or deleted while
            // queued is skipped.
            if (mChapterDownLoadData != null
                    &&
                    mChapterDownLoadData.getStatus() == ChapterState.WAIT) {
                // The comic is marked RUN at once; refreshCurState afterwards replaces this with
                // the state derived from all chapters.
                setStatus(ComicState.RUN);
                mChapterDownLoadData.setStatus(ChapterState.RUN);
                startReadyChapterDownLoadData();
                notifyChapterDownloadProResult(mChapterDownLoadData.getComic_id(), mChapterDownLoadData.getChapter_id());
                refreshCurState();
            }
        }

        /**
         * The repeated checkIsStopped calls let a pause take effect between the slow steps: the
         * page-list fetch, the database write and the image downloads.
         */
        private void startReadyChapterDownLoadData() {
            if (checkIsStopped()) {
                return;
            }
            String comic_id = mChapterDownLoadData.getComic_id();
            String chapter_id = mChapterDownLoadData.getChapter_id();
            if (checkIsStopped()) {
                return;
            }
            List<PageObjData> data = null;
            try {
                data = CacheManager.getInstance().getOrCreateChapterModel(comic_id)
                        .getPageModel(chapter_id).fetchAll(false);
            } catch (IOException e) {
                // An IOException leaves data null, which leads to AUTO_PAUSE below.
                e.printStackTrace();
            }
            if (checkIsStopped()) {
                return;
            }
            if (data != null) {
                ComicDownloadData downloadData = new ComicDownloadData();
                downloadData.setComicId(comic_id);
                downloadData.setChapterId(chapter_id);
                // The page list is stored as JSON before any images are fetched, and addDbData
                // replaces any earlier row for this chapter.
                downloadData.setContent(getGson().toJson(data));
                mDownloadLocalData.addDbData(downloadData);
                analysisPageData(data);
            } else {

                save(mChapterDownLoadData, ChapterState.AUTO_PAUSE);
            }
        }

        //检测是否停止
        public boolean checkIsStopped() {
            // Any state other than RUN means stopped, and that current state is persisted as it
            // is.
            if (mChapterDownLoadData.getStatus() != ChapterState.RUN) {
                save(mChapterDownLoadData, mChapterDownLoadData.getStatus());
                return true;
            }
            return false;
        }

        public void analysisPageData(List<PageObjData> data) {
            if (checkIsStopped()) {
                return;
            }
            if (data != null && data.size() != 0) {
                // Offline at the start leads to AUTO_PAUSE without fetching anything.
                if (NetworkChecker.isOnline()) {//网络可用
                    int curposition = 0;
                    int total = data.size();
                    try {
                        for (PageObjData page : data) {
                            if (checkIsStopped()) {
                                return;
                            }
                            downLoadPageData(page);
                            curposition++;
                            // Integer percent: with 3 pages, after the 2nd page the value is
                            // 2*100/3 = 66, and after the 3rd it is 100.
                            int newprocess = curposition * 100 / total;

                            mChapterDownLoadData.setPrcess(newprocess);
                            // 更新
                            /*通知数据界面刷新进度*/
                            notifyChapterDownloadProResult(mChapterDownLoadData.getComic_id(), mChapterDownLoadData.getChapter_id());
                        }
                    } catch (Exception e) {
                        // A failed page, including the RuntimeException from downLoadPageData,
                        // stops the chapter at AUTO_PAUSE and keeps the progress already reached;
                        // autoStartAllTask can retry it.
                        save(mChapterDownLoadData, ChapterState.AUTO_PAUSE);
                        return;
                    }
                    save(mChapterDownLoadData, ChapterState.COMPLETE);
                    return;
                } else {
                    save(mChapterDownLoadData, ChapterState.AUTO_PAUSE);
                }

            } else {
                save(mChapterDownLoadData, ChapterState.AUTO_PAUSE);
            }
        }

        //解析PageData 下载图片
        public void downLoadPageData(PageObjData data) {

            // A null result from DownloadUtils.download is turned into an exception so that
            // analysisPageData's catch handles it.
            if (DownloadUtils.download(data.getResource(), file) == null) {
                throw new RuntimeException("comic download error");
            }
        }
    }
}
