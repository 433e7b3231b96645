/*
 * Buys a chapter with coins. queryPayStatus checks network, login and balance, and only a code of
 * 1 leads to the payChapter call on the io scheduler. The final code reaches the view's payResult
 * on the main thread, together with the story and chapter ids.
 */
package com.beltetec.czklibrary.mvp.pay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.beltetec.czklibrary.api.UserService;
import com.beltetec.czklibrary.state.AmountManager;

public class PayCoinPresenter extends BasePayPresenter<PayResultContract.PayResultView> {
    public PayCoinPresenter(PayResultContract.PayResultView target) {
        super(target);
    }

    /**
     * 买章节
     */
    public void payWithCoins(final String storyId, final String chapterId, final int money) {
        // The detached flag works as a busy flag: it is set for the whole request and cleared in
        // both callbacks, so a call made while one is running returns without effect.
        if (isDetached()) {
            return;
        }
        setDetached(true);

        BasePayPresenter.queryPayStatus(money)
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer state) throws Exception {
                        //检查余额
                        if (state == 1) {
                            //购买并支付章节
                            boolean isOk = UserService.payChapter(storyId, "MONEY", new String[]{chapterId});
                            if (isOk) {
                                // Passes the negative price to addMoney, for example -30 for a
                                // 30-coin chapter, and the code becomes 6; a false reply from
                                // payChapter gives 5.
                                AmountManager.getInstance().addMoney(-money);
                                state = 6;
                            } else {
                                state = 5;
                            }
                        }
                        return state;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer state) {
                        if (target != null) {
                            target.payResult(state, storyId, chapterId);
                        }
                        setDetached(false);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any error, including a failed balance fetch or payChapter throwing,
                        // reaches the view as code 5.
                        if (target != null) {
                            target.payResult(5, storyId, chapterId);
                        }
                        setDetached(false);
                    }
                });

    }
}
