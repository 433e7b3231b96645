package com.beltetec.czklibrary.api;

import c.ab;
import c.ad;

import com.beltetec.czklibrary.data.cbdata.CbDanmakuListData;
import com.beltetec.czklibrary.data.cbdata.CbRechargeListData;
import com.beltetec.czklibrary.data.cbdata.CbStoryStarListData;
import com.beltetec.czklibrary.data.cbentity.CbUserMoneyData;

import e.c.k;
import e.c.o;
import e.c.s;
import e.c.u;

import java.util.Map;

/**
 * 用户相关
 */
public interface UserApi {


    //获取故事的打星列表
    @e.c.f_2(a = "/v1/opus/star")
    e.b_2<CbStoryStarListData> fetchStarList(@u Map<String, Object> options);


    //查询当前用户的充值历史记录
    @e.c.f_2(a = "/v2/recharge/history")
    e.b_2<CbRechargeListData> fetchRechargeHistory(@u Map<String, Object> options);


    //查询当前用户的货币信息。
    @e.c.f_2(a = "/v1/account/overview")
    e.b_2<CbUserMoneyData> fetchAccountOverview();


    //给某个故事打星
    @o(a = "/v1/opus/star/{oid}")
    e.b_2<ad> starOpus(@s(a = "oid") String oid);


    //取消故事打星
    @e.c.b_2(a = "/v1/opus/star/{oid}")
    e.b_2<ad> unstarOpus(@s(a = "oid") String oid);


    //为故事点赞
    @o(a = "/v1/opus/like/{oid}")
    e.b_2<ad> likeOpus(@s(a = "oid") String oid);

    //购买章节
    @e.c.e_2
    @o(a = "/v1/opus/pay/chapters")
    e.b_2<ad> payChapters(@e.c.c_2(a = "oid") String oid, @e.c.c_2(a = "cids") String cids,
                          @e.c.c_2(a = "currency") String currency);

    //打赏
    @e.c.e_2
    @o(a = "/v1/opus/pay/reward_sb")
    e.b_2<ad> rewardSb(@e.c.d_2 Map<String, Object> options);


    //获取弹幕
    @e.c.f_2(a = "/v1/opus/danmaku")
    e.b_2<CbDanmakuListData> fetchDanmaku(@u Map<String, Object> options);

    //发送弹幕
    @k(a = {"Content-Type: application/json", "Accept: application/json"})
    @o(a = "/v1/opus/danmaku")
    e.b_2<ad> postDanmaku(@e.c.a_2 ab body);
}
