/*
 * Topic item for the UI that can travel in a Parcel. Defaults are "0" for id, empty strings, 0 and
 * false. writeToParcel writes the eighteen fields in one fixed order, the Parcel constructor reads
 * them back in that same order, and CREATOR calls that constructor.
 */
package com.prisavia.haoduo.data.uidata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 专辑数据单元
 */
public class UiTopicItemData implements Parcelable {

	/**
	 * Required by Parcelable; createFromParcel delegates to the Parcel constructor, and newArray
	 * only allocates an array of nulls.
	 */
	public static final Creator<UiTopicItemData> CREATOR = new Creator<UiTopicItemData>() {
		@Override
		public UiTopicItemData createFromParcel(Parcel in) {
			return new UiTopicItemData(in);
		}

		@Override
		public UiTopicItemData[] newArray(int size) {
			return new UiTopicItemData[size];
		}
	};

	/**
	 * Leaves every field at its declared default.
	 */
	public UiTopicItemData() {
	}

	/**
	 * 读取顺序和 writeToParcel 的写入顺序一致
	 */
	protected UiTopicItemData(Parcel in) {
		// Adding, removing or reordering a field means changing this constructor and writeToParcel
		// together; otherwise every later read picks up the wrong type or value.
		id = in.readString();
		str_name = in.readString();
		str_name_a_z = in.readString();
		topic_desc = in.readString();
		pic_url = in.readString();
		// Read with readLong to match writeLong; a readInt here would shift every following field.
		hot = in.readLong();
		head_url = in.readString();
		topic_sort_id = in.readString();
		topic_type_id = in.readString();
		pic_num = in.readInt();
		sale_pic = in.readString();
		sale_url = in.readString();
		topic_admin_user_id = in.readString();
		is_system = in.readString();
		admin_name = in.readString();
		admin_pic = in.readString();
		from_type = in.readInt();
		// The boolean travels as one byte: 1 for true and 0 for false, and any nonzero byte reads
		// back as true.
		isCollect = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		// 0 means the contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null, so a field that a setter set to null is written, and read
		// back, as null rather than the default.
		dest.writeString(id);
		dest.writeString(str_name);
		dest.writeString(str_name_a_z);
		dest.writeString(topic_desc);
		dest.writeString(pic_url);
		dest.writeLong(hot);
		dest.writeString(head_url);
		dest.writeString(topic_sort_id);
		dest.writeString(topic_type_id);
		dest.writeInt(pic_num);
		dest.writeString(sale_pic);
		dest.writeString(sale_url);
		dest.writeString(topic_admin_user_id);
		dest.writeString(is_system);
		dest.writeString(admin_name);
		dest.writeString(admin_pic);
		dest.writeInt(from_type);
		dest.writeByte((byte) (isCollect ? 1 : 0));
	}

	/**
	 * Field initializers run before either constructor body; the no-argument constructor keeps
	 * them, while the Parcel constructor overwrites every one.
	 */
	private String id = "0";//专辑id
	private String str_name = "";//专辑名称
	private String str_name_a_z = "";//专辑首字母
	private String topic_desc = "";//专辑描述
	private String pic_url = "";//主题图片
	private long hot = 0;//专辑热度
	private String head_url = "";//专辑背景图片
	private String topic_sort_id = "";//分类id
	private String topic_type_id = "";//标签id
	private int pic_num = 0;//图片数量
	private String sale_pic = "";//销售图片
	private String sale_url = "";//销售链接
	private String topic_admin_user_id = "";//管理员id
	/**
	 * A String, not a boolean, passed through the Parcel unchanged.
	 */
	private String is_system = "";//是否是系统创建
	private String admin_name = "";//管理员昵称
	private String admin_pic = "";//管理员头像
	/**
	 * The field note names 2 and 3; the default 0 is neither, and a new item keeps it until
	 * setFrom_type is called.
	 */
	private int from_type = 0;//来源：2 搜索，3 最新
	private boolean isCollect = false;//是否已订阅

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStr_name() {
		return str_name;
	}

	public void setStr_name(String str_name) {
		this.str_name = str_name;
	}

	public String getStr_name_a_z() {
		return str_name_a_z;
	}

	public void setStr_name_a_z(String str_name_a_z) {
		this.str_name_a_z = str_name_a_z;
	}

	public String getTopic_desc() {
		return topic_desc;
	}

	public void setTopic_desc(String topic_desc) {
		this.topic_desc = topic_desc;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public long getHot() {
		return hot;
	}

	public void setHot(long hot) {
		this.hot = hot;
	}

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	public String getTopic_sort_id() {
		return topic_sort_id;
	}

	public void setTopic_sort_id(String topic_sort_id) {
		this.topic_sort_id = topic_sort_id;
	}

	public String getTopic_type_id() {
		return topic_type_id;
	}

	public void setTopic_type_id(String topic_type_id) {
		this.topic_type_id = topic_type_id;
	}

	public int getPic_num() {
		return pic_num;
	}

	public void setPic_num(int pic_num) {
		this.pic_num = pic_num;
	}

	public String getSale_pic() {
		return sale_pic;
	}

	public void setSale_pic(String sale_pic) {
		this.sale_pic = sale_pic;
	}

	public String getSale_url() {
		return sale_url;
	}

	public void setSale_url(String sale_url) {
		this.sale_url = sale_url;
	}

	public String getTopic_admin_user_id() {
		return topic_admin_user_id;
	}

	public void setTopic_admin_user_id(String topic_admin_user_id) {
		this.topic_admin_user_id = topic_admin_user_id;
	}

	public String getIs_system() {
		return is_system;
	}

	public void setIs_system(String is_system) {
		this.is_system = is_system;
	}

	public String getAdmin_name() {
		return admin_name;
	}

	public void setAdmin_name(String admin_name) {
		this.admin_name = admin_name;
	}

	public String getAdmin_pic() {
		return admin_pic;
	}

	public void setAdmin_pic(String admin_pic) {
		this.admin_pic = admin_pic;
	}

	public int getFrom_type() {
		return from_type;
	}

	public void setFrom_type(int from_type) {
		this.from_type = from_type;
	}

	public boolean getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

}
