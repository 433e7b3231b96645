/*
 * Integer state codes for whole-comic tasks, single chapters and the manager; the three groups use
 * separate number ranges, so codes never coincide.
 */
package comic.qingman.lib.uimoudel.comic.download;

public interface SDownLoad {

    //漫画下载任务状态
    public interface ComicState {
        int RUN = 8193;// 正在执行
        int WAIT = 8194;// 任务等待
        int PAUSE = 8195;// 任务暂停
        int COMPLETE = 8196;// 任务完成
        int EMPTY = 8197;

    }

    public interface ChapterState {
        int RUN = 12289;//下载中
        int WAIT = 12290;//等待
        int MAN_PAUSE = 12291;//下载暂停
        int COMPLETE = 12293;//下载完成
        /**
         * Set on failure or when offline; autoStartAllTask retries it, unlike MAN_PAUSE.
         */
        int AUTO_PAUSE = 12294;
    }

    public interface ManageState {
        int EMPTY = 4097;
        int COMPLETE = 4098;
        int RUN = 4099;
        int PAUSE = 4100;
        int OTHER = 4101;
    }


}
