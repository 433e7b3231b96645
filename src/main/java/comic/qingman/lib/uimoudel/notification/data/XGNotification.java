/*
 * Holds one push notification record and lets Android pass it between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the ten fields in exactly the same order,
 * with hasRead written before msgType; CREATOR rebuilds instances through that constructor.
 * msgType and hasRead start at 0 unless a constructor or setter replaces them, and getTypeText
 * turns msgType into a display label.
 */
package comic.qingman.lib.uimoudel.notification.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 信鸽推送内容
 */
public class XGNotification implements Parcelable {

    private Long id;
    private Long msg_id;
    private String title;
    private String content;
    private String custom_content;
    private String activity;
    private Integer notificationActionType;
    private Long update_time;
    private Integer msgType=0;//0 公告，1 回复,默认为0
    /**
     * Read flag, boxed so it can travel through writeValue; new instances start at 0.
     */
    private Integer hasRead=0;

    public XGNotification() {
    }

    /**
     * Used by CREATOR. Boxed fields go through readValue, so a null written by writeValue comes
     * back as null. The read order must mirror writeToParcel step for step, or values land in the
     * wrong fields or a cast fails.
     */
    protected XGNotification(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        msg_id = (Long) in.readValue(Long.class.getClassLoader());
        title = in.readString();
        content = in.readString();
        custom_content = in.readString();
        activity = in.readString();
        notificationActionType = (Integer) in.readValue(Integer.class.getClassLoader());
        update_time = (Long) in.readValue(Long.class.getClassLoader());
        // hasRead is read before msgType because writeToParcel writes them in that order, which
        // differs from the declaration order above.
        hasRead = (Integer) in.readValue(Integer.class.getClassLoader());
        msgType = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Sets every field directly; passing null for msgType or hasRead replaces the 0 defaults.
     */
    public XGNotification(Long id, Long msg_id, String title, String content, String custom_content, String activity, Integer notificationActionType, Long update_time, Integer msgType,Integer hasRead) {
        this.id = id;
        this.msg_id = msg_id;
        this.title = title;
        this.content = content;
        this.custom_content = custom_content;
        this.activity = activity;
        this.notificationActionType = notificationActionType;
        this.update_time = update_time;
        this.msgType = msgType;
        this.hasRead=hasRead;
    }

    @Override
    public String toString() {
        // Debug text only; msgType is left out, and update_time is shown inside quotes.
        return "XGNotification{" + "id=" + id + ", msg_id=" + msg_id + ", title='" + title + '\'' + ", content='" + content + '\'' + ", custom_content='" + custom_content + '\'' + ", activity='" + activity + '\'' + ", notificationActionType=" + notificationActionType + ", update_time='" + update_time + '\'' + ", hasRead=" + hasRead +'}';
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(Long msg_id) {
        this.msg_id = msg_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCustom_content() {
        return custom_content;
    }

    public void setCustom_content(String custom_content) {
        this.custom_content = custom_content;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public Integer getNotificationActionType() {
        return notificationActionType;
    }

    public void setNotificationActionType(Integer notificationActionType) {
        this.notificationActionType = notificationActionType;
    }

    public Long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(Long update_time) {
        this.update_time = update_time;
    }

    public Integer getHasRead() {
        return hasRead;
    }

    public void setHasRead(Integer hasRead) {
        this.hasRead = hasRead;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each boxed value with its type, which lets a null id or timestamp
        // survive the round trip.
        dest.writeValue(id);
        dest.writeValue(msg_id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(custom_content);
        dest.writeString(activity);
        dest.writeValue(notificationActionType);
        dest.writeValue(update_time);
        dest.writeValue(hasRead);
        dest.writeValue(msgType);
    }

    public static final Parcelable.Creator<XGNotification> CREATOR = new Parcelable.Creator<XGNotification>() {
        @Override
        public XGNotification createFromParcel(Parcel in) {
            return new XGNotification(in);
        }

        @Override
        public XGNotification[] newArray(int size) {
            return new XGNotification[size];
        }
    };

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public String getTypeText(){
        // msgType is unboxed for the comparison, so it must not be null here. Example: msgType 1
        // gives "回复", and msgType 2 gives an empty string.
        return msgType==0?"公告":msgType==1?"回复":"";
    }
}
