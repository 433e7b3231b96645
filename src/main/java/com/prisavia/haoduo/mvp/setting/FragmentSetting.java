/*
 * Settings screen. The browse-mode, push, transform and download-target controls are set from
 * PrefSettings when listeners are attached, and each change is written back. Other rows open
 * screens, clear the image cache, check for updates, or log in and out. Asynchronous results are
 * observed on the main thread before they touch views. A transform change sends bus code 106 so
 * the hosting activity reapplies its theme. onResume refreshes the login label and the download
 * path, so changes made in the login or file browser screens show on return.
 */
package com.prisavia.haoduo.mvp.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prisavia.haoduo.base.HDApplication;
import com.prisavia.haoduo.data.ErrorMessages;
import com.prisavia.haoduo.data.cbentity.CbAppUpdateData;
import com.prisavia.haoduo.format.AppInfo;
import com.prisavia.haoduo.format.BaiduHelper;
import com.prisavia.haoduo.format.FormatUtils;
import com.prisavia.haoduo.format.PrefSettings;
import com.prisavia.haoduo.format.StoragePaths;
import com.prisavia.haoduo.format.UserSession;
import com.prisavia.haoduo.function.ImageActions;
import com.prisavia.haoduo.mvp.model.AppUpdateModel;
import com.prisavia.haoduo.ui.dialog.AppUpdateDialog;
import com.prisavia.haoduo.ui.fragment.base.BaseFragment;
import com.prisavia.haoduo.ui.navigation.ActivityNavigator;
import com.beltetec.library.ui.util.MarketUtils;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import lon.ei.acncb.R;

import oacg.com.rxbus.RxBus;

public class FragmentSetting extends BaseFragment implements SettingView {
	private CheckBox browserModeCheck;
	private CheckBox pushCheck;
	private CheckBox transformCheck;
	private TextView versionText;
	private TextView cacheSizeText;
	private TextView loginText;
	private TextView pathText;
	/**
	 * Only looks up views; initViewListener reads every field assigned here, so these assignments
	 * must come first.
	 */
	@Override
	public void initView(View rootView) {
		browserModeCheck = (rootView.findViewById(R.id.cb_browser_mode));
		pushCheck = (rootView.findViewById(R.id.cb_push));
		transformCheck = (rootView.findViewById(R.id.cb_transform));
		versionText = (rootView.findViewById(R.id.tv_version_name));
		cacheSizeText = (rootView.findViewById(R.id.tv_cache_size));
		loginText=rootView.findViewById(R.id.tv_set_inf_exit);
		pathText=rootView.findViewById(R.id.tv_path);
		downloadGroup=rootView.findViewById(R.id.rg_download);
		systemRadio=rootView.findViewById(R.id.rb_system);
		customRadio=rootView.findViewById(R.id.rb_custom);
	}

