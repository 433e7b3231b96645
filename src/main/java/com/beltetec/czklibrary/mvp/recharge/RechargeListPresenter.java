/*
 * Pages through the user's recharge records in pages of 20, newest first.
 */
package com.beltetec.czklibrary.mvp.recharge;

import com.beltetec.czklibrary.api.UserService;
import com.beltetec.czklibrary.data.cbdata.CbRechargeListData;
import com.beltetec.czklibrary.data.cbentity.CbRechargeData;
import com.beltetec.czklibrary.mvp.load.Page;
import com.beltetec.czklibrary.mvp.load.PageLoader;

import java.io.IOException;

public class RechargeListPresenter extends PageLoader<CbRechargeData> {

    @Override
    protected Page fetchPage(int item) throws IOException {
        // The argument is passed on as the page number.
        return loadPage(item);
    }

    public RechargeListPresenter() {
        super(20);
    }

    public String getSortOrder() {
        // Sorts by the created field in descending order.
        return "created,desc";
    }

    protected CbRechargeListData loadPage(int page) throws IOException {
        // Sends the page number, the page size and the sort order to
        // UserService.fetchRechargeList.
        return UserService.fetchRechargeList(page, getPageSize(), getSortOrder());
    }
}
