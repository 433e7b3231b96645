/*
 * Checkout page for a money order. It shows the order's amount and unit and lets the user choose
 * one of three payment channel rows, with the commit button enabled only while the agreement box
 * is checked. The order comes from saved state or the intent and is rejected when it is missing or
 * its value is not positive. doBusiness then shows the amount and selects channel 1.
 */
package com.beltetec.czklibrary.mvp.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.FormatUtil;
import com.beltetec.czklibrary.data.uidata.UiPayRmbOrder;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.update.UpdateConfigManager;

@Deprecated
public class ActivitySinglePay extends BaseMainActivity {

    private CheckBox agreementCheck;
    private TextView amountText;
    private TextView unitText;
    private CheckBox wxCheck;
    private CheckBox qqCheck;
    private CheckBox zfbCheck;
    private TextView commitButton;

    /**
     * -1 means no channel yet; 1, 2 and 3 are the wx, qq and zfb rows.
     */
    private int selectedChannel = -1;

    private UiPayRmbOrder payOrder;
    private TextView channelText;


    @Override
    protected boolean loadArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            payOrder = savedInstanceState.getParcelable("INTENT_USER_PAY_DATA");
        } else {
            payOrder = getIntent().getParcelableExtra("INTENT_USER_PAY_DATA");
        }

        if (payOrder == null) {
            return false;
        }
        if (payOrder.getValue() <= 0) {
            showToast(getString(R.string.czk_pay_num_less_than_0));
            return false;
        }
        return true;

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_pay_statu;
    }

    @Override
    protected void findViews() {
        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.czk_title_checkstand);
        agreementCheck = findViewById(R.id.cb_pay_agreement);
        wxCheck = findViewById(R.id.ck_pay_wx);
        qqCheck = findViewById(R.id.ck_pay_qq);
        zfbCheck = findViewById(R.id.ck_pay_zfb);
        commitButton = findViewById(R.id.tv_commit_cash);

        amountText = findViewById(R.id.tv_amount_num);
        unitText = findViewById(R.id.tv_unit);
        channelText = findViewById(R.id.tv_select_pay_channel);
    }

    @Override
    protected void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        commitButton.setOnClickListener(this);

        findViewById(R.id.tv_user_recharge_agreement).setOnClickListener(this);


        findViewById(R.id.ll_wx).setOnClickListener(this);
        findViewById(R.id.ll_qq).setOnClickListener(this);
        findViewById(R.id.ll_zfb).setOnClickListener(this);
        // The commit button follows the checkbox only when the box changes; its first state comes
        // from the layout.
        agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                commitButton.setEnabled(isChecked);
            }
        });
    }

    @Override
    protected void onViewClick(View v, int viewId) {
        if (viewId == R.id.iv_back) {
            onBackPressed();
        } else if (viewId == R.id.tv_commit_cash) {
            showToast(getString(R.string.czk_commit_pay));
        } else if (viewId == R.id.tv_user_recharge_agreement) {
            ActivityNavigator.openWebPage(activity, UpdateConfigManager.getInstance().getAppConfig().getUser_agreement().getPay());
        } else if (viewId == R.id.ll_wx) {
            selectChannel(1);
        } else if (viewId == R.id.ll_qq) {
            selectChannel(2);
        } else if (viewId == R.id.ll_zfb) {
            selectChannel(3);
        }
    }

    @Override
    protected void doBusiness() {
        // Channel 1 is the default. selectedChannel starts at -1, so this first call is not
        // skipped by the early return.
        showAmount();
        selectChannel(1);
    }


    private void showAmount() {
        // The value is formatted with FormatUtil.formatCountK, and the unit is shown as given by
        // the order.
        amountText.setText(FormatUtil.formatCountK(payOrder.getValue()));
        unitText.setText(payOrder.getUnit());
    }

    private void selectChannel(int channel) {
        // Choosing the current channel again returns early. Values 1 to 3 leave exactly one
        // checkbox checked and set the channel label. Any other value, such as 4, is stored but
        // changes no view.
        if(selectedChannel ==channel){
            return;
        }
        selectedChannel = channel;
        if (channel == 1) {
            wxCheck.setChecked(true);
            qqCheck.setChecked(false);
            zfbCheck.setChecked(false);
            channelText.setText(R.string.czk_wx_pay);
        } else if (channel == 2) {
            wxCheck.setChecked(false);
            qqCheck.setChecked(true);
            zfbCheck.setChecked(false);
            channelText.setText(R.string.czk_qq_pay);
        } else if (channel == 3) {
            wxCheck.setChecked(false);
            qqCheck.setChecked(false);
            zfbCheck.setChecked(true);
            channelText.setText(R.string.czk_zfb_pay);
        }
    }

    @Override
    protected void uiDestroy() {

    }
}
