/*
 * Lists the installed apps that are not system apps and shows up to four of them in a shortcut
 * row. onViewCreated binds the row container. onActivityCreated then starts loadShortcuts, which
 * builds the app list on a new thread and hands it to the main thread. There showShortcuts fills
 * the leading children of the container. An error while building the list is swallowed, and the
 * row stays as it was.
 */
package com.beltetec.lock.ui.fragment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.beltetec.lib.util.MessageUtil;
import com.beltetec.library.ui.framwork.BaseFragment;
import com.beltetec.lock.R;
import com.beltetec.lock.data.ShortcutData;
import com.beltetec.lock.view.ShortCutImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 快捷方式的fragment
 */
public class ShortcutFragment extends BaseFragment {

    /**
     * Row whose leading children are expected to be ShortCutImageView instances. It is bound in
     * onViewCreated and read only by showShortcuts.
     */
    private ViewGroup shortcutContainer;

    @Override
    public int getLayoutRes() {
        return R.layout.lock_news_fragment;
    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public void initViewListener(View rootView) {

    }

    @Override
    public void onViewClick(View v, int id) {
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void uiDestroy() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shortcutContainer = view.findViewById(R.id.ll_shortcut);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so shortcutContainer is already bound when results reach
        // showShortcuts.
        loadShortcuts();
    }

    @Override
    protected void displayMessage(String msg) {
        MessageUtil.show(getContext(), msg);
    }

    private void loadShortcuts() {
        // Listing packages and loading icons run off the main thread. The emitter sends one list
        // and never signals completion.
        Observable.create(new ObservableOnSubscribe<List<ShortcutData>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ShortcutData>> e) {
                e.onNext(getShortcuts());
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ShortcutData>>() {
                    @Override
                    public void accept(List<ShortcutData> shortcutDatas) {
                        showShortcuts(shortcutDatas);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    private void showShortcuts(List<ShortcutData> shortcutDatas) {
        // A null list is skipped. Only as many views as both the list size and the cap of four
        // allow are filled. For example, six apps fill children 0 to 3, while two apps fill
        // children 0 and 1 and leave the rest unchanged.
        if (shortcutDatas != null) {
            int size = shortcutDatas.size();
            for (int i = 0; i < 4 && i < size; i++) {
                // getChildAt returns null past the last child, and the check below skips that
                // case. A child that is not a ShortCutImageView would fail this cast.
                ShortCutImageView imageView = (ShortCutImageView) shortcutContainer.getChildAt(i);
                if (imageView != null) {
                    imageView.setShortcutData(shortcutDatas.get(i));
                }
            }
        }
    }

    public List<ShortcutData> getShortcuts() {
        // Runs on the background thread and needs getActivity() to be non-null, so the fragment
        // must still be attached at that point.
        PackageManager packageManager = getActivity().getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        List<ShortcutData> list = new ArrayList<>();
        // The list keeps the order given by getInstalledPackages. A package is kept only when its
        // ApplicationInfo flags lack FLAG_SYSTEM.
        for (PackageInfo packageInfo : packageInfoList) {

            //过滤系统自带的程序
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                ShortcutData shortcutData = new ShortcutData();
                shortcutData.setAppIcon(packageInfo.applicationInfo.loadIcon(packageManager));
                shortcutData.setAppLabel(packageInfo.applicationInfo.loadLabel(packageManager).toString());
                shortcutData.setPackageName(packageInfo.packageName);
                shortcutData.setVersionName(packageInfo.versionName);
                shortcutData.setVersionCode(packageInfo.versionCode);
                // getLaunchIntentForPackage returns null for a package with no launcher entry, so
                // the stored intent can be null.
                shortcutData.setIntent(packageManager.getLaunchIntentForPackage(packageInfo.packageName));
                list.add(shortcutData);
                System.out.println("getShortCut," + " packageInfo=" + packageInfo.packageName);
            }
        }
        return list;
    }

}
