/*
 * Lets the user choose a payment method for a given PayAmountData in a bottom sheet. show stores
 * the amount and listener on the instance. initView finds the two text views, and initData fills
 * them or dismisses when there is no amount. The two method rows pass the amount and a pay-type
 * string to the listener, and the dialog stays open.
 */
package com.beltetec.czklibrary.ui.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.data.uidata.PayAmountData;

/**
 * 支付方式
 */

public class PaySelectDialog extends BaseDialog {

    /**
     * Must be set before showing; if it is null, initData closes the dialog.
     */
    private PayAmountData amount;
    private PaySelectListener listener;
    TextView amountView;
    TextView rmbView;

    public void setAmount(PayAmountData amount) {
        this.amount = amount;
    }

    public static PaySelectDialog show(FragmentActivity fragmentActivity,
                                       PayAmountData amount,
                                       PaySelectListener listener) {
        PaySelectDialog dialog = new PaySelectDialog();
        dialog.setListener(listener);
        dialog.setAmount(amount);
        dialog.setCancelable(true);
        dialog.show(fragmentActivity.getSupportFragmentManager(), "PaySelectUiDialogFragment");
        return dialog;

    }


    @Override
    protected int getLayoutRes() {
        return R.layout.czk_dialog_pay_select;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        amountView= rootView.findViewById(R.id.tv_money_num);
        rmbView= rootView.findViewById(R.id.tv_rmb_num);
    }

    @Override
    protected void initViewListener(View parent) {
        super.initViewListener(parent);
        parent.findViewById(R.id.iv_cancel).setOnClickListener(this);
        parent.findViewById(R.id.ll_zfb).setOnClickListener(this);
        parent.findViewById(R.id.ll_other).setOnClickListener(this);
    }

    /**
     * Cancel dismisses and then falls through to the listener check, where it matches neither row,
     * so nothing more runs. The rows forward "alipay" or "iapppay" without closing the dialog.
     */
    @Override
    protected void onViewClick(View view, int viewId) {
        if (viewId == R.id.iv_cancel) {
            dismiss();
        }

        if (listener!=null){
            if (viewId==R.id.ll_zfb){
                listener.onPay(this,amount,"alipay");
            }else if (viewId==R.id.ll_other){
                listener.onPay(this,amount,"iapppay");
            }
        }

    }

    @Override
    protected void initData() {
        super.initData();
        if (amount==null){
            dismiss();
        }else {
            // The amount and unit are joined with no separator, and the second value gets a ¥
            // prefix.
            amountView.setText(amount.getZkb_amount() + amount.getZkb_unit());
            rmbView.setText("¥"+amount.getRmb_amount());
        }
    }

    public void setListener(PaySelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        listener = null;
        super.onDestroy();

    }

    public interface PaySelectListener {

        void onPay(DialogFragment dialog,PayAmountData amount,String payType);

    }
}
