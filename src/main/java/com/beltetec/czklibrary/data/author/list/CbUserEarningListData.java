package com.beltetec.czklibrary.data.author.list;

import com.beltetec.czklibrary.data.author.UiAuthorIncomeData;
import com.beltetec.czklibrary.data.cbdata.CbPageData;

/**
 * A page of income records.
 */
public class CbUserEarningListData extends CbPageData<UiAuthorIncomeData> {
}
