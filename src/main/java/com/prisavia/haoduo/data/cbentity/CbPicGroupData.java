/*
 * Holds one album record as the server sends it and converts it into the UI-side UiTopicItemData.
 * changeToPicBagDatas walks a list and hands each element to changeToPicBagData.
 * changeToPicBagData does not build a fresh object: it asks the TopicCache singleton for the
 * object keyed by the album id and overwrites that object's fields from this record. Any other
 * holder of that cached object therefore sees the new values. Only the cover and background image
 * paths are rewritten through ApiConfig.imageUrl; every other field is copied unchanged.
 */
package com.prisavia.haoduo.data.cbentity;

import com.prisavia.haoduo.api.ApiConfig;
import com.prisavia.haoduo.data.cache.TopicCache;
import com.prisavia.haoduo.data.uidata.UiTopicItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台的返回体
 * 专辑的数据  是后台传过来的
 */

public class CbPicGroupData {

	private String id		;//专辑id
	private String str_name	;//专辑名称
	private String str_name_a_z	;//专辑首字母
	private String topic_desc	;//专辑描述
	private String pic_url	;//主题图片
	private long hot		;//专辑热度
	private String head_url	;//专辑背景图片
	private String topic_sort_id	;//分类id
	private String topic_type_id;//标签id
	private int pic_num;//主题图片数量
	private String sale_pic;//销售图片
	private String sale_url;//销售链接

	private String topic_admin_user_id;//管理员id
	private String is_system;//是否是系统创建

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

	/*
	根据专辑数据返回专辑集合
	 */
	public static ArrayList<UiTopicItemData> changeToPicBagDatas(List<CbPicGroupData> cbPicGroupDatas)
	{
		ArrayList<UiTopicItemData> list = null;

		// A null input list yields null rather than an empty list, so callers must null-check the
		// result; an empty input list yields an empty list.
		if(cbPicGroupDatas == null)
		{
			return null;
		}
		list = new ArrayList<UiTopicItemData>();

		// Output keeps the input order; null elements are skipped because changeToPicBagData
		// returns null for them.
		for(CbPicGroupData eachData : cbPicGroupDatas)
		{
			UiTopicItemData picBagData = changeToPicBagData(eachData);
			if(picBagData != null)
			{
				list.add(picBagData);
			}
		}


		return list;
	}


	/*
	返回专辑数据
	 */
	public static 	UiTopicItemData changeToPicBagData(CbPicGroupData cbPicGroupData)
	{

		// A null record returns null instead of creating a cache entry.
		if(cbPicGroupData ==null)
		{
			return null;}



		TopicCache cache = TopicCache.getInstance();
		// The album id is the cache key; the returned object is mutated in place below rather than
		// copied.
		UiTopicItemData data = cache.getOrCreateTopic(cbPicGroupData.getId());

		data.setStr_name(cbPicGroupData.getStr_name());
		data.setStr_name_a_z(cbPicGroupData.getStr_name_a_z());
		data.setTopic_desc(cbPicGroupData.getTopic_desc());
		// pic_url and head_url become full image URLs through ApiConfig.imageUrl, while sale_pic
		// is copied as given.
		data.setPic_url(ApiConfig.imageUrl(cbPicGroupData.getPic_url()));
		data.setHot(cbPicGroupData.getHot());
		data.setHead_url(ApiConfig.imageUrl(cbPicGroupData.getHead_url()));
		data.setTopic_sort_id(cbPicGroupData.getTopic_sort_id());
		data.setTopic_type_id(cbPicGroupData.getTopic_type_id());
		data.setPic_num(cbPicGroupData.getPic_num());
		data.setSale_pic(cbPicGroupData.getSale_pic());
		data.setSale_url(cbPicGroupData.getSale_url());
		// The admin user id and is_system are passed through as raw strings, with no parsing or
		// checking here.
		data.setTopic_admin_user_id(cbPicGroupData.getTopic_admin_user_id());
		data.setIs_system(cbPicGroupData.getIs_system());


		return data;



	}






}
