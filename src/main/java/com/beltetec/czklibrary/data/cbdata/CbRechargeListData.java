package com.beltetec.czklibrary.data.cbdata;

import com.beltetec.czklibrary.data.cbentity.CbRechargeData;

/**
 * A page of recharge records.
 */
public class CbRechargeListData extends CbPageData<CbRechargeData> {
}
