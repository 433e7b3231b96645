/*
 * Hosts the login, register and password-reset screens in one activity, swapping fragments in
 * R.id.fl_fragments and returning to the start screen on back. Each fragment reports user actions
 * through a listener built here. This activity validates the input with the BaseLoginUi helpers,
 * sends the request through OacgUaaManage and maps the error code to a toast. A successful login
 * or registration starts a user-info request whose callbacks post to the handler, and once
 * initDone and userInfoReady are both set the activity finishes 300 ms later. Third-party login
 * authorizes through ShareManager and then sends the returned token through the same result path.
 */
package com.beltetec.library.comic.mvp.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.beltetec.base.utils.base.PhoneUtils;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.util.ComicNavigator;
import com.beltetec.oacguaa.callback.UserCallBackErrorCode;
import com.beltetec.oacguaa.callback.UserCallBackTips;
import com.beltetec.oacguaa.listener.OnSubResultListener;
import com.beltetec.oacguaa.sdk.OacgUaaManage;
import com.beltetec.oacguaa.sdk.ParamKey;
import com.beltetec.third.ShareManager;
import com.beltetec.third.callback.AuthCallback;
import com.beltetec.third.share.AuthAction;
import com.beltetec.third.share.QqShare;
import com.beltetec.third.share.ShareConfig;
import com.beltetec.third.share.WeChatShare;
import com.beltetec.third.data.QQAuthorizationData;
import com.beltetec.third.data.WeiXinAuthorizationData;

import comic.qingman.request.manager.ConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录 注册 重置密码 主界面
 */
public class ActivityComicUserLogin extends BaseLoginUi {

	/**
	 * Screen types used by switchFragment and the login_type extra; initData replaces any other
	 * value with fragment_type_login.
	 */
	public static final int fragment_type_login = 11;
	public static final int fragment_type_register = 12;
	public static final int fragment_type_find_pwd = 13;

	/**
	 * Provider codes that LoginFragment passes to onThirdLogin. They reuse the numbers 11 to 13 of
	 * the screen types but are only compared with each other in loginWithThirdPart, which has no
	 * case for SINA.
	 */
	public static final int QQ = 11;
	public static final int WECHART = 12;
	public static final int SINA = 13;

	/**
	 * Fragment shown in the container, or null before the first switchFragment call.
	 */
	private Fragment currentFragment;
	private final int MSG_FINISH = 106;
	private final int MSG_UNUSED_B = 104;
	private final int MSG_UNUSED_C = 105;
	/**
	 * Created without a Looper, so it binds to the thread that builds the activity; request
	 * callbacks post here so the flag changes and the finish run on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ActivityComicUserLogin.this.dispatchMessage(msg);
		}
	};

	/**
	 * MSG_UNUSED_B marks initialization done and MSG_UNUSED_C marks user info ready; each sets its
	 * flag and then checks whether both flags are now set.
	 */
	protected void dispatchMessage(Message msg) {
		switch (msg.what) {
		case MSG_FINISH:
			finishWithResult();
			break;
		case MSG_UNUSED_B:
			initDone = true;
			finishIfReady();
			break;
		case MSG_UNUSED_C:
			userInfoReady = true;
			finishIfReady();
			break;
		default:
			break;
		}
	}

	/**
	 * After a registration the activity just closes; after a login it sets result code 1101 with
	 * login_state true before leaving.
	 */
	private void finishWithResult() {
		if (registered) {
			finish();
		} else {
			Intent data = new Intent();
			data.putExtra("login_state", true);
			setResult(1101, data);
			onBackPressedWithResult();
		}
	}

	/**
	 * Set true by onRegisterResult and false by onLoginResult before the user-info request starts;
	 * finishWithResult reads it to pick the exit path.
	 */
	private boolean registered;// 有无注册
	private boolean initDone; // 是否初始化完成
	/**
	 * Set true by onInitReady before the user-info request, so in practice only initDone still
	 * gates finishIfReady.
	 */
	private boolean userInfoReady;
	private boolean thirdPartyBusy; // 第三方登录处理中
	private boolean pinSending; // 验证码发送中
	/**
	 * Start screen, taken from saved state or the intent; back presses return here.
	 */
	private int loginType = -1;
	/**
	 * Type of currentFragment, compared with loginType in onBackPressed.
	 */
	private int currentType = -1;

