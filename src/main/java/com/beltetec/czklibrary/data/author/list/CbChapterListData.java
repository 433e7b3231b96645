package com.beltetec.czklibrary.data.author.list;

import com.beltetec.czklibrary.data.author.UiAuthorChapterData;
import com.beltetec.czklibrary.data.cbdata.CbPageData;

/**
 * A page of the author's chapters.
 */
public class CbChapterListData extends CbPageData<UiAuthorChapterData> {
}
