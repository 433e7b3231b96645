/*
 * Callback contract for download events: per-chapter completion, error, progress and change, plus
 * argument-less start, delete and OnChannel notifications.
 */
package comic.qingman.lib.uimoudel.comic.download;

public interface IDownLoadCallBack {

     void OnComplete(ChapterDownLoadData pChapterDownLoadData);

     void OnErr(ChapterDownLoadData pChapterDownLoadData);

     void OnProcess(ChapterDownLoadData pChapterDownLoadData);

     void OnChannel();

     void OnChanged(ChapterDownLoadData pChapterDownLoadData);

     void OnDelete();

     void onStart();


}
