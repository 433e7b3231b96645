package com.beltetec.czklibrary.mvp.res;

import com.beltetec.czklibrary.data.author.UiAuthorResData;
import com.beltetec.czklibrary.data.author.UiAuthorResTypeData;
import com.beltetec.czklibrary.mvp.base.ErrorView2;

import java.util.List;

public interface ResPreviewContract {


    /**
     * Callbacks arrive on the main thread and only while the presenter still holds this view.
     */
    interface ResPreviewView extends ErrorView2 {

        /**
         * 重设预览的数据
         * @param datas 预览数据
         */
        void resetData(List<UiAuthorResData> datas);

        /**
         * 增加预览数据
         * @param datas 预览数据
         */
        void addData(List<UiAuthorResData> datas);

        /**
         * 设置资源类型数据
         * @param typeDataList 资源类型数据
         */
        void resetTypeData(List<UiAuthorResTypeData> typeDataList);

        /**
         * 请求资源类型数据失败
         * @param message 错误信息
         */
        void getTypeDataError(String message);
    }

}
