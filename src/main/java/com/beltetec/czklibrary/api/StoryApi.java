package com.beltetec.czklibrary.api;

import c.ad;

import com.beltetec.czklibrary.data.cbdata.CbCatalogListData;
import com.beltetec.czklibrary.data.cbdata.CbStoryChapterListData;
import com.beltetec.czklibrary.data.cbdata.CbStoryListData;
import com.beltetec.czklibrary.data.cbentity.CbStoryData;

import e.c.o;
import e.c.s;
import e.c.t;
import e.c.u;

import java.util.List;
import java.util.Map;

/**
 * 故事相关
 */
public interface StoryApi {

    // 获取分类配置
    @e.c.f_2(a = "/v1/export/{space_name}/{config_name}/{version}")
    e.b_2<CbCatalogListData> exportCatalog(
            @s(a = "space_name") String name_space,
            @s(a = "config_name") String config_name,
            @s(a = "version") String version);

    // 获取故事信息
    @e.c.f_2(a = "/v1/catalog/opus/{oid}")
    e.b_2<CbStoryData> getOpus(@s(a = "oid") String oid);

    // 获取故事列表
    @e.c.f_2(a = "/v1/catalog/opus")
    e.b_2<CbStoryListData> listCatalogOpus(
            @t(a = "sort") List<String> sorts,
            @u Map<String, Object> options);

    // 搜索故事
    @e.c.f_2(a = "/v1/catalog/opus/search")
    e.b_2<CbStoryListData> searchOpus(@u Map<String, Object> options);


    // 批量获取故事
    @e.c.f_2(a = "/v1/catalog/opus/find")
    e.b_2<List<CbStoryData>> listOpusByIds(@t(a = "oids") String oids);

    // 获取故事章节
    @e.c.f_2(a = "/v1/opus/data/{oid}/chapter")
    e.b_2<CbStoryChapterListData> listChapters(@s(a = "oid") String oid, @u Map<String, Object> options);

    // 添加阅读记录
    @e.c.e_2
    @o(a = "/v1/catalog/opus/read")
    e.b_2<ad> markRead(@e.c.c_2(a = "oid") String oid);
}