	@Override
	public boolean initData(Bundle savedInstanceState) {
		// Saved state takes priority over the intent, so a recreated activity keeps its start
		// screen.
		if (savedInstanceState != null) {
			loginType = savedInstanceState.getInt("login_type", -1);
		} else {
			loginType = getIntent().getIntExtra("login_type", -1);
		}
		// For example, login_type 99 or a missing extra (-1) becomes 11, the login screen.
		if (!isValidLoginType(loginType)) {
			loginType = fragment_type_login;
		}
		return super.initData(savedInstanceState);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the start type is saved; after recreation the shown screen is rebuilt from
		// loginType.
		outState.putInt("login_type", loginType);
		super.onSaveInstanceState(outState);
	}

	private boolean isValidLoginType(int loginType) {
		return loginType == fragment_type_login || loginType == fragment_type_find_pwd
				|| loginType == fragment_type_register;
	}

	private void switchFragment(int type) {

		android.support.v4.app.FragmentTransaction trs = getSupportFragmentManager().beginTransaction();
		// Animations are set only when replacing an existing fragment, so the first screen appears
		// without one.
		if (currentFragment != null) {
			trs.setCustomAnimations(R.anim.fragment_add, R.anim.fragment_exit);
		}
		Fragment fragment = null;
		if (type == fragment_type_login) {
			fragment = getUserLoginFragment();
		} else if (type == fragment_type_register) {
			fragment = getUserRegisterFragment();
		} else if (type == fragment_type_find_pwd) {
			fragment = getUserFindPwdFragment();
		}
		// The factory methods return a new instance on each call, so this test passes even when
		// the same type is requested again.
		if (fragment != currentFragment) {
			// The first fragment is added; later ones remove the old fragment so only one sits in
			// fl_fragments. commitAllowingStateLoss lets the switch run even after state has been
			// saved.
			if (currentFragment == null) {
				trs.add(R.id.fl_fragments, fragment).commitAllowingStateLoss();
			} else {
				if (!fragment.isAdded()) {
					trs.remove(currentFragment).add(R.id.fl_fragments, fragment).commitAllowingStateLoss();
				} else {
					trs.remove(currentFragment).show(fragment).commitAllowingStateLoss();
				}
			}
			currentFragment = fragment;
			currentType = type;
		}
	}

	/**
	 * 200 is the success code that onSucceed passes directly. Other codes come from
	 * UserCallBackErrorCode and pick a toast: 24 means network, 3 means the account exists, 20
	 * means a bad verify code, and anything else shows a generic failure.
	 */
	private void onRegisterResult(int errcode) {
		if (errcode == 200) {
			registered = true;
			onInitReady();
		} else {
			hideLoading();
			if (errcode == 24) {
				showToastRes(com.beltetec.library.comic.R.string.network_disconnected);
			} else if (errcode == 3) {
				showToastRes(com.beltetec.library.comic.R.string.user_account_already_exist);
			} else if (errcode == 20) {
				showToastRes(com.beltetec.library.comic.R.string.verify_code_error);
			} else {
				showToastRes(com.beltetec.library.comic.R.string.user_register_fail);
			}
		}
	}

	/**
	 * Uses the same mapping as registration, except that 4 means the account is missing, and 5 or
	 * 8 only hide the loading state with no toast.
	 */
	private void onLoginResult(int errcode) {
		if (errcode == 200) {
			registered = false;
			onInitReady();
		} else {
			hideLoading();
			if (errcode == 24) {
				showToastRes(com.beltetec.library.comic.R.string.network_disconnected);
			}else if (errcode == 4) {
				showToastRes(com.beltetec.library.comic.R.string.user_account_no_exist);
			}else if (errcode == 5||errcode == 8) {
				// no message for these codes
			}else {
				showToastRes(com.beltetec.library.comic.R.string.user_login_fail);
			}
		}
	}

