package com.beltetec.czklibrary.data.cbdata;

import com.beltetec.czklibrary.data.author.UiAuthorResData;

/**
 * A page of stock resources.
 */
public class CbResListData extends CbPageData<UiAuthorResData> {
}
