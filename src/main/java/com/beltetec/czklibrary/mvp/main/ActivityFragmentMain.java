/*
 * Hosts FragmentMain and runs start-up work that needs storage write permission: an app update
 * check and, for a logged-in user, loading the account amount through the pay presenter. findViews
 * looks up the fragment, disables swipe-back and registers with NetworkMonitor, and uiDestroy
 * unregisters, so these two must stay paired. A back press goes to the fragment first. If the
 * fragment does not consume it, a second press within one second is needed to finish the activity.
 */
package com.beltetec.czklibrary.mvp.main;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.mvp.pay.BasePayActivity;
import com.beltetec.czklibrary.update.cbdata.CbUpdateData;
import com.beltetec.czklibrary.update.check.UpdateCheckTask;
import com.beltetec.czklibrary.update.check.UpdateDispatcher;
import com.beltetec.lib.net.NetChangeListener;
import com.beltetec.lib.net.NetworkMonitor;
import com.beltetec.lib.util.PermissionUtils;

/** 主界面， 显示 fragment_main
 */
public class ActivityFragmentMain  extends BasePayActivity
        implements NetChangeListener {

    /**
     * Found by id in findViews. onBackPressed dereferences it, so the layout must contain
     * R.id.fragment_main.
     */
    private FragmentMain mainFragment;
    private long lastBackTime = 0;


    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_fragment_main;
    }

    @Override
    protected void findViews() {
        mainFragment = (FragmentMain)getSupportFragmentManager()
                .findFragmentById(R.id.fragment_main);
        setSwipeBackEnable(false);
        NetworkMonitor.getInstance().add(this);
    }

    @Override
    public void onBackPressed() {

        // True means the fragment used the press to hide the keyboard or its catalog overlay, so
        // the exit logic is skipped.
        if(mainFragment.isCacheEnabled()){
            return;
        }

        long val = System.currentTimeMillis();
        // Example: a first press at 5000 ms stores the time and shows the toast. A second press at
        // 5800 ms gives 800 < 1000 and finishes. Because lastBackTime starts at 0, the very first
        // press never finishes.
        if(val-lastBackTime<1000){
            finish();
            return;
        }
        lastBackTime = val;
        showToast(getString(R.string.czk_exit_app_again));
    }

    @Override
    protected void initComponents() {

    }

    @Override
    protected void onViewClick(View view, int viewId) {

    }
    @Override
    protected void doBusiness() {
        boolean hasPermission = PermissionUtils.hasPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});

        if( hasPermission){
            checkAppUpdate();

            loadPayState();

        }else{
            // Request code 120 is matched in onActivityResult, which runs doBusiness again once the
            // permission is granted.
            PermissionUtils.requestPermissions(context,
                    120, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }

    }

    protected void loadPayState() {
        // Guests skip the amount request.
        if(!isUserLogin()){
            return;
        }
        getPayPresenter().loadUserAmount();
    }



    /**
     * 同时检查更新
     */
    private void checkAppUpdate(){
        // The result is observed on the main thread because dispatchUpdate is given this activity.
        // The error consumer is empty, so a failed check leaves the screen unchanged.
        UpdateCheckTask.checkUpdate()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<CbUpdateData>() {
                    @Override
                    public void accept(CbUpdateData cbUpdateData) {
                        UpdateDispatcher
                                .dispatchUpdate(cbUpdateData, ActivityFragmentMain.this,false);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike ActivityMain, this reruns only when the result code is RESULT_OK.
        if(120==requestCode && resultCode==RESULT_OK){
            doBusiness();
        }
    }


    @Override
    protected void uiDestroy() {
        NetworkMonitor.getInstance().remove(this);
    }

    @Override
    public void onNetChange(int netStatus, int lastNetStatus, long lastTime) {

    }
}
