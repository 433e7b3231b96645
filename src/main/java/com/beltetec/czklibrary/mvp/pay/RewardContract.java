/*
 * View callback for a reward's state code and the ids it concerned.
 */
package com.beltetec.czklibrary.mvp.pay;

import com.beltetec.czklibrary.mvp.base.ErrorView2;

public interface RewardContract {
    //打赏
    interface RewardView extends ErrorView2 {

        void rewardResult(int state,String authorId,String storyId,String opusId);
    }
}
