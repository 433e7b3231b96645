/*
 * Coin recharge screen. It shows the cached coin balance and the rate for one yuan, and lists six
 * fixed yuan amounts in a three-column grid. Tapping an amount while the agreement box is checked
 * passes onPayAmountSelected's checks, logs an event and opens PaySelectDialog. The chosen channel
 * becomes a UiUserPayOrder handed to ActivityUserPay. When that screen returns code 111 with
 * result 1 under request 110, the balance text is reread from AmountManager and a success toast is
 * shown.
 */
package com.beltetec.czklibrary.mvp.pay;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.PayAmountAdapter;
import com.beltetec.czklibrary.config.util.DensityUtil;
import com.beltetec.czklibrary.data.uidata.PayAmountData;
import com.beltetec.czklibrary.data.uidata.UiUserPayOrder;
import com.beltetec.czklibrary.state.AmountManager;
import com.beltetec.czklibrary.share.ShareHelper;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.ui.dialog.PaySelectDialog;
import com.beltetec.czklibrary.update.UpdateConfigManager;
import com.beltetec.czklibrary.view.decoration.RectItemDecoration;
import com.beltetec.lib.recycleview.adapter.RecyclerListeners;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户充值（金币）
 */
public class ActivityUserRecharge extends BaseMainActivity {
    @Override
    public void initTheme() {
    }

    TextView userMoneyView;
    //充值
    TextView payButton;
    TextView unitAmountView;
    TextView unitMoneyView;
    //支付协议
    CheckBox agreementCheckBox;
    //金额列表
    RecyclerView recyclerView;
    PayAmountAdapter adapter;


    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_user_charge;
    }

    /**
     * Kept so that theme colour changes can recolour the pay button. It stays null until initView
     * runs, hence the null check in setStatusBarColor.
     */
    GradientDrawable buttonBackground;

    @Override
    protected void setStatusBarColor(int newColor) {
        super.setStatusBarColor(newColor);
        if (buttonBackground != null) {
            buttonBackground.setColor(newColor);
        }
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.czk_title_recharge);
        userMoneyView = findViewById(R.id.tv_user_money);
        payButton = findViewById(R.id.tv_pay);
        unitAmountView = findViewById(R.id.tv_unit_amount);
        unitMoneyView = findViewById(R.id.tv_unit_money);
        agreementCheckBox = findViewById(R.id.cb_pay_agreement);
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // 5 dp in pixels. The Rect below is left = space, top = 0, right = space, bottom = 3 ×
        // space, which is 5, 0, 5 and 15 dp.
        int space = DensityUtil.dp2px(context, 5.0F);
        recyclerView.addItemDecoration(new RectItemDecoration(new Rect(space, 0, space, space * 3)));

        // The cast requires the layout to give the pay button a GradientDrawable background; any
        // other drawable type throws ClassCastException here.
        buttonBackground = (GradientDrawable) payButton.getBackground();

    }

    @Override
    protected void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        payButton.setOnClickListener(this);
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        // The pay button's enabled state follows the checkbox; the item click listener in
        // doBusiness checks the same box on its own.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                payButton.setEnabled(isChecked);
            }
        });
    }

    @Override
    protected void onViewClick(View view, int id) {
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_user_agreement) {
            // Opens the pay agreement URL taken from UpdateConfigManager's app config.
            ActivityNavigator.openWebPage(context, UpdateConfigManager.getInstance().getAppConfig().getUser_agreement().getPay());
        }
    }

    /**
     * Rejects a null amount, and an rmb amount of 0 or less, with toasts. Otherwise it reports
     * event90 with the amount (6 yuan gives "rmb6") and asks the user for a pay channel.
     */
    private void onPayAmountSelected(PayAmountData data) {
        if (data == null) {
            showToastRes(R.string.czk_please_select_recharge_num);
        } else if (data.getRmb_amount() <= 0) {
            showToastRes(R.string.czk_recharge_num_more_than_0);
        } else {
            ShareHelper.share(context, "event90", "rmb" + data.getRmb_amount());
            showPayChannelDialog(data);
        }
    }

    private void showPayChannelDialog(PayAmountData amountData) {
        PaySelectDialog.show(this, amountData, new PaySelectDialog.PaySelectListener() {
            @Override
            public void onPay(DialogFragment dialog, PayAmountData data, String payType) {
                // The dialog is dismissed first, then event91 is reported with the chosen channel.
                dialog.dismiss();

                ShareHelper.share(context, "event91", payType);

                //生成充值订单
                UiUserPayOrder payOrder = new UiUserPayOrder();
                payOrder.setSubject("金币充值");
                payOrder.setBody("金币充值");
                // The order's value is the coin (zkb) amount, while rmb_amount keeps the yuan
                // price; ActivityUserPay refuses an order whose value is 0 or less.
                payOrder.setValue(data.getZkb_amount());
                payOrder.setRmb_amount(data.getRmb_amount());
                payOrder.setChannel(payType);
                ActivityNavigator.openUserPay(context, payOrder);
            }
        });
    }

    private void showDefaultAmount() {
        // Uses the 1-yuan entry to display the rate: the yuan amount with the yuan suffix, then
        // its zkb amount and unit.
        PayAmountData data = new PayAmountData(1, R.drawable.m100);
        unitAmountView.setText(data.getRmb_amount() + "元");
        unitMoneyView.setText(" =" + data.getZkb_amount() + data.getZkb_unit());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 with result 1 is what ActivityUserPay.finishWithResult returns. A missing Intent
        // leaves result at 0, so nothing is refreshed or shown.
        if (requestCode == 110
                && resultCode == 111) {

            int result = 0;
            if (data != null) {
                result = data.getIntExtra("INTENT_USER_PAY_RESULT", 0);
            }
            if (result == 1) {
                //充值成功
                refreshUserMoney();
                showToastRes(R.string.czk_recharge_ok);
            }
        }

    }

    @Override
    protected void doBusiness() {
        refreshUserMoney();

        showDefaultAmount();

        // Six fixed yuan amounts (1, 6, 12, 30, 50 and 98), each paired with its drawable; the
        // same 1-yuan entry drives showDefaultAmount.
        List<PayAmountData> amountDatas = new ArrayList<>();
        amountDatas.add(new PayAmountData(1, R.drawable.m100));
        amountDatas.add(new PayAmountData(6, R.drawable.m600));
        amountDatas.add(new PayAmountData(12, R.drawable.m1200));
        amountDatas.add(new PayAmountData(30, R.drawable.m3000));
        amountDatas.add(new PayAmountData(50, R.drawable.m5000));
        amountDatas.add(new PayAmountData(98, R.drawable.m9800));

        adapter = new PayAmountAdapter(this, amountDatas);
        // Tapping an amount starts the payment flow through onPayAmountSelected once the agreement
        // box is checked.
        adapter.setItemClickListener(new RecyclerListeners.ItemClickListener<PayAmountData>() {
            @Override
            public void onItemClick(View view, PayAmountData item, int position) {
                // Taps while the agreement is unchecked are dropped without any toast.
                if (!agreementCheckBox.isChecked()) {
                    return;
                }
                onPayAmountSelected(item);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads AmountManager's cached balance and appends the coin suffix; no network request is made
     * here.
     */
    private void refreshUserMoney() {
        userMoneyView.setText(AmountManager.getInstance().getAmount().getMoney() + "金");
    }

    @Override
    protected void uiDestroy() {

    }
}
