package com.beltetec.czklibrary.data.uidata;

/**
 * One recharge choice: rmb_amount yuan buys rmb_amount * RATE coins. bg is its picture.
 */
public class PayAmountData {
    public static final int RATE = 100;

    private int rmb_amount;
    private int bg;

    public PayAmountData(int rmb_amount, int bg) {
        this.rmb_amount = rmb_amount;
        this.bg = bg;
    }

    public int getRmb_amount() {
        return rmb_amount;
    }

    public int getBg() {
        return bg;
    }

    public int getZkb_amount() {
        return rmb_amount * RATE;
    }

    public String getZkb_unit() {
        return "金币";
    }
}
