/*
 * Holds one chapter's editing data: its order, whether it charges, its audit status string and its
 * quality label. The status string is matched by substring against the SUB_ constants, and
 * getStatusType maps it to the Type enum. Type supplies the label, text and background colours,
 * and the action text for each state. Chapters sort by sequence, copy moves fields between
 * instances, and the object travels between Android components as a Parcelable.
 */
package com.beltetec.czklibrary.data.author;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class UiAuthorChapterData implements Parcelable, Copyable<UiAuthorChapterData>, Comparable<UiAuthorChapterData> {

    private String id;
    private String name;
    private boolean charges;
    private Integer sequence;
    private long created;
    private String status;
    private String quality;
    private Long lastAuditPassed; //最后审核通过的时间


    /**
     * 未提交 UNSUBMIT
     * 审核中：SUBMITTED
     * 自动删除：DELETING
     * 未通过 UNPASSED
     * 已通过 PASSED
     */
    public final static String SUB_UNSUBMIT = "UNSUBMIT";
    public final static String SUB_SUBMITTED = "SUBMITTED";
    public final static String SUB_DELETING = "DELETING";
    public final static String SUB_UNPASSED = "UNPASSED";
    public final static String SUB_PASSED = "PASSED";

    //审核类型
    public enum Type {
        /**
         * Each constant holds a label, a six-digit RGB hex colour without '#', and the text of the
         * action offered in that state.
         */
        PASSED("已发布", "4fc362", "再次发布"), //审核通过
        SUBMITTED("正在发布", "ff6412", "撤销发布"), //审核中
        UNPASSED("未通过", "ff6464", "重新提交"), //审核不通过
        UNSUBMIT("未发布", "aeaeae", "发布章节"), //未提交
        DELETING("自动删除", "ff0000", "撤销删除"); //自动删除
        private String status;
        private String color;
        private String commit;

        Type(String status, String color, String commit) {
            this.status = status;
            this.color = color;
            this.commit = commit;
        }

        public String getStatus() {
            return status;
        }

        public String getColor() {
            return color;
        }

        /**
         * Adds '#' so Color.parseColor reads the value as opaque RGB, e.g. 4fc362 becomes #4fc362.
         */
        public int getColorText() {
            return Color.parseColor("#" + color);
        }

        /**
         * Adds alpha 40 hex, about 25% opacity, in #AARRGGBB form, e.g. #404fc362 for the passed
         * state.
         */
        public int getColorBg() {
            return Color.parseColor("#40" + color);
        }

        public String getCommit() {
            return commit;
        }

        /**
         * Every constant here has a non-empty commit text, so this returns true for all of them as
         * defined.
         */
        public boolean showCommit() {
            return !TextUtils.isEmpty(commit);
        }
    }

    //获取数值，其他0，good 1，bad -1
    public int getQualityCode() {
        // Matching is by substring, and GOOD is checked before BAD: a value containing GOOD gives
        // 1, one containing only BAD gives -1, and anything else gives 0. A null quality throws
        // NullPointerException.
        return quality.contains("GOOD") ? 1 : quality.contains("BAD") ? -1 : 0;
    }

    /**
     * The first substring match wins. A status matching none of the four, including an empty
     * string, falls back to UNSUBMIT, and a null status throws.
     */
    public Type getStatusType() {

        // UNPASSED 含有 PASSED，需先判断
        return status.contains(SUB_SUBMITTED) ? Type.SUBMITTED
                : status.contains(SUB_UNPASSED) ? Type.UNPASSED
                : status.contains(SUB_PASSED) ? Type.PASSED
                : status.contains(SUB_DELETING) ? Type.DELETING
                : Type.UNSUBMIT;
    }

    //是否已通过审核状态
    public boolean getPassStatus() {
        // The second test excludes UNPASSED, because that value also contains PASSED.
        return status.contains(SUB_PASSED) && !status.contains(SUB_UNPASSED);
    }

    //是否是未发布的状态
    public boolean getUnsubmitStatus() {
        return status.contains(SUB_UNSUBMIT);
    }

    //是否能编辑状态
    public boolean canEdit() {
        // Only a status containing SUBMITTED blocks editing, so DELETING and UNPASSED chapters
        // stay editable.
        return !status.contains(SUB_SUBMITTED);
    }

    //是否被提交了
    public boolean isSubmited() {
        // Broader than isSubmitted: a chapter pending automatic deletion also counts as submitted
        // here.
        return status.contains(SUB_SUBMITTED)||status.contains(SUB_DELETING);
    }

    //是否是审核中的状态
    public boolean isSubmitted() {
        return status.contains(SUB_SUBMITTED);
    }

    //是否正确的状态值
    public boolean isCorrectStatus(@NonNull String statusStr) {
        // A substring test, so passing PASSED also matches a status of UNPASSED.
        return status.contains(statusStr);
    }

    @Override
    public int compareTo(@NonNull UiAuthorChapterData data) {
        // Orders by ascending sequence, e.g. 3 against 5 gives -2. Both sequences must be
        // non-null, since unboxing null throws NullPointerException.
        return getSequence() - data.getSequence();
    }

    @Override
    public UiAuthorChapterData copy(UiAuthorChapterData data, boolean hasId) {
        // A null source leaves this object unchanged. The id is copied only when hasId is true, so
        // a copy can keep its own id, and this is returned for chaining.
        if (data != null) {
            if (hasId) {
                setId(data.getId());
            }
            setName(data.getName());
            setCharges(data.isCharges());
            setSequence(data.getSequence());
            setCreated(data.getCreated());
            setStatus(data.getStatus());
            setQuality(data.getQuality());
            setLastAuditPassed(data.getLastAuditPassed());
        }
        return this;
    }

    /**
     * Copies only name, charges and sequence, leaving id, status, quality and timestamps as they
     * are. The argument must not be null.
     */
    public void copy(UiAuthorChapterData data) {
        setName(data.getName());
        setCharges(data.isCharges());
        setSequence(data.getSequence());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCharges() {
        return charges;
    }

    public void setCharges(boolean charges) {
        this.charges = charges;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public Long getLastAuditPassed() {
        return lastAuditPassed;
    }

    public void setLastAuditPassed(Long lastAuditPassed) {
        this.lastAuditPassed = lastAuditPassed;
    }

    public UiAuthorChapterData(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly. writeValue is used for the
        // nullable Integer and Long so that null survives the round trip.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeByte(this.charges ? (byte) 1 : (byte) 0);
        dest.writeValue(this.sequence);
        dest.writeLong(this.created);
        dest.writeString(this.status);
        dest.writeString(this.quality);
        dest.writeValue(this.lastAuditPassed);
    }

    protected UiAuthorChapterData(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.charges = in.readByte() != 0;
        // readValue returns Object, which is cast back to the boxed type; a null written earlier
        // comes back as null.
        this.sequence = (Integer) in.readValue(Integer.class.getClassLoader());
        this.created = in.readLong();
        this.status = in.readString();
        this.quality = in.readString();
        this.lastAuditPassed = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<UiAuthorChapterData> CREATOR = new Creator<UiAuthorChapterData>() {
        @Override
        public UiAuthorChapterData createFromParcel(Parcel source) {
            return new UiAuthorChapterData(source);
        }

        @Override
        public UiAuthorChapterData[] newArray(int size) {
            return new UiAuthorChapterData[size];
        }
    };
}
