/*
 * Shared input checks for the login and register fragments. Each check shows a message and returns
 * false for the first rule the input breaks, and returns true when all rules pass.
 */
package com.beltetec.czklibrary.mvp.login;

import android.text.TextUtils;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.utils.common.PhoneUtil;
import com.beltetec.czklibrary.ui.fragment.base.BaseFragment;

/**
 * 用户登录页面
 */
public abstract class BaseLoginFragment
        extends BaseFragment {

    /**
     * 验证手机号码
     *
     * @param strPhone 手机号码
     * @return
     */
    protected boolean validatePhone(String strPhone) {
        // An empty phone is reported before the format check done by PhoneUtil.isPhone.
        if (strPhone.isEmpty()) {
            displayMessage(getString(R.string.czk_phone_is_empty));
            return false;
        }
        if (!PhoneUtil.isPhone(strPhone)) {
            displayMessage(getString(R.string.czk_phone_wrong_format));
            return false;
        }
        return true;
    }

    /**
     * 验证密码
     * @param strPassword
     * @return
     */
    protected boolean validatePassword(String strPassword) {
        if (TextUtils.isEmpty(strPassword)) {
            displayMessage(getString(R.string.czk_password_is_empty));
            return false;
        }

        // Length counts characters, so "1234567" is rejected and "12345678" passes.
        if (strPassword.length() < 8) {
            displayMessage(getString(R.string.czk_password_less_than_8));
            return false;
        }
        return true;
    }
    /**
     * 验证验证码
     * @return
     */
    protected boolean validateCode(String code) {
        if (TextUtils.isEmpty(code)) {
            showMessageRes(R.string.czk_code_is_empty);
            return false;
        }
        return true;
    }


}
