package com.beltetec.czklibrary.data.uidata;

import java.io.Serializable;

/**
 * Which records the income list shows: type is the "income" filter sent to the server (null sends
 * none, so every record shows), title the list's title.
 */
public class IncomeTypeData implements Serializable {
    public static final IncomeTypeData ALL = new IncomeTypeData("收支明细", null);
    public static final IncomeTypeData INCOME = new IncomeTypeData("收入记录", true);
    public static final IncomeTypeData CONSUME = new IncomeTypeData("消费记录", false);

    public final String title;
    public final Boolean type;

    public IncomeTypeData(String title, Boolean type) {
        this.title = title;
        this.type = type;
    }
}
