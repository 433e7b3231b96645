/*
 * Pages through the user's earnings for one income type, 20 items per page, most recently modified
 * first. fetchPage and appendItems are the hooks it overrides on PageLoader: the first asks
 * AuthorService for a page, and the second adjusts each page with UiAuthorIncomeData.resetValue
 * before handing it to the superclass.
 */
package com.beltetec.czklibrary.mvp.author2;

import com.beltetec.czklibrary.api.AuthorService;
import com.beltetec.czklibrary.data.author.UiAuthorIncomeData;
import com.beltetec.czklibrary.data.uidata.IncomeTypeData;
import com.beltetec.czklibrary.mvp.load.Page;
import com.beltetec.czklibrary.mvp.load.PageLoader;

import java.io.IOException;
import java.util.List;

/**
 * 用户的收入
 */
public class AuthorIncomePresenter extends PageLoader<UiAuthorIncomeData> {
    private IncomeTypeData incomeType = null;

    public AuthorIncomePresenter(IncomeTypeData incomeType) {
        // Page size passed to PageLoader and read back through getPageSize on each fetch.
        super(20);
        this.incomeType = incomeType;
    }

    public String getSortOrder() {
        return "lastModified,desc";
    }

    private Boolean getIncomeType() {
        // incomeType must not be null, since its type is read on every fetch; a null Boolean
        // inside it is passed on unchanged.
        return incomeType.type;
    }

    @Override
    protected Page<UiAuthorIncomeData> fetchPage(int page) throws IOException {
        return AuthorService.getUserEarnings(getIncomeType(), page, getPageSize(), getSortOrder());
    }

    @Override
    protected void appendItems(List<UiAuthorIncomeData> list) {
        // Items are adjusted before super.appendItems adds them, using getKey from the loader.
        UiAuthorIncomeData.resetValue(list, getKey());
        super.appendItems(list);
    }

}
