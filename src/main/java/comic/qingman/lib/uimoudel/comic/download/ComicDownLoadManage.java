/*
 * Keeps the download queue in memory as one ComicDownLoadTask per comic id, held in a concurrent
 * map, plus a list giving the display order of comic ids. init() rebuilds the map from the chapter
 * records stored through ChapterDownloadLocalData and starts the tasks; adding, deleting, pausing
 * and starting are queued on one background thread, so they run one at a time in the order
 * submitted. After changes the combined state is recomputed and RefreshEvents are dispatched to
 * listeners. A one-time pass, guarded by a preference flag, renames already downloaded page files
 * to readable names.
 */
package comic.qingman.lib.uimoudel.comic.download;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.beltetec.base.utils.ComicLog;
import com.beltetec.base.utils.base.PrefsHelper;
import com.beltetec.lib.event.Event;
import com.beltetec.lib.event.EventDispatcher;
import com.beltetec.lib.event.EventListener;

import comic.qingman.lib.base.ChapterHelper;
import comic.qingman.lib.base.PageCacheManager;
import comic.qingman.lib.uimoudel.comic.download.SDownLoad.ComicState;
import comic.qingman.lib.uimoudel.comic.download.SDownLoad.ManageState;
import comic.qingman.lib.uimoudel.comic.event.RefreshEvent;
import comic.qingman.request.RequestManager;
import comic.qingman.request.data.cbdata.PageObjData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 漫画下载的管理器。
 *
 */
public class ComicDownLoadManage extends EventDispatcher {
    private static ComicDownLoadManage mInstance = null;

    /**
     * 全局单线程的异步线程池。
     */
    private Executor optionExcute = Executors.newSingleThreadExecutor();
    /**
     * 总状态。
     */
    private int mState = ManageState.EMPTY;
    /**
     * 漫画下载的任务集合。
     */
    private ConcurrentHashMap<String, ComicDownLoadTask> mComicDownLoadMap =
            new ConcurrentHashMap<>();
    /**
     * 是否正在刷新状态
     */
    private boolean isRefresh = false;
    //保存了漫画顺序排位的表数据。
    private ArrayList<String> mArrayList = new ArrayList<>();
    /**
     * Taken once when the manager is built; it is the shared database store for chapter records.
     */
    ChapterDownloadLocalData mChapterDownloadLocalData = ChapterDownloadLocalData.get();

    private ComicDownLoadManage() {
        // Recomputes the combined state whenever a REFRESH_COMIC_STATE event, as made by
        // RefreshEvent.comicStateEvent, is dispatched on this manager.
        addEventListener("REFRESH_COMIC_STATE", new EventListener<RefreshEvent>() {
            @Override
            public void onEvent(RefreshEvent event) {
                refreshStatus();
            }
        });
    }

    /**
     * 单例获取
     */
    public static ComicDownLoadManage getmInstance() {
        // The whole body runs under the class lock, so only one instance is created even when
        // several threads call first.
        synchronized (ComicDownLoadManage.class) {
            if (mInstance == null) {
                synchronized (ComicDownLoadManage.class) {
                    if (mInstance == null) {
                        mInstance = new ComicDownLoadManage();
                    }
                }
            }
            return mInstance;
        }
    }

    /**
     * 清理所有的下载任务。
     */
    private void clear() {
        // Only calls clear on each task; entries stay in the map and the order list, so a
        // following queryAllData adds rows into the same task objects.
        for (ComicDownLoadTask task : mComicDownLoadMap.values()) {
            task.clear();
        }
    }

    public int getState() {
        return mState;
    }

    private void setState(int state) {
        this.mState = state;
        // Listeners are told on every call, even when the new state equals the old one.
        dispatchEvent(RefreshEvent.manageStateEvent());
    }

    public void pauseAllTask() {
        // Map removals happen only inside jobs on this executor, so a key read here still maps to
        // a task when it is looked up.
        optionExcute.execute(new Runnable() {
            @Override
            public void run() {
                for (String key : mComicDownLoadMap.keySet()) {
                    ComicDownLoadTask task = mComicDownLoadMap.get(key);
                    task.pauseAllTask();
                }
            }
        });
    }

    /**
     * 开始所有下载任务。
     */
    public void startAllTask() {
        // Queued like pauseAllTask, so it runs after any add or delete job submitted earlier.
        optionExcute.execute(new Runnable() {
            @Override
            public void run() {
                for (String key : mComicDownLoadMap.keySet()) {
                    ComicDownLoadTask task = mComicDownLoadMap.get(key);
                    task.startAllTask();
                }
            }
        });
    }

