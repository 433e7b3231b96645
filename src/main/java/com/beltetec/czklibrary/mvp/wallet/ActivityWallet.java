/*
 * Wallet screen that shows the current balance and links to recharge, subscription management,
 * consumption records and recharge records. The balance is read from the AmountManager singleton
 * on every onResume, so it is current again after returning from another screen. Clicks are
 * registered with this activity in initComponents and then dispatched by id in onViewClick.
 */
package com.beltetec.czklibrary.mvp.wallet;

import android.view.View;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.share.ShareHelper;
import com.beltetec.czklibrary.data.uidata.IncomeTypeData;
import com.beltetec.czklibrary.state.AmountManager;
import com.beltetec.czklibrary.ui.acitivity.base.BaseMainActivity;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.czklibrary.view.NumTextView;

public class ActivityWallet extends BaseMainActivity {

    private NumTextView balanceView;

    @Override
    protected int getLayoutRes() {
        return R.layout.czk_activity_wallet;
    }

    @Override
    protected void findViews() {
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.czk_title_wallet);
        balanceView = findViewById(R.id.tv_money_num);
    }

    @Override
    public void initTheme() {
        // Makes the status bar fully transparent, with alpha 0, over the title background view.
        StatusBarUtil
            .setTranslucentForImageView(activity, 0, findViewById(R.id.fl_bg_title_trans));
    }

    @Override
    protected void applyTheme() {

    }

    @Override
    protected void initComponents() {
        // Each view uses this activity as its listener, and the base class forwards the click to
        // onViewClick with the view's id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_charge).setOnClickListener(this);
        findViewById(R.id.ll_order).setOnClickListener(this);
        findViewById(R.id.ll_consume).setOnClickListener(this);
        findViewById(R.id.ll_recharge).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v, int id) {
        if(id == R.id.iv_back){
            onBackPressed();
        }else if(id == R.id.tv_charge){
            // Every branch except back first reports an event id and label through
            // ShareHelper.share, then navigates.
            ShareHelper.share(activity, "event86", "点击我的钱包-充值");
            ActivityNavigator.openRecharge(activity);
        }else if(id == R.id.ll_order){
            ShareHelper.share(activity, "event87", "点击我的钱包-自动订阅管理");
            ActivityNavigator.openStoryOrder(activity);
        }else if(id == R.id.ll_consume){
            ShareHelper.share(activity, "event88", "点击我的钱包-消费记录");
            // Consumption records reuse the income record screen, opened with the CONSUME type.
            ActivityNavigator.openIncomeRecord(activity, IncomeTypeData.CONSUME);
        }else if(id == R.id.ll_recharge){
            ShareHelper.share(activity, "event89", "点击我的钱包-充值记录");
            ActivityNavigator.openRechargeRecord(activity);
        }
    }

    @Override
    protected void doBusiness() {

    }

    @Override
    protected void uiDestroy() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is refreshed on every resume and not once in doBusiness, so a recharge made
        // on another screen appears on return.
        refreshBalance();
    }

    private void refreshBalance(){
        balanceView.setNum(AmountManager.getInstance().getAmount().getMoney());
    }
}
