package com.beltetec.czklibrary.data.uidata;

/**
 * One amount of income to turn into coins: sy_amount yuan give sy_amount * RATE coins.
 */
public class IncomeAmountData {
    public static final int RATE = 100;

    private int sy_amount;

    public IncomeAmountData(int sy_amount) {
        this.sy_amount = sy_amount;
    }

    public int getSy_amount() {
        return sy_amount;
    }

    public void setSy_amount(int sy_amount) {
        this.sy_amount = sy_amount;
    }

    public String getSy_unit() {
        return "元";
    }

    public int getZkb_amount() {
        return sy_amount * RATE;
    }

    public String getZkb_unit() {
        return "金币";
    }
}
