/*
 * Main lock screen activity. It shows above the keyguard and hosts a two-page ViewPager, with
 * MainFragment first and ShortcutFragment second. Its background comes from locally cached lock
 * images, which it cycles through one per load. Scrolling away from the first page sets the alpha
 * of an overlay background. doBusiness builds the pager and starts image loading, and a handler
 * message can check storage permission and then reload. The back key is consumed without closing
 * the screen.
 */
package com.beltetec.lock.ui.main;

import android.Manifest;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.WindowManager;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.beltetec.lib.util.PermissionUtil;
import com.beltetec.library.viewpager.fragment.FragmentAdapter;
import com.beltetec.lock.R;
import com.beltetec.lock.data.cbdata.CbPicArraData;
import com.beltetec.lock.network.ApiClient;
import com.beltetec.lock.network.UrlConfig;
import com.beltetec.lock.storage.LockStorage;
import com.beltetec.lock.ui.base.BaseLockActivity;
import com.beltetec.lock.ui.fragment.MainFragment;
import com.beltetec.lock.ui.fragment.ShortcutFragment;
import com.beltetec.lock.view.LockAlphaImageView;
import com.beltetec.lock.view.LockHdImageView;

import java.io.File;
import java.util.List;

/**
 * Desc: 锁屏主界面
 */
public class ActivityLockMain extends BaseLockActivity {

    /**
     * Message code that makes the handler run checkStoragePermission.
     */
    private static final int MSG_CHECK_PERMISSION = 1;
    /**
     * Request code sent with the storage permission request.
     */
    private static final int PERMISSION_REQUEST_CODE = 120;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so checkStoragePermission runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_PERMISSION:
                    checkStoragePermission();
                    break;
                default:
                    break;

            }
        }
    };

    //界面相关
    private ViewPager viewPager;
    /**
     * Full background image. It receives the same file as alphaBackground in showPic.
     */
    private LockHdImageView hdBackground;
    /**
     * Overlay background whose alpha follows the scroll offset of the first page.
     */
    private LockAlphaImageView alphaBackground;

    //布局
    private FragmentAdapter adapter;
    //data
    private List<File> localPics;//锁屏锁键的图片，本地缓存的

    /**
     * The flags added here take effect only because BaseLockActivity.onCreate calls setupWindow
     * before setContentView. FLAG_SHOW_WHEN_LOCKED puts this activity above the keyguard, and
     * FLAG_DISMISS_KEYGUARD dismisses a keyguard that is not secure.
     */
    @Override
    protected void setupWindow() {//必须在setContentView 之前调用 才有效
        super.setupWindow();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.lock_activity_main;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_lock_main);
        hdBackground = (LockHdImageView) findViewById(R.id.hdiv_lock_bg);
        alphaBackground = (LockAlphaImageView) findViewById(R.id.hdiv_lock_alpha_bg);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i("ActivityLockMain","position:"+position+";positionOffset:"+positionOffset+";positionOffsetPixels:"+positionOffsetPixels);
                // While page 0 is scrolling, positionOffset runs from 0 to 1 as page 1 slides in,
                // so the overlay fades in. For example, halfway gives alpha 0.5. At other
                // positions the alpha keeps its last value.
                if (position == 0) {
                    alphaBackground.setAlpha(positionOffset);
                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void initViewListener() {
    }

    @Override
    protected void doBusiness() {
        // The order of addFragment fixes the page indices: MainFragment is 0 and ShortcutFragment
        // is 1. The position check in onPageScrolled relies on this.
        adapter = new FragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(createMainFragment());
        adapter.addFragment(new ShortcutFragment());
        viewPager.setAdapter(adapter);

        loadRemotePics();
    }

    private MainFragment createMainFragment() {
        MainFragment mainFragment = new MainFragment();
        mainFragment.setCallback(new MainFragment.Callback() {

        });
        return mainFragment;
    }

    private void checkStoragePermission() {
        // If the permission is already granted, pictures are loaded again. Otherwise the
        // permission is requested under PERMISSION_REQUEST_CODE.
        if (PermissionUtil.hasPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            loadRemotePics();
        } else {
            //请求权限
            PermissionUtil.requestPermissions(activity, PERMISSION_REQUEST_CODE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    private void loadNextPic() {
        // getNextFile runs on an io thread and showPic on the main thread. When there are no
        // cached pictures, getNextFile returns null; RxJava 2 turns a null onNext into an error,
        // the empty error consumer absorbs it, and the background stays as it was.
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e) {
                e.onNext(getNextFile());
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        showPic(file);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });

    }

    private void showPic(File file) {
        hdBackground.setImageFile(file);
        alphaBackground.setImageFile(file);
    }

    private void loadRemotePics() {
        // Shows a cached picture first, then asks the API for picture data. Only the first entry's
        // pic_url_1 becomes a full URL that is passed to onPicUrl. An empty list or a failed
        // request does nothing more, and which thread the callbacks use depends on fetchPicArray.
        loadNextPic();
        ApiClient.fetchPicArray(1)
                .subscribe(new Consumer<List<CbPicArraData.DataBean.PicArrBean>>() {
                    @Override
                    public void accept(List<CbPicArraData.DataBean.PicArrBean> picArrBeen) {
                        if (picArrBeen.size() > 0) {
                            onPicUrl(UrlConfig.getImageUrl(picArrBeen.get(0).getPic_url_1()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    private void onPicUrl(String s) {
    }

    /**
     * Rotation counter. It grows only when a file is returned and is never reset, because the
     * modulo in getNextFile keeps the index in range.
     */
    private int picIndex = 0;

    //轮流显示图片
    public File getNextFile() {
        // The list comes from the cache in getLocalPics, so files added to storage later are not
        // seen while localPics stays set.
        List<File> localPics = getLocalPics();
        // The modulo picks the file. With three files, successive calls use indices 0, 1, 2, 0 and
        // so on.
        File currFile = localPics.isEmpty() ? null : localPics.get(picIndex % localPics.size());
        if (currFile != null) {
            picIndex++;
        }
        return currFile;
    }

    public List<File> getLocalPics() {
        // Loads the list on the first call only. Because only null triggers a load, an empty
        // result is also kept for good.
        if (localPics == null) {
            localPics = LockStorage.listLockFiles();
        }
        return localPics;
    }


    @Override
    protected void uiDestroy() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Overriding without calling super stops the back key from closing the lock screen.
     */
    @Override
    public void onBackPressed() {
    }
}
