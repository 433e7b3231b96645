/*
 * Settings screen that shows the current version name and the size of the temp storage directory,
 * and lets the user clear caches, check for updates, open the about screen or pick a theme. Every
 * click is routed through onViewClick, and background work runs as RxJava chains handed to
 * addSubscription. Clearing swaps the size label for the spinner and runs the clear on a new
 * thread. The result arrives on the main thread two seconds later, and refreshCacheSize then
 * measures the temp directory again and swaps the label back. The checkingUpdate flag stops a
 * second update check from starting while one is still waiting for its result or error.
 */
package com.beltetec.czklibrary.mvp.set;

import android.view.View;
import android.widget.TextView;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.AppInfo;
import com.beltetec.czklibrary.config.FormatUtil;
import com.beltetec.czklibrary.config.StorageDirs;
import com.beltetec.czklibrary.config.util.FileUtil;
import com.beltetec.czklibrary.task.CallableSource;
import com.beltetec.czklibrary.ui.acitivity.base.BaseRxMainActivity;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.ui.dialog.AppThemeDialog;
import com.beltetec.czklibrary.update.check.UpdateCheckTask;
import com.beltetec.czklibrary.update.check.UpdateDispatcher;
import com.beltetec.czklibrary.update.check.UrlConfigLoader;
import com.beltetec.czklibrary.update.cbdata.CbUpdateData;
import com.beltetec.czklibrary.view.CircleRunImageView;

import java.util.concurrent.TimeUnit;

public class ActivitySet extends BaseRxMainActivity{
    private CircleRunImageView loadingView;
    private TextView versionNameView;
    private TextView cacheSizeView;
    /**
     * Set before an update check starts and cleared in both the result and error handlers of
     * checkUpdate; while it is true, taps on the update row do nothing.
     */
    private boolean checkingUpdate = false; //是否正在检查更新

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_app_set;
    }

    @Override
    protected void findViews() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.czk_title_set);

        loadingView = findViewById(R.id.iv_loading);
        // The spinner starts hidden; clearCache shows it and either handler in refreshCacheSize
        // hides it again.
        loadingView.setVisibility(View.GONE);

        versionNameView = findViewById(R.id.tv_version_name);
        cacheSizeView = findViewById(R.id.tv_cache_size);

        // The version name fills the placeholder of the format string resource.
        String versionName =  String.format(getString(R.string.czk_current_version_name), AppInfo.getVersionName());
        versionNameView.setText(versionName);
    }

    @Override
    protected void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.cl_clear_cache).setOnClickListener(this);
        findViewById(R.id.cl_check_update).setOnClickListener(this);
        findViewById(R.id.cl_about_app).setOnClickListener(this);
        findViewById(R.id.cl_app_theme).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view, int viewId) {
        if(viewId == R.id.iv_back){
            onBackPressed();
        }else if(viewId == R.id.cl_check_update){
            checkUpdate();
        }else if(viewId == R.id.cl_about_app){
            ActivityNavigator.openAbout(context);
        }else if(viewId == R.id.cl_app_theme){
            showThemeDialog();
        } else if(viewId == R.id.cl_clear_cache){
            clearCache();
        }

    }

    // 显示主题选择对话框
    private void showThemeDialog() {
       AppThemeDialog.showDialog(this, (dialog, t) -> {
            AppContext.getInstance().setTheme(t);//设置主题
            applyTheme();
            dialog.dismiss();
        });
    }

    // 清除缓存
    private void clearCache() {
        // The size label and spinner swap places here, and only refreshCacheSize swaps them back.
        loadingView.setVisibility(View.VISIBLE);
        cacheSizeView.setVisibility(View.GONE);
        // The delay holds the result for two seconds after the clear finishes, so the spinner
        // stays up at least that long before the size is measured again.
        addSubscription(Observable
           .create(new CallableSource() {
               @Override
               public Object load() {
                   return doClearCache();
               }

               // Clears the web cache and the image loader's memory cache, then returns true, so
               // the emitted value is constant.
               public Boolean doClearCache(){
                   UrlConfigLoader.clearWebCache();
                   getImageLoader().clearMemoryCache();//图片清除
                   return true;
               }
           })
           .delay(2L, TimeUnit.SECONDS)
           .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
           .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
           .subscribe(new Consumer() {
               @Override
               public void accept(Object o) {
                   handleResult((Boolean) o);
               }

               // The boolean is not read; the point is to measure the size again after clearing
               // and confirm with a message.
               public void handleResult(Boolean result) {
                   refreshCacheSize();
                   showMessage(getString(R.string.czk_clear_cache_ok));
               }
           }, new Consumer() {
               @Override
               public void accept(Object o) {
                   handleError((Throwable) o);
               }

               public void handleError(Throwable throwable) {

               }
           }));

    }

    // 检查更新
    private void checkUpdate() {
        // Guards against overlapping checks: a second tap while one is in flight is ignored.
        if (!checkingUpdate) {
            checkingUpdate = true;
            addSubscription(UpdateCheckTask.checkUpdate()
               .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
               .subscribe(new Consumer() {
                   @Override
                   public void accept(Object o) {
                       handleResult((CbUpdateData) o);
                   }

                   public void handleResult(CbUpdateData cbUpdateData) {
                       // The update result is handed to the dispatcher along with this activity.
                       UpdateDispatcher.dispatchUpdate(cbUpdateData, ActivitySet.this,true);
                       // Reset only after dispatch, so the next tap can start a fresh check.
                       checkingUpdate = false;
                   }
               }, new Consumer() {
                   @Override
                   public void accept(Object o) {
                        handleError((Throwable) o);
                   }

                   public void handleError(Throwable throwable) {
                       // A failed check shows the error text and releases the guard, so the user
                       // can retry.
                       showMessage(throwable.getMessage());
                       checkingUpdate = false;
                   }
               }));
        }
    }

    /**
     * Measures the temp directory on a new thread and shows the formatted size on the main thread;
     * both paths restore the label and hide the spinner.
     */
    private void refreshCacheSize(){
        addSubscription(Observable
          .create(new CallableSource() {
              @Override
              public Object load() {
                  return loadSize();
              }

              public Long loadSize(){
                  return FileUtil.getFileSize(StorageDirs.getTempDir());
              }
          })
          .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(new Consumer() {
              @Override
              public void accept(Object o) {
                  handleResult((Long) o);
              }

              public void handleResult(Long result) {
                  cacheSizeView.setVisibility(View.VISIBLE);
                  loadingView.setVisibility(View.GONE);
                  cacheSizeView.setText(FormatUtil.formatFileSize(result.longValue()));
              }
          }, new Consumer() {
              @Override
              public void accept(Object o) {
                  handleError((Throwable) o);
              }

              public void handleError(Throwable throwable) {
                  cacheSizeView.setVisibility(View.VISIBLE);
                  loadingView.setVisibility(View.GONE);
                  // If measuring fails, a fixed zero text is shown instead of leaving the label
                  // blank.
                  cacheSizeView.setText("0M");
              }
          }));
    }


    @Override
    protected void doBusiness() {
        // Measures the size once when the screen starts, so the label is filled before any clear.
        refreshCacheSize();
    }

    @Override
    protected void uiDestroy() {

    }
}
