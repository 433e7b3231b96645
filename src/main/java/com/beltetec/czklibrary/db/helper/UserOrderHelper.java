/*
 * Tracks per user and per story whether a story is ordered, stored as one row per user and story
 * pair with a status flag and time. Callers use setOrder to switch the flag and the two checks to
 * read it. Cancelling keeps the row, so a cancelled pair reads differently from one that was never
 * recorded.
 */
package com.beltetec.czklibrary.db.helper;

import android.text.TextUtils;

import com.prisavia.oacg.db.auto.UserOrderDataDao;
import com.beltetec.czklibrary.data.uidata.UserOrderData;
import com.beltetec.czklibrary.config.DebugLog;

import java.util.List;

import org.greenrobot.greendao.Property;

public class UserOrderHelper extends DaoHelper<UserOrderDataDao> {

    protected UserOrderDataDao getWritableDao() {
        return getDbManager().getWritableSession().getUserOrderDataDao();
    }

    protected UserOrderDataDao getReadableDao() {
        return getDbManager().getReadableSession().getUserOrderDataDao();
    }

    /**
     * Matches on both user and story; returns null on no match or on a failed query, which is only
     * logged.
     */
    public UserOrderData findOrder(String user_id, String story_id) {
        UserOrderData data = null;
        try {
            data = getReadableDao()
                    .queryBuilder()
                    .where(UserOrderDataDao.Properties.userId.eq(user_id),
                            UserOrderDataDao.Properties.storyId.eq(story_id))
                    .unique();
        } catch (Exception e) {
            DebugLog.logInfo("UserOrderDataHelper", e.getMessage());
        }
        return data;
    }

    /**
     * isOrdered and isUnlocked differ only when no row exists. With no row, isOrdered is false and
     * isUnlocked is true. A row with status false makes both false, and a row with status true
     * makes both true.
     */
    public boolean isOrdered(String user_id, String story_id) {
        UserOrderData data = findOrder(user_id, story_id);
        return data != null && data.getOrder_status();
    }

    public boolean isUnlocked(String user_id, String story_id) {
        UserOrderData data = findOrder(user_id, story_id);
        return data == null || data.getOrder_status();
    }

    /**
     * An empty story id is ignored. Re-ordering an existing pair refreshes its create time, which
     * moves it to the front of listOrders.
     */
    private void markOrdered(String user_id, String story_id) {
        if(TextUtils.isEmpty(story_id)) return;

        UserOrderData data = findOrder(user_id, story_id);
        if (data == null) {
            data = new UserOrderData();
            data.setStory_id(story_id);
            data.setUser_id(user_id);
            data.setCreate_time(System.currentTimeMillis());
            data.setOrder_status(true);
            getWritableDao().insert(data);
        } else {
            data.setCreate_time(System.currentTimeMillis());
            data.setOrder_status(true);
            getWritableDao().update(data);
        }
    }

    /**
     * Only an existing row is changed; when none exists nothing is written, so isUnlocked still
     * reports true for that pair.
     */
    private void markUnordered(String user_id, String story_id) {
        if(TextUtils.isEmpty(story_id)) return;

        UserOrderData data = findOrder(user_id, story_id);
        if (data != null) {
            data.setOrder_status(false);
            getWritableDao().update(data);
        }
    }

    public void setOrder(String user_id, String story_id, boolean ordered) {
        if (ordered) {
            markOrdered(user_id, story_id);
        } else {
            markUnordered(user_id, story_id);
        }
    }

    /**
     * Lists only active orders for the user, newest first. A count below 1 returns all of them,
     * and a positive count caps the size.
     */
    public List<UserOrderData> listOrders(String user_id, int count) {
        return count < 1
                ? getReadableDao().queryBuilder()
                .where(UserOrderDataDao.Properties.userId.eq(user_id),
                        UserOrderDataDao.Properties.orderStatus.eq(true))
                .orderDesc(new Property[]{UserOrderDataDao.Properties.createTime})
                .list()
                : getReadableDao().queryBuilder()
                .where(UserOrderDataDao.Properties.userId.eq(user_id),
                        UserOrderDataDao.Properties.orderStatus.eq(true))
                .orderDesc(new Property[]{UserOrderDataDao.Properties.createTime})
                .limit(count)
                .list();
    }

}
