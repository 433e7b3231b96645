package com.beltetec.czklibrary.data.cbdata;

import com.beltetec.czklibrary.data.cbentity.CbStoryStarData;

/**
 * A page of favourites.
 */
public class CbStoryStarListData extends CbPageData<CbStoryStarData> {
}
