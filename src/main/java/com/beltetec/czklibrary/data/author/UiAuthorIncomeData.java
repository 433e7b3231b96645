package com.beltetec.czklibrary.data.author;

import java.util.List;

/**
 * One income or spending record of the user.
 */
public class UiAuthorIncomeData {
    private String subject;
    private String body;
    private long value;
    private long lastModified;

    public UiAuthorIncomeData() {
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

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * The server already signs each value (spendings negative), so only empty entries are dropped.
     * key is the user the records were loaded for.
     */
    public static void resetValue(List<UiAuthorIncomeData> list, String key) {
        if (list == null) {
            return;
        }
        while (list.remove(null)) {
        }
    }
}
