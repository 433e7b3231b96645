/*
 * UI-side picture item that Android can flatten into a Parcel and rebuild from one. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order and types. If they
 * differ, every value after the mismatch is read wrong. The no-argument constructor keeps the
 * defaults, which the converters then overwrite through the setters. is_praise travels as a single
 * byte because this code writes no boolean directly.
 */
package com.prisavia.haoduo.data.uidata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片数据单元
 */
public class UiPicItemData implements Parcelable{

	/**
	 * Parcelable requires this public static CREATOR; the framework calls it to rebuild items and
	 * arrays of items.
	 */
	public static final  Creator<UiPicItemData> CREATOR = new Creator<UiPicItemData>() {
		@Override
		public UiPicItemData createFromParcel(Parcel in)
		{
			return new UiPicItemData(in);
		}

		@Override
		public UiPicItemData[] newArray(int size)
		{
			return new UiPicItemData[size];
		}
	};


	/**
	 * Strings default to "0" or "" rather than null, so a bare new instance has no null fields
	 * until a setter stores one.
	 */
	private String id		 = "0";//图片id
	private String origin_pic= "";//图片原图url
	private String small_pic= "";//图片缩略图url
	private int pic_width	= 0;//图片宽度
	private int pic_height	 = 0;//图片高度
	private String user_id	 = "0";//创建人id
	private String user_nickname	= "";//创建人昵称
	private String user_pic	= "";//创建人头像
	private long hot	 = 0;//热度
	private long pic_size	= 0;//图片大小
	private String pic_tags	= "";//图片标签
	private String is_hot = "0";//是否处于被我点赞
	private String topic_id	 = "0";//图片所属专辑id

	private boolean is_praise = false; //是否显示赞的状态


	public UiPicItemData() {
	}

	protected UiPicItemData(Parcel in) {

		// Reads must mirror writeToParcel exactly, e.g. pic_width then pic_height as ints, then
		// hot then pic_size as longs; adding a field means adding it at the same position in both
		// methods.
		id= in.readString();
		origin_pic = in.readString();
		small_pic = in.readString();
		pic_width= in.readInt();
		pic_height = in.readInt();
		user_id = in.readString();
		user_nickname = in.readString();
		user_pic = in.readString();
		hot= in.readLong();
		pic_size = in.readLong();
		pic_tags = in.readString();
		is_hot= in.readString();
		topic_id = in.readString();
		// Any non-zero byte decodes as true, matching the 1/0 written in writeToParcel.
		is_praise =  in.readByte() != 0;
	}





	/**
	 * The getter keeps the field's name, is_praise, rather than the usual isX form.
	 */
	public boolean is_praise() {
		return is_praise;
	}

	public void setIs_praise(boolean is_praise) {
		this.is_praise = is_praise;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrigin_pic() {
		return origin_pic;
	}

	public void setOrigin_pic(String origin_pic) {
		this.origin_pic = origin_pic;
	}

	public String getSmall_pic() {
		return small_pic;
	}

	public void setSmall_pic(String small_pic) {
		this.small_pic = small_pic;
	}

	public int getPic_width() {
		return pic_width;
	}

	public void setPic_width(int pic_width) {
		this.pic_width = pic_width;
	}

	public int getPic_height() {
		return pic_height;
	}

	public void setPic_height(int pic_height) {
		this.pic_height = pic_height;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getUser_pic() {
		return user_pic;
	}

	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}

	public long getHot() {
		return hot;
	}

	public void setHot(long hot) {
		this.hot = hot;
	}

	public long getPic_size() {
		return pic_size;
	}

	public void setPic_size(long pic_size) {
		this.pic_size = pic_size;
	}

	public String getPic_tags() {
		return pic_tags;
	}

	public void setPic_tags(String pic_tags) {
		this.pic_tags = pic_tags;
	}

	public String getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}

	@Override
	public int describeContents()
	{
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(id);
		dest.writeString(origin_pic);
		dest.writeString(small_pic);
		dest.writeInt(pic_width);
		dest.writeInt(pic_height);
		dest.writeString(user_id);
		dest.writeString(user_nickname);
		dest.writeString(user_pic);
		dest.writeLong(hot);
		dest.writeLong(pic_size);
		dest.writeString(pic_tags);
		dest.writeString(is_hot);
		dest.writeString(topic_id);
		// The boolean is written as 1 or 0 so the constructor can read it back with readByte.
		dest.writeByte((byte) (is_praise? 1 : 0));
	}


}
