/*
 * Entity for one saved search: a row id, the searched text and the search time. The full
 * constructor sets all three at once; the empty one leaves them null for the setters.
 */
package com.prisavia.haoduo.db.data;

/**
 * 搜索历史，数据库表 SEARCH_HISTORY_DATA
 */
public class SearchHistoryData {

	public SearchHistoryData(Long DB_ID, String content, Long time) {
		this.DB_ID = DB_ID;
		this.content = content;
		this.time = time;
	}

	public SearchHistoryData() {
	}

	/**
	 * Boxed Long, so it can hold null, which a primitive long cannot.
	 */
	private Long DB_ID;
	private String content;//搜索内容
	private Long time;//搜索时间

	public Long getDB_ID() {
		return DB_ID;
	}

	public void setDB_ID(Long DB_ID) {
		this.DB_ID = DB_ID;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

}