	/**
	 * On success it shows a toast and goes back, which switches to the start screen when the reset
	 * screen is not the start.
	 */
	private void onResetPwdResult(int errcode) {
		if (errcode == 200) {
			showToastRes(com.beltetec.library.comic.R.string.user_reset_password_ok);
			onBackPressed();
		} else {
			if (errcode == 24) {
				showToastRes(com.beltetec.library.comic.R.string.network_disconnected);
			} else if (errcode == 4) {
				showToastRes(com.beltetec.library.comic.R.string.user_account_no_exist);
			} else if (errcode == 20) {
				showToastRes(com.beltetec.library.comic.R.string.verify_code_error);
			} else {
				showToastRes(com.beltetec.library.comic.R.string.user_reset_password_fail);
			}
		}
	}

	/**
	 * Starts the finish sequence after sign-in; initDone is cleared here and set again only by the
	 * user-info callback.
	 */
	private void onInitReady() {
		initDone = false;
		userInfoReady = true;
		fetchUserInfo();
	}

	/**
	 * Both success and error post MSG_UNUSED_B, so the activity finishes whether or not the user
	 * info loads.
	 */
	private void fetchUserInfo() {
		OacgUaaManage.get().doRequest(ParamKey.TYPE_USER_INFO, null,new OnSubResultListener() {
			@Override
			public void onSucceed(Map<Integer, String> o, Object subTips) {
				handler.sendEmptyMessage(MSG_UNUSED_B);
			}

			@Override
			public void onError(Throwable e) {
				handler.sendEmptyMessage(MSG_UNUSED_B);
			}
		});

	}

	/**
	 * Needs both flags. After the loading state hides, finishing is delayed by 300 ms through
	 * MSG_FINISH.
	 */
	private synchronized void finishIfReady() {
		if (userInfoReady && initDone) {
			hideLoading();
			handler.sendEmptyMessageDelayed(MSG_FINISH, 300);
		}
	}

	@Override
	public int getLayoutRes() {
		return R.layout.comic_activity_user_login;
	}

