/*
 * Reads the stored like records that belong to the signed-in user, matching rows by the uid that
 * UserAccount reports.
 */
package comic.qingman.request.db.repository;

import comic.qingman.lib.db.UserPraiseDataDao;
import comic.qingman.request.db.data.UserPraiseData;
import comic.qingman.request.user.UserAccount;

import java.util.ArrayList;
import java.util.List;

public class PraiseRepository extends DbRepository<UserPraiseDataDao> {

    protected UserPraiseDataDao getReadDao() {
        return getManager().newReadableSession().getUserPraiseDataDao();
    }

    /**
     * Any exception from the uid lookup or from the query yields an empty list, so callers get an
     * empty result instead of an exception.
     */
    public List<UserPraiseData> listByCurrentUser() {
        List<UserPraiseData> result;
        try {
            String uid = UserAccount.getUserId();
            result = getReadDao()
                    .queryBuilder()
                    .where(UserPraiseDataDao.Properties.uidProperty.eq(uid))
                    .list();
        } catch (Exception ignored) {
            result = new ArrayList<>();
        }
        return result;
    }
}
