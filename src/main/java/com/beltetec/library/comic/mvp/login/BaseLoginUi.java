/*
 * Shared input checks for the login screens. Each validator shows a toast for the first rule that
 * fails and returns false, or returns true when all rules pass, so callers can chain them with &&
 * and get a single message.
 */
package com.beltetec.library.comic.mvp.login;

import android.text.TextUtils;

import com.beltetec.base.utils.base.PhoneUtils;
import com.beltetec.library.comic.R;
import com.beltetec.library.comic.ui.base.BaseRxMainActivity;

public abstract class BaseLoginUi extends BaseRxMainActivity {

    /**
     * Checks for empty or null first, then checks the format through PhoneUtils.
     */
    protected boolean isValidPhone(String userNameOrPhone) {
        boolean result = false;
        if (TextUtils.isEmpty(userNameOrPhone)) {
            showToastRes(R.string.phone_number_cant_be_empty);
        } else if (!PhoneUtils.isPhoneNumber(userNameOrPhone)) {
            showToastRes(R.string.input_tel_not_correct);
        }else{
            result = true;
        }

        return result;
    }

    /**
     * Rules in order: not empty, no space, at least 8 characters. For example, "abc 1234" fails on
     * the space and "abc1234" fails on its length of 7.
     */
    protected boolean isValidPassword(String userPwd) {
        boolean result = false;
        if (TextUtils.isEmpty(userPwd)) {
            showToastRes(R.string.user_pw_cant_be_empty);
        }else if (userPwd.contains(" ")) {
            showToastRes(R.string.pw_cant_have_space);
        } else if (userPwd.length() < 8) {
            showToastRes(R.string.pw_cant_less_than_8);
        }else{
            result = true;
        }
        return result;
    }

    /**
     * The pin must be exactly 4 characters long; its content is not checked.
     */
    protected boolean isValidPinCode(String userPinCode) {
        boolean result = false;
        if (TextUtils.isEmpty(userPinCode)) {
            showToastRes(R.string.verify_code_cant_be_empty);
        } else if (userPinCode.length() != 4) {
            showToastRes(R.string.register_pin_code_not_correct);
        }else{
            result = true;
        }
        return result;
    }




}