    /**
     * 自动启动所有下载任务。
     */
    private void autoStartAllTask() {

        // Called only from the init() job, so it already runs on the executor thread and is not
        // queued again.
        for (String key : mComicDownLoadMap.keySet()) {
            ComicDownLoadTask task = mComicDownLoadMap.get(key);
            task.autoStartAllTask();
        }

    }


    public void pauseComicAllTask(final String comicid) {
        optionExcute.execute(new Runnable() {
            @Override
            public void run() {
                // An unknown comic id is ignored.
                ComicDownLoadTask task = mComicDownLoadMap.get(comicid);
                if (task != null) {
                    task.pauseAllTask();
                }
            }
        });
    }

    public void startComicAllTask(final String comicid) {
        optionExcute.execute(new Runnable() {
            @Override
            public void run() {
                // Like pauseComicAllTask, it is queued, and an unknown comic is ignored.
                ComicDownLoadTask task = mComicDownLoadMap.get(comicid);
                if (task != null) {
                    task.startAllTask();
                }
            }
        });
    }


    /**
     * 初始化。
     */
    public void init() {
        optionExcute.execute(new Runnable() {
            @Override
            public void run() {
                // Order matters: tasks are cleared, stored rows are loaded into them, and only
                // then are tasks started.
                clear();
                queryAllData();
                autoStartAllTask();
            }
        });
    }

    /**
     * The state becomes ManageState.COMPLETE when every task is ComicState.COMPLETE or
     * ComicState.EMPTY. It is also ManageState.COMPLETE with no tasks, since 0 >= 0. Otherwise it
     * is ManageState.RUN if any task is ComicState.RUN or ComicState.WAIT, and ManageState.PAUSE
     * if any is ComicState.PAUSE. If none of these holds, mState is left as it was.
     */
    private void refreshStatus() {
        if (!isRefresh) {//如果正在刷新状态，则不重复刷新。
            isRefresh = true;
            int looping = 0;
            int downloading = 0;
            int complete = 0;
            for (ComicDownLoadTask task : mComicDownLoadMap.values()) {
                // A status outside the listed ones counts toward no group, so complete can stay
                // below the map size.
                int status = task.getStatus();
                if (status == ComicState.PAUSE) {
                    looping++;
                } else if (status == ComicState.RUN || status == ComicState.WAIT) {
                    downloading++;
                } else if (status == ComicState.COMPLETE || status == ComicState.EMPTY) {
                    complete++;
                }
            }
            // For example, with 3 tasks where 2 are complete and 1 is at ComicState.PAUSE, 2 < 3
            // and downloading is 0, so the state becomes ManageState.PAUSE.
            if (complete >= mComicDownLoadMap.size()) {
                setState(ManageState.COMPLETE);
            } else if (downloading > 0) {
                setState(ManageState.RUN);
            } else if (looping > 0) {
                setState(ManageState.PAUSE);
            }
            // Clearing the flag last lets the next call recompute.
            isRefresh = false;
        }
    }


    /**
     * 暴露出来下载任务列表。
     *
     * @return 下载任务列表。
     */
    public List<String> getComicDownLoadList() {
        // Returns a snapshot copy of the list. The newest comic is at index 0, because additions
        // insert at the front.
        synchronized (mArrayList) {
            return new ArrayList<>(mArrayList);
        }
    }

    /**
     * 获取漫画的下载任务。 ConcurrentHashMap 不会出现ConcurrentModificationException异常。
     *
     * @param comicid comicid
     * @return ComicDownLoadTask
     */
    public ComicDownLoadTask getComicDownLoadData(String comicid) {
        // Returns the live task object, or null for a comic not in the map.
        return mComicDownLoadMap.get(comicid);
    }


    /**
     * 获取章节下载id 集合
     *
     * @param comicid comicid
     * @return list
     */
    public List<String> getChapterDownLoadList(String comicid) {
        ComicDownLoadTask task = mComicDownLoadMap.get(comicid);

        // Null, not an empty list, when the comic has no task.
        return task == null ? null : task.getChapterDownLoadDataIDList();
    }


