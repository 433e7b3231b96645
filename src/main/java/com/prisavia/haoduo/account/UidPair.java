/*
 * Mutable holder for an old and a new uid string, filled through setters; only the old uid has a
 * getter.
 */
package com.prisavia.haoduo.account;

public class UidPair {
    private String oldUid;
    private String newUid;

    public String getOldUid() {
        return oldUid;
    }

    public void setOldUid(String oldUid) {
        this.oldUid = oldUid;
    }

    public void setNewUid(String newUid) {
        this.newUid = newUid;
    }
}
