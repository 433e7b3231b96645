package com.beltetec.czklibrary.data.cbdata;

import com.beltetec.czklibrary.data.cbentity.CbDanmakuData;

/**
 * A page of danmakus.
 */
public class CbDanmakuListData extends CbPageData<CbDanmakuData> {
}
