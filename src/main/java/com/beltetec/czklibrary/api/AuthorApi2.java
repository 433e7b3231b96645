package com.beltetec.czklibrary.api;

import b.a.g_2;

import c.ad;
import c.w;

import com.beltetec.czklibrary.data.author.UiAuthorCatalogType;
import com.beltetec.czklibrary.data.author.UiAuthorResData;
import com.beltetec.czklibrary.data.author.UiAuthorResTypeListData;
import com.beltetec.czklibrary.data.cbdata.CbResListData;

import e.c.l;
import e.c.o;
import e.c.q;
import e.c.s;
import e.c.u;

import java.util.List;
import java.util.Map;

/**
 * 作者相关
 */
public interface AuthorApi2 {

    //获取主题列表
    @e.c.f_2(a = "/v1/category/theme/children")
    g_2<List<UiAuthorCatalogType>> listThemeChildren();

    // 上传资源
    @l
    @o(a = "/v1/resource")
    g_2<UiAuthorResData> uploadResource(@q w.b_2 file,
                                        @q w.b_2 fileName,
                                        @q w.b_2 fileType,
                                        @q w.b_2 tags);

    // 上传用户头像
    @l
    @o(a = "/v1/user/ext/image")
    e.b_2<ad> uploadUserImage(@q w.b_2 file, @q w.b_2 ext);


    /**
     * 获取资源列表
     *
     * @param from    资源来源
     * @param options 分页、排序、标签等查询参数
     */
    @e.c.f_2(a = "/v1/resource/{from}")
    e.b_2<CbResListData> listResources(@s(a = "from") String from,
                                       @u Map<String, Object> options);


    // 获取配置信息
    @e.c.f_2(a = "/v1/export/{space_name}/{config_name}/{version}")
    g_2<UiAuthorResTypeListData> exportConfig(@s(a = "space_name") String spaceName,
                                              @s(a = "config_name") String configName,
                                              @s(a = "version") String version);
}
