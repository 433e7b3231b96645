/*
 * Shows the author's earnings summary with three amounts and links to the full income record list
 * and the cash withdrawal screen. The amounts are fixed long literals set in findViews, and
 * nothing is loaded in doBusiness.
 */
package com.beltetec.czklibrary.mvp.author;

import android.view.View;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.uidata.IncomeTypeData;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.view.NumTextView;

public class ActivityEarningsDetail extends BaseMainActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_author_center;
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.czk_earning_detail);
        availableMoney = findViewById(R.id.tv_money_available);
        totalMoney = findViewById(R.id.tv_money_totally);
        cashMoney = findViewById(R.id.tv_money_cash);

        // NumTextView.setNum receives the raw long values; no request supplies them.
        availableMoney.setNum(12121113333L);
        totalMoney.setNum(12121333333311L);
        cashMoney.setNum(1212333333333111L);

    }

    @Override
    protected void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_detail).setOnClickListener(this);
        findViewById(R.id.tv_cash).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v, int id) {
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_detail) {//详细
            // Opens the income record list with the ALL type, so no single income category is
            // filtered.
            ActivityNavigator.openIncomeRecord(context, IncomeTypeData.ALL);
        } else if (id == R.id.tv_cash) {//提现
            // Goes to the withdrawal form, ActivityMoneyCash.
            ActivityNavigator.openMoneyCash(context);
        }
    }

    @Override
    protected void doBusiness() {

    }

    @Override
    protected void uiDestroy() {

    }

    private NumTextView availableMoney;
    private NumTextView totalMoney;
    private NumTextView cashMoney;

}
