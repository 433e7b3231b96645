/*
 * Reuses the generic ListPresenter paging for recharge records. Its only change is that
 * createRepository supplies a new RechargeListPresenter as the PageLoader of CbRechargeData.
 */
package com.beltetec.czklibrary.mvp.author6;

import com.beltetec.czklibrary.data.cbentity.CbRechargeData;
import com.beltetec.czklibrary.mvp.load.PageLoader;
import com.beltetec.czklibrary.mvp.recharge.RechargeListPresenter;
import com.beltetec.czklibrary.mvp.story2.ListContract;
import com.beltetec.czklibrary.mvp.story2.ListPresenter;

public class RechargePresenter extends ListPresenter<CbRechargeData> {

    public RechargePresenter(ListContract.View2<CbRechargeData> target) {
        super(target);
    }

    @Override
    public PageLoader<CbRechargeData> createRepository() {
        return new RechargeListPresenter();
    }
}
