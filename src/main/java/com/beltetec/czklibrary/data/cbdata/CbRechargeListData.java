package com.beltetec.czklibrary.data.cbdata;

public class CbRechargeListData {
}
