/*
 * Carries one recharge order, with its texts, coin value, yuan price and channel, and it crosses
 * Android components as a Parcelable. value and rmb_amount are set separately, and nothing here
 * keeps them in step.
 */
package com.beltetec.czklibrary.data.uidata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recharge order: value is the coin amount, rmb_amount the price in yuan.
 */
public class UiUserPayOrder implements Parcelable {
    private String subject;
    private String body;
    /**
     * Coin amount; at the 100-to-1 rate that PayAmountData uses, a rmb_amount of 6 pairs with a
     * value of 600.
     */
    private int value;
    /**
     * Whole yuan held as an int, unlike CbRechargeData, which stores fen.
     */
    private int rmb_amount;
    private String channel;

    public UiUserPayOrder() {
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getRmb_amount() {
        return rmb_amount;
    }

    public void setRmb_amount(int rmb_amount) {
        this.rmb_amount = rmb_amount;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of subject, body, value, rmb_amount and channel must match the Parcel
        // constructor's read order exactly, or the fields land in the wrong slots.
        dest.writeString(this.subject);
        dest.writeString(this.body);
        dest.writeInt(this.value);
        dest.writeInt(this.rmb_amount);
        dest.writeString(this.channel);
    }

    protected UiUserPayOrder(Parcel in) {
        this.subject = in.readString();
        this.body = in.readString();
        this.value = in.readInt();
        this.rmb_amount = in.readInt();
        this.channel = in.readString();
    }

    /**
     * Static CREATOR that Android uses to rebuild an order, or an array of orders, from a Parcel.
     */
    public static final Creator<UiUserPayOrder> CREATOR = new Creator<UiUserPayOrder>() {
        @Override
        public UiUserPayOrder createFromParcel(Parcel source) {
            return new UiUserPayOrder(source);
        }

        @Override
        public UiUserPayOrder[] newArray(int size) {
            return new UiUserPayOrder[size];
        }
    };
}
