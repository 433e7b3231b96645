/*
 * Records, as one stored row, whether auto-buy is on for a given user and story, together with the
 * row's key and its creation time.
 */
package com.beltetec.czklibrary.data.uidata;

/**
 * Auto-buy flag of one user for one story (table USER_ORDER_DATA).
 */
public class UserOrderData {
    /**
     * All fields are boxed, so each reads null until set; a new object has no key, ids, time or
     * status.
     */
    private Long DB_ID;
    private String user_id;
    private String story_id;
    private Long create_time;
    /**
     * Boxed flag with three states: true, false, or null when never set. Test it with
     * Boolean.TRUE.equals rather than by unboxing, which throws on null.
     */
    private Boolean order_status;

    public UserOrderData() {
    }

    public UserOrderData(Long DB_ID, String user_id, String story_id, Long create_time, Boolean order_status) {
        this.DB_ID = DB_ID;
        this.user_id = user_id;
        this.story_id = story_id;
        this.create_time = create_time;
        this.order_status = order_status;
    }

    public Long getDB_ID() {
        return DB_ID;
    }

    public void setDB_ID(Long DB_ID) {
        this.DB_ID = DB_ID;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getStory_id() {
        return story_id;
    }

    public void setStory_id(String story_id) {
        this.story_id = story_id;
    }

    public Long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }

    public Boolean getOrder_status() {
        return order_status;
    }

    public void setOrder_status(Boolean order_status) {
        this.order_status = order_status;
    }
}