	@Override
	public void initViewListener(View rootView) {
		rootView.findViewById(R.id.ll_clear).setOnClickListener(this);
		rootView.findViewById(R.id.ll_update).setOnClickListener(this);
		rootView.findViewById(R.id.tv_lock_setting).setOnClickListener(this);
		rootView.findViewById(R.id.tv_feedback).setOnClickListener(this);
		rootView.findViewById(R.id.tv_find_back).setOnClickListener(this);
		rootView.findViewById(R.id.tv_about).setOnClickListener(this);
		rootView.findViewById(R.id.tv_set_inf_change_pass).setOnClickListener(this);
		rootView.findViewById(R.id.tv_set_inf_exit).setOnClickListener(this);
		rootView.findViewById(R.id.tv_change_path).setOnClickListener(this);

		// Checked states are restored before listeners are attached, so restoring them does not
		// fire the setters with their toasts, event reports and push registration.
		browserModeCheck.setChecked(isBrowserMode());
		pushCheck.setChecked(isPushEnabled());
		transformCheck.setChecked(isTransformEnabled());


		browserModeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				setBrowserMode(isChecked);
			}
		});
		pushCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				setPushEnabled(isChecked);
			}
		});
		transformCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				setTransformEnabled(isChecked);
			}
		});

		// Same ordering: the radio is set before the group listener exists, so the stored value is
		// not written back.
		if(isSystemDownload()){
			systemRadio.setChecked(true);
		}else {
			customRadio.setChecked(true);
		}

		downloadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other id is ignored and no preference is written.
				if(checkedId==R.id.rb_system){
					setDownloadToSystem(true);
				}else if(checkedId==R.id.rb_custom){
					setDownloadToSystem(false);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen, picking up login and path changes made elsewhere.
		refreshLoginState();
	}

	@Override
	public void onViewClick(View v,int id) {
		switch (id) {
		case R.id.ll_clear:
			BaiduHelper.reportEvent(getContext(), "event92","点击设置页-清理缓存");
			clearCache();
			break;
			case R.id.tv_change_path:
				openPathSettings();
				break;

		case R.id.ll_update:
			BaiduHelper.reportEvent(getActivity(), "event95","点击检查更新");
			checkUpdate();
			break;
		case R.id.tv_find_back:
			ActivityNavigator.openFindBackInfo(getActivity());
			break;
		case R.id.tv_lock_setting:
			ActivityNavigator.openLockSetting(getActivity());
			break;
		case R.id.tv_feedback:
			BaiduHelper.reportEvent(getContext(), "event96","点击意见反馈");
			openFeedback();
			break;
		case R.id.tv_about:
			BaiduHelper.reportEvent(getContext(), "event98","点击关于");
			openAbout();
			break;
		case R.id.tv_set_inf_change_pass:
			changePassword();
			break;
		case R.id.tv_set_inf_exit:
			logoutOrLogin();
			break;
		}
	}

	private void openPathSettings(){
		// The folder browser is offered only in custom mode; in system-album mode there is no path
		// to pick, so a toast explains the current setting.
		if(customRadio.isChecked()){
			BaiduHelper.reportEvent(getContext(), "event93","savetosdcard");
			ActivityNavigator.openFileBrowser(getActivity());
		}else {
			BaiduHelper.reportEvent(getContext(), "event93","savetosystem");
			showToast("当前设置为保存到系统相册");
		}
	}

	@Override
	public void doBusiness() {
		// Fills in the version label and starts the asynchronous cache-size read.
		versionText.setText("v"+AppInfo.getVersionName());
		refreshCacheSize();
	}


	private void refreshPathText(){
		File dir=StoragePaths.getDownloadDir();
		pathText.setText(dir.getAbsolutePath());
	}

	@Override
	public void loadError(String message) {
		showToast(message);
	}

	
	@Override
	public int getLayoutRes() {
		return R.layout.new_fragment_ui_setting;
	}

	/**
	 * The loading indicator is hidden on both success and error. A true result counts as a
	 * successful clear and triggers a new size read; false shows the failure toast.
	 */
	public void clearCache() {
		showLoading(false);
		ImageActions.initImageLoader()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						onCacheCleared(aBoolean);
					}

					public void onCacheCleared(Boolean aBoolean) {
						hideLoading();
						if (aBoolean) {
							showToast("缓存清理成功");
							refreshCacheSize();
						} else {
							showToast("缓存清理失败");
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						onCacheClearError(throwable);
					}

					public void onCacheClearError(Throwable throwable) {
						hideLoading();
						showToast("缓存清理失败");
					}
				});
	}

	/**
	 * The byte count is formatted by FormatUtils; on error the label shows 0B instead of a stale
	 * size.
	 */
	public void refreshCacheSize() {
		ImageActions.getCacheSize()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(Long aLong) throws Exception {
						onCacheSize(aLong);
					}

					public void onCacheSize(Long aLong) {
						cacheSizeText.setText(FormatUtils.formatFileSize(aLong));
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						onCacheSizeError(throwable);
					}

					public void onCacheSizeError(Throwable throwable) {
						cacheSizeText.setText("0B");
					}
				});
	}

	private RadioGroup downloadGroup;
	private RadioButton systemRadio;
	private RadioButton customRadio;

	public void setDownloadToSystem(boolean b) {
		// Only stores the choice; the path label is refreshed separately in refreshLoginState.
		PrefSettings.setSystemAlbumEnabled(b);
	}

	private boolean isSystemDownload(){
		return PrefSettings.isSystemAlbumEnabled();
	}

	public void setBrowserMode(boolean b) {
		// The event is reported on every toggle, before the preference is written.
		BaiduHelper.reportEvent(getContext(), "event94", "点击图片浏览模式切换");
		PrefSettings.setBrowserEnabled(b);
		if(b){
			showToast("浏览模式开启");
		}else{
			showToast("大图模式开启");
		}
	}
	
	private boolean isBrowserMode(){
		return PrefSettings.isBrowserEnabled();
	}
	

	public void setPushEnabled(boolean b) {
		PrefSettings.setPushEnabled(b);
		// Push registration is redone with the application context and the new state each time the
		// box changes.
		HDApplication.registerXG(getActivity().getApplicationContext(), b);
	}
	
	private boolean isPushEnabled(){
		return PrefSettings.isPushEnabled();
	}

	public void setTransformEnabled(boolean b) {
		PrefSettings.setTransEnabled(b);
		// 106 matches the BusSubscribe code in ActivityAppSetting, which calls initTheme on the
		// main thread.
		RxBus.get().send(106);
	}
	
	private boolean isTransformEnabled(){
		return PrefSettings.isTransEnabled();
	}

	public void checkUpdate() {
		showToast("正在检查更新");
		AppUpdateModel.fetchAppUpdate()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<CbAppUpdateData>() {
					@Override
					public void accept(CbAppUpdateData cbAppUpdateData) throws Exception {
						onUpdateInfo(cbAppUpdateData);
					}

					public void onUpdateInfo(CbAppUpdateData cbAppUpdateData) {
						// The response can arrive after the fragment is detached, when getActivity
						// and getString cannot be used.
						if (!isAdded()) {
							return;
						}
						// A channel alert takes precedence: is_channel_alert 1 opens the store
						// page for this package, otherwise is_alert 1 shows the update dialog, and
						// any other values show the no-update message.
						if (cbAppUpdateData.getIs_channel_alert() == 1) {
							MarketUtils.openMarket(getActivity(), getActivity().getPackageName());
						} else if (cbAppUpdateData.getIs_alert() == 1) {
							AppUpdateDialog.newInstance(getActivity(), cbAppUpdateData);
						} else {
							showToast(getString(R.string.noupdataversion));
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						onUpdateError(throwable);
					}

					public void onUpdateError(Throwable throwable) {
						if (!isAdded()) {
							return;
						}
						// The toast text comes from ErrorMessages.orNetworkError, given the
						// no-update string.
						showToast(ErrorMessages.orNetworkError(getString(R.string.noupdataversion)));
					}
				});
	}

	public void openFeedback() {
		ActivityNavigator.openFeedback(getActivity());
	}

	public void openAbout() {
		ActivityNavigator.openAboutUs(getActivity());
	}

	public void changePassword() {
		// A user who is not logged in is sent to login instead.
		if (isLogin()) {
			ActivityNavigator.openChangePassword(getActivity());
		}else {
			ActivityNavigator.openLogin(getActivity());
		}
	}

	public void logoutOrLogin() {
		BaiduHelper.reportEvent(getContext(), "event99","点击登录或退出登录");
		// Logout updates the label at once; the login path relies on onResume to update it after
		// returning.
		if (isLogin()) {
			UserSession.logout();
			refreshLoginState();
		}else {
			ActivityNavigator.openLogin(getActivity());
		}
	}

	private void refreshLoginState() {
		if (isLogin()) {
			loginText.setText("退出登录");
		}else {
			loginText.setText("立即登录");
		}
		refreshPathText();
	}
}
