package com.beltetec.czklibrary.data.cbdata;

import com.beltetec.czklibrary.data.cbentity.CbStoryChapterData;

/**
 * A page of chapters.
 */
public class CbStoryChapterListData extends CbPageData<CbStoryChapterData> {
}
