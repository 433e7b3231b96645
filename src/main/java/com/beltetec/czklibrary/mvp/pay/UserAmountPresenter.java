/*
 * Fetches the user's balance from the server on the io scheduler and hands it to the bound view on
 * the main thread.
 */
package com.beltetec.czklibrary.mvp.pay;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.beltetec.czklibrary.data.uidata.UiUserAmountData;
import com.beltetec.czklibrary.mvp.base.TypedPresenter;
import com.beltetec.czklibrary.api.UserService;
import com.beltetec.czklibrary.task.CallableSource;

import java.io.IOException;

public class UserAmountPresenter extends TypedPresenter<PayAmountContract.PayAmountView> {

    public UserAmountPresenter(PayAmountContract.PayAmountView target) {
        super(target);
    }


    /**
     * Unlike BasePayPresenter.queryUserAmount, this reads no cache and stores nothing in
     * AmountManager. The view gets the fetched data as is, or on failure the throwable's message,
     * which may be null. Both callbacks skip the view when target is null.
     */
    public void loadUserAmount() {
        Observable.create(new CallableSource<UiUserAmountData>() {
            @Override
            public UiUserAmountData load() throws IOException {
                //刷新用户资产信息
                return UserService.fetchUserAmount();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UiUserAmountData>() {
                    @Override
                    public void accept(UiUserAmountData data) {
                        if (target != null) {
                            target.queryUserAmountOk(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (target != null) {
                            target.queryUserAmountError(throwable.getMessage());
                        }
                    }
                });

    }

}
