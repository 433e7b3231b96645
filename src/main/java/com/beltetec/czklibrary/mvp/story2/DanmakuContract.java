/*
 * Callbacks a danmaku view implements to receive send results and batches of loaded danmaku items
 * from DanmakuPresenter.
 */
package com.beltetec.czklibrary.mvp.story2;

import com.beltetec.czklibrary.data.cbentity.CbDanmakuData;
import com.beltetec.czklibrary.data.uidata.DanmakuContentData;

import java.util.List;

public interface DanmakuContract {
    interface View2{

        void sendDanmakuResultOk(DanmakuContentData data);

        void sendDanmakuResultError(String str);

        void addDanmakus(List<CbDanmakuData> mDanmakus,boolean repeat);
    }
}
