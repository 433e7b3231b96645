/*
 * Binds a phone number to the account in two steps: the user requests a verification code for the
 * entered number, then submits the number and the code. Each step calls OacgUaaManage, whose
 * listeners post numbered messages to a main-looper Handler. dispatchMessage turns messages 1 and
 * 2 into bind success or error, and 3 and 4 into code-sent or code error. The bindRequesting and
 * codeRequesting flags block a second request of the same kind while one is running. The dialog
 * cannot be cancelled by back or an outside touch, so it closes through the cancel button or the
 * callback.
 */
package com.beltetec.czklibrary.ui.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.utils.common.PhoneUtil;
import com.beltetec.czklibrary.view.TimeTextView;
import com.beltetec.oacguaa.callback.UserCallBackErrorCode;
import com.beltetec.oacguaa.callback.UserCallBackTips;
import com.beltetec.oacguaa.listener.OnSubResultListener;
import com.beltetec.oacguaa.sdk.OacgUaaManage;
import com.beltetec.oacguaa.sdk.ParamKey;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机对话框
 */
public class BoundPhoneDialog extends BaseDialog {

    private EditText accountInput;
    private EditText codeInput;
    private TimeTextView sendCodeView;
    /**
     * Posting to the main looper lets listener results update views whatever thread they come
     * from; messages that arrive after the view is gone are dropped by the isViewAlive check.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isViewAlive()) {
                BoundPhoneDialog.this.dispatchMessage(msg);
            }
        }
    };
    /**
     * Set in requestBind and cleared only when the bind or its follow-up request finishes, so taps
     * on OK in between are ignored.
     */
    private boolean bindRequesting = false;
    /**
     * Same guard for the code request, cleared in both listener callbacks.
     */
    private boolean codeRequesting = false;
    private BoundPhoneCallback callback;

