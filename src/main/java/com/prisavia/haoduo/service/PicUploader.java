/*
 * Uploads a list of picture paths through a remote service and turns the service's callbacks into
 * RxBus events. uploadPictures copies the list, resets the progress throttle and calls
 * startUpload. startUpload hands folder, uploadKey, the list, an IMapPkg stub that wraps
 * getExtraParams, and an ITaskListener stub to the service. The listener sends 101 on start, 102
 * with an UploadProgress, 103 on completion and 104 with a message on error. progressStep and
 * lastProgress are shared by uploadPictures and the listener, so each new call restarts the
 * throttle.
 */
package com.prisavia.haoduo.service;

import android.os.RemoteException;

import com.prisavia.everyimage.service.IMapPkg;
import com.prisavia.everyimage.service.ITaskListener;
import com.prisavia.everyimage.service.RemoteServiceHelper;
import com.prisavia.haoduo.format.HdLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oacg.com.rxbus.RxBus;

/** 后台上传图片 */
public class PicUploader {
    /**
     * Non-static inner class, so each instance keeps a reference to the uploader that created it;
     * it carries the done and total values passed to onProgress.
     */
    public class UploadProgress{
        private long done,total;

        public UploadProgress(long done, long total) {
            this.done = done;
            this.total = total;
        }

        public long getDone() {
            return done;
        }

        public long getTotal() {
            return total;
        }
    }
    public PicUploader(String folder, String uploadKey) {
        this.folder = folder;
        this.uploadKey = uploadKey;
    }

    public void uploadPictures(List<String> urlList){
        // A null or empty list returns at once, so no state is reset and no event is sent.
        if(urlList == null ||urlList.isEmpty()){
            return;
        }
        if(this.pictures == null){
            this.pictures = new ArrayList<>();
        }
        // The caller's elements are copied into this uploader's own list, so later changes to the
        // caller's list do not change what the service receives.
        this.pictures.clear();
        this.pictures.addAll(urlList);
        progressStep = 0;
        lastProgress = 0;
        startUpload();
    }

    private String folder;
    private String uploadKey;
    private long progressStep = 0, lastProgress = 0;
    private List<String> pictures = null;
    /** 子类实现，添加需要上传到云端的附加信息*/
    protected Map<String,String> getExtraParams(){
        return null;
    }
    private void startUpload() {
        try {
            IMapPkg.Stub extraParams = new IMapPkg.Stub(){
                @Override
                public Map<String,String> getMap() {
                    return getExtraParams();
                }
            };
            ITaskListener.Stub listener = new ITaskListener.Stub() {
                @Override
                public void onStart() {
                    RxBus.get().send(101);
                }

                @Override
                public void onProgress(long done, long total) {
                    if(0l == progressStep){
                        // The step is fixed from the first reported total: a total of 50000 gives
                        // 50. For a total under 1000 the step stays 0, so it is recomputed on
                        // every call and every increase of done is reported.
                        progressStep = (long) (total * 0.001f);//跳过1/1000
                    }
                    if((done - lastProgress) > progressStep){
                        // lastProgress moves only when an event is sent, so skipped increments add
                        // up: with a step of 50, done going from 30 to 60 sends only at 60.
                        lastProgress = done;
                        HdLog.logInfo("UploadPicsTask", done +":"+total);
                        RxBus.get().send(102, new UploadProgress(done, total));
                    }
                }

                @Override
                public void onError(int what) {
                    RxBus.get().send(104, "上传失败，错误代码："+what);
                }

                @Override
                public void onComplete() {
                    RxBus.get().send(103);
                }
            };
            // A RemoteException is printed and reported to subscribers as a 104 event.
            RemoteServiceHelper.getInstance().getRemoteService().upload(folder,uploadKey, pictures, extraParams, listener);

        } catch (RemoteException e) {
            e.printStackTrace();
            RxBus.get().send(104, "上传失败");
        }
    }
}
