package com.beltetec.czklibrary.data.cbentity;

/**
 * A favourite: the story id and the time it was starred.
 */
public class CbStoryStarData {
    private String opusId;
    private long created;

    public CbStoryStarData() {
    }

    public String getOpusId() {
        return opusId;
    }

    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
