/*
 * Holds one picture record from the server and converts it into the UI-side UiPicItemData. The
 * one-argument changeData does the real work: it takes the object keyed by the picture id from the
 * PicCache singleton and overwrites its fields. The list form changeDatas loops over changeData.
 * The topicId overloads call the plain forms and then stamp the given album id onto each result.
 * Image paths are rewritten through ApiConfig: the original and small pictures use imageUrl, and
 * the creator avatar uses cdnImageUrl.
 */
package com.prisavia.haoduo.data.cbentity;

import com.prisavia.haoduo.api.ApiConfig;
import com.prisavia.haoduo.data.cache.PicCache;
import com.prisavia.haoduo.data.uidata.UiPicItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台返回的单张图片数据
 */
public class CbSinglePicData {

	private String id		;//图片id
	private String pic_url_1	;//图片原图url
	private String pic_url_2	;//图片小图url
	private int pic_width	;//图片宽度
	private int pic_height	;//图片高度
	private String user_id	;//创建人id
	private String user_nickname	;//创建人昵称
	private String user_pic	;//创建人头像
	private long hot	;//热度
	private long pic_size	;//图片大小
	private String pic_tags	;//图片标签
	private String is_hot	;//是否被我点赞

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPic_url_1() {
		return pic_url_1;
	}

	public void setPic_url_1(String pic_url_1) {
		this.pic_url_1 = pic_url_1;
	}

	public String getPic_url_2() {
		return pic_url_2;
	}

	public void setPic_url_2(String pic_url_2) {
		this.pic_url_2 = pic_url_2;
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


	/**
	 * 根据后台数据返回图片
	 */
	public static UiPicItemData changeData(CbSinglePicData cbPicItemData)
	{
		// A null record yields null, which the list methods use to skip the element.
		if(cbPicItemData == null)
		{
			return null;
		}

		PicCache picCache = PicCache.getInstance();
		// The picture id is the cache key, so the fields set below land on that cached object
		// rather than on a new copy.
		UiPicItemData data = picCache.getOrCreatePic(cbPicItemData.getId());

		data.setOrigin_pic(ApiConfig.imageUrl(cbPicItemData.getPic_url_1()));
		data.setSmall_pic(ApiConfig.imageUrl(cbPicItemData.getPic_url_2()));
		data.setPic_width(cbPicItemData.getPic_width());
		data.setPic_height(cbPicItemData.getPic_height());
		data.setUser_id(cbPicItemData.getUser_id());
		data.setUser_nickname(cbPicItemData.getUser_nickname());
		// The avatar goes through cdnImageUrl, unlike the two picture URLs above, which use
		// imageUrl.
		data.setUser_pic(ApiConfig.cdnImageUrl(cbPicItemData.getUser_pic()));
		data.setHot(cbPicItemData.getHot());
		// is_praise is true only when is_hot is exactly "1". Any other value, such as "0" or "",
		// gives false. is_hot must not be null here because equals is called on it.
		data.setIs_praise(cbPicItemData.getIs_hot().equals("1") );
		data.setIs_hot(cbPicItemData.getIs_hot());
		data.setPic_size(cbPicItemData.getPic_size());
		data.setPic_tags(cbPicItemData.getPic_tags());



		return data;
	}


	/**
	 *自动处理后台数据，返回数据集合
	 */
	public static ArrayList<UiPicItemData> changeDatas(List<CbSinglePicData> cbShowListData)
	{
		ArrayList<UiPicItemData> list = null;

		// A null list returns null, not an empty list; null elements inside the list are dropped.
		if(cbShowListData == null)
		{
			return null;
		}
		list = new ArrayList<UiPicItemData>();

		for(CbSinglePicData eachData : cbShowListData)
		{
			UiPicItemData footInfo = changeData(eachData);
			if(footInfo != null)
			{
				list.add(footInfo);
			}
		}


		return list;
	}


	/**
	 * Same as the one-argument changeDatas, except that every converted item also gets topicId as
	 * its topic_id.
	 */
	public static ArrayList<UiPicItemData> changeDatas(List<CbSinglePicData> cbShowListData,String topicId)
	{
		ArrayList<UiPicItemData> list = null;

		if(cbShowListData == null)
		{
			return null;
		}
		list = new ArrayList<UiPicItemData>();

		for(CbSinglePicData eachData : cbShowListData)
		{
			UiPicItemData footInfo = changeData(eachData,topicId);
			if(footInfo != null)
			{
				list.add(footInfo);
			}
		}


		return list;
	}




	/**
	 * 根据后台数据返回图片，并记录所属专辑id
	 */
	public static UiPicItemData changeData(CbSinglePicData cbPicItemData,String topicId)
	{

		// Conversion happens first; topic_id is then set on the cached object, which stays set for
		// later readers of that object.
		UiPicItemData data = changeData( cbPicItemData);

		// If the record was null, nothing is stamped and null is returned.
		if(data != null)
		{
			data.setTopic_id(topicId);
		}


		return data;
	}
}
