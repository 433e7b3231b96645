package com.beltetec.czklibrary.data.cbdata;

import com.beltetec.czklibrary.data.cbentity.CbStoryData;

/**
 * A page of stories.
 */
public class CbStoryListData extends CbPageData<CbStoryData> {
}
