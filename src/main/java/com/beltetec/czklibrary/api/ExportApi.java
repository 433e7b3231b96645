package com.beltetec.czklibrary.api;

import c.ad;

import e.c.s;

/**
 * The body comes back raw, so CatalogService.requestConfig can parse it into whatever class its
 * caller passes.
 */
public interface ExportApi {
    /**
     * 获取配置数据
     *
     * @param nameSpace  命名空间
     * @param configName 名字
     * @param version    版本号
     */
    @e.c.f_2(a = "/v1/export/{name_space}/{config_name}/{version}")
    e.b_2<ad> exportConfig(@s(a = "name_space") String nameSpace,
                           @s(a = "config_name") String configName,
                           @s(a = "version") String version);
}