    public static BoundPhoneDialog showDialog(FragmentActivity activity, BoundPhoneCallback callback) {
        BoundPhoneDialog dialog=  new BoundPhoneDialog();
        dialog.setCallback(callback);
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), "BoundPhoneDialogFragment");
        return dialog;
    }

    /**
     * The listeners below set the message codes: 1 means bind done, 2 bind failed with the error
     * code in arg1, 3 code sent, and 4 code request failed with the error code in arg1. Any other
     * value is ignored.
     */
    protected void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                onBindSuccess();
                break;
            case 2:
                showBindError(msg.arg1);
                break;
            case 3:
                showCodeSent();
                break;
            case 4:
                showSendCodeError(msg.arg1);
                break;
        }
    }

    private void showSendCodeError(int errCode) {
        showMessageIfReady(UserCallBackTips.getCodeTip(errCode));
    }

    private void showCodeSent() {
        showMessageIfReady(getString(R.string.czk_send_code_ok));
        // The countdown starts with 60 only once the request has succeeded, not when the button is
        // tapped.
        sendCodeView.startCountdown(60);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_dialog_bound_phone;
    }

    @Override
    protected float getWidthScale() {
        return 0.95f;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountInput = view.findViewById(R.id.et_input_account);
        codeInput = view.findViewById(R.id.et_input_code);
        sendCodeView = view.findViewById(R.id.tv_send_code);

        View tv_ok = view.findViewById(R.id.tv_ok);
        View tv_cancel = view.findViewById(R.id.tv_cancel);

        // The backgrounds must be GradientDrawable or the casts throw. The value from
        // getThemeColor() is applied as the fill color of both buttons.
        GradientDrawable okDrawable= (GradientDrawable) tv_ok.getBackground();
        okDrawable.setColor(AppContext.getInstance().getThemeColor());
        GradientDrawable cancelDrawable= (GradientDrawable) tv_cancel.getBackground();
        cancelDrawable.setColor(AppContext.getInstance().getThemeColor());

        tv_ok.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
    }


    @Override
    protected void onViewClick(View v, int viewId) {
        if(viewId==R.id.tv_ok){
            submit();
        }else if(viewId==R.id.tv_cancel){
            dismiss();
        }else if(viewId==R.id.tv_send_code){
            sendCode();
        }
    }

    /**
     * 提交绑定
     */
    private void submit() {
        String account = accountInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();

        // The phone is checked first, so with both fields empty only the phone message appears.
        if (!validatePhone(account)) {
            return;
        }
        if (!validateCode(code)) {
            return;
        }
        requestBind(account, code);
    }

    /**
     * 请求绑定手机
     * @param phone String
     * @param code String
     */
    private void requestBind(final String phone, String code) {

        // A second submit while a bind is running returns without any message.
        if (bindRequesting) {
            return;
        }
        bindRequesting = true;
        Map<Integer, String> map = new HashMap<>();
        map.put(ParamKey.ACCOUNT, phone);
        map.put(ParamKey.VERIFY_CODE, code);
        // The channel is the fixed string "phone" for both the code request and the bind.
        map.put(ParamKey.ACCOUNT_CHANNEL, "phone");

        OacgUaaManage.get().doRequest(ParamKey.TYPE_BOUND_PHONE, map, new OnSubResultListener() {
            @Override
            public void onSucceed(Map<Integer, String> map, Object o) {
                // Success of the bind request does not finish the flow: confirmBind makes a second
                // request, and only its result clears the flag and reports success.
                confirmBind();
            }

            @Override
            public void onError(Throwable throwable) {
                bindRequesting = false;
                int code = UserCallBackErrorCode.getErrCode(throwable);
                handler.sendMessage(handler.obtainMessage(2, code, 0));
            }
        });
    }

    private void confirmBind() {
        // Requests the bound-account list with no parameters. Either outcome clears
        // bindRequesting, and a failure here is reported the same way as a failed bind.
        OacgUaaManage.get().doRequest(ParamKey.TYPE_BOUND_LIST, null, new OnSubResultListener() {
            @Override
            public void onSucceed(Map<Integer, String> map, Object o) {
                bindRequesting = false;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onError(Throwable throwable) {
                bindRequesting = false;
                int code = UserCallBackErrorCode.getErrCode(throwable);
                handler.sendMessage(handler.obtainMessage(2, code, 0));
            }
        });
    }

    protected boolean validatePhone(String phone) {
        boolean result = false;
        // The input arrives trimmed, so an entry of only spaces gets the empty-phone message
        // rather than the format check.
        if (phone.isEmpty()) {
            showMessageRes( R.string.czk_phone_is_empty);
        } else if (!PhoneUtil.isPhone(phone)) {
            showMessageRes(R.string.czk_phone_wrong_format);
        } else {
            result = true;
        }
        return result;
    }

    protected boolean validateCode(String code) {
        boolean result = false;

        if (TextUtils.isEmpty(code)) {
            showMessageRes(R.string.czk_code_is_empty);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Only the phone field is validated, because the code field is not needed to request a code.
     */
    private void sendCode() {
        String phone = accountInput.getText().toString().trim();
        if (!validatePhone(phone)) {
            return;
        }
        requestCode(phone);
    }

    /**
     * 请求发送验证码
     * @param phone String
     */
    private void requestCode(String phone) {
        if (codeRequesting) {
            return;
        }
        codeRequesting = true;
        Map<Integer, String> map = new HashMap<>();
        map.put(ParamKey.ACCOUNT, phone);
        map.put(ParamKey.ACCOUNT_CHANNEL, "phone");
        OacgUaaManage.get().doRequest(ParamKey.TYPE_VERIFY_CODE, map, new OnSubResultListener() {
            @Override
            public void onSucceed(Map<Integer, String> map, Object o) {
                handler.sendEmptyMessage(3);
                codeRequesting = false;
            }

            @Override
            public void onError(Throwable throwable) {
                int code = UserCallBackErrorCode.getErrCode(throwable);
                handler.sendMessage(handler.obtainMessage(4, code, 0));
                codeRequesting = false;
            }
        });
    }

    private void showBindError(int errCode) {
        showMessageIfReady(UserCallBackTips.getCodeTip(errCode));
    }

    private void onBindSuccess() {
        // The success message is shown before the callback runs; the callback receives this dialog
        // and is left to close it.
        showMessageIfReady(getString(R.string.czk_bound_phone_ok));
        if(callback!=null){
            callback.onBound(this);
        }
    }

    public void setCallback(BoundPhoneCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        // Cleared so that the caller's callback is not held after the dialog is destroyed.
        callback=null;
        super.onDestroy();
    }

    public interface BoundPhoneCallback{
        void onBound(DialogFragment dialog);
    }
}
