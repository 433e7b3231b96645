/*
 * Sends a coin reward to an author after queryPayStatus has checked network, login and balance;
 * the resulting state code goes to the view's rewardResult on the main thread.
 */
package com.beltetec.czklibrary.mvp.pay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.beltetec.czklibrary.api.UserService;

public class RewardPresenter extends BasePayPresenter<RewardContract.RewardView> {

    public RewardPresenter(RewardContract.RewardView target) {
        super(target);
    }

    //打赏
    public void sendReward(final String authorId, final String storyId, final String opusId, final int value) {
        // The detached flag is used as a busy guard, so a second reward requested while one is in
        // flight is ignored.
        if (isDetached()) {
            return;
        }
        setDetached(true);

        BasePayPresenter.queryPayStatus(value)
                .map(new Function<Integer, Integer>() {
                    // This map runs on the io thread that queryPayStatus already subscribes on.
                    // Code 1 becomes 4 once rewardAuthor returns, and other codes pass through
                    // unchanged.
                    @Override
                    public Integer apply(Integer state) throws Exception {
                        //检查余额
                        if (state == 1) {
                            UserService.rewardAuthor(authorId, storyId, opusId, value);
                            state = 4;
                        }
                        return state;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer state) {
                        if (target != null) {
                            target.rewardResult(state, authorId, storyId, opusId);
                        }
                        setDetached(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (target != null) {
                            // An error anywhere, such as a failed balance fetch or rewardAuthor
                            // throwing, reaches the view as code 5 and clears the busy flag.
                            target.rewardResult(5, authorId, storyId, opusId);
                        }
                        setDetached(false);
                    }
                });
    }

}