    /**
     * 通过章节id 拿到下载任务。
     *
     * @param comicid    comicid
     * @param chapter_id chapterid
     * @return data
     */
    public ChapterDownLoadData getChapterDownLoadData(String comicid, String chapter_id) {
        ComicDownLoadTask task = mComicDownLoadMap.get(comicid);
        return task == null ? null : task.getChapterDownLoadDataForID(chapter_id);
    }

    /**
     * 从下载列表除去一个漫画。
     *
     * @param comicid comicid
     */
    public void delComic(final String comicid) {

        ComicDownLoadTask task = mComicDownLoadMap.get(comicid);
        if (task != null) {
            // The task's keys are read on the caller's thread; the deletion itself is queued.
            delChapterList(comicid, task.getAllKey());
        }
    }

    /**
     * 从下载列表当中除去章节列表。
     *
     * @param comicid     comicid
     * @param chapterlist chapterlist
     */
    public void delChapterList(final String comicid, Collection<String> chapterlist) {

        // Copied before queueing, so later changes to the caller's collection do not alter what is
        // deleted.
        final ArrayList<String> list = new ArrayList<>(chapterlist);
        optionExcute.execute(new Runnable() {
            @Override
            public void run() {
                ComicDownLoadTask task = mComicDownLoadMap.get(comicid);
                if (task != null) {
                    task.delChapterList(list);
                    // A comic with no chapters left is dropped from both the map and the order
                    // list, keeping the two in step.
                    if (task.getChaptersSize() == 0) {

                        mComicDownLoadMap.remove(comicid);
                        synchronized (mArrayList) {
                            mArrayList.remove(comicid);
                        }
                    }
                    refreshStatus();
                    // The delete event goes out after the state refresh, so listeners see the
                    // recomputed state.
                    dispatchEvent(RefreshEvent.manageDeleteStateEvent());
                }
            }

        });
    }

    /**
     * 判断当前漫画下的该章节是否在下载列表中。
     *
     * @param comicid    comicid
     * @param chapter_id chapterid
     * @return 是否存在。
     */
    public Boolean isCheckDownLoad(String comicid, String chapter_id) {
        ComicDownLoadTask task = mComicDownLoadMap.get(comicid);
        // Unknown comics report false rather than null.
        return task == null ? Boolean.valueOf(false) : task.isCheckChapterHave(chapter_id);

    }

    /**
     * 添加下载任务列表。
     *
     * @param comicid     comicid
     * @param chapterlist chapterlist
     */
    public void addNewDownLoadList(final String comicid, final List<String> chapterlist) {


        optionExcute.execute(new Runnable() {
            @Override
            public void run() {
                ComicDownLoadTask task = mComicDownLoadMap.get(comicid);
                if (task == null) {
                    // A comic seen for the first time gets a task and goes to the front of the
                    // order list; a known comic keeps its place and only gains chapters.
                    task = new ComicDownLoadTask(comicid);
                    mComicDownLoadMap.put(comicid, task);
                    synchronized (mArrayList) {
                        mArrayList.add(0, comicid);
                    }
                }
                task.add(comicid, chapterlist);
                refreshStatus();
            }
        });
    }

    /**
     * 从数据库当中加载所有的下载信息。
     */
    public void queryAllData() {
        // Rows sharing a comic id fill one task. Each newly seen comic is inserted at index 0, so
        // for rows of comics A, B, A the order list becomes B, A.
        List<ChapterDownLoadData> list = mChapterDownloadLocalData.queryAllData();
        if (list != null) {

            // The flag defaults to true, so renaming runs over every loaded row the first time,
            // and then it is stored as false. If the query returns null the flag is untouched, and
            // the pass runs on the next load.
            boolean changeFile = getSp().getBoolean("change_file", true);

            for (ChapterDownLoadData punchData : list) {

                ComicDownLoadTask task = mComicDownLoadMap.get(punchData.getComic_id());
                if (task == null) {
                    task = new ComicDownLoadTask(punchData.getComic_id());
                    mComicDownLoadMap.put(punchData.getComic_id(), task);
                    synchronized (mArrayList) {
                        mArrayList.add(0, punchData.getComic_id());
                    }
                }
                task.addChapterDownLoadData(punchData,false);

                if (changeFile) {
                    changeFile(punchData.getComic_id(), punchData.getChapter_id());
                }
            }
            if (changeFile) {
                getSp().putBoolean("change_file", false);
            }
        }

    }


