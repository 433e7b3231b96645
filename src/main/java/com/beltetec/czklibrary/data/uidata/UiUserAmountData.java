/*
 * Holds the user's balances as three ints plus a target string, set and read through plain
 * accessors with no checks or conversions.
 */
package com.beltetec.czklibrary.data.uidata;

/**
 * The user's balance: coins (money), author earnings and vouchers.
 */
public class UiUserAmountData {
    /**
     * All three amounts are primitive ints, so they read 0 until set and are never null.
     */
    private int money;
    private int earnings;
    private int vouchers;
    private String target;

    public UiUserAmountData() {
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getEarnings() {
        return earnings;
    }

    public void setEarnings(int earnings) {
        this.earnings = earnings;
    }

    public int getVouchers() {
        return vouchers;
    }

    public void setVouchers(int vouchers) {
        this.vouchers = vouchers;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
