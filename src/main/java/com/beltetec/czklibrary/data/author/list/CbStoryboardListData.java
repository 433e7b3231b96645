package com.beltetec.czklibrary.data.author.list;

import com.beltetec.czklibrary.data.author.UiAuthorStoryboardData;
import com.beltetec.czklibrary.data.cbdata.CbPageData;

/**
 * A page of storyboards.
 */
public class CbStoryboardListData extends CbPageData<UiAuthorStoryboardData> {
}
