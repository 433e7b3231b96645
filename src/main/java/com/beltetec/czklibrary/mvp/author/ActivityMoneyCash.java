/*
 * A withdrawal form where the user picks one of three payout channels, enters the account for that
 * channel and types an amount. The selectedChannel field is the shared state: it sets which layout
 * is highlighted, which label is shown, which account input gets focus and which input is checked
 * on submit. The commit button is enabled only while the agreement box is ticked. Submitting
 * checks only that the selected account is non-empty and then shows a toast. doBusiness selects
 * channel 1 as the default.
 */
package com.beltetec.czklibrary.mvp.author;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.update.UpdateConfigManager;

public class ActivityMoneyCash extends BaseMainActivity {
    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_money_cash;
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.czk_earning_crash);
        agreementCheckBox = findViewById(R.id.cb_pay_agreement);
        commitButton = findViewById(R.id.tv_commit_cash);
        channelLabel = findViewById(R.id.tv_cash_channel);
        cashAmountInput = findViewById(R.id.et_input_cash_money);

        wxLayout = findViewById(R.id.ll_cash_wx);
        qqLayout = findViewById(R.id.ll_cash_qq);
        zfbLayout = findViewById(R.id.ll_cash_zfb);
        wxAccountInput = findViewById(R.id.et_cash_wx);
        qqAccountInput = findViewById(R.id.et_cash_qq);
        zfbAccountInput = findViewById(R.id.et_cash_zfb);
    }

    @Override
    protected void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        zfbLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        findViewById(R.id.tv_user_recharge_agreement).setOnClickListener(this);
        // The listener is registered before setChecked(true), so if the box starts unticked the
        // change reaches it and enables the commit button.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                commitButton.setEnabled( isChecked );
            }
        });
        agreementCheckBox.setChecked(true);

        cashAmountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Regroup the amount with thousands separators
                if(count != before){
                    String num = s.toString().replace(",","");
                    int groupLen = 3;
                    int groupSize = num.length() / groupLen;
                    if(num.length() >= groupLen){
                        int first = num.length() % groupLen;
                        if(first == 0){
                            // When the length is a multiple of 3, the leading group is a full
                            // three digits and one fewer separator is needed. For example,
                            // "123456" becomes "123,456".
                            groupSize = num.length() / 3 - 1;
                            first = 3;
                        }
                        String value="";
                        for(int i=0;i<groupSize;i++){
                            value += num.substring(0, first )+","+ num.substring(first, 3 );
                            num = num.substring(3,num.length());
                        }
                        value += num;
                        cashAmountInput.setText(value);
                    }
                }
                // Runs on every change, so the cursor always jumps to the end of the amount.
                cashAmountInput.setSelection(cashAmountInput.getText().length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onViewClick(View v, int id) {
        if (id == R.id.iv_back) {
            onBackPressed();
        }else if(id == R.id.tv_commit_cash){
            if( validateSelectedAccount() ){
                showToast("申请提现");
            }
        } else if (id == R.id.tv_user_recharge_agreement) {//充值协议
            // Opens the payment agreement page, whose address comes from the app config held by
            // UpdateConfigManager.
            ActivityNavigator.openWebPage(context, UpdateConfigManager.getInstance().getAppConfig().getUser_agreement().getPay());
        } else if (id == R.id.ll_cash_wx) {//微信
            // Channel codes are 1, 2 and 3 for these three layouts, and validateSelectedAccount
            // relies on the same codes.
            selectChannel(1);
        } else if (id == R.id.ll_cash_qq) {//QQ
            selectChannel(2);
        } else if (id == R.id.ll_cash_zfb) {//支付宝
            selectChannel(3);
        }
    }

    private int selectedChannel = 0;
    /**
     * Reselecting the current channel does nothing. Any code other than 1 to 3 clears all
     * highlights and the label, and it stores that code.
     */
    private  void selectChannel(int channel){
        if( selectedChannel == channel){
            return;
        }
        if(channel == 1){//微信
            wxLayout.setSelected(true);
            qqLayout.setSelected(false);
            zfbLayout.setSelected(false);
            channelLabel.setText(R.string.czk_wallet_wx);
            selectedChannel = channel;
            wxAccountInput.requestFocus();
        }else if(channel == 2){//QQ
            wxLayout.setSelected(false);
            qqLayout.setSelected(true);
            zfbLayout.setSelected(false);
            channelLabel.setText(R.string.czk_wallet_qq);
            selectedChannel = channel;
            qqAccountInput.requestFocus();
        }else if(channel == 3){//支付宝
            wxLayout.setSelected(false);
            qqLayout.setSelected(false);
            zfbLayout.setSelected(true);
            channelLabel.setText(R.string.czk_wallet_zfb);
            selectedChannel = channel;
            zfbAccountInput.requestFocus();
        }else{
            wxLayout.setSelected(false);
            qqLayout.setSelected(false);
            zfbLayout.setSelected(false);
            channelLabel.setText(R.string.empty);
            selectedChannel = channel;
        }
    }

    private boolean validateAccount(String account){
        boolean result = true;
        // A null or empty account shows the input prompt toast and fails.
        if(TextUtils.isEmpty( account )){
            result = false;
            this.showToast(getString(R.string.czk_input_account));
        }
        return result;
    }

    private boolean validateSelectedAccount(){
        // With no channel selected (code 0), the account stays empty, so validation fails with the
        // prompt.
        String account = "";
        if(selectedChannel == 1){//微信
            account = wxAccountInput.getText().toString().trim();
        }else if(selectedChannel == 2){//QQ
            account = qqAccountInput.getText().toString().trim();
        }else if(selectedChannel == 3){//支付宝
            account = zfbAccountInput.getText().toString().trim();
        }
        return validateAccount(account);
    }

    @Override
    protected void doBusiness() {
        // selectedChannel starts at 0, so this first call is never skipped by the same-channel
        // check.
        selectChannel(1);
    }

    @Override
    protected void uiDestroy() {

    }
    private CheckBox agreementCheckBox;
    private TextView commitButton;
    private TextView channelLabel;
    private EditText cashAmountInput;

    private View wxLayout;
    private View qqLayout;
    private View zfbLayout;
    private EditText wxAccountInput;
    private EditText qqAccountInput;
    private EditText zfbAccountInput;
}
