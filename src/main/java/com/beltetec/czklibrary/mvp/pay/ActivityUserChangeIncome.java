/*
 * Screen for turning earnings into coins. It shows the cached coin balance, the rate for one unit
 * and a three-column grid of five fixed earnings amounts. The pay button works only while the
 * agreement box is checked. findViews binds the views, initComponents wires the clicks, and
 * doBusiness fills the texts and installs the adapter that transferIncome reads the selection
 * from. A pay result of 1 returned under request 110 shows a recharge-success toast.
 */
package com.beltetec.czklibrary.mvp.pay;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.adapter.IncomeAmountAdapter;
import com.beltetec.czklibrary.config.util.DensityUtil;
import com.beltetec.czklibrary.data.uidata.IncomeAmountData;
import com.beltetec.czklibrary.state.AmountManager;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;
import com.beltetec.czklibrary.view.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益转金
 */
public class ActivityUserChangeIncome extends BaseMainActivity {

    @Override
    public void initTheme() {
    }

    TextView userMoneyView;
    TextView payButton;
    TextView unitAmountView;
    TextView unitMoneyView;
    //支付协议
    CheckBox agreementCheckBox;

    //列表
    RecyclerView recyclerView;
    /**
     * Assigned only in doBusiness; transferIncome reads the selected amount from it.
     */
    IncomeAmountAdapter adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_user_charge;
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.czk_title_income_2_money);
        userMoneyView = findViewById(R.id.tv_user_money);
        payButton = findViewById(R.id.tv_pay);
        payButton.setText(R.string.czk_trans_money_now);

        unitAmountView = findViewById(R.id.tv_unit_amount);
        unitMoneyView = findViewById(R.id.tv_unit_money);
        agreementCheckBox = findViewById(R.id.cb_pay_agreement);

        recyclerView = findViewById(R.id.rv_list);
        // Three columns, so the five amounts built in doBusiness fill one row of three and a
        // second row of two.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // 15 dp converted to pixels for the current screen density, used as the spacing passed to
        // the decoration below.
        int space = DensityUtil.dp2px(context, 15.0F);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, space, 0, space));

    }

    @Override
    protected void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        payButton.setOnClickListener(this);
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        // From here on the pay button's enabled state mirrors the checkbox, so unchecking the box
        // blocks transferIncome.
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
            showToast(getString(R.string.czk_user_pay_agreement));
        } else if (id == R.id.tv_pay) {
            transferIncome();
        }
    }

    /**
     * Checks run in order. No selection gives the select-an-amount toast, and an sy amount of zero
     * or less gives the more-than-zero toast. Only a positive amount reaches the last branch,
     * which shows a toast and changes no balance.
     */
    private void transferIncome() {
        IncomeAmountData data = adapter.getSelectedAmount();
        if (data == null) {
            showToast(getString(R.string.czk_please_select_recharge_num));
        } else if (data.getSy_amount() <= 0) {
            showToast(getString(R.string.czk_recharge_num_more_than_0));
        } else {
            showToast("添加中，立即转金");
        }
    }

    private void refreshAmountText() {
        // Built from the value 1 only to display the per-unit rate: its sy amount and unit on the
        // left, then its zkb amount and unit after an equals sign.
        IncomeAmountData data = new IncomeAmountData(1);
        unitAmountView.setText(data.getSy_amount() + data.getSy_unit());
        unitMoneyView.setText(" =" + data.getZkb_amount() + data.getZkb_unit());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair 110/111 is handled; 111 is the result code
        // ActivityUserPay.finishWithResult sets. A missing Intent leaves result at 0, so no toast
        // is shown.
        if (requestCode == 110
                && resultCode == 111) {

            int result = 0;
            if (data != null) {
                result = data.getIntExtra("INTENT_USER_PAY_RESULT", 0);
            }
            if (result == 1) {
                //充值成功
                showToast(getString(R.string.czk_recharge_ok));
            }
        }

    }

    @Override
    protected void doBusiness() {
        // Reads AmountManager's cached balance without fetching, so the text shows whatever the
        // cache holds at this moment.
        userMoneyView.setText(AmountManager.getInstance().getAmount().getMoney() + "金");
        refreshAmountText();

        adapter = new IncomeAmountAdapter(this);
        adapter.setInputShown(false);
        // The fixed options are 100, 600, 1200, 3000 and 9800, handed to the adapter before it is
        // attached to the list.
        List<IncomeAmountData> amountDatas = new ArrayList<>();
        amountDatas.add(new IncomeAmountData(100));
        amountDatas.add(new IncomeAmountData(600));
        amountDatas.add(new IncomeAmountData(1200));
        amountDatas.add(new IncomeAmountData(3000));
        amountDatas.add(new IncomeAmountData(9800));
        adapter.setAmounts(amountDatas);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void uiDestroy() {

    }
}
