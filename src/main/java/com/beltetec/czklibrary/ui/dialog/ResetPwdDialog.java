/*
 * Password-reset dialog: the user enters a phone number, requests an SMS verification code, then
 * submits that code with a new password. Button clicks first run local checks, and only input that
 * passes reaches OacgUaaManage.doRequest. Each request has a busy flag, so a second tap is ignored
 * until the request's callback clears the flag. Callbacks never touch views directly; they post a
 * numbered message to the main-looper handler, and dispatchMessage turns it into a countdown, a
 * tip or the listener call. A successful reset does not close the dialog; the ResetListener
 * receives the dialog and decides what to do.
 */
package com.beltetec.czklibrary.ui.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.util.KeyboardUtil;
import com.beltetec.czklibrary.utils.common.PhoneUtil;
import com.beltetec.czklibrary.view.TimeTextView;
import com.beltetec.oacguaa.callback.UserCallBackErrorCode;
import com.beltetec.oacguaa.callback.UserCallBackTips;
import com.beltetec.oacguaa.listener.OnSubResultListener;
import com.beltetec.oacguaa.sdk.OacgUaaManage;
import com.beltetec.oacguaa.sdk.ParamKey;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdDialog extends BaseDialog {

    private EditText phoneInput;
    private EditText codeInput;
    private TimeTextView sendCodeView;
    private EditText pwdInput;
    private ResetListener resetListener;

    private boolean resetting = false;
    private boolean sendingCode = false;

    /**
     * Request callbacks post here so that UI work runs on the main looper. Messages that arrive
     * once isViewAlive() is false are dropped, so a closed dialog's views are never touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isViewAlive()) {
                ResetPwdDialog.this.dispatchMessage(msg);
            }
        }
    };

    /**
     * Builds and shows the dialog with setCancelable(false), so the back key and outside taps do
     * not close it; only the cancel icon dismisses it.
     */
    public static ResetPwdDialog show(FragmentActivity activity, ResetListener resetListener) {
        ResetPwdDialog dialog = new ResetPwdDialog();
        dialog.setResetListener(resetListener);
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), "ResetPwdDialogFragment");
        return dialog;
    }

    /**
     * Runs on the main looper through handler. Both failure codes carry the error code in arg1 and
     * turn it into a tip through UserCallBackTips.getCodeTip; arg2 is not read.
     */
    protected void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1: // pwd reset success
                onResetSucceeded();
                break;
            case 2: // pwd reset failure
                showSendCodeError(msg.arg1);
                break;
            case 3: // code send success
                onCodeSent();
                break;
            case 4: // code send failure
                showResetError(msg.arg1);
                break;
        }
    }

    private void showResetError(int errcode) {
        String tip = UserCallBackTips.getCodeTip(errcode);
        showMessageIfReady(tip);
    }

    private void onCodeSent() {
        showMessageRes(R.string.czk_send_code_ok);
        // Starts a 60-second countdown on the send-code view once the code request has succeeded.
        sendCodeView.startCountdown(60);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_dialog_reset_pwd;
    }

    @Override
    protected float getWidthScale() {
        return 0.95f;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        phoneInput = view.findViewById(R.id.et_input_account);
        codeInput = view.findViewById(R.id.et_input_code);
        pwdInput = view.findViewById(R.id.et_input_pwd);
        sendCodeView = view.findViewById(R.id.tv_send_code);
        // Looked up here only to style its background; its click listener is set in
        // initViewListener.
        View okView = view.findViewById(R.id.btn_ok);
        // The cast requires the button background to be a GradientDrawable. The value from
        // getThemeColor() is used as a colour for the button fill and for the send-code text.
        GradientDrawable drawable = (GradientDrawable) okView.getBackground();
        drawable.setColor(AppContext.getInstance().getThemeColor());
        sendCodeView.setTextColor(AppContext.getInstance().getThemeColor());
    }

    @Override
    protected void initViewListener(View view) {
        super.initViewListener(view);
        view.findViewById(R.id.iv_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view, int clickId) {
        if (clickId == R.id.btn_ok) {
            submitReset();
        } else if (clickId == R.id.iv_cancel) {
            dismiss();
        } else if (clickId == R.id.tv_send_code) {
            requestCode();
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // Opens the soft keyboard on the phone field so the user can start typing at once.
        KeyboardUtil.showKeyboard(getActivity(), phoneInput);
    }

    private void submitReset() {
        String phone = phoneInput.getText().toString().trim();
        String pwd = pwdInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();

        // The && chain stops at the first failing check, so only one message shows: an empty phone
        // together with a 5-character password reports just the empty phone.
        if (checkPhone(phone) && checkPassword(pwd) && checkCode(code)) {
            requestReset(phone, pwd, code);
        }
    }


    private void requestReset(String phone, String pwd, String code) {
        // Ignores taps while a reset request is in flight; both callbacks clear the flag before
        // posting, so a failed attempt can be retried.
        if (resetting) return;
        resetting = true;
        Map<Integer, String> map = new HashMap<>();
        map.put(ParamKey.ACCOUNT, phone);
        map.put(ParamKey.NEW_PASSWORD, pwd);
        map.put(ParamKey.VERIFY_CODE, code);
        map.put(ParamKey.ACCOUNT_CHANNEL, "phone");
        // The callbacks only reset the flag and post a message; all view work waits for handler,
        // which drops the message if the view is gone.
        OacgUaaManage.get().doRequest(ParamKey.TYPE_RESET_PASSWORD, map, new OnSubResultListener() {
            @Override
            public void onSucceed(Map<Integer, String> map, Object o) {
                resetting = false;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onError(Throwable throwable) {
                resetting = false;
                int code = UserCallBackErrorCode.getErrCode(throwable);
                // Posts message 2 with the mapped error code in arg1; arg2 is 0 and is not read.
                handler.sendMessage(handler.obtainMessage(2, code, 0));
            }
        });
    }

    private void requestCode() {
        String name = phoneInput.getText().toString().trim();
        // Only the phone number is validated before asking for a code; the password and code
        // fields are not read here.
        if (checkPhone(name)) {
            requestCodeSms(name);
        }
    }


    // 请求验证码
    private void requestCodeSms(String phone) {
        // Same in-flight guard as in requestReset, cleared in both callbacks so a failed send can
        // be retried.
        if (sendingCode) return;
        sendingCode = true;
        Map<Integer, String> map = new HashMap<>();
        map.put(ParamKey.ACCOUNT, phone);
        map.put(ParamKey.ACCOUNT_CHANNEL, "phone");
        OacgUaaManage.get().doRequest(ParamKey.TYPE_VERIFY_CODE, map, new OnSubResultListener() {
            @Override
            public void onSucceed(Map<Integer, String> map, Object o) {
                sendingCode = false;
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onError(Throwable throwable) {
                sendingCode = false;
                int code = UserCallBackErrorCode.getErrCode(throwable);
                handler.sendMessage(handler.obtainMessage(4, code, 0));
            }
        });

    }

    private void showSendCodeError(int errcode) {
        String tip = UserCallBackTips.getCodeTip(errcode);
        showMessageIfReady(tip);
    }

    private void onResetSucceeded() {
        showMessageIfReady(getString(R.string.czk_reset_pwd_ok));
        // The dialog stays open; the listener gets this instance so it can dismiss it or move on.
        if (resetListener != null) {
            resetListener.onReset(this);
        }
    }

    public void setResetListener(ResetListener resetListener) {
        this.resetListener = resetListener;
    }

    @Override
    public void onDestroy() {
        // Drops the caller's listener so a destroyed dialog keeps no reference to it.
        resetListener = null;
        super.onDestroy();
    }

    protected boolean checkPhone(String name) {
        // Callers pass a trimmed EditText string, so name is never null here, and an entry of only
        // spaces counts as empty.
        if (name.isEmpty()) {
            showMessageRes(R.string.czk_phone_is_empty);
            return false;
        }

        if (!PhoneUtil.isPhone(name)) {
            showMessageRes(R.string.czk_phone_wrong_format);
            return false;
        }

        return true;
    }

    protected boolean checkPassword(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            showMessageRes(R.string.czk_password_is_empty);
            return false;
        }

        // Length is counted after trimming: "  1234567 " becomes "1234567" (7 characters) and is
        // rejected, while "12345678" passes.
        if (pwd.length() < 8) {
            showMessageRes(R.string.czk_password_less_than_8);
            return false;
        }

        return true;
    }

    protected boolean checkCode(String code) {
        // Only emptiness is checked; whether the code is correct is left to the reset request.
        if (TextUtils.isEmpty(code)) {
            showMessageRes(R.string.czk_code_is_empty);
            return false;
        }

        return true;
    }

    /**
     * Called on the main looper after a successful reset, with the dialog that performed it.
     */
    public interface ResetListener {
        void onReset(DialogFragment dialogFragment);
    }

}
