/*
 * Callbacks for the outcome of a thumbs-up or cancel action.
 */
package comic.qingman.request.collect;

import comic.qingman.request.db.data.UserPraiseData;

/**
 * 描述：点赞
 */
public interface PraiseContract {
    interface PraiseView {
        void praiseResult(UserPraiseData userPraise);

        void praiseError(Throwable throwable);
    }
}
