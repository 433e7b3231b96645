/*
 * Static payment checks shared by presenters. queryUserAmount reads or refreshes the balance held
 * by AmountManager. queryPayStatus chains network, login and balance checks into one Observable
 * that emits a state code on the io scheduler, which subclasses map further.
 */
package com.beltetec.czklibrary.mvp.pay;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.beltetec.czklibrary.config.UserHelper;
import com.beltetec.czklibrary.data.uidata.UiUserAmountData;
import com.beltetec.czklibrary.mvp.base.TypedPresenter;
import com.beltetec.czklibrary.api.UserService;
import com.beltetec.czklibrary.state.AmountManager;
import com.beltetec.czklibrary.task.CallableSource;
import com.beltetec.lib.net.NetworkMonitor;

import java.io.IOException;

public class BasePayPresenter<T> extends TypedPresenter<T> {

    public BasePayPresenter(T target) {
        super(target);
    }
    /**
     * 查询用户资产金额
     */
    public static UiUserAmountData queryUserAmount(boolean refresh) throws IOException {
        UiUserAmountData amountData = AmountManager.getInstance().getAmount();
        // The server is asked only when refresh is true or the cached money is 0 or less; a cached
        // 0 triggers a fetch even with refresh false. The result is stored in AmountManager and
        // read back, so the caller gets what the manager holds.
        if (refresh || amountData.getMoney() <= 0) {
            //刷新用户资产信息
            amountData = UserService.fetchUserAmount();
            AmountManager.getInstance().setAmount(amountData);
            amountData = AmountManager.getInstance().getAmount();
        }
        return amountData;
    }

    public static Boolean checkAppState() {
        return UserHelper.isLogin();
    }
    /**
     * 检查网络状态
     */
    public static Boolean isNetworkConnected() {
        return NetworkMonitor.getInstance().isConnected();
    }

    /**
     * 查询支付状态（余额等）
     */
    public static Observable<Integer> queryPayStatus(final int money) {
        return Observable.create(new CallableSource<Integer>() {
            @Override
            public Integer load() {
                // Codes: 7 with no network, 2 when not logged in, and 1 when both checks pass. The
                // map below turns 1 into 3 if the fetched balance is under money, for example a
                // balance of 50 against a price of 80.
                int state;
                if (!isNetworkConnected()) {
                    //网络异常
                    state = 7;
                } else {
                    if (checkAppState()) {
                        //正常
                        state = 1;
                    } else {
                        state = 2;
                    }
                }
                return state;
            }
        }).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer state) throws Exception {
                //检查余额
                if (state == 1) {
                    state = 1;
                    //查询用户资产
                    UiUserAmountData amountData = BasePayPresenter.queryUserAmount(true);
                    if (amountData.getMoney() < money) {
                        //余额不足
                        state = 3;
                    }
                }
                return state;
            }
        }).subscribeOn(Schedulers.io());
    }
}
