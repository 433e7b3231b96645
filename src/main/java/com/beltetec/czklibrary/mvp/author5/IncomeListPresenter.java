/*
 * Reuses the generic paged list presenter for author income entries, supplying as its data source
 * an AuthorIncomePresenter bound to the income type given at construction.
 */
package com.beltetec.czklibrary.mvp.author5;

import com.beltetec.czklibrary.data.author.UiAuthorIncomeData;
import com.beltetec.czklibrary.data.uidata.IncomeTypeData;
import com.beltetec.czklibrary.mvp.author2.AuthorIncomePresenter;
import com.beltetec.czklibrary.mvp.load.PageLoader;
import com.beltetec.czklibrary.mvp.story2.ListContract;
import com.beltetec.czklibrary.mvp.story2.ListPresenter;

public class IncomeListPresenter extends ListPresenter<UiAuthorIncomeData> {

    private IncomeTypeData incomeType;

    public IncomeListPresenter(ListContract.View2<UiAuthorIncomeData> view, IncomeTypeData incomeType) {
        super(view);
        this.incomeType = incomeType;
    }

    /**
     * Builds the page loader from the stored income type, so one presenter instance lists a single
     * income type.
     */
    @Override
    public PageLoader<UiAuthorIncomeData> createRepository() {
        return new AuthorIncomePresenter(incomeType);
    }

}