    //------------------将文件名称更改为可读。----used to change readble name--
    private String getDirPath(String chapterid) {
        // Chapter files live in a folder named by the chapter id under the download directory.
        return PageCacheManager.getInstance().getDownloadDir()
                + File.separator + chapterid;
    }

    public PrefsHelper getSp() {
        // A new helper is built on each call over the DOWNLOAD_CHANGE preferences.
        return new PrefsHelper(RequestManager.getInstance().getContext(), "DOWNLOAD_CHANGE");
    }

    /**
     * 检查是否已经有下载.
     *
     * @return ComicDownloadData
     */
    public ComicDownloadData checkChapterHasDownload(String comicid, String chapterid) {
        // Returns the stored record only when ChapterHelper.isChapterDownloading is true for the
        // pair; otherwise null.
        return ChapterHelper.isChapterDownloading(comicid, chapterid)
                ? ComicDownloadLocalData.getmInstance().queryDBData(comicid, chapterid)
                : null;
    }

    /**
     * 将下载的文件名称修改为可读的名称。
     */
    public void changeFile(String comicid, String chapterid) {
        // Reads the chapter's stored JSON page list and, for each page, renames the file named by
        // decodeFilePath to the name from decodePublicPath in the same chapter folder. Pages whose
        // old file is missing are skipped.
        ComicDownloadData comicDownloadData = checkChapterHasDownload(comicid, chapterid);
        if (comicDownloadData != null) {
            String content = comicDownloadData.getContent();
            if (!TextUtils.isEmpty(content)) {
                List<PageObjData> pageObjDatas = analysisData(comicid, chapterid, content);
                // A null page list, which comes from content that fails to parse, skips the whole
                // chapter.
                if (pageObjDatas != null) {
                    String chapterpath = getDirPath(chapterid);
                    for (PageObjData data : pageObjDatas) {

                        String decodeFileName = PageCacheManager.decodeFilePath(data.getResource());
                        File oldfile = new File(chapterpath,decodeFileName);
                        if(oldfile.exists()) {

                            String changeFileName = PageCacheManager.decodePublicPath(data.getResource());
                            File imagefilePublic = new File(chapterpath, changeFileName);
                            // renameTo reports failure through its boolean rather than by
                            // throwing; a failed rename is only logged and not retried.
                            boolean resultBoolean=oldfile.renameTo(imagefilePublic);
                            ComicLog.log("Change_Test",data.getResource()+":"+oldfile.getName()+":"+imagefilePublic.getName()+":result:"+resultBoolean);
                        }
                    }

                }

            }

        }

    }


    /**
     * 解析章节资源内容。
     *
     * @param comicid   comicid
     * @param chapterid chapterid
     * @param content   content
     * @return 该章节的页面资源文件。
     */
    public List<PageObjData> analysisData(String comicid, String chapterid, String content) {
        List<PageObjData> list = null;
        try {
            Gson gson = new Gson();
            // Content must be a JSON array of page objects; a parse error or any other exception
            // returns null. The list from Arrays.asList cannot grow or shrink.
            list = Arrays.asList(gson.fromJson(content,
                    PageObjData[].class));

        } catch (Exception e) {
            return null;
        }
        return list;

    }
    //---------------------改变变量为公共模式结束。 stop change to public filename-----------------

    public void addListener(Map<String, EventListener<Event>> map) {
        // A null or empty map is ignored; each entry is registered under its key, and
        // removeListener undoes it with the same pairs.
        if (map == null || map.isEmpty()) {
            return;
        }
        for (String key : map.keySet()) {
            addEventListener(key, map.get(key));
        }
    }

    public void removeListener(Map<String, EventListener<Event>> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        for (String key : map.keySet()) {
            removeEventListener(key, map.get(key));
        }
    }

    /**
     * Toggles a comic. Status ComicState.RUN or ComicState.WAIT leads to pauseComicAllTask and
     * ComicState.PAUSE to startComicAllTask; any other status, or an unknown comic, does nothing.
     */
    public void changeTaskState(String comicId) {
        // The task and its status are read on the caller's thread; the pause or start itself is
        // queued.
        ComicDownLoadTask task = mComicDownLoadMap.get(comicId);
        if (task == null) {
            return;
        }
        if (task.getStatus() == ComicState.RUN || task.getStatus() == ComicState.WAIT) {
            pauseComicAllTask(comicId);

        } else if (task.getStatus() == ComicState.PAUSE) {
            startComicAllTask(comicId);
        }
    }

}