	@Override
	public void initView(View rootView) {
		// After recreation the fragment manager restores the old fragment while currentFragment is
		// null, so it is removed first; otherwise switchFragment would add a second fragment over
		// it.
		Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fl_fragments);
		if (restored != null) {
			getSupportFragmentManager().beginTransaction().remove(restored).commitAllowingStateLoss();
		}
		switchFragment(loginType);

	}

	@Override
	public void initViewListener(View rootView) {
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	@Override
	public void onViewClick(View v, int id) {
		if (id == R.id.iv_back) {
			onBackPressed();
		}
	}

	@Override
	public void doBusiness() {

	}

	@Override
	public void uiDestroy() {
		// Resets the shared ShareManager instance when this screen is torn down.
		ShareManager.getInstance().reset();
	}

	@Override
	public void onBackPressed() {
		// From the register or reset screen (when the start is login), back returns to the start
		// screen instead of closing.
		if (currentType != loginType) {
			switchFragment(loginType);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * thirdPartyBusy blocks a second authorization until a callback clears it; a type without a
	 * provider, such as SINA, clears it at once.
	 */
	private void loginWithThirdPart(int findPwdSendPinCode) {
		if (!thirdPartyBusy) {
			thirdPartyBusy = true;
			AuthAction authAction = null;
			switch (findPwdSendPinCode) {
			case QQ:
				authAction = QqShare.create(this);
				break;
			case WECHART:
				authAction = WeChatShare.create(this);
				break;
			default:
				break;
			}
			if (authAction != null) {
				ShareManager.getInstance().authorize(authAction, this, createThirdLoginCallback());
			} else {
				thirdPartyBusy = false;
			}

		}
	}

	/**
	 * Every outcome clears thirdPartyBusy; on success the authorization data and provider name go
	 * to loginByThirdPart.
	 */
	private AuthCallback createThirdLoginCallback() {
		return new AuthCallback() {
			@Override
			public void onComplete(Object authorizationData, String shareName) {
				loginByThirdPart(shareName, authorizationData);
				thirdPartyBusy = false;
			}

			@Override
			public void onError(int errCode, Object error) {
				showToast(error.toString());
				thirdPartyBusy = false;
			}

			@Override
			public void onCancel() {
				showToastRes(com.beltetec.library.comic.R.string.user_login_cancel);
				thirdPartyBusy = false;
			}
		};
	}

	private void registerByPhone(String userName, String userPwd, String userPinCode) {
		// Each validator shows its own toast, and && stops at the first failure, so at most one
		// message shows.
		if (isValidPhone(userName) && isValidPassword(userPwd) && isValidPinCode(userPinCode)) {
			onFullScreenChanged(false);
			Map<Integer, String> map = new HashMap<>();
			map.put(ParamKey.ACCOUNT, userName);
			map.put(ParamKey.PASSWORD, userPwd);
			map.put(ParamKey.ACCOUNT_CHANNEL, "phone");
			map.put(ParamKey.VERIFY_CODE, userPinCode);
			OacgUaaManage.get().doRequest(ParamKey.TYPE_REGISTER, map,new OnSubResultListener() {

				@Override
				public void onSucceed(Map<Integer, String> result, Object subTips) {
					onRegisterResult(200);
				}

				@Override
				public void onError(Throwable e) {
					onRegisterResult(UserCallBackErrorCode.getErrCode(e));
				}
			});
		}
	}

	/**
	 * shareName decides which data type token is cast to. For QQ the token sent is the QQ app id
	 * and the access token joined by a dot; for the second name compared it is the raw access
	 * token. Any other name is ignored.
	 */
	public void loginByThirdPart(String shareName, Object token) {
		if (shareName.equals("QQ")) {
			QQAuthorizationData authorizationData = (QQAuthorizationData) token;
			loginWithOpenId(authorizationData.getOpenId(), ShareConfig.QQ_APP_ID + "." + authorizationData.getAccessToken(), "qq");
		} else if (shareName.equals("\u5fae\u4fe1")) {
			WeiXinAuthorizationData authorizationData = (WeiXinAuthorizationData) token;
			loginWithOpenId(authorizationData.getOpenId(), authorizationData.getAccessToken(), "wechat");
		}
	}

	/**
	 * callback is the account channel value, qq or wechat, sent along with the open id and token.
	 */
	private void loginWithOpenId(String openId, String token, String callback) {
		onFullScreenChanged(false);
		Map<Integer, String> map = new HashMap<>();
		map.put(1, openId);
		map.put(2, token);
		map.put(ParamKey.ACCOUNT_CHANNEL, callback);

		OacgUaaManage.get().doRequest(ParamKey.TYPE_LOGIN_THIRD, map,new OnSubResultListener() {

			@Override
			public void onSucceed(Map<Integer, String> result, Object subTips) {
				onLoginResult(200);
			}

			@Override
			public void onError(Throwable e) {
				onLoginResult(UserCallBackErrorCode.getErrCode(e));
			}
		});
	}

	private void loginByPhone(String userName, String userPassword, String loginType) {
		// Phone and password are validated first; the request always uses channel phone.
		if (isValidPhone(userName) && isValidPassword(userPassword)) {
			onFullScreenChanged(false);
			Map<Integer, String> map = new HashMap<>();
			map.put(ParamKey.ACCOUNT, userName);
			map.put(ParamKey.PASSWORD, userPassword);
			map.put(ParamKey.ACCOUNT_CHANNEL, "phone");
			OacgUaaManage.get().doRequest(ParamKey.TYPE_LOGIN, map,new OnSubResultListener() {

				@Override
				public void onSucceed(Map<Integer, String> result, Object subTips) {
					onLoginResult(200);
				}

				@Override
				public void onError(Throwable e) {
					onLoginResult(UserCallBackErrorCode.getErrCode(e));
				}
			});
		}
	}

	private void sendPinCode(String userNameOrPhone) {
		// pinSending blocks a second request while one is in flight. Both callbacks clear it, and
		// an error shows the tip that UserCallBackTips builds from the throwable.
		if (isValidPhone(userNameOrPhone) && !pinSending) {
			pinSending = true;// 发送中
			Map<Integer, String> map = new HashMap<>();
			map.put(ParamKey.ACCOUNT, userNameOrPhone);
			map.put(ParamKey.ACCOUNT_CHANNEL, "phone");
			OacgUaaManage.get().doRequest(ParamKey.TYPE_VERIFY_CODE, map,new OnSubResultListener() {

				@Override
				public void onSucceed(Map<Integer, String> result, Object subTips) {
					onPinSent();
					pinSending = false;
				}

				@Override
				public void onError(Throwable e) {
					String msg = UserCallBackTips.getCodeTip(e);
					showToast(msg);
					pinSending = false;
				}
			});

		}
	}

	private void onPinSent() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to ShareManager, whose authorize call was given this
		// activity.
		ShareManager.getInstance().onActivityResult(requestCode,resultCode,data);
	}

	/**
	 * Each getter returns a new fragment whose listener routes clicks back into this activity.
	 */
	public Fragment getUserLoginFragment() {
		LoginFragment fragment = new LoginFragment();
		fragment.setListener(new LoginFragment.LoginListener() {
			@Override
			public void onRegisterClick() {
				switchFragment(fragment_type_register);
			}

			@Override
			public void onResetPwdClick(String userName) {
				switchFragment(fragment_type_find_pwd);
			}

			@Override
			public void onLoginSubmit(String userName, String userPassword) {
				loginByPhone(userName, userPassword, "phone");
			}

			@Override
			public void onThirdLogin(int type) {
				loginWithThirdPart(type);
			}
		});
		return fragment;
	}

	public Fragment getUserRegisterFragment() {
		RegisterFragment fragment = new RegisterFragment();
		fragment.setListener(new RegisterFragment.RegisterListener() {
			@Override
			public void onSendPinCode(String userName) {
				sendPinCode(userName);
			}

			@Override
			public void onAgreementClick() {
				// Opens the protocol web address from ConfigManager's config through
				// ComicNavigator.
				ComicNavigator.openWeb(context, ConfigManager.getInstance().getConfig().getWeb_config().getProtocol_web(),true,false);

			}

			@Override
			public void onGotoLogin() {
				switchFragment(fragment_type_login);
			}

			@Override
			public void onRegisterSubmit(String userName, String userPwd, String userPinCode) {
				registerByPhone(userName, userPwd, userPinCode);
			}
		});
		return fragment;
	}

	public Fragment getUserFindPwdFragment() {
		FindPwdFragment fragment = new FindPwdFragment();
		fragment.setListener(new FindPwdFragment.FindPwdListener() {
			@Override
			public void onSendPinCode(String userName) {
				sendPinCode(userName);
			}

			@Override
			public void onResetSubmit(String userName, String userPwd, String userPinCode) {
				resetPassword(userName, userPwd, userPinCode);
			}
		});
		return fragment;
	}

	/**
	 * Validates inline in the order phone, pin code, password, and shows a toast for the first
	 * failure. For example, pin 123 fails the length-4 check before the password is looked at.
	 * Only after all checks pass is the request sent with the new password.
	 */
	private void resetPassword(String utype, String upwd, String userPinCode) {
		if (utype.isEmpty()) {
			showToastRes(R.string.phone_number_cant_be_empty);
		} else if (!PhoneUtils.isPhoneNumber(utype)) {
			showToastRes(R.string.register_tel_number_not_correct);
		} else if (userPinCode.isEmpty()) {
			showToastRes(R.string.verify_code_cant_be_empty);
		} else if (userPinCode.length() != 4) {
			showToastRes(R.string.register_pin_code_not_correct);
		} else if (upwd.isEmpty()) {
			showToastRes(R.string.user_pw_cant_be_empty);
		} else if (upwd.contains(" ")) {
			showToastRes(R.string.pw_cant_have_space);
		} else if (upwd.length() < 8) {
			showToastRes(R.string.pw_cant_less_than_8);
		} else {
			Map<Integer, String> map = new HashMap<>();
			map.put(ParamKey.ACCOUNT, utype);
			map.put(ParamKey.NEW_PASSWORD, upwd);
			map.put(ParamKey.VERIFY_CODE, userPinCode);
			map.put(ParamKey.ACCOUNT_CHANNEL, "phone");
			OacgUaaManage.get().doRequest(ParamKey.TYPE_RESET_PASSWORD, map,new OnSubResultListener() {

				@Override
				public void onSucceed(Map<Integer, String> result, Object subTips) {
					onResetPwdResult(200);
				}

				@Override
				public void onError(Throwable e) {
					// 得出错误码
					onResetPwdResult(UserCallBackErrorCode.getErrCode(e));
				}
			});
		}
	}

}
