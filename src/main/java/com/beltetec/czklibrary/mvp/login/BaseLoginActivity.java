package com.beltetec.czklibrary.mvp.login;

import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;

/**
 * 登录界面
 */
public abstract class BaseLoginActivity
        extends BaseMainActivity {
}
