/*
 * Process-wide source of lock-screen images. nextFile cycles through the files LockStorage lists
 * and reloads when the list is empty. loadRemotePic downloads one image on a new thread, saves it
 * in the lock directory, reloads the list and reports the result on the main thread. files and
 * index are guarded by the instance lock, and remoteIndex advances on each download so successive
 * calls pick different server entries.
 */
package com.beltetec.lock.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.beltetec.lock.data.cbdata.CbPicArraData;
import com.beltetec.lock.network.ApiClient;
import com.beltetec.lock.network.UrlConfig;
import com.beltetec.lock.storage.LockStorage;
import com.beltetec.lock.util.LockPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 锁屏图片：本地目录中的图片轮流显示，也可从服务器换一张
 */
public class LockImageLoader {

    public interface LoadListener {
        /**
         * Both callbacks are delivered on the main thread through mainHandler.
         */
        void getChangeFile(File file);

        void changeError(String msg);
    }

    private static LockImageLoader instance;

    private List<File> files = new ArrayList<>();
    private int index = 0;
    private int remoteIndex = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized LockImageLoader getInstance() {
        if (instance == null) {
            instance = new LockImageLoader();
        }
        return instance;
    }

    /**
     * 当前的锁屏图片：设置过的图片，没有时取目录中的下一张
     */
    public static File getLockDir(Context context) {
        // Returns whatever LockPrefs stores as the lock file.
        return LockPrefs.getLockFile(context);
    }

    /**
     * 重新读取锁屏目录
     */
    public synchronized void reloadFiles() {
        files = LockStorage.listLockFiles();
        // Resetting index makes the next nextFile call start again at the first file.
        index = 0;
    }

    /**
     * 轮流返回目录中的图片，目录为空时返回 null
     */
    public synchronized File nextFile() {
        if (files.isEmpty()) {
            reloadFiles();
        }
        if (files.isEmpty()) {
            return null;
        }
        // Round robin: with 3 files, successive calls return items 0, 1, 2, 0, 1; the modulo also
        // keeps index in range after a reload shrinks the list.
        File file = files.get(index % files.size());
        index++;
        return file;
    }

    /**
     * 从服务器取一张新图片保存到锁屏目录，结果在主线程回调
     */
    public void loadRemotePic(final LoadListener listener) {
        // A new thread for each call, because downloadNextPic blocks on network and file I/O;
        // listener must not be null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = downloadNextPic();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.getChangeFile(file);
                        }
                    });
                } catch (final Exception e) {
                    // Any exception ends up here, and getMessage may be null.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.changeError(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private File downloadNextPic() throws IOException {
        List<CbPicArraData.DataBean.PicArrBean> list = ApiClient.requestPicArray(1);
        if (list.isEmpty()) {
            throw new IOException("没有可用的锁屏图片");
        }
        // Only page 1 is requested; remoteIndex++ % size walks its entries, so with 4 entries
        // successive calls use 0, 1, 2, 3, 0.
        String url = UrlConfig.getImageUrl(list.get(remoteIndex++ % list.size()).getPic_url_1());
        // The name comes from the URL's hash, so the same URL maps to the same file, and a
        // non-empty existing copy is reused without downloading.
        File file = new File(LockStorage.ensureLockDir(), "remote_" + Integer.toHexString(url.hashCode()));
        if (!file.exists() || file.length() == 0) {
            Request request = new Request.Builder().url(url).get().build();
            Response response = ApiClient.getHttpClient().newCall(request).execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("图片下载失败：" + response.code());
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    // The partly written file is deleted so a later call does not take it for a
                    // complete cached image.
                    file.delete();
                    throw e;
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
        }
        // Reloading puts the new file into the rotation and resets index to 0.
        reloadFiles();
        return file;
    }
}
