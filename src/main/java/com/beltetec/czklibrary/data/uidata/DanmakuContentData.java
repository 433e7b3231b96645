/*
 * Gathers what a new danmaku needs before it is posted: three ids that place it in a story, a
 * chapter and a storyboard, plus its text.
 */
package com.beltetec.czklibrary.data.uidata;

/**
 * A danmaku to post: story (oid), chapter (cid), storyboard (sid) and text.
 */
public class DanmakuContentData {
    private String oid;
    private String cid;
    private String sid;
    /**
     * Holds only the text; the id and creation time appear in CbDanmakuData, not here.
     */
    private String content;

    public DanmakuContentData() {
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
