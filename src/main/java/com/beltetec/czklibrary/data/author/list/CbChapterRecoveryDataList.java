package com.beltetec.czklibrary.data.author.list;

import com.beltetec.czklibrary.data.author.UiAuthorRecoveryData;
import com.beltetec.czklibrary.data.cbdata.CbPageData;

/**
 * A page of the recycle bin.
 */
public class CbChapterRecoveryDataList extends CbPageData<UiAuthorRecoveryData> {
}
