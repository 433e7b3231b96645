/*
 * Describes one past recharge as the server reports it: a subject and body text, the paid amount,
 * and the time the recharge was made.
 */
package com.beltetec.czklibrary.data.cbentity;

/**
 * A recharge record; penny is the paid amount in fen.
 */
public class CbRechargeData {
    private String subject;
    private String body;
    /**
     * Amount in fen, at 100 fen to the yuan, so a value of 600 means 6.00 yuan; divide by 100
     * before showing it in yuan.
     */
    private long penny;
    private long created;

    public CbRechargeData() {
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getPenny() {
        return penny;
    }

    public void setPenny(long penny) {
        this.penny = penny;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
