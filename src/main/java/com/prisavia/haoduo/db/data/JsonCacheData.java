/*
 * Plain holder for one cached network-request row: an id, a type code and the JSON text, with a
 * no-argument constructor and setters for filling it field by field.
 */
package com.prisavia.haoduo.db.data;

//数据库用来保存需要访问网络的请求缓存
public class JsonCacheData {
  /**
   * Boxed Long and Integer, so each field can be null, which is how the no-argument constructor
   * leaves them.
   */
  private Long Db_ID;
  private Integer type;
  private String json_data;

  public JsonCacheData(Long db_id,Integer type,String json_data) {
    this.Db_ID = db_id;
    this.type = type;
    this.json_data = json_data;
  }

  public JsonCacheData() {
  }


  public Long getDb_ID() {
    return this.Db_ID;
  }

  public void setDb_ID(Long Db_ID) {
    this.Db_ID = Db_ID;
  }

  public Integer getType() {
    return this.type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public String getJson_data() {
    return this.json_data;
  }

  public void setJson_data(String json_data) {
    this.json_data = json_data;
  }
}
