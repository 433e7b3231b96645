/*
 * Holds a user's balance reply (target, money, vouchers and earnings) and converts it to
 * UiUserAmountData, which is then passed through AmountManager.updateAmount.
 */
package com.beltetec.czklibrary.data.cbentity;

import com.beltetec.czklibrary.data.uidata.UiUserAmountData;
import com.beltetec.czklibrary.state.AmountManager;

public class CbUserMoneyData {
    private String target;
    private int money;
    private int vouchers;
    private int earnings;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getVouchers() {
        return vouchers;
    }

    public void setVouchers(int vouchers) {
        this.vouchers = vouchers;
    }

    public int getEarnings() {
        return earnings;
    }

    public void setEarnings(int earnings) {
        this.earnings = earnings;
    }

    @Override
    public String toString() {
        return "CbUserMoneyData{" +
                "target='" + target + '\'' +
                ", money=" + money +
                ", vouchers=" + vouchers +
                ", earnings=" + earnings +
                '}';
    }

    /**
     * Returns null for null input. Otherwise it copies the four fields and returns the result of
     * AmountManager.updateAmount rather than the freshly built object, so callers must use the
     * returned value.
     */
    public static UiUserAmountData changeData(CbUserMoneyData cbUserMoneyData) {
        if (cbUserMoneyData == null) {
            return null;
        }

        UiUserAmountData ret= new UiUserAmountData();
        ret.setEarnings(cbUserMoneyData.getEarnings());

        ret.setMoney(cbUserMoneyData.getMoney());
        ret.setTarget(cbUserMoneyData.getTarget());
        ret.setVouchers(cbUserMoneyData.getVouchers());

        ret=  AmountManager.getInstance().updateAmount(ret);

        return ret;
    }

}
