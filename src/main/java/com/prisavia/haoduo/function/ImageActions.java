/*
 * Static helpers for image files and bitmaps: setting the wallpaper, copying into the download
 * directory or any directory, saving into the camera album with a media scan, sharing through
 * QqShare, a praise request, clearing loader memory, measuring the cache and writing bitmaps as
 * PNG. Most public methods wrap a private worker in Observable.create, turn a null or false result
 * into onError and pick a scheduler. The wallpaper, copy and album jobs use Schedulers.single, so
 * they run one after another on one shared thread. Every Observable.create here emits a single
 * onNext or onError and does not call onComplete.
 */
package com.prisavia.haoduo.function;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import com.prisavia.haoduo.api.request.ApiRequests;
import com.prisavia.haoduo.data.cbentity.CbHotResult;
import com.prisavia.haoduo.format.AppContext;
import com.prisavia.haoduo.format.StoragePaths;
import com.prisavia.haoduo.util.CacheSizeCalculator;
import com.prisavia.haoduo.imageload.ImageLoader;
import com.beltetec.third.share.QqShare;
import com.tencent.tauth.IUiListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的操作类
 * 1. 保存图片 到 相册
 * 2. 拷贝长缓存
 * 3. 分享图片
 */
public class ImageActions {

    /**
     * 设置图片为壁纸
     * @return  true : 设置完成
     *
     */
    public static Observable<Boolean> setWallpaperObservable(final Activity activity, final File file){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e){
                try {
                    // Exceptions go to e.onError(exc). A false result from missing input, no permission
                    // or an I/O error arrives as a value, not as an error.
                    e.onNext(setWallpaper(activity,file));
                }catch (Exception exc){
                    e.onError(exc);
                }
            }
        }).subscribeOn(Schedulers.single());
    }

    /**
     * Returns false for a null argument, a missing wallpaper service, a refusal from
     * isSetWallpaperAllowed on API 24 and up, or an IOException. It returns true only after
     * setStream has accepted the file's bytes.
     */
    private static boolean setWallpaper(Activity activity,File file){
        boolean back = false;
        if(file == null || activity == null){
            return back;
        }
        FileInputStream is = null;
        WallpaperManager wallpaperManager = null;
        try {
            wallpaperManager = (WallpaperManager)activity.getSystemService(Context.WALLPAPER_SERVICE);
            if(wallpaperManager != null){
                if (android.os.Build.VERSION.SDK_INT >= 24) {//7.0以上需要对权限进行判断
                    if (!wallpaperManager.isSetWallpaperAllowed()) {
                        // Returning here still runs the finally block, where the stream is still
                        // null and nothing is closed.
                        return false;
                    }
                }
                is = new FileInputStream(file);
                wallpaperManager.setStream(is);// 传图片的输入流
                back = true;
            }
        }catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return back;

    }

    /**
     * 拷贝到缓存
     */
    public static Observable<File> copyToCacheObservable(final File file){
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e){
                try {
                    File f = copyToCache(file);
                    if(f != null){
                        e.onNext(f);
                    }else {
                        e.onError(new Throwable("file is null"));
                    }
                }catch (Exception exc){
                    e.onError(exc);
                }
            }
        }).subscribeOn(Schedulers.single());
    }

    /**
     * The target name is the source name plus ".jpg", passed through StoragePaths.identity and
     * placed in the download directory. The result is null unless the copy exists afterwards.
     */
    private static File copyToCache(File file) {
        if (file == null) {
            return null;
        }
        String fileName = StoragePaths.identity(file.getName()+".jpg");
        File dirFile = StoragePaths.getDownloadDir();
        File temFile = copyFile(file, fileName, dirFile);
        if(temFile != null && temFile.exists()){
            return temFile;
        }
        return null;
    }

    /**
     * 把文件拷贝到目录
     *
     * @param destFile 文件
     * @param dir      目录
     */
    public static Observable<File> copyToDirectoryObservable(final File destFile, final String fileName , final File dir){
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e){
                try {
                    File f = copyFile(destFile,fileName,dir);
                    if(f != null){
                        e.onNext(f);
                    }else {
                        e.onError(new Throwable("file is null"));
                    }
                }catch (Exception exc){
                    e.onError(exc);
                }
            }
        }).subscribeOn(Schedulers.single());
    }

    /**
     * Reads destFile and writes its bytes into dir under fileNmae, creating dir when it is
     * missing.
     */
    private static File copyFile(File destFile,String fileNmae,File dir) {

        File desDir = dir;
        File desFile = new File(desDir, fileNmae);
        // An existing target is returned as it is without copying, so repeated saves under the
        // same name do no work.
        if (desFile.exists()) {
            return desFile;
        }
        if (!desDir.exists()) {
            desDir.mkdirs();
        }
        // Bytes go to a ".temp" sibling first and are renamed into place only after the full write
        // and flush, so the final name appears only for a complete copy. A failed rename or any
        // I/O error returns null.
        File tmpFile = new File(desDir, fileNmae + ".temp");
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(destFile);
            fos = new FileOutputStream(tmpFile);

            // A 5 KB buffer is used; read returns -1 at end of stream, and only the count actually
            // read is written.
            byte[] buf = new byte[1024 * 5];
            int size = 0;
            while ((size = fis.read(buf)) != -1) {
                fos.write(buf, 0, size);
            }
            fos.flush();
            boolean isRename = tmpFile.renameTo(desFile);
            if (isRename) {
                return desFile;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 保存到图片相册
     *
     * @param context     上下文
     * @return      true 保存成功
     */
    public static Observable<Boolean> saveToAlbumObservable(final Context context , final File file){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e){
                try {
                    // The target is the public DCIM directory; a false result from saveToDirectory
                    // becomes onError.
                    boolean result = saveToDirectory(context, file , Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
                    if(result){
                        e.onNext(result);
                    }else {
                        e.onError(new Throwable("save to album wrong "));
                    }
                }catch (Exception exc){
                    e.onError(exc);
                }
            }
        }).subscribeOn(Schedulers.single());
    }

    private static boolean saveToDirectory(Context context , File file , File dir){
        // A null file throws here on getName, which the subscribe catch turns into onError.
        String fileNmae = StoragePaths.identity(file.getName()+".jpg");
        //获取原图并拷贝到目录，通知相册更新
        File dstFile = ImageActions.copyFile(file, fileNmae, dir);
        if (dstFile != null && dstFile.exists()) {
            try {
                Uri uri = Uri.fromFile(dstFile);
                // The scan broadcast lets the media store index the new file so gallery apps show
                // it. True means the broadcast was sent, not that the scan has finished.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                context.sendBroadcast(scanIntent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 通知媒体库刷新文件
     *
     * @param context  上下文
     * @param dirFile 文件
     */
    public static void scanMediaFile(final Context context , File dirFile){
        // Does nothing for a null or missing path; failures while broadcasting are only printed.
        if (dirFile == null || !dirFile.exists()) {
            return;
        }
        try {
            Uri uri = Uri.fromFile(dirFile);
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(scanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享图片
     */
    public static void  shareImage(Activity activity , File file, int CODE_SHARE_TO_QQ, IUiListener listener){
        if(file == null){
            return;
        }
        // Hands the activity, file and listener to QqShare.setAvatar; results arrive through the
        // listener.
        QqShare.create(activity.getApplicationContext()).setAvatar(activity,file,listener);
    }

    /**
     * 点赞
     */
    public static Observable<Boolean> praise(String upDown , String pic_id , String token){
        // getHotPics takes upDown, token, pic_id, while this method takes pic_id before token.
        // share() lets concurrent subscribers reuse one request.
        return ApiRequests.getHotPics(upDown ,token,pic_id)
                .map(new Function() {
                    @Override
                    public Object apply(Object o) {
                        CbHotResult result = (CbHotResult) o;
                        // Only result 1 together with is_hot 1 maps to true. Any other response
                        // throws, which turns the stream into an error, so subscribers never
                        // receive false.
                        if(result.getResult() == 1 && result.getIs_hot() == 1){
                            return true;
                        }else {
                            throw new RuntimeException("点赞失败");
                        }
                    }
                }).share();
    }

    /**
     * 卸载图片
     */
    public static Observable<Boolean> initImageLoader(){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e){
                try {
                    // Clears ImageLoader's memory on a new thread. An exception is reported as
                    // false rather than as onError, and share() lets concurrent subscribers reuse
                    // one run.
                    ImageLoader.clearMemory(AppContext.getInstance().getContext());
                    e.onNext(true);
                }catch (Exception exc){
                    e.onNext(false);
                }

            }
        }).subscribeOn(Schedulers.newThread()).share();
    }

    /**
     * 计算缓存大小
     */
    public static Observable<Long> getCacheSize(){
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e){
                // Measures StoragePaths.getDirByType(1) with CacheSizeCalculator; an exception
                // thrown here reaches subscribers as onError through Observable.create.
                long cache_size = CacheSizeCalculator.calculateSize(StoragePaths.getDirByType(1));
                e.onNext(cache_size);
            }
        }).subscribeOn(Schedulers.newThread()).share();
    }

    /**
     * Writes the bitmap to dir/keyname as PNG, replacing any existing file. It returns the file,
     * or null for a null bitmap or an I/O failure. With recycled true, the bitmap is recycled
     * whether or not the write worked.
     */
    public static File saveBitmap(String dir,String keyname ,Bitmap bitmap , boolean recycled) {
        File back = null;
        if(bitmap  == null){
            return back;
        }
        Log.e("Imageloader", "保存图片");
        File f = new File(dir, keyname);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // PNG is lossless, so the quality value 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            back = f;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (recycled && bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return back;
    }

    public static Observable<File> saveBitmapObservable(final Bitmap bitmap,final String dir,final String fileName){
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) {
               // Recycling is always requested, so the caller must not draw or reuse the bitmap
               // once subscribed; the write runs on Schedulers.io.
               File file =  saveBitmap(dir,fileName,bitmap,true);
               if(file != null){
                   emitter.onNext(file);
               }else {
                   emitter.onError(new Throwable("file is null"));
               }
            }
        }).subscribeOn(Schedulers.io()).share();
    }
}
